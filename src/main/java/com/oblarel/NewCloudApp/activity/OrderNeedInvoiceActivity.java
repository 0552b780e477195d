/*
 * Collects the invoice details for an order and keeps them in the "lemonacc" preferences. onCreate
 * restores the last saved values and wires the type radio group to show the tax ID field only for
 * a company. The save button validates the form and writes it back before returning.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.Config;

/**
 * Invoice details for an order: personal or company (1), title, company tax ID and e-mail. They
 * are stored in "lemonacc" and OrderDetailActivity reads them on RESULT_OK; backing out leaves
 * RESULT_CANCELED, which turns the caller's invoice switch off.
 */
public class OrderNeedInvoiceActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences shared;
    private RadioButton rbCompany;
    private EditText etTitle, etCode, etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_need_invoice);
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        RadioGroup rgType = (RadioGroup) findViewById(R.id.rg_invoice_type);
        rbCompany = (RadioButton) findViewById(R.id.rb_invoice_company);
        etTitle = (EditText) findViewById(R.id.et_invoice_title);
        etCode = (EditText) findViewById(R.id.et_invoice_code);
        etEmail = (EditText) findViewById(R.id.et_invoice_email);
        // The listener is set before check() below, so restoring the saved type also sets the tax
        // ID field's visibility.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                etCode.setVisibility(checkedId == R.id.rb_invoice_company ? View.VISIBLE : View.GONE);
            }
        });
        // A stored type of 1 selects company; 2, the default 0 or any other value selects
        // personal.
        rgType.check(shared.getInt(Config.SpInvoiceType, 0) == 1 ? R.id.rb_invoice_company : R.id.rb_invoice_person);
        etTitle.setText(shared.getString(Config.SpInvoiceTitle, ""));
        etCode.setText(shared.getString(Config.SpInvoiceCode, ""));
        etEmail.setText(shared.getString(Config.SpInvoiceEmail, ""));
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
                String title = etTitle.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                boolean company = rbCompany.isChecked();
                if (TextUtils.isEmpty(title)) {
                    showShortToast("请填写发票抬头");
                    return;
                }
                // The tax ID is required only for a company invoice.
                if (company && TextUtils.isEmpty(code)) {
                    showShortToast("请填写纳税人识别号");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    showShortToast("请填写接收发票的邮箱");
                    return;
                }
                // The type is written as 1 for company and 2 for personal, and the tax ID field is
                // saved whatever the type, even while hidden. commit() finishes the write before
                // RESULT_OK is set.
                shared.edit().putInt(Config.SpInvoiceType, company ? 1 : 2)
                        .putString(Config.SpInvoiceTitle, title)
                        .putString(Config.SpInvoiceCode, code)
                        .putString(Config.SpInvoiceEmail, email).commit();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
