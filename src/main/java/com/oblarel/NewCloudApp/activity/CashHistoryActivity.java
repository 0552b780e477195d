/*
 * Fetches a single page of cash-prize history when the screen opens and shows it in a list, or
 * shows an empty-state image when no rows come back. initView opens the "lemonacc" preferences
 * before getHistory reads the token type from them. getHistory sends a POST to
 * Config.cashPrizesList with an Authorization header and a JSON body from getSubmitRwardOrder. The
 * listener parses the nested data.data array with Gson into DataBean rows for
 * CashPrizesHistoryAdapter and switches between the list and the empty image.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.CashPrizesHistoryAdapter;
import com.oblarel.NewCloudApp.beans.CashPrizesHistory;
import com.oblarel.NewCloudApp.beans.PostCashHistory;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashHistoryActivity extends BaseActivity {

    private static final String TAG = "zc-" + CashHistoryActivity.class.getSimpleName();
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.no_message)
    ImageView noMessage;

    /**
     * Assigned in initView. It must be set before getHistory reads token_type from it.
     */
    private SharedPreferences shared = null;
    private List<CashPrizesHistory> list;
    private CashPrizesHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_history);
        ButterKnife.bind(this);

        initView();

    }


    private void initView() {
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        getHistory();
    }

    /**
     * Request body for page 1 with 99 entries, matching the values in the URL, stamped with
     * DateUtil.getTime.
     */
    public PostCashHistory getSubmitRwardOrder() {

        PostCashHistory vo = new PostCashHistory();
        vo.setPageCount(99);
        vo.setPageIndex(1);
        vo.setTime((DateUtil.getTime()));
        return vo;
    }

    /**
     * 获取历史记录数据
     */
    private void getHistory() {

        // Only this one page of 99 entries is ever requested; no further pages are loaded.
        String url = Config.cashPrizesList(1, 99, DateUtil.getStringDate());

        String token_type = shared.getString("token_type", null);
        String refresh = Methods.refreshToken(this);
        // The header value is the token type, a space, then the token. For example, "Bearer" and
        // "abc" give "Bearer abc".
        String token = token_type + " " + refresh;


        StringRequest stringRequest = new StringRequest(url, RequestMethod.POST);
        stringRequest.addHeader("Authorization", token);
        // The same paging values also go in the JSON body, serialized by JsonUtils.
        stringRequest.setDefineRequestBodyForJson(JsonUtils.toString(getSubmitRwardOrder()));


        CallServer.getInstance().request(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);


                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    Log.e(TAG, "onSucceed: "+response.get());
                    // The cast requires "code" to be a JSON integer.
                    Integer code = (Integer) jsonObject.get("code");
                    // Responses with any other code leave the views exactly as the layout shows
                    // them.
                    if (code == 1000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Log.e("zc", "one");
                        // The rows sit in a second "data" array nested inside the top-level "data"
                        // object.
                        JSONArray dataArr = data.getJSONArray("data");
                        if (dataArr != null) {
                            Log.e("zc", "two");

                            List<CashPrizesHistory.DataBeanX.DataBean> models = new Gson().fromJson(dataArr.toString(), new TypeToken<List<CashPrizesHistory.DataBeanX.DataBean>>() {
                            }.getType());

                            if (models != null && models.size() != 0) {
                                Log.e("zc", "three");

                                // Each successful load creates a fresh adapter using the
                                // item_cash_history_with_ad row layout.
                                adapter = new CashPrizesHistoryAdapter(CashHistoryActivity.this, models,R.layout.item_cash_history_with_ad);
                                listView.setAdapter(adapter);

                                adapter.notifyDataSetChanged();
                                noMessage.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);

                            } else {
                                Log.e("zc", "four");

                                // An empty or null parse result swaps the list for the empty-state
                                // image.
                                noMessage.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                        } else {
                            Log.e("zc", "five");

                            noMessage.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A network failure is only logged, and the screen offers no retry.
                Log.e("CashPrizesActivity", "fail");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });


    }

    private void getData() {


    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
