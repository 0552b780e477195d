/*
 * Searches the "taxQuery" asset, parsed into a TaxQuery list, and turns every keyword into a flat
 * list of SearchTaxQuery rows for TaxQuerySearchAdapter. Five taxes, matched by exact shuizhong,
 * have their own rules. For each of them, at most one row is added, for a name match or for a
 * match in its nested fields. Every other tax adds one row per matching AddedTax, or one name-only
 * row. addItem records the tax's index and marks whether a row continues the previous row's tax.
 * The parsed list is also given to the adapter's constructor, so initData has to run before
 * intView.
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
import com.oblarel.NewCloudApp.adapter.TaxQuerySearchAdapter;
import com.oblarel.NewCloudApp.beans.AddedTax;
import com.oblarel.NewCloudApp.beans.SearchTaxQuery;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索纳税申报
 */

public class SearchTaxQueryActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "SearchTaxQueryActivity ";
    private RecyclerView rlwContent;
    private ImageView ivEmpty;
    private EditText etSearch;
    private TextView tvCancel;
    private TaxQuerySearchAdapter taxQuerySearchAdapter;
    private List<TaxQuery> taxQuerieList;// 账务数据
    /**
     * Holds only the row built by the latest addItem call; the rows themselves live in
     * searchTaxQueryList.
     */
    private SearchTaxQuery searchTaxQuery;
    private ArrayList<SearchTaxQuery> searchTaxQueryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tax);
        initData();
        // The adapter is built here with taxQuerieList, which would still be null if this call ran
        // before initData.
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
                // The clear icon is shown only for non-blank text.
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
                        // Only drag events close the keyboard. Returning false keeps the list
                        // scrollable.
                        CommonUtils.closeSoftInput(SearchTaxQueryActivity.this, etSearch);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlwContent.setLayoutManager(mLayoutManager);
        taxQuerySearchAdapter = new TaxQuerySearchAdapter(this, taxQuerieList);
        rlwContent.setAdapter(taxQuerySearchAdapter);
    }

    private void initData() {
        String json = CommonUtils.readAssetsJson(this, "taxQuery");
        taxQuerieList = JsonUtils.jsonToArrayList(json, TaxQuery.class);
    }

    /**
     * 根据关键字查询
     *
     * @param keyWord
     */
    private void searchAsKey(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            // An empty keyword gives the adapter a null list and an empty keyword.
            // searchTaxQueryList is left uncleared until the next real search.
            taxQuerySearchAdapter.setData(null, "");
        } else {
            searchTaxQueryList.clear();
            // The loop index i is stored in each row as inPosition, the tax's position in
            // taxQuerieList.
            for (int i = 0; i < taxQuerieList.size(); i++) {
                // 0: only the tax name matched, 1: a sub item matched
                int count = 3;
                TaxQuery taxQuery = taxQuerieList.get(i);
                // shuizhong is compared with equals and is not null-checked.
                if (taxQuery.shuizhong.equals("船舶吨税")) {
                    // The test is reversed: it checks whether the keyword is a substring of the
                    // literal tax name. For example, a keyword made of the first two characters of
                    // the name matches and adds one name-only row (type 1, count 0), and the
                    // nested fields are not searched.
                    if (!"船舶吨税".contains(keyWord)) {
                        // A match in shuimu, or in the year, pushuilv or youshuilv of any child,
                        // adds a single row for this tax and ends its search.
                        nextShuimu:
                        for (AddedTax addedTax : taxQuery.children) {
                            if (addedTax.shuimu.contains(keyWord)) {
                                addItem(i, null,1,1);
                                // This break leaves only the outer loop, which is already past the
                                // child scan, so the tax still gets just one row.
                                break;
                            }
                            for (AddedTax.Child child : addedTax.child) {
                                if (child.year.contains(keyWord) || child.pushuilv.contains(keyWord) || child.youshuilv.contains(keyWord)) {
                                    addItem(i, null,1,1);
                                    break nextShuimu;
                                }
                            }
                        }
                    } else {
                        addItem(i, null,1,0);
                    }
                } else if (taxQuery.shuizhong.equals("城镇土地使用税")) {
                    if (!"城镇土地使用税".contains(keyWord)) {
                        for (AddedTax addedTax : taxQuery.children) {
                            // For this tax only the AddedTax fields are compared, with no nested
                            // child loop. The first match adds one row.
                            if (addedTax.shuimu.contains(keyWord) || addedTax.shuilv.contains(keyWord) || addedTax.shuie.contains(keyWord)) {
                                addItem(i, null,1,1);
                                break;
                            }
                        }

                    } else {
                        addItem(i, null,1,0);
                    }
                } else if (taxQuery.shuizhong.equals("土地增值税")) {
                    if (!"土地增值税".contains(keyWord)) {
                        for (AddedTax addedTax : taxQuery.children) {
                            // This branch also checks kcs, but it matches only at the AddedTax
                            // level, with no child loop.
                            if (addedTax.shuimu.contains(keyWord) || addedTax.shuilv.contains(keyWord) || addedTax.shuie.contains(keyWord) || addedTax.kcs.contains(keyWord)) {
                                addItem(i, null,1,1);
                                break;
                            }
                        }

                    } else {
                        addItem(i, null,1,0);
                    }
                } else if (taxQuery.shuizhong.equals("车船税")) {
                    if (!"车船税".contains(keyWord)) {
                        for (AddedTax addedTax : taxQuery.children) {
                            // This uses the same field set as the previous branch, and the first
                            // matching AddedTax ends the loop.
                            if (addedTax.shuimu.contains(keyWord) || addedTax.shuilv.contains(keyWord) || addedTax.shuie.contains(keyWord) || addedTax.kcs.contains(keyWord)) {
                                addItem(i, null,1,1);
                                break;
                            }
                        }

                    } else {
                        addItem(i, null,1,0);
                    }
                } else if (taxQuery.shuizhong.equals("个人所得税")) {
                    if (!"个人所得税".contains(keyWord)) {
                        nextAddedTax:
                        for (AddedTax addedTax : taxQuery.children) {
                            // beizhu is the only field here that is null-checked.
                            if (addedTax.shuimu.contains(keyWord) || (addedTax.beizhu != null && addedTax.beizhu.contains(keyWord))) {
                                addItem(i, null,1,1);
                                break nextAddedTax;
                            }
                            for (AddedTax.Child child : addedTax.child) {
                                // Five child fields are compared. A match in any of them adds one
                                // row and ends this tax's search.
                                if (child.jiesuh.contains(keyWord) || child.hanyns.contains(keyWord) || child.buhanyns.contains(keyWord) || child.shuilv.contains(keyWord) || child.kcs.contains(keyWord)) {
                                    addItem(i, null,1,1);
                                    break nextAddedTax;
                                }
                            }

                        }
                    } else {
                        addItem(i, null,1,0);
                    }
                } else {
                    // In the general case, count goes from 3 to 0 when the name matches, and to 1
                    // when any AddedTax matches. For example, if the name and two AddedTax entries
                    // match, two rows of type 0 are added, each carrying its AddedTax, and no
                    // name-only row. If nothing matches, count stays 3 and no row is added.
                    if (taxQuery.shuizhong.contains(keyWord)) {
                        count = 0;
                    }
                    for (AddedTax addedTax : taxQuery.children) {
                        if (addedTax.shuimu.contains(keyWord) || addedTax.shuilv.contains(keyWord)) {
                            count = 1;
                            addItem(i, addedTax,0,1);
                        }
                    }
                    // The name-only row is added only when the name matched and none of the
                    // entries did.
                    if (count == 0) {
                        addItem(i, null,0,0);
                    }
                }

            }
            // The row count is logged after every non-empty search.
            Logger.i(TAG, "searchTaxQueryList.size():" + searchTaxQueryList.size());
            taxQuerySearchAdapter.setData(searchTaxQueryList, keyWord);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty:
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

    /**
     * Builds one row and appends it. type is 1 for the five special taxes and 0 for the rest, and
     * count is 0 for a name match and 1 for a sub-item match. For example, rows added for indices
     * 4, 4 and 7 get states 0, 1 and 0. Only the general branch can produce consecutive rows with
     * the same index.
     */
    public void addItem(int i, AddedTax addedTax, int type,int count) {
        searchTaxQuery = new SearchTaxQuery();
        searchTaxQuery.count=count;
        searchTaxQuery.inPosition = i;
        searchTaxQuery.type=type;
        searchTaxQuery.addedTax = addedTax;
        if (searchTaxQueryList.size() == 0) {
            searchTaxQuery.state = 0;
        } else {
            // state is 1 only when the previous row has the same inPosition, so the first row of
            // each tax gets 0.
            searchTaxQuery.state = searchTaxQueryList.get(searchTaxQueryList.size() - 1).inPosition == i ? 1 : 0;
        }
        searchTaxQueryList.add(searchTaxQuery);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard when the screen is destroyed.
        CommonUtils.closeSoftInput(this, etSearch);
    }
}
