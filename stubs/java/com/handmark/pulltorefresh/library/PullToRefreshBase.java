// Stand-in for handmark PullToRefresh's (com.handmark.pulltorefresh.library) PullToRefreshBase:
// a vertical LinearLayout holding the header loading layout, the refreshable view and the footer
// loading layout. Dragging past the top (or bottom) of the view shows the header (or footer);
// releasing it beyond getContentSize() refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final FrameLayout headerFrame;
	private final FrameLayout footerFrame;
	private LoadingLayoutBase headerLayout;
	private LoadingLayoutBase footerLayout;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	/** PULL_FROM_START or PULL_FROM_END: the side being pulled or refreshed. */
	private Mode currentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private boolean dragging;
	private boolean releaseState;
	private float initialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerFrame = new FrameLayout(context);
		footerFrame = new FrameLayout(context);
		refreshableView = createRefreshableView(context);
		super.addView(headerFrame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerFrame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setHeaderLayout(new DefaultLoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新..."));
		setFooterLayout(new DefaultLoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载..."));
		hideFrames();
	}

	protected abstract T createRefreshableView(Context context);

	/** Children declared in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
	}

	public Mode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public void setHeaderLayout(LoadingLayoutBase layout) {
		headerLayout = layout;
		headerFrame.removeAllViews();
		headerFrame.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setFooterLayout(LoadingLayoutBase layout) {
		footerLayout = layout;
		footerFrame.removeAllViews();
		footerFrame.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the header (the footer in PULL_FROM_END) refreshing and then calls the listener. */
	public void setRefreshing(boolean doScroll) {
		if (!refreshing) {
			startRefreshing(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		dragging = false;
		headerLayout.reset();
		footerLayout.reset();
		hideFrames();
	}

	private void hideFrames() {
		headerFrame.setVisibility(GONE);
		footerFrame.setVisibility(GONE);
	}

	private FrameLayout frame(Mode side) {
		return side == Mode.PULL_FROM_START ? headerFrame : footerFrame;
	}

	private LoadingLayoutBase layout(Mode side) {
		return side == Mode.PULL_FROM_START ? headerLayout : footerLayout;
	}

	private void showFrame(Mode side, int height) {
		FrameLayout f = frame(side);
		f.getLayoutParams().height = height;
		f.setVisibility(VISIBLE);
		f.requestLayout();
	}

	/** The listener is called from the main looper, as after the real library's scroll. */
	private void startRefreshing(final Mode side) {
		refreshing = true;
		currentMode = side;
		showFrame(side, LayoutParams.WRAP_CONTENT);
		layout(side).refreshing();
		handler.post(() -> {
			if (!refreshing) {
				return;
			}
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh(this);
			} else if (onRefreshListener2 != null) {
				if (side == Mode.PULL_FROM_START) {
					onRefreshListener2.onPullDownToRefresh(this);
				} else {
					onRefreshListener2.onPullUpToRefresh(this);
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initialY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!refreshing && !dragging) {
					float dy = ev.getY() - initialY;
					if (dy > touchSlop && mode.showHeader() && !refreshableView.canScrollVertically(-1)) {
						startDrag(Mode.PULL_FROM_START);
					} else if (dy < -touchSlop && mode.showFooter() && !refreshableView.canScrollVertically(1)) {
						startDrag(Mode.PULL_FROM_END);
					}
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	private void startDrag(Mode side) {
		dragging = true;
		releaseState = false;
		currentMode = side;
		layout(side).pullToRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED;
		}
		LoadingLayoutBase layout = layout(currentMode);
		int size = layout.getContentSize();
		if (size <= 0) {
			size = (int) (60 * getResources().getDisplayMetrics().density);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				int distance = (int) (Math.abs(ev.getY() - initialY) / 2);
				showFrame(currentMode, distance);
				layout.onPull(distance / (float) size);
				if (distance >= size != releaseState) {
					releaseState = distance >= size;
					if (releaseState) {
						layout.releaseToRefresh();
					} else {
						layout.pullToRefresh();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (releaseState) {
					startRefreshing(currentMode);
				} else {
					onRefreshComplete();
				}
				break;
			default:
				break;
		}
		return true;
	}

	/** Used when the app sets no layout of its own. */
	private static class DefaultLoadingLayout extends LoadingLayoutBase {
		private final TextView label;
		private CharSequence pullLabel;
		private CharSequence releaseLabel;
		private CharSequence refreshingLabel;

		DefaultLoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			pullLabel = pull;
			releaseLabel = release;
			refreshingLabel = refreshing;
			label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			label.setPadding(0, pad, 0, pad);
			addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			reset();
		}

		@Override
		public int getContentSize() {
			return label.getHeight();
		}

		@Override
		public void pullToRefresh() {
			label.setText(pullLabel);
		}

		@Override
		public void releaseToRefresh() {
			label.setText(releaseLabel);
		}

		@Override
		public void onPull(float scaleOfLayout) {
		}

		@Override
		public void refreshing() {
			label.setText(refreshingLabel);
		}

		@Override
		public void reset() {
			label.setText(pullLabel);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			this.pullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			this.refreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			this.releaseLabel = releaseLabel;
		}
	}
}
