// Stand-in for AVLoadingIndicatorView (com.wang.avi; the library is not served): a plain view that
// is shown and hidden through its visibility. The app only binds it from a layout.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
	public AVLoadingIndicatorView(Context context) {
		super(context);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
