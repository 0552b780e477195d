/*
 * Signs a user in through QQ or WeChat, opens the phone login or registration screens, and ends
 * with a stored access token. A tap on a provider view sets isClicking and requests the user's
 * profile from the social SDK. authListener then chains three server calls: a client-credentials
 * token, a lookup of an authorization code for the provider uid, and then either a switch to
 * LoginBindActivity when no code exists or a code-for-token exchange handled by saveToken. Child
 * results arrive in onActivityResult, and each success path posts a log_state event to RxBus and
 * leaves through loginSucceed.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.RxJava.RxBus;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.MyRelativeLayout;
import com.oblarel.NewCloudApp.tools.NetWorkUtils;
import com.oblarel.NewCloudApp.tools.SweetAlertDialog;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private String TAG = "LoginActivity";
    private SharedPreferences shared;
    private Boolean showPassword = true;
    private String phone;
    private int page;
    private String password;
    private String loginFrom;
    private LinearLayout ll_changepwd_error;
    /**
     * These are filled by saveToken from the token response; each keeps its earlier value when
     * parsing stops at an exception.
     */
    private String access_token = null;
    private String token_type = null;
    private long expires_in = 0;
    private String refresh_token = null;
    private SweetAlertDialog waitingDialog;
    private UMShareAPI mShareAPI;

    /**
     * Null until a QQ or WeChat login starts. saveToken uses it to choose between the phone-based
     * and the provider-based analytics sign-in.
     */
    private String provider = null;
    private String uid;
    private String nick;
    private String openid;
    private String iconurl;
    /**
     * Request codes for child activities and the result codes they may return. onActivityResult
     * compares against these, in places through the bare literals 1, 3 and 4.
     */
    private final int REQ_THIRDPARTY = 1;
    private final int REQ_REGISTER = 2;
    private final int RES_THIRDPARTY = 3;
    private final int RES_REGISTER = 4;
    private final int REQ_LOGIN = 5;
    private final int RES_LOGIN = 6;
    /**
     * Set to a provider-specific value before authorization, then sent with the code lookup and
     * passed on to LoginBindActivity.
     */
    private String appid;
    /**
     * Holds "bearer " plus the client-credentials access token; it is reused as the Authorization
     * header and as an extra for LoginBindActivity.
     */
    private String token;
    /**
     * True from the moment a social login is requested until a terminal callback clears it.
     * Meanwhile it blocks a second login and the close button.
     */
    private boolean isClicking = false;


    /**
     * The generated view binder fills these during ButterKnife.bind in onCreate.
     */
    @Bind(R.id.iv_login_close)
    ImageView ivLoginClose;
    @Bind(R.id.rl_login_wx)
    MyRelativeLayout rlLoginWx;
    @Bind(R.id.tv_login_pone)
    TextView tvLoginPone;
    @Bind(R.id.tv_login_reg)
    TextView tvLoginReg;
    @Bind(R.id.iv_login_wx)
    ImageView ivLoginWx;
    @Bind(R.id.iv_login_qq)
    ImageView ivLoginQq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Sets the entry animation; the finish override applies the matching exit pair.
        overridePendingTransition(R.anim.alpha_tran_out, R.anim.alpha);

        //获取Activity传递过来的值
        loginFrom = getIntent().getStringExtra("loginfrom");
        // saveToken writes the token fields into this private preferences file.
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        // This instance serves the QQ and WeChat profile requests started in qqLogin and wxLogin.
        mShareAPI = UMShareAPI.get(this);
    }


    /**
     * Both WeChat views share one handler. Phone login and registration open child activities
     * whose results come back to onActivityResult under REQ_LOGIN and REQ_REGISTER.
     */
    @OnClick({R.id.iv_login_close, R.id.rl_login_wx, R.id.tv_login_pone, R.id.tv_login_reg, R.id.iv_login_wx, R.id.iv_login_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_login_close:
                closeLogin();
                break;
            case R.id.rl_login_wx:
            case R.id.iv_login_wx:
                wxLogin();
                break;
            case R.id.tv_login_pone:
                Intent intent1 = new Intent(this, LoginPhoneActivity.class);
                startActivityForResult(intent1, REQ_LOGIN);
                break;
            case R.id.tv_login_reg:
                Intent intent2 = new Intent(this, RegisterPhoneActivity.class);
                startActivityForResult(intent2, REQ_REGISTER);
                break;
            case R.id.iv_login_qq:
                qqLogin();
                break;
        }
    }

    /**
     * Ignored while a login is in flight. The offline check returns before isClicking is set, so
     * the user can tap again once connected; provider is already recorded by then.
     */
    private void qqLogin() {
        if (!isClicking) {
            provider = "QQ";
            if (!NetWorkUtils.isNetworkConnected(this)) {
                ToastUtils.toastCommon(this, "网络故障,请稍后尝试！");
                return;
            }
            appid = "1030";
            isClicking = true;
            // The flag is set before the request so that a second tap during authorization does
            // nothing; authListener receives the outcome.
            mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
        }
    }

    private void wxLogin() {
        if (!isClicking) {
            provider = "WX";
            if (!NetWorkUtils.isNetworkConnected(this)) {
                ToastUtils.toastCommon(this, "网络故障,请稍后尝试");
                return;
            }
            appid = "1020";
            // Unlike QQ, WeChat needs its app on the device. When the app is missing, only a toast
            // is shown and isClicking stays false.
            if (!mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ToastUtils.toastCommon(this, "您尚未安装微信");
            } else {
                isClicking = true;
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
            }

        }
    }


    /**
     * Closing is refused while a login is in progress, so the screen cannot be closed partway
     * through the request chain.
     */
    private void closeLogin() {
        if (isClicking) return;
        LoginActivity.this.finish();
    }


    /**
     * Callbacks from the social SDK for the profile request. Each terminal branch below clears
     * isClicking and dismisses the dialog created in onStart, which all of them expect to exist
     * already.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // A new dialog is created for each attempt, and it cannot be cancelled, so the user
            // waits for the chain to end.
            waitingDialog = new SweetAlertDialog(mContext, 5);
            waitingDialog.setTitleText("登录中...");
            waitingDialog.setCancelable(false);
            waitingDialog.show();
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Logger.e("nmmmuid", data.get("iconurl"));
            // The profile map supplies uid, which becomes openUserSn for the code lookup, along
            // with display fields that are passed on to LoginBindActivity.
            uid = data.get("uid");
            nick = data.get("name");//昵称
            openid = data.get("openid");
            iconurl = data.get("iconurl");
            //先换取服务器端的token，再用第三方帐号的id查询授权码
            StringRequest regRequest = new StringRequest(Config.LoginUrl, RequestMethod.POST);
            // Step one is a client-credentials grant against the login endpoint, which gives a
            // token for the API call that follows.
            regRequest.add("grant_type","client_credentials");
            regRequest.add("client_id", "123456");
            regRequest.add("client_secret", "abcdef");
            CallServer.getInstance().request(REQ_THIRDPARTY, regRequest, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    String body4RegJson = response.get();
                      try {
                        // optString yields an empty string when access_token is absent, which
                        // gives the header "bearer ". If parsing throws, token keeps whatever
                        // value it held before and the chain still continues.
                        JSONObject o = new JSONObject(body4RegJson);
                        token = "bearer "+o.optString("access_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Step two asks the API whether this provider account, identified by appid
                    // plus uid, already has an authorization code.
                    StringRequest thirdRequest = new StringRequest(Config.ApiLoginUrl);
                    thirdRequest.addHeader("Authorization", token);
                    thirdRequest.add("appid", appid);
                    thirdRequest.add("openUserSn", uid);
                    CallServer.getInstance().request(2, thirdRequest, new SimpleResponseListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            String props4RegJson = response.get();
                            String code = null;
                            try {
                                JSONObject json = new JSONObject(props4RegJson);
                                // optString returns an empty string for a missing key, so code
                                // stays null only when the body is not valid JSON. Both cases are
                                // treated alike below.
                                code = json.optString("AuthCode").trim();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // No code means the third-party account is not linked yet. All profile
                            // data goes to LoginBindActivity, whose result returns under
                            // REQ_THIRDPARTY.
                            if(code==null|| code.length()==0) {
                                Intent intent = new Intent(LoginActivity.this, LoginBindActivity.class);
                                intent.putExtra("token", token);
                                intent.putExtra("uid", uid);
                                intent.putExtra("nick", nick);
                                intent.putExtra("iconurl", iconurl);
                                intent.putExtra("appid", appid);
                                intent.putExtra("openid", openid);
                                intent.putExtra("provider", provider);
                                startActivityForResult(intent, REQ_THIRDPARTY);
                                isClicking = false;
                                waitingDialog.dismiss();
                            }else{

                                // Step three exchanges the code through the authorization_code
                                // grant, with redirect_uri sent empty.
                                StringRequest loginrequest = new StringRequest(Config.LoginUrl,RequestMethod.POST);
                                loginrequest.add("code",code);
                                loginrequest.add("grant_type","authorization_code");
                                loginrequest.add("client_id","123456");
                                loginrequest.add("client_secret","abcdef");
                                loginrequest.add("redirect_uri","");
                                CallServer.getInstance().request(3, loginrequest, new SimpleResponseListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        super.onSucceed(what, response);
                                        // Only status 200 counts as success. Any other status that
                                        // still reaches onSucceed shows a failure toast, and no
                                        // token is saved.
                                        if( response.getHeaders().getResponseCode()==200){
                                            //登录成功，保存token
                                            String loginsucc = response.get();
                                            saveToken(loginsucc);
                                        }else{
                                            ToastUtils.toastCommon(LoginActivity.this, "登录失败,请稍后尝试");
                                        }
                                    }
                                    @Override
                                    public void onFailed(int what, Response<String> response) {
                                        super.onFailed(what, response);
                                        ToastUtils.toastCommon(LoginActivity.this, "网络故障,请稍后尝试");
                                    }
                                    @Override
                                    public void onFinish(int what) {
                                        super.onFinish(what);
                                        // onFinish runs after either outcome of this last request,
                                        // so the flag and dialog are reset in one place.
                                        isClicking = false;
                                        waitingDialog.dismiss();
                                    }
                                });

                            }

                        }
                        @Override
                        public void onFailed(int what, Response<String> response) {
                            super.onFailed(what, response);
                            ToastUtils.toastCommon(LoginActivity.this, "onFailed" +response.get());
                            isClicking = false;
                            waitingDialog.dismiss();
                        }
                    });
                }
                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    ToastUtils.toastCommon(LoginActivity.this, "onFailed"+response.get());
                    isClicking = false;
                    waitingDialog.dismiss();
                }
            });

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An authorization error ends the attempt and shows the throwable's message.
            isClicking = false;
            waitingDialog.dismiss();
            ToastUtils.toastCommon(LoginActivity.this.mContext, "失败：" + t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling at the provider ends the attempt quietly, without a toast.
            isClicking = false;
            waitingDialog.dismiss();
        }
    };

    /**
     * Parses the token response and writes it to preferences with absolute expiry times. It then
     * records analytics, broadcasts the login on RxBus and leaves through loginSucceed.
     */
    private void saveToken(String json) {
        // The time is captured once so that both expiry stamps share the same base.
        long curtime = System.currentTimeMillis();
        try {
            JSONObject o = new JSONObject(json);
            access_token = o.optString("access_token");
            // getString throws when token_type is missing, which skips reading expires_in and
            // refresh_token. Those fields then keep earlier values, while access_token has already
            // been updated.
            token_type = o.getString("token_type");
            //access_token有效时间，单位秒
            expires_in = o.optLong("expires_in");
            refresh_token = o.optString("refresh_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor ed = shared.edit();
        ed.putBoolean("loginstate", true);
        ed.putString("token_type", token_type);
        ed.putString("access_token", access_token);
        ed.putString("refresh_token", refresh_token);
        // Turns the lifetime in seconds into an absolute time in epoch milliseconds; for example,
        // expires_in 7200 is stored as curtime + 7,200,000.
        ed.putLong("expires", expires_in * 1000 + curtime);
        // The refresh token is treated as valid for 30 days. 30*24*3600 = 2,592,000 is multiplied
        // by 1000L, so the product 2,592,000,000 is computed as a long; in int arithmetic it would
        // exceed Integer.MAX_VALUE.
        ed.putLong("refresh_expires", 30 * 24 * 3600 * 1000L + curtime);
        if (page == 1) {
            setResult(1);
        } else {
            ed.putInt("page", page);
        }
        // commit applies the edits synchronously, so the stored state is in place before the RxBus
        // event below.
        ed.commit();
        // Without a provider, the sign-in is reported under the phone value; otherwise it is
        // reported under the provider and the third-party uid.
        if(provider==null){
            MobclickAgent.onProfileSignIn(phone);
        }else{
            MobclickAgent.onProfileSignIn(provider,uid);
        }
        RxBus.get().post("log_state", "has_login");
        loginSucceed();
    }


    /**
     * Each branch that counts as success posts log_state and finishes through loginSucceed. Other
     * result codes, including RESULT_CANCELED from a back press in the child, leave this screen
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, requestCode + "======" + resultCode);
        // Request code 1 is REQ_THIRDPARTY from LoginBindActivity, and -1 is Activity.RESULT_OK.
        if (requestCode == 1 && resultCode == -1) {
            Logger.i(TAG, "HAS_LOGIN");
            RxBus.get().post("log_state", "has_login");
            loginSucceed();
        }
        if (requestCode == REQ_REGISTER) {
            // 3 and 4 are the values of RES_THIRDPARTY and RES_REGISTER. A registration reports
            // has_register instead of has_login.
            if (resultCode == 3) {//login succeed
                Logger.i(TAG, "HAS_LOGIN");
                RxBus.get().post("log_state", "has_login");
                loginSucceed();
            } else if (resultCode == 4) {//register succeed
                Logger.i(TAG, "HAS_REGISTER");
                RxBus.get().post("log_state", "has_register");
                loginSucceed();
            }
        }

        if (requestCode == REQ_LOGIN) {
            // Phone login may also end in a third-party or registration result, and each of these
            // counts as success.
            if (resultCode == RES_LOGIN || resultCode == RES_THIRDPARTY) {
                Logger.i(TAG, "HAS_LOGIN");
                RxBus.get().post("log_state", "has_login");
                loginSucceed();
            } else if (resultCode == RES_REGISTER) {
                Logger.i(TAG, "HAS_REGISTER");
                RxBus.get().post("log_state", "has_register");
                loginSucceed();
            }
        }
    }

    /**
     * With no loginFrom, the caller receives RESULT_OK. Otherwise the named screen is opened; for
     * example, "invoice" starts InvoiceActivity. An unknown value opens nothing, and this activity
     * finishes in both branches.
     */
    private void loginSucceed() {
        if (TextUtils.isEmpty(loginFrom)) {
            setResult(-1);
            LoginActivity.this.finish();
        } else {
            if (loginFrom.equals("signin")) {
                Intent intent = new Intent(LoginActivity.this, SignInActivity.class);
                startActivity(intent);
            } else if (loginFrom.equals("invoice")) {
                Intent intent = new Intent(LoginActivity.this, InvoiceActivity.class);
                startActivity(intent);
            } else if (loginFrom.equals("myorders")) {
                Intent intent = new Intent(LoginActivity.this, MyOrdersActivity.class);
                startActivity(intent);
            } else if (loginFrom.equals("myredpackets")) {
                Intent intent = new Intent(LoginActivity.this, MyRedpacketsActivity.class);
                startActivity(intent);
            } else if (loginFrom.equals("feekback")) {
                Intent intent = new Intent(LoginActivity.this, FeekBackActivity.class);
                startActivity(intent);
            }
            LoginActivity.this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e(TAG,"onDestroy==============="+System.currentTimeMillis());
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (ll_changepwd_error.getVisibility() == View.VISIBLE) {
                ll_changepwd_error.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every finish plays the exit fade, including those from closeLogin and loginSucceed, and
     * pairs with the entry animation set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha, R.anim.alpha_tran_in);
    }


}
