/*
 * Shows one category's news list. The list mixes articles cached in a local SQLite database with
 * batches fetched from the server, and keeps pinned articles above the rest. A load first samples
 * the local cache and then asks the server for pinned items in appp. Next, pullDown either
 * re-samples cached rows or posts a sync request; the reply is both sampled for display by the
 * three-list randomNews and written back by saveData. refreshLv merges pinned items, the new batch
 * and earlier items into the adapter list and ends the refresh. The list fields, the shared
 * cursor, the isRefreshing and isPullDown flags, and shared preferences (next sync time, last sync
 * date, read marks, ad expiry) carry state between these steps.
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
import com.oblarel.NewCloudApp.beans.InfoNewsPost;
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
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news tab whose category comes from the "subKey" argument. Loading is lazy: it starts once per view,
 * only after the view exists and the page is visible to the user.
 */
public class InfoNewsFragment extends Fragment {
    private static final String TAG = "InfoNewsFragment";
    private RecyclerView rlw;
    private RelativeLayout rl_first_show;
    /**
     * Items of the current batch. After a pull-down, refreshLv appends the earlier items to it, so
     * a later load-more adds its picks after everything already listed.
     */
    private List<NewsDetail> newsDetails;
    private PullToRefreshRecyclerView refreshRlw;
    private InfoNewsAdapter2 infoNewsAdapter2;
    /**
     * Category id from the arguments. It is part of the request url, the selection on the
     * article-id table, the comma-list matching on the detail table and every per-category
     * preference key.
     */
    private int newsType;
    /**
     * isInit is set once a view exists, isVisible mirrors the last visibility hint, and isFirst is
     * cleared by init so the first load runs once per created view.
     */
    private boolean isInit = false;
    private boolean isVisible = false;
    private boolean isFirst = true;
    private View view = null;
    private boolean isFirstAutoRefresh = true;
    private TextView tv_reload;
    /**
     * Blocks overlapping loads. Pull-down and load-more set it; refreshLv, an error or
     * unsuccessful response in loadData, or a closed database in a callback clears it.
     */
    private boolean isRefreshing = false;
    /**
     * True for a refresh whose new items go on top (set when appp finishes), false for load-more
     * from the scroll listener. It decides whether old items are parked in saveNewsDetails and
     * whether refreshLv shows the count banner.
     */
    private boolean isPullDown = false;
    /**
     * Pinned items from the last successful appp response. refreshLv puts them first and passes
     * their count to the adapter.
     */
    private List<NewsDetail> newsTop;
    private TextView tv_fresh;
    private ObjectAnimator animatorupTvResh;
    private ObjectAnimator animatordownTvResh;
    /**
     * Index into showTopNewses of the item last opened; onActivityResult advances it to chain to
     * the next item.
     */
    private int currentPos = 0;
    private SharedPreferences shared;
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    /**
     * Shared cursor. getDatefromDB and getAdfromDB read its current row, so a caller must position
     * it on a row first; initData, getBaseData and insertOrUpdate each reassign it.
     */
    private Cursor cursor;
    /**
     * Selection "type=<category>" for the article-id table, where each row carries one category.
     */
    private String selection;
    /**
     * From the arguments; when true the first load goes to the network even though the cache
     * produced a batch.
     */
    private boolean mIsFirst;
    /**
     * IDs listed in the article-id table whose details are not cached, capped at 30 by getBaseData
     * and sent in the sync request.
     */
    private List<InfoNewsPost.IDsEntity> iDsList;
    /**
     * Pool of at most 100 cached (and, after a sync, server) articles that the random picks draw
     * from.
     */
    private List<NewsDetail> baseNewsDetails;
    /**
     * Ad impressions collected by toShowAdList and posted by refreshLv.
     */
    private List<ShowAdPost> showAdPosts;
    /**
     * Time of the current pullDown in milliseconds; saveData stores it plus ten minutes as the
     * next sync time.
     */
    private long loadTime;
    /**
     * Timestamp sent as startTime; saveData stores it so the next request sends it as the last
     * update time.
     */
    private String startTime;
    /**
     * IDs already placed in the list; getBaseData skips them so that repeated samples bring
     * different articles.
     */
    private List<Integer> showIds;
    /**
     * The list handed to the adapter, pinned items first; click positions and currentPos index
     * into it.
     */
    private List<NewsDetail> showTopNewses;
    private ObjectAnimator animatordownRlw;
    private ObjectAnimator animatorupRlw;
    private String url;
    private ProgressDialog waitingDialog;
    /**
     * During a pull-down it holds the previous list so refreshLv can append it after the new
     * batch.
     */
    private List<NewsDetail> saveNewsDetails;
    private List<NewsDetail> latestTopNewses;
    /**
     * Message code that slides the banner and list back up two seconds after a refresh.
     */
    private final int ReFreshed = 1;
    /**
     * A Handler built without a looper binds to the thread that creates the fragment. A new
     * pull-down removes any pending message, so a slide-up from the last refresh does not fire
     * during the new one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ReFreshed:
                    animatorupTvResh.start();
                    animatorupRlw.start();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Arguments set here are read back in onAttach; the boolean becomes mIsFirst.
     */
    public static InfoNewsFragment getInstance(int subkey, boolean isFirst) {
        InfoNewsFragment fragment = new InfoNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subKey", subkey);
        bundle.putBoolean("isFirst", isFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Everything derived from the arguments is set before onCreateView. Without arguments
        // newsType stays 0 and url and selection stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            newsType = bundle.getInt("subKey");
            mIsFirst = bundle.getBoolean("isFirst");
            // The same url serves as the GET for pinned items in appp and the POST target of the
            // sync request in loadData.
            url = Config.InfoNewsUrl + newsType;
            selection = "type=" + newsType;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info_news, container, false);
        rl_first_show = (RelativeLayout) view.findViewById(R.id.rl_first_show);
        tv_reload = (TextView) view.findViewById(R.id.tv_vpinfo_reload);
        tv_fresh = (TextView) view.findViewById(R.id.tv_fresh);

        refreshRlw = ((PullToRefreshRecyclerView) view.findViewById(R.id.refresh_rlw));
        rlw = refreshRlw.getRefreshableView();
        infoNewsAdapter2 = new InfoNewsAdapter2(getActivity());
        // BOTH enables the footer as well as the header. Pulling up only closes the footer;
        // loading more is done by the scroll listener in initListener.
        refreshRlw.setMode(PullToRefreshBase.Mode.BOTH);
//        设置头和尾
        refreshRlw.setHeaderLayout(new LemonHeaderLayout(getContext()));
        refreshRlw.setFooterLayout(new LemonHeaderLayout(getContext()));
//        设置其他属性
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rlw.setLayoutManager(mLayoutManager);
        rlw.setAdapter(infoNewsAdapter2);


        // The database must be opened, the animators built and the listeners set before init can
        // run, because init queries db and its refresh drives the listeners and animators.
        getData();
        initAnimator();
        initListener();

        // Both flags are reset on every view creation, so a recreated view loads again. If the
        // page is already visible it loads now; otherwise setUserVisibleHint starts it later.
        isInit = true;
        isFirst = true;
        if (isVisible) {
            init(view);
        }
        return view;
    }


