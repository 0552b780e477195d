/*
 * Robolectric tests that reach the accounting setup screens from the "More" grid and from the
 * drawer's base-data menu, and check the grid labels, the screens each entry opens, period closing
 * and reversal, assisting-accounting items, currencies and creating an account set. The tests rely
 * on Robolectric recording started intents instead of launching screens: they read the next
 * intent, build the target activity from it, and hand its result back through the caller's shadow.
 * The Steps helpers are used in a fixed rhythm: settle after each action so queued work and
 * responses finish, drain before a tap, then read the next intent. addVoucher writes directly into
 * the static lists of a class loaded outside the test's class loader, so the screens see data the
 * UI itself did not enter.
 */
package com.oblarel.NewCloudApp.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.AccCheckoutActivity;
import com.oblarel.NewCloudApp.activity.AccountBalanceSheetActivity;
import com.oblarel.NewCloudApp.activity.AssistingAccountingActivity;
import com.oblarel.NewCloudApp.activity.AssistingSecondActivity;
import com.oblarel.NewCloudApp.activity.BalanceSheetActivtiy;
import com.oblarel.NewCloudApp.activity.CashFlowSheetActivity;
import com.oblarel.NewCloudApp.activity.CheckOutErrorActivity;
import com.oblarel.NewCloudApp.activity.CurrencyActivity;
import com.oblarel.NewCloudApp.activity.DetailAccountActivity;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.EditAssistingSecondActivity;
import com.oblarel.NewCloudApp.activity.EditCurrencyActivity;
import com.oblarel.NewCloudApp.activity.MoreActivity;
import com.oblarel.NewCloudApp.activity.ProfitStatementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** "More", period closing, assisting accounting, currencies, new account sets and base data. */
@RunWith(RobolectricTestRunner.class)
public class AccountingSetupTest {

    /**
     * Reads a TextView's text by id; the cast fails with ClassCastException if the id belongs to
     * another kind of view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Summarises the next started intent as the target's simple class name plus its "url" extra,
     * or returns null when nothing was started.
     */
    static String started(Activity a) {
        Intent it = Steps.next(a);
        if (it == null) {
            return null;
        }
        // Only the part after the last dot is kept, so a fully qualified DetailActivity name
        // becomes "DetailActivity".
        String name = it.getComponent().getClassName();
        // A missing "url" extra becomes the text "null" through string concatenation, which is why
        // native screens show up as "CurrencyActivity null".
        return name.substring(name.lastIndexOf('.') + 1) + " " + it.getStringExtra("url");
    }

    /** Each bookkeeping, report and set-up function from "More". */
    @Test
    public void moreOpensEachFunction() {
        // with no home modules cached yet the grid shows its own names, 期末结账 on the cell that opens it
        GridView own = Robolectric.buildActivity(MoreActivity.class).setup().get().findViewById(R.id.gv_more_chargeacc);
        // Opened on its own, the screen already lists the six bookkeeping entries, and the closing
        // entry sits at index 5.
        assertEquals(List.of("新增凭证", "凭证模板", "查看凭证", "凭证附件", "出纳", "期末结账"), Steps.rows(own));
        // The same screen is then reached through the home screen, so the three grids below are
        // the ones a logged-in user sees.
        MoreActivity more = Steps.fromHome(11);
        Steps.settle();
        GridView book = more.findViewById(R.id.gv_more_chargeacc);
        GridView audit = more.findViewById(R.id.gv_more_audit);
        GridView settings = more.findViewById(R.id.gv_more_settings);
        assertEquals(List.of("新增凭证", "凭证模板", "查看凭证", "凭证附件", "出纳", "期末结账"), Steps.rows(book));
        assertEquals(List.of("科目余额表", "明细账", "资产负债表", "利润表", "现金流量表"), Steps.rows(audit));
        assertEquals(List.of("科目", "期初", "币别", "辅助核算"), Steps.rows(settings));
        Steps.drain(more);
        List<String> opened = new ArrayList<>();
        // Tapping every cell in grid order gives 6 + 5 + 4 = 15 summaries, one for each entry of
        // the expected list below.
        for (GridView g : new GridView[]{book, audit, settings}) {
            for (int i = 0; i < g.getCount(); i++) {
                Steps.tap(g, i);
                opened.add(started(more));
            }
        }
        String base = "http://jmtest.vendor.example";
        // The attachments entry carries an access token that is not fixed, so the expected value
        // copies whatever follows "access_token=" in the actual fourth result; only the prefix is
        // really checked.
        assertEquals(List.of("DetailActivity " + base + "/Voucher/New", "DetailActivity " + base + "/Voucher/Template",
                "DetailActivity " + base + "/Voucher/List", "DetailActivity https://disk.vendor.example/account/login?access_token=" + opened.get(3).split("access_token=")[1],
                "DetailActivity " + base + "/Cashier", "AccCheckoutActivity null",
                "AccountBalanceSheetActivity null", "DetailAccountActivity null", "BalanceSheetActivtiy null",
                "ProfitStatementActivity null", "CashFlowSheetActivity null",
                "DetailActivity " + base + "/Subject", "DetailActivity " + base + "/InitialBalance",
                "CurrencyActivity null", "AssistingAccountingActivity null"), opened);
    }

