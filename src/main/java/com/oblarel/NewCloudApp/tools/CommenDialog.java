/*
 * Wraps an AlertDialog whose window shows a chosen layout, with three setups: a dimmed dialog in a
 * fixed style, a bottom-anchored dialog stretched to screen width, and an image message that
 * closes itself after two seconds. Each constructor builds the dialog, swaps in the content
 * layout, and then stores the dialog, its window and the layout id. getView searches that stored
 * window, so the window must be set before getView is called.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meng.d.ka.lo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CommenDialog {
    private AlertDialog dialog;
    private Window window;
    private int layoutID;

    //使用指定布局的提示框
    public CommenDialog(Activity activity, final int layoutID) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.myCorDialog).create();
        // If the activity is null or the layout id is 0, nothing is stored and the dialog, window
        // and layoutID fields stay at their defaults.
        if(dialog!= null && activity != null && layoutID != 0){
            // Showing and then dismissing the dialog once creates its window before setContentView
            // puts the custom layout into it.
            dialog.show();
            dialog.dismiss();
            Window window = dialog.getWindow();
            window.setContentView(layoutID);
            activity.getWindowManager();
            // A dim amount of 0.4 darkens the screen behind the dialog to 40 percent.
            dialog.getWindow().setDimAmount(0.4f);
            this.dialog = dialog;
            this.window = window;
            this.layoutID = layoutID;
        }
    }

    //底部全宽提示框
    public CommenDialog(Activity activity, final int layoutID, int style){
        AlertDialog dialog = new AlertDialog.Builder(activity, style).create();
        // Here the style id must be non-zero as well.
        if(dialog != null && activity != null && layoutID != 0 && style != 0){
            dialog.show();
            dialog.dismiss();
            Window window = dialog.getWindow();
            window.setContentView(layoutID);
            window.setGravity(Gravity.BOTTOM);
            WindowManager m = activity.getWindowManager();
            dialog.getWindow().setDimAmount(0.4f);
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数
            // On a 1080-pixel-wide display the dialog becomes 1080 pixels wide, filling the bottom
            // edge.
            p.width = d.getWidth(); // 宽度设置为屏幕宽度
            window.setAttributes(p); // 设置生效
            this.dialog = dialog;
            this.window = window;
            this.layoutID = layoutID;
        }
    }

    /**
     * Layout id of the image message dialog; the third constructor records it as its layoutID.
     */
    public static int MESSAGE = R.layout.dialog_common_layout;

    //图片消息提示框，2秒后自动关闭
    public CommenDialog(final int drawableID, Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity,R.style.messageDialog).create();
        if (dialog != null) {
            dialog.show();
            dialog.dismiss();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_common_layout);
            activity.getWindowManager();

            this.dialog = dialog;
            this.window = window;
            this.layoutID = MESSAGE;

            // this.window was assigned just above, which getView relies on.
            ImageView content = (ImageView) getView(R.id.message);
            Drawable d = ContextCompat.getDrawable(activity, drawableID);
            content.setImageDrawable(d);
            // Shown again after the image is set, so the user sees the filled layout.
            dialog.show();

            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                    // Cancelling the Timer after its single task ends its thread.
                    timer.cancel();
                }
            };
            // Runs the dismiss task once, 2000 ms after scheduling.
            timer.schedule(task, 2000);
        }
    }

    /**
     * Returns the view with this id from the stored window, or null if the layout has no such
     * view.
     */
    public View getView(int id){
        View itemView = this.window.findViewById(id);
        Map<Integer, View> cacheView = new HashMap<Integer, View>(); // 用于缓存控件视图的map
        View view = null;

        /** 优先从缓存中取出控件 */
        if (cacheView.containsKey(id)){
            view = cacheView.get(id);
        } else{
            view = itemView;
            cacheView.put(id, view);
        }

        return view;
    }



    public AlertDialog getDialog() {
        return dialog;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public Window getWindow() {
        return window;
    }

    public void setWindow(Window window) {
        this.window = window;
    }
}
