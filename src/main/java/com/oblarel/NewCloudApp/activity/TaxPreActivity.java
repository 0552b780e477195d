/*
 * Lists the tax preference categories read from a bundled JSON asset, with a back button and an
 * entry into SearchTaxPreActivity. initView creates the adapter first, then initData reads the
 * asset named TaxPreData, turns it into a list of TaxPre objects and hands that list to the
 * adapter. Nothing is received through the intent, so the screen shows the same data each time it
 * opens.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.TaxPreAdapter;
import com.oblarel.NewCloudApp.beans.TaxPre;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.List;

public class TaxPreActivity extends BaseActivity implements View.OnClickListener{
    private String TAG="TaxPreActivity";
    private ImageButton ibtnBack;
    private RecyclerView mRecyclerView;
    private TaxPreAdapter taxPreAdapter;

    private LinearLayout llSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_pre);

        initView();
        initData();
    }

    private void initView() {
        llSearch=(LinearLayout)findViewById(R.id.ll_search);
        ibtnBack=(ImageButton)findViewById(R.id.ibtn_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);
        ibtnBack.setOnClickListener(this);
        llSearch.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter gets this activity as its context; the layout manager and adapter are
        // attached before any data arrives.
        taxPreAdapter = new TaxPreAdapter(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(taxPreAdapter);
    }

    private void initData() {
        // Reading and parsing run on the main thread inside onCreate, so the list is filled by the
        // time onCreate returns.
        String json = CommonUtils.readAssetsJson(this, "TaxPreData");
        List<TaxPre> taxPreList= JsonUtils.jsonToArrayList(json,TaxPre.class);
        Logger.i(TAG,"taxPreList.size():"+taxPreList.size());
        taxPreAdapter.setData(taxPreList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ll_search:
                // Search opens without extras; it starts from nothing passed by this screen.
                Intent intent=new Intent(this,SearchTaxPreActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
