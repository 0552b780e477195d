/*
 * Displays the sub-items of one tax category as a vertical list, with back and share buttons in
 * the header. The TaxQuery comes from the intent and must be read first, because initView sets the
 * title from its shuizhong. The adapter must be created in initView before initData gives it
 * taxQuery.children. Sharing uses the category's shareurl with fixed image and texts.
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
import com.oblarel.NewCloudApp.adapter.TaxLandUseAdapter;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

public class TaxLandUseActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "TaxLandUseActivity";

    private ImageButton ibtnBack;
    private ImageButton ibtnShare;
    private TextView tvTaxTitle;
    private RecyclerView mRecyclerView;
    private TaxLandUseAdapter taxLandUseAdapter;

    /**
     * Set only by initIntent from the Constants.taxQueryItem extra; every other method reads it.
     */
    private TaxQuery taxQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_land_use);
        // Order is required: initView reads taxQuery, and initData uses the adapter that initView
        // creates.
        initIntent();
        initView();
        initData();
    }
    private void initData() {
        // The adapter receives the children list as a whole; before this call it has no rows.
        taxLandUseAdapter.setData(taxQuery.children);

    }

    private void initView() {
        tvTaxTitle = (TextView) findViewById(R.id.tv_tax_title);
        tvTaxTitle.setText(taxQuery.shuizhong);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        taxLandUseAdapter = new TaxLandUseAdapter();
        mRecyclerView.setAdapter(taxLandUseAdapter);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);
        ibtnBack.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
    }

    private void initIntent() {
        // The cast assumes the caller stored a TaxQuery under this key; its shuizhong is logged
        // right away.
        taxQuery= (TaxQuery) getIntent().getSerializableExtra(Constants.taxQueryItem);
        Logger.i(TAG,"taxQuery.shuizhong:"+taxQuery.shuizhong);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // The shared link is the category's own shareurl; the icon address and both texts
                // are fixed strings.
                com.oblarel.NewCloudApp.tools.ShareDialog.shareUrlWithScreenByUrl(this,taxQuery.shareurl,"http://pic.sharehost.example/PicLibrary/App/Tools/Icon/tool-icon-taxrate.png", "太棒了，这个【税率查询】超好用，快来试试吧！",  "超方便！下载小鹿记账APP，还有更多实用财务工具，让你工作更轻松！",new ShareState(){
                    @Override
                    public void getShareState(int code, SHARE_MEDIA platform) {

                    }
                });
                break;

            default:
                break;
        }
    }
}
