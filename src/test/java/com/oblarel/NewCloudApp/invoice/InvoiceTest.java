package com.oblarel.NewCloudApp.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.InvoiceActivity;
import com.oblarel.NewCloudApp.activity.InvoiceDetailActivity;
import com.oblarel.NewCloudApp.activity.InvoiceErrorActivity;
import com.oblarel.NewCloudApp.activity.InvoiceScanActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.ScanDeclareActivity;
import com.oblarel.NewCloudApp.activity.ScanErrorActivity;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Invoices: the check by scanning (invoice and scan mode), the failure screens, the list with its
 * search and month filter, the details and the deletes, run from the launcher against the
 * stand-in backend. The camera is the lib_zxing stand-in, handed real QR images. The list tests
 * use the invoices the stand-in keeps for user 13800000000 (checked Sep-Nov 2026).
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /** An invoice the stand-in's tax office knows: 5000.00 + 650.00 tax, two lines. */
    private static final String KNOWN = "01,01,3100171130,87654321,5000.00,20261201,12345678901234567890,A1B2";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshProcess() {
        // SpUtils keeps the Context of the first Application it saw in a static; a new process
        // (here: a new test) has a new one.
        ReflectionHelpers.setStaticField(SpUtils.class, "mContext", RuntimeEnvironment.getApplication());
    }

    @After
    public void closeAll() {
        // The system stops every screen at the end; this also cancels the scanner's 15 s timer.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    // ---- Check a VAT invoice by scanning it (invoice mode) ----

    @Test
    public void invoiceModeChecksScannedInvoiceAndShowsIt() throws Exception {
        MainActivity main = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // logged out, the menu's invoice check opens the log-in first
        menu(main, R.id.tv_menu_invoice);
        logIn(open(main));
        menu(main, R.id.tv_menu_invoice);
        InvoiceScanActivity scanner = open(main);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.iv_declare).getVisibility());
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.ll_edit).getVisibility());

        scan(scanner, KNOWN);
        assertTrue(scanner.isFinishing());
        InvoiceDetailActivity detail = resultThenOpen(main, scanner);
        List<String> texts = screen(detail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("5650.00", "上海明德商贸有限公司", "测试科技有限公司",
                "3100171130", "87654321", "2026-12-01", "1. *办公用品*打印纸", "2. *办公用品*墨盒")));
        assertTrue(texts.toString(), texts.contains("规格型号：A4    单位：箱\n数量：50.00    单价：60.00\n金额：3000.00    税率：13%    税额：390.00"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_invoicedetail_scanagin).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_invalid).getVisibility());

        // scan again: the detail screen returns 1 and home reopens the scanner in invoice mode
        detail.findViewById(R.id.btn_invoicedetail_scanagin).performClick();
        assertEquals(1, shadowOf(detail).getResultCode());
        scanner = resultThenOpen(main, detail);
        // a second, unknown invoice: the stand-in works out 3% tax on its amount
        scan(scanner, "01,04,4403171320,12000001,1000.00,20261203,55555666667777788888,C3D4");
        detail = resultThenOpen(main, scanner);
        texts = screen(detail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("1030.00", "4403171320", "12000001", "2026-12-03")));

        // a known invoice scanned with the wrong amount: the tax office's answer shows in a dialog,
        // and its dismissal lets the camera scan again
        detail.findViewById(R.id.btn_invoicedetail_scanagin).performClick();
        scanner = resultThenOpen(main, detail);
        scan(scanner, KNOWN.replace("5000.00", "4999.00"));
        assertFalse(scanner.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该发票暂不支持查询", ((TextView) dialog.findViewById(R.id.tv_pub_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_pub_dialog_ok).performClick();
        until(() -> true, 0);
        scan(scanner, KNOWN);
        assertTrue(scanner.isFinishing());
        assertEquals(1, shadowOf(scanner).getResultIntent().getIntExtra("result_type", 0));
    }

    // ---- Scan any QR code (scan mode) ----

    @Test
    public void scanModeOpensLinksAndChecksOtherText() throws Exception {
        MainActivity main = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu(main, R.id.tv_menu_scan);
        InvoiceScanActivity scanner = open(main);
        // scan mode hides the scanning help and the manual entry
        assertEquals(View.INVISIBLE, scanner.findViewById(R.id.iv_declare).getVisibility());
        assertEquals(View.INVISIBLE, scanner.findViewById(R.id.ll_edit).getVisibility());
        // switching to invoice mode and back shows and hides the help
        scanner.findViewById(R.id.iv_type_invoie).performClick();
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.iv_declare).getVisibility());
        scanner.findViewById(R.id.iv_type_scan).performClick();
        assertEquals(View.INVISIBLE, scanner.findViewById(R.id.iv_declare).getVisibility());

        // a link opens in the app's web page
        String url = "http://apptest.vendor.example/news/newsDetail.html?ArticleID=1001";
        scan(scanner, url);
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.oblarel.NewCloudApp.activity.DetailActivity", web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("titlestyle", 0));
        assertTrue(scanner.isFinishing());

        // other text goes to the check; an invoice comes back to home, which shows its details
        menu(main, R.id.tv_menu_scan);
        scanner = open(main);
        scan(scanner, "01,10,011001800111,12345678,1000.00,20261120,11111222223333344444,E5F6");
        InvoiceDetailActivity detail = resultThenOpen(main, scanner);
        assertTrue(screen(detail).containsAll(java.util.Arrays.asList("1130.00", "北京云帆科技有限公司", "12345678")));

        // text that is no invoice: the check finds nothing and the scan error screen shows
        menu(main, R.id.tv_menu_scan);
        scanner = open(main);
        scan(scanner, "会议室WiFi密码12345678");
        assertTrue(scanner.isFinishing());
        ScanErrorActivity error = open(scanner);
        assertTrue(screen(error).toString(), screen(error).size() > 1);
        error.findViewById(R.id.btn_ok).performClick();
        assertTrue(error.isFinishing());
    }

    // ---- Why an invoice check failed, and contact support ----

    @Test
    public void failedChecksShowTheirReasonAndSupportContact() throws Exception {
        InvoiceScanActivity scanner = invoiceScannerFromHome();
        // the tax office's query fails: message and the support link
        scan(scanner, "01,04,011001800222,00000240,300.00,20261130,12345123451234512345,0A0B");
        InvoiceErrorActivity error = open(scanner);
        assertEquals("发票查询失败，请联系客服", ((TextView) error.findViewById(R.id.tv_error_msg)).getText().toString());
        assertEquals(View.VISIBLE, error.findViewById(R.id.tv_contact).getVisibility());
        error.findViewById(R.id.tv_contact).performClick();
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        Intent none = shadowOf(error).getNextStartedActivity();
        assertTrue(none == null || none.getData() == null);
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        error.findViewById(R.id.tv_contact).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000001&version=1",
                shadowOf(error).getNextStartedActivity().getData().toString());
        error.findViewById(R.id.ibtn_back).performClick();
        assertTrue(error.isFinishing());
        assertFalse(scanner.isFinishing());

        // the tax office's server is down: its own panel
        rescan(scanner, "01,04,011001800222,00000218,300.00,20261130,12345123451234512345,0A0B");
        error = open(scanner);
        assertEquals(View.GONE, error.findViewById(R.id.rl_error).getVisibility());
        assertEquals(View.VISIBLE, error.findViewById(R.id.rl_error1).getVisibility());
        // a wrong code (no invoice's fields): "no such invoice"
        rescan(scanner, "INV-2026-0001");
        error = open(scanner);
        assertEquals(View.VISIBLE, error.findViewById(R.id.rl_error3).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.tv_contact).getVisibility());
    }

    // ---- List, search and month-filter my checked invoices ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listSearchAndMonthFilter() throws Exception {
        InvoiceActivity list = invoiceListFromTools();
        Map<String, View> rows = rows(list);
        List<String> order = new ArrayList<>(rows.keySet());
        // newest check first, whatever order the server sends
        List<String> seeded = new ArrayList<>(order);
        seeded.retainAll(java.util.Arrays.asList("00123456", "00987654", "00246810", "00456789"));
        assertEquals(java.util.Arrays.asList("00123456", "00987654", "00246810", "00456789"), seeded);
        View row = rows.get("00456789");
        assertEquals("广州南方文具有限公司", text(row, R.id.tv_invoice_name));
        assertEquals("发票号：00456789", text(row, R.id.tv_invoice_fphm));
        assertEquals("开票时间：2026-09-25", text(row, R.id.tv_invoice_kprq));
        assertEquals("339.00", text(row, R.id.tv_invoice_totallShow));
        assertEquals("39.00", text(row, R.id.tv_invoice_totalTaxShow));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_edit).getVisibility());
        assertFalse(list.findViewById(R.id.iv_invoice_date_del).isClickable());
        // edit mode's controls and selection circles are hidden until 编辑 is tapped
        AppRun.png(list, new java.io.File("target/invoice-list.png"));
        assertFalse(list.findViewById(R.id.tv_cancel).isShown() || list.findViewById(R.id.tv_delete).isShown());
        assertFalse(row.findViewById(R.id.iv_item_del).isShown());

        EditText search = list.findViewById(R.id.et_collect_search);
        search.setText("明德");
        assertTrue(rows(list).containsKey("00987654"));
        assertFalse(rows(list).containsKey("00123456"));
        search.setText("不存在的公司");
        assertEquals(0, rows(list).size());
        list.findViewById(R.id.iv_empty).performClick();
        assertEquals(order, new ArrayList<>(rows(list).keySet()));

        // the month picker: November 2026 holds two checks
        pickMonth(list, "2026年11月");
        assertEquals("2026年11月", text(list, R.id.tv_invoice_select_date));
        assertEquals(java.util.Arrays.asList("00123456", "00987654"), new ArrayList<>(rows(list).keySet()));
        list.findViewById(R.id.iv_invoice_date_del).performClick();
        assertEquals("2026年10月", text(list, R.id.tv_invoice_select_date));
        assertEquals(java.util.Arrays.asList("00246810"), new ArrayList<>(rows(list).keySet()));
        list.findViewById(R.id.iv_invoice_date_del).performClick();
        assertEquals(java.util.Arrays.asList("00456789"), new ArrayList<>(rows(list).keySet()));
        // September is the first month with a check: "-" stops there
        assertFalse(list.findViewById(R.id.iv_invoice_date_del).isClickable());
        assertTrue(list.findViewById(R.id.iv_invoice_date_add).isClickable());
        list.findViewById(R.id.iv_invoice_date_add).performClick();
        search.setText("金陵");
        assertEquals(java.util.Arrays.asList("00246810"), new ArrayList<>(rows(list).keySet()));
        pickMonth(list, "所有");
        search.setText("");
        assertEquals(order, new ArrayList<>(rows(list).keySet()));
    }

    // ---- An invoice's details, and scanning again from the list ----

    @Test
    public void detailsFromListAndScanAgain() throws Exception {
        InvoiceActivity list = invoiceListFromTools();
        // a void invoice shows its stamp; a listed one offers no "scan again"
        ll(rows(list).get("00246810")).performClick();
        InvoiceDetailActivity detail = open(list);
        List<String> texts = screen(detail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("530.00", "增值税普通发票", "南京金陵餐饮管理有限公司",
                "3200171130", "00246810", "2026-10-12", "1. *餐饮服务*餐费")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_invalid).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_invoicedetail_scanagin).getVisibility());
        ll(rows(list).get("00456789")).performClick();
        detail = open(list);
        assertTrue(screen(detail).containsAll(java.util.Arrays.asList("339.00", "1. *文具*中性笔", "2. *文具*笔记本")));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_invalid).getVisibility());

        // with October picked, scan a new invoice from the list, then scan again from its details
        pickMonth(list, "2026年10月");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        list.findViewById(R.id.ibtn_invoice_scan).performClick();
        InvoiceScanActivity scanner = open(list);
        scan(scanner, "01,04,4403171320,12000002,200.00,20261205,55555666667777788888,C3D5");
        detail = resultThenOpen(list, scanner);
        assertTrue(screen(detail).containsAll(java.util.Arrays.asList("206.00", "12000002")));
        detail.findViewById(R.id.btn_invoicedetail_scanagin).performClick();
        scanner = resultThenOpen(list, detail);
        scan(scanner, "01,04,4403171320,12000003,300.00,20261206,55555666667777788888,C3D6");
        detail = resultThenOpen(list, scanner);
        // back, a keyword entered: the list reloads with all months, and the keyword still applies
        ((EditText) list.findViewById(R.id.et_collect_search)).setText("云帆");
        detail.findViewById(R.id.ibtn_invoicedetail_back).performClick();
        giveResult(list, detail);
        until(() -> rows(list).containsKey("00123456"), 20000);
        assertEquals("所有", text(list, R.id.tv_invoice_select_date));
        assertEquals(java.util.Arrays.asList("00123456"), new ArrayList<>(rows(list).keySet()));
        // without it: both new checks too
        ((EditText) list.findViewById(R.id.et_collect_search)).setText("");
        assertTrue(rows(list).keySet().containsAll(java.util.Arrays.asList("12000002", "12000003", "00123456")));
    }

    // ---- Delete checked invoices, one by swipe or several in edit mode ----

    @Test
    public void deleteBySwipeAndInEditMode() throws Exception {
        InvoiceActivity list = invoiceListFromTools();
        int before = rows(list).size();
        // September holds one check; deleting it empties the month, so all months show again
        pickMonth(list, "2026年9月");
        View sll = rows(list).get("00456789").findViewById(R.id.sll_invoice);
        swipeLeft(sll);
        // the row moves aside by the width of its delete button
        assertEquals(-sll.findViewById(R.id.iv_invoice_delete).getWidth(), ll(rows(list).get("00456789")).getLeft());
        sll.findViewById(R.id.iv_invoice_delete).performClick();
        until(() -> !rows(list).containsKey("00456789"), 20000);
        assertEquals("所有", text(list, R.id.tv_invoice_select_date));
        assertEquals(before - 1, rows(list).size());
        // edit mode on and off again: the same rows
        list.findViewById(R.id.tv_edit).performClick();
        list.findViewById(R.id.tv_cancel).performClick();
        assertEquals(before - 1, rows(list).size());
        EditText search = list.findViewById(R.id.et_collect_search);
        search.setText("云帆");
        assertEquals(java.util.Arrays.asList("00123456"), new ArrayList<>(rows(list).keySet()));
        search.setText("");
        // the newest of the listed checks, swiped from the full list
        sll = rows(list).get("00123456").findViewById(R.id.sll_invoice);
        swipeLeft(sll);
        sll.findViewById(R.id.iv_invoice_delete).performClick();
        until(() -> rows(list).size() == before - 2, 20000);
        Map<String, View> rows = rows(list);
        assertFalse(rows.containsKey("00123456"));
        assertTrue(rows.containsKey("00246810"));
        assertEquals(before - 2, rows.size());

        // edit mode: nothing picked yet, delete is off
        list.findViewById(R.id.tv_edit).performClick();
        assertEquals("已选中0个", text(list, R.id.tv_invoice_title));
        assertEquals("全选", text(list, R.id.tv_edit));
        assertFalse(list.findViewById(R.id.tv_delete).isClickable());
        assertTrue(list.findViewById(R.id.tv_cancel).isShown() && list.findViewById(R.id.tv_delete).isShown());
        assertTrue(rows(list).get("00987654").findViewById(R.id.iv_item_del).isShown());
        ll(rows(list).get("00987654")).performClick();
        ll(rows(list).get("00246810")).performClick();
        ll(rows(list).get("00246810")).performClick();
        assertEquals("已选中1个", text(list, R.id.tv_invoice_title));
        ll(rows(list).get("00246810")).performClick();
        assertEquals("已选中2个", text(list, R.id.tv_invoice_title));
        assertTrue(list.findViewById(R.id.tv_delete).isClickable());
        list.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗", ((TextView) confirm.findViewById(R.id.tv_pub_dialog_title)).getText().toString());
        confirm.findViewById(R.id.tv_pub_dialog_ok).performClick();
        until(() -> "所有发票".equals(text(list, R.id.tv_invoice_title)), 20000);
        assertEquals("所有发票", text(list, R.id.tv_invoice_title));
        assertEquals("编辑", text(list, R.id.tv_edit));
        rows = rows(list);
        assertFalse(list.findViewById(R.id.tv_cancel).isShown() || list.findViewById(R.id.tv_delete).isShown());
        assertFalse(rows.containsKey("00987654"));
        assertFalse(rows.containsKey("00246810"));
        assertEquals(before - 4, rows.size());

        // the stand-in has forgotten them: a fresh list agrees
        list.findViewById(R.id.ibtn_invoice_back).performClick();
        InvoiceActivity again = invoiceListFromToolsLoggedIn();
        assertEquals(rows.keySet(), rows(again).keySet());
    }

    // ---- The invoice-scan instructions ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanDeclareFromInvoiceScanner() throws Exception {
        InvoiceScanActivity scanner = invoiceScannerFromHome();
        scanner.findViewById(R.id.iv_declare).performClick();
        ScanDeclareActivity declare = open(scanner);
        until(() -> ((android.widget.ImageView) declare.findViewById(R.id.iv_invoice_error1)).getDrawable() != null
                && ((android.widget.ImageView) declare.findViewById(R.id.iv_invoice_error2)).getDrawable() != null, 20000);
        TextView content = declare.findViewById(R.id.tv_declare_content);
        assertTrue(content.getText().toString().contains("目前只支持增值税发票查验"));
        android.text.Spanned spanned = (android.text.Spanned) content.getText();
        int at = content.getText().toString().indexOf("目前只支持增值税发票查验");
        assertEquals(1, spanned.getSpans(at, at + 1, android.text.style.ForegroundColorSpan.class).length);
        assertNotNull(((android.widget.ImageView) declare.findViewById(R.id.iv_invoice_correct)).getDrawable());
        assertNotNull(((android.widget.ImageView) declare.findViewById(R.id.iv_invoice_error1)).getDrawable());
        assertNotNull(((android.widget.ImageView) declare.findViewById(R.id.iv_invoice_error2)).getDrawable());
        // the pictures follow the text that introduces them
        AppRun.png(declare, new java.io.File("target/scan-declare.png"));
        assertTrue(content.getBottom() <= declare.findViewById(R.id.iv_invoice_correct).getTop());
        declare.findViewById(R.id.ibtn_back).performClick();
        assertTrue(declare.isFinishing());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void k1_taxOfficeAnswersAndUnreadablePictures() throws Exception {
        InvoiceScanActivity scanner = invoiceScannerFromHome();
        // each refusal of the tax office has its own message; an unknown one shows the office's words
        String[][] answers = {{"00000202", "该发票超过当日查询次数"}, {"00000216", "当日开具发票可于次日进行查验"},
            {"00000217", "只支持一年内发票查询"}, {"00000213", "服务忙，请稍后重试"}, {"00000299", "发票代码与号码不匹配"}};
        for (String[] answer : answers) {
            scan(scanner, "01,04,011001800222," + answer[0] + ",300.00,20261130,12345123451234512345,0A0B");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(answer[0], dialog.isShowing());
            assertEquals(answer[1], ((TextView) dialog.findViewById(R.id.tv_pub_dialog_title)).getText().toString());
            dialog.findViewById(R.id.tv_pub_dialog_ok).performClick();
            until(() -> true, 0);
            assertFalse(scanner.isFinishing());
        }

        // a picture from the files that holds no code: the scanner closes and home shows the error image
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        java.nio.file.Files.write(picture.toPath(), "no picture".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scanner.findViewById(R.id.iv_folder).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        until(scanner::isFinishing, 20000);
        assertEquals(2, shadowOf(scanner).getResultIntent().getIntExtra("result_type", 0));
        int toasts = ShadowToast.shownToastCount();
        giveResult(homeMain, scanner);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void k2_monthListRunsAcrossYears() throws Exception {
        InvoiceActivity list = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        java.lang.reflect.Method months = InvoiceActivity.class.getDeclaredMethod("getDateList", String.class, String.class);
        months.setAccessible(true);
        assertEquals(java.util.Arrays.asList("2024年11月", "2024年12月", "2025年1月", "2025年2月", "2025年3月", "2025年4月", "2025年5月",
                "2025年6月", "2025年7月", "2025年8月", "2025年9月", "2025年10月", "2025年11月", "2025年12月", "2026年1月", "2026年2月"),
                months.invoke(list, "2024-11-30 23:59:59", "2026-02-01 00:00:00"));
        assertEquals(java.util.Arrays.asList("2026年3月"), months.invoke(list, "2026-03-01 08:00:00", "2026-03-31 20:00:00"));
        assertEquals(java.util.Arrays.asList("2026年10月", "2026年11月", "2026年12月"), months.invoke(list, "2026-10-12 12:30:00", "2026-12-17 08:00:00"));
    }

    // ---- helpers ----

    /** Opens the activity that `from` started last, keeping its controller for the teardown. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Activity from) {
        Intent next;
        do {
            // permission requests go to the system, not to one of the app's screens
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        } while (next.getComponent() == null);
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next);
            opened.add(c);
            T to = c.setup().get();
            until(() -> true, 0);
            return to;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished callee's result back to its caller. */
    private static void giveResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        until(() -> true, 0);
    }

    private <T extends Activity> T resultThenOpen(Activity caller, Activity callee) {
        giveResult(caller, callee);
        return open(caller);
    }

    /** Home's "+" menu, then one of its entries. */
    private static void menu(MainActivity main, int entry) {
        main.findViewById(R.id.ibtn_plus).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        until(() -> true, 0);
    }

    /** The app's log-in screen: phone and password, as the stand-in seeds them. */
    private void logIn(Activity login) {
        assertTrue(login instanceof LoginActivity);
        login.findViewById(R.id.tv_login_pone).performClick();
        Activity phone = open(login);
        ((EditText) phone.findViewById(R.id.et_login_phone)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.et_login_password)).setText("123456");
        phone.findViewById(R.id.btn_login).performClick();
        until(phone::isFinishing, 20000);
        assertTrue(phone.isFinishing());
        giveResult(login, phone);
        assertTrue(login.isFinishing());
    }

    private MainActivity homeMain;

    private InvoiceScanActivity invoiceScannerFromHome() {
        MainActivity main = AppRun.start();
        homeMain = main;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu(main, R.id.tv_menu_invoice);
        logIn(open(main));
        menu(main, R.id.tv_menu_invoice);
        return open(main);
    }

    private MainActivity toolsMain;

    /** Tools tab, 发票查验: logged out it asks for the log-in, then the list opens. */
    private InvoiceActivity invoiceListFromTools() {
        toolsMain = AppRun.start();
        toolsMain.findViewById(R.id.ll_tab_tools).performClick();
        until(() -> true, 0);
        toolsMain.findViewById(R.id.ll_invoice).performClick();
        logIn(open(toolsMain));
        return invoiceListFromToolsLoggedIn();
    }

    private InvoiceActivity invoiceListFromToolsLoggedIn() {
        toolsMain.findViewById(R.id.ll_invoice).performClick();
        InvoiceActivity list = open(toolsMain);
        until(() -> loaded(list), 20000);
        return list;
    }

    /** A camera frame showing a QR code of the text. */
    private static void scan(Activity scanner, String text) throws Exception {
        while (shadowOf(scanner).getNextStartedActivity() != null) {
            // screens started earlier (permission requests) are no answer to this frame
        }
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int w = m.getWidth();
        int h = m.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.setPixels(pixels, 0, w, 0, 0, w, h);
        CaptureFragment camera = (CaptureFragment) ((FragmentActivity) scanner).getSupportFragmentManager()
                .findFragmentById(R.id.fl_my_container);
        Dialog before = ShadowDialog.getLatestDialog();
        camera.handleFrame(frame);
        // until the check's answer has shown: the scanner closes, opens a screen or a dialog
        until(() -> scanner.isFinishing() || shadowOf(scanner).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()), 20000);
    }

    /** Back from an error screen to the scanner, which scans again. */
    private static void rescan(Activity scanner, String text) throws Exception {
        shadowOf(scanner).getNextStartedActivity();
        CaptureFragment camera = (CaptureFragment) ((FragmentActivity) scanner).getSupportFragmentManager()
                .findFragmentById(R.id.fl_my_container);
        camera.rePreDecode();
        scan(scanner, text);
    }

    /** The list's rows, laid out as on a phone, by invoice number. */
    private static Map<String, View> rows(InvoiceActivity list) {
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        ListView lv = list.findViewById(R.id.lv_invoice);
        Map<String, View> rows = new LinkedHashMap<>();
        if (!lv.isShown()) {
            return rows;
        }
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            rows.put(text(row, R.id.tv_invoice_fphm).replace("发票号：", ""), row);
        }
        return rows;
    }

    /** Lets the app run, and the stand-in answer, until done (or the time is up). */
    private static void until(java.util.function.BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        do {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The list has its answer: rows, the empty state or the offline panel. */
    private static boolean loaded(InvoiceActivity list) {
        return list.<ListView>findViewById(R.id.lv_invoice).getAdapter().getCount() > 0
                || list.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.rl_un_network).getVisibility() == View.VISIBLE;
    }

    /** Every text on the screen, laid out on a tall phone so that whole lists show. */
    private static List<String> screen(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return AppRun.texts(a);
    }

    private static View ll(View row) {
        return row.findViewById(R.id.ll_slip_list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The month picker: turns the wheel to the label and taps 完成. */
    private static void pickMonth(InvoiceActivity list, String label) {
        list.findViewById(R.id.tv_invoice_select_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        int index = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        assertTrue(label + " not in " + java.util.Arrays.toString(wheel.getDisplayedValues()), index >= 0);
        wheel.setValue(wheel.getMinValue() + index);
        picker.findViewById(R.id.tv_finish).performClick();
        until(() -> true, 0);
    }

    private static <V> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drags the row from right to left. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        int y = row.getHeight() / 2;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int i = 1; i <= 8; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 900 - i * 60, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 420, y, 0));
        // the row slides on while the screen is drawn, frame by frame
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            row.getRootView().draw(canvas);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }
}
