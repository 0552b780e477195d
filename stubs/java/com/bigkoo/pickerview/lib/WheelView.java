// Stand-in for bigkoo pickerview's WheelView (the library is not served), built on Android's
// NumberPicker: a wheel of text items whose current index the pickers read. It can be placed in a
// layout (Context, AttributeSet) or made in code.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
	public enum DividerType {
		FILL, WRAP
	}

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows these texts, keeping the current index where it still fits. */
	public void setItems(List<String> items) {
		int current = getValue();
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(items.size() - 1, 0));
		if (!items.isEmpty()) {
			setDisplayedValues(items.toArray(new String[0]));
		}
		setWrapSelectorWheel(false);
		setCurrentItem(current);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
	}
}
