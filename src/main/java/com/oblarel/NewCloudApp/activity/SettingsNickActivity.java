/*
 * Lets the user edit their nickname. The current nickname is read from the "lemonacc" preferences
 * and put in the input field, and the save button's look and clickability follow whether the
 * trimmed text is blank. Saving a changed nickname POSTs it with the stored token. On success it
 * updates the preference, returns RESULT_OK with a "changeState" extra and closes; on any failure
 * the button is re-enabled. Both exit paths start MainActivity first when
 * BaseApplication.hasMainActivity is false.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.ClearEditText;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SettingsNickActivity extends BaseActivity {

    private ClearEditText et_nick;
    private ImageButton ibtn_return;
    private ZCButton btn_save;
    /**
     * Nickname as stored when the screen opened; saving compares against it to decide whether a
     * request is needed.
     */
    private String nick;
    private SharedPreferences shared;


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_nick);

        et_nick = (ClearEditText) findViewById(R.id.et_nick);
        ibtn_return = (ImageButton) findViewById(R.id.ibtn_nick_return);
        btn_save = (ZCButton) findViewById(R.id.btn_nick_save);

        // Mode 0 is MODE_PRIVATE; the same "nickname" key is rewritten after a successful save.
        shared = getSharedPreferences("lemonacc", 0);
        nick = shared.getString("nickname", null);
        // Only a non-blank stored nickname is shown, so null or whitespace-only values leave the
        // field empty.
        if (nick != null && nick.trim().length() != 0) {
            et_nick.setText(nick);
        }

        //返回
        ibtn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a running MainActivity, closing this screen alone would leave no main
                // screen behind it, so one is started before finishing.
                if (!BaseApplication.hasMainActivity) {
                    Intent intent = new Intent(SettingsNickActivity.this, MainActivity.class);
                    SettingsNickActivity.this.startActivity(intent);
                }
                finish();
            }
        });

        //监听文字变化
        RxTextView.textChanges(et_nick).debounce(10, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<CharSequence, String>() {
            @Override
            public String call(CharSequence charSequence) {
                // The mapped value is discarded; the subscriber reads the field's text itself.
                return null;
            }
        })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Blank after trimming, e.g. "   " becomes "", gives a gray, flat,
                        // non-animated, unclickable button.
                        if (et_nick.getText().toString().trim().equals("") && et_nick.getText().toString().trim() != null) {
                            btn_save.setClickable(false);
                            btn_save.setElevation(0f);
                            btn_save.setTextColor(ContextCompat.getColor(SettingsNickActivity.this, R.color.colorSignBtnGray));
                            btn_save.setBackground(ContextCompat.getDrawable(SettingsNickActivity.this, R.drawable.btn_bg_310_gray));
                            btn_save.setIsAnim(0);
                        } else {
                            // Any non-blank text restores the white-text, raised, animated button.
                            btn_save.setClickable(true);
                            btn_save.setBackground(ContextCompat.getDrawable(SettingsNickActivity.this, R.drawable.btn_bg_310));
                            btn_save.setTextColor(ContextCompat.getColor(SettingsNickActivity.this, R.color.white));
                            btn_save.setElevation(5f);
                            btn_save.setIsAnim(1);
                        }
                    }
                });

        //保存点击
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so " Tom " is saved and compared as "Tom".
                final String nickname = et_nick.getText().toString().trim();
                // If the text equals the stored nickname, no request is sent and the screen just
                // closes; a null stored nickname never matches.
                if (!nickname.equals(nick)) {   //检测与之前设置的是否相同
                    // Blocks repeated taps while the request is in flight; every failure branch
                    // below sets it clickable again.
                    btn_save.setClickable(false);   //禁止点击事件
                    final String token = Methods.getToken(SettingsNickActivity.this); //获取token
                    StringRequest req = new StringRequest(Config.ChangeNickNameUrl, RequestMethod.POST);
                    req.add("nick", nickname);
                    // The stored token authenticates the change on the server.
                    req.addHeader("Authorization", token);
                    // 1 is the request id passed back as what to both callbacks.
                    CallServer.getInstance().request(1, req, new SimpleResponseListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            try {
                                JSONObject object = new JSONObject(response.get());
                                // optBoolean gives false when "succeed" is missing, so such a
                                // reply takes the failure branch.
                                if (object.optBoolean("succeed")) { //请求成功
                                    SharedPreferences.Editor edit = shared.edit();
                                    edit.putString("nickname", nickname);
                                    // commit writes synchronously, so the new nickname is stored
                                    // before finish runs.
                                    edit.commit();  //更新本地昵称
                                    Intent it = new Intent();
                                    // The calling screen can read "changeState" along with
                                    // RESULT_OK to learn the nickname changed.
                                    it.putExtra("changeState", "Success");  //传递修改昵称成功标识
                                    SettingsNickActivity.this.setResult(RESULT_OK, it);

                                    ToastUtils.makeText(SettingsNickActivity.this, R.drawable.msg_change_success);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // Hides the soft keyboard so it does not stay open after this
                                    // screen closes.
                                    imm.hideSoftInputFromWindow(et_nick.getWindowToken(), 0);   //关闭输入法

                                    finish();
                                } else { //失败
                                    btn_save.setClickable(true);
                                    btn_save.setBackground(ContextCompat.getDrawable(SettingsNickActivity.this, R.drawable.btn_bg_310));
                                    btn_save.setTextColor(ContextCompat.getColor(SettingsNickActivity.this, R.color.white));
                                    btn_save.setIsAnim(1);
                                    btn_save.setElevation(5f);
                                    // Shows the server's "msg" text; optString yields an empty
                                    // string if it is absent.
                                    showShortToast(object.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                btn_save.setClickable(true);
                                showShortToast("修改失败！");
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            super.onFailed(what, response);
                            btn_save.setClickable(true);
                            btn_save.setBackground(ContextCompat.getDrawable(SettingsNickActivity.this, R.drawable.btn_bg_310));
                            btn_save.setTextColor(ContextCompat.getColor(SettingsNickActivity.this, R.color.white));
                            btn_save.setIsAnim(1);
                            btn_save.setElevation(5f);
                            showShortToast("修改失败！");
                        }
                    });
                } else finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen; MainActivity is then started if it is
        // not already running, matching the return button.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(SettingsNickActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }
}
