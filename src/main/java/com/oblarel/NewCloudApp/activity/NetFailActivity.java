package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.NetWorkUtils;

/**
 * Shown by HomeFragment when there is no network. Retry checks the network again; once it is
 * back, the page from the optional "url" extra opens and this screen closes, so the caller
 * reloads (it does so on any result of request 6).
 */
public class NetFailActivity extends BaseActivity implements View.OnClickListener {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_fail);
        url = getIntent().getStringExtra("url");
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.btn_retry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_retry:
                if (!NetWorkUtils.isNetworkConnected(this)) {
                    showShortToast("网络故障,请稍后尝试");
                    return;
                }
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, DetailActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
