/*
 * Runs phone-number registration: a verification tap fetches a registerToken cookie and then asks
 * the server to text a code, and the register tap posts phone, password and code. When the server
 * accepts, it logs straight in with the same phone and password and stores the tokens. The click
 * handlers and the network callbacks share the phone, password and registerToken fields and the
 * register button's enabled state. A 60-second countdown locks the verification button between
 * sends. Leaving the screen opens MainActivity when the application reports none exists.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.meng.d.ka.lo.R;
import com.umeng.analytics.MobclickAgent;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.ClearEditText;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.oblarel.NewCloudApp.tools.SweetAlertDialog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 注册页面
 */
public class RegisterActivity extends BaseActivity {
    private ClearEditText cet_phone;            //输入手机号码
    private ClearEditText cet_verfication;      //输入验证码
    private ClearEditText cet_pw;               //输入密码
    private TextView tv_verification;           //验证码按钮
    private Button btn_register;                //注册按钮
    private ImageButton ibtn_show_pw;           //密码显示状态
    private ImageButton ibtn_return;            //返回
    //注册验证码所需的cookie中的registerToken
    private String registerToken = null;
    /**
     * Written by both click handlers and read later by the network callbacks; the login request
     * reuses these values, so they must hold what was registered.
     */
    private String phone;
    private String password;
    private MyCountDownTimer myCountDownTimer;

    /**
     * True means the next tap reveals the password; each tap flips it and swaps the icon and
     * transformation together.
     */
    private Boolean showPassword = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        ibtn_show_pw = (ImageButton) findViewById(R.id.ibtn_reg_show_pw);
        cet_phone = (ClearEditText) findViewById(R.id.cet_reg_phone);
        cet_verfication = (ClearEditText) findViewById(R.id.cet_reg_verfication);
        cet_pw = (ClearEditText) findViewById(R.id.cet_reg_pw);
        btn_register = (Button) findViewById(R.id.btn_register);
        ibtn_return = (ImageButton) findViewById(R.id.ibtn_reg_return);
        tv_verification = (TextView) findViewById(R.id.tv_reg_verification);
        //增加输入完成事件
        cet_phone.addTextChangedListener(textWatcher);
        // All three fields share one watcher, so a change in any field re-checks all three before
        // the register button is enabled.
        cet_verfication.addTextChangedListener(textWatcher);
        cet_pw.addTextChangedListener(textWatcher);

