/*
 * Shows the result of a period-end check for one accounting period and offers the single action
 * that fits it. getIntentData reads the mode, the period text and the period bean from the
 * launching Intent. Mode 2 offers to reverse a closed period. Mode 1 walks three check flags in
 * order: vouchers approved, no number gaps, balance sheet balanced. Each button press shows a
 * blocking progress dialog and then posts the bean as JSON with an Authorization header. On
 * success, the callbacks clear the flag they fixed and relabel the screen for the next failing
 * check. After a completed close or reversal, they return the period's PID with result code 1000
 * and finish.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.AccCheckoutModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutErrorActivity extends BaseActivity {



    private static final String TAG = "CheckOutErrorActivity";
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.btn)
    TextView btn;
    @Bind(R.id.img)
    ImageView img;

    //结转期是否有别的问题  从上一个页面开始判断

    private boolean one = true;    //是否全部完成审核
    /**
     * All three flags default to true, so a missing Intent extra counts as a passed check. The
     * button handler tests them in the order one, two, three, and it reaches checkout only when
     * all three are true.
     */
    private boolean two = true;    //是否无断号
    private boolean three = true;  //是否可结轉 判斷賬是否可結轉
    private String dateString;     //上一個界面傳來的 期間
    /**
     * Opened in onCreate and read by every request for the stored "token_type" that prefixes the
     * Authorization header.
     */
    private SharedPreferences shared = null;

    /**
     * Screen mode from the "from" extra: 2 for an already closed period, 1 for a period that
     * failed a check. Without the extra it is -1, which installs no button handler and keeps the
     * layout's own icon and texts.
     */
    private int from;
    /**
     * Period record passed in as a Serializable extra. It is the JSON body of every request here
     * and supplies the PID returned to the caller.
     */
    private AccCheckoutModel.ValueBean bean;
    /**
     * Set by processDialog and dismissed, when non-null, by every request callback on success or
     * failure.
     */
    private Dialog dialogProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out_error);
        // Must run before getIntentData, which writes into date, img, message and btn.
        ButterKnife.bind(this);
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        getIntentData();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getIntentData() {
        // Read before any view is changed, because both branches below depend on it.
        from = getIntent().getIntExtra("from", -1);
        dateString = getIntent().getStringExtra("date");
        bean = (AccCheckoutModel.ValueBean) getIntent().getSerializableExtra("data");
        // Shows the period. The balance-sheet failure state replaces it with a failure title, and
        // the ready-to-close state sets it back to dateString.
        date.setText(dateString);
        if (from == 2) {     //已经结账的
            img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fanjiezhang));
            message.setText("已结转损益，已结账");
            btn.setText("反结账");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reCheckDialog(bean);
                }
            });
        }
        // The first failing flag in the order one, two, three picks the icon and texts. For
        // example, with one=true, two=false and three=false, the number-gap state is shown, and
        // the balance-sheet state appears only after the gap fix succeeds.
        if (from == 1) { //有问题的
            one = getIntent().getBooleanExtra("one", true);
            two = getIntent().getBooleanExtra("two", true);
            three = getIntent().getBooleanExtra("three", true);
            if (!one) {
                img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shenhe));
                btn.setText("一键审核");
                message.setText("凭证未完成审核");

            } else if (!two) {
                img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.change_out));
                btn.setText("一键整理断号");
                message.setText("凭证有断号，不能对本期进行结账操作");

            } else if (!three) {
                date.setText("结账失败");
                img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_out_fail));
                btn.setText("确定");
                message.setText("资产负债表不平，不能对本期进行结账");

            }
            // The handler reads the flags at click time, so once a fix callback sets one or two to
            // true, the same button moves on to the next step. With all three flags true, it runs
            // checkout.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!one) {
                        processDialog("正在审核凭证");
                        voucherApprove(bean);
                    } else if (!two) {
                        processDialog("正在整理断号");
                        voucherBreakNum(bean);
                    } else if (!three) {
                        finish();
                    } else {
                        processDialog("正在结账");
                        checkout(bean);
                    }


                }
            });
        }
    }


    //審核凭证
    private void voucherApprove(final AccCheckoutModel.ValueBean bean) {

        // The Authorization header joins the stored token type and the result of
        // Methods.refreshToken with a single space.
        final StringRequest request = new StringRequest(Config.voucherApprove(), RequestMethod.POST);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson(JsonUtils.toString(bean));

        // Every request in this class uses 0 as its what value, and none of the callbacks read it.
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // dialogProgress is non-null here only if processDialog ran first, which the
                // button handler always does before calling this method.
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                }
                ToastUtils.toastCommon(CheckOutErrorActivity.this, "网络异常");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get() );
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                    // The approval toast is shown only together with the dismissal, inside the
                    // same null check.
                    ToastUtils.toastText(CheckOutErrorActivity.this, R.layout.dialog_progress_bar_approve);

                }

                try {
                    JSONObject jo = new JSONObject(response.get());
                    int State = jo.getInt("State");
                    // Only State 0 moves on. It sets one to true and then shows either the next
                    // failing check or, when two and three are both true, the ready-to-close
                    // state. Any other State leaves the flags and texts unchanged, so the next tap
                    // retries the approval.
                    if (State == 0) {
                        one = true;
                        if (!two){
                            img.setImageDrawable(ContextCompat.getDrawable(CheckOutErrorActivity.this, R.drawable.change_out));
                            btn.setText("一键整理断号");
                            message.setText("凭证有断号，不能对本期进行结账操作");

                        }else {
                            if (!three) {
                                date.setText("结账失败");
                                img.setImageDrawable(ContextCompat.getDrawable(CheckOutErrorActivity.this, R.drawable.check_out_fail));
                                btn.setText("确定");
                                message.setText("资产负债表不平，不能对本期进行结账");
                            } else {
                                // Sets the period text back in date, which also brings the screen
                                // into the same ready state that getIntentData never builds
                                // itself.
                                date.setText(dateString);
                                img.setImageDrawable(ContextCompat.getDrawable(CheckOutErrorActivity.this, R.drawable.check_out));
                                btn.setText("结账");
                                message.setText("检查完毕，请结账");
                            }

                        }



                    }

                } catch (JSONException e) {
                    // A body that is not JSON or has no integer State is only printed, and the
                    // flags and texts stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    //整理断号
    private void voucherBreakNum(final AccCheckoutModel.ValueBean bean) {
        // Same request shape as voucherApprove, sent to the number-gap endpoint.
        final StringRequest request = new StringRequest(Config.voucherBreakNum(), RequestMethod.POST);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson(JsonUtils.toString(bean));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // On failure the dialog closes with no message and two stays false, so the next
                // tap retries the gap fix.
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get() );
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                    ToastUtils.toastText(CheckOutErrorActivity.this, R.layout.dialog_progress_bar_break_num);
                }

                try {
                    JSONObject jo = new JSONObject(response.get());
                    int State = jo.getInt("State");
                    // The button reaches this method only when one is already true, so after two
                    // is set, three is the only check left.
                    if (State == 0) {
                        two = true;
                        if (!three){
                            date.setText("结账失败");
                            img.setImageDrawable(ContextCompat.getDrawable(CheckOutErrorActivity.this, R.drawable.check_out_fail));
                            btn.setText("确定");
                            message.setText("资产负债表不平，不能对本期进行结账");
                        }else {
                            date.setText(dateString);
                            // The ready state here uses the check_final icon, while the approval
                            // path uses check_out.
                            img.setImageDrawable(ContextCompat.getDrawable(CheckOutErrorActivity.this, R.drawable.check_final));
                            btn.setText("结账");
                            message.setText("检查完毕，请结账");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //结账核心
    private void checkout(final AccCheckoutModel.ValueBean bean) {
        // Reached only from the button handler with all three flags true. It posts the same bean
        // to the close endpoint.
        final StringRequest request = new StringRequest(Config.checkOut(), RequestMethod.POST);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson(JsonUtils.toString(bean));

        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get() );
                try {
                    JSONObject jo = new JSONObject(response.get());
                    int State = jo.getInt("State");
                    // Like the fix requests, the progress dialog is dismissed whatever State the server returns.
                    if (dialogProgress != null) {
                        dialogProgress.dismiss();
                    }
                    // On State 0 the caller receives result code 1000 and the period's PID. Any
                    // other State shows the server's Msg, which optString turns into an empty
                    // string when the field is missing.
                    if (State == 0) {
                        Intent it = new Intent();
                        it.putExtra("PID", bean.getPID());
                        setResult(1000, it);
                        finish();
                        ToastUtils.toastText(CheckOutErrorActivity.this, R.layout.dialog_progress_bar_checkout_text);

                    } else {
                        ToastUtils.toastCommon(CheckOutErrorActivity.this, jo.optString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                }
            }
        });
    }

    //反结账
    private void reCheckDialog(final AccCheckoutModel.ValueBean bean){

        // Builds a confirmation dialog, and the reversal request starts only from its sure button.
        final CommenDialog util = new CommenDialog(this, R.layout.dialog_acc_has_voucher);
        final Dialog dialog = util.getDialog();
        dialog.show();
        TextView tvMessage = (TextView) util.getView(R.id.message);
        // Warns that reversing the close also reopens every later period.
        tvMessage.setText("反结账后，本期及后面的期间都会反结账，确定反结账吗？");

        util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed before the progress dialog opens, so only the
                // progress dialog stays on screen during the request.
                dialog.dismiss();
                processDialog("正在反结账");
                reCheckOut(bean);
            }
        });

        util.getView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void reCheckOut(final AccCheckoutModel.ValueBean bean){
        // Posts the bean to the reversal endpoint. On success it returns the same result code 1000
        // and PID extra as checkout.
        final StringRequest request = new StringRequest(Config.recheckout(), RequestMethod.POST);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson(JsonUtils.toString(bean));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Logs the request body before the response, so the two can be compared.
                Log.e(TAG, "reCheckOut: " +   JsonUtils.toString(bean) );
                Log.e(TAG, "reCheckOut: " + response.get() );
                try {
                    JSONObject jo = new JSONObject(response.get());
                    int State = jo.getInt("State");
                    // The dialog is dismissed before the State is checked, so it closes on both
                    // the success branch and the error branch.
                    if (dialogProgress != null) {
                        dialogProgress.dismiss();
                    }
                    if (State == 0) {
                        Intent it = new Intent();
                        it.putExtra("PID", bean.getPID());
                        setResult(1000, it);
                        finish();
                        ToastUtils.toastText(CheckOutErrorActivity.this, R.layout.dialog_progress_bar_recheckout_text);

                    } else {
                        ToastUtils.toastCommon(CheckOutErrorActivity.this, jo.optString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                }
            }
        });
    }


    private void processDialog(String mess) {
        // Creates a new dialog on every call in the progressbar style, with a text-bearing
        // progress layout.
        CommenDialog util = new CommenDialog(this, R.layout.dialog_progress_bar_with_text, R.style.progressbar);
        Window window = util.getDialog().getWindow();
        // The dialog is centered on screen.
        window.setGravity(Gravity.CENTER);

        window.setContentView(R.layout.dialog_progress_bar_with_text);

        getWindowManager();
        util.getDialog().show();
        TextView message = (TextView) util.getView(R.id.message);
        message.setText(mess);
        // Stored so the response callbacks can dismiss this dialog. A later call replaces the
        // reference.
        dialogProgress = util.getDialog();
        //点击其他地方无法关闭
        util.getDialog().setCancelable(false);
    }
}
