/*
 * Builds a styled AlertDialog whose window shows a given layout resource sized as a fraction of
 * the screen, and keeps references to views inside it for callers to wire up. The type string
 * picks which view ids are looked up for the red-packet layouts, and the getters return those
 * views, or null when the type did not look them up. Each constructor leaves the dialog created
 * but dismissed, so callers call show on getDialog() when it should appear.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;

import java.util.HashMap;
import java.util.Map;

public class DialogUtil {
	private static String TAG = "DialogUtil";
	/**
	 * The constructors compare these type keys with equals; they lack final, so reassigning one
	 * changes which type strings the constructors recognise.
	 */
	public static String REDPACKET = "REDPACKET";
	public static String REDPACKETSECONE = "REDPACKETSECOND";
	public static String REREDPACKET = "REREDPACKET";
	public static String GETTODAYREDPACKET = "GETTODAYREDPACKET";

	private TextView yes;
	private AlertDialog dialog;
	private Window window;
	private ImageView open;
	private ImageView closeRedPacket;
	private TextView redPacketNum;
	private ImageView share;
	private ImageView show;
	private TextView greenMessage;
	private TextView blackMessage;

	public DialogUtil(Activity context, int ID) {
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.myCorDialog).create();
		// Showing and then dismissing at once makes the dialog build its own content first, so the
		// setContentView call below replaces that content instead of being overwritten when the
		// dialog is shown later.
		dialog.show();
		dialog.dismiss();
		Window window = dialog.getWindow();
		window.setContentView(ID);
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The products are cast to int, which truncates them: on a 1920 by 1080 display the window
		// becomes 1248 high and 864 wide.
		lp.height = (int) (display.getHeight() * 0.65); // 高度设置为屏幕的0.65
		lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		window.setAttributes(lp);
		this.dialog = dialog;
		this.window = window;
		// Only this constructor looks up the sure view into yes; with the typed constructors
		// getYes returns null.
		yes = (TextView) this.window.findViewById(R.id.sure);
	}

	public DialogUtil(Activity context, int ID, String type) {
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.myCorDialog).create();
		dialog.show();
		dialog.dismiss();
		Window window = dialog.getWindow();
		window.setContentView(ID);
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = display.getHeight() * 1; // 高度设置为屏幕高度
		lp.width = display.getWidth() * 1; // 宽度设置为屏幕宽度
		window.setAttributes(lp);
		this.dialog = dialog;
		this.window = window;
		// type must not be null, and a value matching none of the four keys leaves every view
		// field null. The checks are separate ifs, but since the keys all differ, at most one of
		// them matches.
		if (type.equals(REDPACKET)) {
			open = (ImageView) this.window.findViewById(R.id.open);
			closeRedPacket = (ImageView) this.window.findViewById(R.id.closeRedPacket);
		}
		if (type.equals(REDPACKETSECONE)) {
			redPacketNum = (TextView) this.window.findViewById(R.id.redPacketCount);
			show = (ImageView) this.window.findViewById(R.id.show);
			share = (ImageView) this.window.findViewById(R.id.share);
			closeRedPacket = (ImageView) this.window.findViewById(R.id.closeRedPacket);
		}
		if (type.equals(REREDPACKET)) {
			redPacketNum = (TextView) this.window.findViewById(R.id.redPacketCount);
			closeRedPacket = (ImageView) this.window.findViewById(R.id.closeRedPacket);
		}
		// For this type the ids sure and close fill open and closeRedPacket, so the same getters
		// serve a layout that uses different ids.
		if (type.equals(GETTODAYREDPACKET)) {
			open = (ImageView) this.window.findViewById(R.id.sure);
			closeRedPacket = (ImageView) this.window.findViewById(R.id.close);
		}
	}

	public DialogUtil(Activity context, int ID, String type, double h, double w) {
		AlertDialog dialog = new AlertDialog.Builder(context, R.style.myCorDialog).create();
		dialog.show();
		dialog.dismiss();
		Window window = dialog.getWindow();
		window.setContentView(ID);
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// h and w are fractions of the screen size; for example, h of 0.5 on a display 1920 pixels
		// high gives a height of 960.
		lp.height = (int) (display.getHeight() * h); // 高度按屏幕高度的比例h设置
		lp.width = (int) (display.getWidth() * w); // 宽度按屏幕宽度的比例w设置
		window.setAttributes(lp);
		this.dialog = dialog;
		this.window = window;
		if (type.equals(REDPACKET)) {
			open = (ImageView) this.window.findViewById(R.id.open);
			closeRedPacket = (ImageView) this.window.findViewById(R.id.closeRedPacket);
		}
		if (type.equals(REDPACKETSECONE)) {
			redPacketNum = (TextView) this.window.findViewById(R.id.redPacketCount);
			show = (ImageView) this.window.findViewById(R.id.show);
			share = (ImageView) this.window.findViewById(R.id.share);
			closeRedPacket = (ImageView) this.window.findViewById(R.id.closeRedPacket);
		}
		if (type.equals(REREDPACKET)) {
			redPacketNum = (TextView) this.window.findViewById(R.id.redPacketCount);
			closeRedPacket = (ImageView) this.window.findViewById(R.id.closeRedPacket);
		}
		if (type.equals(GETTODAYREDPACKET)) {
			open = (ImageView) this.window.findViewById(R.id.sure);
			closeRedPacket = (ImageView) this.window.findViewById(R.id.close);
		}
	}

	public View getView(Activity Activity, int layoutResourceId, int resId) {
		// Each call inflates a fresh, detached copy of the layout, so the returned view is not the
		// one shown in the dialog window.
		View convertView = Activity.getLayoutInflater().inflate(layoutResourceId, null);
		Map<Integer, View> mCachedView = new HashMap<Integer, View>();
		View view = null;
		if (mCachedView.containsKey(resId)) {
			view = mCachedView.get(resId);
		} else {
			view = convertView.findViewById(resId);
			mCachedView.put(resId, view);
		}
		return view;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public TextView getRedPacketNum() {
		return redPacketNum;
	}

	public TextView getYes() {
		return yes;
	}

	public ImageView getOpen() {
		return open;
	}

	public ImageView getCloseRedPacket() {
		return closeRedPacket;
	}

	public ImageView getShow() {
		return show;
	}

	public ImageView getShare() {
		return share;
	}

}
