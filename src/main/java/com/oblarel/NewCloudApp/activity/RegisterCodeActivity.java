/*
 * Runs the code-entry step of phone registration: six one-character boxes collect an SMS or voice
 * code, then the screen registers the number and logs in. onCreate takes phone, token and a stamp
 * pair from the Intent; watchers and key listeners move focus forward on input and back on delete,
 * and the last box turns the register button on or off. register PUTs the code with the stamp
 * pair, which sendMsg replaces on each resend, then exchanges the returned AuthCode for tokens
 * stored in shared preferences. Two countdown timers lock the resend and voice links.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.umeng.analytics.MobclickAgent;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SweetAlertDialog;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCodeActivity extends BaseActivity {


    @Bind(R.id.iv_reg_back)
    ImageView ivRegBack;
    @Bind(R.id.iv_reg_close)
    ImageView ivRegClose;
    @Bind(R.id.tv_showphone)
    TextView tvShowphone;
    @Bind(R.id.tv_reg_sendcode)
    TextView tvRegSendcode;
    @Bind(R.id.ll_reg_code)
    LinearLayout llRegCode;
    @Bind(R.id.tv_reg_code)
    TextView tvRegCode;
    @Bind(R.id.tv_reg_voicecode)
    TextView tvRegVoicecode;
    @Bind(R.id.ll_reg_voicecode)
    LinearLayout llRegVoicecode;
    @Bind(R.id.btn_reg)
    ZCButton btnReg;
    @Bind(R.id.tv_reg_useragree)
    TextView tvRegUseragree;

    @Bind(R.id.tv_reg_codeinfo)
    TextView tvRegCodeinfo;

    /**
     * phone and token come from the launching Intent and stay fixed. stamp and timeStamp start
     * from the Intent but are overwritten by sendMsg after every successful resend, and register()
     * sends whichever pair is current.
     */
    private String phone;
    private String token;
    private String stamp;
    private String timeStamp;

    /**
     * The six code boxes and their underline views, indexed 0 to 5 in screen order. Watchers, key
     * listeners and the focus logic all assume et[i] and vs[i] share an index.
     */
    private EditText[] et = new EditText[6];
    private View[] vs = new View[6];
    /**
     * Opened in onCreate; the login success path writes login state and tokens into it.
     */
    private SharedPreferences shared;
    private String access_token = null;
    private String token_type = null;
    private long expires_in = 0;
    private String refresh_token = null;
    private final int REQ_THIRDPARTY = 1;
    private final int REQ_REGISTER = 2;
    private final int RES_THIRDPARTY = 3;
    /**
     * Passed to setResult after a successful register-and-login so the calling screen can tell the
     * flow completed.
     */
    private final int RES_REGISTER = 4;

    private int cursorPos = 0;
    /**
     * Gate checked at the top of register(). clickstyle1 sets it and clickstyle2 clears it, so it
     * always matches the button's active or greyed look.
     */
    private boolean isCanClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_code);
        ButterKnife.bind(this);
        // Applies the enter fade; the overridden finish() applies the matching exit pair.
        overridePendingTransition(R.anim.alpha_tran_out, R.anim.alpha);
        et[0] = (EditText) findViewById(R.id.et_reg_code1);
        et[1] = (EditText) findViewById(R.id.et_reg_code2);
        et[2] = (EditText) findViewById(R.id.et_reg_code3);
        et[3] = (EditText) findViewById(R.id.et_reg_code4);
        et[4] = (EditText) findViewById(R.id.et_reg_code5);
        et[5] = (EditText) findViewById(R.id.et_reg_code6);
        vs[0] = findViewById(R.id.v_reg_code1);
        vs[1] = findViewById(R.id.v_reg_code2);
        vs[2] = findViewById(R.id.v_reg_code3);
        vs[3] = findViewById(R.id.v_reg_code4);
        vs[4] = findViewById(R.id.v_reg_code5);
        vs[5] = findViewById(R.id.v_reg_code6);
        // Watchers are attached only after both arrays are filled, because each watcher indexes et
        // and vs.
        et[0].addTextChangedListener(textWatcher0);
        et[1].addTextChangedListener(textWatcher1);
        et[2].addTextChangedListener(textWatcher2);
        et[3].addTextChangedListener(textWatcher3);
        et[4].addTextChangedListener(textWatcher4);
        et[5].addTextChangedListener(textWatcher5);


        // Box 0 has no box before it, so its listener only logs and returns false, leaving the
        // delete key to the EditText's normal handling.
        et[0].setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("key0==========", keyCode + "");
                return false;
            }
        });
        et[1].setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("key1==========", keyCode + "");
                // A delete press on an already empty box steps back: this box's underline goes
                // back to the light grey of an unfilled slot, the previous box takes focus and is
                // cleared. Returning true consumes the key. The ACTION_DOWN test makes only the
                // press act, not the release of the same key.
                if (et[1].getText().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    vs[1].setBackgroundColor(Color.rgb(230, 230, 230));
                    //如果当前键盘是删除键的话,并且获得焦点的输入框的值为空
                    et[0].requestFocus();
                    et[0].getText().clear();
                    return true;

                }
                return false;
            }
        });
        et[2].setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("key2==========", keyCode + "");
                // Same step-back as box 1, moving from box 2 to box 1.
                if (et[2].getText().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    vs[2].setBackgroundColor(Color.rgb(230, 230, 230));
                    //如果当前键盘是删除键的话,并且获得焦点的输入框的值为空
                    et[1].requestFocus();
                    et[1].getText().clear();
                    return true;

                }
                return false;
            }
        });
        et[3].setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("key3==========", keyCode + "");
                if (et[3].getText().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    vs[3].setBackgroundColor(Color.rgb(230, 230, 230));
                    //如果当前键盘是删除键的话,并且获得焦点的输入框的值为空
                    et[2].requestFocus();
                    et[2].getText().clear();
                    return true;

                }
                return false;
            }
        });
        et[4].setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("key4==========", keyCode + "");
                if (et[4].getText().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    vs[4].setBackgroundColor(Color.rgb(230, 230, 230));
                    //如果当前键盘是删除键的话,并且获得焦点的输入框的值为空
                    et[3].requestFocus();
                    et[3].getText().clear();
                    return true;

                }
                return false;
            }
        });
        et[5].setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("key5==========", keyCode + "");
                // Box 5 steps back to box 4; once box 5 is empty, its watcher has also greyed out
                // the register button.
                if (et[5].getText().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    vs[5].setBackgroundColor(Color.rgb(230, 230, 230));
                    //如果当前键盘是删除键的话,并且获得焦点的输入框的值为空
                    et[4].requestFocus();
                    et[4].getText().clear();
                    return true;

                }
                return false;
            }
        });


        // The same preferences store that the login success path writes the tokens into.
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        // Shows the keyboard as the window opens so the code can be typed at once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        phone = getIntent().getStringExtra("phone");
        token = getIntent().getStringExtra("token");
        stamp = getIntent().getStringExtra("stamp");
        timeStamp = getIntent().getStringExtra("timeStamp");
        // Groups the number as 3, 4 and the rest, e.g. 12345678901 becomes "123 4567 8901". phone
        // must be non-null and at least 7 characters long, or substring throws.
        tvShowphone.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7));
        // Starts the 60 s lock on the resend link straight away; no sendMsg call is made here, so
        // the code already requested before this screen counts as the first send.
        myCountDownTimer.start();

    }

    @OnClick({R.id.iv_reg_back, R.id.iv_reg_close, R.id.tv_reg_sendcode, R.id.tv_reg_code, R.id.tv_reg_voicecode, R.id.btn_reg, R.id.tv_reg_useragree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reg_back:
            case R.id.iv_reg_close:
                finish();
                break;
            case R.id.tv_reg_sendcode:
                // The timer starts before the request, so the link is locked during the send;
                // sendMsg(0) requests an SMS code.
                myCountDownTimer.start();
                sendMsg(0);
                break;
            case R.id.tv_reg_code:
                // Finds the first empty box among indices 0 to 4; if all five hold a digit, pos
                // stays -1 and becomes 5 below. E.g. boxes 0 and 1 filled gives pos 2.
                int pos = -1;
                for (int i = 0; i < et.length - 1; i++) {
                    if (et[i].getText().length() == 0) {
                        pos = i;
                        break;
                    }
                }
                if (pos == -1) pos = 5;
                Logger.e("========", pos + "");

                // Makes the chosen box focusable, focuses it, places the cursor after any digit
                // already in it and toggles the soft keyboard, so tapping the code area resumes
                // input at the next free slot.
                et[pos].setFocusable(true);
                et[pos].setFocusableInTouchMode(true);
                et[pos].requestFocus();
                et[pos].setSelection(et[pos].length());
                InputMethodManager imm = (InputMethodManager) et[pos].getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            case R.id.tv_reg_voicecode:
                // Voice request: a 150 s lock on the voice link, and sendMsg(1) adds the voice
                // flags.
                myCountDownTimer1.start();
                sendMsg(1);
                break;
            case R.id.btn_reg:
                register();
                break;
            case R.id.tv_reg_useragree:
                Intent intent = new Intent(this, AboutUserAgreementActivity.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * Two chained requests: a PUT that creates the account and returns an AuthCode, then a POST
     * that trades that code for tokens. The button is greyed at the start and made active again in
     * each completion path except a successful login, where the activity finishes.
     */
    private void register() {
        // Taps are ignored unless the button is active. clickstyle2 right below clears the flag,
        // so further taps do nothing until a completion path calls clickstyle1.
        if (isCanClick) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvRegCode.getWindowToken(), 0);
            clickstyle2();
            String verfication = "";

            // Joins the boxes in order. Empty boxes add nothing, so the code can be shorter than
            // six characters when only the last box has been filled.
            for (int i = 0; i < et.length; i++) {
                verfication += et[i].getText().toString();
            }
            Logger.e("======", verfication.length() + "");


            //先进行注册
            StringRequest request = new StringRequest(Config.RegisterNewUrl, RequestMethod.PUT);
            // Body carries the phone, the joined code, the current stamp pair and the value from
            // Methods.getIPAddress; the Authorization header is the token from the Intent.
            request.add("Mobile", phone);
            request.add("ClientId", "123456");
            request.add("VerifyCode", verfication);
            request.add("RegIp", Methods.getIPAddress(this));
            request.add("Stamp", stamp);
            request.add("TimeStamp", timeStamp);
            request.addHeader("Authorization", token);

            // One progress dialog spans both requests. Its title changes when login starts, and it
            // is dismissed in whichever callback ends the chain.
            final SweetAlertDialog sweetAlertDialogg = new SweetAlertDialog(this, 5);
            sweetAlertDialogg.setTitleText("注册中");
            sweetAlertDialogg.show();
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Logger.e("nmmmreg", response.responseCode() + "");
                    try {
                        final JSONObject object = new JSONObject(response.get());
                        // Result true means the account was created; its AuthCode is then
                        // exchanged for tokens with an authorization_code grant.
                        if (object.optBoolean("Result")) {
                            //注册成功后进行登陆
                            StringRequest request = new StringRequest(Config.LoginUrl, RequestMethod.POST);
                            request.add("code", object.optString("AuthCode"));
                            request.add("grant_type", "authorization_code");
                            request.add("client_id", "123456");
                            request.add("client_secret", "abcdef");
                            request.add("redirect_uri", "");
                            // The dialog stays up; it closes in the login request's onFinish.
                            sweetAlertDialogg.setTitleText("正在登录");

                            CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    super.onSucceed(what, response);
                                    // Only HTTP 200 counts as a login; any other status shows a
                                    // toast and writes nothing to preferences.
                                    if (response.getHeaders().getResponseCode() == 200) {
                                        long time = System.currentTimeMillis();
                                        String json = response.get();
                                        String access_token = null;
                                        String token_type = null;
                                        long expires_in = 0;
                                        String refresh_token = null;
                                        try {
                                            JSONObject object = new JSONObject(json);

                                            access_token = object.optString("access_token");
                                            // getString throws when token_type is missing. The
                                            // catch then leaves token_type, expires_in and
                                            // refresh_token at their defaults, while access_token
                                            // keeps the value already parsed.
                                            token_type = object.getString("token_type");
                                            expires_in = object.optLong("expires_in");
                                            refresh_token = object.optString("refresh_token");

                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                        // Login is persisted as absolute times in milliseconds.
                                        // With expires_in = 7200 at time T, expires is T +
                                        // 7,200,000.
                                        SharedPreferences.Editor edit = shared.edit();
                                        edit.putBoolean("loginstate", true);
                                        edit.putString("token_type", token_type);
                                        edit.putString("access_token", access_token);
                                        edit.putString("refresh_token", refresh_token);
                                        edit.putLong("expires", expires_in * 1000 + time);
                                        // Refresh expiry is a fixed 30 days. 30*24*60*60 =
                                        // 2,592,000 is still an int, and multiplying by 1000L
                                        // turns it into the long 2,592,000,000; as an int product
                                        // that value would pass Integer.MAX_VALUE (2,147,483,647)
                                        // and wrap.
                                        edit.putLong("refresh_expires", 30 * 24 * 60 * 60 * 1000L + time);
                                        edit.putString("mobile", phone);
                                        // commit writes synchronously, so the stored login is in
                                        // place before finish() returns control to the caller.
                                        edit.commit();
                                        MobclickAgent.onProfileSignIn(phone);
                                        setResult(RES_REGISTER);
                                        // The application-wide flag is set before finishing so
                                        // code running afterwards can see that registration
                                        // succeeded.
                                        BaseApplication application= (BaseApplication) getApplication();
                                        application.isRegisterSuccess=true;
                                        finish();
                                    } else {

                                        showShortToast("密码错误！");

                                    }


                                }

                                @Override
                                public void onFailed(int what, Response<String> response) {
                                    super.onFailed(what, response);

                                    showShortToast("网络故障,请稍后再试");

                                }

                                @Override
                                public void onFinish(int what) {
                                    super.onFinish(what);


                                    // NoHttp calls onFinish after success or failure, so the
                                    // dialog closes and the button is re-enabled on every login
                                    // outcome.
                                    sweetAlertDialogg.dismiss();
                                    clickstyle1();
                                }
                            });
                        } else {
                            // Registration refused: closes the progress dialog and shows a
                            // one-button dialog titled as a failure.
                            sweetAlertDialogg.dismiss();

                            final CommenDialog dialog2 = new CommenDialog(RegisterCodeActivity.this,
                                    R.layout.dialog_register_fail);
                            dialog2.getView(R.id.tv_pub_dialog_ok).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog2.getDialog().dismiss();
                                }
                            });
                            TextView textView = (TextView) dialog2.getView(R.id.tv_pub_dialog_content);
                            TextView title = (TextView) dialog2.getView(R.id.tv_pub_dialog_title);
                            title.setText("注册失败");
                            // optString returns "" for a missing key, so an absent or empty
                            // Message falls through to Msg, then to fixed text.
                            if (object.optString("Message") != null && !object.optString("Message").equals("")) {
                                textView.setText(object.optString("Message"));
                            } else if (object.optString("Msg") != null && !object.optString("Msg").equals("")) {
                                textView.setText(object.optString("Msg"));
                            } else {
                                textView.setText("注册失败");

                            }
                            dialog2.getDialog().show();
                            clickstyle1();
                        }
                    } catch (JSONException e) {
                        // An unparseable body only closes the dialog and re-enables the button;
                        // nothing is shown to the user.
                        e.printStackTrace();
                        sweetAlertDialogg.dismiss();
                        clickstyle1();
                    }

                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Network failure of the register request gets the same cleanup and no
                    // message.
                    super.onFailed(what, response);
                    Logger.e("zc", "fail-----");
                    sweetAlertDialogg.dismiss();
                    clickstyle1();

                }
            });

        }
    }

    /**
     * Active state: filled style, raised, enabled, isCanClick true. clickstyle2 is its exact
     * opposite, and the two are the only writers of isCanClick.
     */
    private void clickstyle1() {
        btnReg.setBackgroundResource(R.drawable.btn_solid);
        btnReg.setTextColor(getResources().getColor(R.color.white));
        btnReg.setElevation(5);
        btnReg.setEnabled(true);
        btnReg.setIsAnim(1);
        isCanClick = true;
    }

    private void clickstyle2() {

        btnReg.setBackgroundResource(R.drawable.btn_hollow_gray);
        btnReg.setTextColor(getResources().getColor(R.color.colorSignBtnGray));
        btnReg.setElevation(0);
        btnReg.setEnabled(false);
        btnReg.setIsAnim(0);
        isCanClick = false;


    }

    /**
     * Requests a new code: type 0 sends by SMS, type 1 adds the voice flags. On success it
     * replaces the stamp pair that register() must send back.
     */
    private void sendMsg(int type) {
        Logger.e("nmmmreg", "==============");
        // Same URL as register() but with POST, which here asks the server to issue a code.
        StringRequest req = new StringRequest(Config.RegisterNewUrl, RequestMethod.POST);

        req.add("Mobile", phone);
        req.add("ClientId", "123456");
        req.add("client_secret", "abcdef");
        if (type == 1) {
            req.add("IsVms", true);
            req.add("ClientType", 1012);
        }

        req.addHeader("Authorization", token);

        CallServer.getInstance().request(1, req, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

                super.onSucceed(what, response);

                Logger.e("nmmmreg", response.responseCode() + "");
                Logger.e("nmmmreg", response.get());
                try {
                    JSONObject object = new JSONObject(response.get());

                    if (object.optBoolean("Result")) {

                        // getJSONObject throws when Data is absent; the catch then keeps the
                        // previous stamp pair, so a later register() sends the old values.
                        JSONObject obj = object.getJSONObject("Data");

                        // Replacing both values lets a register() after a resend match the newest
                        // code.
                        stamp = obj.optString("Stamp");
                        timeStamp = obj.optString("TimeStamp");

                    } else {

                        // Shows the server's Msg, or the built-in fallback text when Msg is
                        // absent.
                        CommonUtils.singleDialog(RegisterCodeActivity.this, object.optString("Msg", "获取验证码失败"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.e("nmmmreg", "onFailed" + response.get());
                CommonUtils.singleDialog(RegisterCodeActivity.this, "获取验证码失败");

            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                Logger.e("nmmmreg", "-----------onFinish");
            }
        });

    }

    /**
     * Watcher for box 0. Beyond moving focus like the others, it alone shows or hides
     * tvRegCodeinfo: the hint is visible only while box 0 is empty.
     */
    private TextWatcher textWatcher0 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.e("==========", "before0:" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.e("==========", "after0:" + s.toString());
            // One character: move on. Several: keep the first and push the rest into the next box.
            // None: show the hint again.
            if (s.length() == 1) {
                // 如果输入长度等于1则把焦点移到下一个EditText控件
                int foucusId = getCurrentFocus().getId();
                for (int i = 0; i < et.length; i++) {
                    if (et[i].getId() == foucusId) {
                        try {
                            EditText next_edit = et[i + 1];
                            next_edit.requestFocus();
                            vs[i + 1].setBackgroundColor(Color.rgb(146, 146, 146));
                        } catch (Exception e) {
                        }
                    }
                }
                tvRegCodeinfo.setVisibility(View.GONE);
            } else if (s.length() > 1) {
                // Handles a paste or a multi-character insert. The watcher is removed first
                // because setText on this box would otherwise re-enter this method. E.g. pasting
                // "123456" leaves "1" here and sends "23456" to box 1.
                et[0].removeTextChangedListener(textWatcher0);
                String next = s.toString().substring(1);
                // s is trimmed to its first character in place and then written back with setText
                // while the listener is detached.
                s.delete(1, s.length());
                et[0].setText(s);
                et[0].setSelection(1);
                // This setText fires textWatcher1, which keeps "2" and forwards "3456", and so on
                // down the boxes until box 5 receives "6".
                et[1].setText(next);
                et[0].addTextChangedListener(textWatcher0);
                tvRegCodeinfo.setVisibility(View.GONE);

            } else {
                tvRegCodeinfo.setVisibility(View.VISIBLE);
            }
        }

    };
    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.e("==========", "before1:" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.e("==========", "after1:" + s.toString());
            if (s.length() == 1) {
                // 如果输入长度等于1则把焦点移到下一个EditText控件
                int foucusId = getCurrentFocus().getId();
                // The search starts at this watcher's own index, so boxes before it are never
                // treated as the focused one.
                for (int i = 1; i < et.length; i++) {
                    if (et[i].getId() == foucusId) {
                        try {
                            EditText next_edit = et[i + 1];
                            next_edit.requestFocus();
                            vs[i + 1].setBackgroundColor(Color.rgb(146, 146, 146));
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (s.length() > 1) {
                et[1].removeTextChangedListener(textWatcher1);
                String next = s.toString().substring(1);
                s.delete(1, s.length());
                et[1].setText(s);
                et[1].setSelection(1);
                // Continues the split from box 1 into box 2.
                et[2].setText(next);
                et[1].addTextChangedListener(textWatcher1);

            }
        }

    };
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.e("==========", "before2:" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.e("==========", "after2:" + s.toString());
            if (s.length() == 1) {
                // 如果输入长度等于1则把焦点移到下一个EditText控件
                int foucusId = getCurrentFocus().getId();
                for (int i = 2; i < et.length; i++) {
                    if (et[i].getId() == foucusId) {
                        try {
                            EditText next_edit = et[i + 1];
                            next_edit.requestFocus();
                            vs[i + 1].setBackgroundColor(Color.rgb(146, 146, 146));
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (s.length() > 1) {
                et[2].removeTextChangedListener(textWatcher2);
                String next = s.toString().substring(1);
                s.delete(1, s.length());
                et[2].setText(s);
                et[2].setSelection(1);
                et[3].setText(next);
                et[2].addTextChangedListener(textWatcher2);

            }
        }

    };
    private TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.e("==========", "before3:" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.e("==========", "after3:" + s.toString());
            if (s.length() == 1) {
                // 如果输入长度等于1则把焦点移到下一个EditText控件
                int foucusId = getCurrentFocus().getId();
                for (int i = 3; i < et.length; i++) {
                    if (et[i].getId() == foucusId) {
                        try {
                            EditText next_edit = et[i + 1];
                            next_edit.requestFocus();
                            vs[i + 1].setBackgroundColor(Color.rgb(146, 146, 146));
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (s.length() > 1) {
                et[3].removeTextChangedListener(textWatcher3);
                String next = s.toString().substring(1);
                s.delete(1, s.length());
                et[3].setText(s);
                et[3].setSelection(1);
                et[4].setText(next);
                et[3].addTextChangedListener(textWatcher3);

            }
        }

    };
    private TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.e("==========", "before4:" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.e("==========", "after4:" + s.toString());
            if (s.length() == 1) {
                // 如果输入长度等于1则把焦点移到下一个EditText控件
                int foucusId = getCurrentFocus().getId();
                for (int i = 4; i < et.length; i++) {
                    if (et[i].getId() == foucusId) {
                        try {
                            EditText next_edit = et[i + 1];
                            next_edit.requestFocus();
                            vs[i + 1].setBackgroundColor(Color.rgb(146, 146, 146));
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (s.length() > 1) {
                et[4].removeTextChangedListener(textWatcher4);
                String next = s.toString().substring(1);
                s.delete(1, s.length());
                et[4].setText(s);
                et[4].setSelection(1);
                et[5].setText(next);
                et[4].addTextChangedListener(textWatcher4);

            }
        }

    };
    /**
     * Watcher for the last box; it also decides whether the register button is active.
     */
    private TextWatcher textWatcher5 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.e("==========", "before5:" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.e("==========", "after5:" + s.toString());
            if (s.length() == 1) {
                // 如果输入长度等于1则把焦点移到下一个EditText控件
                int foucusId = getCurrentFocus().getId();
                // Box 5 has no next box: et[6] throws, the empty catch absorbs it, and focus stays
                // where it is.
                for (int i = 5; i < et.length; i++) {
                    if (et[i].getId() == foucusId) {
                        try {
                            EditText next_edit = et[i + 1];
                            next_edit.requestFocus();
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (s.length() > 1) {
                et[5].removeTextChangedListener(textWatcher5);
                // Extra characters in the last box are dropped, since there is no box after it to
                // receive them.
                s.delete(1, s.length());
                et[5].setText(s);
                et[5].setSelection(1);
                et[5].addTextChangedListener(textWatcher5);


            }
            // The button state depends only on box 5, so it turns active even if earlier boxes are
            // empty.
            if (et[5].getText().length() > 0) {
                clickstyle1();
            } else {
                clickstyle2();
            }
        }

    };

    @Override
    public void finish() {
        // The exit fade runs after super.finish(); it is placed here so every close path gets it.
        super.finish();
        overridePendingTransition(R.anim.alpha, R.anim.alpha_tran_in);
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so their ticks cannot reach views of a destroyed activity.
        myCountDownTimer.cancel();
        myCountDownTimer1.cancel();
        super.onDestroy();
    }

    /**
     * 60 s total with 1 s ticks; it is started in onCreate and on every SMS resend.
     */
    private final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

    /**
     * While running, this timer keeps the resend link unclickable and greyed, shows the seconds
     * left, and restores the link on finish.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvRegSendcode.setText("重新发送");
            tvRegSendcode.setClickable(true);
            tvRegSendcode.setTextColor(getResources().getColor(R.color.colorMain));
            tvRegSendcode.setBackgroundResource(R.drawable.btn_hollow_small);

        }

        @Override
        public void onTick(long l) {
            tvRegSendcode.setClickable(false);
            // Integer seconds left, e.g. 59,400 ms shows "59 s".
            tvRegSendcode.setText(l / 1000 + " s");
            tvRegSendcode.setTextColor(getResources().getColor(R.color.colorHomeHeaderText));
            tvRegSendcode.setBackgroundResource(R.drawable.btn_hollow_grayda);
            Logger.e("=============", l + "");

            //如果倒数到30S，则显示语音验证码的方式
            if (l / 1000 == 30) {
                llRegVoicecode.setVisibility(View.VISIBLE);

            }

        }
    }

    //语音
    private final MyCountDownTimer1 myCountDownTimer1 = new MyCountDownTimer1(150000, 1000);

    /**
     * 150 s lock on the voice link with 1 s ticks, showing the seconds left; it is re-armed on
     * every voice request.
     */
    private class MyCountDownTimer1 extends CountDownTimer {


        public MyCountDownTimer1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvRegVoicecode.setText("使用语音验证");
            tvRegVoicecode.setClickable(true);
            tvRegVoicecode.setTextColor(getResources().getColor(R.color.colorMain));

        }

        @Override
        public void onTick(long l) {
            tvRegVoicecode.setClickable(false);
            tvRegVoicecode.setText("发送中（" + l / 1000 + "s）");
            tvRegVoicecode.setTextColor(getResources().getColor(R.color.colorHomeHeaderText));

        }
    }
}