    /** The period-close way in refuses a viewer (permission 10003): no closing screen. */
    @Test
    public void closingRefusedToViewer() {
        // Logs in as a different user than the default, one whose permissions refuse period
        // closing.
        MoreActivity more = Steps.fromHome("13700000000", 11);
        Steps.settle();
        Steps.drain(more);
        // Index 5 of the bookkeeping grid is the closing entry, as the first test's list shows.
        Steps.tap((GridView) more.findViewById(R.id.gv_more_chargeacc), 5);
        // No intent is recorded, so the refusal comes only as the dialog checked next.
        assertNull(Steps.next(more));
        Steps.dialog("您没有期末结账的权限");
    }

    /** A grid cell of the closing screen: the year row (0 = newest) and the period's place in it. */
    static View cell(AccCheckoutActivity acc, int row, int index) {
        // The year rows may follow header rows, so the header count is added to turn a year index
        // into an adapter position.
        ListView list = acc.findViewById(R.id.listView);
        // Builds fresh row and cell views straight from the adapters, so clicks on them reach the
        // same listeners the visible rows would have.
        View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        GridView grid = item.findViewById(R.id.myGridView);
        // Returns the month view inside the cell, because that view is the one the closing screen
        // listens on.
        return grid.getAdapter().getView(index, null, grid).findViewById(R.id.month);
    }

    /**
     * Lists each year row as "year:months", the months read from its grid in display order, newest
     * first, for example "2026:11,10".
     */
    static List<String> cells(AccCheckoutActivity acc) {
        ListView list = acc.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        // Starts after the header rows, so headers never appear in the result.
        for (int r = list.getHeaderViewsCount(); r < list.getAdapter().getCount(); r++) {
            View item = list.getAdapter().getView(r, null, list);
            GridView grid = item.findViewById(R.id.myGridView);
            out.add(((TextView) item.findViewById(R.id.year)).getText() + ":" + String.join(",", Steps.rows(grid)));
        }
        return out;
    }

    /**
     * Clicks a month and settles, so any dialog, toast or started screen is in place before the
     * test checks it.
     */
    static void tapCell(AccCheckoutActivity acc, int row, int index) {
        cell(acc, row, index).performClick();
        Steps.settle();
    }

    /** Confirms the closing screen's dialog that shows the text (a home pop-up may come up meanwhile). */
    static void sure(String text) {
        // Steps.dialog finds the dialog showing this text, and the click goes to its view with id
        // sure.
        Steps.dialog(text).findViewById(R.id.sure).performClick();
        Steps.settle();
    }

    /** The error screen the closing screen opened; its result goes back to the closing screen. */
    static CheckOutErrorActivity errorScreen(AccCheckoutActivity acc) {
        // Fails unless the closing screen's next started intent targets the error screen.
        Intent it = Steps.next(acc);
        assertEquals(CheckOutErrorActivity.class.getName(), it.getComponent().getClassName());
        // Builds the error screen from that same intent, so it gets the period and status extras
        // the closing screen put there.
        CheckOutErrorActivity err = Robolectric.buildActivity(CheckOutErrorActivity.class, it).setup().get();
        Steps.settle();
        return err;
    }

