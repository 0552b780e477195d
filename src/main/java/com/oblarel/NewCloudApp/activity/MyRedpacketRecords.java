/*
 * Fetches the user's red packet history with the stored token and lists each record with
 * RedPacketRecordAdapter. onCreate wires the views and calls loadData once. The response callback
 * parses the JSON, installs the adapter and toggles the empty-state text, while a failed request
 * only shows a network error message.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.RedPacketRecordAdapter;
import com.oblarel.NewCloudApp.beans.RedPacketCodes;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Red packet records (红包记录) from MyRedpacketsActivity: the "redPackets" list of the red packet
 * history, shown with RedPacketRecordAdapter.
 */
public class MyRedpacketRecords extends BaseActivity {
    private static final String TAG = "MyRedpacketRecords";
    private ListView listView;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_redpacket_records);
        listView = (ListView) findViewById(R.id.listView);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        StringRequest request = new StringRequest(Config.RedPacketRecords);
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "loadData:" + response.get());
                // Stays null unless the response has code 1000 and the data.redPackets array
                // parses, so any other code or a malformed body ends in the empty state.
                List<RedPacketCodes.DataBean.RedPacketsBean> list = null;
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.optInt("code") == 1000) {
                        // getJSONObject and getJSONArray throw when "data" or "redPackets" is
                        // missing; that lands in the catch below and leaves the list null.
                        JSONArray array = object.getJSONObject("data").getJSONArray("redPackets");
                        // Gson maps the array's JSON text onto the bean list; the anonymous
                        // TypeToken subclass keeps the generic element type, which a plain class
                        // literal would lose.
                        list = new Gson().fromJson(array.toString(), new TypeToken<List<RedPacketCodes.DataBean.RedPacketsBean>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "loadData", e);
                }
                // The adapter is installed whatever the parse gave, and the empty text's
                // visibility decides what the user sees.
                listView.setAdapter(new RedPacketRecordAdapter(MyRedpacketRecords.this, list, R.layout.item_redpacket_record));
                tvEmpty.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                tvEmpty.setText("网络故障,请稍后尝试");
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }
}
