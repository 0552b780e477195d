/*
 * Shows one news category's list: top items from a separate request, then a paged list read from a
 * local SQLite cache when possible and fetched from the server otherwise. Loading starts lazily,
 * once the view exists and the page is visible. appp fetches the top items and then always hands
 * over to pullDown, while pull-up and end-of-list scrolling go to pullUp. Both read ids from
 * lemon_articleid and bodies from lemon_newsdetail through getBaseData, and fall back to loadData,
 * which posts a request, merges new, edited and deleted articles through orderNews, redraws
 * through refreshLv and writes back in saveData. The shared lists carry one refresh's state
 * between these steps, and isRefreshing keeps refreshes from overlapping.
 */
package com.oblarel.NewCloudApp.fragment;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.meng.d.ka.lo.R;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.adapter.InfoNewsAdapter2;
import com.oblarel.NewCloudApp.beans.AdWeight;
import com.oblarel.NewCloudApp.beans.Advertisement;
import com.oblarel.NewCloudApp.beans.InfoNews;
import com.oblarel.NewCloudApp.beans.InfoNewsPost2;
import com.oblarel.NewCloudApp.beans.NewsDetail;
import com.oblarel.NewCloudApp.beans.NewsId;
import com.oblarel.NewCloudApp.beans.ShowAdPost;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DBHelper;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.LemonHeaderLayout;
import com.oblarel.NewCloudApp.tools.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoNewsFragment2 extends Fragment {
    private static final String TAG = "InfoNewsFragment2";
    private RecyclerView rlw;
    private PullToRefreshRecyclerView refreshRlw;
    /**
     * Category key from the "subKey" argument. It forms the list URL, the "type=N" selection on
     * lemon_articleid, and the LIKE match on the comma-joined type column of lemon_newsdetail.
     */
    private int newsType;
    /**
     * isInit, isVisible and isFirst gate init so it runs once per created view, and only after
     * both onCreateView and a visible hint. Whichever of the two comes last triggers it.
     */
    private boolean isInit = false;
    private boolean isVisible = false;
    private boolean isFirst = true;
    private View view = null;
    private TextView tv_reload;
    private InfoNewsAdapter2 infoNewsAdapter2;
    private boolean isFirstAutoRefresh = true;
    /**
     * Set while a pull-down, pull-up or scroll-triggered load is in flight, so gestures and
     * end-of-list scrolling don't start a second one. It is cleared wherever the refresh
     * completes.
     */
    private boolean isRefreshing = false;
    /**
     * newsDetails is the working list of non-top items, newest first. saveNewsDetails holds the
     * earlier list during a pull-down so refreshLv can append it after the new items. newsTop
     * holds the top items from appp, and showTopNewses is what the adapter receives, top items
     * first.
     */
    private List<NewsDetail> newsDetails, latestTopNewses, saveNewsDetails, newsTop, showTopNewses;
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    private Cursor cursor;
    /**
     * True on the pull-down path (set in appp's onFinish) and false for pull-up. It decides the
     * ordering in getBaseData, the refreshDirection sent to the server, and which branch refreshLv
     * takes.
     */
    private boolean isPullDown = false;
    private String url, selection;
    private long loadTime;
    /**
     * Ids found in the local id index whose bodies are not cached; loadData sends them so the
     * server can return those bodies.
     */
    private List<InfoNewsPost2.IDsEntity> iDsList;
    /**
     * Time of the latest loadData request, formatted as "yyyy-MM-dd'T'HH:mm:ss"; saveData stores
     * it as the next lastUpdateTime for this type.
     */
    private String startTime;
    /**
     * Cached bodies and the id order picked by getBaseData for the current refresh; orderNews
     * merges them with the bodies from the server.
     */
    private List<NewsDetail> baseNewsDetails;
    private List<Integer> baseShowIds;
    /**
     * From the "isFirst" argument. When true and cached items exist, initData fetches at once
     * instead of putting the header into its refreshing state.
     */
    private boolean mIsFirst;
    /**
     * Ad impressions gathered by toShowAdList and posted to the ad endpoint in refreshLv.
     */
    private List<ShowAdPost> showAdPosts;
    private ProgressDialog waitingDialog;
    private RelativeLayout rl_first_show;
    private SharedPreferences shared;
    private TextView tv_fresh;
    private ObjectAnimator animatorupTvResh;
    private ObjectAnimator animatordownTvResh;
    private ObjectAnimator animatorupRlw;
    private ObjectAnimator animatordownRlw;
    /**
     * Raised when the top list or the item list changed. In its pull-down branch, refreshLv only
     * calls setData and shows the count banner while this is set.
     */
    private boolean needSetAdapter = false;
    /**
     * Position of the opened item in showTopNewses; onActivityResult advances it to open the next
     * one.
     */
    private int currentPos = 0;
    /**
     * What code of the delayed message that slides the banner and the list back up.
     */
    private final int ReFreshed = 1;

    /**
     * Handles the ReFreshed message sent 2000 ms after the count banner appears, playing the up
     * animators that move the banner and list back by 38 dp.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ReFreshed:
                    animatorupTvResh.start();
                    animatorupRlw.start();
                    break;
            }
        }
    };

    /**
     * The two values go into the arguments bundle and are read back in onAttach.
     */
    public static InfoNewsFragment2 getInstance(int subKey, boolean isFirst) {
        InfoNewsFragment2 newsFragment = new InfoNewsFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("subKey", subKey);
        bundle.putBoolean("isFirst", isFirst);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, url and selection stay null and newsType stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            newsType = bundle.getInt("subKey");
            url = Config.InfoNewsListUrl + newsType;
            // Spliced into SQL as "type=N" for the id table; the detail table is matched with a
            // LIKE on its comma-joined type column instead.
            selection = "type=" + newsType;
            mIsFirst = bundle.getBoolean("isFirst");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info_news, container, false);

        rl_first_show = (RelativeLayout) view.findViewById(R.id.rl_first_show);
        tv_reload = (TextView) view.findViewById(R.id.tv_vpinfo_reload);
        tv_fresh = (TextView) view.findViewById(R.id.tv_fresh);

        refreshRlw = (PullToRefreshRecyclerView) view.findViewById(R.id.refresh_rlw);
        // The layout manager, adapter and scroll listener go on the inner RecyclerView, while
        // refresh mode, header and footer go on the pull-to-refresh wrapper.
        rlw = refreshRlw.getRefreshableView();
        infoNewsAdapter2 = new InfoNewsAdapter2(getActivity());

        //设置下拉刷新
        refreshRlw.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode.BOTH enables pull-down for newer items and pull-up for older ones, routed to
        // onPullDownToRefresh and onPullUpToRefresh in initListener.
        refreshRlw.setHeaderLayout(new LemonHeaderLayout(getContext()));
        refreshRlw.setFooterLayout(new LemonHeaderLayout(getContext()));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rlw.setLayoutManager(mLayoutManager);
        rlw.setAdapter(infoNewsAdapter2);

        // getData opens the preferences and the database, which init and every load path use, so
        // it must run before init.
        getData();
        // The animators capture the views' current translationY, so they are built after the views
        // are found.
        initAnimator();
        initListener();
        isInit = true;
        // Reset so that a recreated view loads its data again.
        isFirst = true;

        // The visible hint may arrive before the view exists; in that case loading starts here
        // instead of in setUserVisibleHint.
        if (isVisible) {
            init(view);
        }

        return view;
    }

    private void getData() {
        shared = getActivity().getSharedPreferences("lemonnews", Context.MODE_PRIVATE);
        dbHelper = new DBHelper(getActivity());
        db = dbHelper.getWritableDatabase();
    }

    private void initAnimator() {
        // The down animators (5 ms) run from -38 dp back to the captured offset, and the up
        // animators (20 ms for the banner, 250 ms for the list) run from that offset to -38 dp.
        animatorupTvResh = ObjectAnimator.ofFloat(tv_fresh, "translationY", tv_fresh.getTranslationY(), -DisplayUtil.dip2px(getActivity(), 38.0F));
        animatorupTvResh.setDuration(20);
        animatordownTvResh = ObjectAnimator.ofFloat(tv_fresh, "translationY", -DisplayUtil.dip2px(getActivity(), 38.0F), tv_fresh.getTranslationY());
        animatordownTvResh.setDuration(5);
        animatorupRlw = ObjectAnimator.ofFloat(refreshRlw, "translationY", refreshRlw.getTranslationY(), -DisplayUtil.dip2px(getActivity(), 38.0F));
        animatorupRlw.setDuration(250);
        animatordownRlw = ObjectAnimator.ofFloat(refreshRlw, "translationY", -DisplayUtil.dip2px(getActivity(), 38.0F), refreshRlw.getTranslationY());
        animatordownRlw.setDuration(5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The db.isOpen() checks in the appp and loadData callbacks detect this close, so
        // responses arriving after the view is gone stop early.
        db.close();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Loads only if the view is built, not yet loaded for this view, and now visible.
        if (isInit && isFirst && isVisible) {
            isInit = true;
            init(view);
        }
    }

    private void init(View view) {
        // Cleared first so a later visible hint does not run init again for the same view.
        isFirst = false;
        //各种数据的初始化
        newsDetails = new ArrayList<>();
        latestTopNewses = new ArrayList<>();
        saveNewsDetails = new ArrayList<>();
        newsTop = new ArrayList<>();
        showTopNewses = new ArrayList<>();
        showAdPosts = new ArrayList<>();
        iDsList = new ArrayList<>();
        baseNewsDetails = new ArrayList<>();
        baseShowIds = new ArrayList<>();
        initData();
    }

    /**
     * Matches type as a whole id in the stored comma-joined list. Up to 10 cached items (newest
     * first) are loaded; the loop stops once size exceeds 9.
     */
    private void initData() {//初始化数据
        // Uses the cursor field because getDatefromDB reads its current row; a row that throws
        // while mapping is dropped.
        cursor = db.query("lemon_newsdetail", null, "(',' || type || ',') like ?", new String[]{"%," + newsType + ",%"}, null, null, "editDate desc");
        // No cached item for this type: show the first-load overlay and fetch straight from the
        // network.
        if (cursor.getCount() < 1) {
            cursor.close();
            rl_first_show.setVisibility(View.VISIBLE);
            appp();
        } else {
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor.moveToPosition(i)) {
                    try {
                        newsDetails.add(getDatefromDB());
                    } catch (Exception e) {

                    }
                    if (newsDetails.size() > 9) {
                        break;
                    }
                } else {
                    // If a position can't be reached, the query is run again and the loop goes on
                    // with the next index.
                    cursor = db.query("lemon_newsdetail", null, "(',' || type || ',') like ?", new String[]{"%," + newsType + ",%"}, null, null, "editDate desc");
                }
            }
            // Shows the cached list at once, using the plain branch since isPullDown is still
            // false, then clears newsDetails. showTopNewses keeps its own copy so the screen stays
            // the same, while a later pullDown sees an empty list and asks the server for a full
            // first load.
            refreshLv();
            cursor.close();
            newsDetails.clear();
            Logger.i(TAG, "mIsFirst:" + mIsFirst);
            if (mIsFirst) {
                appp();
            } else {
                // Puts the header into its refreshing state rather than calling appp directly.
                refreshRlw.setRefreshing(true);
            }
        }
    }

    /**
     * Fetches this type's top items, then always continues into pullDown for the regular list.
     */
    private void appp() {
        String adurl = Config.InfoNewsUrl + newsType;
        StringRequest request = new StringRequest(adurl);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (response.responseCode() == 200) {
                    tv_reload.setVisibility(View.GONE);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.get());
                        // Only code 1000 replaces newsTop; other codes, non-200 responses and bad
                        // JSON leave the previous top list in place.
                        if (jsonObject.optInt("code") == 1000) {
                            List<NewsDetail> newsDetails1 = new ArrayList<>();
                            newsDetails1.addAll(newsTop);
                            newsTop = JsonUtils.parseTopNews(jsonObject.getJSONArray("data"));
                            // Flags a change when the count differs or when any old id is missing
                            // from the new list. Example: old [5,8] and new [8,5] set nothing,
                            // while old [5,8] and new [5,9] set needSetAdapter once 8 isn't found.
                            if (newsDetails1.size() != newsTop.size()) {
                                needSetAdapter = true;
                            } else {
                                if (newsDetails1.size() > 0) {
                                    boolean isNeedRefresh;
                                    for (NewsDetail n1 : newsDetails1) {
                                        isNeedRefresh = false;
                                        for (NewsDetail n2 : newsTop) {
                                            if (n1.getArticleID() == n2.getArticleID()) {
                                                isNeedRefresh = true;
                                                continue;
                                            }
                                        }
                                        if (isNeedRefresh) {
                                            continue;
                                        } else {
                                            needSetAdapter = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                if (!db.isOpen()) {
                    isRefreshing = false;
                    return;
                }
                // Marks this as a pull-down so pullDown, getBaseData, loadData and refreshLv take
                // their newer-items branches.
                isPullDown = true;
                pullDown();
            }
        });
    }

    private void initListener() {
        //监听refreshRlw下拉刷新，上拉加载更多事件
        refreshRlw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!isRefreshing) {
                    isRefreshing = true;
                    // Drops a pending banner hide from an earlier refresh so it can't fire during
                    // this one.
                    mHandler.removeMessages(ReFreshed);//去掉之前的定时任务
                    appp();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!isRefreshing) {
                    isRefreshing = true;
                    // Pull-up loads items older than the last one shown.
                    isPullDown = false;
                    pullUp();
                }
            }
        });

        //当列表项点击时
        infoNewsAdapter2.setOnItemClickListener(new InfoNewsAdapter2.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Records the tapped position so the detail-screen chain can step forward from it.
                if (showTopNewses.size() >= position) {
                    currentPos = position;
                    openDetail(0);
                }
            }
        });
        //添加列表滑动事件
        rlw.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount;
                // State 0 is RecyclerView's idle state. The load starts only when scrolling stops
                // with the last adapter item visible, and it shares the isRefreshing guard with
                // the pull-up gesture.
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                visibleItemCount = recyclerView.getChildCount();
                //一直向上滑动并且滑动到最后一项再加载
                if (newState == 0 && lastVisibleItemPosition == totalItemCount - 1
                        && visibleItemCount > 0) {
                    if (!isRefreshing) {
                        isRefreshing = true;
                        isPullDown = false;
                        pullUp();
                    }
                }
            }
        });
    }

    /**
     * Opens the item at currentPos; items whose type is -1, as built by getAdfromDB, are treated
     * as ads. animType 1 applies the fade transition used when chaining from onActivityResult.
     */
    private void openDetail(int animType) {
        boolean isAds;
        if (showTopNewses.get(currentPos).getType() == -1) {
            isAds = true;
        } else isAds = false;
        int articleid = showTopNewses.get(currentPos).getArticleID();
        // Read state is kept per article id in shared preferences under "newsread" plus the id.
        boolean isRead = shared.getBoolean("newsread" + articleid, false);
        Log.e(TAG, "onItemClick: " + articleid);

        if (!isAds) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("url", Config.NewsDetailUrl + articleid);
            intent.putExtra("titlestyle", 2);//头部标题样式
            intent.putExtra("titleHistory", showTopNewses.get(currentPos).getNews().getTitle());
            intent.putExtra("atr_id", showTopNewses.get(currentPos).getNews().getArticleID());
            intent.putExtra("title", "");
            intent.putExtra("newsData", showTopNewses.get(currentPos).getArticleID());
            intent.putExtra("fromNewsList", 1);//标志资讯详情
            // Request code 1 lets onActivityResult open the next item when the detail screen
            // returns result 1.
            startActivityForResult(intent, 1);
            Log.e("cacheweb1", "click:" + System.currentTimeMillis());
        } else {//广告单独发请求统计点击量
            // For ads, a PUT with adID reports the click. The ad's link is opened with
            // startActivity, so no result comes back and chaining stops at an ad.
            StringRequest stringRequest = new StringRequest(Config.NewsAdUrl + "?adID=" + articleid, RequestMethod.PUT);
            CallServer.getInstance().request(4, stringRequest, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Log.d("guanggao", "onSucceed: " + response.get());
                }
            });
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("url", showTopNewses.get(currentPos).getLink());
            intent.putExtra("titleHistory", showTopNewses.get(currentPos).getNews().getTitle());
            intent.putExtra("atr_id", showTopNewses.get(currentPos).getNews().getArticleID());
            intent.putExtra("titlestyle", 1);
            intent.putExtra("title", showTopNewses.get(currentPos).getNews().getTitle());
            startActivity(intent);
        }

        if (animType == 1)
            getActivity().overridePendingTransition(R.anim.alpha_tran_out, R.anim.alpha);

        // On the first open of an article, the read flag is committed synchronously and that row
        // is redrawn so the adapter can show it as read.
        if (!isRead) {
            shared.edit().putBoolean("newsread" + articleid, true).commit();
            infoNewsAdapter2.notifyItemChanged(currentPos);
        }
    }

    /**
     * Builds the newer-items part of a pull-down from the local id index, falling back to the
     * server.
     */
    private void pullDown() {
        Cursor c;

        baseNewsDetails.clear();
        baseShowIds.clear();
        iDsList.clear();
        if (newsDetails.size() > 0) {
            // newsDetails is newest first, so its last element is the oldest shown; ids edited
            // after it are read oldest first.
            long time = timeStrtoLong(newsDetails.get(newsDetails.size() - 1).getNews().getEditDate());
            c = db.query("lemon_articleid", null, selection + " and editDate>" + time, null, null, null, "editDate asc");
        } else c = db.query("lemon_articleid", null, selection, null, null, null, "editDate desc");

        int n;
        // Example: no index rows go to the server; 10 picks that are all cached stay local; fewer
        // than 10 picks, or any pick without a body, go to the server with those ids.
        if (c.getCount() < 1) {
            // 10 * 3 asks the server for 30 items.
            loadData(10 * 3);
        } else if ((n = getBaseData(c)) >= 10 && iDsList.size() <= 0) {
            // With nothing shown yet, a server load is made even when the cache could fill the
            // page.
            if (newsDetails.size() == 0) {
                loadData(10 * 3);
            } else {
                needSetAdapter = true;
                // The current list is parked in saveNewsDetails; refreshLv puts the new picks
                // first and appends the parked list after them.
                saveNewsDetails.clear();
                saveNewsDetails.addAll(newsDetails);//暂存一下以前的数据
                newsDetails.clear();
                newsDetails.addAll(baseNewsDetails);
                refreshLv();
            }
        } else {
            loadData(10 * 3);
        }
        c.close();
    }

    /**
     * Loads items older than the oldest one shown, from the cache when every picked body is
     * cached.
     */
    private void pullUp() {
        Cursor c;

        baseNewsDetails.clear();
        baseShowIds.clear();
        iDsList.clear();
        // With an empty list, time stays 0, so the query only matches editDate values below 0.
        long time = 0;
        if (newsDetails.size() > 0)
            time = timeStrtoLong(newsDetails.get(newsDetails.size() - 1).getNews().getEditDate());
        c = db.query("lemon_articleid", null, selection + " and editDate<" + time, null, null, null, "editDate desc");

        Log.e("nmmpulldown", "Cursor2: " + c.getCount());
        if (c.getCount() < 1) {
            if (newsDetails.size() < 1) {
                loadData(10 * 3);
            } else {
                // Nothing older locally and items already shown: the refresh ends without a
                // request.
                refreshRlw.onRefreshComplete();
                isRefreshing = false;
                rl_first_show.setVisibility(View.GONE);
            }
        } else {
            getBaseData(c);
            // Any id without a cached body sends the whole page to the server along with those
            // ids.
            if (iDsList.size() > 0) {
                loadData(10 * 3);
            } else {
                // All picked bodies are cached, so they are appended after the current list.
                newsDetails.addAll(baseNewsDetails);
                refreshLv();
            }
        }
        c.close();
    }

    /**
     * Picks up to 10 ids from c that aren't already in newsDetails and splits them into cached
     * bodies and ids without bodies, keeping their order in ids. It returns how many were picked.
     */
    private int getBaseData(Cursor c) {
        int i = 0;
        String s = "";
        List<Integer> ids = new ArrayList<>();
        List<NewsDetail> list = new ArrayList<>();
        while (c.moveToNext()) {
            if (i < 10) {
                int alijaja = c.getInt(c.getColumnIndex("articleID"));
                boolean isIn = true;
                for (int i1 = 0; i1 < newsDetails.size(); i1++) {
                    if (newsDetails.get(i1).getArticleID() == alijaja) {
                        isIn = false;//判断是否已经在list中出现过了
                        break;
                    }
                }
                if (isIn) {
                    // Uses the cursor field because getDatefromDB reads from it; it is closed
                    // after each id.
                    cursor = db.query("lemon_newsdetail", null, "articleID=" + alijaja, null, null, null, "editDate desc");
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        if (!cursor.isAfterLast()) {
                            try {
                                // A body that throws while mapping is skipped and not counted.
                                list.add(getDatefromDB());
                                s += ", " + cursor.getInt(cursor.getColumnIndex("articleID"));
                                ids.add(alijaja);
                                i++;
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // With no cached body, the id still keeps its place in the order and is
                        // queued for the server.
                        InfoNewsPost2.IDsEntity iDsEntity = new InfoNewsPost2.IDsEntity(alijaja);
                        iDsList.add(iDsEntity);
                        ids.add(alijaja);
                        i++;
                    }
                    cursor.close();
                }
            } else break;
        }
        // pullDown reads the index oldest first, so when items are already shown both lists are
        // reversed to newest first. Example: picks dated 101, 102, 103 become 103, 102, 101.
        if (isPullDown && newsDetails.size() > 0) {
            for (int i1 = ids.size() - 1; i1 >= 0; i1--) {
                baseShowIds.add(ids.get(i1));
            }
            for (int i1 = list.size() - 1; i1 >= 0; i1--) {
                baseNewsDetails.add(list.get(i1));
            }
        } else {
            baseShowIds.addAll(ids);
            baseNewsDetails.addAll(list);
        }
        // Counts cached and missing ids alike, so it is at most 10.
        return i;
    }

    /**
     * Maps the current row of the cursor field to a NewsDetail. The type is this fragment's
     * newsType rather than the stored type string, and topFlag is always 0.
     */
    private NewsDetail getDatefromDB() {
        NewsDetail newsDetail = new NewsDetail();

        newsDetail.setArticleID(cursor.getInt(cursor.getColumnIndex("articleID")));
        newsDetail.setType(newsType);

        NewsDetail.NewsEntity newsEntity = new NewsDetail.NewsEntity();
        newsEntity.setArticleID(cursor.getInt(cursor.getColumnIndex("articleID")));
        newsEntity.setDispType(cursor.getInt(cursor.getColumnIndex("dispType")));
        newsEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        newsEntity.setEditDate(cursor.getString(cursor.getColumnIndex("editDate")));
        newsEntity.setPicOne(cursor.getString(cursor.getColumnIndex("picOne")));
        newsEntity.setPicTwo(cursor.getString(cursor.getColumnIndex("picTwo")));
        newsEntity.setPicThree(cursor.getString(cursor.getColumnIndex("picThree")));
        newsEntity.setStartReadTimes(cursor.getInt(cursor.getColumnIndex("startReadTimes")));
        newsEntity.setRealReadTimes(cursor.getInt(cursor.getColumnIndex("realReadTimes")));
        newsEntity.setTopFlag(0);
        newsDetail.setBody(cursor.getString(cursor.getColumnIndex("body")));
        newsDetail.setNews(newsEntity);

        return newsDetail;
    }


    /**
     * Posts a list request for newsCount items and applies the answer to newsDetails, then the
     * screen, then the database.
     */
    private void loadData(int newsCount) {
        StringRequest request =
                new StringRequest(url, RequestMethod.POST);

        final InfoNewsPost2 infoNewsPost = new InfoNewsPost2();
        SimpleDateFormat dft = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        startTime = dft.format(calendar.getTime());
        // Null until saveData has stored a time for this type.
        infoNewsPost.setLastUpdateTime(shared.getString("newsLastUpdateDate" + newsType, null));
        infoNewsPost.setStartTime(startTime);
        infoNewsPost.setIDs(iDsList);
        infoNewsPost.setNewsCount(newsCount);
        // Direction codes are 0 when nothing is shown, 1 for pull-down and -1 for pull-up.
        if (newsDetails.size() == 0) {
            infoNewsPost.setRefreshDirection(0);//首次加载
        } else if (isPullDown) {
            infoNewsPost.setRefreshDirection(1);//上一页
        } else infoNewsPost.setRefreshDirection(-1);//下一页
        final Gson gson = new Gson();
        String json = gson.toJson(infoNewsPost);
        request.setDefineRequestBodyForJson(json);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // The view may be gone, since the database is closed in onDestroyView.
                if (!db.isOpen()) {
                    isRefreshing = false;
                    return;
                }
                if (response.responseCode() == 200) {
                    Log.e(TAG, "请求资讯列表成功时，回调：" + response.get());
                    List<NewsId> newNewsIds = new ArrayList<>();
                    List<InfoNews> newNewsBodys = new ArrayList<>();
                    List<InfoNews> editNewsBodys = new ArrayList<>();
                    List<Integer> deleteNewsIds = new ArrayList<>();
                    tv_reload.setVisibility(View.GONE);
                    JSONArray jsonArray;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.get());
                        // If JSON parsing throws part way, the refresh ends and nothing is
                        // processed or saved.
                        if (jsonObject.optInt("code") == 1000) {
                            jsonObject = jsonObject.getJSONObject("data");
                            jsonArray = jsonObject.getJSONArray("items");
                            // Items are dispatched by itemType: 1010 gives the id list, 1020 new
                            // bodies, and 1030 edited bodies plus deleted ids. A later item of the
                            // same type replaces the list from an earlier one.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                switch (jsonObject.optInt("itemType")) {
                                    case 1010:
                                        newNewsIds = JsonUtils.parseNewsId(jsonObject);
                                        break;
                                    case 1020:
                                        newNewsBodys = JsonUtils.parseNewsBody(jsonObject);
                                        break;
                                    case 1030:
                                        editNewsBodys = JsonUtils.parseEditNewsBody(jsonObject);
                                        deleteNewsIds = JsonUtils.parseDeleteNews(jsonObject);
                                        break;
                                }
                            }
                        } else {
                            refreshRlw.onRefreshComplete();
                            isRefreshing = false;
                            rl_first_show.setVisibility(View.GONE);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        refreshRlw.onRefreshComplete();
                        isRefreshing = false;
                        rl_first_show.setVisibility(View.GONE);
                        return;
                    }

                    // Walks backwards so that removing an element doesn't shift items not yet
                    // checked.
                    for (int i = newsDetails.size() - 1; i >= 0; i--) {
                        for (int ii = 0; ii < deleteNewsIds.size(); ii++) {
                            if (newsDetails.get(i).getArticleID() == deleteNewsIds.get(ii)) {
                                newsDetails.remove(i);
                                needSetAdapter = true;
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < editNewsBodys.size(); i++) {
                        NewsDetail newsDetail = editNewsBodys.get(i).getNewsDetail();
                        // Type IDs are joined as "3,7,", so the contains check below matches whole
                        // ids only.
                        String types = "";
                        for (int ii = 0; ii < newsDetail.getNews().getNewsList().size(); ii++) {
                            types += newsDetail.getNews().getNewsList().get(ii).getTypeID() + ",";
                        }
                        // An edited article that no longer lists this type is removed from the
                        // shown list.
                        if (!("," + types).contains("," + newsType + ",")) {
                            for (int ii = newsDetails.size() - 1; ii >= 0; ii--) {
                                if (newsDetails.get(ii).getArticleID() == newsDetail.getArticleID()) {
                                    newsDetails.remove(ii);
                                    needSetAdapter = true;
                                }
                            }
                        } else {
                            boolean news = false;
                            for (int ii = 0; ii < newsDetails.size(); ii++) {
                                if (newsDetails.get(ii).getArticleID() == newsDetail.getArticleID()) {
                                    news = true;
                                }
                            }
                            // An edited article not yet in the list is inserted just before the
                            // first older item. Example: dates [50, 40, 30] and an edit dated 35
                            // give [50, 40, 35, 30]. If no item is older, it is appended only
                            // while the list had fewer than 10 items.
                            if (!news) {
                                //按编辑时间插入到合适的位置
                                List<NewsDetail> oldnews = new ArrayList<>();
                                oldnews.addAll(newsDetails);
                                newsDetails.clear();
                                for (int ii = 0; ii < oldnews.size(); ii++) {
                                    if (timeStrtoLong(oldnews.get(ii).getNews().getEditDate()) < timeStrtoLong(newsDetail.getNews().getEditDate()) && !news) {
                                        newsDetails.add(newsDetail);
                                        news = true;
                                        needSetAdapter = true;
                                    }
                                    newsDetails.add(oldnews.get(ii));
                                }
                                if (!news && oldnews.size() < 10) {
                                    newsDetails.add(newsDetail);
                                }
                            }
                        }
                    }
                    // The screen is updated before saveData writes to the database.
                    orderNews(newNewsIds, newNewsBodys, editNewsBodys, deleteNewsIds);//排序
                    refreshLv();
                    saveData(newNewsIds, newNewsBodys, editNewsBodys, deleteNewsIds);//向数据库中存入数据
                } else {
                    refreshRlw.onRefreshComplete();
                    isRefreshing = false;
                    rl_first_show.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Shows the reload text and ends the refresh; newsDetails and the cache are left
                // as they were.
                tv_reload.setVisibility(View.VISIBLE);
                refreshRlw.onRefreshComplete();
                isRefreshing = false;
                rl_first_show.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Merges cached picks and server data into newsDetails in display order, driven by
     * baseShowIds.
     */
    private void orderNews(List<NewsId> newNewsIds, List<InfoNews> newNewsBodys, List<InfoNews> editNewsBodys, List<Integer> deleteNewsIds) {
        List<NewsId> newsIds;

        // Nothing to show. loadData still calls refreshLv next, and clearing saveNewsDetails keeps
        // it from appending the saved copy onto the unchanged list.
        if (baseNewsDetails.size() + newNewsBodys.size() == 0) {
            if (isPullDown) {
                saveNewsDetails.clear();
            }
            refreshRlw.onRefreshComplete();//没有跟新的话就直接刷新完了
            isRefreshing = false;
            rl_first_show.setVisibility(View.GONE);
        } else {
            newsIds = newNewsIds;
            // Sorts newest first; the comparator never returns 0, so ids with equal dates get no
            // stable order.
            Collections.sort(newsIds, new Comparator<NewsId>() {
                @Override
                public int compare(NewsId o1, NewsId o2) {
                    return timeStrtoLong(o2.getEditDate()) > timeStrtoLong(o1.getEditDate()) ? 1 : -1;
                }
            });//从大到小排序
            // First load: up to 10 of the newest server ids come first, then earlier picks that
            // weren't deleted, up to 10 in total.
            if (newsDetails.size() < 1) {
                List<Integer> intList = new ArrayList<>();
                intList.addAll(baseShowIds);
                baseShowIds.clear();
                for (int i = 0; i < newsIds.size() && i < 10; i++) {//取新闻索引前10
                    baseShowIds.add(newsIds.get(i).getArticleID());
                }
                for (int i = 0; i < intList.size() && baseShowIds.size() < 10; i++) {//取旧的前n个
                    boolean isIn = false;
                    for (int i1 = 0; i1 < deleteNewsIds.size(); i1++) {
                        if (intList.get(i).equals(deleteNewsIds.get(i1))) {
                            isIn = true;
                            break;
                        }
                    }
                    if (!isIn) {
                        baseShowIds.add(intList.get(i));
                    }
                }
            } else if (isPullDown && baseShowIds.size() < 10) {//上刷新
                List<Integer> intList = new ArrayList<>();
                intList.addAll(baseShowIds);
                baseShowIds.clear();
                int a = 0;
                // Takes the oldest new ids so the total stays at 10. Example: 15 new ids and 4
                // picks give a = 9, so ids 9 to 14 (six of them) come before the four picks.
                if (newsIds.size() > 10 - intList.size()) {
                    a = newsIds.size() + intList.size() - 10;
                }
                for (int i = a; i < newsIds.size(); i++) {
                    baseShowIds.add(newsIds.get(i).getArticleID());
                }
                // The i-- after remove re-checks the element that moved into slot i.
                for (int i = 0; i < intList.size(); i++) {
                    for (int i1 = 0; i1 < deleteNewsIds.size(); i1++) {
                        if (intList.get(i).equals(deleteNewsIds.get(i1))) {
                            intList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                baseShowIds.addAll(intList);
            }
            // On pull-down the current list moves to saveNewsDetails, so the rebuilt newsDetails
            // holds only the new page and refreshLv appends the saved part.
            if (isPullDown) {
                saveNewsDetails.clear();
                saveNewsDetails.addAll(newsDetails);//保留原来的数据
                newsDetails.clear();
            }
            // Each id in baseShowIds is looked up first among cached picks, then among new server
            // bodies, and ids with no body are skipped. A cached body is replaced by its edited
            // version when the response has one. On pull-up newsDetails wasn't cleared, so results
            // are appended.
            for (int i = 0; i < baseShowIds.size(); i++) {
                for (int ii = 0; ii < baseNewsDetails.size() + newNewsBodys.size(); ii++) {
                    NewsDetail newsDetail = new NewsDetail();
                    if (ii < baseNewsDetails.size()) newsDetail = baseNewsDetails.get(ii);
                    else newsDetail = newNewsBodys.get(ii - baseNewsDetails.size()).getNewsDetail();
                    if (baseShowIds.get(i) == newsDetail.getArticleID()) {
                        boolean isSet = false;
                        if (ii < baseNewsDetails.size()) {
                            for (int iii = 0; iii < editNewsBodys.size(); iii++) {
                                if (editNewsBodys.get(iii).getNewsDetail().getArticleID() == newsDetail.getArticleID()) {
                                    newsDetails.add(editNewsBodys.get(iii).getNewsDetail());
                                    isSet = true;
                                }
                            }
                        }
                        if (!isSet) newsDetails.add(newsDetail);
                        break;
                    }
                }
            }
            if (newsDetails.size() > 0) needSetAdapter = true;
        }
    }

    /**
     * Applies one response in a single transaction: deletes from the id index and the bodies,
     * upserts ids, inserts or updates bodies, and applies edits. startTime is stored as the next
     * lastUpdateTime only on this path, after a 200 response with code 1000.
     */
    private void saveData(List<NewsId> newNewsIds, List<InfoNews> newNewsBodys, List<InfoNews> editNewsBodys, List<Integer> deleteNewsIds) {
        db.beginTransaction();//开始事务，完成后提交
        for (int i = 0; i < deleteNewsIds.size(); i++) {
            // The id-index delete is not limited to this type.
            db.delete("lemon_articleid", "articleID=" + deleteNewsIds.get(i), null);//删除已删除的文章
            db.delete("lemon_newsdetail", "articleID=?", new String[]{"" + deleteNewsIds.get(i)});
        }
        for (int i = 0; i < newNewsIds.size(); i++) {
            NewsId newsId = newNewsIds.get(i);
            insertOrUpdate(db, newsId);//插入or更新新闻流
        }
        // Server bodies are inserted when absent and updated otherwise; an update with style 1
        // also resyncs the id index inside putNewsDetailValue.
        for (int i = 0; i < newNewsBodys.size(); i++) {
            NewsDetail newsDetail = newNewsBodys.get(i).getNewsDetail();
            Cursor c = db.query("lemon_newsdetail", null, "articleID=" + newsDetail.getArticleID(), null, null, null, "editDate desc");
            if (c.getCount() < 1) {//如果细节表中没有该id的创建它的细节，从而汇入新闻流显示
                db.insert("lemon_newsdetail", null, putNewsDetailValue(newsDetail, 0));
            } else {
                db.update("lemon_newsdetail", putNewsDetailValue(newsDetail, 1), "articleID=" + newsDetail.getArticleID(), null);
            }
            c.close();
        }
        for (int i = 0; i < editNewsBodys.size(); i++) {
            NewsDetail newsDetail = editNewsBodys.get(i).getNewsDetail();
            // An edit only updates an existing row; an edit for an uncached id changes nothing.
            db.update("lemon_newsdetail", putNewsDetailValue(newsDetail, 1), "articleID=" + newsDetail.getArticleID(), null);

        }
        // The time is committed to preferences before the transaction is marked successful.
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("newsLastUpdateDate" + newsType, startTime);
        editor.commit();

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Upserts an id in lemon_articleid. If a row exists for this id and type, only editDate is
     * changed; otherwise a row with this type and showTime 0 is inserted. It reuses the cursor
     * field.
     */
    private void insertOrUpdate(SQLiteDatabase db, NewsId newsId) {
        cursor = db.query("lemon_articleid", null, "articleID=" + newsId.getArticleID() + " and " + selection, null, null, null, null);
        if (cursor.getCount() != 0) {
            ContentValues contentValues = new ContentValues();
            // The update matches the id in every type, not only in this one.
            contentValues.put("editDate", timeStrtoLong(newsId.getEditDate()));
            db.update("lemon_articleid", contentValues, "articleID=" + newsId.getArticleID(), null);
        } else {
            int i = (int) db.insert("lemon_articleid", null, putNewsIdValue(newsId));
        }
        cursor.close();
    }

    /**
     * A null input gives null values.
     */
    private ContentValues putNewsIdValue(NewsId newsId) {
        ContentValues values = null;
        if (newsId != null) {
            values = new ContentValues();
            values.put("articleID", newsId.getArticleID());
            values.put("editDate", timeStrtoLong(newsId.getEditDate()));
            values.put("type", newsType);
            values.put("showTime", 0);
        }
        return values;
    }

    /**
     * Builds a lemon_newsdetail row. Style 1 is used for updates and leaves out articleID; any
     * other style includes it.
     */
    private ContentValues putNewsDetailValue(NewsDetail newsDetail, int style) {
        ContentValues values = null;
        if (newsDetail != null) {
            values = new ContentValues();
            int id = newsDetail.getArticleID();
            if (style != 1) values.put("articleID", id);

            NewsDetail.NewsEntity newsEntity = newsDetail.getNews();
            List<NewsDetail.NewsEntity.NewsListEntity> typelist = newsEntity.getNewsList();
            // Without a type list, the row belongs to this type only.
            if (typelist == null) {
                values.put("type", newsType + "");
            } else {
                String mtype = "";
                for (int i = 0; i < typelist.size(); i++) {
                    // Comma-joined type IDs, for example IDs 3 and 7 are stored as "3,7,".
                    // initData matches these as whole ids with a LIKE query.
                    mtype += typelist.get(i).getTypeID() + ",";
                }
                values.put("type", mtype);
                // On updates the id index follows the new type list: it is upserted while this
                // type is still listed, and this type's index row is deleted otherwise.
                if (style == 1) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    if (("," + mtype).contains("," + newsType + ",")) {
                        insertOrUpdate(db, new NewsId(id, newsEntity.getEditDate()));
                    } else {
                        db.delete("lemon_articleid", "articleID=" + id + " and " + selection, null);
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            }
            values.put("dispType", newsEntity.getDispType());
            values.put("title", newsEntity.getTitle());
            values.put("editDate", timeStrtoLong(newsEntity.getEditDate()));
            values.put("picOne", newsEntity.getPicOne());
            values.put("picTwo", newsEntity.getPicTwo());
            values.put("picThree", newsEntity.getPicThree());
            values.put("startReadTimes", newsEntity.getStartReadTimes());
            values.put("realReadTimes", newsEntity.getRealReadTimes());
            values.put("body", newsDetail.getBody());
        }
        return values;
    }

    /**
     * Converts an edit date to epoch millis. Strings under 15 characters are parsed as a number
     * and longer ones as "yyyy-MM-dd HH:mm:ss"; a failed date parse returns 0, and a null or
     * non-numeric short string throws.
     */
    public long timeStrtoLong(String time) {
        long longTime = 0;
        if (time.length() < 15) {
            longTime = Long.parseLong(time);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                longTime = date.getTime();
            }
        }
        return longTime;
    }

    /**
     * Ads are placed only when at least 5 items are shown. Once the cache is past "adschangetime"
     * the ads are fetched again; otherwise the cached ads are used.
     */
    private void insertAd() {
        if (newsDetails.size() >= 5) {
            Cursor c = db.query("lemon_ads", null, null, null, null, null, null);
            if (c.getCount() > 0) {
                long a = shared.getLong("adschangetime", 0);
                if (a < System.currentTimeMillis()) {
                    db.execSQL("delete from lemon_product");
                    loadAds();
                } else returnAds();
            } else loadAds();
        } else refreshLv();
    }

    /**
     * Picks two ads by weight from the typeID 1001 rows and splices them into newsDetails, then
     * redraws.
     */
    private void returnAds() {
        Cursor cursor = db.query("lemon_ads", null, "typeID=1001", null, null, null, null);
        if (cursor.getCount() != 0) {
            int a = 0, b = 0;
            while (cursor.moveToNext()) {
                a += cursor.getInt(cursor.getColumnIndex("weight"));
            }
            //按权重随机选取两条广告
            Random random = new Random();
            // Each draw subtracts row weights until it goes negative, and nextInt needs a positive
            // total weight. Example: with weights 3 and 1 (total 4), p1 = 2 goes negative on the
            // first row, while p2 = 3 reaches 0 there and goes negative on the second. Both draws
            // can land on the same ad.
            int p1 = random.nextInt(a), p2 = random.nextInt(a);
            NewsDetail ad1 = null, ad2 = null;
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                b = cursor.getInt(cursor.getColumnIndex("weight"));
                if (p1 >= 0) {
                    p1 -= b;
                    if (p1 < 0) ad1 = getAdfromDB();
                }
                if (p2 >= 0) {
                    p2 -= b;
                    if (p2 < 0) ad2 = getAdfromDB();
                }

                if (p1 < 0 && p2 < 0) {
                    List<NewsDetail> newsDetails1 = new ArrayList<>();
                    newsDetails1.addAll(newsDetails);
                    newsDetails.clear();
                    showAdPosts.clear();
                    // The first ad goes after the fifth item; the second goes at the end, and only
                    // when there were at least 10 items.
                    for (int i1 = 0; i1 < 5; i1++) {
                        newsDetails.add(newsDetails1.get(i1));
                    }
                    newsDetails.add(ad1);
                    toShowAdList(ad1);
                    for (int i1 = 5; i1 < newsDetails1.size(); i1++) {
                        newsDetails.add(newsDetails1.get(i1));
                    }
                    if (newsDetails1.size() >= 10) {
                        newsDetails.add(ad2);
                        toShowAdList(ad2);
                    }
                    break;
                }
            }
            refreshLv();
        } else refreshLv();
    }

    /**
     * Maps an ad row from the cursor field into a NewsDetail. Type -1 marks it as an ad for
     * openDetail, modifyedDate fills the edit date and clickTimes fills the read count.
     */
    private NewsDetail getAdfromDB() {
        NewsDetail newsDetail = new NewsDetail();
        NewsDetail.NewsEntity newsEntity = new NewsDetail.NewsEntity();
        newsDetail.setArticleID(cursor.getInt(cursor.getColumnIndex("adid")));
        newsEntity.setArticleID(cursor.getInt(cursor.getColumnIndex("adid")));
        newsEntity.setDispType(cursor.getInt(cursor.getColumnIndex("dispType")));
        newsEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        newsEntity.setEditDate(cursor.getString(cursor.getColumnIndex("modifyedDate")));
        newsEntity.setPicOne(cursor.getString(cursor.getColumnIndex("picOne")));
        newsEntity.setPicTwo(cursor.getString(cursor.getColumnIndex("picTwo")));
        newsEntity.setPicThree(cursor.getString(cursor.getColumnIndex("picThree")));
        newsEntity.setStartReadTimes(0);
        newsEntity.setRealReadTimes(cursor.getInt(cursor.getColumnIndex("clickTimes")));
        newsDetail.setNews(newsEntity);
        newsDetail.setType(-1);
        newsDetail.setLink(cursor.getString(cursor.getColumnIndex("link")));
        return newsDetail;
    }

    /**
     * Builds showTopNewses as the top items followed by newsDetails minus any top ids, hands it to
     * the adapter, ends the refresh and reports ad impressions.
     */
    private void refreshLv() {
        if (isPullDown) {
            showTopNewses.clear();
            // Counted before the saved older items are appended, so the banner reports only the
            // newly picked items.
            int refreshCount = newsDetails.size();
            // The saved older items go after the new ones, so newsDetails becomes the whole list
            // again.
            if (saveNewsDetails.size() > 0) newsDetails.addAll(saveNewsDetails);
            for (int i = 0; i < newsTop.size(); i++) {
                showTopNewses.add(newsTop.get(i));
                // Removal runs backwards, so every copy of a top id is dropped.
                for (int h = newsDetails.size() - 1; h >= 0; h--) {
                    if (newsDetails.get(h).getArticleID() == newsTop.get(i).getArticleID()) {
                        newsDetails.remove(h);
                    }
                }
            }
            showTopNewses.addAll(newsDetails);
            if (needSetAdapter) {
                // The banner appears only when the new page had items; it slides in now and the
                // handler hides it 2000 ms later.
                if (refreshCount != 0) {
                    tv_fresh.setVisibility(View.VISIBLE);
                    tv_fresh.setText("成功为您推荐" + refreshCount + "条新内容");
                    animatordownTvResh.start();
                    animatordownRlw.start();
                    mHandler.sendEmptyMessageDelayed(ReFreshed, 2000);
                }
                infoNewsAdapter2.setData(showTopNewses, newsType, newsTop.size());
            }
        } else {
            showTopNewses.clear();
            for (int i = 0; i < newsTop.size(); i++) {
                showTopNewses.add(newsTop.get(i));
                for (int h = 0; h < newsDetails.size(); h++) {
                    if (newsDetails.get(h).getArticleID() == newsTop.get(i).getArticleID()) {
                        newsDetails.remove(h);
                    }
                }
            }
            showTopNewses.addAll(newsDetails);
            infoNewsAdapter2.setData(showTopNewses, newsType, newsTop.size());
        }

        refreshRlw.onRefreshComplete();
        isRefreshing = false;
        rl_first_show.setVisibility(View.GONE);
        Gson gson2 = new Gson();
        // Posts showAdPosts to the ad endpoint whenever the list is non-empty; with no placed ads
        // the body is an empty JSON array.
        if (showTopNewses != null && showTopNewses.size() != 0) {
            StringRequest request2 =
                    new StringRequest(Config.NewsAdUrl, RequestMethod.POST);
            String json = gson2.toJson(showAdPosts);
            request2.setDefineRequestBodyForJson(json);
            CallServer.getInstance().request(4, request2, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                }
            });
        }
    }

    /**
     * Records one impression for each ad placed.
     */
    private void toShowAdList(NewsDetail t) {
        ShowAdPost showAdPost = new ShowAdPost();
        showAdPost.setAdID(t.getArticleID());
        showAdPost.setCount(1);
        showAdPosts.add(showAdPost);
    }

    /**
     * Fetches ads into lemon_ads; onFinish calls returnAds whether or not the fetch worked.
     */
    private void loadAds() {
        StringRequest rs = new StringRequest(Config.NewsAdUrl);
        CallServer.getInstance().request(2, rs, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                List<AdWeight> adWeights = JsonUtils.parseAds(response.get());
                boolean isAllBagn = true;
                for (AdWeight adWeight : adWeights) {
                    int b = adWeight.getWeight();
                    Advertisement advertisement = adWeight.getAdvertisement();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("weight", b);
                    contentValues.put("typeID", advertisement.getTypeID());
                    contentValues.put("adid", advertisement.getAdid());
                    contentValues.put("dispType", advertisement.getDispType());
                    contentValues.put("title", advertisement.getTitle());
                    contentValues.put("modifyedDate", advertisement.getModifyedDate());
                    contentValues.put("picOne", advertisement.getPicOne());
                    contentValues.put("picTwo", advertisement.getPicTwo());
                    contentValues.put("picThree", advertisement.getPicThree());
                    contentValues.put("clickTimes", advertisement.getClickTimes());
                    contentValues.put("link", advertisement.getLink());
                    long i = db.insert("lemon_ads", null, contentValues);
                    // insert returns -1 on failure, and any failed row leaves adschangetime
                    // unchanged.
                    if ((int) i == -1) {
                        isAllBagn = false;
                    }
                }
                if (isAllBagn) {
                    SharedPreferences.Editor editor = shared.edit();
                    // 24 * 60 * 60 * 1000 ms is one day, so a fully inserted set is kept for 24
                    // hours.
                    editor.putLong("adschangetime", System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                    editor.commit();
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                returnAds();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from request 1 chains into the next item with the fade transition, stopping at
        // the last one.
        if (requestCode == 1 && resultCode == 1) {//code是1的话则是继续刷新下一条文章
            if (currentPos + 1 < showTopNewses.size()) {
                currentPos++;
                openDetail(1);
            }
        }
    }
}
