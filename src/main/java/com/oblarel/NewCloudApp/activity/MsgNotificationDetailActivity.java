/*
 * Displays one message passed in by the launching screen: its title, time and content come from
 * the intent extras, and the back button closes it.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.DateUtil;

/**
 * Shows a message without a link: title, time and body from the extras.
 */
public class MsgNotificationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The time extra goes through DateUtil.changeDateTwo before display; the title and content
        // are shown as passed.
        setContentView(R.layout.activity_msg_notification_detail);
        ((TextView) findViewById(R.id.tv_msg_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_msg_time)).setText(DateUtil.changeDateTwo(getIntent().getStringExtra("time")));
        ((TextView) findViewById(R.id.tv_msg_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
