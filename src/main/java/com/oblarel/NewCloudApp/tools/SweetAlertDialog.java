/*
 * Builds a small waiting dialog in code: a white rounded card, at least 200 dp wide, holding an
 * indeterminate spinner above one line of text. The title starts empty and is set through
 * setTitleText, which returns the dialog so calls can be chained before show. Every size is a dp
 * value multiplied by the screen density.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner over a title ("登录中...", "注册中"). The screens only ever pass alert
 * type 5 (the progress type), so every dialog is drawn as that.
 */
public class SweetAlertDialog extends Dialog {
    private TextView mTitleText;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (200 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xFF333333);
        mTitleText.setTextSize(16);
        mTitleText.setPadding(0, padding / 2, 0, 0);
        layout.addView(mTitleText);
        setContentView(layout);
        // A transparent window background lets only the card and its rounded corners show, not the
        // dialog frame behind them.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText.setText(text);
        return this;
    }
}
