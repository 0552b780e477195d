/*
 * Shows a clear icon as the right compound drawable only while the field is focused and not empty,
 * keeping the left, top and bottom drawables as they were. Focus and text changes recompute the
 * icon. A touch released over the icon's area empties the text, which in turn hides the icon.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while the field has focus and text. A tap on
 * the icon empties the field.
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The size is 20 dp in pixels, so at density 3 the icon is 60×60.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        // Starts hidden; visibility is recomputed at the next focus or text change.
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        if (mClearDrawable == null) {
            // onTextChanged also runs from the TextView constructor, before the icon exists.
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tappable band starts where the right drawable area begins, since the total right
            // padding includes the icon and its padding. It ends at the inner edge of the plain
            // right padding.
            int iconStart = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconStart && event.getX() <= getWidth() - getPaddingRight()) {
                // Emptying the text fires onTextChanged, which hides the icon; the event still
                // goes on to super.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
