/*
 * A footer loading view for a pull-to-refresh list. It inflates its layout into itself, keeps the
 * inner frame pinned to the bottom, and stores the labels the library hands it. Every state
 * callback (pull, release, refreshing, reset) does nothing but log and force the inner frame and
 * hint text to stay visible. So the footer looks the same in every state, and the stored labels
 * are never shown by this class.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.meng.d.ka.lo.R;

public class LemonFooterLayout extends LoadingLayoutBase {
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;
    private FrameLayout mInnerLayout;
    private ImageView mGoodsImage;
    private ImageView mPersonImage;
    private TextView mHeaderText;
    private TextView mSubFootText;
    private ProgressBar progressBar;
    private AnimationDrawable animP;
    private final int ROTATE_ANIM_DURATION = 180;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    public LemonFooterLayout(Context context) {
        super(context);

        // Inflating with this view as the parent makes the layout's views children of the footer
        // itself. The findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.lemon_header_loading_up_layout, this);

        mInnerLayout = (FrameLayout) findViewById(R.id.xlistview_footer_content);
        mSubFootText = (TextView) mInnerLayout.findViewById(R.id.xlistview_footer_hint_textview);

        progressBar = (ProgressBar) mInnerLayout.findViewById(R.id.xlistview_footer_progressbar);
        // The cast needs the inner frame to have FrameLayout params in the inflated layout, or it
        // throws ClassCastException. The gravity is changed on the params object in place, so it
        // applies at the next layout pass.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;

        // The labels are only stored here and in the setters; no method in this class puts them
        // into a view.
        mPullLabel = context.getString(R.string.pull_to_load_more);//上拉
        mRefreshingLabel = context.getString(R.string.load_more);//正在加载
        // reset() must run after the view lookups above, because it uses mInnerLayout and
        // mSubFootText and would throw a NullPointerException if they were still null.
        reset();
    }

    @Override
    public int getContentSize() {
        // This returns the measured height of the inner frame, which is 0 until the view has been
        // laid out.
        return mInnerLayout.getHeight();
    }

    @Override
    public void pullToRefresh() {
        //正常显示加载界面
        Log.e("gogogo", "开始上拉");
        // pullToRefresh, releaseToRefresh and onPull all do the same thing, so no state change
        // shows on screen.
        mSubFootText.setVisibility(View.VISIBLE);
    }

    @Override
    public void releaseToRefresh() {
        //完全显示加载界面
        Log.e("gogogo", "加载头部完全显示");
        mSubFootText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        //下拉拖动时的回调
        Log.e("gogogo", "下拉拖动时的回调");
        mSubFootText.setVisibility(View.VISIBLE);
    }


    @Override
    public void refreshing() {
        Log.e("gogogo", "refreshing");
        // Unlike the other callbacks, refreshing and reset also force the inner frame visible, in
        // case outside code hid it.
        mInnerLayout.setVisibility(VISIBLE);
        mSubFootText.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        Log.e("gogogo", "reset");
        mInnerLayout.setVisibility(View.VISIBLE);
        mSubFootText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
