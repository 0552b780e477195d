package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose press scaling comes from the StateListAnimator the screen sets on it
 * (CashJournalActivity: R.anim.btn_selector_animator).
 */
public class ScaleButton extends Button {

    public ScaleButton(Context context) {
        super(context);
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
