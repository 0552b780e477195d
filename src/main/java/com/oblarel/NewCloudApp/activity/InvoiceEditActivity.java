/*
 * Collects five fields, joins them into one comma-separated line and sends it as part of the check
 * address. The button stays disabled until the request finishes. A state of "1" ends the screen
 * with the server's msg as the result. Any other answer shows the server's error text or a default
 * and lets the user edit and retry.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manual invoice entry, opened by InvoiceScanActivity from its button or after the 15 s scan
 * timeout ("isTimeout"). The fields are joined in the order of the invoice QR text and checked
 * with the same request as a scan; a valid invoice goes back as result_type 1 / result_string.
 */
public class InvoiceEditActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InvoiceEditActivity";
    private EditText etCode, etNumber, etDate, etAmount, etCheck;
    private Button btnCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_edit);
        etCode = (EditText) findViewById(R.id.et_invoice_code);
        etNumber = (EditText) findViewById(R.id.et_invoice_number);
        etDate = (EditText) findViewById(R.id.et_invoice_date);
        etAmount = (EditText) findViewById(R.id.et_invoice_amount);
        etCheck = (EditText) findViewById(R.id.et_invoice_check);
        btnCheck = (Button) findViewById(R.id.btn_check);
        // The timeout notice appears only when the caller passed isTimeout as true.
        findViewById(R.id.tv_timeout).setVisibility(getIntent().getBooleanExtra("isTimeout", false) ? View.VISIBLE : View.GONE);
        btnCheck.setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_check:
                check();
                break;
        }
    }

    private void check() {
        String code = etCode.getText().toString().trim();
        String number = etNumber.getText().toString().trim();
        String date = etDate.getText().toString().trim();
        // Code and number must be non-empty and the date exactly eight characters long; amount and
        // check code may stay empty.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(number) || date.length() != 8) {
            showShortToast("请填写发票代码、发票号码和开票日期");
            return;
        }
        // Example: code 111, number 222, amount 10.00, an eight-character date D and an empty
        // check code give "01,04,111,222,10.00,D,,"; empty fields keep their commas, so every
        // value keeps its position.
        String text = "01,04," + code + "," + number + "," + etAmount.getText().toString().trim() + ","
                + date + "," + etCheck.getText().toString().trim() + ",";
        // Disabled here and re-enabled in onFinish, which runs after success and failure alike, so
        // a double tap cannot send two checks.
        btnCheck.setEnabled(false);
        // The text is appended to the address as it is, with no encoding.
        StringRequest request = new StringRequest(Config.InvoiceTextUrl + text);
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "check:" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // The state is trimmed before the comparison, so " 1" also counts as valid.
                    if ("1".equals(object.optString("state").trim())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("result_type", 1);
                        // On success msg is read as a string and passed back whole.
                        bundle.putString("result_string", object.optString("msg"));
                        setResult(RESULT_OK, new Intent().putExtras(bundle));
                        finish();
                        return;
                    }
                    // On a rejection msg is read as an object; if it is not one, or it lacks
                    // cuowuxinxi, the default text shows.
                    JSONObject msg = object.optJSONObject("msg");
                    showShortToast(msg != null ? msg.optString("cuowuxinxi", "发票信息有误") : "发票信息有误");
                } catch (JSONException e) {
                    Logger.e(TAG, "check", e);
                    // A body that cannot be parsed is treated like a rejected invoice.
                    showShortToast("发票信息有误");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                showShortToast("网络故障,请稍后尝试");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                btnCheck.setEnabled(true);
            }
        });
    }
}