    /**
     * Hands the finished error screen's result code and result intent to the closing screen's
     * onActivityResult, which Robolectric does not do by itself.
     */
    static void back(AccCheckoutActivity acc, CheckOutErrorActivity err, int request) {
        assertTrue(err.isFinishing());
        // The intent passed here only names the request; the data that matters is the result
        // intent taken from the error screen's shadow.
        shadowOf(acc).receiveResult(new Intent(acc, CheckOutErrorActivity.class), shadowOf(err).getResultCode(), shadowOf(err).getResultIntent());
        Steps.settle();
    }

    /** Carry over, close with the one-click fixes, reverse, for 晨光文化传媒 (2026-10, 2026-11). */
    @Test
    public void closePeriods() {
        // This user's account set has no cashier module and two open periods.
        MoreActivity more = Steps.fromHome("13600000000", 11);
        Steps.settle();
        GridView book = more.findViewById(R.id.gv_more_chargeacc);
        // this set has no cashier module
        Steps.drain(more);
        // Index 4 is the cashier entry; without the module it starts nothing and shows a dialog
        // instead.
        Steps.tap(book, 4);
        assertNull(Steps.next(more));
        Steps.dialog("未启用出纳模块");
        Steps.tap(book, 5);
        AccCheckoutActivity acc = Steps.open(more);
        // A single year row whose months are newest first, so in the calls below index 0 is
        // November and index 1 is October.
        assertEquals(List.of("2026:11,10"), cells(acc));

        // November waits for October
        tapCell(acc, 0, 0);
        // Tapping the later period first is refused with a toast while the earlier one has not
        // been carried over.
        assertEquals("上期未结转损益，本期不能进行操作", ShadowToast.getTextOfLatestToast());
        // carry over October
        tapCell(acc, 0, 1);
        // The dialog shows the status line, the period label and the action, and the action's text
        // is also used to find the dialog.
        assertEquals(List.of("未结转损益，未结账", "2026年第10期", "结转损益"), Steps.texts(Steps.dialog("结转损益")));
        sure("结转损益");
        // A carried-over but unclosed period reports status "ChangeOut", read from the adapter's
        // bean rather than from the views.
        assertEquals("ChangeOut", status(acc, 0, 1));
        // close October: a voucher is not approved
        Steps.drain(acc);
        tapCell(acc, 0, 1);
        assertEquals(List.of("已结转损益，未结账", "2026年第10期", "确定"), Steps.texts(Steps.dialog("已结转损益，未结账")));
        sure("已结转损益，未结账");
        // Closing runs checks on the error screen; each check offers a one-click fix on its
        // button, and once the checks pass the same button closes the period.
        CheckOutErrorActivity err = errorScreen(acc);
        assertEquals("凭证未完成审核", text(err, R.id.message));
        assertEquals("一键审核", text(err, R.id.btn));
        Steps.click(err, R.id.btn);
        assertEquals("检查完毕，请结账", text(err, R.id.message));
        assertEquals("结账", text(err, R.id.btn));
        Steps.click(err, R.id.btn);
        // Only after the result reaches the closing screen does it reload and show October as
        // "CheckOut".
        back(acc, err, 1002);
        assertEquals("CheckOut", status(acc, 0, 1));

        // November: carry over (its carry-over voucher waits for approval), then close; its
        // vouchers also skip number 2
        tapCell(acc, 0, 0);
        // November carries over straight away because October is now closed.
        sure("结转损益");
        Steps.drain(acc);
        tapCell(acc, 0, 0);
        sure("已结转损益，未结账");
        err = errorScreen(acc);
        assertEquals("凭证未完成审核", text(err, R.id.message));
        Steps.click(err, R.id.btn);
        // Approving the vouchers exposes a second check, a gap in voucher numbering, with its own
        // one-click fix on the same button.
        assertEquals("凭证有断号，不能对本期进行结账操作", text(err, R.id.message));
        assertEquals("一键整理断号", text(err, R.id.btn));
        Steps.click(err, R.id.btn);
        assertEquals("结账", text(err, R.id.btn));
        Steps.click(err, R.id.btn);
        back(acc, err, 1002);
        // December opens
        assertEquals(List.of("2026:12,11,10"), cells(acc));
        // Index 1 is therefore November now, not October.
        assertEquals("CheckOut", status(acc, 0, 1));

        // reverse October: November, closed after it, reopens with it
        Steps.drain(acc);
        // Index 2 is October; tapping a closed period goes straight to the error screen with no
        // dialog first.
        tapCell(acc, 0, 2);
        err = errorScreen(acc);
        assertEquals("已结转损益，已结账", text(err, R.id.message));
        Steps.click(err, R.id.btn);
        // Reversal asks for confirmation, and the prompt says later periods are reversed as well.
        Steps.dialog("反结账后，本期及后面的期间都会反结账，确定反结账吗？").findViewById(R.id.sure).performClick();
        Steps.settle();
        back(acc, err, 1003);
        // Reversing October also reopens November and removes December, leaving the two periods
        // carried over but not closed.
        assertEquals(List.of("2026:11,10"), cells(acc));
        assertEquals("ChangeOut", status(acc, 0, 0));
        assertEquals("ChangeOut", status(acc, 0, 1));
    }

