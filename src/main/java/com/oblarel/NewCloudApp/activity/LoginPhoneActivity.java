/*
 * The phone field is prefilled from the saved "mobile" value. login posts a password grant and, on
 * HTTP 200, stores the tokens and reports success through done. done either sets a result code or
 * posts a "log_state" string on RxBus, then closes the screen. Registration runs as a child screen
 * whose results 3 and 4 go through the same done path.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.RxJava.RxBus;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with phone number and password (password grant). LoginActivity starts it for a result and
 * reads RES_LOGIN (6), or 3/4 passed through from RegisterPhoneActivity. MineFragment starts it with
 * "notforResult", so then the login state is posted here instead.
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginPhoneActivity";
    private static final int REQ_REGISTER = 2;
    private static final int RES_LOGIN = 6;
    private EditText etPhone;
    private EditText etPassword;
    private Button btnLogin;
    /**
     * Set from the "notforResult" extra; it decides how done reports.
     */
    private boolean notForResult;
    private SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        notForResult = getIntent().getBooleanExtra("notforResult", false);
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        // Empty on first use; afterwards it holds the number of the last saved login.
        etPhone.setText(shared.getString("mobile", ""));
        btnLogin.setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_login_register:
                // Its result comes back in onActivityResult under REQ_REGISTER.
                startActivityForResult(new Intent(this, RegisterPhoneActivity.class), REQ_REGISTER);
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        final String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The phone is trimmed before the format check; the password is only checked for being
        // non-empty.
        if (!PhoneNoUtil.isPhone(phone)) {
            showShortToast("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showShortToast("请输入密码");
            return;
        }
        // Re-enabled in onFinish after success or failure alike.
        btnLogin.setEnabled(false);
        StringRequest request = new StringRequest(Config.LoginUrl, RequestMethod.POST);
        request.add("grant_type", "password");
        request.add("username", phone);
        request.add("password", password);
        request.add("client_id", "123456");
        request.add("client_secret", "abcdef");
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "login:" + response.get());
                // Any status other than 200 is shown as a wrong phone number or password.
                if (response.getHeaders().getResponseCode() == 200) {
                    saveToken(response.get(), phone);
                    done(RES_LOGIN, "has_login");
                } else {
                    showShortToast("手机号或密码错误");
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
                btnLogin.setEnabled(true);
            }
        });
    }

    private void saveToken(String json, String phone) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor ed = shared.edit();
        try {
            JSONObject o = new JSONObject(json);
            // A missing token_type throws and skips the three token entries below, but the login
            // flags after the catch are still written.
            ed.putString("token_type", o.getString("token_type"));
            ed.putString("access_token", o.optString("access_token"));
            ed.putString("refresh_token", o.optString("refresh_token"));
            ed.putLong("expires", o.optLong("expires_in") * 1000 + now);
        } catch (JSONException e) {
            Logger.e(TAG, "saveToken", e);
        }
        // 30 days in ms; the long literal keeps the product from overflowing int.
        ed.putLong("refresh_expires", 30 * 24 * 3600 * 1000L + now);
        ed.putBoolean("loginstate", true);
        ed.putString("mobile", phone);
        ed.commit();
        // Unlike the bind screen, this records the sign-in without a provider.
        MobclickAgent.onProfileSignIn(phone);
    }

    /** Reports the outcome to the caller, or on the RxBus when nobody waits for a result. */
    private void done(int resultCode, String state) {
        // With notForResult set, the result code is dropped and only the state string is posted;
        // the bus delivers it on the main thread.
        if (notForResult) {
            RxBus.get().post("log_state", state);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled registration, leaves this screen open.
        if (requestCode == REQ_REGISTER && (resultCode == 3 || resultCode == 4)) {
            // 4 maps to "has_register" and 3 to "has_login"; the code itself is passed on
            // unchanged.
            done(resultCode, resultCode == 4 ? "has_register" : "has_login");
        }
    }
}
