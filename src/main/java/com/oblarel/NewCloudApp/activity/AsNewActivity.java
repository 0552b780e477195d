/*
 * Provides a form for creating a new account set: its name, starting year and month, accounting
 * standard, and switches for a cash journal and a review module. Saving checks the name, posts the
 * fields with an authorization header, and reads the new set's id from the reply. changeAccBook
 * then switches the current set to that id with a second request and closes the screen with
 * RESULT_OK. Back navigation opens the main screen when it is not already running.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SwitchView;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AsNewActivity extends BaseActivity {

    private String TAG="AsNewActivity";

    //上下文
    private Context mContext;

    private ImageButton ibtn_return;   //返回按钮
    private TextView tv_save;          //保存按钮
    private EditText et_name;          //账套名称
    private TextView tv_namesize;      //账套名称字数

    private EditText et_companyname;   //公司名称
    private EditText et_texpayerid;    //纳税人识别号

    //各弹出框的父布局
    private LinearLayout ll_startyearmouth;  //建账期
    private LinearLayout ll_accstandard;     //会计准则

    //各个弹出框中显示的信息
    private TextView tv_startyearmouth;     //建账期
    private TextView tv_accstandard;        //会计准则

    //软键盘显示管理器
    private InputMethodManager imm1;

    //SwitchView
    private SwitchView sw_cashmodule;
    private SwitchView sw_auditmodule;

    //所选日期
    private Calendar selectDate;

    //账套开启期数
    private int year;
    private int month;

    //会计准则数组
    private ArrayList<String> accstandard=null;

    //提示进度框
    private ProgressDialog waitingDialog;

    //正则表达式
    private Pattern pattern;


    /**
     * Set to 0 in onCreate and changed only when saving: 1, 2 or 3 according to the label shown in
     * tv_accstandard.
     */
    private int accountingStandard; //회계준칙
    /**
     * 1 when the cash-journal switch is on, 0 when off. It starts as 1 in onCreate, and the
     * listener updates it on every toggle.
     */
    private int cashJournal;        //현금출납부
    /**
     * Same 1/0 scheme as cashJournal, driven by the review switch and starting at 1.
     */
    private int checkNeeded;        //결산모듈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_as_new);
        mContext=this;

        ibtn_return=findViewById(R.id.ibtn_as_new_return);
        et_name=findViewById(R.id.et_as_new_name);
        et_companyname=findViewById(R.id.et_as_new_companyname);
        et_texpayerid=findViewById(R.id.et_as_new_texpayerid);
        ll_startyearmouth=findViewById(R.id.ll_as_new_startyearmouth);
        ll_accstandard=findViewById(R.id.ll_as_new_accstandard);
        tv_startyearmouth=findViewById(R.id.tv_as_new_startyearmouth);
        tv_accstandard=findViewById(R.id.tv_as_new_accstandard);
        sw_cashmodule=findViewById(R.id.sw_as_new_cashmodule);
        sw_cashmodule.isCheck();
        sw_auditmodule=findViewById(R.id.sw_as_new_auditmodule);
        sw_auditmodule.isCheck();
        tv_save=findViewById(R.id.tv_as_new_save);
        tv_namesize=findViewById(R.id.tv_as_new_namesize);

        //账套开启期默认当天
        Calendar calendar=Calendar.getInstance();
        // Calendar months are zero-based, so the +1 gives a human month. For example, March is
        // MONTH 2, stored as month 3 and shown as "3月".
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH)+1;
        tv_startyearmouth.setText(year+"年"+month+"月");
        //会计准则默认小企业
        tv_accstandard.setText("小企业会计准则");

        //设置软键盘显示管理器
        imm1=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        //设置日期范围
        Calendar startTime=Calendar.getInstance();
        Calendar endTime= Calendar.getInstance();
        // The picker range runs from January of 2000 to December of the current year. Only year
        // and month wheels are shown, so the day part does not matter.
        startTime.set(2000,0,1);
        endTime.set(endTime.get(Calendar.YEAR),11,1);

        //设置账套开启年月点击事件
        ll_startyearmouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置软键盘隐藏
                imm1.hideSoftInputFromWindow(view.getWindowToken(),0);
                //设置日期选择器
                TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Keeping the chosen date in selectDate lets the next opening of the
                        // picker start at the last choice. year and month are the values later
                        // sent on save.
                        selectDate=Calendar.getInstance();
                        selectDate.setTime(date);
                        year=selectDate.get(Calendar.YEAR);
                        month=selectDate.get(Calendar.MONTH)+1;
                        tv_startyearmouth.setText(year+"年"+month+"月");
                    }
                })//时间类型
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .isCenterLabel(false)//显示标签
                        .setRangDate(startTime,endTime)
                        .setSubmitColor(getResources().getColor(R.color.colorMain))//确定按钮文字颜色
                        .setCancelColor(getResources().getColor(R.color.colorText))//取消按钮文字颜色
                        .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色 Night mode
                        .setDividerColor(getResources().getColor(R.color.lightGreen))// 分割线颜色
                        .setLineSpacingMultiplier(2.0f) // 设置两横线之间的间隔
                        .build();
                // Before any choice is made, selectDate is null, so the picker opens at the
                // current date.
                pvTime.setDate(selectDate==null?Calendar.getInstance():selectDate);
                pvTime.show();
            }
        });
        accountingStandard=0;
        cashJournal=1;
        checkNeeded=1;
        //会计准则选项
        accstandard=new ArrayList<>();
        // Index order here is what the picker returns, but only the label text is kept. The
        // numeric code is worked out from the text at save time, so the labels must match the
        // strings compared there.
        accstandard.add("小企业会计准则");
        accstandard.add("企业会计准则");
        accstandard.add("民间非营利组织会计制度");
        //设置会计准则点击事件
        ll_accstandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置软键盘隐藏
                imm1.hideSoftInputFromWindow(view.getWindowToken(),0);
                OptionsPickerView pvOptions =new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String tx=accstandard.get(options1);
                        tv_accstandard.setText(tx);
                    }
                })
                        .setSubmitColor(getResources().getColor(R.color.colorMain))//确定按钮文字颜色
                        .setCancelColor(getResources().getColor(R.color.colorText))//取消按钮文字颜色
                        .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色 Night mode
                        .setDividerColor(getResources().getColor(R.color.lightGreen))// 分割线颜色
                        .setLineSpacingMultiplier(2.0f) // 设置两横线之间的间隔
                        .setDividerType(WheelView.DividerType.WRAP) //是否填充
                        .build();
                pvOptions.setPicker(accstandard);
                pvOptions.show();
            }
        });
        //设置现金日记账点击事件
        sw_cashmodule.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean b) {
                //设置软键盘隐藏
                imm1.hideSoftInputFromWindow(sw_cashmodule.getWindowToken(),0);
                // The switch state is mirrored into an int because the request sends 1 or 0 rather
                // than a boolean.
                if(b){
                    cashJournal=1;
                }else {
                    cashJournal=0;
                }
            }
        });
        //设置审核结算权限
        sw_auditmodule.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean b) {
                //设置软键盘隐藏
                imm1.hideSoftInputFromWindow(sw_cashmodule.getWindowToken(),0);
                if(b){
                    checkNeeded=1;
                }else {
                    checkNeeded=0;
                }
            }
        });

        //设置返回按钮单击事件
        ibtn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no main screen exists, one is started before this screen finishes, so leaving
                // does not close the app's task.
                if (!BaseApplication.hasMainActivity){//如果是第一次打开
                    Intent intent = new Intent(AsNewActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        //账套名称字数文本改变事件
        et_name.addTextChangedListener(textWatcher);

        //设置保存按钮点击事件
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name=et_name.getText().toString();
                // The class rejects asterisk, ASCII and full-width colons and question marks,
                // angle brackets, slash, backslash, pipe, and straight and curly quotes. A single
                // match anywhere in the name blocks saving.
                String speChat="[*:<>/?：\"”“’|\\\\？]";
                pattern=Pattern.compile(speChat);
                Matcher matcher=pattern.matcher(name);
                //是否包含特殊字符
                if (matcher.find()){
                    showShortToast("亲，账套名称不能包含\\/*?:<>|\"等特殊符号！");
                }else {
                    // This local shadows the list field of the same name and holds only the
                    // displayed label. Any label other than the first two maps to code 3.
                    String accstandard=tv_accstandard.getText().toString();
                    if (accstandard.equals("小企业会计准则")){
                        accountingStandard=1;
                    }else if (accstandard.equals("企业会计准则")){
                        accountingStandard=2;
                    }else {
                        accountingStandard=3;
                    }
                    // The length check runs after the character check, so a short name that also
                    // contains a blocked symbol gets only the symbol message. The limit of 5
                    // matches the red counter in textWatcher.
                    if (name.length() < 5){
                        ToastUtils.makeText(AsNewActivity.this,R.drawable.acc_name_toast);
                    } else {
                        //获取令牌信息
                        Methods.refreshToken(mContext);
                        SharedPreferences shared=getSharedPreferences("lemonacc",MODE_PRIVATE);
                        // The header value is the stored token type, a space, and the token that
                        // refreshToken returns.
                        String token=shared.getString("token_type",null)+" "+ Methods.refreshToken(mContext);//带空格  Bearer xxxx
                        StringRequest request=new StringRequest(Config.ASNewUrl, RequestMethod.POST);
                        request.add("AsId",-1);
                        request.add("AsName",name);
                        request.add("AccountingStandard",accountingStandard);
                        request.add("AsStartYear",year);
                        request.add("AsStartMonth",month);
                        request.add("CashJournal",cashJournal);
                        request.add("CheckNeeded",checkNeeded);
                        request.addHeader("Authorization",token);
                        //请求发送
                        CallServer.getInstance().request(5, request, new SimpleResponseListener<String>() {
                            @Override
                            public void onStart(int what) {
                                super.onStart(what);
                                waitingDialog = new ProgressDialog(mContext);
                                waitingDialog.setMessage("创建中...");
                                waitingDialog.setIndeterminate(true);
                                // Not cancelable, so the user cannot dismiss it and send a second
                                // create request while the first is pending.
                                waitingDialog.setCancelable(false);
                                waitingDialog.show();
                            }

                            @Override
                            public void onFinish(int what) {
                                super.onFinish(what);
                                waitingDialog.dismiss();//创建完毕
                            }

                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                //请求成功
                                if(response.getHeaders().getResponseCode() == 200) {
                                    try {
                                        JSONObject js=new JSONObject(response.get());
                                        JSONObject obj_account_item=js.getJSONObject("Obj");
                                        // The reply must contain an "Obj" object, or a
                                        // JSONException leads to the failure toast. optInt yields
                                        // 0 when "AsId" is missing, and that 0 is still passed on
                                        // to changeAccBook.
                                        int asId=obj_account_item.optInt("AsId");
                                        //更改现有的账套Id
                                        changeAccBook(asId);
                                    } catch (JSONException e) {
                                        showShortToast("创建失败");
                                    }
                                } else {
                                    showShortToast("创建失败");
                                }
                            }
                            @Override
                            public void onFailed(int what, Response<String> response) {
                                super.onFailed(what, response);
                                showShortToast("创建失败");
                            }
                        });

                    }
                }
            }
        });

    }
    //账套名称字数文本改变事件
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // The count is read from et_name rather than from the Editable argument. Both refer to
            // the same text here, since this watcher is attached only to et_name.
            int namesize=et_name.getText().length();
            tv_namesize.setText(""+namesize);
            //小于5的字数为红色
            if (namesize<5){
                // Red marks names shorter than the 5 characters needed to save, and near-black
                // marks acceptable lengths.
                tv_namesize.setTextColor(Color.rgb(0xFF,0x27,0x41));
            }else {
                tv_namesize.setTextColor(Color.rgb(0x0d,0x0d,0x0d));
            }

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the screen first, and the main screen is then started only
        // if it is not already running, as with the return button.
        if (!BaseApplication.hasMainActivity){//如果是第一次打开
            Intent intent = new Intent(AsNewActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Makes the newly created set current through a PUT carrying its id. Both outcomes end the
     * screen with RESULT_OK, so the caller cannot tell from the result code whether the switch
     * succeeded.
     */
    private void changeAccBook(int asId)
    {
        //获取令牌信息
        String token= Methods.getToken(this);
        //请求参数
        StringRequest request=new StringRequest(Config.ASChangeUrl, RequestMethod.PUT);
        request.addHeader("Authorization",token);//头Authorization :"bearer token"
        request.add("asId",asId);
        // Id 0 distinguishes this request from the create request, which uses 5. No progress
        // dialog is shown, so the screen stays interactive until the reply arrives.
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                setResult(RESULT_OK);
                finish();

            }
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                setResult(RESULT_OK);
                finish();
            }
        });

    }
}
