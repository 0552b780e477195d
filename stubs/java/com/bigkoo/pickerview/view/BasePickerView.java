// Stand-in for bigkoo pickerview's BasePickerView (the library is not served): a bottom Dialog that
// holds either the caller's own layout or a default one made in code (a bar with 取消 and 确定 over
// the wheels).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

public abstract class BasePickerView {
	protected final Context context;
	protected final Dialog dialog;

	protected BasePickerView(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Puts the content in the dialog, at the bottom of the screen and as wide as it. */
	protected void setContent(View content) {
		dialog.setContentView(content);
		Window w = dialog.getWindow();
		if (w != null) {
			w.setGravity(Gravity.BOTTOM);
			w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/** The default layout: a bar with 取消 (closes) and 确定 (calls onSubmit, then closes), then the wheels. */
	protected LinearLayout defaultLayout(int titleBgColor, int cancelColor, int submitColor, WheelView... wheels) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(titleBgColor);
		TextView cancel = barButton("取消", cancelColor);
		TextView submit = barButton("确定", submitColor);
		View gap = new View(context);
		bar.addView(cancel);
		bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
		bar.addView(submit);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		for (WheelView wv : wheels) {
			row.addView(wv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		root.addView(row);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit(v);
				dismiss();
			}
		});
		return root;
	}

	private TextView barButton(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(16);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	/** Reports the current wheels to the caller's listener. */
	protected abstract void onSubmit(View clickView);

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
