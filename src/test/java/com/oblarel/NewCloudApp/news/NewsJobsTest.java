package com.oblarel.NewCloudApp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.ImageActivity;
import com.oblarel.NewCloudApp.activity.InfoColumnEditActivity;
import com.oblarel.NewCloudApp.activity.InvoiceScanActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.LoginPhoneActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.DataBaseOpenHelper;
import com.oblarel.NewCloudApp.tools.SDCardHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** News columns and feeds, and the in-app reader (DetailActivity) with its own parts. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    // ---- helpers ----

    /**
     * ButterKnife takes one tap per frame through a static flag that a posted runnable sets back; a test that ends
     * before the looper runs it leaves every later ButterKnife tap ignored. Each test starts with the flag set and
     * ends with the looper run.
     */
    @Before
    public void tapsEnabled() throws Exception {
        java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    @After
    public void settle() throws Exception {
        AppRun.pass(300);
        tapsEnabled();
        if (unmounted != null) {
            SDCardHelper.path = unmounted[0];
            SDCardHelper.filepath = unmounted[1];
            unmounted = null;
        }
    }

    /** SDCardHelper's paths before a test mounted the storage; later tests find them as they were. */
    private static String[] unmounted;

    public static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Binds every row of the list and returns its views. */
    @SuppressWarnings("unchecked")
    static List<View> rows(RecyclerView rv) {
        List<View> out = new ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    static PullToRefreshBase<RecyclerView> feed(ViewPager vp, int page) {
        return (PullToRefreshBase<RecyclerView>) vp.getChildAt(page).findViewById(R.id.refresh_rlw);
    }

    /**
     * A phone with its storage mounted: Robolectric reports it removed, and SDCardHelper keeps the paths it
     * computed when first loaded.
     */
    static void mountStorage() {
        unmounted = new String[]{SDCardHelper.path, SDCardHelper.filepath};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SDCardHelper.path = SDCardHelper.getSDCardPath() + File.separator + "lemonacc";
        SDCardHelper.filepath = SDCardHelper.path + File.separator + "lemonfile";
        new File(SDCardHelper.path).mkdirs();
    }

    /** Lets the app run until the condition holds (at most 10 s). */
    static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            AppRun.pass(250);
        }
    }

    static int count(PullToRefreshBase<RecyclerView> feed) {
        RecyclerView.Adapter<?> a = feed.getRefreshableView().getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /** How many of the feed's rows are whole on its page, laid out at 1080 x 1920 (and written to target/NAME.png). */
    static int shownRows(Activity a, PullToRefreshBase<RecyclerView> feed, String name) throws Exception {
        AppRun.png(a, new File("target/" + name + ".png"));
        RecyclerView rv = feed.getRefreshableView();
        View page = (View) feed.getParent();
        int[] box = new int[2];
        page.getLocationInWindow(box);
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            int[] at = new int[2];
            rv.getChildAt(i).getLocationInWindow(at);
            n += rv.getChildAt(i).isShown() && at[1] >= box[1] && at[1] + rv.getChildAt(i).getHeight() <= box[1] + page.getHeight() ? 1 : 0;
        }
        return n;
    }

    /** The Info pager, once its first column's feed has loaded. */
    static ViewPager firstFeed(MainActivity main) {
        until(() -> {
            ViewPager vp = main.findViewById(R.id.vp_info);
            return vp != null && vp.getChildCount() > 0 && count(feed(vp, 0)) > 0;
        });
        return main.findViewById(R.id.vp_info);
    }

    /** The Info tab with its first column's feed loaded. */
    static MainActivity infoTab() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.rl_tab_info).performClick();
        firstFeed(main);
        return main;
    }

    static android.webkit.WebView web(DetailActivity d) {
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) d.findViewById(R.id.web_news_detail)).getView();
    }

    static String lastUrl(DetailActivity d) {
        return shadowOf(web(d)).getLastLoadedUrl();
    }

    static void js(DetailActivity d, String name, String args) throws Exception {
        Object bridge = shadowOf(web(d)).getJavascriptInterface("android");
        bridge.getClass().getMethod("postToNativeMessage", String.class, String.class).invoke(bridge, name, args);
        AppRun.pass(800);
    }

    public static DetailActivity reader(Intent intent) {
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        AppRun.pass(1000);
        return d;
    }

    public static Intent newsIntent(int id, String title) {
        // as a news row sends it (InfoNewsFragment.openDetail)
        Intent it = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        it.putExtra("type", 1);
        it.putExtra("url", Config.NewsDetailUrl + id);
        it.putExtra("titlestyle", 2);
        it.putExtra("titleHistory", title);
        it.putExtra("atr_id", id);
        it.putExtra("title", "");
        it.putExtra("newsData", id);
        it.putExtra("fromNewsList", 1);
        return it;
    }

    /** Logs in through the app's login screens from the screen that opened LoginActivity. */
    public static void login(Activity from, boolean forResult) {
        LoginActivity login = AppRun.follow(from);
        login.findViewById(R.id.tv_login_pone).performClick();
        LoginPhoneActivity phone = AppRun.follow(login);
        ((EditText) phone.findViewById(R.id.et_login_phone)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.et_login_password)).setText("123456");
        phone.findViewById(R.id.btn_login).performClick();
        AppRun.pass(1500);
        shadowOf(login).receiveResult(phone.getIntent(), shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        AppRun.pass(800);
        assertTrue(login.isFinishing());
        if (forResult) {
            shadowOf(from).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
            AppRun.pass(1000);
        }
    }

    /** Lays the view out on a 1080 x 1600 screen area. */
    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1600);
    }

    /** A finger drag on the view, laid out first (negative: upwards). */
    static void drag(View v, int dy) {
        layOut(v);
        long t = android.os.SystemClock.uptimeMillis();
        float y = 800;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, 100, y + dy * i / 4f, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    static int drawableOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // ---- jobs ----

    /** The columns become tabs, search opens the news search page, a picked column is selected. */
    @Test
    public void columnsSearchAndColumnPick() {
        MainActivity main = infoTab();
        ViewPager vp = main.findViewById(R.id.vp_info);
        assertEquals(4, vp.getAdapter().getCount());
        List<String> tabs = texts(main.findViewById(R.id.tab), new ArrayList<>());
        assertEquals(java.util.Arrays.asList("推荐", "财税", "课程", "图书"), tabs);

        main.findViewById(R.id.ibtn_info_search).performClick();
        DetailActivity search = AppRun.follow(main);
        assertEquals(Config.NewsSearchUrl, lastUrl(search));

        // the close button picks nothing: the page stays
        main.findViewById(R.id.iv_column_edit).performClick();
        InfoColumnEditActivity edit = AppRun.follow(main);
        Intent asked = edit.getIntent();
        assertTrue(asked.getBooleanExtra("isUpdate", false));
        edit.findViewById(R.id.iv_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(0, vp.getCurrentItem());

        main.findViewById(R.id.iv_column_edit).performClick();
        edit = AppRun.follow(main);
        GridView grid = edit.findViewById(R.id.gv_column);
        assertEquals(4, grid.getAdapter().getCount());
        // the server's badges: 财税 a red dot, 课程 "热", 图书 "新"
        assertEquals(java.util.Arrays.asList("推荐"), texts(grid.getAdapter().getView(0, null, grid), new ArrayList<>()));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.v_red_point).getVisibility());
        assertEquals(java.util.Arrays.asList("课程", "热"), texts(grid.getAdapter().getView(2, null, grid), new ArrayList<>()));
        assertEquals(java.util.Arrays.asList("图书", "新"), texts(grid.getAdapter().getView(3, null, grid), new ArrayList<>()));
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals(4, shadowOf(edit).getResultCode());
        assertEquals(1040, edit.getSharedPreferences("lemonacc", 0).getInt("columns1050", 0));
        shadowOf(main).receiveResult(edit.getIntent(), 4, null);
        AppRun.pass(500);
        assertEquals(3, vp.getCurrentItem());
        // the picked column's badge is gone the next time
        main.findViewById(R.id.iv_column_edit).performClick();
        edit = AppRun.follow(main);
        grid = edit.findViewById(R.id.gv_column);
        assertEquals(java.util.Arrays.asList("图书"), texts(grid.getAdapter().getView(3, null, grid), new ArrayList<>()));
    }

    /** A feed shows pinned and new rows, refreshes, loads more; a row opens its article in the reader. */
    @Test
    public void feedRefreshMoreAndOpenArticle() throws Exception {
        mountStorage();
        MainActivity main = infoTab();
        ViewPager vp = main.findViewById(R.id.vp_info);
        List<View> rows = rows(feed(vp, 0).getRefreshableView());
        assertEquals(3, rows.size());
        assertEquals(java.util.Arrays.asList("增值税小规模纳税人减免政策解读", "置顶", "632 浏览"), texts(rows.get(0), new ArrayList<>()));
        assertEquals("成功为您推荐3条新内容", ((TextView) vp.getChildAt(0).findViewById(R.id.tv_fresh)).getText().toString());
        // on the screen, once the banner of new picks has slid away
        AppRun.pass(2500);
        assertEquals(3, shownRows(main, feed(vp, 0), "info"));

        // second column (InfoNewsFragment2): the pinned row, the other new one; the banner counts the new picks
        vp.setCurrentItem(1);
        until(() -> count(feed(vp, 1)) > 0);
        rows = rows(feed(vp, 1).getRefreshableView());
        assertEquals(2, rows.size());
        assertEquals("企业所得税汇算清缴常见问题", texts(rows.get(0), new ArrayList<>()).get(0));
        assertEquals("电子发票报销入账要点", texts(rows.get(1), new ArrayList<>()).get(0));
        assertEquals("成功为您推荐2条新内容", ((TextView) vp.getChildAt(1).findViewById(R.id.tv_fresh)).getText().toString());
        assertEquals(2, shownRows(main, feed(vp, 1), "info2"));
        // pull down: nothing newer on the server, nothing doubled; pull up: nothing older, the spinner stops
        feed(vp, 1).setRefreshing(true);
        AppRun.pass(2000);
        assertEquals(2, feed(vp, 1).getRefreshableView().getAdapter().getItemCount());
        assertFalse(feed(vp, 1).isRefreshing());

        // pull up on the second column: nothing older, the list stays and the spinner stops
        drag(feed(vp, 1), -600);
        AppRun.pass(1000);
        assertEquals("Cursor2: 0", ShadowLog.getLogsForTag("nmmpulldown").get(0).msg);
        assertEquals(2, count(feed(vp, 1)));
        assertFalse(feed(vp, 1).isRefreshing());

        // the first column: scrolled to its end, it loads more (it picks again from what it holds)
        vp.setCurrentItem(0);
        RecyclerView list = feed(vp, 0).getRefreshableView();
        AppRun.pass(500);
        list.scrollToPosition(count(feed(vp, 0)) - 1);
        layOut(list);
        java.lang.reflect.Field scroll = RecyclerView.class.getDeclaredField("mScrollListener");
        scroll.setAccessible(true);
        ((RecyclerView.OnScrollListener) scroll.get(list)).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        until(() -> count(feed(vp, 0)) > 3);
        assertTrue(count(feed(vp, 0)) > 3);

        // tap the second row of the first column
        rows = rows(feed(vp, 0).getRefreshableView());
        String title = texts(rows.get(1), new ArrayList<>()).get(0);
        rows.get(1).performClick();
        DetailActivity d = AppRun.follow(main);
        int id = d.getIntent().getIntExtra("atr_id", 0);
        assertEquals(title, d.getIntent().getStringExtra("titleHistory"));
        assertEquals(Config.NewsDetailUrl + id + "&withNavigationBar=true", lastUrl(d));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_detail_title).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ibtn_detail_right_share).getVisibility());
        // the row passes no title: the title bar shows none, not a placeholder
        assertFalse(AppRun.texts(d).contains("标题"));
        assertNull(((TextView) d.findViewById(R.id.tv_detail_title)).getHint());
        // the news page template is kept on the phone until the server's max-age runs out
        AppRun.pass(1000);
        File template = new File(SDCardHelper.filepath, "newsDetail.html");
        assertTrue(template.exists());
        assertTrue(d.getSharedPreferences("lemonacc", 0).getLong("newsdeadline", 0) > System.currentTimeMillis());
        // the page asks for its article: the body cached by the feed comes back with this title
        js(d, "getNewsDetailInfo", "{\"callbackId\":7}");
        assertTrue(lastUrl(d), lastUrl(d).startsWith("javascript:callbackFromNative(7,1,'") && lastUrl(d).contains(title));
        // a reading history row was written for today
        Cursor c = DataBaseOpenHelper.getInstance(d, "readhistory", 1, new ArrayList<String>()).rawQuery("select title from history where atr_id=?", new String[]{"" + id});
        assertTrue(c.moveToFirst());
        assertEquals(title, c.getString(0));
        c.close();
        // the page reports a swipe to the next article: the feed opens the row after it
        js(d, "slideToBot", "{}");
        assertEquals(1, shadowOf(d).getResultCode());
        shadowOf(main).receiveResult(d.getIntent(), 1, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        String nextTitle = texts(rows.get(2), new ArrayList<>()).get(0);
        assertEquals(nextTitle, next.getStringExtra("titleHistory"));
    }

    /** The sign-in page's "read" task, then an article from the feed earns the coins once. */
    @Test
    public void readTaskCoins() throws Exception {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(1500);
        main.findViewById(R.id.btn_mine_signin).performClick();
        login(main, false);
        main.findViewById(R.id.btn_mine_signin).performClick();
        Intent signIn = shadowOf(main).peekNextStartedActivity();
        Activity sign = AppRun.follow(main);
        AppRun.pass(1500);
        assertTrue(AppRun.texts(sign).contains("去阅读"));
        sign.findViewById(R.id.readArticle).performClick();
        assertEquals(1000, shadowOf(sign).getResultCode());
        shadowOf(main).receiveResult(signIn, 1000, shadowOf(sign).getResultIntent());
        // the Info tab opens; the first article read earns the task's coins
        ViewPager vp = firstFeed(main);
        assertEquals(3, shownRows(main, feed(vp, 0), "read"));
        rows(feed(vp, 0).getRefreshableView()).get(1).performClick();
        AppRun.follow(main);
        AppRun.pass(1000);
        assertEquals("+5金币", ShadowToast.getTextOfLatestToast());
        // the next article earns nothing more
        ShadowToast.reset();
        rows(feed(vp, 0).getRefreshableView()).get(2).performClick();
        AppRun.follow(main);
        AppRun.pass(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Favourite and comment bar; logged out both lead to the login, after it the state is re-read. */
    @Test
    public void favouriteAndCommentInReader() throws Exception {
        AppRun.start();
        DetailActivity d = reader(newsIntent(1002, "个税专项附加扣除填报指南"));
        js(d, "keyboardBarShow", "{}");
        js(d, "keyboardBarShowInitData", "{\"isCollection\":false,\"commentCount\":2,\"colType\":1001,\"itemID\":1002,\"title\":\"个税专项附加扣除填报指南\"}");
        TextView badge = d.findViewById(R.id.tv_detail_comment_point);
        assertEquals("2", badge.getText().toString());
        ImageView heart = d.findViewById(R.id.iv_detail_collcet);
        assertEquals(R.drawable.detail_news_collect, drawableOf(heart));

        // logged out: sending a comment asks for the login
        ((EditText) d.findViewById(R.id.et_detail_comment)).setText("好文");
        d.findViewById(R.id.tv_detail_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).peekNextStartedActivity().getComponent().getClassName());
        shadowOf(d).getNextStartedActivity();
        d.findViewById(R.id.ll_detail_collcet).performClick();
        login(d, true);
        assertEquals("javascript:lemonAppUserPresenceState()", lastUrl(d));

        d.findViewById(R.id.ll_detail_collcet).performClick();
        AppRun.pass(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.detail_news_collect_like, drawableOf(heart));

        // an empty comment does nothing
        ((EditText) d.findViewById(R.id.et_detail_comment)).setText("  ");
        d.findViewById(R.id.tv_detail_ok).performClick();
        assertEquals("2", badge.getText().toString());
        ((EditText) d.findViewById(R.id.et_detail_comment)).setText("写得好\n'赞'");
        d.findViewById(R.id.tv_detail_ok).performClick();
        assertEquals("javascript:keyboardBarCommentReturn('写得好<br/>\\'赞\\'')", lastUrl(d));
        assertEquals("3", badge.getText().toString());
        assertEquals("", ((EditText) d.findViewById(R.id.et_detail_comment)).getText().toString());

        // a second reader of the same article, after the login, finds it a favourite
        DetailActivity again = reader(newsIntent(1002, "个税专项附加扣除填报指南"));
        js(again, "keyboardBarShowInitData", "{\"isCollection\":true,\"commentCount\":0,\"colType\":1001,\"itemID\":1002,\"title\":\"个税专项附加扣除填报指南\"}");
        again.findViewById(R.id.ll_detail_collcet).performClick();
        AppRun.pass(1000);
        assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.detail_news_collect, drawableOf((ImageView) again.findViewById(R.id.iv_detail_collcet)));
    }

    /** Share (the sharing service answers "not installed"), QQ service, scan, attachment. */
    @Test
    public void shareQqScanAndAttachment() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        it.putExtra("url", Config.OrderCourseDetailUrl + "9001&productId=2002");
        it.putExtra("titlestyle", 3);
        it.putExtra("title", "订单详情");
        DetailActivity d = reader(it);
        assertEquals("订单详情", ((TextView) d.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ibtn_detail_right_qq).getVisibility());

        d.findViewById(R.id.ibtn_detail_right_qq).performClick();
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new android.content.pm.ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(d.getPackageManager()).installPackage(qq);
        d.findViewById(R.id.ibtn_detail_right_qq).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1", shadowOf(d).getNextStartedActivity().getDataString());
        js(d, "callNativeOnlineService", "{\"QQ\":\"800012345\"}");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", shadowOf(d).getNextStartedActivity().getDataString());

        // share: the title-bar button asks the page; the page's share goes to the sharing service
        Intent news = newsIntent(1001, "增值税小规模纳税人减免政策解读");
        DetailActivity n = reader(news);
        n.findViewById(R.id.ibtn_detail_right_share).performClick();
        assertEquals("javascript:keyboardBarShareReturn()", lastUrl(n));
        String share = "{\"url\":\"http://apptest.vendor.example/news/newsDetail.html?ArticleID=1001\",\"thumbURL\":\"http://pic.vendor.example/n1001.png\",\"title\":\"增值税\",\"descr\":\"免征\",\"type\":";
        js(n, "callNativeWebShare", share + "1}");
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        js(n, "callNativeWebShare", share + "3}");
        assertEquals("您尚未安装手机QQ！", ShadowToast.getTextOfLatestToast());

        // the page's own share sheet: each platform answers "not installed"; 取消 closes it
        js(n, "callNativeWebPageShare", share + "0}");
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.wx_friend).performClick();
        assertEquals("您尚未安装微信！", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.QQ).performClick();
        assertEquals("您尚未安装手机QQ！", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.no).performClick();
        assertFalse(sheet.isShowing());

        // attachment: handed to an app that can show the address
        js(n, "callNativeAttachmentShow", "{\"url\":\"http://apptest.vendor.example/files/a.pdf\",\"title\":\"附件\"}");
        Intent chooser = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://apptest.vendor.example/files/a.pdf", view.getDataString());

        // opened while the app was not running (a push): back opens the app on its Info tab
        BaseApplication.hasMainActivity = false;
        n.findViewById(R.id.ibtn_detail_back).performClick();
        MainActivity main = AppRun.follow(n);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("info_tag"));
        assertFalse(main.findViewById(R.id.rl_tab_info).isClickable());

        // scan: camera refused -> nothing opens; granted -> the scanner opens and the page closes
        js(n, "showScanCode", "{}");
        n.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertFalse(InvoiceScanActivity.class.getName().equals(String.valueOf(shadowOf(n).getNextStartedActivity().getComponent())));
        assertFalse(n.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        js(n, "showScanCode", "{}");
        Intent scan = shadowOf(n).getNextStartedActivity();
        assertEquals(InvoiceScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(Constants.TypeScan, scan.getStringExtra(Constants.ScanType));
        assertTrue(n.isFinishing());
    }

    /** Pictures enlarged and saved; a picture attached to a web form. */
    @Test
    public void picturesAndFileChooser() throws Exception {
        mountStorage();
        DetailActivity d = reader(newsIntent(1002, "个税专项附加扣除填报指南"));
        js(d, "showMagnifiedPic", "{\"urls\":\"[\\\"http://pic.vendor.example/n1002a.png\\\",\\\"http://pic.vendor.example/n1002b.png\\\",\\\"http://pic.vendor.example/n1002c.png\\\"]\",\"index\":1}");
        ImageActivity img = AppRun.follow(d);
        assertEquals("2/3", ((TextView) img.findViewById(R.id.tv_page)).getText().toString());
        ViewPager vp = img.findViewById(R.id.vp_image);
        assertEquals(1, vp.getCurrentItem());
        // the shown picture is the one saved
        java.lang.reflect.Field shown = ImageActivity.class.getDeclaredField("mPosition");
        shown.setAccessible(true);
        assertEquals(1, shown.getInt(img));
        img.findViewById(R.id.tv_save).performClick();
        AppRun.pass(2000);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(SDCardHelper.path, "newsimgs").list().length);
        vp.setCurrentItem(2);
        assertEquals("3/3", ((TextView) img.findViewById(R.id.tv_page)).getText().toString());
        // a long press in the reader saves the pressed picture, fetched from the stand-in
        ShadowToast.reset();
        js(d, "saveImgToClient", "{\"imgUrl\":\"http://localhost:" + Integer.getInteger("stub.port", 18089) + "/n1002a.png\"}");
        AppRun.until(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, new File(SDCardHelper.path, "newsimgs").list().length);

        // file chooser: cancelled -> the page gets nothing; gallery -> the page gets the picked picture
        final List<Object> got = new ArrayList<>();
        android.webkit.ValueCallback<Uri[]> cb = got::add;
        shadowOf(web(d)).getWebChromeClient().onShowFileChooser(web(d), cb, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("相册", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(2);
        AppRun.pass(300);
        assertEquals(1, got.size());
        assertNull(got.get(0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web(d)).getWebChromeClient().onShowFileChooser(web(d), cb, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.pass(300);
        Intent pick = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/12");
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(2, got.size());
        assertEquals(picked, ((Uri[]) got.get(1))[0]);
    }
}
