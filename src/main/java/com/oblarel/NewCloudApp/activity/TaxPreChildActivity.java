/*
 * Shows the child entries of one tax preference category, titled with the category's dalei. The
 * TaxPre arrives through the Constants.taxPre extra and is read before initView, which uses both
 * its title and its child list. The adapter is given the child list in its constructor, so there
 * is no separate data step. Sharing builds a link from the category's daleicode.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.adapter.TaxPreChildAdapter;
import com.oblarel.NewCloudApp.beans.TaxPre;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

public class TaxPreChildActivity extends BaseActivity implements View.OnClickListener{
    private String TAG="TaxPreChildActivity";
    private ImageButton ibtnBack;//返回按钮
    private ImageButton ibtnShare;//分享按钮
    private RecyclerView mRecyclerView;
    private TaxPreChildAdapter taxPreChildAdapter;
    private TextView tvTaxTitle;//标题
    private LinearLayout llSearch;

    /**
     * Must be present in the intent; initView reads dalei and child from it without a check.
     */
    private TaxPre taxPre;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_pre_child);
        initIntent();
        initView();
    }

    private void initIntent() {
        taxPre=(TaxPre)getIntent().getSerializableExtra(Constants.taxPre);
    }

    private void initView() {
        tvTaxTitle = (TextView) findViewById(R.id.tv_tax_title);
        tvTaxTitle.setText(taxPre.dalei);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The list is supplied once at construction, and nothing here updates the adapter
        // afterwards.
        taxPreChildAdapter = new TaxPreChildAdapter(this,taxPre.child);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(taxPreChildAdapter);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);
        ibtnBack.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // The share link is a fixed base address with the category's daleicode appended as
                // a query parameter; for example, a daleicode of 12 ends the link in daleicode=12.
                // The logged link and the shared link are built the same way.
                Logger.i(TAG,"share_url:"+"https://app.sharehost.example/tool/TaxPre.html?daleicode="+taxPre.daleicode);
                ShareDialog.shareUrlWithScreenByUrl(this,"https://app.sharehost.example/tool/TaxPre.html?daleicode="+taxPre.daleicode, "http://pic.sharehost.example/PicLibrary/App/Tools/Icon/tool-icon-favourable.png", "太棒了，这个【税收优惠】超好用，快来试试吧！", "超方便！下载小鹿记账APP，还有更多实用财务工具，让你工作更轻松！", new ShareState() {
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
