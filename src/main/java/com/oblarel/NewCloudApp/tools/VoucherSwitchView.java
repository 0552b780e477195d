/*
 * A two-state switch: a child ball view slides horizontally between 0 and mMaxBallMoveDistance
 * while the background colour blends between the unchecked and checked colours. Touch events feed
 * a GestureDetector, where a tap or fling toggles and a scroll drags the ball through short
 * animations; on release the ball snaps to the nearer side. toggle flips mIsChecked, animates the
 * ball and notifies the listener. Before layout the travel distance is unknown, so toggle only
 * sets mDelay and a one-time global layout listener replays the check. The ball animator is
 * created in onFinishInflate, so that must run before any animation starts.
 */
package com.oblarel.NewCloudApp.tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.meng.d.ka.lo.R;

public class VoucherSwitchView extends RelativeLayout implements Checkable, ValueAnimator.AnimatorUpdateListener{

    /**
     * Colours at the two ends of the travel; onAnimationUpdate blends between them by ball
     * position.
     */
    private static int COLOR_CHECK = 0xffff5a1d;
    private static int COLOR_UNCHECK = 0xffffbc04;
    /**
     * Ball travel in pixels: the view width minus horizontal padding minus the ball width. Zero or
     * less means sizes are not known yet.
     */
    private int mMaxBallMoveDistance;
    private boolean mIsChecked;
    private GestureDetector mGestureDetector;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private ObjectAnimator mBallMoveAnimator;
    private GradientDrawable mGradientDrawable;
    private View mBallView;
    /**
     * Set once a scroll has moved the ball, so the following up or cancel event knows it must snap
     * the ball to a side.
     */
    private boolean mMoveState;
    /**
     * Set when toggle ran before the travel was known; the first global layout callback consumes
     * it.
     */
    private boolean mDelay;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public VoucherSwitchView(Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public VoucherSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public VoucherSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context) {
        // mutate() gives this view its own drawable state, so recolouring it does not change other
        // uses of the same drawable resource.
        mGradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_switcher).mutate();
        mGradientDrawable.setColor(COLOR_UNCHECK);
        setBackground(mGradientDrawable);
        mGestureDetector = new GestureDetector(getContext(), new CheckOnGestureListener());
        // Runs once after the first layout: it computes the travel, replays a pending check, then
        // unregisters itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mBallView != null) {
                    mMaxBallMoveDistance = getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                            - mBallView.getMeasuredWidth();
                }
                // Only a pending checked state needs replaying, since the ball already rests at 0
                // for unchecked. mIsChecked is flipped back first so that toggle flips it to
                // checked again, animates and notifies the listener.
                if (mIsChecked && mDelay) {
                    mIsChecked = !mIsChecked;
                    toggle();
                }
                mDelay = false;
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
    }

    @Override
    protected void onFinishInflate() {
        mBallView = findViewById(R.id.ball_switcher);
        // Animates the ball's translationX, starting at 0 (the unchecked side). Its animated value
        // serves as the ball's current position in startAnimation, onScroll and the release snap.
        mBallMoveAnimator = ObjectAnimator.ofFloat(mBallView, "translationX", 0, 0);
        mBallMoveAnimator.addUpdateListener(this);
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is read before super.onMeasure, so the travel comes from the previous measure
        // pass.
        int width = getMeasuredWidth();
        Logger.e("nmmvoucher", "=========" + width);
        if (mBallView != null) {
            int ballRadius = mBallView.getMeasuredWidth();
            // Example: width 120, padding 4 on each side and a 40 px ball give a travel of 120 - 4
            // - 4 - 40 = 72.
            mMaxBallMoveDistance = width - getPaddingLeft() - getPaddingRight() - ballRadius;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getMeasuredWidth();
        Logger.e("nmmvoucher", "=========" + width);
        if (mBallView != null) {
            int ballRadius = mBallView.getMeasuredWidth();
            mMaxBallMoveDistance = width - getPaddingLeft() - getPaddingRight() - ballRadius;
        }
        // After a drag ends, the ball snaps to the nearer end. With a travel of 72 the midpoint is
        // 36: a ball at 30 goes to 0 and unchecked, a ball at 40 goes to 72 and checked. If that
        // side already matches the state, only the ball is animated back; otherwise toggle also
        // flips the state and notifies the listener.
        if (mMoveState && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
            mMoveState = false;
            float ballX = (float) mBallMoveAnimator.getAnimatedValue();
            if (ballX < mMaxBallMoveDistance / 2) {
                if (mIsChecked) {
                    toggle();
                } else {
                    startAnimation(0, true, false);
                }
            }
            if (ballX >= mMaxBallMoveDistance / 2) {
                if (!mIsChecked) {
                    toggle();
                } else {
                    startAnimation(mMaxBallMoveDistance, true, false);
                }
            }
        }
        // The detector sees every event, including the up event that ended a drag, and it sees it
        // after the snap above.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        // Toggles only when the value differs, so setting the current value fires no listener
        // call.
        if (checked != mIsChecked) {
            toggle();
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        mIsChecked = !mIsChecked;
        // Before layout the state flips immediately, but the animation and listener call wait for
        // the global layout callback.
        if (mMaxBallMoveDistance <= 0) {
            mDelay = true;
        } else {
            startAnimation(mIsChecked ? mMaxBallMoveDistance : 0, true, false);
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(mIsChecked);
            }
        }
    }

    /**
     * Works like toggle but passes isFirst, so the ball jumps with a 1 ms animation instead of
     * sliding.
     */
    public void isCheck() {
        mIsChecked = !mIsChecked;
        if (mMaxBallMoveDistance <= 0) {
            mDelay = true;
        } else {
            startAnimation(mIsChecked ? mMaxBallMoveDistance : 0, true,true);
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(mIsChecked);
            }
        }
    }

    /**
     * Moves the ball from its current animated position to finalX. A running animation drops a
     * non-forced request (drag updates), while a forced request cancels it and starts from the
     * point it had reached. The duration is 3 ms per pixel, so 72 px takes 216 ms; isFirst uses 1
     * ms.
     */
    public void startAnimation(float finalX, boolean force, boolean isFirst) {
        if (mBallMoveAnimator.isRunning()) {
            if (!force) {
                return;
            }
            mBallMoveAnimator.cancel();
        }
        float startX = (float) mBallMoveAnimator.getAnimatedValue();
        mBallMoveAnimator.setFloatValues(startX, finalX);
        float distance = Math.abs(startX - finalX);
        if(isFirst){
            mBallMoveAnimator.setDuration(1);
        }else {
            mBallMoveAnimator.setDuration((int) (3 * distance));
        }

        mBallMoveAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each RGB channel is blended linearly from the unchecked colour (rate 0, ball at the
        // left) to the checked colour (rate 1, ball at full travel); at half travel each channel
        // sits halfway. Color.rgb yields an opaque colour.
        int delaRed = Color.red(COLOR_UNCHECK) - Color.red(COLOR_CHECK);
        int delaGreen = Color.green(COLOR_UNCHECK) - Color.green(COLOR_CHECK);
        int delaBlue = Color.blue(COLOR_UNCHECK) - Color.blue(COLOR_CHECK);
        float rate = (float) mBallMoveAnimator.getAnimatedValue() / mMaxBallMoveDistance;
        int newColor = Color.rgb(Color.red(COLOR_UNCHECK) - (int) (delaRed * rate),
                Color.green(COLOR_UNCHECK) - (int) (delaGreen * rate),
                Color.blue(COLOR_UNCHECK) - (int) (delaBlue * rate));
        mGradientDrawable.setColor(newColor);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private class CheckOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is what lets GestureDetector report the later tap, scroll
            // and fling events for this gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggle();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so subtracting it moves the ball
            // with the finger at double speed. Example: ball at 10 and finger moved 5 px right
            // (distanceX -5) gives a target of 20, which is then clamped to the range from 0 to
            // the travel.
            float finalX = (float) mBallMoveAnimator.getAnimatedValue() - distanceX * 2;
            finalX = finalX < 0 ? 0 : finalX;
            finalX = finalX > mMaxBallMoveDistance ? mMaxBallMoveDistance: finalX;
            if (finalX != (float) mBallMoveAnimator.getAnimatedValue()) {
                // The request is non-forced, so targets arriving while a step is still running are
                // dropped. mMoveState marks that the release must snap the ball.
                startAnimation(finalX,false, false);
                mMoveState = true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Runs after the release snap in onTouchEvent. A fling only toggles when its direction
            // disagrees with the state at that point: left unchecks, right checks.
            if (velocityX < 0 && mIsChecked) {
                // 向左滑动
                toggle();
            }
            if (velocityX > 0 && !mIsChecked) {
                // 向右滑动
                toggle();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
