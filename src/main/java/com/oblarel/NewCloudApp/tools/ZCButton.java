package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Submit button of the forms. The screens call setIsAnim(1) when the button turns active and
 * setIsAnim(0) when it turns grey; only an active button shrinks a little while it is pressed.
 */
public class ZCButton extends Button {
    private int isAnim = 0;

    public ZCButton(Context context) {
        super(context);
    }

    public ZCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZCButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsAnim(int isAnim) {
        this.isAnim = isAnim;
        if (isAnim == 0) {
            animate().cancel();
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnim == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
