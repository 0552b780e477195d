/*
 * Converts between date strings, Dates and display forms. Parsing goes through strToDate, which
 * reads only a leading yyyy-MM-dd and returns null instead of throwing, so most converters hand
 * back their input unchanged when it doesn't start with a date. Every call builds a new
 * SimpleDateFormat with the China locale, since those instances aren't safe to share between
 * threads.
 */
package com.oblarel.NewCloudApp.tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 日期工具。日期字符串统一为 yyyy-MM-dd（可带时间等后缀，解析时只取开头的日期部分）。
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 按 yyyy-MM-dd 解析字符串开头的日期，失败为null */
    public static Date strToDate(String date) {
        // ParsePosition makes parse stop after the pattern, so 2018-01-24T10:00:00 yields 24
        // January 2018 at midnight.
        return date == null ? null : new SimpleDateFormat(DAY, Locale.CHINA).parse(date, new ParsePosition(0));
    }

    /** 把日期字符串换成 pattern 格式；解析不了时原样返回 */
    public static String changeDateType(String date, String pattern) {
        Date d = strToDate(date);
        return d == null ? date : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** 当前日期时间 yyyy-MM-dd HH:mm:ss */
    public static String getStringDate() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** 当前日期 yyyy-MM-dd */
    public static String getStringDateShort() {
        return now(DAY);
    }

    /** 当前时间，可排序的 yyyyMMddHHmmss */
    public static String getStringToday() {
        return now("yyyyMMddHHmmss");
    }

    public static String getTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** 文件名：当前时间加 k 位随机数 */
    public static String getNo(int k) {
        // Gives 14 digits of time plus k random digits, so k = 4 makes an 18-character name.
        StringBuilder sb = new StringBuilder(now("yyyyMMddHHmmss"));
        Random random = new Random();
        for (int i = 0; i < k; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** 毫秒时间戳字符串转 yyyy-MM-dd */
    public static String stampToDate(String millis) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** 服务器日期（如 2018-01-24T10:00:00）取日期部分 yyyy-MM-dd */
    public static String longStringToStr(String date) {
        return changeDateType(date, DAY);
    }

    /** 日期加减天数，返回 yyyy-MM-dd */
    public static String addDate(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar carries over months and years: 2018-01-30 plus 3 gives 2018-02-02.
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(c.getTime());
    }

    /** yyyy-MM-dd 转 MM.dd */
    public static String changeDate(String date) {
        return changeDateType(date, "MM.dd");
    }

    /** 消息时间：yyyy-MM-dd HH:mm */
    public static String changeDateTwo(String date) {
        if (date == null) return null;
        // Tries the T-separated form, then a space-separated one, then falls back to the date
        // alone. So 2018-01-24T10:05:00 gives 2018-01-24 10:05, and 2018-01-24 gives itself.
        Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.CHINA).parse(date, new ParsePosition(0));
        if (d == null) d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date, new ParsePosition(0));
        return d == null ? changeDateType(date, DAY) : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
    }

    /** 凭证日期：yyyy年MM月dd日 */
    public static String chageDateThree(String date) {
        return changeDateType(date, "yyyy年MM月dd日");
    }

    /** 一周的第几天（星期日为1） */
    public static long getDateNumOfWeek(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** from 到 to 相差的天数 */
    public static long getDays(String from, String to) {
        // Divides the milliseconds between the two midnights by one day, truncated. For example,
        // 2018-01-24 to 2018-01-31 gives 7, and a later from gives a negative count.
        return (strToDate(to).getTime() - strToDate(from).getTime()) / (24 * 3600 * 1000L);
    }

    /** 星期几，如“星期一” */
    public static String getWeek(String date) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes WEEKS.
        return WEEKS[(int) getDateNumOfWeek(strToDate(date)) - 1];
    }

    /** date 所在周（周日开始）中星期 num（"0" 为周日，"1"~"6" 为周一到周六）的日期 yyyy-MM-dd */
    public static String getWeek(String date, String num) {
        Date d = strToDate(date);
        // The offset runs from the given day to the wanted one: for a Wednesday (4) and num 1 it
        // is 1 − 4 + 1 = −2, the Monday before.
        return addDate(d, Integer.parseInt(num) - (int) getDateNumOfWeek(d) + 1);
    }
}
