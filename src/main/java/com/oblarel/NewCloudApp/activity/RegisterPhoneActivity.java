/*
 * Runs the phone step of sign-up through two chained requests. A valid number disables the next
 * button and starts getClientToken, which hands its bearer token to sendCode. A successful send
 * opens the code screen for a result, and every failure path goes through failed(), which
 * re-enables the button and shows a dialog. onActivityResult acts only on result 4 and then closes
 * this screen; any other outcome leaves the user here to try again.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.RxJava.RxBus;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of registration: takes the phone number, gets an app token (client_credentials),
 * asks the server to send the code and opens RegisterCodeActivity with phone, token, stamp and
 * timeStamp. Its result (4 = registered and logged in) is passed on to the caller; when started
 * without a result (new-user dialog) the state is posted on the RxBus here.
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterPhoneActivity";
    /**
     * Request code for the code screen; only results that come back under it are handled.
     */
    private static final int REQ_CODE = 1;
    private EditText etPhone;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        etPhone = (EditText) findViewById(R.id.et_reg_phone);
        btnNext = (Button) findViewById(R.id.btn_reg_next);
        btnNext.setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_reg_next:
                String phone = etPhone.getText().toString().trim();
                if (!PhoneNoUtil.isPhone(phone)) {
                    showShortToast("手机号码格式不正确");
                    return;
                }
                // Disabled so repeated taps can't start parallel requests; it is re-enabled once
                // the code screen opens, or in failed().
                btnNext.setEnabled(false);
                getClientToken(phone);
                break;
        }
    }

    private void getClientToken(final String phone) {
        // Requests an app-level access token with the client_credentials grant, sending the client
        // id and secret as form fields.
        StringRequest request = new StringRequest(Config.LoginUrl, RequestMethod.POST);
        request.add("grant_type", "client_credentials");
        request.add("client_id", "123456");
        request.add("client_secret", "abcdef");
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    // The reply's access_token gets the prefix "bearer " and becomes the
                    // Authorization header of the send-code request.
                    sendCode(phone, "bearer " + new JSONObject(response.get()).optString("access_token"));
                } catch (JSONException e) {
                    Logger.e(TAG, "client token", e);
                    failed("获取验证码失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                failed("网络故障,请稍后尝试");
            }
        });
    }

    private void sendCode(final String phone, final String token) {
        StringRequest request = new StringRequest(Config.RegisterNewUrl, RequestMethod.POST);
        request.add("Mobile", phone);
        request.add("ClientId", "123456");
        request.add("client_secret", "abcdef");
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "sendCode:" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // A true Result means the code was sent, and Data then carries Stamp and
                    // TimeStamp, which are passed on as extras for the next step. Otherwise the
                    // server's Msg is shown, or a default message when Msg is absent.
                    if (object.optBoolean("Result")) {
                        JSONObject data = object.getJSONObject("Data");
                        Intent intent = new Intent(RegisterPhoneActivity.this, RegisterCodeActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("token", token);
                        intent.putExtra("stamp", data.optString("Stamp"));
                        intent.putExtra("timeStamp", data.optString("TimeStamp"));
                        startActivityForResult(intent, REQ_CODE);
                        btnNext.setEnabled(true);
                    } else {
                        failed(object.optString("Msg", "获取验证码失败"));
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "sendCode", e);
                    failed("获取验证码失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                failed("网络故障,请稍后尝试");
            }
        });
    }

    /**
     * Shared end of every failed step: re-enables the next button and shows msg in a dialog.
     */
    private void failed(String msg) {
        btnNext.setEnabled(true);
        CommonUtils.singleDialog(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE && resultCode == 4) {
            // getCallingActivity() is null when this screen was opened with startActivity. No
            // caller is then waiting for a result, so the login state is posted on the RxBus
            // instead; otherwise 4 is passed back.
            if (getCallingActivity() == null) {
                RxBus.get().post("log_state", "has_register");
            } else {
                setResult(4);
            }
            finish();
        }
    }
}