        //始终弹出输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //密码显示状态切换
        ibtn_show_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches move the cursor to the end, since changing the transformation
                // method would otherwise leave it elsewhere.
                if (showPassword) {
                    showPassword = !showPassword;
                    ibtn_show_pw.setImageResource(R.drawable.login_pw_visible);     //改变图片
                    cet_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    cet_pw.setSelection(cet_pw.getText().toString().length());       //光标返回最后
                } else {
                    showPassword = !showPassword;
                    ibtn_show_pw.setImageResource(R.drawable.login_pw_hide);
                    cet_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    cet_pw.setSelection(cet_pw.getText().toString().length());       //光标返回最后
                }
            }
        });

        //注册
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入法收回
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cet_pw.getWindowToken(), 0); //隐藏键盘
                imm.hideSoftInputFromWindow(cet_verfication.getWindowToken(), 0); //隐藏键盘
                imm.hideSoftInputFromWindow(cet_phone.getWindowToken(), 0); //隐藏键盘

                // The button stays disabled while the request runs; every failure path below turns
                // it back on, and a successful login ends the activity.
                btn_register.setEnabled(false);
                btn_register.setBackgroundResource(R.drawable.long_btn_unclick);

                phone = cet_phone.getText().toString();
                String validate = cet_verfication.getText().toString();
                password = cet_pw.getText().toString();

                // The code typed by the user is sent as MsgCode together with fixed channel
                // values.
                StringRequest request = new StringRequest(Config.RegisterUrl);
                request.add("Phone", phone);
                request.add("Password", password);
                request.add("MsgCode", validate);
                request.add("Channel", "2010");       //渠道
                request.add("Channel_Type", "1010");

                final SweetAlertDialog sweetAlertDialogg = new SweetAlertDialog(RegisterActivity.this, 5);
                sweetAlertDialogg.setTitleText("注册中");
                sweetAlertDialogg.show();

                // Tagged 3 in the CallServer queue; the listener runs the whole
                // register-then-login chain.
                CallServer.getInstance().request(3, request, new SimpleResponseListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        Log.e("zc: ", response.get());

                        try {
                            JSONObject jsonObject = new JSONObject(response.get());
                            // optInt yields 0 when "result" is missing, so an answer without that
                            // key takes the failure branch.
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                //执行登录操作
                                StringRequest request = new StringRequest(Config.LoginUrl, RequestMethod.POST);
                                request.add("username", phone);
                                request.add("password", password);
                                request.add("grant_type", "password");
                                request.add("client_id", "YOUR_CLIENT_ID");
                                request.add("client_secret", "YOUR_CLIENT_SECRET");
                                sweetAlertDialogg.setTitleText("正在登录");
                                //认证请求标签为0
                                CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        super.onSucceed(what, response);
                                        Log.e("zc", "onSucceed");
                                        int responseCode = response.getHeaders().getResponseCode();
                                        // Only HTTP 200 counts as a login; any other code ends the
                                        // screen with no stored state and no result set.
                                        if (responseCode == 200) {
                                            long loginTime = System.currentTimeMillis();
                                            String jsonStr = response.get();

                                            String token_type = null;
                                            String access_token = null;
                                            long expires_in = 0;
                                            String refresh_token = null;
                                            try {
                                                JSONObject jsonObject = new JSONObject(jsonStr);
                                                access_token = jsonObject.optString("access_token");
                                                // getString throws when token_type is missing; the
                                                // catch then leaves expires_in at 0 and
                                                // refresh_token null, though access_token is already
                                                // read.
                                                token_type = jsonObject.getString("token_type");
                                                expires_in = jsonObject.optLong("expires_in");
                                                refresh_token = jsonObject.optString("refresh_token");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            //保存状态
                                            SharedPreferences sp = getSharedPreferences("lemonacc", MODE_PRIVATE);
                                            SharedPreferences.Editor edit = sp.edit();
                                            edit.putBoolean("loginstate", true);
                                            edit.putString("token_type", token_type);
                                            edit.putString("access_token", access_token);
                                            edit.putString("refresh_token", refresh_token);
                                            // expires_in is in seconds, so it is scaled to
                                            // milliseconds: with expires_in 7200 the stored time
                                            // is loginTime + 7,200,000.
                                            edit.putLong("expires", loginTime + expires_in * 1000);
                                            //刷新令牌30天后过期
                                            edit.putLong("refresh_expires", loginTime + 2592000000L);
                                            edit.putString("mobile", phone);
                                            // commit writes synchronously, so the tokens are
                                            // stored before finish() returns control to the
                                            // caller.
                                            edit.commit();
                                            // Umeng analytics records the sign-in under the phone
                                            // number.
                                            MobclickAgent.onProfileSignIn(phone);
                                            // The calling activity receives RESULT_OK only on this
                                            // path.
                                            setResult(RESULT_OK);
                                            sweetAlertDialogg.dismiss();
                                            BaseApplication app = (BaseApplication) getApplication();
                                            // Static flag on the application class, readable by
                                            // other screens once this activity has finished.
                                            BaseApplication.isRegisterSuccess = true;
                                            SpUtils.setBoolen("isTen", false);
                                            finish();
                                        } else {
                                            // The loader dialog is not dismissed here, and the
                                            // activity closes without a result.
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, Response<String> response) {
                                        super.onFailed(what, response);
                                        // A failed login after a successful registration shows the
                                        // error dialog and closes the screen.
                                        CommenDialog commenDialog = new CommenDialog(RegisterActivity.this, R.layout.dialog_register_fail);
                                        TextView tv_pub_dialog_content = (TextView) commenDialog.getView(R.id.tv_pub_dialog_content);
                                        TextView tv_pub_dialog_title = (TextView) commenDialog.getView(R.id.tv_pub_dialog_title);
                                        tv_pub_dialog_content.setText("登录失败");
                                        tv_pub_dialog_title.setText("网络故障");
                                        commenDialog.getDialog().show();
                                        sweetAlertDialogg.dismiss();
                                        finish();
                                    }
                                });
                            } else {
                                // The server rejected the registration, so the user stays on the
                                // screen and gets the reason in a dialog.
                                sweetAlertDialogg.dismiss();
                                final CommenDialog dialog = new CommenDialog(RegisterActivity.this, R.layout.dialog_register_fail);
                                dialog.getView(R.id.tv_pub_dialog_ok).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.getDialog().dismiss();
                                    }
                                });
                                TextView tv_pub_dialog_content = (TextView) dialog.getView(R.id.tv_pub_dialog_content);
                                TextView tv_pub_dialog_title = (TextView) dialog.getView(R.id.tv_pub_dialog_title);
                                tv_pub_dialog_title.setText("注册失败");
                                // optString returns an empty string when "msg" is missing, so the
                                // fallback text covers both a missing and an empty message.
                                if (jsonObject.optString("msg") != null && !jsonObject.optString("msg").equals("")) {
                                    tv_pub_dialog_content.setText(jsonObject.optString("msg"));
                                } else {
                                    tv_pub_dialog_content.setText("注册失败");
                                }
                                dialog.getDialog().show();
                                // Re-enabled without checking the fields again, since they were
                                // all filled when register was tapped.
                                btn_register.setBackgroundResource(R.drawable.long_btn);
                                btn_register.setEnabled(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable reply ends the wait as a network failure does.
                            sweetAlertDialogg.dismiss();
                            btn_register.setBackgroundResource(R.drawable.long_btn);
                            btn_register.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        Log.e("zc", "fail-----");
                        // A transport failure on the register call only ends the wait; no dialog
                        // is shown.
                        sweetAlertDialogg.dismiss();
                        btn_register.setBackgroundResource(R.drawable.long_btn);
                        btn_register.setEnabled(true);
                    }
                });
            }

        });
        //倒计时60秒,间隔为1秒
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        //开始倒计时,并且禁用按钮
        tv_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field, so the delayed SMS request below sends the number that was
                // typed when this button was tapped.
                phone = cet_phone.getText().toString();
                // An empty field is ignored silently, while a wrong number gets a toast below.
                if (phone.equals("")) {
                    return;
                }
                if (PhoneNoUtil.isPhone(phone)) {
                    // The countdown starts before the token request. The button stays locked for
                    // 60 s unless that request fails.
                    myCountDownTimer.start();
                    AsyncHttpClient client = new AsyncHttpClient();
                    //获取cookies
                    PersistentCookieStore myCookieStore = new PersistentCookieStore(RegisterActivity.this);
                    client.setCookieStore(myCookieStore);
                    client.post("https://www.app-host.example", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response_body) {
                            // A second store over the same context reads the cookies that the
                            // request just saved.
                            PersistentCookieStore myCookieStore = new PersistentCookieStore(RegisterActivity.this);
                            List cookies = myCookieStore.getCookies();
                            for (int i = 0; i < cookies.size(); i++) {

                                String cookie_name = ((Cookie) cookies.get(i)).getName();
                                String cookie_value = ((Cookie) cookies.get(i)).getValue();
                                if (!TextUtils.isEmpty(cookie_name)
                                        && !TextUtils.isEmpty(cookie_value)) {
                                    // Cookies without the name "registerToken" are skipped; if
                                    // none matches, a value from an earlier tap stays in the
                                    // field.
                                    if (cookie_name.equals("registerToken")) {
                                        registerToken = cookie_value;
                                    }
                                }
                            }
                            //延时10秒 发送短信
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Without a token the SMS request is never sent, and the
                                    // running countdown is not stopped.
                                    if (registerToken != null && !registerToken.equals("")) {
                                        final StringRequest request = new StringRequest(Config.SendSMSForRegisterUrl, RequestMethod.POST);
                                        // The WebView's default user agent, plus a suffix, is sent
                                        // as the request's User-Agent.
                                        WebView webView = new WebView(RegisterActivity.this);
                                        String userAgent = webView.getSettings().getUserAgentString();
                                        request.setUserAgent(userAgent + " lemonapp");
                                        request.add("stype", 1);
                                        request.add("Phone", phone);
                                        request.add("auth", registerToken);
                                        // Tagged 2 in the CallServer queue; only a false or
                                        // missing "result" is shown to the user.
                                        CallServer.getInstance().request(2, request, new SimpleResponseListener<String>() {
                                            @Override
                                            public void onSucceed(int what, Response<String> response) {
                                                super.onSucceed(what, response);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response.get());
                                                    // optBoolean yields false when the key is missing,
                                                    // which also shows the toast.
                                                    boolean result = jsonObject.optBoolean("result");

                                                    if (!result) {
                                                        showShortToast("注册失败");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onFailed(int what, Response<String> response) {
                                                // A failed SMS send shows nothing, and the countdown
                                                // keeps running.
                                                super.onFailed(what, response);
                                            }
                                        });
                                    }
                                }
                            }, 10000);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // cancel() alone leaves the "秒后重新发送" text and the disabled state, so
                            // onFinish is called to restore the button at once.
                            myCountDownTimer.cancel();
                            myCountDownTimer.onFinish();
                            showShortToast("网络异常");
                        }
                    });
                } else {
                    // PhoneNoUtil rejected the number, so no countdown or request is started.
                    showShortToast("手机号有误");
                }
            }
        });

        //返回
        ibtn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no MainActivity exists, one is started so that closing this screen does not
                // leave the user without one.
                if (!BaseApplication.hasMainActivity) {
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();

            }
        });
    }

    /**
     * 监听输入完成
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Register is enabled only while all three fields are non-empty; any edit during a
            // register request runs this check again.
            if (cet_phone.getText().length() > 0 && cet_pw.getText().length() > 0 && cet_verfication.getText().length() > 0) {
                btn_register.setBackgroundResource(R.drawable.long_btn);
                btn_register.setEnabled(true);
            } else {
                btn_register.setBackgroundResource(R.drawable.long_btn_unclick);
                btn_register.setEnabled(false);
            }
        }
    };

    /**
     * Between ticks the verification button is not clickable; onFinish restores its text, colour
     * and clickability.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_verification.setClickable(false);
            // Integer division truncates: 59,400 ms left shows 59, so the countdown ends on 0 just
            // before onFinish.
            tv_verification.setText(millisUntilFinished / 1000 + "秒后重新发送");
            tv_verification.setTextColor(getResources().getColor(R.color.colorLine));
        }

        @Override
        public void onFinish() {
            tv_verification.setText("重新发送");
            tv_verification.setClickable(true);
            tv_verification.setTextColor(getResources().getColor(R.color.colorMain));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise update views after the activity is
        // destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; MainActivity is then started under the same rule as
        // the return button.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
            startActivity(intent);
        }

    }
}
