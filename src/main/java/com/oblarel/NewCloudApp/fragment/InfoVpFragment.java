/*
 * A tab page of a ViewPager that shows one news category in a two-way pull list, keeping articles
 * in the local SQLite table lemon_news and mixing in weighted-random ads cached in lemon_ads.
 * Loading starts once, when the view exists and the tab becomes visible. A first load reads up to
 * 10 cached rows, or else calls loadData, which posts ever wider time windows, saves new rows
 * through saveData and lets showData read them back. A pull-down first fetches pinned news and
 * then runs pullDown; a pull-up reads the next 10 rows from the cache or the network. Every path
 * ends in insertAd, then returnAds (after loadAds when the ad cache is empty or expired), then
 * refrshLv, which rebuilds the adapter list and prefetches details. Most methods share one cursor
 * field and the counters insertNum, cursorPosition, loadNum, totalLoadNum, requestNum and
 * loadTime, so the order of these calls matters.
 */
package com.oblarel.NewCloudApp.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.adapter.NewsLvAdapter;
import com.oblarel.NewCloudApp.beans.AdWeight;
import com.oblarel.NewCloudApp.beans.Advertisement;
import com.oblarel.NewCloudApp.beans.InfoPost;
import com.oblarel.NewCloudApp.beans.NewsId;
import com.oblarel.NewCloudApp.beans.ShowAdPost;
import com.oblarel.NewCloudApp.beans.TopNews;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoVpFragment extends Fragment {
    private PullToRefreshListView xlvP;
    /**
     * Inner list of xlvP; the click handler treats item position 1 as index 0 of showTopNewses.
     */
    private ListView xlv;

    private DBHelper dbHelper;
    /**
     * One cursor shared by nearly every method, each closing and requerying it; getDatefromDB and
     * updateDatafromDB read whatever row the caller last moved it to.
     */
    private Cursor cursor;

    /**
     * Reset to 0 by initData and advanced only in refrshLv.
     */
    private int cursorPosition;

    //控件刚刚初始化的时候设为false，用于控制viewpager加载数据的时机
    private boolean isInit = false;
    //是否对用户可见
    private boolean isVisible = false;
    //限定只有首次可见的时候才进行加载
    private boolean isFirst = true;
    //根视图
    private View view = null;

    /**
     * Column set to 1 by putValue when an article carries no type list; chosen in onAttach
     * together with selection.
     */
    private String putNewsListKey;
    /**
     * Lets refrshLv set the refreshing state once after the first display, unless a user refresh
     * finished first.
     */
    private boolean isFirstAutoRefresh = true;
    /**
     * Blocks overlapping pulls; cleared in refrshLv and on every failure or early end in loadData
     * and infiniteRefresh.
     */
    private boolean isRefreshing = false;
    private boolean loading;
    /**
     * Stamped on rows inserted during the current load and used to sort lemon_news newest first; 0
     * marks a pull-up, any other value a first load or pull-down.
     */
    private long loadTime;

    //排序用到的数据库查询条件，和不同的请求地址
    private String selection;
    /**
     * Pinned-news endpoint with the category code appended; url is the list endpoint posted to by
     * loadData.
     */
    private String topUrl;
    private String url;

    private SharedPreferences shared;
    private NewsLvAdapter adapter;
    /**
     * topNewses holds the news and ads shown below the pinned items, latestTopNewses the batch
     * being built, and showTopNewses backs the adapter as newsTop followed by topNewses.
     */
    private List<TopNews> topNewses, latestTopNewses, showTopNewses;
    //网络获取到的newsTop
    private List<TopNews> newsTop;
    //刷新前已展示的数据
    private List<TopNews> saveTopNews;
    /**
     * Ads placed in the current batch; refrshLv posts them and subtracts their count from
     * cursorPosition.
     */
    private List<ShowAdPost> showAdPosts;
    /**
     * Article id to raw detail JSON returned by NewsDataUrl; handed to DetailActivity as newsData.
     */
    private Map<Integer, String> map;

    /**
     * Table position of the first shown article, as found by getInsertNum.
     */
    private int insertNum;
    /**
     * loadNum starts at 1 and saveData raises it per inserted row, so loadNum - 1 is the count of
     * rows inserted; totalLoadNum is the count wanted.
     */
    private int loadNum, totalLoadNum;
    /**
     * Requests made in the current load chain; loadData picks its window width from it.
     */
    private int requestNum;
    private ProgressDialog waitingDialog;
    private TextView tv_reload;


    /**
     * 得到InfoVpFragment实例，并传递tabIndex
     */
    public static InfoVpFragment getInstance(int titleIndex) {
        InfoVpFragment fragment = new InfoVpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", titleIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int index = bundle.getInt("tabIndex");
            switch (index) {
                case 1:
                    topUrl = Config.NewsTopUrl + "1010";
                    url = Config.InfoTopNewsUrl;
                    selection = "topNews=1";
                    putNewsListKey = "topNews";
                    break;
                case 2:
                    topUrl = Config.NewsTopUrl + "1020";
                    url = Config.InfoAccountingUrl;
                    selection = "accounting=1";
                    putNewsListKey = "accounting";
                    break;
                case 3:
                    topUrl = Config.NewsTopUrl + "1030";
                    url = Config.InfoTaxManageUrl;
                    selection = "taxManage=1";
                    putNewsListKey = "taxManage";
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.e(selection,"------"+System.currentTimeMillis());
        view = inflater.inflate(R.layout.fragment_vp_info, container, false);
        tv_reload = (TextView) view.findViewById(R.id.tv_vpinfo_reload);
        xlvP = (PullToRefreshListView) view.findViewById(R.id.xlv_info);

        xlv = xlvP.getRefreshableView();
        xlvP.setMode(PullToRefreshBase.Mode.BOTH);
        xlvP.setHeaderLayout(new LemonHeaderLayout(getContext()));
        xlvP.setFooterLayout(new LemonHeaderLayout(getContext()));
        initListener();
        isInit = true;
        if (isVisible) {
            init(view);
        }
        //返回根视图
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isInit) {
            if (isFirst && isVisible) {
                isInit = true;
                init(view);
            }
        }
    }

    /**
     * 控制是否首次初始化
     * 并初始化Activity的关键变量,和绑定adapter
     */
    private void init(View view) {
        Logger.e(selection,"init------"+System.currentTimeMillis());
        isFirst = false;

        shared = getActivity().getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        dbHelper = new DBHelper(getActivity());
        topNewses = new ArrayList<>();
        latestTopNewses = new ArrayList<>();
        saveTopNews = new ArrayList<>();
        newsTop = new ArrayList<>();
        showTopNewses = new ArrayList<>();
        showAdPosts = new ArrayList<>();
        map = new HashMap<>();
        initData();
    }


    /**
     * 1、初始化展示的数据（来自数据库或者网络）
     */
    private void initData() {
        Logger.e(selection,"initData------"+System.currentTimeMillis());
        cursorPosition = 0;
        adapter = new NewsLvAdapter(getActivity(), showTopNewses);
        xlv.setAdapter(adapter);
        Calendar c = Calendar.getInstance();
        loadTime = c.getTimeInMillis();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (cursor != null) cursor.close();
        cursor = db.query("lemon_news", null, selection, null, null, null, "loadTime desc");
        if (cursor.getCount() > 0) {
            Logger.e("nmmdata", "数据库获取数据");
            latestTopNewses.clear();
            // moveToNext runs before the position test, so the row at position 10 is reached but
            // not read.
            while (cursor.moveToNext() && cursor.getPosition() < 10) {
                getDatefromDB();
            }
            //排序完成之后，加入广告数据，并刷新界面
            insertAd();
        } else {
            Logger.e("nmmdata", "数据库不存在数据，现在需要请求网络数据");
            // saveData stops inserting once loadNum passes totalLoadNum, so this chain ends after
            // 10 new rows or when the server reports no data.
            loadNum = 1;
            totalLoadNum = 10;
            requestNum = 0;
            loadData(c);
        }
    }

    private void initListener() {
        xlvP.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //从后台获取置顶新闻数据
                Logger.e("nmmdata", "刷新" + isRefreshing);
                // onFinish follows both success and failure, so pullDown runs even when the pinned
                // request fails; newsTop then keeps its earlier contents.
                if (!isRefreshing) {
                    isRefreshing = true;
                    StringRequest request = new StringRequest(topUrl);
                    CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            if (response.responseCode() == 200) {
                                tv_reload.setVisibility(View.GONE);
                                try {
                                    JSONObject jo = new JSONObject(response.get());
                                    String nt = jo.optString("data");
                                    newsTop = JsonUtils.parseTopNews(nt);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Logger.i("newsTop","newsTop1:"+newsTop.size());
                                // Flags every pinned item as top before refrshLv places newsTop at
                                // the head of the list.
                                for (int i = 0; i < newsTop.size(); i++) {
                                    TopNews t = newsTop.get(i);
                                    t.setTop(true);
                                    newsTop.set(i, t);
                                }
                            }
                        }

                        @Override
                        public void onFinish(int what) {
                            super.onFinish(what);
                            //置顶新闻请求结束后，再刷新列表数据
                            pullDown();
                        }
                    });
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // insertNum + cursorPosition is the table offset of the next unshown row, and
                // totalLoadNum is how many rows the cache lacks for 10 more. Example: insertNum 0,
                // cursorPosition 20 and 35 rows give -5, so positions 20..29 are read; with 25
                // rows it gives 5 and the network is asked.
                if (!isRefreshing) {
                    isRefreshing = true;
                    insertNum = getInsertNum();
                    // Rows inserted during a pull-up store loadTime 0, so they sort after every
                    // row already in the table.
                    loadTime = 0;
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    if (cursor != null) cursor.close();
                    cursor = db.query("lemon_news", null, selection, null, null, null, "loadTime desc");
                    totalLoadNum = insertNum + cursorPosition + 10 - cursor.getCount();
                    if (totalLoadNum <= 0) {
                        cursor.moveToPosition(insertNum + cursorPosition - 1);
                        latestTopNewses.clear();
                        while (cursor.moveToNext() && cursor.getPosition() < insertNum + cursorPosition + 10) {
                            getDatefromDB();
                        }
                        //排序完成之后，加入广告数据，并刷新界面
                        insertAd();
                    } else {
                        Calendar c = Calendar.getInstance();
                        loadNum = 1;
                        requestNum = 0;
                        loadData(c);
                    }
                }
            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from showTopNewses indices, so this accepts
                // positions up to its size.
                if (showTopNewses.size()>=position) {
                    boolean isAds;
                    // returnAds gives every ad a loadTime of -1, which is how ads are told apart
                    // here.
                    if (showTopNewses.get(position - 1).getLoadTime() == -1) {
                        isAds = true;
                    } else {
                        isAds = false;
                    }
                    int articleId = showTopNewses.get(position - 1).getArticleID();
                    // Read state lives in shared preferences under "newsread" plus the id, for
                    // news and ads alike.
                    boolean haveRead = shared.getBoolean("newsread" + articleId, false);
                    if (!isAds) {
                        //打开新闻详情页
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("url", Config.NewsDetailUrl + articleId);
                        intent.putExtra("titlestyle", 2);
                        intent.putExtra("title", "");
                        // The entry exists only if the prefetch in refrshLv has answered;
                        // otherwise the extra is null.
                        intent.putExtra("newsData", map.get(articleId));
                        startActivity(intent);
                        Logger.e("cacheweb1", "click:" + System.currentTimeMillis());
                    } else {
                        // Sends a PUT with the ad id before opening the ad's link; the response is
                        // only logged.
                        StringRequest requestAd = new StringRequest(Config.NewsAdUrl + "?adID=" + articleId, RequestMethod.PUT);
                        CallServer.getInstance().request(4, requestAd, new SimpleResponseListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                Logger.d("guanggao", "onSucceed: " + response.get());
                            }
                        });
                        //打开广告页面
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("url", showTopNewses.get(position - 1).getLink());
                        intent.putExtra("titlestyle", 1);
                        intent.putExtra("title", showTopNewses.get(position - 1).getTitle());
                        startActivity(intent);
                    }
                    if (!haveRead) {
                        // getChildAt counts from the first visible row, so the clicked row's title
                        // is recolored directly without rebuilding the adapter.
                        int firstVisiblePosition = xlv.getFirstVisiblePosition();
                        if (position - firstVisiblePosition >= 0) {
                            TextView tv = (TextView) (xlv.getChildAt(position - firstVisiblePosition)).findViewById(R.id.tv_news_title);
                            tv.setTextColor(getResources().getColor(R.color.colorHomeHeaderText));
                        }
                        shared.edit().putBoolean("newsread" + articleId, true).commit();
                    }

                }
            }
        });
    }


    /**
     * 2、下拉刷新数据
     */
    private void pullDown() {
        insertNum = getInsertNum();
        Calendar c = Calendar.getInstance();
        loadTime = c.getTimeInMillis();
        //当插入最新的数据量大于原来10条时，即插入数据完全不重复
        if (insertNum >= 10) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (cursor != null) cursor.close();
            cursor = db.query("lemon_news", null, selection, null, null, null, "loadTime desc");
            saveTopNews.clear();
            saveTopNews.addAll(topNewses);
            topNewses.clear();
            cursor.moveToPosition(insertNum - 11);
            latestTopNewses.clear();
            while (cursor.moveToNext() && cursor.getPosition() < insertNum) {
                getDatefromDB();
            }
            //排序完成之后，加入广告数据，并刷新界面
            insertAd();
        } else {
            //开始请求数据，loadNum起始为1
            loadNum = 1;
            // Example: insertNum 4 asks for 6 new rows; if 6 are inserted, loadNum becomes 7 and
            // showData reads positions 0..9.
            totalLoadNum = 10 - insertNum;
            requestNum = 0;
            loadData(c);
        }
    }


    /**
     * 从数据库读取当前游标位置的数据到latestTopNewses
     */
    private void getDatefromDB() {
        TopNews t = new TopNews();
        t.setArticleID(cursor.getInt(cursor.getColumnIndex("articleID")));
        Logger.e("nmmmarticleId", "===" + cursor.getInt(cursor.getColumnIndex("articleID")));
        Logger.e("nmmloadTime====", cursor.getString(cursor.getColumnIndex("loadTime")) + "----->" + loadTime);
        t.setLoadTime(cursor.getLong(cursor.getColumnIndex("loadTime")));
        t.setDispType(cursor.getInt(cursor.getColumnIndex("dispType")));
        t.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        t.setEditDate(cursor.getString(cursor.getColumnIndex("editDate")));
        t.setPicOne(cursor.getString(cursor.getColumnIndex("picOne")));
        t.setPicTwo(cursor.getString(cursor.getColumnIndex("picTwo")));
        t.setPicThree(cursor.getString(cursor.getColumnIndex("picThree")));
        t.setStartReadTimes(cursor.getInt(cursor.getColumnIndex("startReadTimes")));
        t.setRealReadTimes(cursor.getInt(cursor.getColumnIndex("realReadTimes")));
        t.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));

        latestTopNewses.add(t);
    }


    /**
     * 3、加载指定条数的数据
     */
    private void loadData(Calendar c) {
        Logger.e(selection,"loadData------"+System.currentTimeMillis());
        requestNum++;
        final StringRequest request = new StringRequest(url, RequestMethod.POST);
        InfoPost ip = new InfoPost();
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long endTime = c.getTimeInMillis();
        String endDate = dft.format(c.getTime());
        long startTime;
        String startDate;
        final Calendar startC;
        if (requestNum == 1) {
            if (c.get(Calendar.WEEK_OF_MONTH) > 1) {
                c.roll(Calendar.WEEK_OF_MONTH, -1);
            } else if (c.get(Calendar.MONTH) > 0) {
                c.roll(Calendar.MONTH, -1);
                c.roll(Calendar.WEEK_OF_MONTH, -1);
            } else {
                c.roll(Calendar.YEAR, -1);
                c.roll(Calendar.MONTH, -1);
                c.roll(Calendar.WEEK_OF_MONTH, -1);
            }
        } else if (requestNum == 2) {
            if (c.get(Calendar.MONTH) > 0) {
                c.roll(Calendar.MONTH, -1);
            } else {
                c.roll(Calendar.YEAR, -1);
                c.roll(Calendar.MONTH, -1);
            }
        } else {
            if (c.get(Calendar.MONTH) > 2) {
                c.roll(Calendar.MONTH, -3);
            } else {
                c.roll(Calendar.YEAR, -1);
                c.roll(Calendar.MONTH, -3);
            }
        }
        startC = c;
        startTime = c.getTimeInMillis();
        startDate = dft.format(c.getTime());

        // Page 1 with a very large count asks for every item of the window in one response.
        ip.setCount(10000000);
        ip.setPage(1);
        ip.setStartDate(startDate);
        ip.setEndDate(endDate);
        Gson gson = new Gson();
        String json = gson.toJson(ip);
        request.setDefineRequestBodyForJson(json);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.e("lemoninfo", "请求资讯列表成功时，回调：" + response.get());
                if (response.responseCode() == 200) {
                    tv_reload.setVisibility(View.GONE);
                    JSONObject jo;
                    List<TopNews> topNewslist = null;
                    try {
                        jo = new JSONObject(response.get());
                        // This code pair means the window has no data and ends the chain; if
                        // nothing has been inserted yet and this is not a pull-up, cached rows are
                        // cycled instead.
                        if ("2000".equals(jo.optString("code")) && "901".equals(jo.optString("subCode"))) {

                            if (loadNum <= 1 && loadTime != 0l) {
                                //没有新数据且不是上拉加载，循环刷新数据库中的旧数据
                                infiniteRefresh();
                            } else {
                                //没有更多新数据，展示已有数据
                                showData();
                            }

                            return;
                        }
                        String dt = jo.optString("data");
                        topNewslist = JsonUtils.parseTopNews(dt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        xlvP.onRefreshComplete();
                        isRefreshing = false;
                        return;
                    }

                    // saveData advances loadNum; loadNum only exceeds totalLoadNum after
                    // totalLoadNum rows have been inserted, and until then the next, earlier
                    // window is requested.
                    saveData(topNewslist, startTime, endTime);

                    if (loadNum <= totalLoadNum) {
                        loadData(startC);
                    } else {
                        showData();
                    }
                } else {
                    // A non-200 answer or a failure shows the reload text and ends the refresh
                    // without touching the cache.
                    tv_reload.setVisibility(View.VISIBLE);
                    xlvP.onRefreshComplete();
                    isRefreshing = false;
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                tv_reload.setVisibility(View.VISIBLE);
                xlvP.onRefreshComplete();
                isRefreshing = false;
            }
        });
    }


    /**
     * 4、没有新数据时，循环刷新数据库中的旧数据
     */
    private void infiniteRefresh() {
        Logger.e(selection,"infiniteRefresh------"+System.currentTimeMillis());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (cursor != null) cursor.close();
        cursor = db.query("lemon_news", null, selection, null, null, null, "loadTime desc");
        Logger.e(selection, "infiniteRefresh------"+cursor.getCount());
        int cursorCount = cursor.getCount();
        if (cursorCount <= 10) {
            xlvP.onRefreshComplete();
            isRefreshing = false;
        } else {
            saveTopNews.clear();
            saveTopNews.addAll(topNewses);
            topNewses.clear();
            latestTopNewses.clear();
            cursor.moveToPosition(cursorCount - 11);
            while (cursor.moveToNext()) {
                TopNews t = updateDatafromDB();
                db.delete("lemon_news", "articleID=" + t.getArticleID(), null);
                db.insert("lemon_news", null, putValue(t, 2));
            }
            insertAd();
        }
    }


    /**
     * 读取当前游标位置的数据并使用新的loadTime，为删除旧数据插入新数据做准备
     */
    private TopNews updateDatafromDB() {
        TopNews t = new TopNews();
        t.setArticleID(cursor.getInt(cursor.getColumnIndex("articleID")));
        Logger.e("nmmloadTime", cursor.getString(cursor.getColumnIndex("loadTime")) + "----->" + loadTime);
        t.setLoadTime(loadTime);
        t.setDispType(cursor.getInt(cursor.getColumnIndex("dispType")));
        t.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        t.setEditDate(cursor.getString(cursor.getColumnIndex("editDate")));
        t.setPicOne(cursor.getString(cursor.getColumnIndex("picOne")));
        t.setPicTwo(cursor.getString(cursor.getColumnIndex("picTwo")));
        t.setPicThree(cursor.getString(cursor.getColumnIndex("picThree")));
        t.setStartReadTimes(cursor.getInt(cursor.getColumnIndex("startReadTimes")));
        t.setRealReadTimes(cursor.getInt(cursor.getColumnIndex("realReadTimes")));
        t.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
        List<TopNews.NewsListEntity> newsList = new ArrayList<>();
        TopNews.NewsListEntity entity;
        if (cursor.getInt(cursor.getColumnIndex("topNews")) == 1) {
            entity = new TopNews.NewsListEntity();
            entity.setTypeID(1010);
            newsList.add(entity);
        }
        if (cursor.getInt(cursor.getColumnIndex("accounting")) == 1) {
            entity = new TopNews.NewsListEntity();
            entity.setTypeID(1020);
            newsList.add(entity);
        }
        if (cursor.getInt(cursor.getColumnIndex("taxManage")) == 1) {
            entity = new TopNews.NewsListEntity();
            entity.setTypeID(1030);
            newsList.add(entity);
        }
        t.setNewsList(newsList);

        latestTopNewses.add(t);
        return t;
    }


    /**
     * 5、加载完成之后展示数据
     */
    private void showData() {
        Logger.e(selection,"showData------"+System.currentTimeMillis());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (cursor != null) cursor.close();
        cursor = db.query("lemon_news", null, selection, null, null, null, "loadTime desc");
        Logger.e(selection, "showData------"+cursor.getCount());
        int lastPosition;
        // loadTime 0 marks a pull-up. Rows inserted then store loadTime 0, so they sort after
        // everything already shown. Reading starts just past the shown rows, and loadNum - 1 is
        // the number inserted, after 10 - totalLoadNum unshown cached rows. Example: insertNum 0,
        // cursorPosition 20, totalLoadNum 10, 7 inserted (loadNum 8) gives lastPosition 27, so
        // positions 20..26 are read.
        if (loadTime == 0) {//上拉加载
            cursor.moveToPosition(insertNum + cursorPosition - 1);
            lastPosition = insertNum + cursorPosition + 10 - totalLoadNum + loadNum - 1;
        } else {//下拉刷新
            saveTopNews.clear();
            saveTopNews.addAll(topNewses);
            topNewses.clear();
            // A pull-down reads from position 0: the insertNum unshown cached rows followed by the
            // loadNum - 1 newly inserted ones, which sort first by their newer loadTime.
            lastPosition = insertNum + loadNum - 1;
        }
        latestTopNewses.clear();
        while (cursor.moveToNext() && cursor.getPosition() < lastPosition) {
            getDatefromDB();
        }
        insertAd();
    }


    /**
     * 6、保存数据到数据库
     */
    private void saveData(List<TopNews> list, long startTime, long endTime) {
        Logger.e("lemoninfo", "topNewslist=========" + list.size());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String select = selection + " and createDate>" + startTime + " and createDate<" + endTime;
        if (cursor != null) cursor.close();
        cursor = db.query("lemon_news", new String[]{"articleID"}, select, null, null, null, null);
        while (cursor.moveToNext()) {
            boolean isNeadDelete = true;
            int articleID = cursor.getInt(cursor.getColumnIndex("articleID"));
            int position = -1;
            for (int i = 0; i < topNewses.size(); i++) {
                if (articleID == topNewses.get(i).getArticleID()) {
                    position = i;
                    break;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                TopNews t = list.get(i);
                if (articleID == t.getArticleID()) {
                    isNeadDelete = false;
                    // Style 1 leaves articleID, loadTime and createDate untouched, so an updated
                    // row keeps its place in the order.
                    db.update("lemon_news", putValue(t, 1), "articleID=" + articleID, null);
                    if (position != -1) {
                        topNewses.set(position, t);
                    }
                    list.remove(i);
                    break;
                }
            }
            if (isNeadDelete) {
                db.delete("lemon_news", "articleID=" + articleID, null);
                if (position != -1) {
                    topNewses.remove(position);
                }
            }
        }

        for (TopNews t : list) {
            // insert returns the new row id, or -1 when the row was not added; only successful
            // inserts advance loadNum.
            int articleId = (int) db.insert("lemon_news", null, putValue(t, 0));
            if (articleId != -1) {
                // Example: totalLoadNum 10 and loadNum 10 before an insert: 10 >= 10 breaks with
                // loadNum 11, and the remaining items are not inserted.
                if (loadNum++ >= totalLoadNum) {
                    break;
                }
            }
        }
    }


    /**
     * style 0 is a new network item with createDate parsed from text, 1 an update of an existing
     * row, 2 a reinsert from the table with createDate kept as a long. Unknown type ids are
     * ignored; a null item gives null.
     */
    private ContentValues putValue(TopNews t, int style) {
        if (t == null) return null;
        ContentValues values = new ContentValues();
        if (style != 1) {//不是更新已有数据时
            values.put("articleID", t.getArticleID());
            values.put("loadTime", loadTime);
            if (style == 2) {//数据来自数据库
                values.put("createDate", t.getCreateTime());
            } else {
                values.put("createDate", timeStrtoLong(t.getCreateDate()));
            }
        }
        if (t.getNewsList() == null) {
            values.put(putNewsListKey, 1);
        } else {
            for (int i = 0; i < t.getNewsList().size(); i++) {
                int tid = t.getNewsList().get(i).getTypeID();
                switch (tid) {
                    case 1010: {
                        values.put("topNews", 1);
                    }
                    break;
                    case 1020: {
                        values.put("accounting", 1);
                    }
                    break;
                    case 1030: {
                        values.put("taxManage", 1);
                    }
                    break;
                }
            }
        }
        values.put("dispType", t.getDispType());
        values.put("title", t.getTitle());
        values.put("editDate", t.getEditDate());
        values.put("picOne", t.getPicOne());
        values.put("picTwo", t.getPicTwo());
        values.put("picThree", t.getPicThree());
        values.put("startReadTimes", t.getStartReadTimes());
        values.put("realReadTimes", t.getRealReadTimes());
        return values;
    }


    /**
     * 修改时期格式用于insert数据库的时候用
     */
    public long timeStrtoLong(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = 0;
        if (d != null) {
            l = d.getTime();
        }
        return l;
    }


    /**
     * 确定当前列表第一条数据在数据库中的位置
     */
    private int getInsertNum() {
        int n = 0;
        if (topNewses.size() > 0) {
            int id = topNewses.get(0).getArticleID();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (cursor != null) cursor.close();
            cursor = db.query("lemon_news", null, selection, null, null, null, "loadTime desc");
            while (cursor.moveToNext()) {
                if (id == cursor.getInt(cursor.getColumnIndex("articleID"))) {
                    n = cursor.getPosition();
                    break;
                }
            }
        }
        return n;
    }

    /**
     * 加载广告数据
     */
    private void insertAd() {
        Logger.e(selection,"insertAd------"+System.currentTimeMillis());
        showAdPosts.clear();
        if (latestTopNewses.size() >= 5) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c = db.query("lemon_ads", null, null, null, null, null, null);
            int adCount = c.getCount();
            c.close();
            if (adCount <= 0) {
                loadAds();
            } else {
                //存储广告信息完成后记录过期时间
                //超出存储时间，就清空广告数据，重新从网络获取数据
                if (shared.getLong("adschangetime", 0) < System.currentTimeMillis()) {
                    db.execSQL("delete from lemon_ads");
                    loadAds();
                } else {
                    returnAds();
                }
            }
        } else {
            refrshLv();
        }
    }


    /**
     * 按权重随机选取广告数据
     */
    private void returnAds() {
        Logger.e(selection,"returnAds------"+System.currentTimeMillis());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query("lemon_ads", null, "typeID=1001", null, null, null, null);
        int sumW = 0, w;

        if (c.getCount() != 0) {
            while (c.moveToNext()) {
                sumW += c.getInt(c.getColumnIndex("weight"));
            }
            Random random = new Random();
            int a = random.nextInt(sumW);
            int b = random.nextInt(sumW);
            c.moveToPosition(-1);

            TopNews t, t2;
            t = new TopNews();
            t2 = new TopNews();
            while (true) {
                //未选中两条广告时不插入广告
                if (!c.moveToNext()) {
                    c.close();
                    refrshLv();
                    return;
                }
                w = c.getInt(c.getColumnIndex("weight"));
                if (a >= 0) {
                    a -= w;
                    if (a < 0) {
                        t.setArticleID(c.getInt(c.getColumnIndex("adid")));
                        t.setLoadTime(-1);
                        t.setDispType(c.getInt(c.getColumnIndex("dispType")));
                        t.setTitle(c.getString(c.getColumnIndex("title")));
                        t.setEditDate(c.getString(c.getColumnIndex("modifyedDate")));
                        t.setPicOne(c.getString(c.getColumnIndex("picOne")));
                        t.setPicTwo(c.getString(c.getColumnIndex("picTwo")));
                        t.setPicThree(c.getString(c.getColumnIndex("picThree")));
                        t.setStartReadTimes(0);
                        t.setRealReadTimes(c.getInt(c.getColumnIndex("clickTimes")));
                        t.setLink(c.getString(c.getColumnIndex("link")));
                    }
                }

                if (b >= 0) {
                    b -= w;
                    if (b < 0) {
                        t2.setArticleID(c.getInt(c.getColumnIndex("adid")));
                        t2.setLoadTime(-1);
                        t2.setDispType(c.getInt(c.getColumnIndex("dispType")));
                        t2.setTitle(c.getString(c.getColumnIndex("title")));
                        t2.setEditDate(c.getString(c.getColumnIndex("modifyedDate")));
                        t2.setPicOne(c.getString(c.getColumnIndex("picOne")));
                        t2.setPicTwo(c.getString(c.getColumnIndex("picTwo")));
                        t2.setPicThree(c.getString(c.getColumnIndex("picThree")));
                        t2.setStartReadTimes(0);
                        t2.setRealReadTimes(c.getInt(c.getColumnIndex("clickTimes")));
                        t2.setLink(c.getString(c.getColumnIndex("link")));
                    }
                }

                if (a < 0 && b < 0) {
                    break;
                }
            }

            //插入一条广告数据
            List<TopNews> latestTopNewsesCopy = new ArrayList<>();
            latestTopNewsesCopy.addAll(latestTopNewses);
            latestTopNewses.clear();
            showAdPosts.clear();
            // The first ad follows the fifth item; the second is added at the end only for batches
            // of 10 or more. Example: 10 items become 5 items, ad, 5 items, ad.
            for (int i = 0; i < 5; i++) {
                latestTopNewses.add(latestTopNewsesCopy.get(i));
            }
            latestTopNewses.add(t);
            toShowAdList(t);
            for (int i = 5; i < latestTopNewsesCopy.size(); i++) {
                latestTopNewses.add(latestTopNewsesCopy.get(i));
            }
            if (latestTopNewsesCopy.size() >= 10) {
                latestTopNewses.add(t2);
                toShowAdList(t2);
            }
        }

        c.close();
        refrshLv();
    }


    /**
     * Pinned items come first, then topNewses. A first load or pull-down builds a new adapter; a
     * pull-up appends to topNewses and only notifies the existing adapter.
     */
    private void refrshLv() {
        Logger.e(selection,"refrshLv------"+System.currentTimeMillis());
        Logger.i("newsTop","newsTop2:"+newsTop.size());
        showTopNewses.clear();
        // On pull-down, showData, pullDown or infiniteRefresh cleared topNewses and saved the old
        // items, so the new batch lands above them here.
        topNewses.addAll(latestTopNewses);
        //初始化或下拉刷新的时候
        if (loadTime != 0l) {
            if (saveTopNews.size() > 0) {
                topNewses.addAll(saveTopNews);
            }

            if (newsTop.size() > 0) {
                showTopNewses.addAll(newsTop);
            }

            showTopNewses.addAll(topNewses);
            adapter = new NewsLvAdapter(getActivity(), showTopNewses);
            xlv.setAdapter(adapter);
        } else {
            if (newsTop.size() > 0) {
                showTopNewses.addAll(newsTop);
            }
            showTopNewses.addAll(topNewses);
            //上拉加载的时候
            adapter.notifyDataSetChanged();
        }
        // cursorPosition is the table offset at which the next pull-up continues. It grows by the
        // number of news items in the batch just shown.
        cursorPosition += latestTopNewses.size() - showAdPosts.size();
        xlvP.onRefreshComplete();
        if (isRefreshing) {
            isRefreshing = false;
            isFirstAutoRefresh = false;
        }
        // Runs once, after the first display, unless a user refresh already completed and cleared
        // the flag.
        if (isFirstAutoRefresh) {
            xlvP.setRefreshing(isFirstAutoRefresh);
            isFirstAutoRefresh = false;
        }
        Gson gson = new Gson();
        // Prefetches detail JSON for the batch, ads included, and for the pinned items; answers
        // with code 1000 fill map for the click handler.
        if (latestTopNewses != null && latestTopNewses.size() != 0) {
            List<NewsId> newsIds = new ArrayList<>();
            for (TopNews topNews : latestTopNewses) {
                NewsId newsId = new NewsId(topNews.getArticleID());
                newsIds.add(newsId);
            }
            for (int i = 0; i < newsTop.size(); i++) {
                NewsId newsId = new NewsId(newsTop.get(i).getArticleID());
                newsIds.add(newsId);
            }
            StringRequest request = new StringRequest(Config.NewsDataUrl, RequestMethod.POST);
            String json = gson.toJson(newsIds);
            Logger.e("guanggao", "onSucceed: " + json);
            request.setDefineRequestBodyForJson(json);
            CallServer.getInstance().request(3, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    try {
                        JSONObject jo = new JSONObject(response.get());
                        if (jo.optInt("code") == 1000) {
                            JSONArray array = jo.optJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                int id = array.getJSONObject(i).getJSONObject("newsDetail").getJSONObject("news").optInt("articleID");
                                Logger.e("guanggao", "onSucceed: " + id);
                                map.put(id, array.optString(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Posts the ads placed in this batch, each with count 1; if none were placed, the body is
        // an empty JSON array.
        if (showTopNewses != null && showTopNewses.size() != 0) {
            StringRequest request = new StringRequest(Config.NewsAdUrl, RequestMethod.POST);
            String json = gson.toJson(showAdPosts);
            Logger.d("guanggao", "request: " + json);
            request.setDefineRequestBodyForJson(json);
            CallServer.getInstance().request(4, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                }
            });
        }
    }


    /**
     * One entry per placed ad; refrshLv uses the list size to keep ads out of cursorPosition.
     */
    private void toShowAdList(TopNews t) {
        ShowAdPost showAdPost = new ShowAdPost();
        showAdPost.setAdID(t.getArticleID());
        showAdPost.setCount(1);
        showAdPosts.add(showAdPost);
    }


    /**
     * 从网络加载广告数据
     */
    private void loadAds() {
        Logger.e(selection,"loadAds------"+System.currentTimeMillis());
        final StringRequest request = new StringRequest(Config.NewsAdUrl);
        CallServer.getInstance().request(2, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                List<AdWeight> list = JsonUtils.parseAds(response.get());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                boolean isSave = true;
                for (AdWeight ad : list) {
                    int w = ad.getWeight();
                    Advertisement adv = ad.getAdvertisement();
                    ContentValues values = new ContentValues();
                    values.put("weight", w);

                    values.put("typeID", adv.getTypeID());
                    values.put("adid", adv.getAdid());
                    values.put("dispType", adv.getDispType());
                    values.put("title", adv.getTitle());
                    values.put("modifyedDate", adv.getModifyedDate());
                    values.put("picOne", adv.getPicOne());
                    values.put("picTwo", adv.getPicTwo());
                    values.put("picThree", adv.getPicThree());
                    values.put("clickTimes", adv.getClickTimes());
                    values.put("link", adv.getLink());

                    int rt = (int) db.insert("lemon_ads", null, values);
                    if (rt == -1) {
                        isSave = false;
                    }
                }
                if (isSave) {
                    SharedPreferences.Editor edit = shared.edit();
                    edit.putLong("adschangetime", System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                    edit.commit();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                returnAds();
            }
        });
    }
}
