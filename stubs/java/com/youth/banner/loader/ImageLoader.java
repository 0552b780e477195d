// Stand-in for youth banner 1.4.x's ImageLoader (the library is not served): the base of the app's
// loaders, whose pages are plain ImageViews.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
	@Override
	public ImageView createImageView(Context context) {
		return new ImageView(context);
	}
}
