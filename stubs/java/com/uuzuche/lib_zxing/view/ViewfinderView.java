// Stand-in for the customised uuzuche lib_zxing ViewfinderView (the library is not served): the
// view over the camera picture; it keeps the scan-light state the screen sets.
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.view.View;

public class ViewfinderView extends View {
	private int scanLight;

	public ViewfinderView(Context context) {
		super(context);
	}

	public void setScanLight(int scanLight) {
		this.scanLight = scanLight;
		invalidate();
	}
}
