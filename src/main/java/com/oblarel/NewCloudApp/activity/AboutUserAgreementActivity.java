/*
 * Shows the user agreement, a local HTML asset, in a WebView. The on-screen back button and the
 * system back key both start MainActivity first whenever BaseApplication.hasMainActivity is false,
 * so leaving lands on the main screen.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;

public class AboutUserAgreementActivity extends BaseActivity {
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_user_agreement);
        wv = (WebView) findViewById(R.id.wv_about_useragreement);
        wv.loadUrl("file:///android_asset/UserAgreement.html");
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.hasMainActivity) {//判断是否有主页
                    Intent intent = new Intent(AboutUserAgreementActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                AboutUserAgreementActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Parent back handling runs before the conditional start of MainActivity.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}
