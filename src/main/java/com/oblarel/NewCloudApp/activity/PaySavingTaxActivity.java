/*
 * Lets the user type an amount and pick a month count from 1 to 12, then asks PaySavingCal for a
 * PaySaving result on a background thread and shows its six values. Text edits and month picks
 * both go through calculate, which either shows zeros through handleEmpty or starts a
 * CalculateThread. Starting a thread always stops the previous one first, so mThread holds at most
 * one current thread. Its isStop flag keeps a stopped computation from writing its result, which
 * is posted to the UI thread.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.meng.d.ka.lo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.beans.CardBean;
import com.oblarel.NewCloudApp.beans.PaySaving;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.PaySavingCal;
import com.oblarel.NewCloudApp.tools.ShareDialog;

import java.util.ArrayList;

public class PaySavingTaxActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "PaySavingTaxActivity";
    @Bind(R.id.iv_month)
    ImageView ivMonth;
    @Bind(R.id.ll_all)
    LinearLayout llAll;
    @Bind(R.id.rl_calculate)
    RelativeLayout rlClalculate;
    @Bind(R.id.ibtn_back)
    ImageButton ibtnBack;
    @Bind(R.id.ibtn_share)
    ImageButton ibtnShare;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.et_pay)
    EditText etPay;
    @Bind(R.id.tv_pay_hint)
    TextView tvPayHint;
    @Bind(R.id.tv_month)
    TextView tvMonth;
    @Bind(R.id.tv_bonus_value)
    TextView tvBonusValue;
    @Bind(R.id.tv_bonus_rate)
    TextView tvBonusRate;
    @Bind(R.id.tv_pay_value)
    TextView tvPayValue;
    @Bind(R.id.tv_pay_rate)
    TextView tvPayRate;
    @Bind(R.id.tv_tax_all_value)
    TextView tvTaxAllValue;
    @Bind(R.id.tv_tax_value)
    TextView tvTaxValue;

    /**
     * 0 means no month has been picked yet. The picker sets it to 1 through 12, and calculate
     * treats 0 as not ready.
     */
    private Integer month = 0;
    /**
     * Amount parsed from etPay, reset to 0 when the field is empty or cannot be parsed.
     */
    private Double total = 0D;
    /**
     * Twelve picker entries built by setCardData; the picked index plus one becomes month.
     */
    private ArrayList<CardBean> cardList = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;

    /**
     * Thread computing the current result, or null when none is running; replaced by startThread
     * and cleared by stopThread.
     */
    private CalculateThread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because ButterKnife.bind looks the views up in
        // it.
        setContentView(R.layout.activity_pay_saving_tax);
        initView();
    }

    private void initView() {
        // Binding fills the annotated fields, and every listener set below relies on them being
        // non-null.
        ButterKnife.bind(this);
        setCardData();
        ibtnBack.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
        ivMonth.setOnClickListener(this);
        // On ACTION_DOWN a touch on the container drops the input's focus and hides the keyboard.
        // Returning false leaves the event unconsumed, so the container's normal touch handling
        // still runs.
        llAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.i(TAG, "llAll:onTouch:" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        etPay.clearFocus();
                        CommonUtils.closeSoftInput(PaySavingTaxActivity.this, etPay);
                        break;
                }
                return false;
            }
        });
        etPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    tvPayHint.setVisibility(View.VISIBLE);
                    total = 0D;
                    handleEmpty();
                } else {
                    tvPayHint.setVisibility(View.GONE);
                    try {
                        // Input such as "." throws; it counts as 0 and the results show "0".
                        total = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        // incomplete input such as "."
                        total = 0D;
                        handleEmpty();
                        return;
                    }
                    calculate();
                }
            }
        });
    }

    private void setCardData() {
        // Entry i has id i and label i+1, so index 0 shows "1" and index 11 shows "12".
        for (int i = 0; i < 12; i++) {
            cardList.add(new CardBean(i, String.valueOf((i + 1))));
        }
    }

    /**
     * Stopping the thread first keeps a result that is still in flight from overwriting the zeros
     * set here.
     */
    private void handleEmpty() {
        stopThread();
        rlClalculate.setVisibility(View.GONE);
        tvBonusValue.setText("0");
        tvBonusRate.setText("0");
        tvPayValue.setText("0");
        tvPayRate.setText("0");
        tvTaxAllValue.setText("0");
        tvTaxValue.setText("0");
    }

    private void calculate() {
        // Results need a picked month (non-zero) and a total of at least 3500 for each month.
        // Otherwise every result field shows "0".
        if (month == 0 || total < 3500 * month) {
            handleEmpty();
        } else {
            rlClalculate.setVisibility(View.VISIBLE);
            startThread(total, month);
        }
    }

    private void startThread(Double total, Integer month) {
        // The old thread is stopped so that only the latest total and month can publish results.
        stopThread();
        mThread = new CalculateThread(total, month);
        mThread.start();
    }

    public void stopThread() {
        // The null check lets this run when no thread exists, such as before the first
        // calculation.
        if (mThread != null) {
            mThread.stopCalculate();
            mThread = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // The keyboard is closed before the share dialog opens. The dialog gets the link
                // from Config plus an image, a title and a text, and the state callback ignores
                // the outcome.
                CommonUtils.closeSoftInput(this, etPay);
                ShareDialog.shareUrlWithScreenByUrl(this, Config.SHARE_PAYSAVING_URL,
                        "http://pic.example/PicLibrary/App/Tools/Icon/tool-icon-taxsaving.png",
                        "太棒了，这个【工薪节税器】超好用，快来试试吧！",
                        "超方便！下载示例云记账APP，还有更多实用财务工具，让你工作更轻松！",
                        new ShareState() {

                            @Override
                            public void getShareState(int state, SHARE_MEDIA share_media) {

                            }
                        }
                );
                break;
            case R.id.iv_month:
                showPicker();
                break;
        }
    }

    private void showPicker() {
        // A new picker is built on every call and kept in pvCustomOptions, because its own buttons
        // reference it after build.
        CommonUtils.closeSoftInput(this, etPay);
        if (cardList == null || cardList.size() == 0) {
            return;
        }
        //条件选择器
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Logger.i(TAG, "onOptionsSelect:options1" + options1);
                tvMonth.setText(cardList.get(options1).getCardNo());
                PaySavingTaxActivity.this.month = options1 + 1;
                calculate();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the current selection to onOptionsSelect
                                // before the picker closes. Cancel only closes it and leaves month
                                // unchanged.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .setSubmitColor(getResources().getColor(R.color.colorHomeHeaderText))
                .setCancelColor(getResources().getColor(R.color.colorText))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setDividerColor(getResources().getColor(R.color.colorHomeHeaderText))
                .setLineSpacingMultiplier(2.0f)
                .setDividerType(WheelView.DividerType.FILL)
                .build();

        pvCustomOptions.setPicker(cardList);
        pvCustomOptions.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
        // Stops any running thread so that it does not post a result to the destroyed activity's
        // views.
        if (mThread != null) {
            mThread.stopCalculate();
            mThread = null;
        }
    }

    /**
     * Makes one getMinPaySaving call for a fixed total and month, then posts the result to the UI
     * thread.
     */
    public class CalculateThread extends Thread {
        /**
         * Set by stopCalculate on the UI thread and read in the posted Runnable, also on the UI
         * thread, so a stopped thread's result is dropped.
         */
        private boolean isStop = false;
        private double mTotal;
        private int mMonth;
        private PaySavingCal pInstance;

        public CalculateThread(double total, int month) {
            mTotal = total;
            mMonth = month;
            pInstance = PaySavingCal.getInstance();
        }

        @Override
        public void run() {
            super.run();
            // Computed off the UI thread. The result may be null, in which case the posted check
            // skips every update.
            final PaySaving paySaving = pInstance.getMinPaySaving(mTotal, mMonth);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The six values are written only if the thread was not stopped, a result
                    // exists and the views are still bound. Then rlClalculate, which calculate
                    // showed while the thread ran, is hidden.
                    if (!isStop && paySaving != null && tvBonusValue != null) {
                        PaySavingTaxActivity.this.tvBonusValue.setText(paySaving.jjje);
                        PaySavingTaxActivity.this.tvBonusRate.setText(paySaving.jjse);
                        PaySavingTaxActivity.this.tvPayValue.setText(paySaving.gzje);
                        PaySavingTaxActivity.this.tvPayRate.setText(paySaving.gjse);
                        PaySavingTaxActivity.this.tvTaxAllValue.setText(paySaving.gsze);
                        PaySavingTaxActivity.this.tvTaxValue.setText(paySaving.shsj);
                        PaySavingTaxActivity.this.rlClalculate.setVisibility(View.GONE);
                    }
                }
            });
        }

        private void stopCalculate() {
            isStop = true;
            // The stop is also forwarded to the object from PaySavingCal.getInstance(), the same
            // one run uses.
            pInstance.stopCalculate();
        }
    }

}
