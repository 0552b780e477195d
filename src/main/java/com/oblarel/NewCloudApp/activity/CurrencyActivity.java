/*
 * Lists currencies fetched from the server and lets the user open an editor for one of them or for
 * a new entry. Every server call sends an Authorization header built from the saved token_type and
 * a refreshed token. getQurrencyData replaces the list field and pushes it into the adapter. It
 * runs on creation, right after each add, update or delete request is queued, and whenever an
 * editor started from here returns. The adapter and the click handler share the list field, so
 * both see the latest fetch.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.CurrencyAdapter;
import com.oblarel.NewCloudApp.beans.CurrencyModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CurrencyActivity extends BaseActivity {


    private static final String TAG = "CurrencyActivity";
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.add)
    ImageView add;
    private View contentView;
    @Bind(R.id.listView)
    ListView listView;
    private CurrencyAdapter adapter;
    private List<CurrencyModel> list;
    /**
     * Opened in initView from the lemonacc preferences. The request methods read token_type from
     * it, so initView must run before any of them.
     */
    private SharedPreferences shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_currency, null);
        // Binds the @Bind fields from the view set by setContentView, so listView is ready before
        // initView uses it.
        ButterKnife.bind(this);
        initView(contentView);
        getQurrencyData();
    }

    private void initView(View contentView) {
        shared = getSharedPreferences("lemonacc",MODE_PRIVATE);
        // The adapter is built with the list field as it stands before any fetch; getQurrencyData
        // supplies the data later through updateRes.
        adapter=new CurrencyAdapter(this, list, R.layout.item_currency_layout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent it = new Intent(CurrencyActivity.this,EditCurrencyActivity.class);
                // Passes the tapped row's id, code, name and rate; the id goes under the key type,
                // the same key under which the add button sends -1.
                it.putExtra("type",list.get(position).getId());
                it.putExtra("code",list.get(position).getCode());
                it.putExtra("name",list.get(position).getName());
                it.putExtra("bate",list.get(position).getRateDecimal());
                // Tapping the entry with id 1 opens nothing.
                if(list.get(position).getId()!=1){
                    // Whatever request code and result come back, onActivityResult reloads the
                    // list.
                    startActivityForResult(it,1000);
                }

            }
        });
    }

    @OnClick({R.id.back, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                Intent it = new Intent(this,EditCurrencyActivity.class);
                // Sends -1 under type in place of a row id, with no code, name or rate extras.
                it.putExtra("type",-1);
                startActivityForResult(it,1000);
                break;
        }
    }

    public void showPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_currency_add_layout, null);
        TextView sure = (TextView) contentView.findViewById(R.id.sure);
        final PopupWindow popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the activity window to 60% opacity while the popup is open; the dismiss listener
        // restores it to 1.
        setBackgroundAlpha(0.6f);
        popupMenu.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });


        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends an update with fixed arguments; the popup is not dismissed
                // here.
                updateQurrencyData("2","USS","英镑","10.80000");
            }
        });

    }

    /**
     * 设置window的透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque).
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 更新币种数据
     */
    public void updateQurrencyData(String fcId,String ccy,String chnName,String rate) {
        StringRequest request = new StringRequest(Config.updateCurrency(fcId,ccy,chnName,rate), RequestMethod.POST);
        // Header value is token_type, a space, then the token from Methods.refreshToken.
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization",token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // The response is only logged; nothing on screen changes from it.
                Log.e(TAG, "updateQurrencyData: "+response.get() );
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
        // The reload is queued right after this request, not from its success callback, so it does
        // not wait for the update's result.
        getQurrencyData();
    }
    /**
     * 删除币种数据
     */
    public void deleteQurrencyData(String fcId) {
        StringRequest request = new StringRequest(Config.deleteCurrency(fcId), RequestMethod.POST);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization",token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "deleteQurrencyData: "+response.get() );
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
        // As with updates, the reload is queued without waiting for the delete's response.
        getQurrencyData();
    }
    /**
     * 添加币种数据
     */
    public void addQurrencyData(String ccy,String chnName,String rate) {
        StringRequest request = new StringRequest(Config.addCurrency(ccy,chnName,rate), RequestMethod.POST);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization",token);
        Log.e(TAG, "addQurrencyData: "+Config.addCurrency(ccy,chnName,rate) );
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "addQurrencyData: "+response.get() );
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
        // The reload is queued without waiting for the add's response.
        getQurrencyData();
    }
    /**
     * 请求币种数据
     */
    public void getQurrencyData() {
        StringRequest request = new StringRequest(Config.selectCurrency());
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization",token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: "+response.get() );

                try {
                    // Parsing into a JSONArray first makes a non-array body throw JSONException,
                    // which leaves list and the adapter unchanged.
                    JSONArray array = new JSONArray(response.get());
                    // Gson maps the array into CurrencyModel objects. The field is replaced, so
                    // later item clicks index into this new list.
                    list = new Gson().fromJson(array.toString(),new TypeToken<List<CurrencyModel>>(){}.getType());
                    adapter.updateRes(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any return from an editor, whatever the request code or result, including a
        // cancel.
        getQurrencyData();
    }
}
