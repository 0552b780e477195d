// Stand-in for handmark PullToRefresh's extras (com.handmark.pulltorefresh.library.extras.recyclerview)
// PullToRefreshRecyclerView. Pulling up needs the last item fully shown (canScrollVertically).
package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected RecyclerView createRefreshableView(Context context) {
		return new RecyclerView(context);
	}
}
