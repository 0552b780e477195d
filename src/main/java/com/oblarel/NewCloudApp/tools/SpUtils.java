/*
 * Wraps one private SharedPreferences file named "lemonacc" in static typed setters and getters.
 * Each setter opens its own editor, puts one value and commits it synchronously before returning.
 * Each getter returns the caller's default when the key is absent. remove and clear use the same
 * editor-and-commit path.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;

import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class SpUtils {
    /**
     * Taken from BaseApplication once, when the class first loads, and reused by every call.
     */
    private static Context mContext = BaseApplication.getApplication();

    private static SharedPreferences getSp() {
        // Every call uses the same file name, so all keys share one file, and MODE_PRIVATE keeps
        // that file to this app.
        return mContext.getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        SharedPreferences sp = getSp();
        return sp.edit();
    }

    /**
     * 存储字符串
     */
    public static void setString(String key, String str) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, str);
        // commit writes on the calling thread, and its boolean success result is ignored in every
        // setter here.
        editor.commit();
    }


    /**
     * 存储整型
     */
    public static void setInteger(String key, Integer i) {
        SharedPreferences.Editor editor = getEditor();
        // The Integer is unboxed here, so passing null throws NullPointerException.
        editor.putInt(key, i);
        editor.commit();
    }

    /**
     * 存为long
     */
    public static void setLong(String key, long l) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, l);
        editor.commit();
    }

    /**
     * 存储float
     */
    public static void setFloat(String key, float f) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat(key, f);
        editor.commit();
    }

    /**
     * 存储boolean值
     */
    public static void setBoolen(String key, boolean b) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, b);
        editor.commit();
    }

    /**
     * 存储set值
     */
    public static void setSet(String key, Set<String> set) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(key, set);
        editor.commit();
    }

    /**
     * 获得boolen值
     */
    public static boolean getBoolen(String key, boolean b) {
        // The default b is returned only when the key is missing. A key stored with another type
        // throws ClassCastException instead.
        return getSp().getBoolean(key, b);
    }

    /**
     * 获得字符串
     */
    public static String getString(String key, String str) {
        return getSp().getString(key, str);
    }

    /**
     * 获得整数值
     */
    public static int getInt(String key, int i) {
        return getSp().getInt(key, i);
    }

    /**
     * 获得long值
     */
    public static long getLong(String key, long l) {
        return getSp().getLong(key, l);
    }

    /**
     * 获得float值
     */
    public static float getFloat(String key, float f) {
        return getSp().getFloat(key, f);
    }


    /**
     * 获得set值
     */
    public static Set<String> getSet(String key, Set<String> set) {
        return getSp().getStringSet(key, set);
    }

    /**
     * 删除某一条数据
     */
    public static void remove(String key) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清空所有数据
     */
    public static void clear() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        // Removes every key in the shared file, not only the keys one caller wrote.
        editor.commit();
    }
}
