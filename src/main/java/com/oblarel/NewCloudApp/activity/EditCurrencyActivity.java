/*
 * The "type" extra carries the currency id. A value of -1 puts the screen in add mode; any other
 * value loads the code, name and rate extras and shows the delete button. Save checks the three
 * fields and builds an add or update request, and delete builds a request from the id alone. Both
 * go through send, which adds the token and closes the screen on a successful response.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * Adds ("type" -1) or edits/deletes a foreign currency of CurrencyActivity, which reloads its list
 * on any return. The Config methods build only the address, so the values go in the form.
 */
public class EditCurrencyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "EditCurrencyActivity";
    /**
     * Currency id, or -1 for a new currency; the delete button is hidden then, so delete always
     * has a real id.
     */
    private int fcId;
    private EditText etCode, etName, etRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_currency);
        fcId = getIntent().getIntExtra("type", -1);
        etCode = (EditText) findViewById(R.id.et_currency_code);
        etName = (EditText) findViewById(R.id.et_currency_name);
        etRate = (EditText) findViewById(R.id.et_currency_rate);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        View btnDelete = findViewById(R.id.btn_delete);
        if (fcId == -1) {
            tvTitle.setText("新增币别");
            btnDelete.setVisibility(View.GONE);
        } else {
            tvTitle.setText("编辑币别");
            etCode.setText(getIntent().getStringExtra("code"));
            etName.setText(getIntent().getStringExtra("name"));
            // Read as Object, so the rate shows whatever type the caller stored, number or text.
            Object rate = getIntent().getExtras().get("bate");
            etRate.setText(rate == null ? "" : rate.toString());
        }
        btnDelete.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_delete:
                // Deletes without asking for confirmation; the request carries the id only in its
                // address.
                send(new StringRequest(Config.deleteCurrency(fcId + ""), RequestMethod.POST));
                break;
            case R.id.btn_save:
                String code = etCode.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String rate = etRate.getText().toString().trim();
                // Each field is trimmed first, so spaces alone count as empty; the rate is sent as
                // typed, not parsed.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name) || TextUtils.isEmpty(rate)) {
                    showShortToast("请填写编码、名称和汇率");
                    return;
                }
                StringRequest request;
                if (fcId == -1) {
                    request = new StringRequest(Config.addCurrency(code, name, rate), RequestMethod.POST);
                } else {
                    request = new StringRequest(Config.updateCurrency(fcId + "", code, name, rate), RequestMethod.POST);
                    // Only an update carries the id in the form; an add has none.
                    request.add("id", fcId);
                }
                request.add("code", code);
                request.add("name", name);
                request.add("rateDecimal", rate);
                send(request);
                break;
        }
    }

    private void send(StringRequest request) {
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "send:" + response.get());
                // The body is only logged: any successful response closes the screen, and the list
                // reloads on return.
                finish();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // On failure the screen stays open with the input intact for another try.
                showShortToast("网络故障,请稍后尝试");
            }
        });
    }
}
