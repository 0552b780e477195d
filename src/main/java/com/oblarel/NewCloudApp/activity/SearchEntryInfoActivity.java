/*
 * Searches the tax book data read from the assets JSON and lists the matches as the user types.
 * onCreate loads the data before building the views, so the list is ready before the first text
 * change fires a search. Each search refills two shared lists: items whose subcategory name
 * contains the keyword, and items found through their detail entries. Both lists then go to
 * SubSearchAdapter together with the keyword. Scrolling the list and closing the screen hide the
 * keyboard.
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

public class SearchEntryInfoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rlwContent;
    private ImageView ivEmpty;
    private EditText etSearch;
    private TextView tvCancel;
    /**
     * Loaded once and searched in full on every keystroke; never changed after initData.
     */
    private ArrayList<TaxBookData> taxBookDataList;

    private SubSearchAdapter subSearchAdapter;
    /**
     * Items whose zilei contains the keyword.
     */
    private ArrayList<TaxBookData.Item> subCateList = new ArrayList<>();
    /**
     * Items matched only inside their details (shumu, jie or dai). Both lists are cleared and
     * refilled on every search.
     */
    private ArrayList<TaxBookData.Item> subList = new ArrayList<>();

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
                // The keyword is trimmed, so input of only spaces counts as empty and clears the
                // results.
                String keyWord = s.toString().trim();
                // The clear icon shows only while there is a keyword.
                ivEmpty.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
                searchAsKey(keyWord.trim());
            }
        });
        rlwContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        etSearch.clearFocus();    //清除焦点
                        CommonUtils.closeSoftInput(SearchEntryInfoActivity.this, etSearch);
                        break;
                    default:
                        break;
                }
                // Returning false lets the RecyclerView still handle the move and scroll.
                return false;
            }
        });
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlwContent.setLayoutManager(mLayoutManager);
        subSearchAdapter = new SubSearchAdapter(this);
        rlwContent.setAdapter(subSearchAdapter);
    }

    private void initData() {
        // Reads the asset named TaxBookData and parses it into a list of TaxBookData objects.
        String json = CommonUtils.readAssetsJson(this, "TaxBookData");
        taxBookDataList = JsonUtils.jsonToArrayList(json, TaxBookData.class);
    }

    private void searchAsKey(String keyWord) {
        // An empty keyword shows the no-data state and leaves both lists as they are.
        if (TextUtils.isEmpty(keyWord)) {
            subSearchAdapter.setNoData();
        } else {
            subCateList.clear();
            subList.clear();
            for (TaxBookData taxBookData : taxBookDataList) {
                for (TaxBookData.Category category : taxBookData.children) {
                    // 每个条目最多加入一次,匹配后直接处理下一个条目
                    items:
                    for (TaxBookData.Item item : category.child) {
                        // A zilei match places the item in subCateList and skips its details, so
                        // it never appears in subList too.
                        if (item.zilei.contains(keyWord)) {
                            subCateList.add(item);
                            continue;
                        }
                        // Details are checked in order, and the first detail that matches ends the
                        // checks for the item.
                        for (TaxBookData.Detail detail : item.detail) {
                            if (detail.shumu.contains(keyWord)) {
                                subList.add(item);
                                // Leaving the detail loop ends the item, with the same effect as
                                // the labelled continues below.
                                break;
                            }
                            // jie and dai may be null or empty; only then are they skipped.
                            // Example: an item whose second detail has a dai entry containing the
                            // keyword is added once, and its later details are not checked.
                            if (detail.jie != null && detail.jie.size() > 0) {
                                for (TaxBookData.Jie jie : detail.jie) {
                                    if (jie.j.contains(keyWord)) {
                                        subList.add(item);
                                        continue items;
                                    }
                                }
                            }
                            if (detail.dai != null && detail.dai.size() > 0) {
                                for (TaxBookData.Dai dai : detail.dai) {
                                    if (dai.d.contains(keyWord)) {
                                        subList.add(item);
                                        continue items;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // String.contains is case-sensitive and matches substrings; the keyword is passed so
            // the adapter gets the text that was matched.
            subSearchAdapter.setData(subCateList, subList, keyWord);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty:
                // Clearing the text fires the watcher with an empty keyword, which hides the icon
                // and empties the results.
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
        // The keyboard is closed as the screen goes away, so it does not stay open over the
        // previous screen.
        CommonUtils.closeSoftInput(this, etSearch);
    }
}
