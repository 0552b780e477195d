/*
 * Lets a screen be closed by dragging its content off from an edge. onCreate builds a
 * SwipeBackLayout, and onPostCreate, which runs after a subclass has set its content, moves the
 * window's content into that layout. The layout's ViewDragHelper only captures drags begun at an
 * enabled edge (the left one by default) and limits movement to that edge's direction. On release
 * it settles the content fully off screen or back to its place, and it finishes the activity once
 * the content has fully left.
 */
package com.oblarel.NewCloudApp.jiuwei117478;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可从屏幕边缘滑动关闭的界面。
 */
public class SwipeBackActivity extends BaseActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Must run after setContentView, because attach takes the decor view's first child as the
        // content to drag.
        mSwipeBackLayout.attach();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * 包住界面内容；从启用的边缘拖动内容，超过三分之一即关闭界面。
     */
    public static class SwipeBackLayout extends FrameLayout {

        public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
        public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
        public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

        private final Activity mActivity;
        private final ViewDragHelper mDragHelper;
        private View mContent;
        /**
         * Edge flags reported when the current drag began; the clamp code reads them to know which
         * direction is allowed.
         */
        private int mEdge;

        public SwipeBackLayout(Activity activity) {
            super(activity);
            mActivity = activity;
            mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // Touches never capture the content directly; capture only happens in
                    // onEdgeDragStarted, so a drag that starts away from an enabled edge never
                    // moves the content.
                    return false;
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    mEdge = edgeFlags;
                    mDragHelper.captureChildView(mContent, pointerId);
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // Nonzero ranges let the helper count a move past its touch slop as a drag.
                    return getWidth();
                }

                @Override
                public int getViewVerticalDragRange(View child) {
                    return getHeight();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // From the left edge the content moves right only, between 0 and the layout
                    // width; from the right edge it moves left, between minus the width and 0;
                    // otherwise it stays put horizontally.
                    if ((mEdge & EDGE_LEFT) != 0) return Math.max(0, Math.min(left, getWidth()));
                    if ((mEdge & EDGE_RIGHT) != 0) return Math.min(0, Math.max(left, -getWidth()));
                    return 0;
                }

                @Override
                public int clampViewPositionVertical(View child, int top, int dy) {
                    // A bottom-edge drag moves the content up, from 0 to minus the layout height.
                    return (mEdge & EDGE_BOTTOM) != 0 ? Math.min(0, Math.max(top, -getHeight())) : 0;
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    int left = 0, top = 0;
                    // Past a third of the size, the content settles fully off screen on the
                    // dragged side, otherwise back to 0. For example, a width of 1080 gives a
                    // threshold of 360, so a release at left 400 slides to 1080 and one at 300
                    // slides back.
                    if (Math.abs(child.getLeft()) > getWidth() / 3) left = child.getLeft() > 0 ? getWidth() : -getWidth();
                    if (-child.getTop() > getHeight() / 3) top = -getHeight();
                    mDragHelper.settleCapturedViewAt(left, top);
                    invalidate();
                }

                @Override
                public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                    // Once the content is entirely off screen the activity closes, with no exit
                    // animation because the content is already gone.
                    if (Math.abs(left) >= getWidth() || -top >= getHeight()) {
                        mActivity.finish();
                        mActivity.overridePendingTransition(0, 0);
                    }
                }
            });
            mDragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
        }

        public void setEdgeTrackingEnabled(int edgeFlags) {
            mDragHelper.setEdgeTrackingEnabled(edgeFlags);
        }

        /** 把DecorView的内容移到本布局中 */
        void attach() {
            ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
            mContent = decor.getChildAt(0);
            decor.removeView(mContent);
            addView(mContent);
            decor.addView(this);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mDragHelper.processTouchEvent(event);
            // Always consumes the event so the rest of the gesture keeps reaching the helper.
            return true;
        }

        @Override
        public void computeScroll() {
            if (mDragHelper.continueSettling(true)) {
                invalidate();
            }
        }
    }
}
