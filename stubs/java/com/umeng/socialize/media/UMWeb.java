// Stand-in for UMeng socialize's UMWeb (the library is not served): a link to share, with the
// title and description it is given.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
	final String url;
	String title;
	String description;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
