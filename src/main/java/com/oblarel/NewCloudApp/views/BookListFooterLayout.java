/*
 * Footer for a pull-to-refresh list while loading more items. It inflates a layout with a text
 * view and a progress bar, then switches between two fixed labels as the library calls its state
 * methods. In the pull state the spinner is hidden and the load-more string is shown; while
 * refreshing, the spinner shows with the loading label. The other callbacks only log, so labels
 * passed in through the setters are never displayed.
 */
package com.oblarel.NewCloudApp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.Logger;

public class BookListFooterLayout extends LoadingLayoutBase {

    private FrameLayout mInnerLayout;
    private TextView mSubFootText;
    private ProgressBar mProgressBar;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private String TAG = "BookListFooterLayout";

    public BookListFooterLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.footer_loading_up_layout, this);
        mInnerLayout = (FrameLayout) findViewById(R.id.footer_content);
        mSubFootText = (TextView) mInnerLayout.findViewById(R.id.tv_footer);
        mProgressBar = (ProgressBar) mInnerLayout.findViewById(R.id.footer_progressbar);
        // Shown during refreshing, while mRefreshingLabel is the text shown in the pull state.
        mPullLabel = "加载中";
        mRefreshingLabel = context.getString(R.string.load_more);
    }

    @Override
    public int getContentSize() {
        // Height of the inner frame, which is zero until it has been laid out.
        return mInnerLayout.getHeight();
    }

    @Override
    public void pullToRefresh() {

            Logger.i(TAG, "pullToRefresh");
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        mProgressBar.setVisibility(View.INVISIBLE);
        mSubFootText.setText(mRefreshingLabel);
    }

    @Override
    public void releaseToRefresh() {
            Logger.i(TAG, "releaseToRefresh");
    }

    @Override
    public void onPull(float scaleOfLayout) {
            Logger.i(TAG, "onPull");
    }

    @Override
    public void refreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mSubFootText.setText(mPullLabel);
            Logger.i(TAG, "refreshing");
    }

    @Override
    public void reset() {
            // The views stay as last set; only pullToRefresh and refreshing change them.
            Logger.i(TAG, "reset");
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
            // The incoming label is only logged, and the footer keeps its own two labels.
            Logger.i(TAG, "releaseLabel:" + pullLabel);

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        Logger.i(TAG, "releaseLabel:" + refreshingLabel);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        Logger.i(TAG, "releaseLabel:" + releaseLabel);
    }
}
