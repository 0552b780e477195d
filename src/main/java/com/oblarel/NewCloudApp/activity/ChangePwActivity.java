/*
 * Activity screen for changing the signed-in user's password, using three fields for the old
 * password, the new password and its confirmation. One shared watcher enables the confirm button
 * only while all three fields hold text. A toggle switches all three fields between masked and
 * plain display. On confirm, the new password is checked locally, then the old and new passwords
 * are POSTed with the token header. A success response saves the new password to preferences and
 * closes the screen, and any other outcome shows the error row. Leaving through the return button
 * or the back key starts MainActivity first when BaseApplication.hasMainActivity is false.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwActivity extends BaseActivity {
  private ImageButton ibtn_return;
  private ImageButton ibtn_show_pw;
  private ZCButton btn_ok;
  private EditText et_pwd;//原密码
  private EditText et_pwd1;//新密码
  private EditText et_pwd2;//确认密码
  private LinearLayout ll_error;
  private TextView tv_error;
  /**
   * True means the fields are currently treated as masked, so the next tap on the toggle reveals
   * them. The flag is flipped in both branches of the toggle handler.
   */
  private Boolean showPassword = true;
  private SharedPreferences shared;
  /**
   * One watcher instance is registered on all three fields. It recomputes the button state from
   * every field, whichever one changed.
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
      // Raw lengths are compared, so a field holding only spaces counts as filled. For example,
      // old "abc", new "" and confirm "x" leaves the button gray and disabled.
      if (et_pwd.getText().length() > 0 && et_pwd1.getText().length() > 0 && et_pwd2.getText().length() > 0) {
        btn_ok.setBackgroundResource(R.drawable.btn_bg_310);
        btn_ok.setTextColor(ContextCompat.getColor(ChangePwActivity.this, R.color.white));
        btn_ok.setIsAnim(1);
        // setElevation needs API 21, which is why afterTextChanged carries the LOLLIPOP target
        // annotation.
        btn_ok.setElevation(5);
        btn_ok.setEnabled(true);
      } else {
        btn_ok.setBackgroundResource(R.drawable.btn_bg_310_gray);
        btn_ok.setTextColor(ContextCompat.getColor(ChangePwActivity.this, R.color.colorSignBtnGray));
        btn_ok.setEnabled(false);
        btn_ok.setElevation(0);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_pw);

    ibtn_return = (ImageButton) findViewById(R.id.ibtn_changepwd_return);
    ibtn_show_pw = (ImageButton) findViewById(R.id.ibtn_changepwd_show_pw);
    btn_ok = (ZCButton) findViewById(R.id.btn_changepwd_ok);
    et_pwd = (EditText) findViewById(R.id.et_change_pw);
    et_pwd1 = (EditText) findViewById(R.id.et_change_pw1);
    et_pwd2 = (EditText) findViewById(R.id.et_change_pw2);
    ll_error = (LinearLayout) findViewById(R.id.ll_changepwd_error);
    tv_error = (TextView) findViewById(R.id.tv_changepwd_error);

    //add watcher to check password
    et_pwd.addTextChangedListener(textWatcher);
    et_pwd1.addTextChangedListener(textWatcher);
    et_pwd2.addTextChangedListener(textWatcher);

    // The same preferences file receives the new "password" value after the server accepts the
    // change.
    shared = getSharedPreferences("lemonacc", Activity.MODE_PRIVATE);

    ibtn_return.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // When no MainActivity is recorded, one is started before finishing, so the user still
        // lands on the main screen.
        if (!BaseApplication.hasMainActivity) {
          Intent intent = new Intent(ChangePwActivity.this, MainActivity.class);
          startActivity(intent);
        }
        finish();
      }
    });

    ibtn_show_pw.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each branch swaps the transformation method on all three fields, then moves every cursor
        // back to the end of its text.
        if (showPassword) {
          showPassword = !showPassword;
          ibtn_show_pw.setImageResource(R.drawable.login_pw_visible);
          et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          et_pwd.setSelection(et_pwd.getText().toString().length());
          et_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          et_pwd1.setSelection(et_pwd1.getText().toString().length());
          et_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          et_pwd2.setSelection(et_pwd2.getText().toString().length());
        } else {
          showPassword = !showPassword;
          ibtn_show_pw.setImageResource(R.drawable.login_pw_hide);
          et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
          et_pwd.setSelection(et_pwd.getText().toString().length());
          et_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
          et_pwd1.setSelection(et_pwd1.getText().toString().length());
          et_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
          et_pwd2.setSelection(et_pwd2.getText().toString().length());
        }
      }
    });

    btn_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final String Token = Methods.getToken(ChangePwActivity.this);
        StringRequest request = new StringRequest(Config.SubmitPasswordUrl, RequestMethod.POST);
        final String pwd = et_pwd1.getText().toString();
        // Both conditions must hold before any request is built. On failure, length is tested
        // before the match, so new "abc" with confirm "abd" shows the under-6-characters message
        // rather than the mismatch one.
        if (pwd.equals(et_pwd2.getText().toString()) && pwd.length() >= 6) {
          request.add("oldPassword", et_pwd.getText().toString().trim());
          request.add("password", pwd.trim());
          // The token comes from Methods.getToken and is sent unchanged as the Authorization
          // header.
          request.addHeader("Authorization", Token);
          CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
              super.onSucceed(what, response);
              Logger.e("nmmmsubmitpwd", "onSucceed: " + response.get());
              try {
                JSONObject jsonObject = new JSONObject(response.get());
                // optBoolean yields false when "succeed" is absent, so a reply without that key is
                // handled as a failure.
                if (jsonObject.optBoolean("succeed")) {
                  SharedPreferences.Editor editor = shared.edit();
                  // The trimmed value is stored, matching what was sent as "password". commit
                  // writes synchronously before the toast and finish.
                  editor.putString("password", pwd.trim());
                  editor.commit();
                  ToastUtils.makeText(ChangePwActivity.this, R.drawable.msg_change_pw_success);
                  finish();
                } else {
                  // A missing or empty "msg" falls back to a generic failure text, otherwise the
                  // server's message is shown as is.
                  if (jsonObject.optString("msg") != null && !jsonObject.optString("msg").equals("")) {
                    tv_error.setText(jsonObject.optString("msg"));
                  } else {
                    tv_error.setText("修改失败");
                  }
                  ll_error.setVisibility(View.VISIBLE);
                }
              } catch (JSONException e) {
                e.printStackTrace();
                tv_error.setText("密码修改失败。");
                ll_error.setVisibility(View.VISIBLE);
              }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
              super.onFailed(what, response);
              // Runs when the request itself fails rather than when the server rejects the change.
              // The error row is shown with fixed text.
              Logger.e("nmmmsubmitpwd", "onFailed: " + response.get());
              tv_error.setText("密码修改失败。");
              ll_error.setVisibility(View.VISIBLE);
            }
          });
        } else if (pwd.length() < 6) {
          tv_error.setText("密码不得少于6位");
          ll_error.setVisibility(View.VISIBLE);
        } else {
          tv_error.setText("两次填写的密码不一致。");
          ll_error.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    // The default back handling finishes this activity, and then MainActivity is started under the
    // same condition as the return button.
    super.onBackPressed();
    if (!BaseApplication.hasMainActivity) {
      Intent intent = new Intent(this, MainActivity.class);
      startActivity(intent);
    }
  }
}
