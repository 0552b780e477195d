/*
 * Lists the user's orders from the orders endpoint and opens a detail screen for a tapped order.
 * onCreate looks up the views and calls getData, which sends the authorized request and also
 * installs the back-button and item-click listeners, so each retry after a failure sets them
 * again, replacing the earlier ones. A successful response switches between the list and an
 * empty-state panel, and a failure turns the progress panel into a retry button. The item-click
 * handler picks its target screen from the product kind of the tapped order's first description
 * item.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.OrdersLvAdapter;
import com.oblarel.NewCloudApp.beans.Orders;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

public class MyOrdersActivity extends BaseActivity {


    private ListView lv;
    private ImageButton ibtn_back;
    /**
     * Set by each successful response and read by the item-click handler, whose positions match
     * because the adapter is built from this same list.
     */
    private List<Orders> list;
    private OrdersLvAdapter adapter;
    private TextView loadCurrent;
    private RelativeLayout noMessage;
    private RelativeLayout proBarLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_orders);
        lv = (ListView) findViewById(R.id.lv_myorders);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        proBarLine = (RelativeLayout) findViewById(R.id.proBarLine);
        loadCurrent = (TextView) findViewById(R.id.loadCurrent);
        noMessage = (RelativeLayout) findViewById(R.id.noMessage);
        getData();
    }

    public void getData() {
        SharedPreferences shared = getSharedPreferences("lemonacc", Activity.MODE_PRIVATE);
        // Token is rebuilt on every call, so a retry sends a freshly refreshed value; a missing
        // token_type gives a "null " prefix.
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        StringRequest request = new StringRequest(Config.MyOrdersUrl);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

                super.onSucceed(what, response);
                Logger.e("nmmmorders","onSucceed: "+response.get());

                list = JsonUtils.parseOrders(response.get());

                // A null or empty result hides the list, shows the empty-state panel and returns
                // without setting an adapter.
                if (list == null || list.size() == 0) {
                    lv.setVisibility(View.GONE);

                    noMessage.setVisibility(View.VISIBLE);

                    proBarLine.setVisibility(View.GONE);

                    return;
                } else {
                    lv.setVisibility(View.VISIBLE);

                    noMessage.setVisibility(View.GONE);
                    proBarLine.setVisibility(View.GONE);
                    adapter = new OrdersLvAdapter(MyOrdersActivity.this, list);
                    lv.setAdapter(adapter);


                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Visibility is left unchanged; the progress panel becomes a retry button that
                // calls getData again.
                loadCurrent.setText("网络错误，点击重新加载");
                proBarLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }
        });


        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no main screen exists, one is started before finishing so leaving lands on
                // the main screen.
                if (!BaseApplication.hasMainActivity) {
                    Intent intent = new Intent(MyOrdersActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the first description item of the tapped order is consulted, both for
                // choosing the screen and for the product id.
                Logger.d("nmmmvideo",""+list.get(position).getOrderDesItems().get(0).getProdKind());
                // A first item whose kind equals "1010" opens the recorded course screen with the
                // order number, product id and fromclass 1.
                if ("1010".equals(list.get(position).getOrderDesItems().get(0).getProdKind())) {
                    Intent intent = new Intent(MyOrdersActivity.this, RecordedVideoCourseActivity.class);
                    intent.putExtra("orderSn", list.get(position).getOrder().getOrderSn());
                    intent.putExtra("prodId", list.get(position).getOrderDesItems().get(0).getProdId());
                    intent.putExtra("fromclass", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyOrdersActivity.this, DetailActivity.class);
                    // The detail URL is the configured prefix, the order number, then
                    // "&productId=" and the product id, so order "A1" with product 7 gives the
                    // prefix plus "A1&productId=7".
                    intent.putExtra("url", Config.OrderCourseDetailUrl + list.get(position).getOrder().getOrderSn() + "&productId=" + list.get(position).getOrderDesItems().get(0).getProdId());
                    intent.putExtra("titlestyle", 3);
                    intent.putExtra("title", "订单详情");
                    intent.putExtra("fromclass", 1);
                    startActivity(intent);
                }


            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first; MainActivity is started afterwards only
        // when the application flag says none exists.
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(MyOrdersActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }
}
