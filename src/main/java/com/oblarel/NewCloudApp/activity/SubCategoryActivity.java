/*
 * Shows the items of one category, passed in the launching intent, as a vertical list and filters
 * them as the user types in a search box. onCreate reads the intent extra first, and initView
 * wires the views only when that gave a non-null category. Each text change runs searchAsKey,
 * which switches the list between the full-list adapter (empty key) and a search adapter fed with
 * two result lists. Dragging the list drops focus from the search box and hides the keyboard; the
 * share button sends a link built from the category code; the clear icon empties the search and
 * reopens the keyboard.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.adapter.SubCategoryAdapter;
import com.oblarel.NewCloudApp.adapter.SubSearchAdapter;
import com.oblarel.NewCloudApp.beans.TaxBookData;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

import java.util.ArrayList;

/*
 * 二级目录分录大全
 */
public class SubCategoryActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "SubCategoryActivity";

    /**
     * Stays null when the extra is missing or is not a Category, in which case initView wires
     * nothing and every view field below stays null.
     */
    private TaxBookData.Category category;
    private ImageView ivEmpty;
    private TextView tvTitle;
    private ImageButton ibtnBack, ibtnShare;
    private RecyclerView mRecyclerView;
    private SubCategoryAdapter subCategoryAdapter;
    private SubSearchAdapter subSearchAdapter;
    private EditText etSearch;

    /**
     * Reused across searches: both lists are cleared at the start of each non-empty search, and
     * these same two objects are handed to subSearchAdapter every time.
     */
    private ArrayList<TaxBookData.Item> subCateList = new ArrayList<>();
    private ArrayList<TaxBookData.Item> subList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        initIntent();
        initView();
    }

    /**
     * Any exception from reading or casting the extra is logged and swallowed, leaving category
     * null.
     */
    private void initIntent() {
        try {
            category = (TaxBookData.Category) getIntent().getSerializableExtra(Constants.CATEGORY);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    private void initView() {
        if (category != null) {
            tvTitle = (TextView) findViewById(R.id.tv_title);
            ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
            ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);
            tvTitle.setText(category.leibie);
            ibtnBack.setOnClickListener(this);
            ibtnShare.setOnClickListener(this);
            mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);
            etSearch = (EditText) findViewById(R.id.et_search);
            ivEmpty = (ImageView) findViewById(R.id.iv_empty);
            ivEmpty.setOnClickListener(this);
            // Created once and reused for every search; only its data changes.
            subSearchAdapter = new SubSearchAdapter(this);

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Trimming means text of only spaces counts as empty: the clear icon hides and
                    // the full list comes back.
                    String s = editable.toString().trim();
                    ivEmpty.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                    searchAsKey(s.trim());
                }
            });
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            etSearch.clearFocus();
                            CommonUtils.closeSoftInput(SubCategoryActivity.this, etSearch);
                            break;
                    }
                    // Returning false leaves the touch to the RecyclerView, so scrolling still
                    // works after the keyboard is hidden.
                    return false;
                }
            });
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The full-list adapter wraps category.child, the same list that searchAsKey scans.
            subCategoryAdapter = new SubCategoryAdapter(this, category.child);
            mRecyclerView.setAdapter(subCategoryAdapter);
            Logger.i(TAG, "category.child:" + category.child.toString());
        }
    }

    /**
     * Matching is a case-sensitive substring test. For each item the name field zilei is tried
     * first, then each detail's shumu, its jie entries and its dai entries. For example, with key
     * "税", an item whose zilei contains it goes to subCateList; an item whose zilei does not, but
     * whose first detail has a jie entry containing it, goes to subList and the scan moves on to
     * the next item.
     */
    private void searchAsKey(String key) {
        // An empty key only restores the full-list adapter; the result lists keep the previous
        // search's contents.
        if (TextUtils.isEmpty(key)) {
            mRecyclerView.setAdapter(subCategoryAdapter);
            return;
        }
        subCateList.clear();
        subList.clear();
        // each item is added at most once, on its first match
        itemLoop:
        for (TaxBookData.Item item : category.child) {
            if (item.zilei.contains(key)) {
                subCateList.add(item);
                // Skipping the detail scan keeps a name match out of subList, so each item lands
                // in at most one of the two lists.
                continue;
            }
            for (TaxBookData.Detail detail : item.detail) {
                if (detail.shumu.contains(key)) {
                    subList.add(item);
                    // Breaking out of the detail loop has the same effect as continue itemLoop,
                    // since nothing follows that loop.
                    break;
                }
                // Details with a null or empty jie or dai list are skipped rather than iterated.
                if (detail.jie != null && detail.jie.size() > 0) {
                    for (TaxBookData.Jie jie : detail.jie) {
                        if (jie.j.contains(key)) {
                            subList.add(item);
                            continue itemLoop;
                        }
                    }
                }
                if (detail.dai != null && detail.dai.size() > 0) {
                    for (TaxBookData.Dai dai : detail.dai) {
                        if (dai.d.contains(key)) {
                            subList.add(item);
                            continue itemLoop;
                        }
                    }
                }
            }
        }
        // The search adapter is attached first and then given the matches and the key.
        mRecyclerView.setAdapter(subSearchAdapter);
        subSearchAdapter.setData(subCateList, subList, key);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // The keyboard is closed before the share dialog opens over the screen.
                CommonUtils.closeSoftInput(SubCategoryActivity.this, etSearch);
                Logger.i(TAG, "Config.SHARE_SUBCATEGORY_URL+category.leibiecode:" + Config.SHARE_SUBCATEGORY_URL + category.leibiecode);
                // The link is SHARE_SUBCATEGORY_URL followed by the category's leibiecode; the
                // share-state callback ignores the outcome.
                ShareDialog.shareUrlWithScreenByUrl(this,
                        Config.SHARE_SUBCATEGORY_URL + category.leibiecode,
                        "http://pic.app-cloud.example/PicLibrary/App/Tools/Icon/all-in-sub-subjects.png",
                        "太棒了，这个【分录大全】超好用，快来试试吧！",
                        "超方便！下载百宝箱APP，还有更多实用财务工具，让你工作更轻松！", new ShareState() {
                            @Override
                            public void getShareState(int state, SHARE_MEDIA platform) {

                            }
                        });
                break;
            case R.id.iv_empty:
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // icon and restores the full list.
                etSearch.getText().clear();
                etSearch.requestFocus();
                CommonUtils.showSoftInput(SubCategoryActivity.this, etSearch);
                break;
            default:
                break;
        }
    }
}
