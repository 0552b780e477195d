/*
 * Shows the user's auxiliary accounting categories in a list fetched from the server, lets the
 * user add a category through a popup, and opens AssistingSecondActivity for a tapped row. Every
 * request sends the same Authorization header, built from token_type in the lemonacc preferences
 * and the token from Methods.refreshToken. Each request runs through CallServer, whose callbacks
 * update list and the adapter. Adding a category posts the name and then reloads the whole list.
 * Tapping the cash category first asks the server whether it may be changed and forwards that
 * answer as the assistingBoolean extra; other rows open directly.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.AssistingAccountAdapter;
import com.oblarel.NewCloudApp.beans.AssistingAccountModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DataCleanManager;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AssistingAccountingActivity extends BaseActivity {

    private static final String TAG = "AssistingActivity";
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.add)
    ImageView add;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * Null until getAssistingData succeeds. Each success replaces it with a newly parsed list, and
     * row taps index into whichever list was parsed last.
     */
    private List<AssistingAccountModel> list;
    private AssistingAccountAdapter adapter;
    /**
     * True while the cash-category check is in flight. It is set before the request and cleared in
     * both callbacks, so repeated taps on that row send one request and open one screen.
     */
    private boolean isOK;
    private SharedPreferences shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assisting_accounting);
        // Binding must come before initView, which uses listView.
        ButterKnife.bind(this);

        initView();
        // The cache-size lookup is only logged; catching its exception keeps it from aborting
        // onCreate.
        try {
            Log.e(TAG, "AssistingActivity: " + DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        // The adapter starts with the still-null list and receives rows later through updateRes.
        adapter = new AssistingAccountAdapter(this, list, R.layout.item_assisting_account_layout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(AssistingAccountingActivity.this, AssistingSecondActivity.class);
                it.putExtra("ASID", list.get(position).getASID());
                it.putExtra("AATypeId", list.get(position).getAATypeId());
                it.putExtra("name", list.get(position).getAATypeName());
                // Only the row whose type name equals this literal takes the asynchronous path.
                // The activity then starts from getIsChangeAssistAccount's success callback, and
                // on failure nothing opens.
                if (list.get(position).getAATypeName().equals("现金流")) {

                    it.putExtra("isCash", true);
                    if (!isOK) {
                        isOK = true;
                        getIsChangeAssistAccount(it);
                    }
                } else {
                    it.putExtra("isCash", false);

                    startActivity(it);
                }
            }
        });

        getAssistingData();
    }

    /**
     * Fetches a text answer from the server and stores it unchanged as the assistingBoolean extra;
     * AssistingSecondActivity hides its add icon when that text is false.
     */
    public void getIsChangeAssistAccount(final Intent it) {


        StringRequest request = new StringRequest(Config.IsChangeAssistAccount());
        String key = shared.getString("token_type", null);
        String refreshToken = Methods.refreshToken(this);
        // The header value is the token type, one space, then the token; for example, a type
        // Bearer and a token abc give Bearer abc.
        String temp = key+" "+refreshToken;
        request.addHeader("Authorization",temp);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "getIsChangeAssistAccount: " + response.get());
                it.putExtra("assistingBoolean", response.get());
                // Cleared before starting the screen so the row can be tapped again after
                // returning.
                isOK = false;
                startActivity(it);

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                isOK = false;
            }
        });

    }


    @OnClick({R.id.add, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                showPop();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts the new category name, carried in the URL built by Config, and on success reloads the
     * full list so the new row appears. A failure leaves the list unchanged.
     */
    public void addQurrencyData(String name) {

        StringRequest request = new StringRequest(Config.addAssistingAccount(name), RequestMethod.POST);
        String key = shared.getString("token_type", null);
        String refreshToken = Methods.refreshToken(this);
        String temp = key+" "+refreshToken;
        request.addHeader("Authorization",temp);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "addQurrencyData: " + response.get());
                getAssistingData();

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });

    }

    public void showPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_assisting_layout, null);
        final TextView sure = (TextView) contentView.findViewById(R.id.sure);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        final EditText nameTest = (EditText) contentView.findViewById(R.id.name);
        // The final true makes the popup focusable so the EditText can take input.
        final PopupWindow popupMenu = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // Dims the whole window to 60 percent while the popup is up. The dismiss listener restores
        // full opacity whichever way the popup closes.
        setBackgroundAlpha(0.6f);
        popupMenu.showAtLocation(contentView, Gravity.TOP, 0, 0);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length name is rejected, with a toast and the popup left open; a
                // name made of spaces is sent as typed.
                if (nameTest.getText().toString() == null || nameTest.getText().toString().length() == 0) {
                    Toast.makeText(AssistingAccountingActivity.this, "名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    addQurrencyData(nameTest.getText().toString());
                    popupMenu.dismiss();
                }
            }
        });
    }

    /**
     * Sets the alpha of this activity's window attributes; 1 is fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void getAssistingData() {


        StringRequest request = new StringRequest(Config.selectAssistingAccount());
        String key = shared.getString("token_type", null);
        String refreshToken = Methods.refreshToken(this);
        String temp = key+" "+refreshToken;
        request.addHeader("Authorization",temp);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get());

                try {
                    // Parsing into JSONArray first makes any body that is not a JSON array throw
                    // JSONException. That exception is logged and leaves list and the adapter as
                    // they were; otherwise Gson maps the array text to models.
                    JSONArray array = new JSONArray(response.get());
                    list = new Gson().fromJson(array.toString(), new TypeToken<List<AssistingAccountModel>>() {
                    }.getType());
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
}
