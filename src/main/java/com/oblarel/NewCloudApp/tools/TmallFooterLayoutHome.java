/*
 * A footer for the pull-to-refresh library, inflated from tmall_footer_home_loadinglayout. It
 * shows only a text label while pulling and adds a progress bar while refreshing. The library
 * drives the state methods, and reset hides both views, so the footer is empty until a pull
 * begins. The three label setters are empty, so the label shows only the fixed strings from
 * releaseToRefresh, refreshing and reset.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.meng.d.ka.lo.R;

public class TmallFooterLayoutHome extends LoadingLayoutBase {
    private FrameLayout mInnerLayout;
    private TextView label;
    private final LinearLayout app;
    private ProgressBar mCatImage;
    private AnimationDrawable animCat;

    public TmallFooterLayoutHome(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tmall_footer_home_loadinglayout, this);

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        app = (LinearLayout)findViewById(R.id.app);
        mCatImage = (ProgressBar) mInnerLayout.findViewById(R.id.pull_to_refresh_cat);
        label = (TextView) mInnerLayout.findViewById(R.id.label);

        // Sets the gravity on the inner frame's existing params, pinning it to the top of the
        // footer.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        //设置为靠上
        lp.gravity = Gravity.TOP;
        reset();

    }

    @Override
    public int getContentSize() {
        // Reports the height of the app layout rather than the whole footer; the height is 0 until
        // laid out.
        return app.getHeight();
    }

    @Override
    public void pullToRefresh() {
        // Shows the label with whatever text it last had, which after reset is the reset prompt.
        label.setVisibility(View.VISIBLE);
        mCatImage.setVisibility(View.GONE);
    }

    @Override
    public void releaseToRefresh() {
        label.setText("继续加载进入会计头条");
        label.setVisibility(View.VISIBLE);
        mCatImage.setVisibility(View.GONE);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        label.setVisibility(View.VISIBLE);
        mCatImage.setVisibility(View.GONE);

    }

    @Override
    public void refreshing() {
        label.setVisibility(View.VISIBLE);
        label.setText("正在进入中");
        // The progress bar is visible only in this state; every other state method hides it.
        mCatImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        label.setText("继续加载进入会计头条");
        mCatImage.setVisibility(View.GONE);
        // The text is set even though the label is hidden, so the next pull shows that prompt.
        label.setVisibility(View.GONE);

    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

    }



}
