/*
 * The caller supplies the app token, third-party uid, nickname, app id and provider as extras.
 * bind checks phone and password, posts them with the identity and, on a non-empty AuthCode,
 * chains into login. login trades the code for tokens with an authorization_code grant. saveToken
 * stores the tokens in the "lemonacc" preferences, and the result code then depends on which
 * screen started this one. The bind button stays disabled from the bind request until the token
 * request finishes, and comes back on every failure path.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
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
 * Binds a QQ/WeChat identity that has no AuthCode yet to a phone account. The binding is posted
 * to the same /api/oauth address the lookup uses (with the app token from the caller), and the
 * returned AuthCode is exchanged for tokens as in LoginActivity. LoginActivity waits for RESULT_OK,
 * MineFragment for 3.
 */
public class LoginBindActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginBindActivity";
    /**
     * Result code for any caller other than LoginActivity.
     */
    private static final int RES_THIRDPARTY = 3;
    private EditText etPhone;
    private EditText etPassword;
    private Button btnBind;
    /**
     * All of these come from the starting Intent; token is sent as the Authorization header
     * unchanged, not through Methods.getToken.
     */
    private String token, uid, nick, appid, provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        token = getIntent().getStringExtra("token");
        uid = getIntent().getStringExtra("uid");
        nick = getIntent().getStringExtra("nick");
        appid = getIntent().getStringExtra("appid");
        provider = getIntent().getStringExtra("provider");
        TextView tvHint = (TextView) findViewById(R.id.tv_bind_hint);
        // Any provider other than "QQ" is labelled as WeChat.
        tvHint.setText(("QQ".equals(provider) ? "QQ" : "微信") + "账号 " + nick + " 尚未绑定手机号，请输入手机号和密码完成绑定");
        etPhone = (EditText) findViewById(R.id.et_bind_phone);
        etPassword = (EditText) findViewById(R.id.et_bind_password);
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_bind:
                bind();
                break;
        }
    }

    private void bind() {
        final String phone = etPhone.getText().toString().trim();
        // Only the phone is trimmed; the password is sent exactly as typed.
        String password = etPassword.getText().toString();
        if (!PhoneNoUtil.isPhone(phone)) {
            showShortToast("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showShortToast("请输入密码");
            return;
        }
        btnBind.setEnabled(false);
        StringRequest request = new StringRequest(Config.ApiLoginUrl, RequestMethod.POST);
        request.addHeader("Authorization", token);
        request.add("appid", appid);
        request.add("openUserSn", uid);
        request.add("Mobile", phone);
        request.add("Password", password);
        request.add("NickName", nick);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "bind:" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    String code = object.optString("AuthCode").trim();
                    // An empty or missing AuthCode counts as a failed bind, and the server's Msg
                    // is shown when present.
                    if (code.length() > 0) {
                        // Returns without re-enabling the button; the onFinish of login does that.
                        login(code, phone);
                        return;
                    }
                    showShortToast(object.optString("Msg", "绑定失败"));
                } catch (JSONException e) {
                    Logger.e(TAG, "bind", e);
                    showShortToast("绑定失败");
                }
                // Reached after a rejection or a body that cannot be parsed, so the user can
                // retry.
                btnBind.setEnabled(true);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                showShortToast("网络故障,请稍后尝试");
                btnBind.setEnabled(true);
            }
        });
    }

    private void login(String code, final String phone) {
        StringRequest request = new StringRequest(Config.LoginUrl, RequestMethod.POST);
        request.add("code", code);
        request.add("grant_type", "authorization_code");
        request.add("client_id", "123456");
        request.add("client_secret", "abcdef");
        request.add("redirect_uri", "");
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Only HTTP 200 counts as success; any other status keeps the screen open.
                if (response.getHeaders().getResponseCode() == 200) {
                    saveToken(response.get(), phone);
                    // LoginActivity treats RESULT_OK as logged in; MineFragment (in MainActivity)
                    // waits for RES_THIRDPARTY.
                    boolean fromLogin = getCallingActivity() != null
                            && LoginActivity.class.getName().equals(getCallingActivity().getClassName());
                    // getCallingActivity is non-null only when this screen was started for a
                    // result, so a plain start also ends with RES_THIRDPARTY.
                    setResult(fromLogin ? RESULT_OK : RES_THIRDPARTY);
                    finish();
                } else {
                    showShortToast("登录失败");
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
                btnBind.setEnabled(true);
            }
        });
    }

    private void saveToken(String json, String phone) {
        long now = System.currentTimeMillis();
        // Same preference file and keys that LoginPhoneActivity.saveToken writes.
        SharedPreferences.Editor ed = getSharedPreferences("lemonacc", MODE_PRIVATE).edit();
        try {
            JSONObject o = new JSONObject(json);
            // getString throws if token_type is missing, which skips the other three token
            // entries; the entries after the catch are still written.
            ed.putString("token_type", o.getString("token_type"));
            ed.putString("access_token", o.optString("access_token"));
            ed.putString("refresh_token", o.optString("refresh_token"));
            // expires_in is in seconds: 7200 becomes 7,200,000 ms added to now, and a missing
            // value gives 0, so the token expires at once.
            ed.putLong("expires", o.optLong("expires_in") * 1000 + now);
        } catch (JSONException e) {
            Logger.e(TAG, "saveToken", e);
        }
        // A fixed 30 days, 2,592,000,000 ms; the L suffix makes the product a long, since it
        // exceeds the int range.
        ed.putLong("refresh_expires", 30 * 24 * 3600 * 1000L + now);
        ed.putBoolean("loginstate", true);
        ed.putString("mobile", phone);
        // commit writes synchronously, so the values are stored before the caller gets control
        // back.
        ed.commit();
        // Umeng records the sign-in with the provider as its source.
        MobclickAgent.onProfileSignIn(provider, phone);
    }
}
