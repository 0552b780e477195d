/*
 * Implements a value-added tax calculator: the user types a tax-inclusive amount and picks a rate,
 * and the screen shows the amount without tax and the tax itself. Each text change parses the
 * amount into addTaxValue, and each picker confirmation sets addTaxRate. Both paths then call
 * calculate, which reads the two fields and refreshes the result views. The rate list from
 * setCardData must stay in the same order as the switch in showPicker, because the picker reports
 * only an index.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 封装工具类----增值税计算器类
 */

public class AddedTaxCalActivity extends BaseActivity implements View.OnClickListener  {
    private String TAG = "AddedTaxCalActivity";

    private EditText etSaitValue;
    // 滚轮控件
    private OptionsPickerView pvCustomOptions;
    // 数据源
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    private TextView tvAddedTaxRate,tvHint,tvExcSaitValue,tvAddedTaxValue;
    private ImageView ivAddedTax;
    private ImageButton ibtnBack,ibtnShare;

    // 所选的增值税税率
    float addTaxRate = 0.03f;
    // 输入的含税金额
    private Float addTaxValue = 0.f;

    /**
     * onCreate wires the views before filling the rate list, so the picker has its four options by
     * the time the user can open it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added_tax_cal);

        initView();
        // 填充税率选项
        setCardData();
    }
    private void initView() {

        etSaitValue = (EditText)findViewById(R.id.et_sait_value);
        tvAddedTaxRate = (TextView)findViewById(R.id.tv_added_tax_rate);
        tvHint = (TextView)findViewById(R.id.tv_hint);
        tvExcSaitValue = (TextView)findViewById(R.id.tv_exc_sait_value);
        tvAddedTaxValue = (TextView)findViewById(R.id.tv_added_tax_value);
        ivAddedTax = (ImageView)findViewById(R.id.iv_added_tax);
        ibtnBack = (ImageButton)findViewById(R.id.ibtn_back);
        ibtnShare = (ImageButton)findViewById(R.id.ibtn_share);

        ibtnBack.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
        ivAddedTax.setOnClickListener(this);

        etSaitValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is shown only while the field is empty and is hidden again as soon as
                // any character is typed.
                if (TextUtils.isEmpty(s)){
                    tvHint.setVisibility(View.VISIBLE);
                }else{
                    tvHint.setVisibility(View.GONE);
                }
                Logger.i(TAG,"afterTextChanged" + s.toString());
                // Trimming before parsing lets surrounding spaces through. Empty input, or text
                // Float cannot parse such as a lone ".", counts as 0, so the results show 0.00
                // instead of an error.
                String strAddTaxValue = s.toString().trim();
                try {
                    addTaxValue = TextUtils.isEmpty(strAddTaxValue) ? 0.0f : Float.valueOf(strAddTaxValue);
                } catch (NumberFormatException e) {
                    addTaxValue = 0.0f;
                }
                calculate();
            }
        });
    }

    /**
     * 显示税率选择器
     */
    private void showPicker() {
        // 当展示PickerView 选择器时将软键盘关闭
        CommonUtils.closeSoftInput(this,etSaitValue);
        // A new picker is built on every tap. The guard leaves the tap with no effect if the rate
        // list is empty.
        if (cardItem != null && cardItem.size() != 0){
            // 使用自定义布局
            pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    tvAddedTaxRate.setText(cardItem.get(options1).getPickerViewText());
                    Logger.i(TAG,"onOptionsSelect:options1"+options1);
                    // 根据所选的项来相应的计算
                    switch (options1){
                        // The index maps to the rate by position only: 0 is 3%, 1 is 6%, 2 is 10%
                        // and 3 is 16%, matching the labels added in setCardData.
                        case 0:
                            addTaxRate = 0.03F;
                            break;
                        case 1:
                            addTaxRate = 0.06F;
                            break;
                        case 2:
                            addTaxRate = 0.10F;
                            break;
                        case 3:
                            addTaxRate = 0.16F;
                            break;
                        // Any index outside 0 to 3 falls back to a zero rate, which makes the
                        // tax-exclusive amount equal the input and the tax 0.00.
                        default:
                            addTaxRate = 0.0F;
                            break;
                    }
                    calculate();
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                        @Override
                        public void customLayout(View v) {
                            TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                            TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData makes the picker fire onOptionsSelect with the
                                    // current wheel position, so the rate and results update
                                    // before the dialog closes.
                                    pvCustomOptions.returnData();
                                    pvCustomOptions.dismiss();
                                }
                            });

                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only closes the dialog, so the previously chosen rate
                                    // and results stay as they were.
                                    pvCustomOptions.dismiss();
                                }
                            });

                        }
                    })
                    .setSubmitColor(getResources().getColor(R.color.colorHomeHeaderText))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.colorText))//取消按钮文字颜色
                    .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色 Night mode
                    .setDividerColor(getResources().getColor(R.color.colorHomeHeaderText))// 分割线颜色
                    .setLineSpacingMultiplier(2.0f) // 设置两横线之间的间隔
                    .setDividerType(WheelView.DividerType.FILL) //是否填充
                    .build();


            pvCustomOptions.setPicker(cardItem);//一级选择器
            pvCustomOptions.show();
        }

    }

    /**
     * 设置card 的数据
     */
    private void setCardData() {
        // The list position is the index the picker returns, so reordering or inserting entries
        // here also requires changing the switch in showPicker.
        cardItem.add(new CardBean(0,"3%"));
        cardItem.add(new CardBean(1,"6%"));
        cardItem.add(new CardBean(2,"10%"));
        cardItem.add(new CardBean(3,"16%"));
    }

    /**
     * 计算得到的不含税值和增值税值
     */
    private void calculate(){
        // Both results come from the same tax-exclusive base, amount divided by one plus the rate.
        // For 1030 at 3%, 1030 / 1.03 gives 1000.00 and 1000 × 0.03 gives 30.00. The format rounds
        // to two decimals using DecimalFormat's default half-even mode.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        tvExcSaitValue.setText(decimalFormat.format(addTaxValue / (addTaxRate + 1.0f)));
        tvAddedTaxValue.setText(decimalFormat.format((addTaxValue / (addTaxRate + 1.0f)) * addTaxRate));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // The keyboard is closed before the share dialog opens so it does not cover the
                // dialog. The share-state callback ignores the result.
                CommonUtils.closeSoftInput(this, etSaitValue);
                ShareDialog.shareUrlWithScreenByUrl(this, Config.SHARE_ADDEDTAX_URL,
                        "http://images.example/Image/Tool/tool-icon-added-valuetax.png",
                        "太棒了，这个【增值税计算器】超好用，快来试试吧！",
                        "超方便！下载青禾账本APP，还有更多实用财务工具，让你工作更轻松！", new ShareState() {
                            @Override
                            public void getShareState(int state, SHARE_MEDIA media) {

                            }
                        });
                break;
            case R.id.iv_added_tax:
                showPicker();
                break;
        }
    }
}
