/*
 * Lists tax rates for one of two tables chosen by the "tax_item" extra (10 or 11), loading them
 * from a bundled JSON asset and filtering them as the user types. onCreate reads the extra, then
 * initView sets the title and wires the search box, clear icon, touch handling and buttons, and
 * initData parses the JSON and attaches the adapter. Each text change runs searchAsKey, which
 * shows the whole list for an empty keyword or a filtered copy otherwise. The share button picks
 * its link by the same tax_item value.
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
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

import java.util.ArrayList;

/**
 * description: 税率列表（10：增值税，11：企业所得税），支持关键字搜索
 */
public class TaxItemActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "TaxItemActivity";
    private RecyclerView mRecyclerView;
    private AddedTaxAdapter addedTaxAdapter;
    /**
     * Full parsed list; stays null when no asset is read, which searchAsKey checks before touching
     * the adapter.
     */
    private ArrayList<AddedTax> addedTaxeList;
    private EditText etSearch;
    private ImageView ivEmpty;
    private int taxItem;
    private TextView tvTaxTitle;


    //搜索处理
    private ArrayList<AddedTax> searchAddedTaxList = new ArrayList<AddedTax>();
    private ImageButton ibtnBack;
    private ImageButton ibtnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_item);
        initIntent();
        initView();
        initData();

    }

    private void initIntent() {
        // Defaults to 10 when the extra is missing; any value other than 10 or 11 leaves the title
        // empty and loads no list.
        taxItem = getIntent().getIntExtra("tax_item", 10);
    }

    private void initView() {
        tvTaxTitle = (TextView) findViewById(R.id.tv_tax_title);
        String title = "";
        switch (taxItem) {
            case 10:
                title = getString(R.string.added_tax_rate_des);
                break;
            case 11:
                title = getString(R.string.inofcor_tax_rate_des);
                break;
            default:
                break;
        }
        tvTaxTitle.setText(title);


        mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);

        //ibtn 控件初始化
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnShare = (ImageButton) findViewById(R.id.ibtn_share);

        //editext init
        etSearch = (EditText) findViewById(R.id.et_search);

        //iv init
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        //listener
        ivEmpty.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
        // The watcher is registered before initData runs, so searchAsKey must cope with no list
        // and no adapter yet.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed first, so typing only spaces counts as empty: the clear icon
                // stays hidden and the full list comes back.
                String keyWord = s.toString().trim();
                //没有输入内容时不显示清除按钮
                ivEmpty.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
                searchAsKey(keyWord);
            }
        });

        // Hides the keyboard when a touch starts on the list; returning false lets the
        // RecyclerView still handle the touch and scroll.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //隐藏输入法
                        etSearch.clearFocus();
                        CommonUtils.closeSoftInput(TaxItemActivity.this, etSearch);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    private void searchAsKey(String keyWord) {
        // Without loaded data there is nothing to filter and the adapter may be null, so the
        // method returns without changes.
        if (addedTaxeList == null || addedTaxeList.size() == 0) return;

        if (TextUtils.isEmpty(keyWord)) {
            //如果为空的话 直接显示所有
            addedTaxAdapter.setData(addedTaxeList);
        } else {
            //清除SearchList
            searchAddedTaxList.clear();
            for (AddedTax addedTax : addedTaxeList) {
                // Case-sensitive substring match on either field; for example the keyword "6"
                // keeps every item whose shuilv or shuimu contains the character 6.
                if (addedTax.shuilv.contains(keyWord) || addedTax.shuimu.contains(keyWord)) {
                    searchAddedTaxList.add(addedTax);
                }
            }
            // The keyword is passed along with the hits, unlike the unfiltered call above.
            addedTaxAdapter.setData(searchAddedTaxList, keyWord);
        }
    }

    private void initData() {

        String json = "";
        switch (taxItem) {
            case 10:
                json = CommonUtils.readAssetsJson(this, Constants.ADDED_TAX_RATE_JSON);
                break;
            case 11:
                json = CommonUtils.readAssetsJson(this, Constants.INOFCOR_TAX_RATE_JSON);
                break;
            default:
                break;
        }
        // An empty string, from an unknown tax_item or an unread asset, skips parsing, so no
        // layout manager or adapter is set and the list stays blank.
        if (!TextUtils.isEmpty(json)) {
            //解析json
            addedTaxeList = JsonUtils.jsonToArrayList(json, AddedTax.class);

            // Reads the first element for logging, so the parsed asset must hold at least one
            // item.
            Logger.i(TAG, "addedTaxeList:size:" + addedTaxeList.size() + "  " + addedTaxeList.get(0).shuilv);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(TaxItemActivity.this, LinearLayoutManager.VERTICAL, false);
            // The adapter starts with the full list, the same instance later passed back when the
            // search is cleared.
            addedTaxAdapter = new AddedTaxAdapter(addedTaxeList);

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(addedTaxAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                // The keyboard is closed before the share dialog opens, so it does not cover the
                // dialog.
                CommonUtils.closeSoftInput(this, etSearch);

                String title = "";//分享标题
                String desc = "";//分享描述
                String shareUrl = "";//分享的链接
                String shareIcon = "";//分享的图标
                title = "太棒了，这个【税负参考】超好用，快来试试吧！";
                desc = "超方便！下载示例账本APP，还有更多实用财务工具，让你工作更轻松！";

                // Only the link differs between the two tables; an unknown tax_item falls back to
                // the added-tax link, and all three branches use the same icon.
                switch (taxItem) {
                    case 10:
                        shareUrl = Config.SHARE_ADDEDTAX_RATE_URL;
                        shareIcon = "http://pic.app.example/PicLibrary/App/Tools/Icon/tool-icon-added-taxincidence.png";
                        break;
                    case 11:
                        shareUrl = Config.SHARE_INOFCOR_RATE_URL;
                        shareIcon = "http://pic.app.example/PicLibrary/App/Tools/Icon/tool-icon-added-taxincidence.png";
                        break;
                    default:
                        shareUrl = Config.SHARE_ADDEDTAX_RATE_URL;
                        shareIcon = "http://pic.app.example/PicLibrary/App/Tools/Icon/tool-icon-added-taxincidence.png";
                        break;
                }
                ShareDialog.shareUrlWithScreenByUrl(TaxItemActivity.this, shareUrl, shareIcon, title, desc, new ShareState() {
                    @Override
                    public void getShareState(int code, SHARE_MEDIA platform) {
                    }
                });


                break;
            case R.id.iv_empty:
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // icon and restores the full list; focus and the keyboard then return so the user
                // can type again.
                etSearch.getText().clear();
                etSearch.requestFocus();
                CommonUtils.showSoftInput(this, etSearch);
                break;
            default:
                break;
        }
    }
}
