// Stand-in for youth banner 1.4.x's ImageLoaderInterface (the library is not served): makes the
// view of one banner page and loads an image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
	void displayImage(Context context, Object path, T view);

	T createImageView(Context context);
}
