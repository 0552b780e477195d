// Stand-in for handmark PullToRefresh's (com.handmark.pulltorefresh.library, the fork with custom
// loading layouts) LoadingLayoutBase: the header or footer shown while pulling and refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout implements ILoadingLayout {

	public LoadingLayoutBase(Context context) {
		super(context);
	}

	/** The height a pull must reach to refresh. */
	public abstract int getContentSize();

	public abstract void pullToRefresh();

	public abstract void releaseToRefresh();

	/** scaleOfLayout: the pulled distance over getContentSize(). */
	public abstract void onPull(float scaleOfLayout);

	public abstract void refreshing();

	public abstract void reset();

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
	}

	@Override
	public void setTextTypeface(Typeface tf) {
	}
}
