/*
 * Robolectric tests on the accounting reports: trial balance, subsidiary ledger, vouchers, the
 * subject list, income statement, balance sheet and cash-flow statement. Screens are reached
 * through the Steps helpers from the home tiles, and each list is read as one joined string per
 * row, so most checks are substring or whole-row matches on formatted amounts with thousands
 * separators. Periods are chosen in a month picker dialog, where two picks make a range and a
 * single pick needs "sure"; the expected figures follow from the data of the logged-in account
 * set. Steps.drain clears recorded started intents before a tap, so Steps.next afterwards sees
 * only what that tap opened.
 */
package com.oblarel.NewCloudApp.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.AccountBalanceSheetActivity;
import com.oblarel.NewCloudApp.activity.BalanceSheetActivtiy;
import com.oblarel.NewCloudApp.activity.CashFlowSheetActivity;
import com.oblarel.NewCloudApp.activity.DetailAccountActivity;
import com.oblarel.NewCloudApp.activity.ProfitStatementActivity;
import com.oblarel.NewCloudApp.fragment.AccountFragemnt;
import com.oblarel.NewCloudApp.fragment.CommenFragemntDC;
import com.oblarel.NewCloudApp.fragment.DetailAccountFragment;
import com.oblarel.NewCloudApp.activity.CheckVoucherActivity;
import com.oblarel.NewCloudApp.activity.SubsidiaryLedgerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The reports of the current account set (the stand-in's 测试科技有限公司, periods 2026-10 and 2026-11). */
@RunWith(RobolectricTestRunner.class)
public class AccountingReportsTest {

    static String text(Activity a, int id) {
        // Reads the view's current text; a ClassCastException here means the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean any(List<String> rows, String part) {
        // Substring match over every row, so "222101" also matches any longer code that contains
        // it; the assertFalse checks rely on such codes being absent.
        return rows.stream().anyMatch(r -> r.contains(part));
    }

    /**
     * The statement on a 1080x1920 phone: each amount heading ends where the column of numbers of
     * the rows shown ends, and an empty amount cell shows no words.
     */
    static void headingsOverNumbers(Activity a, String name, String... headings) throws Exception {
        // Saves a screenshot of the statement to target/ for inspection; the checks below do not
        // read it.
        AppRun.png(a, new File("target/" + name + ".png"));
        ListView list = a.findViewById(R.id.listView);
        assertTrue(list.getChildCount() > 0);
        // Cells pair with headings by index: Amount sits under headings[0], InitalAmount under
        // headings[1].
        int[] cells = {R.id.Amount, R.id.InitalAmount};
        for (int c = 0; c < 2; c++) {
            int[] head = new int[2];
            View heading = Steps.label(a.getWindow().getDecorView(), headings[c]);
            heading.getLocationOnScreen(head);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView cell = list.getChildAt(i).findViewById(cells[c]);
                int[] at = new int[2];
                cell.getLocationOnScreen(at);
                // The heading must be visible, start no further right than the cell, and share its
                // right edge; a heading at x=800 of width 200 and a cell at x=700 of width 300
                // both end at 1000 and pass.
                assertTrue(headings[c], heading.isShown() && head[0] >= at[0] && head[0] + heading.getWidth() == at[0] + cell.getWidth());
                // A cell may be blank only if it carries no hint, so an empty amount shows no
                // placeholder words.
                assertTrue(cell.getText().length() > 0 || cell.getHint() == null);
            }
        }
    }

    /** Trial balance for the latest period, a range of periods, level 1 only, one period. */
    @Test
    public void trialBalanceForPeriodsAndLevels() {
        // Tile 4 of the home screen opens the trial balance.
        AccountBalanceSheetActivity abs = Steps.fromHome(4);
        ListView list = abs.findViewById(R.id.listView);
        // By default the range runs from the latest period to itself.
        assertEquals("2026年11期—2026年11期", text(abs, R.id.time));
        List<String> rows = Steps.rows(list);
        assertTrue(rows.toString(), any(rows, "1002 银行存款") && any(rows, "110,500.00") && any(rows, "108,500.00"));
        assertTrue(any(rows, "222101 应交增值税"));
        // The last row is the totals row.
        assertTrue(rows.get(rows.size() - 1).startsWith("合计"));

        // a range: October to November, still all levels
        Steps.click(abs, R.id.timeSelect);
        Dialog picker = Steps.dialog();
        assertTrue(Steps.texts(picker).containsAll(List.of("2026年", "10月", "11月")));
        // Two picks in the same dialog set the start and then the end of the range.
        Steps.pickMonth(picker, 0, 10);
        Steps.pickMonth(picker, 0, 11);
        assertEquals("2026年10期—2026年11期", text(abs, R.id.time));
        rows = Steps.rows(list);
        assertTrue(rows.toString(), any(rows, "222101 应交增值税") && any(rows, "1122 应收账款 明细账 期初借方 期初贷方 本期借方 - - 11,300.00"));

        // level 1 only
        Steps.click(abs, R.id.firstStep);
        rows = Steps.rows(list);
        assertFalse(any(rows, "222101"));
        assertTrue(any(rows, "2221 应交税费"));

        // one period, confirmed with "sure": keeps level 1
        Steps.click(abs, R.id.timeSelect);
        picker = Steps.dialog();
        Steps.pickMonth(picker, 0, 10);
        // After a single pick, "sure" closes the dialog with a one-period range, and the level-1
        // filter stays.
        picker.findViewById(R.id.sure).performClick();
        Steps.settle();
        assertEquals("2026年10期—2026年10期", text(abs, R.id.time));
        rows = Steps.rows(list);
        assertFalse(any(rows, "222101"));
        assertTrue(any(rows, "6001 主营业务收入 明细账 期初借方 期初贷方 本期借方 - - - 本期贷方 期末借方 期末贷方 10,000.00"));
        // the totals row opens nothing
        Steps.drain(abs);
        Steps.tap(list, rows.size() - 1);
        assertEquals(null, Steps.next(abs));

        // November picked, then cancelled with the button: "all" keeps to October, as the label shows
        Steps.click(abs, R.id.timeSelect);
        picker = Steps.dialog();
        Steps.pickMonth(picker, 0, 11);
        // Cancel discards the pick, so pressing "all" reloads the earlier single period, as the
        // label shows.
        picker.findViewById(R.id.cancel).performClick();
        Steps.click(abs, R.id.all);
        assertEquals("2026年10期—2026年10期", text(abs, R.id.time));
        assertTrue(any(Steps.rows(list), "6001 主营业务收入 明细账 期初借方 期初贷方 本期借方 - - - 本期贷方 期末借方 期末贷方 10,000.00"));
        // the same with the back key
        Steps.click(abs, R.id.timeSelect);
        picker = Steps.dialog();
        Steps.pickMonth(picker, 0, 11);
        // The back key discards the pick just as cancel does.
        picker.onBackPressed();
        Steps.settle();
        Steps.click(abs, R.id.all);
        assertTrue(any(Steps.rows(list), "6001 主营业务收入 明细账 期初借方 期初贷方 本期借方 - - - 本期贷方 期末借方 期末贷方 10,000.00"));
    }

    /** Export as Excel and send to QQ; as image for WeChat. */
    @Test
    public void exportReportAndSend() throws Exception {
        AccountBalanceSheetActivity abs = Steps.fromHome(4);
        // The forwarding button opens the format dialog, which offers both Excel and image.
        Steps.click(abs, R.id.forwarding);
        Dialog formats = Steps.dialog();
        assertNotNull(formats.findViewById(R.id.share_img));
        formats.findViewById(R.id.share_excel).performClick();
        Steps.settle();
        Dialog platforms = Steps.dialog();
        assertTrue(platforms.isShowing());
        // The platform choice turns into a chooser that wraps the real send intent.
        platforms.findViewById(R.id.QQ).performClick();
        Steps.settle();
        Intent chooser = Steps.next(abs);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getComponent().getPackageName());
        // The attachment travels as a file Uri in EXTRA_STREAM; its path is read directly from
        // disk.
        File xls = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(xls.getName().endsWith(".xls"));
        // Reads the whole file as UTF-8 and looks for a subject name and the totals row.
        String body = new String(Files.readAllBytes(xls.toPath()), "UTF-8");
        assertTrue(body, body.contains("银行存款") && body.contains("合计"));

        Steps.click(abs, R.id.forwarding);
        Steps.dialog().findViewById(R.id.share_img).performClick();
        Steps.settle();
        platforms = Steps.dialog();
        assertTrue(platforms.isShowing());
        platforms.findViewById(R.id.wx_friend).performClick();
        Steps.settle();
        // After choosing a platform for the image, the platform dialog is dismissed.
        assertFalse(platforms.isShowing());
    }

    /** A subject's ledger over a range, then the vouchers behind a line. */
    @Test
    public void ledgerAndItsVouchers() {
        AccountBalanceSheetActivity abs = Steps.fromHome(4);
        Steps.click(abs, R.id.timeSelect);
        Dialog picker = Steps.dialog();
        Steps.pickMonth(picker, 0, 10);
        Steps.pickMonth(picker, 0, 11);
        ListView absList = abs.findViewById(R.id.listView);
        // Row 0 is the header, so row 1 is the first subject.
        Steps.tap(absList, 1); // 1002 银行存款
        SubsidiaryLedgerActivity sla = Steps.open(abs);
        assertEquals("1002 银行存款", text(sla, R.id.title));
        assertEquals("2026年10期—2026年11期", text(sla, R.id.time));
        // PullToRefreshListView wraps the ListView; the rows come from the inner view.
        ListView list = ((PullToRefreshListView) sla.findViewById(R.id.listView)).getRefreshableView();
        List<String> rows = Steps.rows(list);
        assertTrue(rows.toString(), any(rows, "期初余额") && any(rows, "2026-10-15 记-2 收到货款")
                && any(rows, "111,300.00") && any(rows, "本期合计"));
        assertTrue(any(rows, "2026-11-18 记-2 提取备用金 借方 贷方 2,000.00 余额 借 108,500.00"));
        // the list reuses a debit line's row for the opening row: it reads 贷方 again, at the debit line's padding
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("借方", ((TextView) row.findViewById(R.id.iv_two_credit)).getText().toString());
        row = list.getAdapter().getView(1, row, list);
        assertEquals("贷方", ((TextView) row.findViewById(R.id.iv_two_credit)).getText().toString());
        // The reused row keeps the debit line's padding on both sides.
        assertEquals(row.findViewById(R.id.rl_debit).getPaddingTop(), row.findViewById(R.id.rl_credit).getPaddingTop());
        // the opening row opens nothing; a voucher line opens its vouchers
        Steps.drain(sla);
        Steps.tap(list, 1);
        assertEquals(null, Steps.next(sla));
        // A voucher line opens the vouchers behind it.
        Steps.tap(list, 2);
        CheckVoucherActivity vouchers = Steps.open(sla);
        List<String> shown = AppRun.texts(vouchers);
        assertTrue(shown.toString(), shown.contains("记 - 2") && shown.contains("2026年10月15日")
                && shown.contains("摘要：收到货款") && shown.contains("1122 应收账款_1001 北京云帆科技有限公司"));
        List<String> page = Steps.rows((ListView) vouchers.findViewById(R.id.listView));
        String footer = page.get(page.size() - 1);
        // The footer row holds the preparer, the attachment count and the voucher total.
        assertTrue(footer, footer.contains("制单人：测试用户") && footer.contains("0张") && footer.contains("11,300.00"));
    }

    static ListView listOf(DetailAccountActivity a, Class<? extends Fragment> type) {
        // Scans the attached fragments for the exact class with a created view; a subclass does
        // not match, and a missing one fails the test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.getView() != null) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** All subjects, a subject group, and the most used ones. */
    @Test
    public void pickSubjectAndMostUsed() {
        // Tile 5 of the home screen opens the subject list.
        DetailAccountActivity da = Steps.fromHome(5);
        Steps.settle();
        assertEquals("2026年第11期", text(da, R.id.tv_time));
        android.support.design.widget.TabLayout tabs = da.findViewById(R.id.tab);
        assertEquals("常用", tabs.getTabAt(0).getText());
        assertEquals("全部", tabs.getTabAt(1).getText());
        assertEquals("资产", tabs.getTabAt(2).getText());
        assertEquals("损益", tabs.getTabAt(tabs.getTabCount() - 1).getText());
        // nothing used yet
        ListView common = listOf(da, CommenFragemntDC.class);
        // The most-used tab starts empty, before any subject has been opened.
        assertEquals(0, common.getAdapter().getCount());

        List<String> all = Steps.rows(listOf(da, DetailAccountFragment.class));
        assertTrue(all.toString(), any(all, "1002") && any(all, "银行存款") && any(all, "6602"));
        Steps.drain(da);
        Steps.tap(listOf(da, DetailAccountFragment.class), 1);
        Intent ledger = Steps.next(da);
        assertEquals(SubsidiaryLedgerActivity.class.getName(), ledger.getComponent().getClassName());
        assertEquals("1002 银行存款", ledger.getStringExtra("title"));
        // The ledger intent carries from=1 and firstKey packed as year × 100 + period.
        assertEquals(1, ledger.getIntExtra("from", 0));
        assertEquals(202611, ledger.getIntExtra("firstKey", 0));

        // a subject from the 资产 tab, twice; it tops the most-used list
        ListView assets = listOf(da, AccountFragemnt.class);
        // The same asset subject tapped twice now outranks the subject tapped once from the 全部
        // tab.
        Steps.tap(assets, 0);
        Steps.tap(assets, 0);
        List<String> used = Steps.rows(common);
        assertTrue(used.toString(), used.size() == 2 && used.get(0).contains("库存现金") && used.get(1).contains("银行存款"));
        Steps.drain(da);
        Steps.tap(common, 1);
        ledger = Steps.next(da);
        assertEquals("1002 银行存款", ledger.getStringExtra("title"));
        // Opens the ledger from the captured intent, so it shows only the period that intent
        // carries.
        SubsidiaryLedgerActivity sla = org.robolectric.Robolectric.buildActivity(SubsidiaryLedgerActivity.class, ledger).setup().get();
        Steps.settle();
        List<String> rows = Steps.rows(((PullToRefreshListView) sla.findViewById(R.id.listView)).getRefreshableView());
        assertTrue(rows.toString(), any(rows, "记-2 提取备用金") && !any(rows, "收到货款"));
    }

    /** The income statement for a month, then for the quarter. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomeStatementMonthAndQuarter() throws Exception {
        // Tile 8 of the home screen opens the income statement.
        ProfitStatementActivity ps = Steps.fromHome(8);
        assertEquals("2026年11期", text(ps, R.id.time));
        // the first amount column is the year to date, the second the period
        List<String> shown = AppRun.texts(ps);
        // Column order is read from the order of the screen's texts.
        assertTrue(shown.toString(), shown.indexOf("本年累计") >= 0 && shown.indexOf("本年累计") < shown.indexOf("本期金额"));
        ListView list = ps.findViewById(R.id.listView);
        List<String> rows = Steps.rows(list);
        assertTrue(rows.toString(), rows.contains("一、营业收入 10,000.00") && rows.contains("减：营业成本 6,000.00 6,000.00")
                && rows.contains("四、净利润 3,200.00 -6,000.00"));
        headingsOverNumbers(ps, "income-statement", "本年累计", "本期金额");
        // October from the month picker
        Steps.click(ps, R.id.timeSelect);
        Steps.pickMonth(Steps.dialog(), 0, 10);
        assertEquals("2026年10期", text(ps, R.id.time));
        rows = Steps.rows(list);
        assertTrue(rows.toString(), rows.contains("一、营业收入 10,000.00 10,000.00") && rows.contains("管理费用 800.00 800.00"));
        // Switches to the quarter that holds the chosen month.
        Steps.click(ps, R.id.quarterR);
        assertEquals("2026年第四季", text(ps, R.id.time));
        rows = Steps.rows(list);
        assertTrue(rows.toString(), rows.contains("四、净利润 3,200.00 3,200.00"));
        Steps.click(ps, R.id.timeSelect);
        // In quarter mode the picker lists quarters instead of months.
        assertTrue(Steps.texts(Steps.dialog()).containsAll(List.of("第一季度", "第四季度")));
    }

    /** The balance sheet, and the cash-flow statement by month, quarter and method. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void balanceSheetAndCashFlow() throws Exception {
        // Tile 7 of the home screen opens the balance sheet.
        BalanceSheetActivtiy bs = Steps.fromHome(7);
        assertEquals("2026年第11期", text(bs, R.id.tv_time));
        List<String> rows = Steps.rows((ListView) bs.findViewById(R.id.listView));
        assertTrue(rows.toString(), rows.contains("货币资金 110,500.00 100,000.00") && rows.contains("资产合计 124,500.00 120,000.00")
                && rows.contains("所有者权益合计 123,200.00 120,000.00"));
        headingsOverNumbers(bs, "balance-sheet", "期末余额", "年初余额");

        CashFlowSheetActivity cf = Steps.tile(9);
        assertEquals("2026年11期", text(cf, R.id.time));
        List<String> shown = AppRun.texts(cf);
        assertTrue(shown.toString(), shown.indexOf("本年累计金额") >= 0 && shown.indexOf("本年累计金额") < shown.indexOf("本期金额"));
        ListView list = cf.findViewById(R.id.listView);
        rows = Steps.rows(list);
        assertTrue(rows.toString(), rows.contains("经营活动现金流入小计 13,300.00 2,000.00") && rows.contains("现金净增加额 10,500.00"));
        headingsOverNumbers(cf, "cash-flow", "本年累计金额", "本期金额");
        Steps.click(cf, R.id.quarterR);
        assertEquals("2026年第四季", text(cf, R.id.time));
        assertTrue(Steps.rows(list).contains("现金净增加额 10,500.00 10,500.00"));
        // the method selector shows, since the set admits the assisting method
        assertTrue(cf.findViewById(R.id.methodSelect).isShown());
        Steps.click(cf, R.id.methodSelect);
        // The selector opens a PopupWindow, taken from the application's shadow.
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.twoMethod).performClick();
        Steps.settle();
        assertEquals("辅助核算法", text(cf, R.id.methodName));
        assertTrue(Steps.rows(list).contains("现金净增加额 10,500.00 10,500.00"));
    }

    /** Page through a long ledger (晨光文化传媒's 银行存款, 26 lines at 20 a page) by pulling up. */
    @Test
    public void ledgerPages() {
        // Logs in with a different phone number, which opens another account set with a longer
        // ledger.
        AccountBalanceSheetActivity abs = Steps.fromHome("13600000000", 4);
        Steps.click(abs, R.id.timeSelect);
        Dialog picker = Steps.dialog();
        Steps.pickMonth(picker, 0, 10);
        Steps.pickMonth(picker, 0, 11);
        Steps.tap((ListView) abs.findViewById(R.id.listView), 0); // 1002 银行存款
        SubsidiaryLedgerActivity sla = Steps.open(abs);
        PullToRefreshListView pull = sla.findViewById(R.id.listView);
        ListView list = pull.getRefreshableView();
        List<String> rows = Steps.rows(list);
        // The first page holds 20 lines and no period total yet.
        assertEquals(rows.toString(), 21, rows.size()); // the header row and 20 lines
        assertTrue(any(rows, "零星设计费1 ") && !any(rows, "本期合计"));
        pullUp(pull);
        rows = Steps.rows(list);
        // After the second page comes in, the list reaches 27 rows, ending in the period total.
        assertEquals(27, rows.size());
        String total = rows.get(26);
        assertTrue(total, total.startsWith("本期合计 借方 10,000.00") && total.contains("2,100.00 余额 借 7,900.00"));
        // pulling down starts again from page 1
        pull.setRefreshing(true);
        Steps.settle();
        assertEquals(21, Steps.rows(list).size());
    }

    /** The user's gesture: the list laid out (all rows fitting), then a drag upwards past its end. */
    static void pullUp(PullToRefreshListView pull) {
        // Measures the root at 1080 wide and 20000 tall so every row is laid out and the list sits
        // at its end.
        android.view.View root = pull.getRootView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        long t = android.os.SystemClock.uptimeMillis();
        // Presses at y=900, moves up in 50 px steps from 850 to 100 with timestamps rising with
        // the distance, and lifts at 100, an 800 px drag past the end.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 900, 0));
        for (int y = 850; y >= 100; y -= 50) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900 - y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        Steps.settle();
    }
}
