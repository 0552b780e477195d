/*
 * Turns real-time push tasks into a one-off dialog on whatever activity is visible. Tasks reach
 * pushDialog from the server poll in getCurrPush or from the receiver. pushDialog, checkState and
 * the handler share three pieces of state: mCurrPush, the HasMsg flag and mHandler. No dialog is
 * shown within delayTime of the stored launch time, and a push that arrives while the app is in
 * the background is held until checkState runs. showDialog records the taskId in SpUtils so each
 * task is shown at most once, and each button press is reported back through handleResult.
 */
package com.oblarel.NewCloudApp.push;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.CurrPush;
import com.oblarel.NewCloudApp.beans.CurrPushInfo;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public class PushUtil {

    private static String TAG = "PushUtil";

    /**
     * Set when a push is held because the app was in the background. checkState only acts while
     * this is true.
     */
    private static boolean HasMsg = false;
    /**
     * The latest push waiting to be shown. It is never cleared after showing; the stored taskId
     * check in showDialog keeps it from being shown twice.
     */
    private static CurrPush mCurrPush;

    /**
     * Quiet period after launch. Example: launch stored at 1,000,000 ms and a push at 1,020,000 ms
     * gives a delayed message in 1,000,000 + 60,000 − 1,020,000 = 40,000 ms.
     */
    private static int delayTime = 60 * 1000;
    /**
     * The handler ignores msg.what and only looks at mCurrPush, so this value is a label.
     */
    private static int SHOWDIALOG = 1;
    /**
     * Created in the static initializer without a Looper argument, so it binds to the looper of
     * the thread that first loads this class, and delayed messages run on that thread. When a
     * message fires, the foreground state is checked again: the push is shown if the app is in
     * front, otherwise HasMsg is set so checkState can retry.
     */
    private static Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Logger.i(TAG, "handleMessage");
            if (mCurrPush != null) {
                if (BaseApplication.inForeground()) {
                    showDialog(mCurrPush);
                    HasMsg = false;
                } else {
                    HasMsg = true;
                }
            }
            return false;
        }
    });

    /**
     * Polls the server for the current push task. A task is forwarded only when the response code
     * is 200, the payload code is 1000 and its taskId differs from the last one shown. Parse
     * errors, including a null data object, are caught and logged.
     */
    public static void getCurrPush() {
        StringRequest stringRequest = new StringRequest(Config.CurrPushTask);

        CallServer.getInstance().request(0, stringRequest, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (response.responseCode() == 200) {
                    String res = response.get();
                    Logger.i(TAG, "getCurrPush#onSucceed:" + res);

                    try {
                        CurrPushInfo currPushInfo = JsonUtils.toBean(response.get(), CurrPushInfo.class);
                        int code = currPushInfo.code;
                        if (code == 1000) {
                            String taskId = currPushInfo.data.taskId;
                            String lastTaskId = SpUtils.getString(Constants.LastCurrPush, "");
                            // Early filter only; showDialog repeats this check just before
                            // showing.
                            if (!taskId.equals(lastTaskId)) {
                                Logger.i(TAG, "getCurrPush#pushDialog");
                                pushDialog(currPushInfo.data);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "解析实时推送数据失败", e);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "getCurrPush#onFailed:" + response.get());
            }
        });
    }


    /**
     * 启动未满delayTime时延迟弹窗，应用不在前台时暂存推送
     *
     * @param currPush
     */
    public static void pushDialog(CurrPush currPush) {
        // With no stored launch time, the default is "now", so the condition below fails and the
        // push is delayed by the full 60,000 ms.
        long launchTime = SpUtils.getLong(Constants.launchTime, System.currentTimeMillis());
        long cureentTime = System.currentTimeMillis();
        if (cureentTime >= launchTime + delayTime) {
            Logger.i(TAG, "pushDialog#inForeground:" + BaseApplication.inForeground());
            if (BaseApplication.inForeground()) {
                showDialog(currPush);
                HasMsg = false;
            } else {
                HasMsg = true;
                mCurrPush = currPush;
            }
        } else {
            Logger.i(TAG, "sendEmptyMessageDelayed");
            // The delayed path stores the push without setting HasMsg; handleMessage sets that
            // flag if the app is in the background when the delay expires.
            mCurrPush = currPush;
            mHandler.sendEmptyMessageDelayed(SHOWDIALOG, launchTime + delayTime - cureentTime);
        }
    }

    //回到前台时显示暂存的推送
    public static void checkState() {
        // Nothing happens unless a held push exists. Inside the launch window the remaining delay
        // is posted again. Otherwise the push is posted after 2 s if the app is in front, and the
        // handler checks the foreground state once more when it fires.
        Logger.i(TAG, "checkState");
        if (HasMsg) {
            if (mCurrPush != null) {
                Logger.i(TAG, "checkState#pushDialog");
                long launchTime = SpUtils.getLong(Constants.launchTime, System.currentTimeMillis());
                long cureentTime = System.currentTimeMillis();
                if (cureentTime >= launchTime + delayTime) {
                    Logger.i(TAG, "pushDialog#inForeground:" + BaseApplication.inForeground());
                    if (BaseApplication.inForeground()) {
                        mHandler.sendEmptyMessageDelayed(SHOWDIALOG, 2 * 1000);
                        HasMsg = false;
                    } else {
                        HasMsg = true;
                    }
                } else {
                    Logger.i(TAG, "checkState#sendEmptyMessageDelayed");
                    // HasMsg stays true here; handleMessage clears it only when it actually shows
                    // the dialog.
                    mHandler.sendEmptyMessageDelayed(SHOWDIALOG, launchTime + delayTime - cureentTime);
                }
            }
        }
    }


    /**
     * Builds and shows the non-cancelable push dialog on the activity found by getCurrActivity. It
     * returns quietly when no unpaused activity is found, and any other failure is caught and
     * logged.
     */
    private static void showDialog(final CurrPush currPush) {
        try {
            Logger.i(TAG, "showDialog");
            Activity currActivity = getCurrActivity();
            if (currActivity == null) {
                Logger.i(TAG, "showDialog:activity == null");
                return;
            }

            final Activity activity = currActivity;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ScreenDialogStyle);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_curr_push, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_pub_dialog_content);
            tv_content.setText(currPush.title);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_pub_dialog_ok);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_pub_dialog_cancle);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm reports click = 1 and then opens the push link. Cancel reports click
                    // = 0 and only closes the dialog.
                    handleResult(activity, currPush.taskId, 1);
                    alertDialog.dismiss();
                    CommonUtils.dispatchPushAction(activity, currPush.link);
                }
            });

            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    handleResult(activity, currPush.taskId, 0);
                }
            });

            String lastCurrPush = SpUtils.getString(Constants.LastCurrPush, "");
            if (currPush.taskId.equals(lastCurrPush)) {
                Logger.i(TAG, "taskId has show");
            } else {
                // The taskId is saved before show(), so a task is not offered again even if
                // showing fails after this point.
                SpUtils.setString(Constants.LastCurrPush, currPush.taskId);
                alertDialog.show();
                // Dims the host window to 0.7 while the dialog is open; the dismiss listener
                // restores it to 1.0.
                CommonUtils.setBackgroundAlpha(activity, 0.7f);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CommonUtils.setBackgroundAlpha(activity, 1.0f);
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "实时推送弹窗失败", e);
        }

    }


    /**
     * Posts a JSON body with deviceType 2, the click result, the taskId and the device IP. The
     * reply is only logged and nothing is retried. The log messages reuse the getCurrPush prefix.
     */
    private static void handleResult(final Activity activity, final String taskId, final int result) {
        StringRequest stringRequest = new StringRequest(Config.CurrPushResult, RequestMethod.POST);
        CurrPush currPush = new CurrPush();
        currPush.deviceType = 2;
        currPush.click = result;
        currPush.taskId = taskId;
        currPush.ip = Methods.getIPAddress(activity);
        Logger.i(TAG, "Ip:" + Methods.getIPAddress(activity));
        String json = JsonUtils.toString(currPush);
        Logger.i(TAG, "currPush:" + json);
        stringRequest.setDefineRequestBodyForJson(json);

        CallServer.getInstance().request(0, stringRequest, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "getCurrPush#onSucceed:" + response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "getCurrPush#onFailed:" + response.get());
            }
        });
    }

    /**
     * Reads ActivityThread's hidden mActivities map through reflection and walks each record's
     * paused and activity fields. The result depends on the map's iteration order. A reflection
     * failure, such as a field that does not exist on the running platform, is logged and gives
     * null.
     */
    public static Activity getCurrActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            Iterator iterator = activities.values().iterator();
            // 返回第一个未处于paused状态的Activity
            while (iterator.hasNext()) {
                Object activityRecord = iterator.next();
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "获取栈顶Activity失败", e);
        }
        return null;
    }

}