    /**
     * Reads the status string of one month from the year bean behind the adapter row; "ChangeOut"
     * and "CheckOut" are the values the closing test observes after carry-over and after closing.
     */
    static String status(AccCheckoutActivity acc, int row, int index) {
        ListView list = acc.findViewById(R.id.listView);
        com.oblarel.NewCloudApp.beans.AccCheckOutFinial year = (com.oblarel.NewCloudApp.beans.AccCheckOutFinial)
                list.getAdapter().getItem(row + list.getHeaderViewsCount());
        return year.getValueBeans().get(index).getStatus();
    }

    /**
     * Lets the generic return type be inferred at the call site, so test code can assign the
     * opened screen without a cast.
     */
    static <T extends Activity> T open(Activity from) {
        return Steps.open(from);
    }

    /**
     * Sets an EditText's text directly; any text watcher fires, which is how the save-button state
     * and the search filter update in the tests.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Back from a screen started for result: the caller gets its result and reloads. */
    static void returned(Activity caller, Activity callee) {
        // Fails unless the callee finished itself, which is what a successful save or delete does
        // here.
        assertTrue(callee.isFinishing());
        // Delivers only the callee's result code, with no result intent, so the caller's reload
        // must not depend on returned data.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult() == null
                ? new Intent(caller, callee.getClass()) : new Intent(caller, callee.getClass()), shadowOf(callee).getResultCode(), null);
        Steps.settle();
    }

    /** Assisting-accounting types and the items of a type, from "More". */
    @Test
    public void assistingTypesAndItems() {
        // Uses the default user's set, which already has customers and a cash-flow type.
        MoreActivity more = Steps.fromHome(11);
        Steps.settle();
        Steps.drain(more);
        // Index 3 of the settings grid is assisting accounting.
        Steps.tap((GridView) more.findViewById(R.id.gv_more_settings), 3);
        AssistingAccountingActivity types = open(more);
        ListView typeList = types.findViewById(R.id.listView);
        // The types' own names, in list order; index 3 is cash flow.
        assertEquals(List.of("客户", "供应商", "职员", "现金流"), Steps.rows(typeList));

        // add a type: an empty name first
        Steps.click(types, R.id.add);
        // Adding a type uses a PopupWindow, not a new screen, so the test takes the latest popup
        // from the application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With the name field still empty, save is refused with a toast and the popup stays open.
        pop.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.getContentView().findViewById(R.id.name)).setText("项目");
        pop.getContentView().findViewById(R.id.sure).performClick();
        Steps.settle();
        // A valid name closes the popup, and the new type appears after the reload.
        assertFalse(pop.isShowing());
        assertTrue(Steps.rows(typeList).contains("项目"));

        // the cash-flow type asks first whether it may be changed
        Steps.drain(types);
        // Tapping the cash-flow type records an intent carrying extras that mark it specially; it
        // is kept and used at the end of the test.
        Steps.tap(typeList, 3);
        Steps.settle();
        Intent cash = Steps.next(types);
        assertEquals("true", cash.getStringExtra("assistingBoolean"));
        assertEquals("现金流", cash.getStringExtra("name"));

        // the customers
        Steps.tap(typeList, 0);
        // Tapping a plain type opens its item list directly.
        AssistingSecondActivity items = open(types);
        assertEquals("客户", text(items, R.id.title));
        ListView itemList = items.findViewById(R.id.listView);
        // Rows read as "code name".
        assertEquals(List.of("1001 北京云帆科技有限公司", "1002 上海明德商贸有限公司"), Steps.rows(itemList));
        type(items, R.id.search, "上海");
        Steps.settle();
        assertEquals(List.of("1002 上海明德商贸有限公司"), Steps.rows(itemList));
        // the filtered row opens its own item
        Steps.drain(items);
        // With the filter on, position 0 is the filtered row, so the adapter maps positions within
        // the filtered list.
        Steps.tap(itemList, 0);
        assertEquals("上海明德商贸有限公司", Steps.next(items).getStringExtra("AAName"));
        // Clearing the search shows both items again.
        type(items, R.id.search, "");
        Steps.settle();
        assertEquals(2, Steps.rows(itemList).size());

        // add an item: the proposed code, then a code in use, then a free one
        Steps.click(items, R.id.add);
        EditAssistingSecondActivity edit = open(items);
        assertEquals("新增客户", text(edit, R.id.title));
        // The new item is offered the code after the highest existing one, 1003 after 1002.
        assertEquals("1003", text(edit, R.id.coda));
        // Save stays disabled until a name is typed, then enables.
        assertFalse(edit.findViewById(R.id.save).isEnabled());
        type(edit, R.id.coda, "1001");
        type(edit, R.id.name, "深圳新纪元科技有限公司");
        assertTrue(edit.findViewById(R.id.save).isEnabled());
        // a code with letters is refused with a message
        type(edit, R.id.coda, "KH1001");
        // A code with letters is refused on save with a toast.
        Steps.click(edit, R.id.save);
        assertEquals("请输入正确的编号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.coda, "1001");
        Steps.click(edit, R.id.save);
        // An existing code is refused on save, and the screen stays open so the user can change
        // it.
        assertEquals("编号重复，请重新编号！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.coda, "1003");
        type(edit, R.id.bate, "新客户");
        Steps.click(edit, R.id.save);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A successful add finishes the screen, and the list reloads with the item sorted last by
        // code.
        returned(items, edit);
        // The remark typed at the add is saved too, as the edit below shows it again.
        assertEquals(List.of("1001 北京云帆科技有限公司", "1002 上海明德商贸有限公司", "1003 深圳新纪元科技有限公司"), Steps.rows(itemList));

        // edit it
        Steps.tap(itemList, 2);
        edit = open(items);
        assertEquals("编辑客户", text(edit, R.id.title));
        assertEquals("新客户", text(edit, R.id.bate));
        type(edit, R.id.name, "深圳新纪元集团有限公司");
        Steps.click(edit, R.id.save);
        returned(items, edit);
        assertTrue(Steps.rows(itemList).contains("1003 深圳新纪元集团有限公司"));

        // delete: one used by a voucher stays, the new one goes
        Steps.tap(itemList, 0);
        edit = open(items);
        // Deleting an item a voucher uses is refused, and that edit screen is left open as the
        // test moves on.
        Steps.click(edit, R.id.delete);
        assertEquals("该辅助核算项目已被使用，无法删除", ShadowToast.getTextOfLatestToast());
        // Row 2 is the item added above.
        Steps.tap(itemList, 2);
        edit = open(items);
        Steps.click(edit, R.id.delete);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        returned(items, edit);
        assertEquals(2, Steps.rows(itemList).size());

        // the cash-flow type's items open for editing too
        AssistingSecondActivity cashItems = Robolectric.buildActivity(AssistingSecondActivity.class, cash).setup().get();
        Steps.settle();
        Steps.click(cashItems, R.id.add);
        edit = open(cashItems);
        type(edit, R.id.name, "销售商品收到的现金");
        Steps.click(edit, R.id.save);
        returned(cashItems, edit);
        Steps.drain(cashItems);
        Steps.tap((ListView) cashItems.findViewById(R.id.listView), 0);
        // Even cash-flow items open the ordinary item editor, with no url extra.
        assertEquals("EditAssistingSecondActivity null", started(cashItems));
    }

    /** The currencies; edit one, add one, and a field left empty. */
    @Test
    public void currencies() {
        MoreActivity more = Steps.fromHome(11);
        Steps.settle();
        Steps.drain(more);
        // Index 2 of the settings grid is currencies.
        Steps.tap((GridView) more.findViewById(R.id.gv_more_settings), 2);
        CurrencyActivity cur = open(more);
        ListView list = cur.findViewById(R.id.listView);
        List<String> rows = Steps.rows(list);
        // Row 0 holds the base currency and row 1 holds US dollars at a rate starting with 7.1;
        // matching by substring leaves the row layout free.
        assertTrue(rows.toString(), rows.get(0).contains("人民币") && rows.get(1).contains("美元") && rows.get(1).contains("7.1"));
        // the base currency opens nothing
        Steps.drain(cur);
        // Tapping the base currency starts nothing.
        Steps.tap(list, 0);
        assertNull(Steps.next(cur));
        Steps.tap(list, 1);
        EditCurrencyActivity edit = open(cur);
        assertEquals("USD", text(edit, R.id.et_currency_code));
        type(edit, R.id.et_currency_rate, "7.2");
        Steps.click(edit, R.id.btn_save);
        returned(cur, edit);
        assertTrue(Steps.rows(list).get(1).contains("7.2"));

        // The add button opens the same editor, now empty.
        Steps.click(cur, R.id.add);
        edit = open(cur);
        type(edit, R.id.et_currency_code, "EUR");
        Steps.click(edit, R.id.btn_save);
        // Save checks that code, name and rate are all filled, and with only a code typed it shows
        // a toast and stays open.
        assertEquals("请填写编码、名称和汇率", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_currency_name, "欧元");
        type(edit, R.id.et_currency_rate, "7.8");
        Steps.click(edit, R.id.btn_save);
        returned(cur, edit);
        rows = Steps.rows(list);
        assertTrue(rows.toString(), rows.size() == 3 && rows.get(2).contains("欧元") && rows.get(2).contains("EUR"));
    }

    /** A user without an account set creates one from "More"; it becomes the current one. */
    @Test
    public void newAccountSet() throws Exception {
        // This user has no account set yet.
        MoreActivity more = Steps.fromHome("13900000000", 11);
        Steps.settle();
        Steps.drain(more);
        // For such a user, the first audit entry opens the new-account-set screen instead of the
        // balance sheet.
        Steps.tap((GridView) more.findViewById(R.id.gv_more_audit), 0);
        com.oblarel.NewCloudApp.activity.AsNewActivity asNew = open(more);
        assertEquals("小企业会计准则", text(asNew, R.id.tv_as_new_accstandard));
        // too short, then a forbidden sign
        type(asNew, R.id.et_as_new_name, "明远");
        // The counter shows the name's length in characters, 2 for a two-character name.
        assertEquals("2", text(asNew, R.id.tv_as_new_namesize));
        Steps.click(asNew, R.id.tv_as_new_save);
        // A name that is too short is refused with a toast that carries no plain text, so only its
        // presence can be checked.
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(ShadowToast.getTextOfLatestToast());
        type(asNew, R.id.et_as_new_name, "明远咨询*服务有限公司");
        Steps.click(asNew, R.id.tv_as_new_save);
        assertEquals("亲，账套名称不能包含\\/*?:<>|\"等特殊符号！", ShadowToast.getTextOfLatestToast());
        assertFalse(asNew.isFinishing());
        // the enterprise standard from the picker
        Steps.click(asNew, R.id.ll_as_new_accstandard);
        // The standard picker is a dialog whose wheel is found by type; item 1 is the second
        // standard.
        Dialog picker = Steps.dialog();
        ((com.bigkoo.pickerview.lib.WheelView) find(picker.getWindow().getDecorView(), com.bigkoo.pickerview.lib.WheelView.class)).setCurrentItem(1);
        // The picker's confirm button has no known id, so it is found by its text.
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("企业会计准则", text(asNew, R.id.tv_as_new_accstandard));
        // start in August 2023
        Steps.click(asNew, R.id.ll_as_new_startyearmouth);
        picker = Steps.dialog();
        // The start-date picker holds two wheels, collected depth-first, year first and month
        // second.
        View wheels = picker.getWindow().getDecorView();
        List<com.bigkoo.pickerview.lib.WheelView> wheelList = new ArrayList<>();
        wheelsIn(wheels, wheelList);
        // Year item 23 gives 2023, so the wheel starts at 2000; month item 7 is the eighth month,
        // August.
        wheelList.get(0).setCurrentItem(23);
        wheelList.get(1).setCurrentItem(7);
        clickText(wheels, "确定");
        assertEquals("2023年8月", text(asNew, R.id.tv_as_new_startyearmouth));
        type(asNew, R.id.et_as_new_name, "明远咨询服务有限公司");
        Steps.click(asNew, R.id.tv_as_new_save);
        Steps.settle();
        // A valid save finishes the screen with RESULT_OK.
        assertTrue(asNew.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(asNew).getResultCode());
        // The result is delivered by hand so the "More" screen reloads with the new set.
        shadowOf(more).receiveResult(new Intent(more, asNew.getClass()), Activity.RESULT_OK, null);
        Steps.settle();
        // the new set is the current one: its reports open, with its one period (a one-digit month)
        assertEquals("明远咨询服务有限公司", more.getSharedPreferences("lemonacc", 0).getString("asname", null));
        Steps.drain(more);
        Steps.tap((GridView) more.findViewById(R.id.gv_more_audit), 3);
        // Only the extra named "type" is checked on the report intent started here.
        assertEquals(2, Steps.next(more).getIntExtra("type", 0));
        Steps.tap((GridView) more.findViewById(R.id.gv_more_audit), 0);
        AccountBalanceSheetActivity abs = open(more);
        // The new set has a single period, so the range begins and ends at August.
        assertEquals("2023年08期—2023年08期", text(abs, R.id.time));
        assertEquals(List.of("合计 明细账 期初借方 期初贷方 本期借方 - - - 本期贷方 期末借方 期末贷方 - - -"),
                Steps.rows((ListView) abs.findViewById(R.id.listView)));

        // a voucher in August (entered on the backend's voucher page), then its closing: the month
        // reads 08, the period 2023年第8期
        addVoucher("明远咨询服务有限公司", "{\"V_ID\": 900, \"V_NUM\": 1, \"V_DATE\": \"2023-08-10\", \"VG_NAME\": \"记\", \"PREPARED_BY\": \"新用户\","
                + " \"APPROVE_STATUS\": \"0\", \"lines\": [{\"ASUB_CODE\": \"1001\", \"DESCRIPTION\": \"提现\", \"DEBIT\": 500, \"CREDIT\": 0},"
                + " {\"ASUB_CODE\": \"1002\", \"DESCRIPTION\": \"提现\", \"DEBIT\": 0, \"CREDIT\": 500}]}");
        // The voucher is added before the closing screen opens, so its first load already includes
        // it.
        Steps.drain(more);
        Steps.tap((GridView) more.findViewById(R.id.gv_more_chargeacc), 5);
        AccCheckoutActivity acc = open(more);
        // The grid shows the month with two digits, while the dialog below shows the period number
        // without a leading zero.
        assertEquals(List.of("2023:08"), cells(acc));
        tapCell(acc, 0, 0);
        assertEquals(List.of("未结转损益，未结账", "2023年第8期", "结转损益"), Steps.texts(Steps.dialog("结转损益")));
        sure("结转损益");
        Steps.drain(acc);
        tapCell(acc, 0, 0);
        sure("已结转损益，未结账");
        CheckOutErrorActivity err = errorScreen(acc);
        assertEquals("2023年第8期", text(err, R.id.date));
        assertEquals("凭证未完成审核", text(err, R.id.message));
        Steps.click(err, R.id.btn);
        assertEquals("检查完毕，请结账", text(err, R.id.message));
        Steps.click(err, R.id.btn);
        back(acc, err, 1002);
        // Closing August opens September as the newest month, moving August to index 1.
        assertEquals(List.of("2023:09,08"), cells(acc));
        // reversed, August is open again
        Steps.drain(acc);
        // A closed period goes straight to the error screen, and reversal is confirmed through the
        // same dialog helper.
        tapCell(acc, 0, 1);
        err = errorScreen(acc);
        assertEquals("2023年第8期", text(err, R.id.date));
        Steps.click(err, R.id.btn);
        sure("反结账后，本期及后面的期间都会反结账，确定反结账吗？");
        back(acc, err, 1003);
        // With September gone and August reopened, August is back at index 0 with status
        // "ChangeOut".
        assertEquals(List.of("2023:08"), cells(acc));
        assertEquals("ChangeOut", status(acc, 0, 0));
    }

    /** Adds a voucher to the stand-in's set of that name. */
    static void addVoucher(String set, String json) throws Exception {
        // The class is loaded through the system class loader, so the static lists reached are
        // that loader's copy and not a copy made by the test's own loader.
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        // Its static SETS and VOUCHERS lists are private, hence the reflective access.
        Class<?> accounting = sys.loadClass("stubserver.Accounting");
        java.lang.reflect.Field sets = accounting.getDeclaredField("SETS");
        java.lang.reflect.Field vouchers = accounting.getDeclaredField("VOUCHERS");
        sets.setAccessible(true);
        vouchers.setAccessible(true);
        // Every set whose JSON text contains the name gets the voucher; if none matches, nothing
        // is added and no error is raised.
        for (Object s : (List<?>) sets.get(null)) {
            String view = s.toString();
            // The match assumes compact JSON with no space after the colon, as toString of a Gson
            // JsonObject gives.
            if (view.contains("\"AsName\":\"" + set + "\"")) {
                // Keeps only the digits after "AsId":, so a text like {"AsId":7,"AsName":...}
                // yields 7; without a match replaceAll returns the whole text unchanged.
                String id = view.replaceAll(".*\"AsId\":(\\d+).*", "$1");
                // Drops the voucher's opening brace and puts the set id in front, turning {"V_ID":
                // 900, ...} into {"AsId": 7, "V_ID": 900, ...}, then parses it with Gson through
                // reflection from the same loader.
                Object v = sys.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class)
                        .invoke(null, "{\"AsId\": " + id + ", " + json.substring(1));
                ((List<Object>) vouchers.get(null)).add(v.getClass().getMethod("getAsJsonObject").invoke(v));
            }
        }
    }

    /**
     * Collects every WheelView depth-first in child order; a wheel's own children are not
     * searched.
     */
    static void wheelsIn(View v, List<com.bigkoo.pickerview.lib.WheelView> out) {
        if (v instanceof com.bigkoo.pickerview.lib.WheelView) {
            out.add((com.bigkoo.pickerview.lib.WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheelsIn(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first view of the type in depth-first order, the view itself included, or null
     * when there is none.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the first TextView, buttons included, whose text equals the given text, settles, and
     * reports whether a click happened.
     */
    static boolean clickText(View v, String text) {
        // contentEquals compares against the CharSequence itself, so styled text with the same
        // characters still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            Steps.settle();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The basic-data menu from the drawer; currencies open natively, the rest as pages. */
    @Test
    public void baseDataMenu() {
        // Logs in first, because the drawer menu is only reached through the main screen.
        Steps.login();
        com.oblarel.NewCloudApp.activity.MainActivity main = AppRun.start();
        Steps.settle();
        Steps.drain(main);
        // Item 1 of the drawer menu is the base-data list, reached through the activity's lv_menu
        // field.
        Steps.tap(main.lv_menu, 1);
        com.oblarel.NewCloudApp.activity.BaseDataActivity base = open(main);
        ListView list = base.findViewById(R.id.lv_basedata);
        assertEquals(List.of("科目", "期初", "币别", "辅助核算"), Steps.rows(list));
        List<String> opened = new ArrayList<>();
        // The four entries match the settings grid of "More"; only currencies opens a native
        // screen, so its url is "null".
        for (int i = 0; i < 4; i++) {
            Steps.tap(list, i);
            opened.add(started(base));
        }
        // Assisting accounting opens as a page here, unlike the native screen the "More" grid
        // opens for it.
        String host = "http://jmtest.vendor.example";
        assertEquals(List.of("DetailActivity " + host + "/Subject", "DetailActivity " + host + "/InitialBalance",
                "CurrencyActivity null", "DetailActivity " + host + "/AssistingAccounting"), opened);
    }
}
