// Stand-in for UMeng socialize's UMImage (the library is not served): an image to share, kept as
// the Bitmap or URL it was made from.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
	final Bitmap bitmap;
	final String url;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.bitmap = null;
		this.url = url;
	}
}
