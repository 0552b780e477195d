/*
 * Shows three Intent extras on one screen: Glide loads the "imgUrl" picture into the image view,
 * "word" and "date" fill the two text views, and back closes it.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;

/**
 * The day's quote (每日金句) from the sign-in page: its picture, text and date.
 */
public class DaysKeyWordsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days_key_words);
        // Each extra is read directly, and none of them has a default.
        Glide.with(this).load(getIntent().getStringExtra("imgUrl")).into((ImageView) findViewById(R.id.iv_words));
        ((TextView) findViewById(R.id.tv_words)).setText(getIntent().getStringExtra("word"));
        ((TextView) findViewById(R.id.tv_date)).setText(getIntent().getStringExtra("date"));
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
