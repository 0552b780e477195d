/*
 * Shows the AddedTax children of one TaxQuery, received through the Intent and titled with its
 * shuizhong, and filters them live by a keyword typed in a search box. onCreate reads the extra,
 * wires the views and listeners, and then loads the full unfiltered list. Every text change goes
 * through searchAsKey, which either restores all children or builds a filtered list matched on
 * shuilv or shuimu. The clear icon, the list's touch handler and the share button also manage the
 * search box's focus and soft keyboard.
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
import com.oblarel.NewCloudApp.adapter.AddedTaxAdapter;
import com.oblarel.NewCloudApp.beans.AddedTax;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

import java.util.ArrayList;

public class TaxQueryItemActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "TaxQueryItemActivity ";

    private RecyclerView mRecyclerView;

    private AddedTaxAdapter addedTaxAdapter;

    private TextView tvTaxTitle;

    private ImageButton ibtnBack;
    private ImageButton ibtnShare;
    private EditText etSearch;
    private TaxQuery taxQuery;
    /**
     * Serves as a clear button for the search box and is visible only while the trimmed keyword is
     * non-empty.
     */
    private ImageView ivEmpty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_query_item);

        // initIntent comes first because both later steps dereference taxQuery.
        initIntent();
        initView();
        initData();
    }


    private void initIntent() {
        // The Intent must carry a TaxQuery under Constants.taxQueryItem; the log line already
        // dereferences it, so a missing extra throws here.
        taxQuery = (TaxQuery) getIntent().getSerializableExtra(Constants.taxQueryItem);
        Logger.i(TAG, "taxQuery.shuizhong:" + taxQuery.shuizhong);

    }

    private void initView() {
        tvTaxTitle = (TextView) findViewById(R.id.tv_tax_title);
        tvTaxTitle.setText(taxQuery.shuizhong);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        addedTaxAdapter = new AddedTaxAdapter();

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(addedTaxAdapter);

        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);

        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);

        etSearch = (EditText) findViewById(R.id.et_search);

        ivEmpty = (ImageView) findViewById(R.id.iv_empty);

        ivEmpty.setOnClickListener(this);

        ibtnBack.setOnClickListener(this);

        ibtnShare.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trimming makes whitespace-only input count as empty: typing "  " hides the clear
                // icon and shows the full list.
                String keyWord = s.toString().trim();

                ivEmpty.setVisibility(TextUtils.isEmpty(keyWord)?View.GONE:View.VISIBLE);
                searchAsKey(keyWord);

            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN is handled: touching the list takes focus from the search box
                // and hides the keyboard.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        etSearch.clearFocus();
                        CommonUtils.closeSoftInput(TaxQueryItemActivity.this, etSearch);
                        break;
                }

                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and its items still receive touches.
                return false;
            }
        });


    }

    /**
     * Reused buffer for filter results, cleared at the start of each non-empty search so matches
     * from earlier keystrokes do not pile up. The adapter is given this same list instance every
     * time.
     */
    private ArrayList<AddedTax> searchAddedTaxList = new ArrayList<>();

    private void searchAsKey(String keyWord) {
        // With no children the method returns at once, and the adapter keeps showing whatever it
        // already had.
        if (taxQuery.children == null || taxQuery.children.size() == 0)
            return;

        if (TextUtils.isEmpty(keyWord)) {
            addedTaxAdapter.setData(taxQuery.children);
        } else {
            searchAddedTaxList.clear();
            for (AddedTax addedTax : taxQuery.children) {
                // A row matches if either field contains the keyword as a case-sensitive
                // substring. For example, "13" keeps a row whose shuilv contains "13" even when
                // its shuimu does not.
                if (addedTax.shuilv.contains(keyWord) || addedTax.shuimu.contains(keyWord)) {
                    searchAddedTaxList.add(addedTax);
                }
            }
            // The keyword is passed along with the filtered rows, unlike the empty-keyword branch
            // above.
            addedTaxAdapter.setData(searchAddedTaxList,keyWord);
        }
    }

    private void initData() {
        // Shows all children unfiltered; unlike searchAsKey, there is no null or empty check here.
        addedTaxAdapter.setData(taxQuery.children);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // Hides the keyboard before the share dialog opens over the screen.
                CommonUtils.closeSoftInput(this, etSearch);
                // The share URL comes from the entry's own shareurl rather than being built on
                // this screen, and the result callback is ignored.
                ShareDialog.shareUrlWithScreenByUrl(this, taxQuery.shareurl,
                        "http://pic.acctapp.example/PicLibrary/App/Tools/Icon/tool-icon-taxrate.png",
                        "太棒了，这个【税率查询】超好用，快来试试吧！",
                        "超方便！下载小算盘APP，还有更多实用财务工具，让你工作更轻松！",
                        new ShareState() {
                            @Override
                            public void getShareState(int shareState, SHARE_MEDIA share_media) {
                            }
                        });
                break;
            case R.id.iv_empty:
                // Clearing the text fires afterTextChanged with an empty keyword, which hides this
                // icon and restores the full list. Focus and the keyboard then return so new text
                // can be typed.
                etSearch.getText().clear();
                etSearch.requestFocus();
                CommonUtils.showSoftInput(this,etSearch);
                break;
        }
    }
}
