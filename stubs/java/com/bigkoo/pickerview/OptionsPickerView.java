// Stand-in for bigkoo pickerview 3.x's OptionsPickerView (the library is not served): a one-level
// option picker in a bottom Dialog. With setLayoutRes the caller's layout is inflated and handed to
// its CustomListener; the wheel is the first lib.WheelView found in that layout (the real library
// names it options1), or one added at the layout's end when it has none. Without a layout a
// default one is made in code whose 确定 reports the choice and closes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
	private final OnOptionsSelectListener listener;
	private final WheelView wheel;
	private final int selectOption;

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	OptionsPickerView(Builder b) {
		super(b.context);
		listener = b.listener;
		selectOption = b.selectOption;
		if (b.layoutRes != 0) {
			View root = LayoutInflater.from(context).inflate(b.layoutRes, null);
			WheelView found = findWheel(root);
			if (found == null) {
				found = new WheelView(context);
				if (root instanceof ViewGroup) {
					((ViewGroup) root).addView(found);
				}
			}
			wheel = found;
			if (b.customListener != null) {
				b.customListener.customLayout(root);
			}
			setContent(root);
		} else {
			wheel = new WheelView(context);
			setContent(defaultLayout(b.titleBgColor, b.cancelColor, b.submitColor, wheel));
		}
	}

	private static WheelView findWheel(View v) {
		if (v instanceof WheelView) {
			return (WheelView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WheelView w = findWheel(g.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/** The items of the wheel; each shows its getPickerViewText() if it is IPickerViewData, else toString(). */
	public void setPicker(List<T> items) {
		List<String> texts = new ArrayList<>();
		for (T item : items) {
			texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
		}
		wheel.setItems(texts);
		wheel.setCurrentItem(selectOption);
	}

	/** Reports the current wheel index to the OnOptionsSelectListener. */
	public void returnData() {
		onSubmit(null);
	}

	@Override
	protected void onSubmit(View clickView) {
		if (listener != null) {
			listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, clickView);
		}
	}

	public static class Builder {
		private final Context context;
		private final OnOptionsSelectListener listener;
		private int layoutRes;
		private CustomListener customListener;
		private int submitColor = 0xff057dff;
		private int cancelColor = 0xff057dff;
		private int titleBgColor = 0xfff5f5f5;
		private int selectOption;

		public Builder(Context context, OnOptionsSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
			this.layoutRes = layoutRes;
			this.customListener = customListener;
			return this;
		}

		public Builder setSubmitColor(int color) {
			submitColor = color;
			return this;
		}

		public Builder setCancelColor(int color) {
			cancelColor = color;
			return this;
		}

		public Builder setTitleBgColor(int color) {
			titleBgColor = color;
			return this;
		}

		/** NumberPicker draws its own divider, so the colour is not used. */
		public Builder setDividerColor(int color) {
			return this;
		}

		/** NumberPicker keeps its own row height, so the spacing is not used. */
		public Builder setLineSpacingMultiplier(float multiplier) {
			return this;
		}

		/** NumberPicker draws its own divider, so the type is not used. */
		public Builder setDividerType(WheelView.DividerType type) {
			return this;
		}

		public Builder setSelectOptions(int option1) {
			selectOption = option1;
			return this;
		}

		public OptionsPickerView build() {
			return new OptionsPickerView(this);
		}
	}
}
