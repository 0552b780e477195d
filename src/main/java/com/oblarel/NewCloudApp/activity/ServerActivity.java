/*
 * Lets the user pick between a test and an official API target by tapping one of two labels, and
 * highlights the chosen one. Commit wipes the stored preferences, saves the choice under
 * "api_istest", and kills the process.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.SpUtils;

public class ServerActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvTestBaseUrl;
    private TextView tvOfficialBaseUrl;
    private TextView tvCommit;
    private boolean isTestUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        tvTestBaseUrl = (TextView) findViewById(R.id.tv_test_url);
        tvOfficialBaseUrl = (TextView) findViewById(R.id.tv_official_url);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvTestBaseUrl.setOnClickListener(this);
        tvOfficialBaseUrl.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        // When the flag was never stored it defaults to true, so the test label starts
        // highlighted.
        isTestUrl = SpUtils.getBoolen("api_istest",true);
        tvTestBaseUrl.setBackgroundColor(getResources().getColor(isTestUrl ? R.color.blue_btn_bg_color : R.color.bg_color));
        tvOfficialBaseUrl.setBackgroundColor(getResources().getColor(!isTestUrl ? R.color.blue_btn_bg_color : R.color.bg_color));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_test_url:
                isTestUrl = true;
                tvTestBaseUrl.setBackgroundColor(getResources().getColor(R.color.blue_btn_bg_color));
                tvOfficialBaseUrl.setBackgroundColor(getResources().getColor(R.color.bg_color));
                break;
            case R.id.tv_official_url:
                isTestUrl = false;
                tvOfficialBaseUrl.setBackgroundColor(getResources().getColor(R.color.blue_btn_bg_color));
                tvTestBaseUrl.setBackgroundColor(getResources().getColor(R.color.bg_color));
                break;
            case R.id.tv_commit:
                // clear runs before the flag is written, so the new choice survives; in the
                // reverse order it would be erased. Every other stored preference is lost as well.
                SpUtils.clear();
                SpUtils.setBoolen("api_istest",isTestUrl);
                // The process ends at once without finishing its activities, so the new flag is
                // read on the next launch.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            default:
                break;
        }
    }
}
