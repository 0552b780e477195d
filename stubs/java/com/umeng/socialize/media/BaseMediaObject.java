// Stand-in for UMeng socialize's shared-media base class (the library is not served): keeps the
// thumbnail it is given.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
	UMImage thumb;

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
