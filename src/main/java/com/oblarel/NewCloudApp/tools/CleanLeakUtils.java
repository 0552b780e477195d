/*
 * Clears references that system objects keep to a destroyed screen, each by reflection on hidden
 * fields. Every lookup sits in a try/catch on Throwable, so a field or class that is absent on a
 * device only logs at info level and the method returns normally.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 界面销毁时清除系统类对它的引用，避免内存泄漏（反射，字段不存在时忽略）。
 */
public class CleanLeakUtils {

    private static final String TAG = "CleanLeakUtils";

    /** InputMethodManager 持有的 View 属于 destContext 时置空 */
    public static void fixInputMethodManagerLeak(Context destContext) {
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Each field is tried on its own, so one missing name doesn't skip the rest.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object view = f.get(imm);
                // Only views of this context are nulled; a view belonging to another screen is
                // left in place.
                if (view instanceof View && ((View) view).getContext() == destContext) {
                    f.set(imm, null);
                }
            } catch (Throwable e) {
                Logger.i(TAG, "fixInputMethodManagerLeak " + name, e);
            }
        }
    }

    /** 华为 GestureBoostManager 持有的 Context */
    public static void fixHuaWeiMemoryLeak(Activity activity) {
        try {
            Class<?> cls = Class.forName("android.gestureboost.GestureBoostManager");
            Field instanceField = cls.getDeclaredField("sGestureBoostManager");
            instanceField.setAccessible(true);
            Object manager = instanceField.get(null);
            Field contextField = cls.getDeclaredField("mContext");
            contextField.setAccessible(true);
            // Cleared only when the singleton exists and holds this very activity.
            if (manager != null && contextField.get(manager) == activity) {
                contextField.set(manager, null);
            }
        } catch (Throwable e) {
            Logger.i(TAG, "fixHuaWeiMemoryLeak", e);
        }
    }

    /** TextLine 的静态缓存 */
    public static void fixTextLineCacheLeak() {
        try {
            Field f = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            f.setAccessible(true);
            Object cached = f.get(null);
            if (cached instanceof Object[]) {
                Object[] array = (Object[]) cached;
                // Locks the cached array itself while nulling its slots, so the clearing doesn't
                // interleave with other code that locks the same array.
                synchronized (cached) {
                    for (int i = 0; i < array.length; i++) {
                        array[i] = null;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.i(TAG, "fixTextLineCacheLeak", e);
        }
    }
}
