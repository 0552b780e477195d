/*
 * Loads the "TaxBookData" asset into a list once in onCreate, then filters it again on every edit
 * of the search box and hands the results plus the keyword to SubSearchAdapter. Each search fills
 * two lists: items whose own zilei field contains the keyword, and items that match only through
 * one of their details. initData runs before intView, so the data is loaded before the text
 * watcher is attached. The clear icon empties the box and reopens the keyboard, cancel finishes
 * the screen, and dragging the list hides the keyboard.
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
import com.oblarel.NewCloudApp.adapter.SubSearchAdapter;
import com.oblarel.NewCloudApp.beans.TaxBookData;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.JsonUtils;

import java.util.ArrayList;

/**
 * 搜索账务处理指南
 */

public class SearchTaxActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rlwContent;
    private ImageView ivEmpty;
    private EditText etSearch;
    private TextView tvCancel;
    private SubSearchAdapter subSearchAdapter;
    /**
     * The two result lists are reused across searches and cleared at the start of each non-empty
     * search. An item is added to at most one of them.
     */
    private ArrayList<TaxBookData.Item> subCateList = new ArrayList<>(); // 子类搜索
    private ArrayList<TaxBookData.Item> subList = new ArrayList<>(); // 子账务搜索
    private ArrayList<TaxBookData> taxBookDataList;// 分录数据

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
                // The clear icon is shown only while the trimmed text is non-empty, so typing only
                // spaces keeps it hidden.
                ivEmpty.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
                searchAsKey(keyWord.trim());
            }
        });
        rlwContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The keyboard closes only on a drag, not on a tap. Returning false leaves
                        // the event unconsumed, so the RecyclerView still scrolls.
                        etSearch.clearFocus();
                        CommonUtils.closeSoftInput(SearchTaxActivity.this, etSearch);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlwContent.setLayoutManager(mLayoutManager);
        subSearchAdapter = new SubSearchAdapter(this);
        rlwContent.setAdapter(subSearchAdapter);
    }

    private void initData() {
        String json = CommonUtils.readAssetsJson(this, "TaxBookData");
        // The result is not null-checked, and searchAsKey iterates it directly.
        taxBookDataList = JsonUtils.jsonToArrayList(json, TaxBookData.class);
    }

    /**
     * 根据关键字查询
     *
     * @param keyWord
     */
    private void searchAsKey(String keyWord) {
        // An empty keyword only tells the adapter there is no data. The result lists are left as
        // they were and are cleared by the next real search.
        if (TextUtils.isEmpty(keyWord)) {
            subSearchAdapter.setNoData();
        } else {
            subCateList.clear();
            subList.clear();
            for (TaxBookData taxBookData : taxBookDataList) {
                for (TaxBookData.Category category : taxBookData.children) {
                    // The label lets a match in a jie or dai entry skip the item's remaining
                    // details and move to the next item, so the item is added to subList only
                    // once.
                    nextItem:
                    for (TaxBookData.Item item : category.child) {
                        // An item whose zilei matches goes only into subCateList, and its details
                        // are not scanned. For example, if an item's zilei and one of its detail
                        // shumu values both contain the keyword, it appears once, in subCateList.
                        if (item.zilei.contains(keyWord)) {
                            subCateList.add(item);
                        } else {
                            for (TaxBookData.Detail detail : item.detail) {
                                if (detail.shumu.contains(keyWord)) {
                                    subList.add(item);
                                    // This break leaves the detail loop, which ends the else
                                    // branch. It has the same effect as continuing to nextItem.
                                    break;
                                }
                                // The jie and dai lists are null-checked before use. The shumu, j
                                // and d strings themselves are not.
                                if (detail.jie != null && detail.jie.size() > 0)
                                    for (TaxBookData.Jie jie : detail.jie) {
                                        if (jie.j.contains(keyWord)) {
                                            subList.add(item);
                                            continue nextItem;
                                        }
                                    }
                                if (detail.dai != null && detail.dai.size() > 0)
                                    for (TaxBookData.Dai dai : detail.dai) {
                                        if (dai.d.contains(keyWord)) {
                                            subList.add(item);
                                            continue nextItem;
                                        }
                                    }
                            }
                        }
                    }
                }
            }
            // The adapter receives the same list instances on every search.
            subSearchAdapter.setData(subCateList, subList, keyWord);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty:
                // Clearing the text fires afterTextChanged with an empty keyword, which hides this
                // icon and calls setNoData.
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
        // The keyboard is closed again when the screen is destroyed, for example after cancel.
        CommonUtils.closeSoftInput(this, etSearch);
    }
}
