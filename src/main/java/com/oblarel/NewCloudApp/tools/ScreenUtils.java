/*
 * Captures the activity window by drawing its decor view into an ARGB_8888 bitmap, then crops off
 * the strip above the visible display frame; for example, a 1920 px window with a top of 72 gives
 * a 1848 px picture.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 截屏
 */
public class ScreenUtils {

    /** 当前界面截图（不含状态栏） */
    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        return Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
    }
}
