/*
 * The constructor does all the work and keeps no state: it posts to the UI thread a chooser,
 * titled by the caller, over the apps that handle ACTION_VIEW for the parsed URL.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 查看附件：交给系统中能打开该地址的应用（浏览器、文档查看器）下载并显示。可在任意线程创建。
 */
public class ShowUtil {

    public ShowUtil(final Activity activity, final String url, final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(Intent.createChooser(intent, title));
            }
        });
    }
}
