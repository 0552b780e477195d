/*
 * Shows one tax category passed in through the intent: its name as the title and its children in a
 * vertical list, with back and share buttons. onCreate must run initIntent first, because initView
 * and initData both read the TaxQuery, and initView must build the adapter before initData gives
 * it the children.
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
import com.oblarel.NewCloudApp.adapter.TaxCarAndShipAdapter;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

/**
 * description: 车船使用税参考table和主要城市
 */
public class TaxCarAndShipActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = "TaxLandAddActivity";
    private RecyclerView mRecyclerView;
    private TaxCarAndShipAdapter taxCarAndShipAdapter;
    private ImageButton ibtnBack;
    private ImageButton ibtnShare;
    private TaxQuery taxQuery;
    private TextView tvTaxTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_car_and_ship);
        initIntent();
        initView();
        initData();

    }

    private void initData() {
        taxCarAndShipAdapter.setData(taxQuery.children);
    }

    private void initView() {

        // The title comes from the TaxQuery's shuizhong field, so initIntent must have filled
        // taxQuery by now.
        tvTaxTitle = (TextView) findViewById(R.id.tv_tax_title);
        tvTaxTitle.setText(taxQuery.shuizhong);

        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(TaxCarAndShipActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts empty and is attached before data arrives; initData fills it
        // afterwards.
        taxCarAndShipAdapter = new TaxCarAndShipAdapter();
        mRecyclerView.setAdapter(taxCarAndShipAdapter);

        //ibtn 控件初始化
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);
        //listener
        ibtnBack.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);


    }

    private void initIntent() {
        // The caller must put a TaxQuery serializable under Constants.taxQueryItem; the log line
        // below reads it at once.
        taxQuery = (TaxQuery) getIntent().getSerializableExtra(Constants.taxQueryItem);
        Logger.i(TAG,"taxQuery.shuizhong:"+taxQuery.shuizhong);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // Shares the category's own shareurl together with a fixed icon, title and
                // description; the callback ignores the share result.
                ShareDialog.shareUrlWithScreenByUrl(TaxCarAndShipActivity.this, taxQuery.shareurl,
                        "http://pic.app.example/PicLibrary/App/Tools/Icon/tool-icon-taxrate.png",
                        "太棒了，这个【税率查询】超好用，快来试试吧！",
                        "超方便！下载示例账本APP，还有更多实用财务工具，让你工作更轻松！",
                        new ShareState() {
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
