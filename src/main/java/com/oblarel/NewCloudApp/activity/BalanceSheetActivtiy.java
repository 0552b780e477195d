/*
 * Loads the period list once in onCreate, then requests the sheet for one period and hands its
 * rows to BSAdapter. The period list is kept in the dates field, which the picker dialog indexes
 * into. Each loaded sheet also sets the period label, so the label names the data shown. Requests
 * use what 0 for the periods and 1 for the sheet.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.BSAdapter;
import com.oblarel.NewCloudApp.beans.ABSDate;
import com.oblarel.NewCloudApp.beans.BSModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

/**
 * Balance sheet (资产负债表) of the current account set. The periods come from the period picker
 * endpoint (element 0 is the current one); tapping the period picks another one.
 */
public class BalanceSheetActivtiy extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BalanceSheetActivtiy";
    private TextView tvTime;
    private BSAdapter adapter;
    /**
     * Null until the period request parses; the picker does nothing while it is null or empty.
     */
    private List<ABSDate> dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_sheet_activtiy);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ListView listView = (ListView) findViewById(R.id.listView);
        // Starts with no rows; updateRes fills it once a sheet arrives.
        adapter = new BSAdapter(this, null, R.layout.item_bs_layout);
        listView.setAdapter(adapter);
        tvTime.setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        getDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_time:
                if (dates == null || dates.size() == 0) {
                    return;
                }
                // Items are built in list order, so the dialog's which index points at the same
                // ABSDate.
                String[] items = new String[dates.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = dates.get(i).getValue();
                }
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getData(dates.get(which));
                    }
                }).show();
                break;
        }
    }

    private void getDate() {
        StringRequest request = new StringRequest(Config.ABS_DATE, RequestMethod.POST);
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    // If parsing throws, dates keeps its previous value (null on the first load)
                    // and no sheet is requested.
                    dates = new Gson().fromJson(response.get(), new TypeToken<List<ABSDate>>() {
                    }.getType());
                } catch (Exception e) {
                    Logger.e(TAG, "getDate", e);
                }
                if (dates != null && dates.size() > 0) {
                    // Only the first period loads by itself; any other period loads only through
                    // the dialog.
                    getData(dates.get(0));
                }
            }
        });
    }

    private void getData(final ABSDate date) {
        // The key goes into the address that Config builds; no method is passed, so the request
        // uses the library's default.
        StringRequest request = new StringRequest(Config.BalanceSheet(date.getKey(), false));
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "getData:" + response.get());
                try {
                    BSModel model = JsonUtils.toBean(response.get(), BSModel.class);
                    if (model != null) {
                        adapter.updateRes(model.getValue());
                        // The label changes only after the rows were replaced, so a failed or
                        // empty response leaves the previous period and its rows shown together.
                        tvTime.setText(date.getValue());
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the screen keeps what it already showed.
                    Logger.e(TAG, "getData", e);
                }
            }
        });
    }
}
