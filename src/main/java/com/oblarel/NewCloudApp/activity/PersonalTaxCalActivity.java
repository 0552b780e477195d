/*
 * Drives a tax calculator screen: the user picks an income type and, for most types, an option
 * from a wheel picker, types up to three amounts, and the result rows update on each keystroke. A
 * pick goes through showPicker to handleOptions; an income type pick resets the inputs, relabels
 * and shows or hides rows through switchType, then rebuilds the option list with setCardData.
 * Edits go through EditWatcher into fData, sData and tData, and each change ends in calculate,
 * which reads those with optionValue and incomeType. Bracket rates and deductions come from the
 * PersonalTaxCal instance as two-int arrays.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.meng.d.ka.lo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.beans.CardBean;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.PersonalTaxCal;
import com.oblarel.NewCloudApp.tools.ShareDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PersonalTaxCalActivity extends BaseActivity {

    @Bind(R.id.ibtn_back)
    ImageButton ibtnBack;
    @Bind(R.id.ibtn_share)
    ImageButton ibtnShare;
    @Bind(R.id.tv_type_title)
    TextView tvTypeTitle;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.iv_type)
    ImageView ivType;
    @Bind(R.id.rl_type)
    RelativeLayout rlType;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.et1)
    EditText et1;
    @Bind(R.id.tv1_hint)
    TextView tv1Hint;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.et2)
    EditText et2;
    @Bind(R.id.tv2_hint)
    TextView tv2Hint;
    @Bind(R.id.tv3)
    TextView tv3;
    @Bind(R.id.et3)
    EditText et3;
    @Bind(R.id.tv3_hint)
    TextView tv3Hint;
    @Bind(R.id.tv_option_title)
    TextView tvOptionTitle;
    @Bind(R.id.iv_option)
    ImageView ivOption;
    @Bind(R.id.tv_option)
    TextView tvOption;
    @Bind(R.id.rl_option)
    RelativeLayout rlOption;
    @Bind(R.id.tv_explain)
    TextView tvExplain;
    @Bind(R.id.ll_pay)
    LinearLayout llPay;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.tv_res_title1)
    TextView tvResTitle1;
    @Bind(R.id.tv_res1)
    TextView tvRes1;
    @Bind(R.id.tv_res_title2)
    TextView tvResTitle2;
    @Bind(R.id.tv_res2)
    TextView tvRes2;
    @Bind(R.id.tv_res_title3)
    TextView tvResTitle3;
    @Bind(R.id.tv_res3)
    TextView tvRes3;
    @Bind(R.id.tv_res_title4)
    TextView tvResTitle4;
    @Bind(R.id.tv_res5)
    TextView tvRes5;
    @Bind(R.id.tv_res6)
    TextView tvRes6;
    @Bind(R.id.tv_res_title5)
    TextView tvResTitle5;
    @Bind(R.id.tv_res_title6)
    TextView tvResTitle6;
    @Bind(R.id.tv_res4)
    TextView tvRes4;
    @Bind(R.id.rl_result)
    RelativeLayout rlResult;
    @Bind(R.id.scl_all)
    ScrollView sclAll;
    @Bind(R.id.rl1)
    RelativeLayout rl1;
    @Bind(R.id.rl2)
    RelativeLayout rl2;
    @Bind(R.id.rl3)
    RelativeLayout rl3;
    private String TAG = "PersonalTaxCalActivity";
    /**
     * Income type entries for the first picker; a position in this list is the incomeType value
     * that switchType, setCardData and calculate switch on, so adding or reordering entries shifts
     * all of those cases.
     */
    private ArrayList<CardBean> cardTypeList = new ArrayList<>();
    /**
     * Entries for the option picker. Its contents depend on incomeType and are replaced by
     * setCardData on every type pick; it starts with the same two amounts setCardData gives types
     * 0 to 2.
     */
    private ArrayList<CardBean> cardList = new ArrayList<>();
    /**
     * Holds the picker most recently built by showPicker; the picker's own finish and cancel
     * buttons reach it through this field.
     */
    private OptionsPickerView option;
    /**
     * Position picked in cardTypeList, 0 until the first pick; it also preselects that position
     * when the type picker opens again.
     */
    private int incomeType;
    /**
     * Position last picked in cardList, preselected when the option picker opens again; reset to 0
     * whenever the income type changes, because the list changes with it.
     */
    private int otherOptions1;
    private PersonalTaxCal cal;
    /**
     * Meaning depends on incomeType: an amount subtracted from income for types 0 to 2, a month
     * count for types 3 and 4 (multiplied by 3500 in calculate), and a percent rate for types 8
     * and 10. initParam resets it per type and handleOptions sets it from the option picked.
     */
    int optionValue = 3500;
    /**
     * These are the last parsed values of et1, et2 and et3. An emptied field counts as 0.
     */
    double fData, sData, tData;
    /**
     * Formats every amount with exactly two decimals, e.g. 545 becomes "545.00".
     */
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_tax_cal);
        // Fills the @Bind fields; initView uses et1 to et3 and sclAll, so it must come after this.
        ButterKnife.bind(this);

        initView();
        initData();
        // calculate uses cal and df, so nothing may trigger it before these two lines run.
        cal = PersonalTaxCal.getInstance();
        df = new DecimalFormat("0.00");
    }

    /**
     * Fills the two picker lists. Each CardBean's text is what the picker shows and what
     * handleOptions reads back with getCardNo.
     */
    private void initData() {
        cardTypeList.add(new CardBean(0, "工资、薪金所得"));
        cardTypeList.add(new CardBean(1, "工资、薪金所得（税后收入）"));
        cardTypeList.add(new CardBean(2, "年终奖所得"));
        cardTypeList.add(new CardBean(3, "个体工商户的生产、经营所得"));
        cardTypeList.add(new CardBean(4, "对企事业单位的承包经营、承租经营所得"));
        cardTypeList.add(new CardBean(5, "劳务报酬所得"));
        cardTypeList.add(new CardBean(6, "稿酬所得"));
        cardTypeList.add(new CardBean(7, "特许权使用费所得"));
        cardTypeList.add(new CardBean(8, "财产租赁所得"));
        cardTypeList.add(new CardBean(9, "财产转让所得"));
        cardTypeList.add(new CardBean(10, "利息、股息、红利所得"));
        cardTypeList.add(new CardBean(11, "偶然所得"));

        cardList.add(new CardBean(0, "3500"));
        cardList.add(new CardBean(1, "4800"));
    }

    private void initView() {
        // Each watcher gets the index of its field, which afterTextChanged uses to choose fData,
        // sData or tData.
        et1.addTextChangedListener(new EditWatcher(0));
        et2.addTextChangedListener(new EditWatcher(1));
        et3.addTextChangedListener(new EditWatcher(2));
        // On ACTION_DOWN anywhere in the scroll area the three fields lose focus and the keyboard
        // closes; returning false leaves the event unconsumed, so the ScrollView still scrolls.
        sclAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.i(TAG, "sclAll:onTouch:" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        et1.clearFocus();
                        et2.clearFocus();
                        et3.clearFocus();
                        CommonUtils.closeSoftInput(PersonalTaxCalActivity.this, et1);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds cardList for the income type just picked. Types 0 to 2 get two amounts, 3 and 4 get
     * the months 1 to 12, 8 gets two rates and 10 three; any other type leaves the list empty, and
     * switchType hides the option row for exactly those types. handleOptions maps a picked
     * position back to optionValue, so the entry order here must match its mapping, e.g. for type
     * 10 position 2 becomes 5.
     */
    private void setCardData(int options1) {
        cardList.clear();
        switch (options1) {
            case 0://工资、薪金所得
            case 1:
            case 2:
                cardList.add(new CardBean(0, "3500"));
                cardList.add(new CardBean(1, "4800"));
                break;
            case 10://利息、股息、红利所得
                cardList.add(new CardBean(0, "20%"));
                cardList.add(new CardBean(1, "10%"));
                cardList.add(new CardBean(1, "5%"));
                break;
            case 3://个体工商户的生产、经营所得
            case 4://对企事业单位的承包经营、承租经营所得
                // Entry i shows i + 1, so picking position 0 yields one month when handleOptions
                // parses the text with Integer.valueOf.
                for (int i = 0; i < 12; i++) {
                    cardList.add(new CardBean(i, String.valueOf(i + 1)));
                }
                break;
            case 8://财产租赁所得
                cardList.add(new CardBean(0, "20%"));
                cardList.add(new CardBean(1, "10%"));
                break;
        }
    }

    /**
     * The generated binder attaches a listener for each of these six ids that calls this method
     * with the tapped view. The icon and row of each selector share a branch: style 0 opens the
     * income type list, style 1 the option list.
     */
    @OnClick({R.id.ibtn_back, R.id.ibtn_share, R.id.iv_option, R.id.rl_option, R.id.iv_type, R.id.rl_type})
    public void onViewClicked(View view) {
        Logger.i(TAG, "onViewClicked");
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // The keyboard is closed before the share dialog opens; the share callback ignores
                // the state it is given.
                CommonUtils.closeSoftInput(this, et1);
                ShareDialog.shareUrlWithScreenByUrl(
                        this,
                        Config.Share_PerTaxCal_Url,
                        Config.Share_PerTaxCal_Thumb_Url,
                        Constants.Share_PerTaxCal_Title,
                        Constants.Share_PerTaxCal_Desc,
                        new ShareState() {
                            @Override
                            public void getShareState(int state, SHARE_MEDIA share_media) {
                            }
                        }
                );
                break;
            case R.id.iv_option:
            case R.id.rl_option:
                showPicker(1);
                break;
            case R.id.iv_type:
            case R.id.rl_type:
                showPicker(0);
                break;
        }
    }

    /**
     * Builds a new picker on every call. Style 0 shows cardTypeList and preselects incomeType;
     * style 1 shows cardList and preselects otherOptions1. Only the first wheel's position reaches
     * handleOptions, together with the captured style.
     */
    private void showPicker(final int style) {
        CommonUtils.closeSoftInput(this, et1);
        option = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Logger.i(TAG, "onOptionsSelect:options1：" + options1 + "#style" + style);
                handleOptions(style, options1);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel positions to the select
                                // listener above, which calls handleOptions; dismiss then closes
                                // the picker. Cancel only dismisses, so a cancelled pick changes
                                // nothing.
                                option.returnData();
                                option.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                option.dismiss();
                            }
                        });

                    }
                })
                .setSubmitColor(getResources().getColor(R.color.colorHomeHeaderText))
                .setCancelColor(getResources().getColor(R.color.colorText))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setDividerColor(getResources().getColor(R.color.colorHomeHeaderText))
                .setLineSpacingMultiplier(2f)
                .setDividerType(WheelView.DividerType.FILL)
                .setSelectOptions(style == 0 ? incomeType : otherOptions1)
                .build();
        // Uses the same style test as setSelectOptions above, so the preselected position belongs
        // to the list being shown.
        option.setPicker(style == 0 ? cardTypeList : cardList);
        option.show();
    }

    /**
     * Applies a pick. For a type pick, incomeType is stored before switchType because initParam
     * inside it reads incomeType to reset optionValue; setCardData runs after, so the next option
     * picker shows the new type's list. An option pick sets optionValue from the picked position
     * and recalculates, e.g. type 0 position 1 parses "4800" to 4800, and type 8 position 1 gives
     * 10.
     */
    private void handleOptions(int style, int options1) {
        if (style == 0) {
            this.incomeType = options1;
            this.otherOptions1 = 0;
            tvType.setText(cardTypeList.get(options1).getCardNo());
            switchType(options1);
            setCardData(options1);
        } else {
            this.otherOptions1 = options1;
            switch (incomeType) {
                case 8:
                    optionValue = options1 == 0 ? 20 : 10;
                    break;
                case 10:
                    switch (options1) {
                        case 0:
                            optionValue = 20;
                            break;
                        case 1:
                            optionValue = 10;
                            break;
                        case 2:
                            optionValue = 5;
                            break;
                    }
                    break;
                default:
                    // For types 0 to 4 the entry text is a plain integer, an amount or a month
                    // number, so Integer.valueOf reads it directly; the percent texts of types 8
                    // and 10 are handled by the cases above instead.
                    optionValue = Integer.valueOf(cardList.get(options1).getCardNo());
                    break;
            }
            tvOption.setText(cardList.get(options1).getCardNo());
            // A type pick does not call calculate here; switchType clears the results with
            // initResultView instead.
            calculate();
        }
    }

    /**
     * 0	工资、薪金所得
     * 1	工资、薪金所得（税后收入）
     * 2	年终奖所得
     * 3	个体工商户的生产、经营所得
     * 4	对企事业单位的承包经营、承租经营所得
     * 5	劳务报酬所得
     * 6	稿酬所得
     * 7	特许权使用费所得
     * 8	财产租赁所得
     * 9	财产转让所得
     * 10	利息、股息、红利所得
     * 11	偶然所得
     */
    private void switchType(int i) {
        // Relabels the inputs and shows or hides the input rows, option row, explanation and
        // result rows for income type i. Each case sets only what it changes, starting from the
        // state left by the loop below and by earlier picks, so a view a case leaves alone keeps
        // its previous setting, e.g. et3 hidden by setCompany stays hidden until type 8 or 9 shows
        // it again.
        Logger.i(TAG, "i:" + i);
        // initParam zeroes the inputs and clears the edit texts. Their watchers then see empty
        // text, show the hints and count each field as 0.
        initParam();
        initResultView();
        // Every result row starts shown; each type below hides the rows it does not fill.
        for (View row : new View[]{tvRes2, tvResTitle2, tvRes3, tvResTitle3, tvRes4, tvResTitle4, tvRes5, tvResTitle5}) {
            row.setVisibility(View.VISIBLE);
        }
        switch (i) {
            case 0://工资、薪金所得
                // Types 0 to 2 share setPerson and differ only in labels; the tvResTitle3 texts
                // set in these cases are set again after the switch, which decides the final text.
                setPerson();
                tv1.setText("税前收入（元）");
                tv2.setText("社会保险费");
                tvResTitle3.setText("应纳税所得额（元）");
                break;
            case 1://工资、薪金所得（税后收入）
                setPerson();
                tv1.setText("税后收入（元）");
                tv2.setText("社会保险费");
                tvResTitle3.setText("应纳税所得额（元）");
                break;
            case 2://年终奖所得
                setPerson();
                tv1.setText("年终奖金");
                tv2.setText("月工资");
                tvResTitle3.setText("平均每月（元）");
                break;
            case 3://个体工商户的生产、经营所得
                setCompany();
                break;
            case 4://对企事业单位的承包经营、承租经营所得
                setCompany();
                break;
            case 5://劳务报酬所得
                tv1.setText("收入金额");
                // Type 5 repeats most of setGains but leaves result row 3 as the loop set it and
                // shows row 5, which calculate fills with the second value from getLabor.
                tvExplain.setVisibility(View.GONE);
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                rlOption.setVisibility(View.GONE);
                tvRes2.setVisibility(View.VISIBLE);
                tvResTitle2.setVisibility(View.VISIBLE);
                tvRes5.setVisibility(View.VISIBLE);
                tvResTitle5.setVisibility(View.VISIBLE);
                break;
            case 6://稿酬所得
            case 7://	特许权使用费所得
                setGains();
                break;
            case 8://财产租赁所得
                tv1.setText("收入金额");
                tv2.setText("扣除支出");
                tv3.setText("修缮费用");
                rl2.setVisibility(View.VISIBLE);
                rl3.setVisibility(View.VISIBLE);
                // While et3 is empty its hint shows, here "0" in the highlight color, matching the
                // 0 an empty field counts as in calculate.
                tv3Hint.setText("0");
                tv3Hint.setTextColor(getResources().getColor(R.color.colorHomeHeaderText));
                et3.setVisibility(View.VISIBLE);
                tvOptionTitle.setText("适用税率");
                tvOption.setText("20%");
                tvExplain.setText(Constants.discountsLeaseLaw);
                tvExplain.setVisibility(View.VISIBLE);
                tvRes2.setVisibility(View.VISIBLE);
                tvResTitle2.setVisibility(View.VISIBLE);
                tvRes3.setVisibility(View.VISIBLE);
                tvResTitle3.setVisibility(View.VISIBLE);
                tvRes4.setVisibility(View.GONE);
                tvResTitle4.setVisibility(View.GONE);
                tvRes5.setVisibility(View.GONE);
                tvResTitle5.setVisibility(View.GONE);
                break;
            case 9://财产转让所得
                rl2.setVisibility(View.VISIBLE);
                rl3.setVisibility(View.VISIBLE);
                tv1.setText("税前收入");
                tv2.setText("财产原值");
                tv3.setText("合理费用");
                tv3Hint.setText("0");
                tv3Hint.setTextColor(getResources().getColor(R.color.colorHomeHeaderText));
                et3.setVisibility(View.VISIBLE);
                rlOption.setVisibility(View.GONE);
                tvExplain.setVisibility(View.GONE);
                tvRes2.setVisibility(View.VISIBLE);
                tvResTitle2.setVisibility(View.VISIBLE);
                tvRes3.setVisibility(View.VISIBLE);
                tvResTitle3.setVisibility(View.VISIBLE);
                tvRes5.setVisibility(View.GONE);
                tvResTitle5.setVisibility(View.GONE);
                tvRes4.setVisibility(View.VISIBLE);
                tvResTitle4.setVisibility(View.VISIBLE);
                break;
            case 10://利息、股息、红利所得
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                tv1.setText("收入金额");
                rlOption.setVisibility(View.VISIBLE);
                tvOptionTitle.setText("适用税率");
                tvOption.setText("20%");
                // initParam set optionValue to 0 for type 10, so it is set here to match the 20%
                // shown by default; without it the tax would come out 0 until an option was
                // picked.
                optionValue = 20;
                tvExplain.setVisibility(View.VISIBLE);
                tvExplain.setText(Constants.discountsInstLaw);
                tvRes2.setVisibility(View.VISIBLE);
                tvResTitle2.setVisibility(View.VISIBLE);
                tvRes3.setVisibility(View.VISIBLE);
                tvResTitle3.setVisibility(View.VISIBLE);
                tvRes4.setVisibility(View.GONE);
                tvResTitle4.setVisibility(View.GONE);
                tvRes5.setVisibility(View.GONE);
                tvResTitle5.setVisibility(View.GONE);
                break;
            case 11://偶然所得
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                tv1.setText("收入金额");
                rlOption.setVisibility(View.GONE);
                tvExplain.setVisibility(View.GONE);
                tvRes2.setVisibility(View.VISIBLE);
                tvResTitle2.setVisibility(View.VISIBLE);
                tvRes3.setVisibility(View.VISIBLE);
                tvResTitle3.setVisibility(View.VISIBLE);
                tvRes4.setVisibility(View.VISIBLE);
                tvResTitle4.setVisibility(View.VISIBLE);
                tvRes5.setVisibility(View.GONE);
                tvResTitle5.setVisibility(View.GONE);
                break;
        }

        // These lines run after the switch, so they override whatever a case set for the same
        // views: row 6 shows only for types 5 to 7, and the option row shows only for the types
        // setCardData fills a list for.
        tvResTitle6.setVisibility((i == 5 || i == 6 || i == 7) ? View.VISIBLE : View.GONE);
        tvRes6.setVisibility((i == 5 || i == 6 || i == 7) ? View.VISIBLE : View.GONE);
        tvResTitle4.setText((i == 6 || i == 7) ? "通用税率（%）" : "适用税率（%）");
        //税前收入//税后收入
        tvResTitle2.setText(i == 1 ? "税前收入" : "税后收入");
        tvResTitle3.setText(i == 2 ? "平均每月（元）" : "应纳税所得额（元）");
        rlOption.setVisibility((i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 8 || i == 10) ? View.VISIBLE : View.GONE);
    }

    /**
     * Layout for types 6 and 7: one input, no option row or explanation, result rows 2 and 3 shown
     * and row 5 hidden, since calculate writes no deduction value for these flat rates.
     */
    private void setGains() {
        tv1.setText("收入金额");
        tvExplain.setVisibility(View.GONE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        rlOption.setVisibility(View.GONE);
        tvRes2.setVisibility(View.VISIBLE);
        tvResTitle2.setVisibility(View.VISIBLE);
        tvRes3.setVisibility(View.VISIBLE);
        tvResTitle3.setVisibility(View.VISIBLE);
        tvRes5.setVisibility(View.GONE);
        tvResTitle5.setVisibility(View.GONE);
    }

    /**
     * Layout for types 3 and 4: two inputs plus a third row that has no field, only its hint
     * showing the 3500 per month that calculate multiplies by the picked month count. tvOption
     * starts empty and initParam leaves optionValue at 0, so the results stay at 0 until a month
     * is picked.
     */
    private void setCompany() {
        tv1.setText("收入金额");
        tv2.setText("扣除支出");
        rl2.setVisibility(View.VISIBLE);
        rl3.setVisibility(View.VISIBLE);
        tv3.setText("月减除费用");
        et3.setVisibility(View.GONE);
        tv3Hint.setText("3500");
        tv3Hint.setTextColor(getResources().getColor(R.color.colorAccent));
        tvOption.setText("");
        tvOptionTitle.setText("经营时间");
        tvExplain.setVisibility(View.GONE);
        tvResTitle2.setVisibility(View.GONE);
        tvResTitle3.setText("应纳税所得额（元）");
        tvRes2.setVisibility(View.GONE);
        tvRes5.setVisibility(View.VISIBLE);
        tvResTitle5.setVisibility(View.VISIBLE);
    }

    /**
     * Layout shared by types 0 to 2: two inputs with hints, the third row hidden, and the option
     * row showing the default 3500 that initParam also puts into optionValue.
     */
    private void setPerson() {
        tvOptionTitle.setText("起征点");
        tvOption.setText("3500");
        tv1Hint.setVisibility(View.VISIBLE);
        tv2Hint.setVisibility(View.VISIBLE);
        rl2.setVisibility(View.VISIBLE);
        rl3.setVisibility(View.GONE);
        tvResTitle2.setVisibility(View.VISIBLE);
        tvRes2.setVisibility(View.VISIBLE);
        tvExplain.setText(R.string.personal_tax_explain);
        tvExplain.setVisibility(View.VISIBLE);
    }

    /**
     * Resets optionValue to the default for the current incomeType (3500 for 0 to 2, 20 for 8,
     * otherwise 0) and zeroes the three inputs. It reads incomeType, so callers must store the new
     * type first, as handleOptions does.
     */
    private void initParam() {
        switch (incomeType) {
            case 0:
            case 1:
            case 2:
                optionValue = 3500;
                break;
            case 8:
                optionValue = 20;
                break;
            default:
                optionValue = 0;
                break;
        }
        fData = 0;
        sData = 0;
        tData = 0;
        et1.setText("");
        et2.setText("");
        et3.setText("");
    }

    /**
     * Recomputes every result field from fData, sData, tData and optionValue for the current
     * incomeType. It runs after each edit and each option pick.
     */
    private void calculate() {
        // Each case derives a taxable amount taxIncom; when it is 0 or less the results are reset
        // to "0" and the method returns early. The bracket lookups return an int pair whose first
        // element is used as a percent and whose second is subtracted from the tax.
        double taxIncom, tax;
        switch (incomeType) {
            case 0://工资、薪金所得
                // Example: fData 10000, sData 1000 and optionValue 3500 give taxIncom 5500; with a
                // pair [r, c] from getPay, the tax is 5500 * r / 100 - c and the after-tax pay is
                // 9000 minus that tax.
                taxIncom = fData - sData - optionValue;
                if (taxIncom <= 0) {
                    initResultView();
                    return;
                }
                int[] params = cal.getPay(taxIncom);
                int payRate = params[0];
                int payCoe = params[1];
                tax = taxIncom * payRate * 0.01 - payCoe;
                double endPay = fData - sData - tax;

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(endPay)));
                tvRes3.setText(String.valueOf(df.format(taxIncom)));
                tvRes4.setText(String.valueOf(payRate));
                tvRes5.setText(String.valueOf(payCoe));
                break;
            case 1://工资、薪金所得（税后收入）
                // Here fData is after-tax income and sData is not subtracted; it is only added
                // back into the pre-tax figure shown in row 2.
                taxIncom = fData - optionValue;
                if (taxIncom <= 0) {
                    initResultView();
                    return;
                }
                int[] payAfterTax = cal.getPayAfterTax(taxIncom);
                // Inverts the after-tax relation: for taxable income I, the after-tax taxable
                // amount A equals I - (I * r / 100 - c), so I = (A - c) / (1 - r / 100), using the
                // pair getPayAfterTax picks for A. With A 1000 and a pair [3, 0], I = 1000 / 0.97
                // = 1030.93.
                double incom = (taxIncom - payAfterTax[1]) / (1 - payAfterTax[0] * 0.01);

                int[] params1 = cal.getPay(incom);
                int payRate1 = params1[0];
                int payCoe1 = params1[1];
                tax = incom * payRate1 * 0.01 - payCoe1;

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(incom + optionValue + sData)));
                tvRes3.setText(String.valueOf(df.format(incom)));
                tvRes4.setText(String.valueOf(payRate1));
                tvRes5.setText(String.valueOf(payCoe1));
                Logger.i(TAG, "#fData:" + fData + "#sData:" + sData + "#taxIncom:" + taxIncom + "#incom:" + incom + "#payRate:" + payRate1 + "#payCoe:" + payCoe1 + "#tax:" + tax);
                break;
            case 2://年终奖所得
                double diff;
                // When the monthly wage sData is below optionValue, the shortfall is taken off the
                // bonus first. Example: fData 12000, sData 3000 and optionValue 3500 give diff 500
                // and taxIncom 11500; a wage of 5000 leaves taxIncom at 12000.
                if (sData <= optionValue) {
                    diff = optionValue - sData;
                    taxIncom = fData - diff;
                } else {
                    taxIncom = fData;
                }
                if (taxIncom <= 0) {
                    initResultView();
                    return;
                }
                // The bracket is chosen by one twelfth of the amount (11500 / 12 = 958.33), but
                // its rate and deduction are applied once to the whole taxIncom.
                double average = taxIncom / 12;
                int[] params2 = cal.getPay(average);
                int payRate2 = params2[0];
                int payCoe2 = params2[1];
                tax = taxIncom * payRate2 * 0.01 - payCoe2;
                double endPay2 = fData - tax;

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(endPay2)));
                tvRes3.setText(String.valueOf(df.format(average)));
                tvRes4.setText(String.valueOf(payRate2));
                tvRes5.setText(String.valueOf(payCoe2));
                Logger.i(TAG, "#fData:" + fData + "#sData:" + sData + "#taxIncom:" + taxIncom + "#payRate:" + payRate2 + "#payCoe:" + payCoe2 + "#tax:" + tax);
                break;
            case 3://个体工商户的生产、经营所得
            case 4://对企事业单位的承包经营、承租经营所得
                // optionValue is the picked month count here, each month deducting 3500. Example:
                // 12 months, fData 100000 and sData 20000 give 100000 - 20000 - 42000 = 38000. The
                // optionValue check catches the state before any month is picked. Row 2 is not
                // written; setCompany hides it.
                taxIncom = fData - sData - (optionValue * 3500);
                if (optionValue <= 0 || taxIncom <= 0) {
                    initResultView();
                    return;
                }
                int[] paramsc = cal.getCompany(taxIncom);
                tax = taxIncom * paramsc[0] * 0.01 - paramsc[1];

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes3.setText(String.valueOf(df.format(taxIncom)));
                tvRes4.setText(String.valueOf(paramsc[0]));
                tvRes5.setText(String.valueOf(paramsc[1]));
                break;
            case 5://劳务报酬所得
                // Amounts up to 4000 lose a flat 800 and larger ones 20%: 3000 gives 2200 and 5000
                // gives 4000. Row 6 shows the deducted part, 800 or 0.2 * fData. Types 6 and 7
                // repeat this split.
                if (fData <= 4000) {
                    taxIncom = fData - 800;
                } else {
                    taxIncom = 0.8 * fData;
                }
                if (taxIncom <= 0) {
                    initResultView();
                    return;
                }
                int[] paramsl = cal.getLabor(taxIncom);
                tax = taxIncom * paramsl[0] * 0.01 - paramsl[1];

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(fData - tax)));
                tvRes3.setText(String.valueOf(df.format(taxIncom)));
                tvRes4.setText(String.valueOf(paramsl[0]));
                tvRes5.setText(String.valueOf(paramsl[1]));
                tvRes6.setText(String.valueOf(df.format(fData <= 4000 ? 800 : 0.2 * fData)));
                break;
            case 6://稿酬所得
                if (fData <= 4000) {
                    taxIncom = fData - 800;
                } else {
                    taxIncom = 0.8 * fData;
                }
                if (taxIncom <= 0) {
                    initResultView();
                    return;
                }
                // A flat 14 percent with no bracket lookup, so row 5 is not written: 5000 gives
                // taxIncom 4000 and tax 560.
                tax = taxIncom * 0.14;

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(fData - tax)));
                tvRes3.setText(String.valueOf(df.format(taxIncom)));
                tvRes4.setText("14");
                tvRes6.setText(String.valueOf(df.format(fData <= 4000 ? 800 : 0.2 * fData)));
                break;
            case 7://特许权使用费所得
                if (fData <= 4000) {
                    taxIncom = fData - 800;
                } else {
                    taxIncom = 0.8 * fData;
                }
                if (taxIncom <= 0) {
                    initResultView();
                    return;
                }
                // The same split at a flat 20 percent: 5000 gives taxIncom 4000 and tax 800.
                tax = taxIncom * 0.2;

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(fData - tax)));
                tvRes3.setText(String.valueOf(df.format(taxIncom)));
                tvRes4.setText("20");
                tvRes6.setText(String.valueOf(df.format(fData <= 4000 ? 800 : 0.2 * fData)));
                break;
            case 8://财产租赁所得

                if (fData <= 4000) {
                    // The third input counts at most 800, and the 800 or 20% deduction applies
                    // after the other two amounts are taken off. Example: fData 3000, sData 200
                    // and tData 1000 give 3000 - 200 - 800 - 800 = 1200, taxed at optionValue 20
                    // to 240; fData 6000, sData 0 and tData 500 give 5500 * 0.8 = 4400 and tax
                    // 880.
                    taxIncom = fData - sData - (tData < 800 ? tData : 800) - 800;
                } else {
                    taxIncom = (fData - sData - (tData < 800 ? tData : 800)) * 0.8;
                }
                if (taxIncom <= 0) {
                    initResultView();
                    return;
                }
                tax = taxIncom * optionValue * 0.01;

                Logger.i(TAG, "fData:" + fData + "#sData:" + sData + "#tData:" + tData);
                Logger.i(TAG, "taxIncom:" + taxIncom + "#tax:" + tax);
                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(fData - tax)));
                tvRes3.setText(String.valueOf(df.format(taxIncom)));
                break;
            case 9://财产转让所得
                // Both deductions are taken in full and a flat 20 percent applies: 50000 - 30000 -
                // 2000 = 18000 gives tax 3600.
                taxIncom = fData - sData - tData;
                if (taxIncom <= 0) {
                    initResultView();
                    return;
                }
                tax = taxIncom * 0.2;

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(fData - tax)));
                tvRes3.setText(String.valueOf(df.format(taxIncom)));
                tvRes4.setText(String.valueOf("20"));
                break;
            case 10://利息、股息、红利所得
                // No deduction; the whole amount is taxed at the picked rate in optionValue, so
                // 1000 at position 1 (10) gives tax 100, and rows 2 and 3 show 900 and 1000.
                if (fData <= 0) {
                    initResultView();
                    return;
                }

                Logger.i(TAG, "optionValue:" + optionValue);
                tax = fData * optionValue * 0.01;

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(fData - tax)));
                tvRes3.setText(String.valueOf(df.format(fData)));
                break;
            case 11://偶然所得
                // A flat 20 percent of the whole amount, e.g. 1000 gives tax 200 and 800 left.
                if (fData <= 0) {
                    initResultView();
                    return;
                }
                tax = fData * 0.2;

                tvRes1.setText(String.valueOf(df.format(tax)));
                tvRes2.setText(String.valueOf(df.format(fData - tax)));
                tvRes3.setText(String.valueOf(df.format(fData)));
                tvRes4.setText(String.valueOf("20"));
                break;
        }
    }

    /**
     * Shows "0" in all six value rows; labels and visibility are left alone. calculate calls it
     * whenever its taxable amount is not positive, so values from an earlier input do not remain.
     */
    private void initResultView() {
        tvRes1.setText("0");
        tvRes2.setText("0");
        tvRes3.setText("0");
        tvRes4.setText("0");
        tvRes5.setText("0");
        tvRes6.setText("0");
    }

    /**
     * A lone decimal point counts as 0, like an empty field.
     */
    private double parseAmount(String text) {
        // Other text goes to Double.valueOf, which throws NumberFormatException when it is not a
        // number; "1." and ".5" parse as 1.0 and 0.5.
        return ".".equals(text) ? 0 : Double.valueOf(text);
    }

    /**
     * One instance per input field; all three write the activity's shared values, so an edit to
     * any field triggers a full recalculation that also uses the stored values of the other two.
     */
    public class EditWatcher implements TextWatcher {

        /**
         * 0, 1 or 2, choosing et1 with fData, et2 with sData, or et3 with tData, along with the
         * matching hint.
         */
        private int editType;

        public EditWatcher(int editType) {
            this.editType = editType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Parses the edited field into its matching value and recalculates. Empty text shows the
         * hint and counts as 0.
         */
        @Override
        public void afterTextChanged(Editable s) {
            switch (editType) {
                case 0:
                    // Each branch stores the value before calling calculate, because calculate
                    // reads the stored fields rather than the text.
                    if (TextUtils.isEmpty(s)) {
                        tv1Hint.setVisibility(View.VISIBLE);
                        fData = 0;
                        calculate();
                    } else {
                        tv1Hint.setVisibility(View.GONE);
                        fData = parseAmount(s.toString());
                        calculate();
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(s)) {
                        tv2Hint.setVisibility(View.VISIBLE);
                        sData = 0;
                        calculate();
                    } else {
                        tv2Hint.setVisibility(View.GONE);
                        sData = parseAmount(s.toString());
                        calculate();
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(s)) {
                        tv3Hint.setVisibility(View.VISIBLE);
                        tData = 0;
                        calculate();
                    } else {
                        tv3Hint.setVisibility(View.GONE);
                        tData = parseAmount(s.toString());
                        calculate();
                    }
                    break;
            }
        }
    }

}
