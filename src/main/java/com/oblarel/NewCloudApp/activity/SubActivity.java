/*
 * Shows one TaxBookData item received as a serializable extra: its zilei as the title and its
 * detail entries in a vertical RecyclerView through SubAdapter. Back finishes the activity. Share
 * opens ShareDialog with Config.SHARE_SUB_URL plus the item's zileicode and fixed image, title and
 * text.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.adapter.SubAdapter;
import com.oblarel.NewCloudApp.beans.TaxBookData;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

public class SubActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private RecyclerView mRecyclerView;
    private TaxBookData.Item item;
    private ImageButton ibtnBack;
    private ImageButton ibtnShare;
    private String TAG = "SubActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub);
        // initIntent must run first, because initView reads item.zilei and item.detail.
        initIntent();
        initView();
    }

    private void initIntent() {
        item = (TaxBookData.Item) getIntent().getSerializableExtra(Constants.EXTRE_SUB);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(item.zilei);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);
        ibtnBack.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the item's detail list directly, so the RecyclerView shows exactly
        // those entries in order.
        SubAdapter subCategoryAdapter = new SubAdapter(item.detail, this);
        mRecyclerView.setAdapter(subCategoryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                Logger.i(TAG, "Config.SHARE_SUB_URL + item.zileicode:" + Config.SHARE_SUB_URL + item.zileicode);
                // The share link is built from the same zileicode that was logged just above, and
                // the state callback is left empty, so the outcome of sharing has no effect on
                // this screen.
                ShareDialog.shareUrlWithScreenByUrl(SubActivity.this, Config.SHARE_SUB_URL + item.zileicode, "http://pic.example/PicLibrary/App/Tools/Icon/all-in-sub-subjects.png", "太棒了，这个【分录大全】超好用，快来试试吧！", "超方便！下载示例记账APP，还有更多实用财务工具，让你工作更轻松！", new ShareState() {
                    @Override
                    public void getShareState(int state, SHARE_MEDIA share_media) {

                    }
                });
                break;
        }
    }

}
