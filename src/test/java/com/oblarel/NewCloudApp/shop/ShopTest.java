/*
 * Robolectric tests that drive the app's study and shop screens end to end. Each test starts
 * MainActivity through AppRun, reaches a screen by tapping shown text, and follows each started
 * Intent to the next activity with next(). Results are handed back by hand with receiveResult,
 * because Robolectric does not deliver them on its own. A purchase begins by calling the detail
 * page's JS interface directly (buyOnPage), then logIn, then the order, invoice, contact and
 * payment screens are filled in and checked. The ButterKnife debounce flag, reset in @Before, and
 * the server's per-user order list, read by keptOrders, are the only state shared across tests.
 */
package com.oblarel.NewCloudApp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.BookListActivity;
import com.oblarel.NewCloudApp.activity.CourseApplyActivity;
import com.oblarel.NewCloudApp.activity.CourseListActivity;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.LoginPhoneActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.MyOrdersActivity;
import com.oblarel.NewCloudApp.activity.OrderContactActivity;
import com.oblarel.NewCloudApp.activity.OrderDetailActivity;
import com.oblarel.NewCloudApp.activity.OrderNeedInvoiceActivity;
import com.oblarel.NewCloudApp.activity.PaymentActivity;
import com.oblarel.NewCloudApp.activity.RecordedVideoCourseActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Study and shop, from the start: the Study tab's courses and books, a category's courses and
 * books, buying (red-packet balance, WeChat Pay, Alipay), signing up for a free course, my orders
 * and the recorded video course. Buyers log in through the app's own login screens as the
 * stand-in's user 13500000000, whose red-packet balance is 50.00.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShopTest {

    /**
     * PHONE is typed on the phone-login screen, expected prefilled in the order page's contact
     * field, and used as the key that keptOrders looks up.
     */
    private static final String PHONE = "13500000000";
    private static final String PASSWORD = "654321";

    /**
     * ButterKnife's click debouncer keeps a static "enabled" flag that a runnable posted after each
     * click turns back on; a test that ends before that runnable runs leaves every later ButterKnife
     * click (LoginActivity, CourseApplyActivity) swallowed. Each test starts with it on.
     */
    @Before
    public void debouncerOn() throws Exception {
        // The field is internal to ButterKnife, so it is reached by reflection; setBoolean takes
        // null as the target because the field is static.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    // ---- the jobs ----

    /** The Study tab lists the course types with their courses and banners, then the books. */
    @Test
    public void studyTabShowsCoursesAndBooks() {
        // studyTab returns only once both a course category and a book category are on screen, so
        // the first texts read here are already loaded.
        MainActivity main = studyTab();
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("课程", "书籍", "会计入门", "零基础学会计（免费）", "免费",
                "手把手教你做账", "¥199.00", "税务实操", "个税汇算清缴", "¥29.90")));
        Banner banner = first(main.getWindow().getDecorView(), Banner.class);
        // The banner's first child is its ViewPager, and its adapter count of 2 is the number of
        // banner pages the courses data supplied.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        TabLayout tabs = first(main.getWindow().getDecorView(), TabLayout.class);
        // Tab index 1 is the books tab; the wait that follows gives the book list time to load
        // before its texts are read.
        tabs.getTabAt(1).select();
        AppRun.pass(2000);
        texts = AppRun.texts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("会计实务", "小企业会计准则详解", "税务筹划", "中小企业税务筹划",
                "张税务/2025/税务出版社", "合法节税的二十个方法。")));

        // the Info tab's "课程" column shows the same courses and banners
        main.findViewById(R.id.rl_tab_info).performClick();
        AppRun.pass(1500);
        // The TabLayout is looked up again because first() returns the first shown one, which
        // after switching to the Info tab is that tab's, not the Study tab's.
        tabs = first(main.getWindow().getDecorView(), TabLayout.class);
        // The column is chosen by its text rather than by index; if no tab reads "课程", none is
        // selected and the wait below runs until it gives up.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("课程".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        ViewPager info = (ViewPager) main.findViewById(R.id.vp_info);
        // The ViewPager keeps neighbouring pages as children, but find() skips hidden views, so
        // this waits until the courses page is actually the one displayed.
        AppRun.until(() -> find(info, "个税汇算清缴") != null);
        AppRun.pass(1000);
        View page = null;
        // Each child page is searched, and the one showing the course is kept for the banner
        // check; if several match, the last one wins.
        for (int i = 0; i < info.getChildCount(); i++) {
            if (find(info.getChildAt(i), "个税汇算清缴") != null) {
                page = info.getChildAt(i);
            }
        }
        assertNotNull(page);
        banner = first(page, Banner.class);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    /** A course type's "more" opens its full list; pulling reloads it; a course opens its page. */
    @Test
    public void courseListOfCategory() {
        MainActivity main = studyTab();
        // tap() climbs from the category title to the nearest clickable ancestor, which here opens
        // that category's full course list.
        tap(main, "税务实操");
        CourseListActivity list = next(main);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.containsAll(java.util.Arrays.asList("税务实操", "纳税申报实操（直播）", "¥49.00", "个税汇算清缴", "¥29.90")));
        // A course from another category must be absent, so the list is filtered by the category
        // and is not the whole catalogue.
        assertFalse(texts.contains("手把手教你做账"));
        PullToRefreshBase<?> pull = first(list.getWindow().getDecorView(), PullToRefreshBase.class);
        pull.setRefreshing(true);
        AppRun.pass(2000);
        assertFalse(pull.isRefreshing());
        // Refreshing refetches the same page, so the visible texts must match the ones captured
        // before the pull.
        assertEquals(texts, AppRun.texts(list));
        ListView lv = (ListView) pull.getRefreshableView();
        // Position 2, counting any header row the pull list adds to its ListView, is the row whose
        // click must carry prodId 2004 and that course's detail URL.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2004, detail.getIntExtra("prodId", 0));
        assertTrue(detail.getStringExtra("url").endsWith("/commodity/courseDetail.html?productId=2004"));
    }

    /** A book category's "more" lists its books; the "all books" footer lists every book, page by page. */
    @Test
    public void bookListOfCategory() {
        MainActivity main = studyTab();
        first(main.getWindow().getDecorView(), TabLayout.class).getTabAt(1).select();
        AppRun.pass(2000);
        // The category title's parent row also holds that category's "more" button, so the button
        // is found relative to the title.
        View more = find(main.getWindow().getDecorView(), "税务筹划");
        assertNotNull(more);
        ((View) more.getParent()).findViewById(R.id.ll_middle_more).performClick();
        BookListActivity list = next(main);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.containsAll(java.util.Arrays.asList("税务筹划", "中小企业税务筹划", "张税务/2025/税务出版社", "增值税实务")));
        assertFalse(texts.contains("会计分录大全"));

        // rl_more is the footer under the book categories on the main screen, and it opens the
        // list of all books.
        main.findViewById(R.id.rl_more).performClick();
        BookListActivity all = next(main);
        texts = AppRun.texts(all);
        assertTrue(texts.containsAll(java.util.Arrays.asList("全部书籍", "小企业会计准则详解", "王会计/2026/财经出版社", "会计分录大全",
                "中小企业税务筹划", "增值税实务")));
        PullToRefreshBase<?> pull = first(all.getWindow().getDecorView(), PullToRefreshBase.class);
        // Pulling from the end asks for the next page; the texts must stay the same afterwards, so
        // the extra page adds nothing visible.
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing(true);
        AppRun.pass(1500);
        assertFalse(pull.isRefreshing());
        assertEquals(texts, AppRun.texts(all));
    }

    /**
     * A paid course, bought with the red-packet balance that covers it, after a wrong
     * contact and a company invoice without its tax ID; then "check orders" lists it.
     */
    @Test
    public void buyCourseWithRedPacketBalance() throws Exception {
        MainActivity main = studyTab();
        tap(main, "个税汇算清缴");
        DetailActivity page = next(main);
        buyOnPage(page, COURSE_2004);
        logIn(page);
        OrderDetailActivity order = next(page);
        // The red-packet line is filled in only after the balance comes back, so the price
        // assertions wait for it.
        AppRun.until(() -> text(order, R.id.tv_order_detail_redpacket).length() > 0);
        AppRun.until(() -> fetched(order.findViewById(R.id.iv_order_detail)));
        assertEquals("个税汇算清缴", text(order, R.id.tv_order_detail_title));
        // A price of 29.9 against a balance of 50.00 is fully covered: the deduction line shows
        // 29.9 and the amount to pay is ¥0.00.
        assertEquals("¥29.9", text(order, R.id.tv_order_detail_price));
        assertEquals("使用红包余额抵扣 29.9", text(order, R.id.tv_order_detail_redpacket));
        assertEquals("¥0.00", text(order, R.id.tv_order_detail_payprice));
        assertEquals(PHONE, text(order, R.id.cet_order_detail_phone1));

        // The name field starts empty, so the first pay attempt must stop at the dialog asking for
        // a name.
        order.findViewById(R.id.btn_order_detail_pay).performClick();
        assertTrue(dialogTexts().contains("请填写姓名"));
        ((EditText) order.findViewById(R.id.cet_order_detail_name1)).setText("李明");
        ((EditText) order.findViewById(R.id.cet_order_detail_phone1)).setText("1390000");
        // The seven-digit "1390000" fails the phone check, which produces a dialog and not a
        // toast.
        order.findViewById(R.id.btn_order_detail_pay).performClick();
        assertTrue(dialogTexts().contains("手机号码格式不正确"));
        ((EditText) order.findViewById(R.id.cet_order_detail_phone1)).setText(PHONE);

        order.findViewById(R.id.rl_order_detail_invoice).performClick();
        OrderNeedInvoiceActivity invoice = next(order);
        // A company invoice needs a tax ID, so saving with only a title and e-mail must raise the
        // toast asking for it.
        invoice.findViewById(R.id.rb_invoice_company).performClick();
        ((EditText) invoice.findViewById(R.id.et_invoice_title)).setText("北京某某科技有限公司");
        ((EditText) invoice.findViewById(R.id.et_invoice_email)).setText("lm@example.com");
        invoice.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写纳税人识别号", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.et_invoice_code)).setText("91110105MA00000000");
        invoice.findViewById(R.id.btn_save).performClick();
        // The invoice screen's result code is replayed into the order screen, which then shows the
        // company invoice type; the intent passed is only the one that started the invoice screen.
        shadowOf(order).receiveResult(invoice.getIntent(), shadowOf(invoice).getResultCode(), null);
        AppRun.pass(500);
        assertEquals("企业", text(order, R.id.tv_order_detail_invoice_type));

        // With nothing left to pay, confirming goes straight to PaymentActivity and finishes the
        // order screen, so the back stack no longer holds it.
        order.findViewById(R.id.btn_order_detail_pay).performClick();
        AppRun.pass(2000);
        PaymentActivity paid = next(order);
        assertTrue(order.isFinishing());
        paid.findViewById(R.id.tv_check_orders).performClick();
        MyOrdersActivity orders = next(paid);
        AppRun.until(() -> AppRun.texts(orders).contains("个税汇算清缴"));
        // each row's product picture, fetched from the stand-in
        ListView rows = (ListView) orders.findViewById(R.id.lv_myorders);
        // getChildCount counts only the rows laid out, so this waits for the picture of each
        // visible row; row is a fresh local each pass so the lambda can capture it.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            AppRun.until(() -> fetched(row.findViewById(R.id.iv_orders)));
        }
        // Each order contributes its date, title, price and a status or start line; today()
        // characters 5–6 are the month and 8 onward the day of the yyyy-MM-dd text.
        List<String> texts = AppRun.texts(orders);
        // newest first: this order, then the seeded live course (its shipping state) and recorded course (its start)
        assertEquals(java.util.Arrays.asList("我的订单", today(), "个税汇算清缴", "¥29.90", today().substring(5, 7) + "月"
                        + today().substring(8) + "日开课", "2026-12-01", "纳税申报实操（直播）", "¥49.00", "已付款",
                "2026-11-20", "手把手教你做账", "¥199.00", "11月20日开课"), texts);
    }

    /**
     * A book, sent to an address given on the contact screen (once with the name left
     * out, once with no region picked), partly paid by the balance; WeChat Pay to a charged city
     * and Alipay to a free one find no wallet, so nothing is paid and my orders shows the first
     * unpaid; opening it shows the order page.
     */
    @Test
    public void buyBookByWeChatAndAlipayStaysUnpaid() throws Exception {
        MainActivity main = studyTab();
        first(main.getWindow().getDecorView(), TabLayout.class).getTabAt(1).select();
        AppRun.pass(1500);
        tap(main, "中小企业税务筹划");
        DetailActivity page = next(main);
        // Before login the buy call only opens the login screen; this book flow needs a second
        // call after logging in, while the course flows reach their next screen straight from
        // logIn.
        buyOnPage(page, BOOK_3003);
        logIn(page);
        buyOnPage(page, BOOK_3003);
        OrderDetailActivity order = next(page);
        AppRun.until(() -> text(order, R.id.tv_order_detail_redpacket).length() > 0);
        // No address has been given yet, so the empty-contact row is the one shown.
        assertTrue(order.findViewById(R.id.rl_order_detail_contact0).isShown());
        // WeChat Pay is marked from the start
        assertEquals(java.util.Arrays.asList(R.drawable.order_detail_pay_select, R.drawable.order_detail_pay_unselect), payMarks(order));

        // Paying for a book with no address opens the contact screen instead of paying.
        order.findViewById(R.id.btn_order_detail_pay).performClick();
        OrderContactActivity contact = next(order);
        contact.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.et_contact_name)).setText("王芳");
        ((EditText) contact.findViewById(R.id.et_contact_address)).setText("人民路8号");
        contact.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        pickRegion(contact, "新疆维吾尔自治区 乌鲁木齐市 天山区");
        contact.findViewById(R.id.btn_save).performClick();
        shadowOf(order).receiveResult(contact.getIntent(), shadowOf(contact).getResultCode(), null);
        AppRun.pass(1500);
        assertEquals("收货人：王芳", text(order, R.id.tv_order_detail_name2));
        assertEquals("新疆维吾尔自治区 乌鲁木齐市 天山区人民路8号", text(order, R.id.tv_order_detail_address));
        // The chosen region is a charged one: freight is ¥20.00, and its notice line is shown.
        assertEquals("¥20.00", text(order, R.id.tv_order_detail_freightcharge));
        assertEquals("新疆地区运费20元，发货后7-10天送达", text(order, R.id.tv_freight_notice));
        assertTrue(order.findViewById(R.id.tv_freight_notice).isShown());

        // The balance of 50.00 is less than 68 + 20 = 88, so only 50.0 is deducted and 88 − 50 =
        // 38 is left to pay.
        assertEquals("使用红包余额抵扣 50.0", text(order, R.id.tv_order_detail_redpacket));
        assertEquals("¥38.00", text(order, R.id.tv_order_detail_payprice));
        // The switch gets real touch events, not performClick, as a finger would give them: off
        // shows the full 88.00, and on again brings back 38.00.
        touch(order.findViewById(R.id.sw_order_detail_redpacket));
        assertEquals("¥88.00", text(order, R.id.tv_order_detail_payprice));
        touch(order.findViewById(R.id.sw_order_detail_redpacket));
        assertEquals("¥38.00", text(order, R.id.tv_order_detail_payprice));

        // WeChat Pay finds no wallet, so after the wait the order screen is still open and no
        // PaymentActivity was started.
        order.findViewById(R.id.btn_order_detail_pay).performClick();
        AppRun.pass(3000);
        assertFalse(order.isFinishing());
        // nextScreen drains every queued start, so a permission request started here cannot
        // mislead the later checks.
        assertNull(nextScreen(order, PaymentActivity.class));

        order.findViewById(R.id.rl_order_detail_contact2).performClick();
        OrderContactActivity again = next(order);
        // The contact screen reopens with the region saved the first time.
        assertEquals("新疆维吾尔自治区 乌鲁木齐市 天山区", text(again, R.id.et_contact_part));
        pickRegion(again, "上海市 上海市 浦东新区");
        again.findViewById(R.id.btn_save).performClick();
        shadowOf(order).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
        AppRun.pass(1500);
        assertEquals("免邮", text(order, R.id.tv_order_detail_freightcharge));
        assertFalse(order.findViewById(R.id.tv_freight_notice).isShown());
        // the unpaid WeChat order holds the balance
        assertEquals("¥68.00", text(order, R.id.tv_order_detail_payprice));
        order.findViewById(R.id.rl_order_detail_alipay).performClick();
        assertEquals(java.util.Arrays.asList(R.drawable.order_detail_pay_unselect, R.drawable.order_detail_pay_select), payMarks(order));
        order.findViewById(R.id.btn_order_detail_pay).performClick();
        // Alipay reports its failure only by a toast, so the test waits for that text rather than
        // a fixed time.
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
        assertNull(nextScreen(order, PaymentActivity.class));

        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(1500);
        main.findViewById(R.id.ll_myOrder).performClick();
        MyOrdersActivity orders = next(main);
        // ¥88.00 is the first order's total of 68 + 20, so the list shows the WeChat order.
        AppRun.until(() -> AppRun.texts(orders).containsAll(java.util.Arrays.asList("中小企业税务筹划", "¥88.00")));
        ListView lv = (ListView) orders.findViewById(R.id.lv_myorders);
        // Row 0 is the newest order; clicking it must open DetailActivity on that order's detail
        // URL.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The URL is also passed as the assertion message, so a mismatch prints it.
        assertTrue(detail.getStringExtra("url"), detail.getStringExtra("url").matches(".*/myOrder/detail\\.html\\?orderSn=\\d+&productId=3003"));
        assertEquals("订单详情", detail.getStringExtra("title"));

        // the stand-in keeps both orders with the region ids and the freight of each city
        List<String> kept = keptOrders(PHONE);
        // The last two kept entries are the two orders in the order they were created; the regexes
        // check each one's total, freight, deduction and the region ids of its city.
        assertTrue(kept.get(kept.size() - 2), kept.get(kept.size() - 2).matches(
                ".*\"totalPrice\":88\\.0,\"freight\":20\\.0,\"redPacket\":50\\.0,.*\"provience\":650000,\"city\":650100,\"area\":650102.*"));
        assertTrue(kept.get(kept.size() - 1), kept.get(kept.size() - 1).matches(
                ".*\"totalPrice\":68\\.0,\"freight\":0\\.0,.*\"provience\":310000,\"city\":310100,\"area\":310115.*"));
    }

    /** The marks of the WeChat Pay and Alipay rows. */
    static List<Integer> payMarks(OrderDetailActivity order) {
        // Each mark is compared by the drawable resource it was created from, in the order WeChat
        // then Alipay, which is how the selected row is told apart.
        return java.util.Arrays.asList(shadowOf(((ImageView) order.findViewById(R.id.iv_order_detail_wechatpay)).getDrawable()).getCreatedFromResId(),
                shadowOf(((ImageView) order.findViewById(R.id.iv_order_detail_alipay)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Signing up for the free course (once with no name, once with a short phone
     * number) opens its videos; a chapter not yet open says so; the place reached in a chapter is
     * where my orders reopens the course.
     */
    @Test
    public void freeCourseSignUpWatchAndResume() throws Exception {
        MainActivity main = studyTab();
        tap(main, "零基础学会计（免费）");
        DetailActivity page = next(main);
        buyOnPage(page, COURSE_2001);
        logIn(page);
        CourseApplyActivity apply = next(page);
        // The sign-up screen's course picture must have loaded from the network before the form is
        // tried.
        AppRun.until(() -> fetched(apply.findViewById(R.id.course_img)));
        apply.findViewById(R.id.apply).performClick();
        assertTrue(dialogTexts().contains("请填写姓名"));
        ((EditText) apply.findViewById(R.id.name)).setText("赵强");
        ((EditText) apply.findViewById(R.id.phone)).setText("139000");
        apply.findViewById(R.id.apply).performClick();
        assertTrue(dialogTexts().contains("手机号码格式不正确"));
        ((EditText) apply.findViewById(R.id.phone)).setText(PHONE);
        apply.findViewById(R.id.apply).performClick();
        // Signing up finishes this screen and starts the player, so the wait ends when the screen
        // finishes.
        AppRun.until(apply::isFinishing);
        // The player is built from the intent the sign-up screen started, so the test controls its
        // lifecycle through the controller; setup runs create, start and resume.
        ActivityController<RecordedVideoCourseActivity> player = Robolectric.buildActivity(RecordedVideoCourseActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup();
        RecordedVideoCourseActivity video = player.get();
        AppRun.until(() -> text(video, R.id.tv_alivc_title).length() > 0);
        assertEquals("零基础学会计（免费）", text(video, R.id.tv_alivc_title));
        assertEquals("开始学习\n第一讲 会计要素", text(video, R.id.tv_play_continue));
        ListView chapters = (ListView) video.findViewById(R.id.lv_alivc);
        // The course has three chapters; the third is not open yet, so tapping it raises the "not
        // yet open" toast.
        assertEquals(3, chapters.getAdapter().getCount());
        chapters.performItemClick(chapters.getChildAt(2), 2, 2);
        assertEquals("本章节暂未开课", ShadowToast.getTextOfLatestToast());
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        AppRun.pass(1500);
        SeekBar bar = (SeekBar) video.findViewById(R.id.progress);
        // Progress is set to 95000 of 600000, and the listener's onStopTrackingTouch is fired as
        // the end of a drag would fire it, so the position in chapter two is reported.
        bar.setMax(600000);
        bar.setProgress(95000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppRun.pass(500);
        video.findViewById(R.id.ibtn_back).performClick();
        assertTrue(video.isFinishing());
        // Running pause, stop and destroy lets the player's teardown happen before my orders
        // reopens the course.
        player.pause().stop().destroy();
        AppRun.pass(1500);

        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(1500);
        main.findViewById(R.id.ll_myOrder).performClick();
        MyOrdersActivity orders = next(main);
        AppRun.until(() -> AppRun.texts(orders).containsAll(java.util.Arrays.asList("零基础学会计（免费）", "免费")));
        ListView lv = (ListView) orders.findViewById(R.id.lv_myorders);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        RecordedVideoCourseActivity again = next(orders);
        // The reopened player offers to continue at chapter two, the chapter watched before
        // leaving.
        AppRun.until(() -> text(again, R.id.tv_play_continue).startsWith("继续学习"));
        assertEquals("继续学习\n第二讲 借贷记账法", text(again, R.id.tv_play_continue));

        // the page of a course signed up for goes straight to its videos
        main.findViewById(R.id.ll_tab_study).performClick();
        AppRun.pass(1000);
        tap(main, "零基础学会计（免费）");
        DetailActivity bought = next(main);
        // Once signed up, the same buy call starts the video screen directly, carrying the prodId
        // 2001 and a positive orderSn.
        buyOnPage(bought, COURSE_2001);
        Intent videos = nextScreen(bought, RecordedVideoCourseActivity.class);
        assertNotNull(videos);
        assertEquals(2001, videos.getIntExtra("prodId", 0));
        assertTrue(videos.getIntExtra("orderSn", 0) > 0);
    }

    /** Where the stand-in's pages point their pictures: its own port on this machine. */
    private static final String PIC = "http://localhost:" + Integer.getInteger("stub.port", 18089) + "/";
    /**
     * These JSON texts are the arguments the H5 buy button would send; the book has isNeedAddress
     * "2" and leads to the contact screen, while both courses have "1".
     */
    private static final String COURSE_2004 = "{\"prodId\":2004,\"prodKind\":\"1010\",\"prodType\":2010,\"price\":\"29.9\","
            + "\"title\":\"个税汇算清缴\",\"imageUrl\":\"" + PIC + "c2004.png\",\"originalPrice\":\"59\",\"isNeedAddress\":\"1\"}";
    private static final String COURSE_2001 = "{\"prodId\":2001,\"prodKind\":\"1010\",\"prodType\":2010,\"price\":\"0\","
            + "\"title\":\"零基础学会计（免费）\",\"imageUrl\":\"" + PIC + "c2001.png\",\"originalPrice\":\"99\",\"isNeedAddress\":\"1\"}";
    private static final String BOOK_3003 = "{\"prodId\":3003,\"prodKind\":\"1030\",\"prodType\":2030,\"price\":\"68\","
            + "\"title\":\"中小企业税务筹划\",\"imageUrl\":\"" + PIC + "b3003.png\",\"originalPrice\":\"88\",\"isNeedAddress\":\"2\"}";

    // ---- helpers ----

    /** The picture shows a bitmap that came over the network, not one of the app's drawables. */
    public static boolean fetched(ImageView picture) {
        // Robolectric gives -1 as the resource id of a drawable not created from a resource, so a
        // bitmap with -1 was decoded from downloaded bytes.
        return picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(picture.getDrawable()).getCreatedFromResId() == -1;
    }

    /**
     * AppRun.start gives the main screen; clicking the Study tab and waiting for both category
     * titles makes the catalogue ready for every test.
     */
    private static MainActivity studyTab() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_tab_study).performClick();
        AppRun.until(() -> AppRun.texts(main).containsAll(java.util.Arrays.asList("会计入门", "会计实务")));
        return main;
    }

    /** Opens the screen the activity starts, once it has started one. */
    private static <T extends Activity> T next(Activity from) {
        // Started intents with no component are permission requests; they are taken off the queue
        // so the wait continues for a real screen.
        AppRun.until(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity(); // a permission request, not a screen of the app
                return false;
            }
            return i != null;
        });
        // AppRun.follow turns the queued start into the activity that is returned, so callers get
        // the typed next screen.
        return AppRun.follow(from);
    }

    /** The shown view whose text is the given one. */
    private static View find(View root, String text) {
        // A hidden view prunes its whole subtree, so text on off-screen pages or hidden rows is
        // never matched.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares the CharSequence as it stands, so styled text matches as well as
        // a plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view holding it that takes a click. */
    private static void tap(Activity a, String text) {
        // The failure message lists every text on the screen, so a missing label shows what was
        // there instead.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + a.getClass().getSimpleName() + ": " + AppRun.texts(a), v);
        // Labels usually carry no click listener themselves, so the search climbs parents until
        // one does.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.pass(1000);
    }

    /**
     * Depth-first search in child order; a matching view that is hidden is passed over, but its
     * children are still searched.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * The short wait lets a dialog show; its texts are collected and it is dismissed so the next
     * check cannot read the same dialog, and the list is empty if none is showing.
     */
    private static List<String> dialogTexts() {
        AppRun.pass(300);
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
            d.dismiss();
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Empty TextViews are left out so the list holds only visible messages and buttons.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The buy button of a course or book page: its H5 page calls the page's "android" JS interface. */
    private static void buyOnPage(DetailActivity page, String commandArgs) throws Exception {
        // JsInteration is an inner class of DetailActivity, so it is created on the page instance;
        // "callNativeProduct" with the product JSON is the call the buy button makes.
        page.new JsInteration().postToNativeMessage("callNativeProduct", commandArgs);
        AppRun.pass(1500);
    }

    /** Logs in through LoginActivity's phone-login link, from the screen that opened LoginActivity. */
    private static void logIn(Activity caller) {
        // The caller must already have started LoginActivity, which the buy call does when no one
        // is logged in.
        LoginActivity login = next(caller);
        login.findViewById(R.id.tv_login_pone).performClick();
        LoginPhoneActivity phone = next(login);
        ((EditText) phone.findViewById(R.id.et_login_phone)).setText(PHONE);
        ((EditText) phone.findViewById(R.id.et_login_password)).setText(PASSWORD);
        phone.findViewById(R.id.btn_login).performClick();
        AppRun.until(phone::isFinishing);
        // Results are passed in order: first the phone screen's to the login screen, then the
        // login screen's to the caller, which then continues its purchase.
        shadowOf(login).receiveResult(phone.getIntent(), shadowOf(phone).getResultCode(), null);
        AppRun.pass(500);
        shadowOf(caller).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        AppRun.pass(2500);
    }

    /** Opens the contact screen's region picker, turns its wheel to the region and confirms. */
    private static void pickRegion(OrderContactActivity contact, String region) {
        // Clicking the region field opens the picker dialog, which the short wait lets show before
        // the latest dialog is taken.
        contact.findViewById(R.id.et_contact_part).performClick();
        AppRun.pass(300);
        Dialog d = ShadowDialog.getLatestDialog();
        android.widget.NumberPicker wheel = first(d.getWindow().getDecorView(), android.widget.NumberPicker.class);
        // The region must equal one of the wheel's displayed values exactly, because its position
        // in that list is the value that is set.
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(region));
        find(d.getWindow().getDecorView(), "确定").performClick();
        AppRun.pass(300);
        // The chosen region text must land back in the contact screen's field.
        assertEquals(region, text(contact, R.id.et_contact_part));
    }

    /** The orders the stand-in keeps for a user (it lives in the JVM's own class loader), as JSON texts. */
    private static List<String> keptOrders(String phone) throws Exception {
        // The system class loader is used because Robolectric's own class loader would load a
        // separate copy of Users with its own static map.
        Class<?> users = ClassLoader.getSystemClassLoader().loadClass("stubserver.Users");
        java.lang.reflect.Field f = users.getDeclaredField("USERS");
        f.setAccessible(true);
        // A user that is not in the map gives null here, and the next line then throws.
        Object user = ((java.util.Map<?, ?>) f.get(null)).get(phone);
        java.lang.reflect.Field orders = user.getClass().getDeclaredField("orders");
        orders.setAccessible(true);
        List<String> out = new ArrayList<>();
        // Each kept order's toString is the JSON text that the regexes in the tests match.
        for (Object o : (List<?>) orders.get(user)) {
            out.add(o.toString());
        }
        return out;
    }

    /** A finger's tap on the view. */
    private static void touch(View v) {
        // A down and an up event at the same point, 50 ms apart, make a tap the switch handles as
        // a finger would.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.pass(500);
    }

    /** The next screen of the given kind that the activity started, if any. */
    private static Intent nextScreen(Activity a, Class<?> type) {
        Intent i;
        // Starts of other kinds are taken off the queue and dropped while searching, so later
        // checks no longer see them.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static String today() {
        // The date is formatted with the default time zone, which the order dates in my orders are
        // expected to match.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private static String text(Activity a, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
