/*
 * Lists tax query entries parsed from a bundled asset named "taxQuery" in a vertical RecyclerView.
 * onCreate first builds the views and an empty adapter. initData then reads the asset JSON,
 * converts it into TaxQuery objects and hands them to that adapter. Tapping the search row opens
 * SearchTaxQueryActivity, and the back button closes this screen.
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
import com.oblarel.NewCloudApp.adapter.TaxQueryAdapter;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.List;

public class TaxQueryActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "TaxQueryActivity";

    private LinearLayout llSearch;

    private ImageButton ibtnBack;

    private RecyclerView mRecyclerView;

    private TaxQueryAdapter taxQueryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_query);

        // initView must run first because initData calls setData on the adapter that initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);

        ibtnBack.setOnClickListener(this);
        llSearch.setOnClickListener(this);

        // LinearLayout.VERTICAL is the same constant LinearLayoutManager.VERTICAL is defined from,
        // so the list is vertical.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        taxQueryAdapter = new TaxQueryAdapter(this);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(taxQueryAdapter);
    }


    private void initData() {
        // The asset is read and parsed synchronously during onCreate, before the screen is shown.
        String json = CommonUtils.readAssetsJson(this, "taxQuery");
        Logger.i(TAG, "json:" + json);
        List<TaxQuery> taxQuerieList = JsonUtils.jsonToArrayList(json, TaxQuery.class);
        Logger.i(TAG, "taxQuerieList.size():" + taxQuerieList.size());
        taxQueryAdapter.setData(taxQuerieList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ll_search:
                // No extras are passed; the search screen opens on top, and this list stays on the
                // back stack.
                Intent intent = new Intent(this, SearchTaxQueryActivity.class);
                startActivity(intent);
                break;
        }
    }
}
