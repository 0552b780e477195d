/*
 * Covers a page with one of three states: a centred spinner while loading, or a centred grey
 * message for an empty result or a failure. The spinner and the text share one frame, and each
 * show method makes the whole view visible and leaves only one of the two children shown.
 */
package com.oblarel.NewCloudApp.jiuwei117478;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder over a page while it loads: a spinner while loading, a text when the reply is empty
 * or the request failed (driven by tools.CustomCallBack).
 */
public class StateView extends FrameLayout {
    private ProgressBar progressBar;
    private TextView textView;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts in the loading state, so a newly built view already shows the spinner.
        showLoading();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
    }

    public void showEmpty() {
        showText("暂无数据");
    }

    public void showError() {
        showText("加载失败，请检查网络");
    }

    private void showText(String text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText(text);
        textView.setVisibility(VISIBLE);
    }
}
