/*
 * Lets a logged-in user replace the mobile number stored in the "lemonacc" preferences. onCreate
 * shows the stored number masked, attaches one TextWatcher to both inputs, and prepares a
 * 60-second resend countdown. Tapping the code link posts to a site to obtain a "registerToken"
 * cookie and, ten seconds later, sends the SMS request with that token. Tapping confirm posts the
 * new number and code with an Authorization header; on success it writes the number back to
 * preferences and finishes with RESULT_OK. The isCanClick flag and the confirm button's look are
 * always changed together through clickstyle1 and clickstyle2.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.content.Context;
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;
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

/**
 * 修改手机号界面
 */

public class SubmitMobileActivity extends BaseActivity {
    /**
     * Holds "mobile" (read at start and rewritten on success) and "token_type" (read when
     * confirming).
     */
    private SharedPreferences shared;
    private Context mContext;
    /**
     * Set only when the code link is tapped with non-empty text; the confirm request sends this
     * value, not what the phone field holds at that moment, and it is null if no code was
     * requested.
     */
    private String phone;
    private String oldphone;
    /**
     * Taken from the cookie store after the token request succeeds and never reset, so a value
     * from an earlier tap survives later taps.
     */
    private String registerToken;

    private ImageButton ibtn_return;
    private TextView tv_mobile_old, tv_code;
    private EditText et_phone, et_code;
    private ZCButton btn_ok;
    /**
     * Gates the confirm handler; clickstyle1 sets it true and clickstyle2 sets it false.
     */
    private boolean isCanClick = false;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_mobile);

        mContext = this;
        tv_mobile_old = (TextView) findViewById(R.id.tv_submit_mobile_old);
        tv_code = (TextView) findViewById(R.id.tv_submitmobile_code);
        et_phone = (EditText) findViewById(R.id.et_submitmobile_phone);
        et_code = (EditText) findViewById(R.id.et_submitmobile_code);
        btn_ok = (ZCButton) findViewById(R.id.btn_submitmobile_ok);
        ibtn_return = (ImageButton) findViewById(R.id.ibtn_submitmobile_return);
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        // The stored number must be present and at least 7 characters long for the masking below,
        // or these calls throw.
        oldphone = shared.getString("mobile", null);

        String oldphonehide;
        // Keeps the first three characters and everything from index 7 on, e.g. "13812345678"
        // gives "138" + "****" + "5678" = "138****5678".
        oldphonehide = oldphone.substring(0, 3) + "****" + oldphone.substring(7);
        tv_mobile_old.setText(oldphonehide);

        ibtn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置输入框监听
        et_phone.addTextChangedListener(textWatcher);
        et_code.addTextChangedListener(textWatcher);

        // Counts down 60000 ms with a tick every 1000 ms, driving the text and state of the code
        // link.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        //发送验证码
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_phone.getText().toString();
                // An empty field does nothing, with no message; a non-empty number that fails
                // PhoneNoUtil.isPhone shows a toast instead.
                if (!phone.equals("")) {
                    if (PhoneNoUtil.isPhone(phone)) {
                        // The countdown starts before any request is made, so the resend link
                        // stays locked for 60 s unless the first post fails; that failure stops
                        // it and shows a message.
                        myCountDownTimer.start();
                        // A new client per tap is given a persistent cookie store, so cookies set
                        // by the response are saved where onSuccess reads them back.
                        AsyncHttpClient httpClient = new AsyncHttpClient();
                        PersistentCookieStore myCookieStore = new PersistentCookieStore(SubmitMobileActivity.this);
                        httpClient.setCookieStore(myCookieStore);
                        httpClient.post("https://www.app-cloud.example", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                // A second store on the same context reads back the saved cookies;
                                // if several are named "registerToken", the last one with a
                                // non-empty value wins.
                                PersistentCookieStore myCookieStore = new PersistentCookieStore(SubmitMobileActivity.this);
                                List<Cookie> cookie = myCookieStore.getCookies();
                                for (Cookie cookie1 : cookie) {
                                    String name = cookie1.getName();
                                    String value = cookie1.getValue();
                                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value) && name.equals("registerToken")) {
                                        registerToken = value;
                                    }
                                }

                                // Waits 10000 ms before sending the SMS request.
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With no token, nothing is sent and no message is shown,
                                        // though the countdown keeps running.
                                        if (registerToken != null && !registerToken.equals("")) {

                                            StringRequest sRequest = new StringRequest(Config.SendSMSForRegisterUrl, RequestMethod.POST);
                                            // The user agent is the default WebView one plus "
                                            // lemonapp", built from a WebView created just for
                                            // this request.
                                            String str = new WebView(SubmitMobileActivity.this).getSettings().getUserAgentString();
                                            sRequest.setUserAgent(str + " lemonapp");
                                            sRequest.add("stype", 3);
                                            sRequest.add("Phone", phone);
                                            sRequest.add("auth", registerToken);

                                            // Request id 2 here, while the number-change request
                                            // below uses 0.
                                            CallServer.getInstance().request(2, sRequest, new SimpleResponseListener<String>() {
                                                @Override
                                                public void onSucceed(int what, Response<String> response) {
                                                    super.onSucceed(what, response);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response.get());
                                                        // A missing "result" key reads as false, so it shows
                                                        // the same failure toast as an explicit false.
                                                        if (!jsonObject.optBoolean("result")) {
                                                            ToastUtils.toastCommon(SubmitMobileActivity.this, "验证码获取失败");
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        ToastUtils.toastCommon(SubmitMobileActivity.this, "验证码获取失败");
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }, 10000);
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // cancel() alone does not call onFinish, so onFinish is called
                                // directly to turn the link back into a clickable "重新发送".
                                myCountDownTimer.cancel();
                                myCountDownTimer.onFinish();
                                ToastUtils.toastCommon(SubmitMobileActivity.this, "网络异常");
                            }
                        });
                    } else {
                        ToastUtils.toastCommon(SubmitMobileActivity.this, "手机号有误");
                    }
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickstyle2 disables the button at once so a second tap cannot send another
                // request; onFinish re-enables it whatever the outcome.
                if (isCanClick) {
                    clickstyle2();
                    String token_type = shared.getString("token_type", null);

                    String access_token = Methods.refreshToken(SubmitMobileActivity.this);

                    // The header value is the saved token type, a space, then the token returned
                    // by Methods.refreshToken.
                    String token = token_type + " " + access_token;
                    StringRequest stringRequest = new StringRequest(Config.ChangeMobileUrl, RequestMethod.POST);
                    stringRequest.add("mobile", phone);
                    stringRequest.add("confirmCode", et_code.getText().toString());
                    stringRequest.addHeader("Authorization", token);
                    //网络请求修改手机号
                    CallServer.getInstance().request(0, stringRequest, new SimpleResponseListener<String>() {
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
                                JSONObject jsonObject = new JSONObject(response.get());
                                // Success is read from the "succeed" key; otherwise the server's
                                // "msg" text is shown as the toast.
                                if (jsonObject.optBoolean("succeed")) {
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putString("mobile", phone);
                                    // commit writes synchronously, so the new number is saved
                                    // before the result is set and the screen closes.
                                    editor.commit();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.toastCommon(SubmitMobileActivity.this, jsonObject.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.toastCommon(SubmitMobileActivity.this, "网络异常");
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            super.onFailed(what, response);
                            ToastUtils.toastCommon(SubmitMobileActivity.this, "网络异常");
                        }
                    });
                }
            }
        });
    }

    /**
     * Disabled look: flat, grey background and text, animation off, and isCanClick cleared.
     */
    private void clickstyle2() {
        btn_ok.setElevation(0);
        btn_ok.setBackgroundResource(R.drawable.btn_bg_310_gray);
        btn_ok.setTextColor(ContextCompat.getColor(this, R.color.colorSignBtnGray));
        btn_ok.setIsAnim(0);
        btn_ok.setEnabled(false);
        isCanClick = false;
    }

    /**
     * Enabled look: raised, normal background, white text, animation on, and isCanClick set.
     */
    private void clickstyle1() {
        btn_ok.setElevation(5);
        btn_ok.setBackgroundResource(R.drawable.btn_bg_310);
        btn_ok.setTextColor(ContextCompat.getColor(this, R.color.white));
        btn_ok.setIsAnim(1);
        btn_ok.setEnabled(true);

        isCanClick = true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching tv_code after the screen is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Each tick re-applies the locked state, so the link cannot be tapped until onFinish.
            tv_code.setClickable(false);
            tv_code.setText((l / 1000) + "s");
            tv_code.setBackground(ContextCompat.getDrawable(SubmitMobileActivity.this, R.drawable.btn_bg_310_gray));
            tv_code.setTextColor(getResources().getColor(R.color.shopText));
        }

        @Override
        public void onFinish() {
            tv_code.setText("重新发送");
            tv_code.setClickable(true);
            tv_code.setBackground(ContextCompat.getDrawable(SubmitMobileActivity.this, R.drawable.btn_bg_green_310));
            tv_code.setTextColor(getResources().getColor(R.color.colorMain));
        }
    }

    /**
     * Shared by both inputs, so an edit in either field re-checks both.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void afterTextChanged(Editable s) {
            // Only lengths are checked, so whitespace counts as input; if either field is empty,
            // the button is disabled.
            if (et_phone.getText().length() > 0 && et_code.getText().length() > 0) {
                clickstyle1();
            } else {
                clickstyle2();
            }
        }
    };
}
