/*
 * Loads the user's message list from the server and shows it in a ListView, with an empty-state
 * text for no messages or a failed request. onCreate wires the views and starts loadData. A
 * successful response builds a MsgNotificationLvAdapter, which the scroll listener and finish()
 * then reach through the adapter field. That field stays null until a response succeeds, so both
 * guard against it, and leaving before the list arrives sets no result.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.MsgNotificationLvAdapter;
import com.oblarel.NewCloudApp.beans.MsgNotifications;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.GetList;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

/**
 * The message list. Rows (open, swipe to delete) are handled by MsgNotificationLvAdapter. On
 * leaving, the number of unread messages that were read or deleted goes back as "changNum", which
 * MineFragment subtracts from its badge.
 */
public class MsgNotificationActivity extends BaseActivity {
    private static final String TAG = "MsgNotificationActivity";
    /**
     * Lowercase hex digits; a character's index in this string is its value, used to turn the MAC
     * into a number.
     */
    private static final String C_CODES_STRING = "0123456789abcdef";
    private ListView lvMsg;
    private TextView tvEmpty;
    private MsgNotificationLvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notification);
        lvMsg = (ListView) findViewById(R.id.lv_msgnotification);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every scroll state change is passed on to the adapter; the adapter is null until the
        // list has loaded.
        lvMsg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapter != null) {
                    adapter.onScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadData();
    }

    private void loadData() {
        // AppUserId is the device MAC read as a hex number, as in MineFragment.
        String appUserId = null;
        String mac = Methods.getMac();
        if (mac != null && mac.length() > 0) {
            // Colons are dropped and the remaining digits are read as one base-16 number, with the
            // last character as the lowest digit. For "00:00:00:00:01:0a" the digits 00000000010a
            // give 1*256 + 0*16 + 10 = 266.
            char[] chars = mac.replaceAll(":", "").toCharArray();
            long sum = 0;
            for (int i = chars.length - 1; i >= 0; i--) {
                sum += C_CODES_STRING.indexOf(chars[i]) * Math.pow(16, chars.length - i - 1);
            }
            appUserId = String.valueOf(sum);
        }
        StringRequest request = new StringRequest(Config.MsgListUrl + appUserId);
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "loadData:" + response.get());
                List<MsgNotifications> list = JsonUtils.parseMsgNotification(response.get());
                adapter = new MsgNotificationLvAdapter(MsgNotificationActivity.this, list);
                lvMsg.setAdapter(adapter);
                // The empty text shows for a null or empty parse result, while the adapter is
                // still installed with that list.
                tvEmpty.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // On failure the empty-state text is replaced with a network error message, and no
                // adapter is created.
                tvEmpty.setText("网络故障,请稍后尝试");
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void finish() {
        // The result is set from the adapter's callback and only takes effect if that callback
        // runs before super.finish() below. With no adapter no result is set, so the caller
        // receives RESULT_CANCELED.
        if (adapter != null) {
            adapter.sendData(new GetList() {
                @Override
                public void getData(int changeNum) {
                    setResult(RESULT_OK, new Intent().putExtra("changNum", changeNum));
                }
            });
        }
        super.finish();
    }
}
