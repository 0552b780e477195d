/*
 * Converts dp to px with the system display density, so 10 dp at 3.0 gives 30.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.res.Resources;

/**
 * dp转px
 */
public class PixelUtil {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
