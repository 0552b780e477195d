/*
 * Handles JPush broadcasts by intent action. Registration and plain notification arrivals are only
 * logged. A custom message is parsed into a CurrPush and passed to PushUtil.pushDialog, which
 * decides whether to show it now, later, or hold it until the app is back in front. A tapped
 * notification reads its JSON extra and either opens MsgNotificationActivity or hands the link to
 * CommonUtils.dispatchPushAction.
 */
package com.oblarel.NewCloudApp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblarel.NewCloudApp.activity.MsgNotificationActivity;
import com.oblarel.NewCloudApp.beans.CurrPush;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;

import org.json.JSONObject;

public class JgPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JgPushReceiver";

    /**
     * Reassigned on each tapped notification that has no url; it is only used inside that branch.
     */
    Intent activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.i(TAG, "onReceive");
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Logger.i(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // The raw custom message is the JSON payload for CurrPush. This branch has no try
            // block, so an exception thrown while reading the bundle is not caught here.
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            Logger.i(TAG, "#接受到自定义消息:" + message);
            CurrPush currPush = JsonUtils.toBean(message, CurrPush.class);
            PushUtil.pushDialog(currPush);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.i(TAG, "接受到通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.i(TAG, "用户点击打开了通知");
            try {
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                JSONObject json = new JSONObject(extra);
                // This checks for a "url" key. Without that key it
                // opens the message list, and a null or malformed extra throws and is logged
                // below.
                if (!json.has("url")) {
                    activity = new Intent(context, MsgNotificationActivity.class);
                    // NEW_TASK is needed because a receiver's context is not an Activity.
                    // CLEAR_TOP brings an existing message list instance forward and drops the
                    // screens above it.
                    activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(activity);
                } else {
                    String url = json.getString("url");
                    CommonUtils.dispatchPushAction(context, url);
                }
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
        }

    }

}
