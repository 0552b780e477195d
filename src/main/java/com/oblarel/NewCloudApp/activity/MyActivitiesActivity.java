package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.view.View;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;

/**
 * "我的预约" from the mine page. No appointment data source exists in the app, so the screen
 * shows its empty state.
 */
public class MyActivitiesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activities);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
