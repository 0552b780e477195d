/*
 * Shows the detail entries of one TaxPre.Child, received through the launching Intent, as a
 * vertical list titled with the child's xiaolei. onCreate reads the extra first and then builds
 * the views from it, so initView depends on initIntent having run. The back button closes the
 * screen. The share button opens a share dialog for a web page keyed by the child's xiaoleicode.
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
import com.oblarel.NewCloudApp.adapter.TaxPreDetailAdapter;
import com.oblarel.NewCloudApp.beans.TaxPre;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

public class TaxPreDetailActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "TaxPreChildActivity";

    private RecyclerView mRecyclerView;

    private TaxPreDetailAdapter taxPreDetailAdapter;

    private TextView tvTaxTitle;

    private ImageButton ibtnBack;
    private ImageButton ibtnShare;
    private TaxPre.Child taxPreChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_pre_child);

        // Must run before initView, which dereferences taxPreChild; if the extra is absent,
        // taxPreChild stays null and initView throws on the first field access.
        initIntent();
        initView();
    }

    private void initIntent() {
        // The sender must put a TaxPre.Child under Constants.taxPreChild, otherwise this cast
        // fails.
        taxPreChild = (TaxPre.Child) getIntent().getSerializableExtra(Constants.taxPreChild);
    }

    private void initView() {
        tvTaxTitle = (TextView) findViewById(R.id.tv_tax_title);
        tvTaxTitle.setText(taxPreChild.xiaolei);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The adapter receives both the child's detail entries and its xiaoleicode, so rows and
        // code always come from the same child.
        taxPreDetailAdapter = new TaxPreDetailAdapter(this,taxPreChild.detail,taxPreChild.xiaoleicode);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(taxPreDetailAdapter);

        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);

        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);

        ibtnBack.setOnClickListener(this);

        ibtnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and share share this one listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // The shared page address is a fixed base with the child's xiaoleicode appended as
                // a query parameter. It is logged just before the dialog uses the same string.
                Logger.i(TAG, "share_url:https://app.acctapp.example/tool/TaxPre.html?xiaoleicode=" + taxPreChild.xiaoleicode);
                ShareDialog.shareUrlWithScreenByUrl(this, "https://app.acctapp.example/tool/TaxPre.html?xiaoleicode=" + taxPreChild.xiaoleicode,
                        "http://pic.acctapp.example/PicLibrary/App/Tools/Icon/tool-icon-favourable.png",
                        "太棒了，这个【税收优惠】超好用，快来试试吧！",
                        "超方便！下载小算盘APP，还有更多实用财务工具，让你工作更轻松！",
                        new ShareState() {
                            // The share result callback is empty, so whether sharing succeeded or
                            // failed is ignored on this screen.
                            @Override
                            public void getShareState(int shareState, SHARE_MEDIA share_media) {
                            }
                        });
                break;
        }
    }
}
