/*
 * Searches the "TaxPreData" asset, parsed once into TaxPre entries, each time the search box text
 * changes. The results go to SearchTaxPreAdapter in two lists: top-level entries whose dalei
 * matches, and matching children gathered from every entry. It reuses the activity_search_tax
 * layout, so it has the same view ids and the same behaviour for the clear icon, the cancel button
 * and the keyboard. initData runs before intView, so taxPreList is filled before any search can
 * run.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.SearchTaxPreAdapter;
import com.oblarel.NewCloudApp.beans.TaxPre;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索预缴方案
 */

public class SearchTaxPreActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "SearchTaxPreActivity ";
    private RecyclerView rlwContent;
    private ImageView ivEmpty;
    private EditText etSearch;
    private TextView tvCancel;
    private SearchTaxPreAdapter searchTaxPreAdapter;
    private List<TaxPre> taxPreList;// 账务数据
    private List<TaxPre> searchTaxPreList = new ArrayList<>();// 搜索账务列表
    /**
     * Both result lists are reused and cleared at the start of each non-empty search.
     */
    private List<TaxPre.Child> searchTaxPreChildList = new ArrayList<>();// 搜索账务下子项列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tax);
        initData();
        intView();
    }

    private void intView() {
        rlwContent = (RecyclerView) findViewById(R.id.rlw_content);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivEmpty.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWord = s.toString().trim();
                // The icon becomes visible only when the trimmed text is non-empty.
                ivEmpty.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
                searchAsKey(keyWord.trim());
            }
        });
        rlwContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        etSearch.clearFocus();
                        // Only a drag hides the keyboard. Returning false lets the list keep
                        // scrolling.
                        CommonUtils.closeSoftInput(SearchTaxPreActivity.this, etSearch);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlwContent.setLayoutManager(mLayoutManager);
        searchTaxPreAdapter = new SearchTaxPreAdapter(this);
        rlwContent.setAdapter(searchTaxPreAdapter);
    }

    private void initData() {
        String json = CommonUtils.readAssetsJson(this, "TaxPreData");
        // The parsed list is not null-checked before searchAsKey iterates it.
        taxPreList = JsonUtils.jsonToArrayList(json, TaxPre.class);

    }

    /**
     * 根据关键字查询
     *
     * @param keyWord
     */
    private void searchAsKey(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            // With an empty keyword the adapter gets null lists and an empty keyword instead of
            // the cleared lists.
            searchTaxPreAdapter.setData(null, null, "");
        } else {
            searchTaxPreList.clear();
            searchTaxPreChildList.clear();
            // A TaxPre whose dalei contains the keyword goes into searchTaxPreList, and its
            // children are still scanned, so it can appear in both lists. Every matching child of
            // a TaxPre is recorded, each at most once.
            nextTaxPre:
            for (TaxPre taxPre : taxPreList) {
                // dalei, child and xiaolei are used without null checks.
                if (taxPre.dalei.contains(keyWord)) {
                    searchTaxPreList.add(taxPre);
                }
                for (TaxPre.Child taxPreChild : taxPre.child) {
                    if (taxPreChild.xiaolei.contains(keyWord)) {
                        searchTaxPreChildList.add(taxPreChild);
                        // continue skips the detail scan, so a child that matched by name is not
                        // added a second time.
                        continue;
                    }
                    for (TaxPre.Detail taxPreDetail : taxPreChild.detail) {
                        // Failing its name (xiaolei), a child matches when any of its details has
                        // the keyword in daima, zhengcemingcheng or xiangmumingcheng. None of these
                        // fields is null-checked.
                        if (taxPreDetail.daima.contains(keyWord) || taxPreDetail.zhengcemingcheng.contains(keyWord) || taxPreDetail.xiangmumingcheng.contains(keyWord)) {
                            searchTaxPreChildList.add(taxPreChild);
                            // The first matching detail adds the child, and break stops the scan
                            // of its other details.
                            break;
                        }
                    }
                }
            }
            // The same list instances are passed to the adapter on every search.
            searchTaxPreAdapter.setData(searchTaxPreList, searchTaxPreChildList, keyWord);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty:
                // Clearing the text triggers afterTextChanged with an empty keyword, which resets
                // the adapter and hides the icon.
                etSearch.getText().clear();
                etSearch.requestFocus();
                CommonUtils.showSoftInput(this, etSearch);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard when the screen goes away.
        CommonUtils.closeSoftInput(this, etSearch);
    }
}
