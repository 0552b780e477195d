/*
 * Formats milliseconds as mm:ss, or as HH:mm:ss from one hour up: 65000 gives 01:05 and 3725000
 * gives 01:02:05.
 */
package com.oblarel.NewCloudApp.tools;

import java.util.Locale;

/**
 * 播放时间格式化：毫秒转 mm:ss，超过一小时为 HH:mm:ss。
 */
public class Formatter {

    public static String formatTime(int ms) {
        int total = ms / 1000;
        int h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
