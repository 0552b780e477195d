/*
 * Shows a paged list of books for one category, which arrives as an id and a name in intent
 * extras, inside a pull-to-refresh RecyclerView. loadBookData requests the page number held in
 * page, ten items at a time. A successful response replaces mBookList on page 1 or appends to it,
 * hands it to BookListAdapter and advances page. Pulling down resets to page 1, pulling up fetches
 * the next page, and tapping the state area retries. Failures on the first page show a retry
 * message; later failures only stop the refresh indicator.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.BookListAdapter;
import com.oblarel.NewCloudApp.beans.BookInfo;
import com.oblarel.NewCloudApp.beans.BookListInfo;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.LemonHeaderLayout;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.views.BookListFooterLayout;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;

/**
 * 书籍列表
 */
public class BookListActivity extends BaseActivity {
    private String TAG = "BookListActivity";
    @Bind(R.id.ibtn_back)
    ImageButton ibtnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.pull_rlw)
    PullToRefreshRecyclerView pullRlw;
    @Bind(R.id.tv_state)
    TextView tvState;
    @Bind(R.id.rl_state)
    RelativeLayout rlState;
    private RecyclerView rlw;
    /**
     * Category id from the intent, -1 when the extra is absent. It is sent as the "type" query
     * parameter.
     */
    private int categoryId;
    private BookListAdapter bookListAdapter;
    /**
     * Next page to request, starting at 1. It increases only after a successful parse, so a failed
     * load retries the same page.
     */
    private int page = 1;
    /**
     * Books from every page loaded so far. The adapter receives this list after each successful
     * load.
     */
    private ArrayList<BookInfo.Book> mBookList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        ButterKnife.bind(this);
        // BOTH enables the pull-down and pull-up gestures that drive the two callbacks of the
        // listener below.
        pullRlw.setMode(PullToRefreshBase.Mode.BOTH);
        categoryId = getIntent().getIntExtra(Constants.BookCategoryId, -1);
        String title = getIntent().getStringExtra(Constants.BookCategoryName);
        tvTitle.setText(title);
        tvState.setText("加载中...");
        pullRlw.setHeaderLayout(new LemonHeaderLayout(this));
        pullRlw.setFooterLayout(new BookListFooterLayout(this));
        pullRlw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting before the load makes the success handler clear old rows instead of
                // appending duplicates.
                page = 1;
                loadBookData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadBookData();
            }
        });
        // The refreshable view is the inner RecyclerView that holds the rows.
        rlw = pullRlw.getRefreshableView();
        //给RecyclerView设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rlw.setLayoutManager(mLayoutManager);
        bookListAdapter = new BookListAdapter(this);
        rlw.setAdapter(bookListAdapter);
        // First load runs with page 1, and "加载中..." stays visible until rlState is hidden on
        // success.
        loadBookData();
    }

    private void loadBookData() {
        // With page 2 and categoryId 5, the query appended to Config.BookCategory is
        // "pageIndex=2&pageSize=10&type=5".
        StringRequest request = new StringRequest(Config.BookCategory + "pageIndex="+page+"&pageSize=10&type="+categoryId);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "loadBookData#onSucceed:" + response.get());
                if (response.responseCode() == 200) {
                    try {
                        BookListInfo bookListInfo = JsonUtils.toBean(response.get(), BookListInfo.class);
                        // Only code 1000 counts as success. Another code, a non-200 status or a
                        // parse exception all fall through to the failure handling below.
                        if (bookListInfo.code == 1000){
                            if (page == 1){
                                mBookList.clear();
                            }
                            mBookList.addAll(bookListInfo.data);
                            bookListAdapter.setData(mBookList);
                            rlState.setVisibility(View.GONE);
                            pullRlw.onRefreshComplete();
                            // Advance only after the rows are in the list. The return skips the
                            // failure handling.
                            page++;
                            return;
                        }
                    }catch (Exception e){
                        Logger.e(TAG,"解析书籍列表失败",e);
                    }
                }
                pullRlw.onRefreshComplete();
                // A failure after the first page keeps the rows already shown. Only a first-page
                // failure shows the retry text.
                if (page == 1){
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText("加载失败，点击空白重新加载！");
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "loadBookData#onFailed:" + response.get());
                // The refresh indicator must be stopped here too, or a failed pull would leave it
                // spinning.
                pullRlw.onRefreshComplete();
                if (page == 1){
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText("加载失败，点击空白重新加载！");
                }
            }
        });
    }

    @OnClick({R.id.rl_state,R.id.ibtn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_state:
                // A retry reuses the current page. After a failed first load, page is still 1, so
                // the list is requested from the start.
                loadBookData();
                break;
            case R.id.ibtn_back:
                finish();
                break;
        }
    }
}
