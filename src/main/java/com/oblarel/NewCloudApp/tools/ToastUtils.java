/*
 * Shows short, screen-centred toasts built from custom inflated layouts rather than the default
 * toast look. One method shows a drawable resource in an image view, one shows a whole layout
 * resource as given, and one shows a text message in a text view. Each call inflates its view,
 * creates a fresh Toast, centres it with zero offset, sets the short duration, attaches the view
 * and shows it. No state is kept between calls.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meng.d.ka.lo.R;

public class ToastUtils {
    /**
     * 自定义toast
     * @param context
     */
    public static void makeText(Context context ,int source){
        // When the drawable lookup yields null the whole method does nothing, so no toast appears
        // at all.
        Drawable drawable = ContextCompat.getDrawable(context, source);
        if (drawable != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The view is inflated with a null parent, so the layout's root layout params are not
            // applied and the toast sizes the view itself.
            View view = inflater.inflate(R.layout.dialog_common_layout, null);
            // The layout must hold an ImageView with this id, otherwise setImageDrawable fails on
            // a null view.
            ImageView message = (ImageView) view.findViewById(R.id.message);
            message.setImageDrawable(drawable);
            //创建Toast对象
            Toast toast = new Toast(context);
            //获取WindowManager对象
            WindowManager systemWindowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = systemWindowMgr.getDefaultDisplay().getHeight();
            // Gravity.CENTER with zero x and y offsets puts the toast in the middle of the screen
            // instead of the default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            //将view对象添加到toast中
            toast.setView(view);
            toast.show();
        }
    }
    /**
     * The caller passes a layout resource id, and that layout is shown exactly as inflated, with
     * no content set on it.
     */
    public static void toastText(Context context ,int source){
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取自定义的view
        View view = inflater.inflate(source, null);
        //创建Toast对象
        Toast toast = new Toast(context);
        //获取WindowManager对象
        WindowManager systemWindowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        //将view对象添加到toast中
        toast.setView(view);
        toast.show();
    }
    public static void toastCommon(Context context ,String msg){
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取自定义的view
        View view = inflater.inflate(R.layout.layout_common_dialog, null);
        // The layout must contain a TextView with this id, otherwise setText fails on a null view.
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(msg);
        //创建Toast对象
        Toast toast = new Toast(context);
        //获取WindowManager对象
        WindowManager systemWindowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        //将view对象添加到toast中
        toast.setView(view);
        toast.show();
    }
}
