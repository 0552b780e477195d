/*
 * Lays out the first child pinned to the right edge and the second child over it, and lets
 * ViewDragHelper drag the top child horizontally between 0 and minus the hidden child's width. On
 * release the row settles open or closed, computeScroll drives that settling frame by frame, and
 * when the helper goes idle the resting position is turned into a status. setStatus drives the
 * same path from code, and onLayout reapplies the current status, so a relayout keeps an open row
 * open.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides left to reveal an action (delete). The first child is the hidden action
 * view, kept at the right edge; the second child is the row content on top of it. With fewer
 * than two children it is a plain FrameLayout. The listener hears when a slide starts and when
 * the row has come to rest open or closed.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the row content can be dragged; touches on the hidden view are never
                // captured.
                return child == itemView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return hiddenView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left between minus the hidden width and 0: with a 120 px action, a drag to
                // -200 stops at -120 and a rightward drag stops at 0.
                return Math.max(-hiddenView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // A horizontal drag belongs to this row, not to the list around it.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens the row and a rightward one closes it; with no speed the
                // row opens once past half way, so with a 120 px action a left of -70 opens and
                // -50 closes.
                boolean open = xvel < 0 || (xvel == 0 && itemView.getLeft() < -hiddenView.getWidth() / 2);
                setStatus(open ? Status.Open : Status.Close, true);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Status is decided only once motion stops, from where the row rests, so the
                // listener never hears intermediate positions.
                if (state == ViewDragHelper.STATE_IDLE) {
                    if (itemView.getLeft() == 0) {
                        changeStatus(Status.Close);
                    } else if (itemView.getLeft() == -hiddenView.getWidth()) {
                        changeStatus(Status.Open);
                    }
                }
            }
        });
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Opens or closes the row; smooth slides it there, otherwise it jumps at once.
     */
    public void setStatus(Status status, boolean smooth) {
        if (itemView == null) {
            return;
        }
        int left = status == Status.Open ? -hiddenView.getWidth() : 0;
        if (smooth) {
            if (listener != null) {
                if (status == Status.Open) {
                    listener.onStartOpenAnimation();
                } else {
                    listener.onStartCloseAnimation();
                }
            }
            // smoothSlideViewTo returns true while motion remains; settling then continues in
            // computeScroll, and the status is reported when the helper turns idle.
            if (dragHelper.smoothSlideViewTo(itemView, left, itemView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
                return;
            }
        }
        // Jump path, also taken when a smooth slide has nothing to move: it offsets the row
        // straight to its target and reports the status directly.
        itemView.offsetLeftAndRight(left - itemView.getLeft());
        changeStatus(status);
    }

    private void changeStatus(Status newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children both views stay null, and setStatus, onLayout and the touch
        // methods fall back to plain behaviour.
        if (getChildCount() >= 2) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (itemView == null) {
            return;
        }
        int width = getWidth();
        // Runs after the FrameLayout pass, moving the hidden view to the right edge and the
        // content to the offset for the current status.
        hiddenView.layout(width - hiddenView.getMeasuredWidth(), 0, width, hiddenView.getMeasuredHeight());
        int itemLeft = status == Status.Open ? -hiddenView.getMeasuredWidth() : 0;
        itemView.layout(itemLeft, 0, itemLeft + itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return itemView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
