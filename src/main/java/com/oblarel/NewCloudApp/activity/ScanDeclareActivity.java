/*
 * Shows a static page about invoice scanning: a declaration text with one phrase highlighted, plus
 * three example images loaded with Glide. The back button only closes the activity.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Constants;

public class ScanDeclareActivity extends BaseActivity {

    private ImageView ivInvoiceCorrect, ivInvoiceError1, ivInvoiceError2;
    private ImageButton ibtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_declare);
        initView();
    }

    private void initView() {
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ivInvoiceCorrect = (ImageView) findViewById(R.id.iv_invoice_correct);
        ivInvoiceError1 = (ImageView) findViewById(R.id.iv_invoice_error1);
        ivInvoiceError2 = (ImageView) findViewById(R.id.iv_invoice_error2);
        TextView tvDeclareContent = (TextView) findViewById(R.id.tv_declare_content);

        // CommonUtils.getTextRedLight receives the declaration text from Constants and the phrase
        // about VAT-invoice-only checking, and its result is shown.
        tvDeclareContent.setText(CommonUtils.getTextRedLight(Constants.scanDeclareContent, "目前只支持增值税发票查验"));

        // Glide loads the three bundled drawables, one example image per view.
        Glide.with(this).load(R.drawable.invoice_correct).into(ivInvoiceCorrect);
        Glide.with(this).load(R.drawable.invoice_error1).into(ivInvoiceError1);
        Glide.with(this).load(R.drawable.invoice_error2).into(ivInvoiceError2);

        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
