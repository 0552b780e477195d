/*
 * Lets the user confirm their current phone number with an SMS code before moving on to
 * SubmitMobileActivity to enter a new one. The stored mobile is displayed. Tapping the code text
 * starts a 60-second countdown and posts to a server to collect a registerToken cookie. Ten
 * seconds after that reply, the SMS request is sent with the token. A text watcher enables the
 * confirm button once the code has more than five characters. Confirming posts the mobile number
 * and code, and a true succeed flag opens SubmitMobileActivity for a result. An OK result is
 * passed back and this screen closes. Leaving by return or back starts MainActivity when none
 * exists.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class ChangePhoneActivity extends BaseActivity {
    private TextView tv_code;
    private EditText et_code;
    private ZCButton btn_ok;
    private ImageButton ibtn_return;
    private TextView tv_oldphone;
    private SharedPreferences shared;
    // 设置是否允许点击btn_ok
    private boolean isCanClick = false;
    private Context mContext;
    /**
     * Set from the registerToken cookie after the cookie request succeeds and read by the delayed
     * SMS task; it keeps its last value across taps.
     */
    private String registerToken;
    /**
     * Null if no mobile is stored; used for display and in both the SMS and confirm requests.
     */
    private String phone;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        mContext = ChangePhoneActivity.this;
        initView();
        initData();
    }

    /**
     * 检测输入框是否包含五位以上的字符
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // setElevation in the style helpers needs API 21; the annotation only silences the lint
        // check for this method.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field instead of s, but both hold the same text. Six or more characters
            // enable the button: "12345" keeps it disabled, "123456" enables it.
            int length = et_code.getText().length();
            if (length > 5) {
                clickstyle1();// 可以点击
            } else {
                clickstyle2();// 不可点击
            }
        }
    };

    private void initView() {
        tv_oldphone = (TextView) findViewById(R.id.tv_change_oldphone);
        tv_code = (TextView) findViewById(R.id.tv_changephone_code);
        et_code = (EditText) findViewById(R.id.et_change_verfication);
        btn_ok = (ZCButton) findViewById(R.id.btn_changephone_ok);
        ibtn_return = (ImageButton) findViewById(R.id.ibtn_changephone_return);
        // Attached after et_code is found, since the watcher reads that field.
        et_code.addTextChangedListener(textWatcher);
    }

    private void initData() {
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        phone = shared.getString("mobile", null);
        tv_oldphone.setText(phone);
        ibtn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BaseApplication.hasMainActivity decides whether a MainActivity is started before
                // this screen finishes.
                if (!BaseApplication.hasMainActivity) {
                    Intent intent = new Intent(ChangePhoneActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        // 获取验证码
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        // The timer is created once and reused. While it runs, onTick keeps this text unclickable,
        // so a new tap comes only after it finishes or is reset.
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request. The code button stays locked for 60 s
                // unless the cookie request fails.
                myCountDownTimer.start();// 开启倒计时
                // A new client and persistent cookie store are made per tap; the store saves
                // received cookies to app storage so another instance can read them later.
                AsyncHttpClient client = new AsyncHttpClient();
                // 将获取到的cookie存入到本地
                PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
                client.setCookieStore(myCookieStore);
                String domain = "https://www.app-host.example";
                // The POST is used only to collect cookies; the response body is ignored.
                client.post(domain, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // 获取cookie
                        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
                        List<Cookie> cookies = myCookieStore.getCookies();
                        for (Cookie cookie : cookies) {
                            String cookieName = cookie.getName();
                            String cookieValue = cookie.getValue();
                            // Only a non-empty cookie named registerToken counts; if several
                            // match, the last one wins.
                            if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue) && cookieName.equals("registerToken")) {
                                registerToken = cookieValue;
                            }
                        }
                        // 10秒后若已取得registerToken则发送短信请求
                        Handler handler = new Handler();
                        // Runs 10 s after the cookie reply. If no token was found, nothing is sent
                        // and the countdown keeps running.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (registerToken != null && !registerToken.equals("")) {
                                    StringRequest request = new StringRequest(Config.SendSMSForRegisterUrl, RequestMethod.POST);
                                    // The WebView is created only to read the platform's default
                                    // user agent, which gets " lemonapp" appended.
                                    WebView mWebView = new WebView(mContext);
                                    WebSettings mWebSettings = mWebView.getSettings();
                                    String userAgent = mWebSettings.getUserAgentString();
                                    String newUserAgent = userAgent + " lemonapp";
                                    request.setUserAgent(newUserAgent);
                                    request.add("stype", 12);
                                    request.add("Phone", phone);
                                    request.add("auth", registerToken);
                                    // Neither callback reads the reply, so the countdown is the
                                    // only visible sign that a send was attempted.
                                    CallServer.getInstance().request(2, request, new SimpleResponseListener<String>() {
                                        @Override
                                        public void onSucceed(int what, Response<String> response) {
                                            super.onSucceed(what, response);
                                        }

                                        @Override
                                        public void onFailed(int what, Response<String> response) {
                                            super.onFailed(what, response);
                                        }
                                    });
                                }
                            }
                        }, 10000);
                    }

                    // On failure the countdown is stopped, the code button is restored and a message is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // cancel stops the ticks but does not call onFinish, so it is called
                        // directly to restore the resend text, clickability and colors.
                        myCountDownTimer.cancel();
                        myCountDownTimer.onFinish();
                        ToastUtils.toastCommon(ChangePhoneActivity.this, "网络异常");
                    }
                });
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks duplicate checks while a request is in flight; onFinish
                // re-enables the button whether the check succeeded or failed.
                if (isCanClick) {
                    // 不可点击
                    clickstyle2();
                    // 向服务器校验验证码
                    String token = shared.getString("token_type", null) + " " + Methods.refreshToken(ChangePhoneActivity.this);
                    // Header value is the stored token type and a refreshed token joined by one
                    // space.
                    StringRequest request = new StringRequest(Config.CheckMobileUrl, RequestMethod.POST);
                    request.add("mobile", phone);
                    // The code is sent exactly as typed, without trimming.
                    request.add("confirmCode", et_code.getText().toString());
                    request.addHeader("Authorization", token);
                    CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                        @Override
                        public void onStart(int what) {
                            super.onStart(what);
                        }

                        @Override
                        public void onFinish(int what) {
                            super.onFinish(what);
                            clickstyle1();
                        }

                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            try {
                                JSONObject object = new JSONObject(response.get());
                                // optBoolean yields false when succeed is missing or not boolean,
                                // so such replies show msg, which is empty if absent.
                                if (object.optBoolean("succeed")) {
                                    // 说明Verification code正确，可以直接跳转到修改页面
                                    Intent intent = new Intent(ChangePhoneActivity.this, SubmitMobileActivity.class);
                                    // Request code 1 is the one onActivityResult waits for.
                                    ChangePhoneActivity.this.startActivityForResult(intent, 1);
                                } else {
                                    ToastUtils.toastCommon(ChangePhoneActivity.this, object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            super.onFailed(what, response);
                            ToastUtils.toastCommon(ChangePhoneActivity.this, "网络异常");
                        }
                    });
                }
            }
        });
    }

    /**
     * 转换为不可点击时的样式
     */
    private void clickstyle2() {
        // 设置z坐标
        btn_ok.setElevation(0);
        btn_ok.setBackgroundResource(R.drawable.btn_bg_310_gray);// 设置背景
        btn_ok.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.colorSignBtnGray));// 设置字体颜色
        btn_ok.setIsAnim(0);
        // Enabled state and isCanClick change together here and in clickstyle1, because the click
        // handler relies on the flag.
        btn_ok.setEnabled(false);// 设置不可点击
        isCanClick = false;
    }

    /**
     * 转换为可点击时的样式
     */
    private void clickstyle1() {
        // 设置z坐标
        btn_ok.setElevation(5.0f);
        btn_ok.setBackgroundResource(R.drawable.btn_bg_310);
        btn_ok.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.white));
        btn_ok.setIsAnim(1);
        btn_ok.setEnabled(true);// 设置可以点击
        isCanClick = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result closes this screen and reports OK upward; any other result leaves the
        // user here to try again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    /**
     * Each tick shows whole seconds remaining by integer division, e.g. 59999 ms shows "59s".
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick, so the text stays locked and gray for the whole countdown.
            tv_code.setClickable(false);
            tv_code.setText(millisUntilFinished / 1000 + "s");
            tv_code.setBackground(ContextCompat.getDrawable(ChangePhoneActivity.this,R.drawable.btn_bg_310_gray));
            tv_code.setTextColor(getResources().getColor(R.color.shopText));
        }
        @Override
        public void onFinish() {
            // Also called directly from the cookie-failure handler to reset the text early.
            tv_code.setText("重新发送");
            tv_code.setClickable(true);
            tv_code.setBackground(ContextCompat.getDrawable(ChangePhoneActivity.this,R.drawable.btn_bg_green_310));
            tv_code.setTextColor(getResources().getColor(R.color.colorMain));
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching views after the activity is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the MainActivity start below still runs afterwards.
        super.onBackPressed();
        // 判断MainActivity是否存在，如果不存在就跳转首页
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(ChangePhoneActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

}
