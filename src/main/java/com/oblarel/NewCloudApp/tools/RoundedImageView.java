/*
 * Adds nothing to RoundImageView: each constructor passes straight up, so it draws the same 8 dp
 * rounded clip under a second name that layouts can use.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded icon on the sign-in page; drawn like RoundImageView.
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
