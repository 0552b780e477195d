/*
 * A text-only footer for the pull-to-refresh library, inflated from
 * tmall_footer_loadinglayout_two. The library's state calls switch the label's text and
 * visibility: reset hides it, pulling shows it, and release and refreshing each set their own
 * text. The three label setters are empty, so label text passed in from outside is ignored.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.meng.d.ka.lo.R;

public class TmallFooterLayoutTwo extends LoadingLayoutBase {
    private FrameLayout mInnerLayout;
    private TextView label;
    private AnimationDrawable animCat;

    public TmallFooterLayoutTwo(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tmall_footer_loadinglayout_two, this);

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        label = (TextView) mInnerLayout.findViewById(R.id.label);

        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        //设置为靠上
        lp.gravity = Gravity.TOP;
        reset();

    }

    @Override
    public int getContentSize() {
        // Reports the inner frame's height, which is 0 until the view is laid out.
        return mInnerLayout.getHeight();
    }

    @Override
    public void pullToRefresh() {
        // Shows the label with its current text, which after reset is the reset text.
        label.setVisibility(View.VISIBLE);
    }

    @Override
    public void releaseToRefresh() {
        label.setText("松开加载更多");
        label.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        label.setVisibility(View.VISIBLE);

    }

    @Override
    public void refreshing() {
        label.setVisibility(View.VISIBLE);
        label.setText("正在加载中");
    }

    @Override
    public void reset() {
        label.setText("查看更多");
        // The text is set while the label is hidden, so the next pull shows it without another
        // setText call.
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
