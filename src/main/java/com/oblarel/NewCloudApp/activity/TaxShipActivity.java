/*
 * Shows the children of one TaxQuery, received through the Intent, in a vertical list using
 * TaxShipAdapter and titled with its shuizhong; there is no search box. onCreate runs initIntent,
 * initView and initData in that order: the view setup reads taxQuery, and the data load needs the
 * adapter that initView creates. Back closes the screen, and share opens a dialog for the entry's
 * own shareurl.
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
import com.oblarel.NewCloudApp.adapter.TaxShipAdapter;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

public class TaxShipActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "TaxShipActivity";

    private RecyclerView mRecyclerView;

    private TaxShipAdapter taxShipAdapter;

    private TextView tvTaxTitle;

    private ImageButton ibtnBack;
    private ImageButton ibtnShare;
    private TaxQuery taxQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_ship);

        initIntent();
        initView();
        initData();
    }

    private void initData() {
        // Hands the children to the adapter as they are, with no filtering or null check.
        taxShipAdapter.setData(taxQuery.children);
    }


    private void initView() {
        tvTaxTitle = (TextView) findViewById(R.id.tv_tax_title);
        tvTaxTitle.setText(taxQuery.shuizhong);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is created empty; its rows arrive only when initData runs after initView.
        taxShipAdapter = new TaxShipAdapter();

        mRecyclerView.setAdapter(taxShipAdapter);

        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);

        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);

        ibtnBack.setOnClickListener(this);

        ibtnShare.setOnClickListener(this);
    }

    private void initIntent() {
        // Reads the same extra key that TaxQueryItemActivity uses. If no TaxQuery is present,
        // taxQuery is null and the log line below throws.
        taxQuery = (TaxQuery) getIntent().getSerializableExtra(Constants.taxQueryItem);
        Logger.i(TAG, "taxQuery.shuizhong:" + taxQuery.shuizhong);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // Uses the same icon and share texts as TaxQueryItemActivity; only the page URL
                // varies per entry.
                ShareDialog.shareUrlWithScreenByUrl(this, taxQuery.shareurl,
                        "http://pic.acctapp.example/PicLibrary/App/Tools/Icon/tool-icon-taxrate.png",
                        "太棒了，这个【税率查询】超好用，快来试试吧！",
                        "超方便！下载小算盘APP，还有更多实用财务工具，让你工作更轻松！",
                        new ShareState() {
                            // The share result is ignored; nothing on this screen changes after
                            // sharing.
                            @Override
                            public void getShareState(int shareState, SHARE_MEDIA share_media) {
                            }
                        });
                break;
        }
    }
}
