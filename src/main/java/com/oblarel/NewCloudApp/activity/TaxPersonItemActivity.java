/*
 * Shows the detail of one personal tax item received as an AddedTax, in a vertical list with
 * sticky section headers. onCreate reads the item, builds the views and adapter, and only then
 * fills the adapter, since initData needs the adapter from initView. The item's taxId decides
 * which of three modes the adapter is given. The share button sends the item's shareurl with a
 * fixed icon and texts.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.adapter.TaxPersonItemAdapter;
import com.oblarel.NewCloudApp.beans.AddedTax;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.ShareDialog;

public class TaxPersonItemActivity extends BaseActivity implements View.OnClickListener {
    private String TAG="TaxPersonItemActivity ";
    private ImageButton ibtnBack;
    private ImageButton ibtnShare;
    private TextView tvTaxTitle;
    private RecyclerView mRecyclerView;
    private TaxPersonItemAdapter taxPersonItemAdapter;
    /**
     * Read from the Constants.taxQueryItem extra, the same key TaxPersonActivity uses when it
     * passes one child.
     */
    private AddedTax addedTax;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_person_item);
        initIntent();
        initView();
        initData();

    }

    private void initData() {
        // taxId values 1, 2 and 3 are passed through as the adapter's mode; for example, taxId 2
        // calls setData(addedTax, 2). Any other id leaves the adapter without data, so the list
        // stays empty.
        switch (addedTax.taxId)
        {
            case 1:
                taxPersonItemAdapter.setData(addedTax,1);
                break;
            case 2:
                taxPersonItemAdapter.setData(addedTax,2);
                break;
            case 3:
                taxPersonItemAdapter.setData(addedTax,3);
                break;
            default:
                break;
        }
    }

    private void initView() {
        tvTaxTitle = (TextView) findViewById(R.id.tv_tax_title);
        // Title is the item's shuimu, the same field TaxPersonActivity showed on the row that led
        // here.
        tvTaxTitle.setText(addedTax.shuimu);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        taxPersonItemAdapter = new TaxPersonItemAdapter();
        mRecyclerView.setAdapter(taxPersonItemAdapter);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);
        ibtnBack.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
        // The decoration takes its headers from the same adapter that supplies the rows, so it can
        // only be added once that adapter exists.
        mRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(taxPersonItemAdapter));
    }

    private void initIntent() {
        addedTax = (AddedTax) getIntent().getSerializableExtra(Constants.taxQueryItem);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // Shares the item's own shareurl; the image address and both texts do not depend
                // on the item.
                com.oblarel.NewCloudApp.tools.ShareDialog.shareUrlWithScreenByUrl(this,addedTax.shareurl,"http://pic.sharehost.example/PicLibrary/App/Tools/Icon/tool-icon-taxrate.png", "太棒了，这个【税率查询】超好用，快来试试吧！",  "超方便！下载小鹿记账APP，还有更多实用财务工具，让你工作更轻松！",new ShareState(){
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
