/*
 * Sets up process-wide state at startup: it stores itself as a static instance, initialises the
 * HTTP library, records the launch time in preferences and registers activity callbacks. The
 * callbacks count started activities, so inForeground is true while any activity is started, run a
 * push-state check on each move to the foreground, and clear hasMainActivity when a MainActivity
 * is destroyed. The remaining fields are plain shared values with no logic here.
 */
package com.oblarel.NewCloudApp.jiuwei117478;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.push.PushUtil;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.yanzhenjie.nohttp.NoHttp;

/**
 * 全局Application：保存应用级状态，初始化NoHttp，并跟踪前台状态。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    /** 已启动（可见）的Activity数量 */
    private static int startedCount;

    public static boolean hasMainActivity;
    public static String imei;
    public static String signDate;
    public static boolean isRegisterSuccess;
    public static boolean isGetReadTask;

    public boolean hasSign;
    /** 首页悬浮红包，关闭后本次运行不再显示 */
    public boolean isShowRedPacket = true;
    /** 当前账套id */
    public int currentASID;
    public String timeText;
    public int currentASStartTime;
    public int currentASEndTime;
    /** 阅读任务获得的金币数 */
    public int getReadTaskCoinNum;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getApplication() {
        return instance;
    }

    public static boolean inForeground() {
        return startedCount > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NoHttp.initialize(this);
        SpUtils.setLong(Constants.launchTime, System.currentTimeMillis());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 回到前台时显示暂存的推送
                if (startedCount++ == 0) {
                    PushUtil.checkState();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Paired with the increment in onActivityStarted so the count tracks how many
                // activities are currently started.
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    hasMainActivity = false;
                }
            }
        });
    }
}
