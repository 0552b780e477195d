/*
 * Shows how much the user may withdraw, collects the account to pay into and sends the withdrawal
 * request. onCreate turns the amount passed in the launching intent into a whole multiple of ten,
 * capped at 50, and keeps it in num; a text watcher enables or greys out the withdraw button as
 * the account field fills or empties. A tap on withdraw opens a confirmation dialog, and only its
 * confirm button calls withdDrawData. That method sends a PUT with the account as JSON and an
 * Authorization header built from stored preferences. On success the activity returns result code
 * 1010 and closes; on failure it shows a toast and stays open.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WithDrawActivity extends BaseActivity {

    private static final String TAG = "zc-withDrawActivity";
    @Bind(R.id.ibtn_back)
    ImageButton ibtnBack;
    @Bind(R.id.amount)
    TextView amount;
    @Bind(R.id.alipayCount)
    EditText alipayCount;
    @Bind(R.id.withDraw)
    ZCButton withDraw;
    private SharedPreferences shared;
    private double number;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);
        // The extra is read as a double; when the caller leaves it out, number is 0 and num ends
        // at 0.
        number = getIntent().getDoubleExtra("totolAmount", 0);
        // The cast truncates toward zero and multiplying by ten drops the units: 37.5 gives 3.75,
        // then 3, then 30; 8 gives 0; 120 gives 120 and is cut to 50 below.
        num = ((int) (number / 10)) * 10;
        if (num > 50) {
            num = 50;
        }
        // This is the same preferences file that withdDrawData reads the token type from.
        shared = getSharedPreferences("lemonacc", 0);
        amount.setText("可提现金额" + num + "元");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // textChanges emits the current text at once, so the button starts in the state that
        // matches the field. debounce runs on a background scheduler, so observeOn moves back to
        // the main thread before the views are touched.
        RxTextView.textChanges(alipayCount).debounce(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void call(CharSequence charSequence) {
                // Whitespace-only input counts as empty because the text is trimmed first.
                if (alipayCount.getText().toString().trim() != null && !alipayCount.getText().toString().trim().equals("")) {
                    withDraw.setBackground(ContextCompat.getDrawable(WithDrawActivity.this, R.drawable.btn_bg_310));
                    withDraw.setTextColor(ContextCompat.getColor(WithDrawActivity.this, R.color.white));

                    withDraw.setClickable(true);
                    // setElevation exists from API 21, which the TargetApi annotation on this
                    // method marks.
                    withDraw.setElevation(10);
                    withDraw.setIsAnim(1);
                } else {
                    withDraw.setBackground(ContextCompat.getDrawable(WithDrawActivity.this, R.drawable.btn_bg_310_gray));
                    withDraw.setTextColor(ContextCompat.getColor(WithDrawActivity.this, R.color.colorSignBtnGray));

                    // Turning clickability off keeps taps on the grey button from reaching
                    // onViewClicked.
                    withDraw.setClickable(false);
                    withDraw.setElevation(0);
                    withDraw.setIsAnim(0);
                }

            }
        });

    }


    @OnClick({R.id.ibtn_back, R.id.withDraw})
    public void onViewClicked(View view) {
        // Both buttons share this handler, and the view id picks the branch.
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.withDraw:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(alipayCount.getWindowToken(), 0);
                if (alipayCount.getText().toString().trim() == null || alipayCount.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                } else {
                    CommenDialog util = new CommenDialog(this, R.layout.dialog_withdraw_confirm);
                    final Dialog dialog = util.getDialog();
                    TextView title = (TextView) util.getView(R.id.title);
                    // This local TextView shadows the alipayCount field; the next line reaches the
                    // field as this.alipayCount.
                    TextView alipayCount = (TextView) util.getView(R.id.phone);
                    String alipay = this.alipayCount.getText().toString().trim();
                    if (alipay != null) {
                        alipayCount.setText(alipay);
                    }
                    if (num > 50) {
                        title.setText("您将提现 50 元到支付宝账号");
                    } else {
                        title.setText("您将提现 " + num + " 元到支付宝账号");
                    }

                    dialog.show();
                    util.getView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request starts, so only the result
                            // toast or the finishing activity follows.
                            dialog.dismiss();
                            withdDrawData();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public void withdDrawData() {
        StringRequest request;
        String url = Config.withDraw;
        // The header value is the stored token type, a space, then the token from
        // Methods.refreshToken.
        String accessToken = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", accessToken);
        // The trimmed account text is concatenated straight into a one-field JSON object under
        // AccountId.
        String body = "{\n" +
                "\t\"AccountId\":\"" + alipayCount.getText().toString().trim() + "\"\n" +
                "}";
        Log.e(TAG, "withdDrawData: " + body);
        request.setDefineRequestBodyForJson(body);
        // The request's what value is 0. The success handler does not look at the body, so any
        // response the library reports as succeeded ends the screen.
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get());
                Intent it = new Intent("success");
                // Result code 1010, with an intent whose action is the string success, tells the
                // caller the withdrawal went through.
                setResult(1010, it);
                finish();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Log.e(TAG, "onFailed: " + response.get());
                // The activity stays open on failure, so the user can confirm again.
                Toast.makeText(WithDrawActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });

    }

}
