/*
 * Lists entries fetched from the server, grouped by year with the newest first. initListView
 * creates an adapter over an empty list and starts getData, whose success callback parses the
 * "value" array and hands it to interpretingData. That method pads, sorts and groups the items
 * into finials, which the adapter then displays. The adapter reports row actions through
 * getPosition, which updates statuses in finials and refetches; returning from another activity
 * clears the list and refetches. finials is null until the first non-empty successful parse, and
 * getPosition and onActivityResult need it set.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.AccCheckoutAdapter;
import com.oblarel.NewCloudApp.beans.AccCheckOutFinial;
import com.oblarel.NewCloudApp.beans.AccCheckoutModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccCheckoutActivity extends BaseActivity implements AccCheckoutAdapter.ItemCheckOutIface {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.listView)
    ListView listView;

    private static final String TAG = "AccCheckoutActivity";

    /**
     * models is only the initial empty list handed to the adapter; later data reaches the adapter
     * through updateRes with finials.
     */
    private AccCheckoutAdapter adapter;
    private SharedPreferences shared = null;
    private List<AccCheckOutFinial> models;
    private List<AccCheckOutFinial> finials;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_checkout);
        ButterKnife.bind(this);
        initListView();


    }

    private void initListView() {
        // The "lemonacc" preferences file, opened with mode 0 (private), supplies the stored token
        // type for the Authorization header.
        shared = getSharedPreferences("lemonacc", 0);
        View headView = LayoutInflater.from(this).inflate(R.layout.headview_acc_checkout_layout, null);
        models = new ArrayList<>();
        // The header view is added before setAdapter, so it appears above the adapter's rows.
        listView.addHeaderView(headView);
        adapter = new AccCheckoutAdapter(this, models, R.layout.item_acc_checkout_layout);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        getData();
    }

    private void getData() {
        StringRequest request = new StringRequest(Config.AccCheckout());
        // The header value is the stored token type, a space, then whatever Methods.refreshToken
        // returns.
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);

        request.addHeader("Authorization",token);
        Log.e(TAG, "getData: "+Config.AccCheckout());
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);

                try {
                    Log.e(TAG, "onSucceed: "+response.get() );
                    JSONObject object = new JSONObject(response.get());
                    // Only the "value" array is read; Gson maps each element to a ValueBean, and
                    // the TypeToken keeps the generic list type.
                    JSONArray jsonArray = object.getJSONArray("value");
                    List<AccCheckoutModel.ValueBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<AccCheckoutModel.ValueBean>>() {
                    }.getType());

                    //解析数据
                    interpretingData(list);

                } catch (JSONException e) {
                    // A malformed body or a missing "value" key ends here, and the list and
                    // adapter stay as they were.
                    e.printStackTrace();
                    Log.e(TAG, "onSucceed: " + e);
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Log.e(TAG, "onFailed: ");
            }
        });


    }

    private void interpretingData(List<AccCheckoutModel.ValueBean> list) {
        // Null and empty lists return early, which also guards the get(0) and get(size - 1) calls
        // below.
        if (null == list) {
            return;
        }
        if (list.size() == 0) {
            return;
        }

        Log.e(TAG, "interpretingData: " + list.get(0).getSN());
        Log.e(TAG, "interpretingData: " + list.get(list.size() - 1).getSN());
        for (int i = 0; i < list.size(); i++) {
            // TSN keeps the unpadded SN before the padding below changes it.
            list.get(i).setTSN(list.get(i).getSN());
            // Single-digit numbers get a leading zero, e.g. "3" becomes "03" while TSN stays "3";
            // parseInt still reads "03" as 3 in the comparator.
            if (Integer.parseInt(list.get(i).getSN()) <= 9) {
                list.get(i).setSN("0" + list.get(i).getSN());
            }
        }
        //对SN进行排序
        Collections.sort(list, new Comparator<AccCheckoutModel.ValueBean>() {
            @Override
            public int compare(AccCheckoutModel.ValueBean lhs, AccCheckoutModel.ValueBean rhs) {
                // Sorts by year descending, then by SN descending within a year; for two items of
                // one year with SN 12 and 3, the 12 comes first.
                int a = (rhs.getYear() - lhs.getYear());//对年份排序
                if (a == 0) {
                    a = (Integer.parseInt(rhs.getSN()) - Integer.parseInt(lhs.getSN()));
                }//对SN进行排序
                return a;

            }
        });
        Log.e(TAG, "interpretingData: " + list.get(0).getSN() + " " + list.get(list.size() - 1).getSN());
        List<AccCheckoutModel.ValueBean> beans = new ArrayList<>();
        int i = 0;
        int YearS = list.get(0).getYear();
        finials = new ArrayList<>();
        // Walks the sorted list, collecting items while the year matches and closing a group each
        // time the year changes; the group still open when the loop ends is not added here. With
        // years A, A, B and A above B, one group for A is added and B's item is left in beans.
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).getYear() == YearS) {
                beans.add(list.get(i));
            } else {
                AccCheckOutFinial finial = new AccCheckOutFinial();
                finial.setYear(YearS + "");
                finial.setValueBeans(beans);
                finials.add(finial);
                beans = new ArrayList<>();
                beans.add(list.get(i));
                YearS = list.get(i).getYear();
            }
        }
        // A second pass over the whole list rebuilds the last year's group, which also covers the
        // case where every item shares one year and the loop above added nothing.
        int Year = list.get(list.size() - 1).getYear();
        AccCheckOutFinial abs = new AccCheckOutFinial();
        List<AccCheckoutModel.ValueBean> valueBeans = new ArrayList<>();
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).getYear() == Year) {
                valueBeans.add(list.get(i));
                abs.setYear(Year + "");
                abs.setValueBeans(valueBeans);
            }
        }
        finials.add(abs);
        // The adapter receives finials, not models, as its data.
        adapter.updateRes(finials);
        Log.e(TAG, "interpretingData: " + finials.size());
    }


    /**
     * Bound to the back button through the binder's debounced listener.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void getPosition(int PID, String state) {

        // Every entry with the matching PID in every year group gets the new status; a state other
        // than "checkOut" or "changeOut" leaves the statuses unchanged.
        for (int x = 0; x < finials.size(); x++) {
            for (int i = 0; i < finials.get(x).getValueBeans().size(); i++) {
                if (finials.get(x).getValueBeans().get(i).getPID() == PID) {
                    switch (state) {
                        case "checkOut":
                            finials.get(x).getValueBeans().get(i).setStatus("CheckOut");
                            break;
                        case "changeOut":
                            finials.get(x).getValueBeans().get(i).setStatus("ChangeOut");
                            break;
                    }
                }
            }
        }
        // getData starts an asynchronous refetch whose result rebuilds finials later, while
        // updateRes right after shows the locally edited statuses at once.
        getData();
        adapter.updateRes(finials);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code: the list is emptied on screen before the refetch
        // fills it again.
        finials.clear();
        adapter.updateRes(finials);
        getData();
    }
}
