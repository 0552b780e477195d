/*
 * Drives the Mine tab's favourites list, its search screen and the reading and push history
 * screens through Robolectric, and checks the favourites JSON parser and row adapter on their own.
 * Each test borrows NewsJobsTest's per-test setup and teardown. The end-to-end test carries state
 * from step to step: the favourites it deletes set the later counts, and the history row it
 * deletes must still be gone when that screen opens again, so its steps cannot be reordered.
 */
package com.oblarel.NewCloudApp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.shop.ShopTest;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.MyCollectActivity;
import com.oblarel.NewCloudApp.activity.MyCollectSearchActivity;
import com.oblarel.NewCloudApp.activity.ReadingHistoryActivtiy;
import com.oblarel.NewCloudApp.adapter.CollectLvAdapter;
import com.oblarel.NewCloudApp.beans.Collects;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My favourites and the reading and push history, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesHistoryTest {

    /**
     * Runs NewsJobsTest's setup through a throwaway instance, so whatever it prepares must live
     * outside that instance to reach these tests.
     */
    @Before
    public void tapsEnabled() throws Exception {
        new NewsJobsTest().tapsEnabled();
    }

    /**
     * Teardown is borrowed the same way; keep it paired with tapsEnabled.
     */
    @After
    public void settle() throws Exception {
        new NewsJobsTest().settle();
    }

    /**
     * Builds row i fresh from the adapter with no recycled view, so it reflects the adapter's
     * current data even before the ListView lays out again, and clicks on it run the adapter's own
     * listeners; i must be below getCount().
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Gathers row i's texts in view-tree order into a new list, so callers can compare exact
     * order, as favouriteRowsByKind does.
     */
    static List<String> rowTexts(ListView lv, int i) {
        return NewsJobsTest.texts(row(lv, i), new ArrayList<>());
    }

    /** ButterKnife's clicks take one tap per frame: the looper runs between taps. */
    static MainActivity mineTab() {
        // The pass after the tab tap lets the switch settle before callers look up Mine-tab views
        // such as ll_myCollect.
        MainActivity main = AppRun.start();
        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(1500);
        return main;
    }

    @Test
    public void favouritesBrowseOpenRemoveAndSearch() throws Exception {
        MainActivity main = mineTab();
        // Favourites are tapped once while logged out and again after login; the screen below is
        // built from the next intent recorded on main after that second tap.
        main.findViewById(R.id.ll_myCollect).performClick();
        NewsJobsTest.login(main, false);
        main.findViewById(R.id.ll_myCollect).performClick();
        // setup() runs create, start and resume with the captured intent; the controller is kept
        // for the pause and resume reloads later on.
        ActivityController<MyCollectActivity> favScreen =
                Robolectric.buildActivity(MyCollectActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppRun.pass(1000);
        MyCollectActivity fav = favScreen.get();
        ListView lv = fav.findViewById(R.id.lv_mycollect);
        // Three seeded favourites in a fixed order: a priced product, a free product, then a news
        // article. Later steps pick rows by these indices.
        assertEquals(3, lv.getAdapter().getCount());
        assertTrue(rowTexts(lv, 0).containsAll(java.util.Arrays.asList("手把手教你做账", "¥199.00")));
        assertTrue(rowTexts(lv, 1).containsAll(java.util.Arrays.asList("零基础学会计（免费）", "免费")));
        assertTrue(rowTexts(lv, 2).contains("增值税小规模纳税人减免政策解读"));
        // the rows on screen show their pictures, fetched from the stand-in
        int[] pictures = {R.id.iv_collect_prod, R.id.iv_collect_prod, R.id.iv_collect_news};
        // Uses getChildAt, the laid-out children, rather than row(), so the check is on the image
        // views actually on screen; each must be fetched before the loop moves on.
        for (int i = 0; i < 3; i++) {
            View row = lv.getChildAt(i);
            int id = pictures[i];
            AppRun.until(() -> ShopTest.fetched(row.findViewById(id)));
        }
        // the header shows no placeholder words: its one "搜索" is the entry to the search
        List<String> shown = AppRun.texts(fav);
        // Equal first and last index means 搜索 appears at most once; both are -1 if it is absent.
        assertEquals(shown.indexOf("搜索"), shown.lastIndexOf("搜索"));
        assertTrue(!shown.contains("项目") && !fav.findViewById(R.id.et_collect_search).isShown());

        row(lv, 0).findViewById(R.id.rl_prod_item).performClick();
        Intent open = shadowOf(fav).getNextStartedActivity();
        // A product row opens CourseDetailUrl plus its id (2002 here), and a news row opens
        // NewsDetailUrl plus its id (1001).
        assertEquals(Config.CourseDetailUrl + 2002, open.getStringExtra("url"));
        row(lv, 2).findViewById(R.id.rl_news_item).performClick();
        Intent news = shadowOf(fav).getNextStartedActivity();
        assertEquals(Config.NewsDetailUrl + 1001, news.getStringExtra("url"));
        // no news list cached this article: the page gets empty data when it asks for it
        DetailActivity reader = NewsJobsTest.reader(news);
        // The bridge request carries callbackId 3, and the reply is a javascript: URL that echoes
        // 3, then 1, then an empty string as the article data.
        NewsJobsTest.js(reader, "getNewsDetailInfo", "{\"callbackId\":3}");
        assertEquals("javascript:callbackFromNative(3,1,'')", NewsJobsTest.lastUrl(reader));

        // Deleting the news row leaves the two products, so the search below only ever sees those.
        row(lv, 2).findViewById(R.id.rl_news_delete).performClick();
        AppRun.pass(1000);
        assertEquals(2, lv.getAdapter().getCount());

        fav.findViewById(R.id.search).performClick();
        MyCollectSearchActivity search = AppRun.follow(fav);
        ListView found = search.findViewById(R.id.lv_mycollect);
        ((EditText) search.findViewById(R.id.et_collect_search)).setText("做账");
        AppRun.pass(1000);
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(rowTexts(found, 0).contains("手把手教你做账"));
        CharSequence name = ((TextView) row(found, 0).findViewById(R.id.tv_collect_prod_name)).getText();
        assertTrue(((android.text.Spanned) name).getSpans(0, name.length(), Object.class).length > 0);
        ((EditText) search.findViewById(R.id.et_collect_search)).setText("发票");
        AppRun.pass(1000);
        assertEquals(0, found.getAdapter().getCount());
        search.findViewById(R.id.cancle).performClick();
        assertTrue(search.isFinishing());
        // back on the list, it reloads in full; with the last two removed it shows its empty state
        favScreen.pause().resume();
        AppRun.pass(1000);
        assertEquals(2, lv.getAdapter().getCount());
        // Row 1 is deleted before row 0, so removing the first one does not shift the index of the
        // one still to delete.
        row(lv, 1).findViewById(R.id.rl_prod_delete).performClick();
        AppRun.pass(500);
        row(lv, 0).findViewById(R.id.rl_prod_delete).performClick();
        AppRun.pass(500);
        favScreen.pause().resume();
        AppRun.pass(1000);
        // With no favourites left, noMessage is shown and body is hidden.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.noMessage).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.body).getVisibility());

        // the server's reading history of this user: two seeded rows; one deleted stays deleted
        main.findViewById(R.id.ll_redHistory).performClick();
        ReadingHistoryActivtiy h = AppRun.follow(main);
        ListView hl = h.findViewById(R.id.listView);
        assertEquals(2, hl.getAdapter().getCount());
        // Edit mode has to be on before a row's check can be ticked; deleteS then removes the
        // ticked rows.
        h.findViewById(R.id.edit).performClick();
        AppRun.pass(300);
        row(hl, 0).findViewById(R.id.check).performClick();
        AppRun.pass(300);
        h.findViewById(R.id.deleteS).performClick();
        AppRun.pass(1000);
        assertEquals(1, hl.getAdapter().getCount());
        // Opening the screen again from main checks that the deletion reached the stored history
        // and not just this list.
        main.findViewById(R.id.ll_redHistory).performClick();
        h = AppRun.follow(main);
        assertEquals(1, ((ListView) h.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /** The favourites parser and row rules: news, priced and free products, other kinds; a broken reply. */
    @Test
    public void favouriteRowsByKind() {
        // Four rows: a news item, a product priced 12.5, a product priced 0.00, and one with an
        // empty body, in that order.
        String json = "{\"code\":1000,\"data\":["
                + "{\"colType\":1001,\"title\":\"新闻\",\"itemId\":11,\"body\":{\"prodId\":11,\"picOne\":\"\"}},"
                + "{\"colType\":1002,\"title\":\"直播课\",\"itemId\":12,\"body\":{\"prodType\":2010,\"prodId\":12,\"smallPic\":\"\",\"price\":\"12.5\"}},"
                + "{\"colType\":1004,\"title\":\"会员书\",\"itemId\":13,\"body\":{\"prodType\":2030,\"prodId\":13,\"smallPic\":\"\",\"price\":\"0.00\"}},"
                + "{\"colType\":1003,\"title\":\"其他\",\"itemId\":14,\"body\":{}}]}";
        List<Collects> parsed = JsonUtils.parseCollects(json);
        assertEquals(4, parsed.size());
        // A reply that is not JSON gives an empty list instead of throwing.
        assertEquals(0, JsonUtils.parseCollects("<h1>500</h1>").size());

        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CollectLvAdapter adapter = new CollectLvAdapter(host, parsed);
        ListView lv = new ListView(host);
        lv.setAdapter(adapter);
        // 12.5 is shown with two decimals as ¥12.50, 0.00 is shown as 免费 instead of a price, and
        // an empty body shows only delete and the title; row 0 is only clicked below.
        assertEquals(java.util.Arrays.asList("删除", "直播课", "¥12.50"), rowTexts(lv, 1));
        assertEquals(java.util.Arrays.asList("删除", "会员书", "免费"), rowTexts(lv, 2));
        assertEquals(java.util.Arrays.asList("删除", "其他"), rowTexts(lv, 3));
        // Row 1 (prodType 2010) opens the course page; rows 2 and 3 open the book page, including
        // row 3, which has no prodType.
        String[] opens = {Config.NewsDetailUrl + 11, Config.CourseDetailUrl + 12, Config.BookDetailUrl + 13, Config.BookDetailUrl + 14};
        int[] items = {R.id.rl_news_item, R.id.rl_prod_item, R.id.rl_prod_item, R.id.rl_prod_item};
        for (int i = 0; i < 4; i++) {
            row(lv, i).findViewById(items[i]).performClick();
            assertEquals(opens[i], shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        }
    }

    @Test
    public void historyFilterReopenAndDelete() {
        MainActivity main = mineTab();
        // two articles read while logged out (as a news row opens them)
        NewsJobsTest.reader(NewsJobsTest.newsIntent(1001, "增值税小规模纳税人减免政策解读"));
        NewsJobsTest.reader(NewsJobsTest.newsIntent(1003, "月末结账前需要检查的五件事"));
        main.findViewById(R.id.ll_redHistory).performClick();
        ReadingHistoryActivtiy h = AppRun.follow(main);
        ListView lv = h.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        // newest first, one header for the day
        assertEquals(java.util.Arrays.asList("月末结账前需要检查的五件事", "今天阅读了2条内容"), rowTexts(lv, 0));
        assertEquals(java.util.Arrays.asList("增值税小规模纳税人减免政策解读"), rowTexts(lv, 1));

        // filter by title: the header goes, the match stays; a ticked filtered row is that row
        ((EditText) h.findViewById(R.id.search)).setText("增值税");
        AppRun.pass(800);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(java.util.Arrays.asList("增值税小规模纳税人减免政策解读"), rowTexts(lv, 0));
        h.findViewById(R.id.edit).performClick();
        AppRun.pass(300);
        row(lv, 0).findViewById(R.id.check).performClick();
        AppRun.pass(300);
        h.findViewById(R.id.deleteS).performClick();
        AppRun.pass(500);
        // The ticked filtered row was 1001, so it is the one deleted; the row left is 1003, shown
        // while the filter is still on.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("月末结账前需要检查的五件事", rowTexts(lv, 0).get(0));

        // reopen an item
        row(lv, 0).findViewById(R.id.ll).performClick();
        Intent open = shadowOf(h).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("文章详情", open.getStringExtra("title"));
        // Only the prefix is checked, so anything the URL carries after the id is not compared.
        assertTrue(open.getStringExtra("url").startsWith(Config.NewsDetailUrl + 1003));

        // push history: two pushes on two days
        h.findViewById(R.id.quarterR).performClick();
        AppRun.pass(1000);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(java.util.Arrays.asList("今日签到红包已到账，快来领取", "今天推送了1条内容"), rowTexts(lv, 0));
        // The second push is from an earlier day, so its header starts with a two-digit pair, a
        // dash and another two-digit pair, checked only by pattern.
        assertTrue(rowTexts(lv, 1).get(1).matches("\\d\\d-\\d\\d推送了1条内容"));
        // select all, untick one: the label goes back to 全选; clear all after the confirmation
        h.findViewById(R.id.edit).performClick();
        AppRun.pass(300);
        TextView all = h.findViewById(R.id.seletAll);
        all.performClick();
        assertEquals("全不选", all.getText().toString());
        row(lv, 1).findViewById(R.id.check).performClick();
        assertEquals("全选", all.getText().toString());
        // With one row unticked, readS opens a dialog; clicking its tv_pub_dialog_cancle view is
        // the step after which the list is empty.
        h.findViewById(R.id.readS).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pub_dialog_cancle).performClick();
        AppRun.pass(1000);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("暂无推送历史哦~", ((TextView) h.findViewById(R.id.noMessage)).getText().toString());
        // Edit on an empty push list gives the toast checked below.
        h.findViewById(R.id.edit).performClick();
        AppRun.pass(300);
        assertEquals("暂无可编辑的推送历史", ShadowToast.getTextOfLatestToast());
    }
}
