/*
 * Shows an error screen whose layout is chosen by the errorCode extra. Codes 0 and 2 show the
 * passed message text, and code 2 also reveals a contact link. Codes 1 and 3 hide the default
 * error panel and show a fixed alternative panel. Back finishes the screen, and the contact link
 * opens a QQ chat when QQ is installed or shows a toast otherwise.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.Constants;

/**失败、错误
 */

public class InvoiceErrorActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ibtnBack;
    private TextView tvErrorMsg;
    private TextView tvContact;
    private int errorCode;
    private String errorMsg = "";
    private RelativeLayout rlError,rlError1,rlError3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_error);
        initIntent(getIntent());
        initView();
    }

    private void initIntent(Intent intent) {
        // A missing code defaults to 0, which uses the message-text layout.
        errorCode = intent.getIntExtra(Constants.errorCode,0);
        // getStringExtra returns null when the extra is absent, which overwrites the empty
        // default.
        errorMsg = intent.getStringExtra(Constants.errorMsg);
    }

    private void initView() {
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        rlError = (RelativeLayout) findViewById(R.id.rl_error);
        rlError1 = (RelativeLayout) findViewById(R.id.rl_error1);
        rlError3 = (RelativeLayout) findViewById(R.id.rl_error3);
        ibtnBack.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        // Codes outside 0 to 3 leave the layout exactly as inflated.
        switch (errorCode){
            case 0:
                tvErrorMsg.setText(errorMsg);
                break;
            case 1:
                rlError.setVisibility(View.GONE);
                rlError1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvErrorMsg.setText(errorMsg);
                tvContact.setVisibility(View.VISIBLE);
                break;
            case 3:
                rlError.setVisibility(View.GONE);
                rlError3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_contact:
                // Checking the package first avoids starting an intent for a scheme that no
                // installed app may handle, which would throw ActivityNotFoundException.
                if (com.oblarel.NewCloudApp.tools.CommonUtils.checkApkExist(this, "com.tencent.mobileqq")) {
                    // This mqqwpa URI is handled by the QQ app that was just checked for.
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000001&version=1")));
                }else {
                    Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