    /**
     * 获取历史记录SharedPreferences
     */
    private void getData() {
        // The preferences file holds per-category sync times and dates, read marks and the ad
        // expiry. The database handle here serves every query in the class; onDestroyView closes
        // it, and the request callbacks check isOpen to stop after that.
        shared = getActivity().getSharedPreferences("lemonnews", Context.MODE_PRIVATE);
        dbHelper = new DBHelper(getActivity());
        db = dbHelper.getWritableDatabase();

    }

    /**
     * 加载文件默认动画效果
     */
    private void initAnimator() {
        // The "up" animators move a view from the translation it has now to 38 dp higher over 250
        // ms. The "down" ones return it from 38 dp higher to that starting translation in 5 ms,
        // which is close to a jump. The starting translation is captured once, when the animator
        // is built.
        animatorupTvResh = ObjectAnimator.ofFloat(tv_fresh, "translationY", tv_fresh.getTranslationY(), -DisplayUtil.dip2px(getActivity(), 38));
        animatorupTvResh.setDuration(250);
        animatordownTvResh = ObjectAnimator.ofFloat(tv_fresh, "translationY", -DisplayUtil.dip2px(getActivity(), 38), tv_fresh.getTranslationY());
        animatordownTvResh.setDuration(5);

        animatorupRlw = ObjectAnimator.ofFloat(refreshRlw, "translationY", refreshRlw.getTranslationY(), -DisplayUtil.dip2px(getActivity(), 38));
        animatorupRlw.setDuration(250);
        animatordownRlw = ObjectAnimator.ofFloat(refreshRlw, "translationY", -DisplayUtil.dip2px(getActivity(), 38), refreshRlw.getTranslationY());
        animatordownRlw.setDuration(5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing here is what the isOpen checks in the appp and loadData callbacks detect, so
        // responses that arrive after the view is gone do nothing with the database.
        db.close();
    }

    /**
     * 视图已创建且页面对用户可见时才初始化，只执行一次
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is recorded even before a view exists, so onCreateView can start the load
        // itself when the page is already showing.
        isVisible = isVisibleToUser;
        if (isInit && isFirst && isVisible) {
            isInit = true;
            init(view);
        }
    }

    /**
     * 初始化列表集合并加载数据
     */
    private void init(View view) {
        // isFirst is cleared first so that later visibility changes do not reload. All lists are
        // recreated, dropping any earlier state.
        isFirst = false;
        newsDetails = new ArrayList<>();
        latestTopNewses = new ArrayList<>();
        saveNewsDetails = new ArrayList<>();
        newsTop = new ArrayList<>();
        showTopNewses = new ArrayList<>();
        showAdPosts = new ArrayList<>();
        iDsList = new ArrayList<>();
        showIds = new ArrayList<>();
        baseNewsDetails = new ArrayList<>();
        initData();
    }

    /**
     * 先获取本地的数据
     */
    private void initData() {
//        获取本地对应分类的新闻
        cursor = db.query("lemon_newsdetail", null, "(',' || type || ',') like ?", new String[]{"%," + newsType + ",%"}, null, null, "editDate desc");
        // The stored type column is a comma-terminated list, and wrapping it in commas makes the
        // LIKE match whole ids only. For example, "2,5," becomes ",2,5,," and matches "%,5,%",
        // while a row "15," for category 5 becomes ",15,," and does not match.
        if (cursor.getCount() >= 1) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // Rows are copied into the pool newest first. A row whose conversion throws is
                // skipped without notice; if moving to a position fails, the query is run again.
                if (cursor.moveToPosition(i)) {
                    try {
                        baseNewsDetails.add(getDatefromDB());
                    } catch (Exception e) {
                    }
                    // Stops once the pool holds 100 articles, the same cap getBaseData uses.
                    if (baseNewsDetails.size() > 99) {
                        break;
                    }

                } else {
                    cursor = db.query("lemon_newsdetail", null, "(',' || type || ',') like ?", new String[]{"%," + newsType + ",%"}, null, null, "editDate desc");
                }
                Logger.i(TAG, "cursorcount" + i + ":" + cursor.getPosition());
            }

//            抽取本地新闻
            randomNews();
            // At this point randomNews has already pushed a sample of the cache to the adapter
            // through refreshLv.
            cursor.close();

//            再请求网络数据插入到头部
            Logger.i(TAG, "mIsFirst:" + mIsFirst);
            // With nothing sampled, or on the first tab, the loading overlay is shown and pinned
            // items are fetched directly. Otherwise newsDetails and showIds are emptied, so the
            // next pull-down treats the cached batch as not shown, and the list is put into its
            // refreshing state. The adapter keeps the batch because refreshLv copied it into
            // showTopNewses.
            if (newsDetails.size() == 0 || mIsFirst) {
                rl_first_show.setVisibility(View.VISIBLE);
                appp();
            } else {
                newsDetails.clear();
                showIds.clear();
                refreshRlw.setRefreshing(true);
            }
        } else {
            cursor.close();
            // An empty cache for this category goes straight to the network.
            rl_first_show.setVisibility(View.VISIBLE);
            appp();
            return;
        }

    }

    /**
     * 从本地数据库抽取前十条数据
     */
    private void randomNews() {
//        随机抽取前十条信息
        if (isPullDown) {
            // On a pull-down, the current items are parked so refreshLv can append them under the
            // new batch.
            saveNewsDetails.clear();
            saveNewsDetails.addAll(newsDetails);
            newsDetails.clear();
        }

        // A pool of at most 10 is shown in full; sampling starts at 11 articles.
        if (baseNewsDetails.size() < 11) {
            newsDetails.addAll(baseNewsDetails);
        } else {
            // Rejection sampling: an index that was already drawn is drawn again, so exactly 10
            // distinct articles are picked. With a pool of 12, each pick rejects at most the
            // indexes already used.
            int[] result = new int[10];
            for (int count = 0; count < 10; count++) {
                int num = (int) (Math.random() * (baseNewsDetails.size()));
                // 判断num是否在result中已经存在
                boolean flag = true;
                for (int j = 0; j < count; j++) {
                    if (num == result[j]) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    // 存入不重复的随机数到数组，并赋给新闻
                    result[count] = num;

                    newsDetails.add(baseNewsDetails.get(num));
                    showIds.add(baseNewsDetails.get(num).getArticleID());
                } else {
                    // 若已经存在，则count--,继续随机下一个数
                    count--;
                }
            }
        }
        refreshLv();
    }


    /**
     * 置顶新闻的显示
     */
    private void appp() {
        // Plain GET on the category url. Only a 200 with code 1000 replaces newsTop; any other
        // outcome keeps the previous pinned list.
        StringRequest request = new StringRequest(url);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (response.responseCode() == 200) {
                    tv_reload.setVisibility(View.GONE);
                    try {
                        JSONObject responseJo = new JSONObject(response.get());
                        int code = responseJo.optInt("code");
                        if (code == 1000) {
                            List<NewsDetail> newsTop0 = new ArrayList<>();
                            newsTop0.addAll(newsTop);

                            newsTop = JsonUtils.parseTopNews(responseJo.getJSONArray("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // onFinish runs after both success and failure, so the sync goes ahead even when
                // pinned items could not be fetched; a closed database means the view is gone.
                if (!db.isOpen()) {
                    isRefreshing = false;
                    return;
                }
                // Marks this as a top refresh, so the batch pullDown produces goes above the
                // earlier items.
                isPullDown = true;
                pullDown();
            }
        });
    }

    /**
     * Removes the pinned marks stored for the given list and writes marks for the current newsTop,
     * keyed by category, "topflag" and article id.
     */
    private void newstopToSp(List<NewsDetail> list) {
        SharedPreferences.Editor edit = shared.edit();
        // 清除之前置顶的标志
        for (int i = list.size() - 1; i >= 0; i--) {
            edit.remove(newsType + "topflag" + list.get(i).getArticleID());
        }
        // 设置新的置顶标志
        for (int i = 0; i < newsTop.size(); i++) {
            edit.putBoolean(newsType + "topflag" + newsTop.get(i).getArticleID(), true);
        }
        edit.commit();
    }

    /**
     * 普通item点击事件,刷新监听
     */
    private void initListener() {
        refreshRlw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                Logger.i(TAG, "onPullDownToRefresh");
//                只刷新一次
                if (!isRefreshing) {
                    // 正在刷新中
                    isRefreshing = true;
                    // Drops a slide-up still pending from the previous refresh before a new one
                    // starts.
                    mHandler.removeMessages(ReFreshed);
                    //进行下拉刷新的操作
                    //从头请求最新的置顶新闻
                    appp();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up does no loading itself; it only closes the footer.
                Logger.i(TAG, "onPullUpToRefresh");
                //表示刷新完成
                refreshView.onRefreshComplete();
            }
        });
        //==================  原生版文章按条展示 ================
        infoNewsAdapter2.setOnItemClickListener(new InfoNewsAdapter2.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Positions count across showTopNewses, pinned items included, and openDetail
                // reads showTopNewses at currentPos.
                if (showTopNewses.size() >= pos) {
                    currentPos = pos;
                    openDetail(0);
                }

            }
        });

        // Loads more when scrolling stops with the adapter's last item visible and the list has at
        // least one child.
        rlw.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1 &&
                        visibleItemCount > 0) {
//                    滑到底部时加载更多
                    if (!isRefreshing) {
                        isRefreshing = true;
                        // isPullDown false makes the next batch append below the current items and
                        // skips the banner.
                        isPullDown = false;
                        pullDown();
                    }
                }
            }
        });
    }

    private void openDetail(int animType) {
        // Ads are built by getAdfromDB with type -1; articles carry the category type.
        boolean isAds = showTopNewses.get(currentPos).getType() == -1;
        int articleId = showTopNewses.get(currentPos).getArticleID();
        boolean haveRead = shared.getBoolean("newsread" + articleId, false);
        Log.e(TAG, "onItemClick: " + articleId);
        if (isAds) {
            // PUT with the ad id as a query parameter; the response is only logged.
            StringRequest request = new StringRequest(Config.NewsAdUrl + "?adID=" + articleId, RequestMethod.PUT);
            CallServer.getInstance().request(4, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Log.d("guanggao", "onSucceed: " + response.get());
                }
            });

            // An ad opens its stored link with title style 1 and no result request.
            Intent intent2 = new Intent(getActivity(), DetailActivity.class);
            intent2.putExtra("url", showTopNewses.get(currentPos).getLink());
            intent2.putExtra("titleHistory", showTopNewses.get(currentPos).getNews().getTitle());
            intent2.putExtra("atr_id", showTopNewses.get(currentPos).getNews().getArticleID());
            intent2.putExtra("titlestyle", 1);
            intent2.putExtra("title", showTopNewses.get(currentPos).getNews().getTitle());
            startActivity(intent2);
        } else {
            // An article opens its detail url. Request code 1 lets onActivityResult chain to the
            // next item when the detail page returns result 1.
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("url", Config.NewsDetailUrl + articleId);
            intent.putExtra("titlestyle", 2);
            intent.putExtra("titleHistory", showTopNewses.get(currentPos).getNews().getTitle());
            intent.putExtra("atr_id", showTopNewses.get(currentPos).getNews().getArticleID());
            intent.putExtra("title", "");
            intent.putExtra("newsData", showTopNewses.get(currentPos).getArticleID());
            intent.putExtra("fromNewsList", 1);
            startActivityForResult(intent, 1);
            Log.e("cacheweb1", "click:" + System.currentTimeMillis());
        }
        // animType 1 is passed only when chaining from onActivityResult, giving the fade
        // transition.
        if (animType == 1) {
            getActivity().overridePendingTransition(R.anim.alpha_tran_out, R.anim.alpha);
        }
        // The read mark is written once per article, and only that row is redrawn.
        if (!haveRead) {
            /**
             * 保存已经阅读的信息
             */
            shared.edit().putBoolean("newsread" + articleId, true).commit();
            infoNewsAdapter2.notifyItemChanged(currentPos);
        }
    }

    /**
     * 先请求是否有数据更新
     */
    private void pullDown() {
        // The stored value is the next allowed sync time, not the last sync time. For example, a
        // sync at 12:00 stores 12:10: a pull at 12:05 takes the cache path, and one at 12:11
        // syncs. A missing key reads as 0, so the first pull syncs.
        Calendar calendar = Calendar.getInstance();
        loadTime = calendar.getTimeInMillis();
        long lasttime = shared.getLong("newsLastUpdateTime" + newsType, 0);
        //每次进来先看一下数据库里的内容中的时间（在时间段内则显示，超过则请求）
        if (lasttime < loadTime) {
            //开始请求
            findDataId(calendar);
        } else {
            shortTimeShowData(calendar);
        }
    }

    /**
     * 上次更新的时间已经超过十分钟
     *
     * @param calendar
     */
    private void findDataId(final Calendar calendar) {
        //每次进来先看一下数据库里的内容中的时间（在时间段内则显示，超过则请求）
        Cursor c = db.query("lemon_articleid", null, selection, null, null, null, "editDate desc");
        // With no id rows for the category, the sync request goes out at once.
        if (c.getCount() < 1) {
            c.close();
            loadData(calendar, 30);
        } else {
//            把之前抽取到的新闻放在另一个集合里，保证新闻的差异性
            iDsList.clear();
            // Fills the pool with unseen cached articles and collects ids lacking details; a sync
            // of 30 follows in either case.
            getBaseData(c);
            loadData(calendar, 30);
            c.close();
        }

    }


    /**
     * 上次更新的时间未超过十分钟
     *
     * @param calendar
     */
    private void shortTimeShowData(Calendar calendar) {
        //如果上次下拉刷新的角标未超过指定时间，则取得文章列表
        //取本地数据可以随机取列数据
        Log.e(selection, "showData------" + System.currentTimeMillis());
        // Inside the ten-minute window the id table is still the source, but the network is used
        // whenever the cache cannot supply a full unseen pool.
        Cursor c = db.query("lemon_articleid", null, selection, null, null, null, "editDate desc");
        if (c.getCount() < 1) {
            c.close();
            loadData(calendar, 30);
        } else {
            List<NewsDetail> list = new ArrayList<>();
            iDsList.clear();
            boolean b = getBaseData(c);
            c.close();
            // getBaseData returns true only when 100 unseen ids were found with all details
            // cached; then a local sample is shown without any request.
            if (b) {
                randomNews();
            } else {
                loadData(calendar, 30);
            }
        }

    }


    /**
     * Scans the category's id rows newest first and rebuilds baseNewsDetails from the details
     * table, skipping ids in showIds. Ids without cached details go into iDsList instead.
     */
    private boolean getBaseData(Cursor c) {
        baseNewsDetails.clear();
        int newsDetailCount = 0;
        String a = "";
        // Only unseen ids count toward the 100, so already shown rows do not use up the limit.
        while (c.moveToNext() && newsDetailCount < 100) {
            int articleID = c.getInt(c.getColumnIndex("articleID"));
//            判断是否与之前抽取的新闻数据重复
            boolean flag = true;
            // A match clears the flag, and the article is skipped whether or not its details are
            // cached.
            for (int i = 0; i < showIds.size(); i++) {
                if (showIds.get(i) == articleID) {
                    flag = false;
                }
            }
            if (flag) {
                // The result goes into the shared cursor field because getDatefromDB reads from
                // it.
                cursor = db.query("lemon_newsdetail", null, "articleID=" + articleID, null, null, null, "editDate desc");
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    Logger.e("crash", articleID + "");
                    if (!cursor.isAfterLast()) {
                        try {
                            baseNewsDetails.add(getDatefromDB());
                            a += ", " + cursor.getInt(cursor.getColumnIndex("articleID"));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Missing ids beyond 30 are dropped from this request but still counted.
                    if (iDsList.size() < 30) {
                        InfoNewsPost.IDsEntity iDsEntity = new InfoNewsPost.IDsEntity(articleID);
                        iDsList.add(iDsEntity);
                    }
                }
                cursor.close();
                newsDetailCount++;
            }
        }
        Logger.e("shuaxinbba", a);
        // For example, 80 unseen ids, or 100 with one missing detail, give false and lead to a
        // sync; only 100 unseen ids with every detail cached give true.
        if (iDsList.size() > 0 || newsDetailCount < 100) {
            return false;
        }
        return true;
    }

    /**
     * Builds an article from the current row of the cursor field. The type is set to the category
     * being shown rather than the stored list, and the pinned flag is always 0, since pinned items
     * come only from newsTop.
     */
    private NewsDetail getDatefromDB() {
        NewsDetail newsDetail = new NewsDetail();
        newsDetail.setArticleID(cursor.getInt(cursor.getColumnIndex("articleID")));
        newsDetail.setType(newsType);
        Log.e("nmmmarticleId", "===" + cursor.getInt(cursor.getColumnIndex("articleID")));
        NewsDetail.NewsEntity newsEntity = new NewsDetail.NewsEntity();
        newsEntity.setArticleID(cursor.getInt(cursor.getColumnIndex("articleID")));
        newsEntity.setDispType(cursor.getInt(cursor.getColumnIndex("dispType")));
        newsEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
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
     * 获取下载数据的文章id
     *
     * @param calendar
     */
    private void loadData(final Calendar calendar, int loadNum) {
        // Builds the sync body: last update date, current start time, ids lacking details and the
        // number of articles wanted, posted as JSON to the category url.
        StringRequest request = new StringRequest(url, RequestMethod.POST);
        InfoNewsPost ldNewsPost = new InfoNewsPost();
        //请求时间格式为“yyyy-MM-dd'T'HH:mm:ss”
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        startTime = dft.format(calendar.getTime());
        // The first sync for a category sends null here because no date has been stored yet.
        ldNewsPost.setLastUpdateTime(shared.getString("newsLastUpdateDate" + newsType, null));
        ldNewsPost.setStartTime(startTime);
        ldNewsPost.setIDs(iDsList);
        ldNewsPost.setNewsCount(loadNum);
        Gson gson = new Gson();
        String json = gson.toJson(ldNewsPost);
        Log.e(TAG, "onSucceed: url------" + url);
        Log.e(TAG, "onSucceed: json------" + json);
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
                // The view was destroyed while the request ran, so nothing is parsed or written.
                if (!db.isOpen()) {
                    isRefreshing = false;
                    return;
                }

                if (response.responseCode() == 200) {
                    Log.i(TAG, "请求资讯列表成功时，回调：" + response.get());

                    List<NewsId> newsIDList = new ArrayList<>();
                    List<InfoNews> newsDetailList = new ArrayList<>();
                    List<InfoNews> editedNewsList = new ArrayList<>();
                    List<Integer> deleteIdList = new ArrayList<>();
                    tv_reload.setVisibility(View.GONE);
                    JSONObject responseJo = null;
                    try {
                        responseJo = new JSONObject(response.get());
                        int code = responseJo.optInt("code");

                        // Items are dispatched by itemType: 1010 carries article ids, 1020 full
                        // articles, and 1030 both edited articles and deleted ids. A later item of
                        // the same type replaces an earlier result.
                        if (code == 1000) {
                            JSONArray itemType = responseJo.getJSONObject("data").getJSONArray("items");
                            for (int i = 0; i < itemType.length(); i++) {
                                JSONObject infod = itemType.getJSONObject(i);
                                int type = infod.optInt("itemType");
                                switch (type) {
                                    case 1010:
                                        newsIDList = JsonUtils.parseNewsId(infod);
                                        break;
                                    case 1020:
                                        newsDetailList = JsonUtils.parseNewsBody(infod);
                                        break;
                                    case 1030:
                                        editedNewsList = JsonUtils.parseEditNewsBody(infod);
                                        deleteIdList = JsonUtils.parseDeleteNews(infod);
                                        break;
                                }
                            }
                        } else {
                            // A reply with another code ends the refresh without touching the list
                            // or the database.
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

                    Logger.e(TAG, "" + (baseNewsDetails.size() + newsDetailList.size()));
//                    刷新列表
                    randomNews(newsDetailList, editedNewsList, deleteIdList);
//                    获取本地数据库数据的对比
                    Log.e(TAG, "saveData" + System.currentTimeMillis());
                    // The sample is taken before saving: the pool still holds only pre-sync cached
                    // rows, and the new articles are addressed by indexes past its end. saveData
                    // then writes deletions, ids and articles in one transaction.
                    saveData(newsIDList, newsDetailList, editedNewsList, deleteIdList);

                } else {
                    refreshRlw.onRefreshComplete();
                    isRefreshing = false;
                    rl_first_show.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Shows the reload hint, which a later successful response hides again.
                tv_reload.setVisibility(View.VISIBLE);
                refreshRlw.onRefreshComplete();
                isRefreshing = false;
                rl_first_show.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Samples up to 10 articles from the pool plus the new articles. Before sampling, it drops
     * deleted articles, and edited ones that left this category, from the items already listed.
     */
    private void randomNews(List<InfoNews> newsDetailList, List<InfoNews> editedNewsList, List<Integer> deleteIdList) {
//        newsDetails当前页面显示数据
//        deleteIdList删除数据的ID
        int maxCount = baseNewsDetails.size() + newsDetailList.size();
        // With nothing to sample: if no ids are recorded, the list is only refreshed, and on a
        // pull-down the earlier items are parked and then appended again. Otherwise showIds is
        // cleared and pullDown runs again, so articles shown before become eligible.
        if (baseNewsDetails.size() + newsDetailList.size() == 0) {
            if (showIds.size() == 0) {
                if (isPullDown) {
                    saveNewsDetails.clear();
                    saveNewsDetails.addAll(newsDetails);
                    newsDetails.clear();
                }
                refreshLv();
            } else {
                showIds.clear();
                pullDown();
            }
        } else {
            // Walking backwards means removing an item does not shift the indexes still to be
            // visited.
            for (int i = newsDetails.size() - 1; i >= 0; i--) {
//            保证数据的准确，如果有被删除的数据就将其删除
                boolean removed = false;
                for (int k = 0; k < deleteIdList.size(); k++) {
                    if (newsDetails.get(i).getArticleID() == deleteIdList.get(k)) {
                        newsDetails.remove(i);
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    continue;
                }
//                如果有被修改的文章则将类型编辑后判空
                for (int j = 0; j < editedNewsList.size(); j++) {
                    NewsDetail news = editedNewsList.get(j).getNewsDetail();

                    // An edited article stays only if its new type list still contains this
                    // category. For example, type ids 2 and 7 give "2,7,", wrapped as ",2,7,",
                    // which contains ",7," but not ",3,".
                    if (newsDetails.get(i).getArticleID() == news.getArticleID()) {
                        String str = "";
                        for (int k = 0; k < news.getNews().getNewsList().size(); k++) {
                            str += news.getNews().getNewsList().get(k).getTypeID() + ",";
                        }
                        if (!("," + str).contains("," + newsType + ",")) {
                            newsDetails.remove(i);
                            break;
                        }
                    }
                }
            }
//            将之前的数据保存，这样操作可以防止无序添加，影响加载
            if (isPullDown) {
                // On a pull-down, the filtered current items are parked for refreshLv to append.
                saveNewsDetails.clear();
                saveNewsDetails.addAll(newsDetails);
                newsDetails.clear();

            }
            // Deleted pool articles cannot be picked, so each one lowers the number of picks still
            // possible.
            for (int i = 0; i < baseNewsDetails.size(); i++) {
                if (deleteIdList.contains(baseNewsDetails.get(i).getArticleID())) {
                    maxCount--;
                }
            }
            // The number of picks is capped at 10; below that it equals the count of selectable
            // articles.
            if (maxCount < 10) {
            } else {
                maxCount = 10;
            }
            int[] result = new int[10];
            // count only advances on an accepted index, so the loop runs until maxCount distinct,
            // non-deleted indexes are drawn. For example, with a pool of 4 with one deleted and 3
            // new articles, maxCount is 6, and every one of the 6 valid indexes out of 0..6 ends
            // up chosen.
            for (int count = 0; count < maxCount; ) {
                int num = (int) (Math.random() * (baseNewsDetails.size() + newsDetailList.size()));
                // 判断num是否在result中已经存在
                boolean flag = true;
                for (int j = 0; j < count; j++) {
                    if (num == result[j]) {
                        flag = false;
                        break;
                    }
                }
                //已被删除的数据不取
                if (flag && num < baseNewsDetails.size()) {
                    // Pool indexes whose article was deleted by this sync are rejected and drawn
                    // again.
                    for (int i = 0; i < deleteIdList.size(); i++) {
                        if (deleteIdList.get(i) == baseNewsDetails.get(num).getArticleID()) {
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag) {
                    // 存入不重复的随机数到数组，并赋给新闻
                    result[count] = num;
                    NewsDetail newsDetail;
                    // Index mapping: below the pool size it is a cached article, replaced by its
                    // edited version when one arrived; otherwise it is new article num minus the
                    // pool size. With a pool of 4, index 5 is the second new article.
                    if (num < baseNewsDetails.size()) {
                        newsDetail = baseNewsDetails.get(num);
                        for (int i = 0; i < editedNewsList.size(); i++) {
                            if (editedNewsList.get(i).getNewsDetail().getArticleID() == baseNewsDetails.get(num).getArticleID()) {
                                newsDetail = editedNewsList.get(i).getNewsDetail();
                            }
                        }
                    } else {
                        if (newsDetailList.size() > 0) {
                            newsDetail = newsDetailList.get(num - baseNewsDetails.size()).getNewsDetail();
                        } else {
                            newsDetail = null;
                        }
                    }
                    newsDetails.add(newsDetail);
                    showIds.add(newsDetail.getArticleID());
                    count++;
                }
            }
            Logger.e("shuaxinbba2", showIds.toString());
            refreshLv();
        }
    }

    /**
     * 每次页面收到刷新信息
     *
     * @param IDlist
     * @param newsDetailList
     * @param editedNewsList
     * @param deleteIdList
     */
    private void saveData(final List<NewsId> IDlist, final List<InfoNews> newsDetailList, final List<InfoNews> editedNewsList, final List<Integer> deleteIdList) {
        // Deletions, id rows and article rows are written in one transaction, ended after the
        // preferences are committed.
        db.beginTransaction();
//        删除本地数据
        for (int i = 0; i < deleteIdList.size(); i++) {
            // A deleted id is removed from both tables for every category.
            db.delete("lemon_articleid", "articleID=" + deleteIdList.get(i), null);
            db.delete("lemon_newsdetail", "articleID=?", new String[]{"" + deleteIdList.get(i)});
        }
//        向数据库中添加新bean
        for (int i = 0; i < IDlist.size(); i++) {
            NewsId newsId = IDlist.get(i);
            // Each id from the sync gets a row for this category, or a fresh editDate if it
            // already has one.
            insertOrUpdate(db, newsId);
        }
        for (int i = 0; i < newsDetailList.size(); i++) {
            NewsDetail newsDetail = newsDetailList.get(i).getNewsDetail();
            // Insert (style 0, with articleID) when the article is not cached, otherwise update
            // (style 1, which also syncs the id table).
            Cursor c = db.query("lemon_newsdetail", null, "articleID=" + newsDetail.getArticleID(), null, null, null, "editDate desc");
            if (c.getCount() < 1) {
                long b = db.insert("lemon_newsdetail", null, putNewsDetailValue(newsDetail, 0));
                Logger.e("savesave", "" + b);
            } else {
                db.update("lemon_newsdetail", putNewsDetailValue(newsDetail, 1), "articleID=" + newsDetail.getArticleID(), null);
            }
            c.close();
        }
        for (int i = 0; i < editedNewsList.size(); i++) {
            NewsDetail newsDetail = editedNewsList.get(i).getNewsDetail();
            db.update("lemon_newsdetail", putNewsDetailValue(newsDetail, 1), "articleID=" + newsDetail.getArticleID(), null);
        }

//                            有新数据进来，更新时间表的上次刷新时间
        SharedPreferences.Editor edit = shared.edit();
        // 600000 ms is ten minutes. A sync at 12:00 allows the next one after 12:10, and startTime
        // is sent as the last update date next time.
        edit.putLong("newsLastUpdateTime" + newsType, loadTime + 600000);
        edit.putString("newsLastUpdateDate" + newsType, startTime);
        edit.commit();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 向数据库插入或更新一条NewsId数据
     *
     * @param db
     * @param newsId
     */
    private void insertOrUpdate(SQLiteDatabase db, NewsId newsId) {
        // Looks for an id row in this category. The update below matches on articleID alone, so it
        // sets editDate on that id's rows in every category.
        cursor = db.query("lemon_articleid", null, "articleID=" + newsId.getArticleID() + " and " + selection, null, null, null, null);
        if (cursor.getCount() != 0) {
            ContentValues value = new ContentValues();
            value.put("editDate", timeStrtoLong(newsId.getEditDate()));
            // editDate is stored as epoch milliseconds from timeStrtoLong, and the id queries sort
            // on it.
            db.update("lemon_articleid", value, "articleID=" + newsId.getArticleID(), null);
        } else {
            //            将newId插入到数据库
            int success = (int) db.insert("lemon_articleid", null, putNewsIdValue(newsId));
        }
        cursor.close();
    }

    /**
     * A null id gives null values; otherwise it gives a row for this category with showTime 0.
     */
    private ContentValues putNewsIdValue(NewsId newsId) {
        ContentValues value;
        if (newsId == null) {
            value = null;
        } else {
            value = new ContentValues();
            value.put("articleID", newsId.getArticleID());
            value.put("editDate", timeStrtoLong(newsId.getEditDate()));
            value.put("type", newsType);
            value.put("showTime", 0);
        }
        return value;
    }

    /**
     * 将新闻列表插入数据库，包括插入新闻id表
     *
     * @param newsDetail
     * @return
     */
    private ContentValues putNewsDetailValue(NewsDetail newsDetail, int style) {
        //types以“，”分割的0个或者多个数字字符串
        ContentValues value;
        // A null article gives null; the caller passes the result straight to insert or update.
        if (newsDetail == null) {
            value = null;
        } else {
            value = new ContentValues();
            int articleid = newsDetail.getArticleID();
            // Updates match on articleID in their where clause, so only inserts put the id in the
            // values.
            if (style != 1) {
                value.put("articleID", articleid);
            }
            NewsDetail.NewsEntity newsEntity = newsDetail.getNews();
            List<NewsDetail.NewsEntity.NewsListEntity> typelist = newsEntity.getNewsList();
            // Without a type list the row is stored under this category alone, which the
            // comma-wrapped match in initData still finds.
            if (typelist == null) {
                value.put("type", newsType + "");//type指出该条文章id所属的栏目界面，例如，政要，政客。。。
            } else {
                String type = "";
                for (int i = 0; i < typelist.size(); i++) {
                    // The type ids are joined with a trailing comma, e.g. 2 and 7 give "2,7,", the
                    // form matched with LIKE in initData and checked in randomNews.
                    type += typelist.get(i).getTypeID() + ",";
                }
                value.put("type", type);//type指出该条文章id所属的栏目界面，例如，政要，政客。。。
                // On update, the id table follows the new type list: the row is kept or refreshed
                // if the category is still listed, and deleted for this category if not. This is
                // done inside its own transaction on a handle from dbHelper.
                if (style == 1) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    if (("," + type).contains("," + newsType + ",")) {
                        insertOrUpdate(db, new NewsId(articleid, newsEntity.getEditDate()));
                    } else {
                        db.delete("lemon_articleid", "articleID=" + articleid + " and " + selection, null);
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            }
            value.put("dispType", newsEntity.getDispType());
            value.put("title", newsEntity.getTitle());
            value.put("editDate", timeStrtoLong(newsEntity.getEditDate()));
            value.put("picOne", newsEntity.getPicOne());
            value.put("picTwo", newsEntity.getPicTwo());
            value.put("picThree", newsEntity.getPicThree());
            value.put("startReadTimes", newsEntity.getStartReadTimes());
            value.put("realReadTimes", newsEntity.getRealReadTimes());
            value.put("body", newsDetail.getBody());
        }
        return value;
    }

    /**
     * 字符时间转long
     *
     * @param timeStr
     * @return
     */
    public long timeStrtoLong(String timeStr) {
        // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone to epoch milliseconds; a
        // string that does not parse yields 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : 0;
    }

    /**
     * 广告
     */
    private void insertAd() {
        // Ads are placed only in a list of at least 5 items. An empty ad cache or an expired
        // adschangetime triggers a download; otherwise cached ads are placed at once.
        if (newsDetails.size() >= 5) {
            Cursor cursor = db.query("lemon_ads", null, null, null, null, null, null);
            if (cursor.getCount() <= 0) {
                loadAds();
            } else if (shared.getLong("adschangetime", 0) < System.currentTimeMillis()) {
                // An expired cache clears the lemon_product table before downloading.
                db.execSQL("delete from lemon_product");
                loadAds();
            } else {
                returnAds();
            }
        } else {
            refreshLv();
        }
    }

    private void returnAds() {
        Log.e(selection, "returnAds------" + System.currentTimeMillis());
        // Only ads with typeID 1001 are considered; with none, the list is refreshed unchanged.
        Cursor cursor = db.query("lemon_ads", null, "typeID=1001", null, null, null, null);
        if (cursor.getCount() != 0) {

            //这里是总权重的一个计算，其中每个条目都有各自的权重
            int sumW = 0;
            while (cursor.moveToNext()) {
                int weight = cursor.getInt(cursor.getColumnIndex("weight"));
                sumW += weight;
            }
            // Two independent weighted draws are taken from [0, total weight); Random.nextInt
            // needs a positive bound, so the weights must sum above 0. Both draws can land on the
            // same ad.
            Random random = new Random();
            //结合上总权重，随机出来权重用于算法
            int a = random.nextInt(sumW);
            int b = random.nextInt(sumW);
            NewsDetail newsDetail1 = null, newsDetail2 = null;
            cursor.moveToPosition(-1);
            // Each draw subtracts weights in row order, and the row that takes it below zero is
            // picked. For example, weights 3, 5 and 2 with a draw of 4 give 4-3=1, then 1-5=-4,
            // which picks the second ad.
            while (cursor.moveToNext()) {
                int weight = cursor.getInt(cursor.getColumnIndex("weight"));
                if (a >= 0) {
                    a -= weight;
                    if (a < 0) {
                        newsDetail1 = getAdfromDB();
                    }
                }
                if (b >= 0) {
                    b -= weight;
                    if (b < 0) {
                        newsDetail2 = getAdfromDB();
                    }
                }
                if (a < 0 && b < 0) {
                    break;
                }
            }
            // If either draw was left unpicked, the list is shown without ads.
            if (a >= 0 || b >= 0) {
                refreshLv();
                return;
            }

            // The first ad goes after the fifth item, which insertAd guarantees exists; the second
            // is appended at the end only when there are at least 10 items. Each placed ad is
            // recorded for the impression report.
            List<NewsDetail> list = new ArrayList<>();
            list.addAll(newsDetails);
            newsDetails.clear();
            showAdPosts.clear();
            for (int i = 0; i < 5; i++) {
                newsDetails.add(list.get(i));
            }
            newsDetails.add(newsDetail1);
            toShowAdList(newsDetail1);
            for (int i = 5; i < list.size(); i++) {
                newsDetails.add(list.get(i));
            }
            if (list.size() < 10) {
            } else {
                newsDetails.add(newsDetail2);
                toShowAdList(newsDetail2);
            }
        }
        refreshLv();
    }

    /**
     * Builds an ad from the current row of the cursor field, mapping adid to the article id and
     * modifyedDate to the edit date.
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
        // Type -1 is what openDetail uses to treat the item as an ad and open its link.
        newsDetail.setType(-1);
        newsDetail.setLink(cursor.getString(cursor.getColumnIndex("link")));

        return newsDetail;
    }

    /**
     * 刷新数据
     */
    private void refreshLv() {
        // On a pull-down, newsDetails holds only the new batch at this point; the parked earlier
        // items are appended after it, so new content comes first.
        if (isPullDown) {
            showTopNewses.clear();
            // The count is taken before merging, so the banner reports only the new items.
            int refreshCount = newsDetails.size();
            Logger.i(TAG, "refreshCount:" + refreshCount);
            if (saveNewsDetails.size() > 0) {
                newsDetails.addAll(saveNewsDetails);
            }
            // Pinned items go first, and a listed copy of a pinned article is removed so it is not
            // shown twice.
            for (int i = 0; i < newsTop.size(); i++) {
                showTopNewses.add(newsTop.get(i));
                for (int j = 0; j < newsDetails.size(); j++) {
                    if (newsDetails.get(j).getArticleID() == newsTop.get(i).getArticleID()) {
                        newsDetails.remove(j);
                    }
                }
            }
            showTopNewses.addAll(newsDetails);
            // An empty batch shows no banner. Otherwise the banner and list jump down by 38 dp,
            // and two seconds later the handler slides them back up.
            if (refreshCount != 0) {
                tv_fresh.setText("成功为您推荐" + refreshCount + "条新内容");
                tv_fresh.setVisibility(View.VISIBLE);
                animatordownTvResh.start();
                animatordownRlw.start();
                mHandler.sendEmptyMessageDelayed(ReFreshed, 2000);
            }
            // The adapter gets the pinned count so it can tell the leading pinned rows from the
            // rest.
            infoNewsAdapter2.setData(showTopNewses, newsType, newsTop.size());
        } else {
            // Load-more: newsDetails already holds earlier items followed by the new picks, so
            // they simply follow the pinned items.
            showTopNewses.clear();
            for (int i = 0; i < newsTop.size(); i++) {
                showTopNewses.add(newsTop.get(i));
                for (int j = 0; j < newsDetails.size(); j++) {
                    if (newsDetails.get(j).getArticleID() == newsTop.get(i).getArticleID()) {
                        newsDetails.remove(j);
                    }
                }
            }
            showTopNewses.addAll(newsDetails);
            infoNewsAdapter2.setData(showTopNewses, newsType, newsTop.size());
        }


        // Every successful display ends the refresh, clears the overlap guard and hides the
        // loading overlay.
        refreshRlw.onRefreshComplete();
        isRefreshing = false;
        rl_first_show.setVisibility(View.GONE);
        Gson gson = new Gson();
        // Whenever anything is shown, the ad impressions collected in showAdPosts are posted as
        // JSON, even when that list is empty.
        if (showTopNewses != null && showTopNewses.size() != 0) {
            StringRequest request2 = new StringRequest(Config.NewsAdUrl, RequestMethod.POST);
            String json = gson.toJson(showAdPosts);
            Log.d("guanggao", "request: " + json);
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
     * Records one impression for the ad just placed.
     */
    private void toShowAdList(NewsDetail t) {
        ShowAdPost showAdPost = new ShowAdPost();
        showAdPost.setAdID(t.getArticleID());
        showAdPost.setCount(1);
        showAdPosts.add(showAdPost);
    }

    /**
     * 再请求广告，替换显示
     */
    private void loadAds() {
        // Fetches the ad list, stores each ad with its weight, and places ads once the request
        // finishes, whatever the outcome.
        StringRequest request = new StringRequest(Config.NewsAdUrl);
        CallServer.getInstance().request(2, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                List<AdWeight> adsList = JsonUtils.parseAds(response.get());
                boolean isSave = true;
                for (AdWeight adWeight : adsList) {
                    int weight = adWeight.getWeight();
                    Advertisement ad = adWeight.getAdvertisement();
                    ContentValues value = new ContentValues();
                    value.put("weight", weight);
                    value.put("typeID", ad.getTypeID());
                    value.put("adid", ad.getAdid());
                    value.put("dispType", ad.getDispType());
                    value.put("title", ad.getTitle());
                    value.put("modifyedDate", ad.getModifyedDate());
                    value.put("picOne", ad.getPicOne());
                    value.put("picTwo", ad.getPicTwo());
                    value.put("picThree", ad.getPicThree());
                    value.put("clickTimes", ad.getClickTimes());
                    value.put("link", ad.getLink());
                    // insert returns -1 on failure; any single failure keeps the old expiry so the
                    // cache is fetched again next time.
                    int success = (int) db.insert("lemon_ads", null, value);
                    if (success == -1) {
                        isSave = false;
                    }
                }
                if (isSave) {
                    SharedPreferences.Editor edit = shared.edit();
                    // The cache is treated as fresh for 24 hours (86,400,000 ms) after a fully
                    // saved download.
                    edit.putLong("adschangetime", System.currentTimeMillis() + 60 * 60 * 24 * 1000);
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
                // Runs after success or failure, so placement uses whatever ads the database
                // holds.
                returnAds();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //其中详情页点击直接跳到下一条新闻详情页的功能可由此返回码启动
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from an article opened with request code 1 opens the next item in showTopNewses
        // with the fade transition, if there is one.
        if (requestCode == 1 && resultCode == 1) {
            if (currentPos + 1 < showTopNewses.size()) {
                currentPos = currentPos + 1;
                openDetail(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The database is closed here as well as in onDestroyView.
        db.close();
    }
}
