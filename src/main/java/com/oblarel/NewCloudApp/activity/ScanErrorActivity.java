package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.view.View;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;

/**
 * Shown by InvoiceScanActivity (which then closes) when the invoice check gives no usable state.
 */
public class ScanErrorActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_error);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
