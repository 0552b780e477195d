// Stand-in for bigkoo pickerview 3.x's TimePickerView (the library is not served): a date/time
// picker in a bottom Dialog made in code, with one lib.WheelView per field that setType turns on
// (year, month, day, hour, minute, second). 确定 reports the chosen time, kept within setRangDate,
// to the OnTimeSelectListener and closes; 取消 only closes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
	private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
	private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

	private final OnTimeSelectListener listener;
	private final Calendar start;
	private final Calendar end;
	/** The wheel of each field, null where setType turned the field off. */
	private final WheelView[] wheels = new WheelView[6];
	/** The value each wheel's index 0 stands for. */
	private final int[] firstValue = new int[6];
	private final Calendar date = Calendar.getInstance();

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, View v);
	}

	TimePickerView(Builder b) {
		super(b.context);
		listener = b.listener;
		start = b.start;
		end = b.end;
		List<WheelView> shown = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			if (!b.type[i]) {
				continue;
			}
			int first = i == 0 ? start.get(Calendar.YEAR) : i == 2 ? 1 : 0;
			int last = i == 0 ? end.get(Calendar.YEAR) : i == 1 ? 11 : i == 2 ? 31 : i == 3 ? 23 : 59;
			List<String> items = new ArrayList<>();
			for (int v = first; v <= last; v++) {
				items.add((i == 1 ? v + 1 : v) + LABELS[i]);
			}
			wheels[i] = new WheelView(context);
			wheels[i].setItems(items);
			firstValue[i] = first;
			shown.add(wheels[i]);
		}
		setContent(defaultLayout(b.titleBgColor, b.cancelColor, b.submitColor, shown.toArray(new WheelView[0])));
		setDate(Calendar.getInstance());
	}

	/** Turns the wheels to this time. */
	public void setDate(Calendar c) {
		date.setTimeInMillis(c.getTimeInMillis());
		for (int i = 0; i < 6; i++) {
			if (wheels[i] != null) {
				wheels[i].setCurrentItem(date.get(FIELDS[i]) - firstValue[i]);
			}
		}
	}

	@Override
	protected void onSubmit(View clickView) {
		Calendar c = (Calendar) date.clone();
		int day = date.get(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < 6; i++) {
			if (wheels[i] == null) {
				continue;
			}
			int v = firstValue[i] + wheels[i].getCurrentItem();
			if (i == 2) {
				day = v;
			} else {
				c.set(FIELDS[i], v);
			}
		}
		c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		if (c.before(start)) {
			c.setTimeInMillis(start.getTimeInMillis());
		} else if (c.after(end)) {
			c.setTimeInMillis(end.getTimeInMillis());
		}
		if (listener != null) {
			listener.onTimeSelect(c.getTime(), clickView);
		}
	}

	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener listener;
		private boolean[] type = {true, true, true, true, true, true};
		private Calendar start;
		private Calendar end;
		private int submitColor = 0xff057dff;
		private int cancelColor = 0xff057dff;
		private int titleBgColor = 0xfff5f5f5;

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.listener = listener;
			start = Calendar.getInstance();
			start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
			end = Calendar.getInstance();
			end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
		}

		public Builder setType(boolean[] type) {
			this.type = type;
			return this;
		}

		/** The labels are shown on every row, so this is not used. */
		public Builder isCenterLabel(boolean centerLabel) {
			return this;
		}

		public Builder setRangDate(Calendar start, Calendar end) {
			if (start != null) {
				this.start = start;
			}
			if (end != null) {
				this.end = end;
			}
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

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}
}
