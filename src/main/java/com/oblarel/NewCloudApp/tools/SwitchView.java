/*
 * A toggle switch made of a rounded background and a child ball view that slides between 0 and
 * mMaxBallMoveDistance. A single ObjectAnimator on the ball's translationX holds the ball
 * position: toggle, taps and flings animate it to one end, scrolls drag it, and each frame
 * recolours the background by how far the ball has travelled. Before onMeasure sets the distance,
 * toggle only flips mIsChecked and sets mDelay, and a one-time layout listener replays the change
 * afterwards. toggle and isCheck notify the listener.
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

public class SwitchView extends RelativeLayout implements Checkable, ValueAnimator.AnimatorUpdateListener {
    private boolean mIsChecked; // 选中状态标记
    private View mBallView; // 选中小球view
    private GradientDrawable mGradientDrawable; // 渐变背景
    private GestureDetector mGestureDetector; // 手势识别器, 处理点击，滑动
    private static int COLOR_CHECK = 0xff01c257;
    private static int COLOR_UNCHECK = 0xffaeaeae;
    /**
     * Set by onScroll when a drag moves the ball, and cleared on the next up or cancel event,
     * which snaps the ball to one end.
     */
    private boolean mMoveState; // 移动状态记录
    /**
     * Zero until onMeasure runs, and toggle treats zero as not yet laid out.
     */
    private int mMaxBallMoveDistance; // 小球最大移动距离
    private ObjectAnimator mBallMoveAnimator; // 小球移动动画， 同时驱动背景色的渐变
    private OnCheckedChangeListener mOnCheckedChangeListener; // 开关状态改变监听
    /**
     * Set when toggle runs before measurement; read and cleared by the first global layout
     * callback.
     */
    private boolean mDelay;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public SwitchView(Context context) {
        this(context, null);
    }

    /**
     * 主要进行背景的定义
     *
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context) {
        // mutate gives this view its own drawable copy, so setColor does not recolour other views
        // that use bg_switcher.
        mGradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_switcher).mutate();
        mGradientDrawable.setColor(COLOR_UNCHECK);
        setBackground(mGradientDrawable);
        mGestureDetector = new GestureDetector(getContext(), new CheckOnGestureListener());

        // 防止第一次布局完成之前调用toggle
        // 在布局完成之后调用， 让mIsChecked变为反向状态并调用toggle
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only a pending switch to checked is replayed: the state is flipped back and
                // toggle flips it again, now with a measured distance, so the ball animates and
                // the listener is notified. A pending uncheck needs nothing because the ball
                // already sits at 0.
                if (mIsChecked && mDelay) {
                    mIsChecked = !mIsChecked;
                    toggle();
                }
                mDelay = false;
                // Removing the listener after the first callback stops later layouts from
                // replaying the change.
                SwitchView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // view通过xml渲染完成  -> 从xml中加载完毕
    @Override
    protected void onFinishInflate() {
        // The ball must be a child with id ball_switcher, and the animator runs from 0 to 0, so
        // the ball starts at the left end.
        mBallView = findViewById(R.id.ball_switcher);
        mBallMoveAnimator = ObjectAnimator.ofFloat(mBallView, "translationX", 0, 0);
        mBallMoveAnimator.addUpdateListener(this);
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This reads the width measured in this pass, after super.onMeasure.
        // For example, width 100, padding 4 + 4, ball 40 gives 52.
        int width = getMeasuredWidth();
        if (mBallView != null) {
            int ballRadius = mBallView.getMeasuredWidth();
            // ballRadius holds the ball's full measured width, so the result is the track length
            // the ball can cover.
            mMaxBallMoveDistance = width - getPaddingLeft() - getPaddingRight() - ballRadius;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMoveState) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                mMoveState = false;
                // 记录小球当前的移动距离， 只要
                // 小于(滑动到最大距离一半时) 0; 大于等于(滑动到一半之后) 最大值
                float ballX = (float) mBallMoveAnimator.getAnimatedValue();
                // The threshold uses integer division, so 52 gives 26: ballX 25.9 snaps left and
                // 26 snaps right. On the left side, a checked switch toggles off, while an
                // unchecked one only slides back to 0 without notifying. The right side mirrors
                // this. The two ifs read the same local value, so only one of them fires.
                if (ballX < mMaxBallMoveDistance / 2)
                    if (mIsChecked)
                        toggle(); // 直接状态反取, 会回滚
                    else
                        startAnimation(0, true, false);
                if (ballX >= mMaxBallMoveDistance / 2)
                    if (!mIsChecked)
                        toggle(); // 状态反取， false -> true
                    else
                        startAnimation(mMaxBallMoveDistance, true, false);
            }
        }
        // The gesture detector still receives the up event after the snap.
        return mGestureDetector.onTouchEvent(event);
    }

    /** checkable接口中的方法 */
    @Override
    public void setChecked(boolean checked) {
        // Acts only when the state differs, so setting the current state again neither animates
        // nor notifies.
        if (checked != mIsChecked)
            toggle();
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * 主要处理动画响应
     */
    @Override
    public void toggle() {
        mIsChecked = !mIsChecked;
        // Before measurement the flipped state is kept but nothing animates or notifies; mDelay
        // lets the layout listener finish the change.
        if (mMaxBallMoveDistance <= 0) {
            mDelay = true;
        } else {
            startAnimation(mIsChecked ? mMaxBallMoveDistance : 0, true, false);

            // 通知
            if (mOnCheckedChangeListener != null)
                mOnCheckedChangeListener.onCheckedChanged(mIsChecked);
        }
    }

    public void isCheck(){
           mIsChecked = !mIsChecked;
        if (mMaxBallMoveDistance <= 0) {
            mDelay = true;
        } else {
            // Works like toggle, but isFirst is true, so the ball jumps in 1 ms instead of
            // sliding.
            startAnimation(mIsChecked ? mMaxBallMoveDistance : 0, true, true);

            // 通知
            if (mOnCheckedChangeListener != null)
                mOnCheckedChangeListener.onCheckedChanged(mIsChecked);
        }
    }

    /**
     * 开启移动动画
     *
     * @param finalX
     * @param force: true -> 立即开始移动， false-> 手势靠拢移动
     */
    public void startAnimation(float finalX, boolean force, boolean isFirst) {
        // With force false, a running animation wins and the new target is dropped, which is how
        // scroll steps behave. toggle and the snaps pass true to cancel the running animation and
        // restart.
        if (mBallMoveAnimator.isRunning()) {
            if (!force)
                return;
            mBallMoveAnimator.cancel();
        }
        // The move starts from the current animated value, so a cancelled move continues from
        // where the ball stopped.
        float startX = (float) mBallMoveAnimator.getAnimatedValue();
        // 动画初始值, 终点值
        mBallMoveAnimator.setFloatValues(startX, finalX);

        // 持续时间
        // 通过一次移动距离来设定持续时间, 1px对应3ms
        float distance = Math.abs(startX - finalX);

        // Example: moving from 10 to 52 covers 42 px and lasts 126 ms, while isFirst always uses 1
        // ms.
        if (isFirst)
            mBallMoveAnimator.setDuration(1);
        else
            mBallMoveAnimator.setDuration((int) ((distance / 1) * 3));
        // 开启移动
        mBallMoveAnimator.start();
    }

    // 动画更新监听
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int delaRed = Color.red(COLOR_UNCHECK) - Color.red(COLOR_CHECK);
        int delaGreen = Color.green(COLOR_UNCHECK) - Color.green(COLOR_CHECK);
        int delaBlue = Color.blue(COLOR_UNCHECK) - Color.blue(COLOR_CHECK);
        // rate is 0 at the left end, giving COLOR_UNCHECK, and 1 at the right end, giving
        // COLOR_CHECK. With the ball at 26 of 52, rate is 0.5 and each channel sits halfway
        // between the two colours.
        float rate = (float) mBallMoveAnimator.getAnimatedValue() / mMaxBallMoveDistance;
        int newColor = Color.rgb(Color.red(COLOR_UNCHECK) - (int) (delaRed * rate), Color.green(COLOR_UNCHECK) - (int) (delaGreen * rate),
                Color.blue(COLOR_UNCHECK) - (int) (delaBlue * rate));
        mGradientDrawable.setColor(newColor);
    }

    /**
     * 设置状态切换监听
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    // 状态监听接口
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * 手势识别监听类型
     */
    private class CheckOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets GestureDetector go on to report the tap, scroll and
            // fling for this gesture.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggle();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the new x, so a finger moving right by 5 px gives
            // -5 and the target moves right by 10. The target is then clamped to the range 0 to
            // mMaxBallMoveDistance.
            float finalX = (float) mBallMoveAnimator.getAnimatedValue() - 2 * distanceX; // 终点
            if (finalX < 0)
                finalX = 0;
            if (finalX > mMaxBallMoveDistance)
                finalX = mMaxBallMoveDistance;
            // mMoveState is set only when the target actually changes, so a drag that never moves
            // the ball does not snap on release.
            if (finalX != (float) mBallMoveAnimator.getAnimatedValue()) {
                startAnimation(finalX, false, false);
                mMoveState = true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 快速划动更改状态
            if (velocityX < 0 && mIsChecked)
                toggle();
            if (velocityX > 0 && !mIsChecked)
                toggle();
            return super.onFling(e1, e2, velocityX, velocityY);
        }


    }
}
