/*
 * Shows a pull-to-refresh list of cash prizes loaded from the server, checked against a coin
 * balance passed in by the starting intent. onCreate binds the views and runs init, which reads
 * the balance and stored preferences, enables refreshing and makes the first request. Every
 * request asks for the same first page. A reply with code 1000 replaces the adapter with a new one
 * built from the returned items and the current balance. A result with request code 101 moves the
 * exchanged amount from the balance into a running total, updates the adapter and may show a
 * success dialog. It then returns that total to the caller.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.CashPrizesAdapter;
import com.oblarel.NewCloudApp.beans.CashPrizesModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.LemonHeaderLayout;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashPrizesActivity extends BaseActivity {
    /**
     * Log tag, e.g. "zc-CashPrizesActivity".
     */
    private static final String TAG = "zc-" + CashPrizesActivity.class.getSimpleName();
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.PullToRefreshListView)
    PullToRefreshListView PullToRefreshListView;
    @Bind(R.id.cashHistory)
    TextView cashHistory;

    private List<CashPrizesModel.DataBeanX.DataBean> models;
    private CashPrizesAdapter adapter;
    private SharedPreferences shared = null;
    private Intent dataCash;
    /**
     * Sum of every coinNum received in results with request code 101 while this screen lives; sent
     * back as the result extra.
     */
    private double coin = 0.00;
    /**
     * Starts from the "money" extra and drops by each exchanged amount; handed to each new adapter
     * and pushed to it through setData.
     */
    private double allCoinNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_prizes);
        ButterKnife.bind(this);
        init();
    }

    @SuppressWarnings("all")
    private void init() {
        Intent intent = getIntent();
        // Falls back to 0.00 when the intent has no "money" extra.
        allCoinNum = intent.getDoubleExtra("money",0.00);
        // Same preference file ChangePhoneActivity reads; supplies token_type for the
        // Authorization header.
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        // BOTH enables pull-down and pull-up, and both gestures run the same getData call.
        PullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        PullToRefreshListView.setHeaderLayout(new LemonHeaderLayout(this));
        PullToRefreshListView.setFooterLayout(new LemonHeaderLayout(this));
        PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        PullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        PullToRefreshListView.setAdapter(adapter);
        // Initial load; the list fills only when the asynchronous response arrives.
        getData();
    }

    /**
     * 获取礼品列表
     */
    private void getData() {
        // Each call requests the first page with 10 items per page.
        int page = 1;
        int pageSize = 10;
        String url = Config.cashPrizesList(page, pageSize, DateUtil.getStringDate());
        // Header value is the stored token type and a refreshed token joined by one space.
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        Log.e(TAG, "getData: " + url);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                /* 解析响应的json数据 更新页面 */
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    Log.e(TAG, "onSucceed: " + response.get());
                    int code = (int) jsonObject.get("code");
                    // 1000 is the only code treated as success; any other code leaves the current
                    // list as it is.
                    if (code == 1000) {
                        // Items sit under data.data; if either key is missing getJSONObject or
                        // getJSONArray throws JSONException, which is caught below, and the list
                        // is unchanged.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type so Gson maps each array
                            // element to a DataBean.
                            List<CashPrizesModel.DataBeanX.DataBean> models = gson.fromJson(jsonArray.toString(), new TypeToken<List<CashPrizesModel.DataBeanX.DataBean>>() {
                            }.getType());
                            if (models != null) {
                                // Each success builds a fresh adapter instead of updating the old
                                // one, so the field refers to the latest list and balance.
                                adapter = new CashPrizesAdapter(CashPrizesActivity.this, models, R.layout.item_cash_prizes_layout,allCoinNum);
                                PullToRefreshListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Failure is only logged; the list keeps what it showed before.
                Log.e("CashPrizesActivity", "fail");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // onFinish runs after success or failure, so the refresh indicator is always
                // dismissed.
                PullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Back closes the screen; cashHistory opens CashHistoryActivity without expecting a result.
     */
    @OnClick({R.id.back, R.id.cashHistory})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cashHistory:
                Intent it = new Intent(CashPrizesActivity.this, CashHistoryActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 with a data intent is handled; resultCode is not checked.
        if (requestCode == 101 && data != null) {
            Log.e(TAG, "onActivityResult: _cashPrize" + data.getDoubleExtra("coinNum", 0.00));
            Intent it = new Intent();
            // Example: balance 50.0, then results of 10.0 and 5.0 give coin 15.0 and allCoinNum
            // 35.0.
            coin += data.getDoubleExtra("coinNum", 0.00);
            allCoinNum -= data.getDoubleExtra("coinNum", 0.00);
            adapter.setData(allCoinNum);
            it.putExtra("coinNum", coin);
            // Type 1 shows an image dialog, type 2 a layout dialog whose OK button dismisses it,
            // and any other type shows nothing.
            if (data.getIntExtra("type", -1) == 1){
                CommenDialog util = new CommenDialog(R.drawable.duihuan_success,CashPrizesActivity.this);
                Dialog dialog = util.getDialog();
                dialog.show();
            }
            if (data.getIntExtra("type", -1) == 2) {
                CommenDialog util = new CommenDialog(this, R.layout.dialog_cash_success);
                final Dialog dialog = util.getDialog();
                util.getView(R.id.tv_pub_dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            // Result code 1003 carries the cumulative total, so the caller gets every amount
            // exchanged on this screen, not just the latest one.
            setResult(1003, it);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
