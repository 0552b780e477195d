/*
 * Loading indicator for a pull-to-refresh list, inflated from a layout with a frame, a spinner and
 * a hint text. The library's state callbacks switch the hint between the pull, release and
 * refreshing labels. The spinner shows only while refreshing.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.meng.d.ka.lo.R;

/**
 * Loading view of the pull-to-refresh lists, used both as header and as footer: a hint text while
 * pulling, and a spinner beside it while refreshing. Its texts fit both directions unless the list
 * sets its own labels.
 */
public class LemonHeaderLayout extends LoadingLayoutBase {
    private CharSequence mPullLabel = "拖动刷新";
    private CharSequence mReleaseLabel = "松开刷新";
    private CharSequence mRefreshingLabel = "正在加载...";
    private FrameLayout mInnerLayout;
    private ProgressBar mProgressBar;
    private TextView mHintText;

    public LemonHeaderLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lemon_header_loading_layout, this);
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_lemon_header);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_lemon_header);
        mHintText = (TextView) findViewById(R.id.tv_lemon_header);
        // Sets the idle state at construction: pull label shown, spinner hidden.
        reset();
    }

    @Override
    public int getContentSize() {
        // Reports the inner frame's height, not this view's, as the content size.
        return mInnerLayout.getHeight();
    }

    @Override
    public void pullToRefresh() {
        mHintText.setText(mPullLabel);
    }

    @Override
    public void releaseToRefresh() {
        mHintText.setText(mReleaseLabel);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // Every pull update hides the spinner, so it shows only from refreshing until the next
        // pull or reset.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void refreshing() {
        mHintText.setText(mRefreshingLabel);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        mHintText.setText(mPullLabel);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Only stores the text; the shown hint changes at the next state callback.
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
