/*
 * Wraps android.util.Log at debug, info and error levels. Each call is forwarded only when
 * CommonUtils.isDebug() returns true, and does nothing otherwise.
 */
package com.oblarel.NewCloudApp.tools;

import android.util.Log;

/**
 * 日志工具：只在调试包中输出。
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (CommonUtils.isDebug()) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (CommonUtils.isDebug()) Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (CommonUtils.isDebug()) Log.i(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (CommonUtils.isDebug()) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (CommonUtils.isDebug()) Log.e(tag, msg, tr);
    }
}
