package com.oblarel.NewCloudApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;

/**
 * Edits the shipping contact of an order (name, phone, region, address) and stores it in
 * "lemonacc", where OrderDetailActivity reads it on RESULT_OK.
 */
public class OrderContactActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences shared;
    private EditText etName, etPhone, etPart, etAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_contact);
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        etName = (EditText) findViewById(R.id.et_contact_name);
        etPhone = (EditText) findViewById(R.id.et_contact_phone);
        etPart = (EditText) findViewById(R.id.et_contact_part);
        etAddress = (EditText) findViewById(R.id.et_contact_address);
        etName.setText(shared.getString(Config.SpContactName, ""));
        etPhone.setText(shared.getString(Config.SpContactPhone, shared.getString("mobile", "")));
        etPart.setText(shared.getString(Config.SpContactPart, ""));
        etAddress.setText(shared.getString(Config.SpContactAddress, ""));
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_save:
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String part = etPart.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请填写收货人");
                    return;
                }
                if (!PhoneNoUtil.isPhone(phone)) {
                    showShortToast("手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(part) || TextUtils.isEmpty(address)) {
                    showShortToast("请填写收货地址");
                    return;
                }
                shared.edit().putString(Config.SpContactName, name)
                        .putString(Config.SpContactPhone, phone)
                        .putString(Config.SpContactPart, part)
                        .putString(Config.SpContactAddress, address).commit();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
