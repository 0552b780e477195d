/*
 * Drives MainActivity's Home tab under Robolectric against the HTTP server at Config's URLs,
 * acting as a user would and checking the Intents, dialogs, pop-ups and texts that result. A test
 * signs in through login, which posts to the token endpoint, stores the token in the same
 * SharedPreferences the app reads, and may switch the user's current set with a PUT. It then
 * builds a new MainActivity through main(), which waits until the grid, hot list, drawer menu and
 * banner have loaded. Helpers such as tap, tapSlide, pickSet and offline act on the screen, while
 * drain, next and nextName read the Intents recorded by Robolectric's shadows. The @Before method
 * points SpUtils's static context at each test's new Application and reopens ButterKnife's click
 * guard; the @After method puts the saved context back.
 */
package com.oblarel.NewCloudApp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.tools.Config;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Home tab's jobs, from MainActivity (the screen the launcher opens) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * login switches this user to set 1; every other user except NEWCOMER is switched to set 102.
     */
    static final String OWNER = "13800000000";
    /**
     * login makes no set switch for this user, so the app shows the no-set title and sends the
     * title tap to set creation.
     */
    static final String NEWCOMER = "13900000000";
    /** Keeps a viewer's set (102) and a non-profit one (101). */
    static final String VIEWER = "13700000000";

    /**
     * SpUtils's context as it was before the current test; newApp saves it and oldApp writes it
     * back.
     */
    private static Object kept;

    /** SpUtils keeps the first test's Application; each test runs a new one. Put back afterwards for other classes. */
    @Before
    public void newApp() throws Exception {
        java.lang.reflect.Field f = com.oblarel.NewCloudApp.tools.SpUtils.class.getDeclaredField("mContext");
        f.setAccessible(true);
        // Saved before it is overwritten, so oldApp can restore whatever the previous test class
        // left there.
        kept = f.get(null);
        // The field is static, hence get and set on null; pointing it at this test's Application
        // keeps SpUtils on the same Application whose preferences prefs() writes.
        f.set(null, RuntimeEnvironment.getApplication());
        // ButterKnife's static click guard stays shut if an earlier test ended right after a click
        java.lang.reflect.Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        // Without this, the first ButterKnife-bound click of the test could be dropped if the
        // guard was left closed.
        guard.set(null, true);
    }

    @After
    public void oldApp() throws Exception {
        java.lang.reflect.Field f = com.oblarel.NewCloudApp.tools.SpUtils.class.getDeclaredField("mContext");
        f.setAccessible(true);
        // Restores the saved context even when the test failed, because @After runs either way.
        f.set(null, kept);
    }

    static SharedPreferences prefs() {
        // The preference file named by Config.SpName, which login writes and main() reads to
        // decide what to wait for.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Config.SpName, Context.MODE_PRIVATE);
    }

    /**
     * Opens one connection per call; auth and form may each be null, and a form of "" still turns
     * on output and sends an empty urlencoded body, as login's PUT does.
     */
    static String call(String url, String method, String auth, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status of 400 or above reads the error stream, so the reply body comes back as a
        // string instead of getInputStream throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // InputStream.transferTo requires Java 9 or later.
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /** Signs in at the stand-in's token endpoint and keeps the token as the log-in screen does; each user starts on their first set. */
    static String login(String phone) throws Exception {
        // The reply must carry token_type, access_token, refresh_token and expires_in; a missing
        // key throws JSONException and fails the test.
        JSONObject o = new JSONObject(call(Config.LoginUrl, "POST", null,
                "grant_type=password&username=" + phone + "&password=123456&client_id=123456&client_secret=abcdef"));
        long now = System.currentTimeMillis();
        // expires is now plus expires_in seconds in milliseconds (expires_in 7200 gives now +
        // 7,200,000); the 30L keeps 30 × 86,400,000 = 2,592,000,000 in long range, past int's
        // 2,147,483,647; commit writes synchronously, so the values are stored before main()
        // builds the activity.
        prefs().edit().putBoolean("loginstate", true).putString("token_type", o.getString("token_type"))
                .putString("access_token", o.getString("access_token")).putString("refresh_token", o.getString("refresh_token"))
                .putLong("expires", now + o.getLong("expires_in") * 1000).putLong("refresh_expires", now + 30L * 86400000).commit();
        // The Authorization header is the token type and the token joined by one space.
        String auth = o.getString("token_type") + " " + o.getString("access_token");
        // OWNER goes to set 1 and every other phone except NEWCOMER to set 102; the result of the
        // PUT is not checked.
        if (!NEWCOMER.equals(phone)) {
            call(Config.ASChangeUrl + "?asId=" + (OWNER.equals(phone) ? 1 : 102), "PUT", auth, "");
        }
        // Only the bare access token is returned; served adds its own "bearer " prefix, and tests
        // compare it inside expected URLs.
        return o.getString("access_token");
    }

    /** MainActivity as the splash opens it (the launcher path itself is StartTest's). */
    static MainActivity main() {
        // setup() runs the activity through create, start and resume, so loading starts before the
        // wait below.
        MainActivity m = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Home has its grid, drawer menu, banner and articles, and a signed-in user's set and preparer
        AdapterView<?> gv = m.findViewById(R.id.gv_home);
        ListView hot = m.findViewById(R.id.lv_recommend);
        Banner banner = m.findViewById(R.id.banner);
        // Read once before waiting; when signed out, the set title and preparer line are not part
        // of the wait.
        boolean in = prefs().getBoolean("loginstate", false);
        // Waits for all twelve tiles, the hot list, a non-empty drawer menu and the banner's pager
        // adapter; a signed-in user also needs either the no-set title or the preparer line, so a
        // test can read set data straight after.
        AppRun.until(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 12 && hot.getAdapter() != null
                && m.lv_menu.getAdapter() != null && m.lv_menu.getAdapter().getCount() > 0
                && ((ViewPager) banner.getChildAt(0)).getAdapter() != null
                && (!in || text(m, R.id.tv_acc_title).equals("未创建账套") || text(m, R.id.tv_nav_as_maker).startsWith("制单人：")));
        // A further half second for work posted after the last awaited view was bound.
        AppRun.pass(500);
        return m;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void drain(Activity a) {
        // Empties both queues so that next() only sees what the following step starts.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // idem
        }
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails with "nothing started" rather than letting a later getComponent() throw
        // NullPointerException.
        assertNotNull("nothing started", i);
        return i;
    }

    static String nextName(Activity a) {
        // The greedy pattern drops everything through the last dot, so ".activity.LoginActivity"
        // becomes "LoginActivity".
        return next(a).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the depth-first order makes get(0) the first visible text,
        // which hotArticlesOpenAndLeadToNews takes as the title.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails with "no dialog" when none has been shown; the texts come from the dialog's decor
        // view, so title, content and buttons are all collected.
        assertNotNull("no dialog", d);
        return texts(d.getWindow().getDecorView());
    }

    static PopupWindow popup() {
        // The latest pop-up the whole application has shown, not only those of one activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Whether the whole view is in Home's scroll view (laid out at 1080 x 1920 by AppRun.png) once scrolled to it. */
    static boolean onScreen(MainActivity m, View v) {
        // The scrolling child inside Home's pull-to-refresh wrapper; v must sit inside it, or the
        // parent walk below never reaches it.
        View sv = ((com.handmark.pulltorefresh.library.PullToRefreshScrollView) m.findViewById(R.id.scrollView)).getRefreshableView();
        int top = 0;
        // Adds the tops of v and each ancestor up to the scroll view's content, giving v's offset
        // within the scrolled content.
        for (View p = v; p != sv; p = (View) p.getParent()) {
            top += p.getTop();
        }
        // Scrolls v's top to the top edge; near the end of the content the scroll stops short and
        // v sits lower.
        sv.scrollTo(0, top);
        int[] at = new int[2];
        int[] box = new int[2];
        v.getLocationInWindow(at);
        sv.getLocationInWindow(box);
        // True only if v is shown, has height, and its top and bottom both fall within the scroll
        // view's window box, so a partly hidden view counts as off screen.
        return v.isShown() && v.getHeight() > 0 && at[1] >= box[1] && at[1] + v.getHeight() <= box[1] + sv.getHeight();
    }

    static void tap(AdapterView<?> list, int position) {
        // Binds a fresh row with no convertView, so the row exists even when it is scrolled out of
        // the list.
        View row = list.getAdapter().getView(position, null, list);
        // The position is passed as the id too; the listener gets the same row and position a real
        // tap would give.
        list.performItemClick(row, position, position);
        AppRun.pass(300);
    }

    /**
     * true clears the active network, so the connectivity manager reports no connection; false
     * installs a connected Wi-Fi network.
     */
    static void offline(boolean off) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        }
        // The broadcast lets receivers registered by the app react; without it the offline bar
        // would not change until something else queried the network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.pass(300);
    }

    /** Picks the set at the given row of the title's pop-up, as a user does. */
    static void pickSet(MainActivity m, int row) {
        // The title is recorded first, because the wait below ends when it changes.
        String before = text(m, R.id.tv_acc_title);
        m.findViewById(R.id.rl_acc_title).performClick();
        tap((ListView) popup().getContentView().findViewById(R.id.lv_popup), row);
        // The pick must change the title, so choosing the row of the set already current would not
        // end this wait.
        AppRun.until(() -> !text(m, R.id.tv_acc_title).equals(before));
        // More time for the figures, menu and preparer line that follow the title.
        AppRun.pass(1000);
    }

    @Test
    public void accountSetShownAndSwitched() throws Exception {
        MainActivity m = main();
        assertEquals("未登录", text(m, R.id.tv_acc_title));
        drain(m);
        m.findViewById(R.id.rl_acc_title).performClick();
        assertEquals("LoginActivity", nextName(m));

        // Logging in after a MainActivity exists does not refresh it, so a new one is built from
        // the updated preferences.
        login(OWNER);
        m = main();
        assertEquals("测试科技有限公司", text(m, R.id.tv_acc_title));
        assertEquals("测试科技有限公司", text(m, R.id.tv_nav_as_name));
        assertEquals("账套管理员", text(m, R.id.tv_nav_as_status));
        assertEquals("制单人：测试用户", text(m, R.id.tv_nav_as_maker));
        m.findViewById(R.id.rl_acc_title).performClick();
        PopupWindow pw = popup();
        assertTrue(pw.isShowing());
        ListView lv = pw.getContentView().findViewById(R.id.lv_popup);
        // Two rows for OWNER; each row's texts hold a set's name, start month and accounting
        // standard.
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).containsAll(Arrays.asList("测试科技有限公司", "2026年10月", "小企业会计准则")));
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).containsAll(Arrays.asList("示例商贸有限公司", "2026年1月", "企业会计准则")));
        tap(lv, 1);
        AppRun.until(() -> !pw.isShowing());
        AppRun.pass(1000);
        assertEquals("示例商贸有限公司", text(m, R.id.tv_acc_title));
        assertEquals("制单人", text(m, R.id.tv_nav_as_status));
        // After the switch, row 1 holds the first set, so picking it again switches back.
        pickSet(m, 1);
        assertEquals("测试科技有限公司", text(m, R.id.tv_acc_title));

        // a user with no set yet is sent to create one
        login(NEWCOMER);
        // NEWCOMER made no set switch in login, so the title shows the no-set text.
        m = main();
        assertEquals("未创建账套", text(m, R.id.tv_acc_title));
        drain(m);
        m.findViewById(R.id.rl_acc_title).performClick();
        assertEquals("AsNewActivity", nextName(m));
    }

    /**
     * Listed in LineNumber order 1 to 4, the order served returns.
     */
    static final int[] LINES = {R.id.tv_homeline1, R.id.tv_homeline2, R.id.tv_homeline3, R.id.tv_homeline4};

    /** The four figures as the stand-in answers them for the user's current set: "#,##0.00", 0 as "——". */
    static List<String> served(String token) throws Exception {
        // Asks for the figures of the user's current set, so calling this after pickSet gives the
        // new set's figures.
        org.json.JSONArray value = new JSONObject(call(Config.HomeFinancilUrl, "GET", "bearer " + token, null)).getJSONArray("value");
        // Starts with four empty strings; a line missing from the reply stays "".
        List<String> out = new ArrayList<>(Arrays.asList("", "", "", ""));
        for (int i = 0; i < value.length(); i++) {
            JSONObject line = value.getJSONObject(i);
            double amount = line.getDouble("Amount");
            // LineNumber is 1-based: LineNumber 3 with Amount -1234.5 lands at index 2 as
            // "-1,234.50", and an Amount of 0 becomes "——".
            out.set(line.getInt("LineNumber") - 1, amount == 0 ? "——" : new java.text.DecimalFormat("#,##0.00").format(amount));
        }
        return out;
    }

    static List<String> shownLines(Activity m) {
        List<String> out = new ArrayList<>();
        for (int id : LINES) {
            out.add(text(m, id));
        }
        return out;
    }

    @Test
    public void financeSummaryShowsTheSetsFigures() throws Exception {
        MainActivity m = main();
        // Signed out, every line shows the dash.
        assertEquals(Arrays.asList("——", "——", "——", "——"), shownLines(m));
        String token = login(OWNER);
        m = main();
        List<String> set1 = served(token);
        assertEquals(set1, shownLines(m));
        // a loss is red, a zero grey
        for (int i = 0; i < 4; i++) {
            int colour = ((TextView) m.findViewById(LINES[i])).getCurrentTextColor();
            // Each figure is the message for its own assertion; a leading minus expects red (255,
            // 38, 64), the dash grey (132, 136, 150), anything else near black (13, 13, 13).
            assertEquals(set1.get(i), set1.get(i).startsWith("-") ? android.graphics.Color.rgb(255, 38, 64)
                    : set1.get(i).equals("——") ? android.graphics.Color.rgb(132, 136, 150) : android.graphics.Color.rgb(13, 13, 13), colour);
        }
        pickSet(m, 1);
        List<String> set2 = served(token);
        // The sets must serve different figures, or the next assertion would not show that the
        // screen followed the switch.
        assertFalse(set1.equals(set2));
        assertEquals(set2, shownLines(m));
        // Switches back, so the user's current set ends where it began.
        pickSet(m, 1);
    }

    @Test
    public void homeGridOpensEachFunction() throws Exception {
        MainActivity m = main();
        AdapterView<?> gv = m.findViewById(R.id.gv_home);
        assertEquals(12, gv.getAdapter().getCount());
        // the floating red packet shows as a picture; all twelve tiles are on the screen
        android.widget.ImageView packet = m.findViewById(R.id.red_packet);
        AppRun.until(packet::isShown);
        assertNotNull(packet.getDrawable());
        assertNotNull(((android.widget.ImageView) m.findViewById(R.id.red_packet_close)).getDrawable());
        // AppRun.png lays the screen out at 1080 × 1920; only after that does the grid have all
        // twelve children to check.
        AppRun.png(m, new java.io.File("target/home.png"));
        assertEquals(12, gv.getChildCount());
        for (int i = 0; i < 12; i++) {
            assertTrue(onScreen(m, gv.getChildAt(i)));
        }
        drain(m);
        // Signed out, tile 4 leads to log-in.
        tap(gv, 4);
        assertEquals("LoginActivity", nextName(m));

        String token = login(OWNER);
        m = main();
        gv = m.findViewById(R.id.gv_home);
        drain(m);
        tap(gv, 0);
        // Tiles 0, 3, 6 and 10 open web pages under Config.HomeHeaderUrl; tile 2 adds the access
        // token to its URL.
        assertEquals(Config.HomeHeaderUrl + "/Voucher/New", next(m).getStringExtra("url"));
        tap(gv, 2);
        assertEquals("https://disk.vendor.example/account/login?access_token=" + token, next(m).getStringExtra("url"));
        tap(gv, 3);
        assertEquals(Config.HomeHeaderUrl + "/Checkout", next(m).getStringExtra("url"));
        tap(gv, 4);
        assertEquals("AccountBalanceSheetActivity", nextName(m));
        tap(gv, 5);
        Intent ledger = next(m);
        assertEquals(1, ledger.getIntExtra("type", 0));
        // acc_id 1 matches set 1, which login chose for OWNER.
        assertEquals(1, ledger.getIntExtra("acc_id", 0));
        tap(gv, 6);
        assertEquals(Config.HomeHeaderUrl + "/Cashier", next(m).getStringExtra("url"));
        tap(gv, 7);
        Intent balance = next(m);
        assertEquals("BalanceSheetActivtiy", balance.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(1, balance.getIntExtra("type", 0));
        tap(gv, 8);
        assertEquals(1, next(m).getIntExtra("type", 0));
        tap(gv, 9);
        assertEquals("CashFlowSheetActivity", nextName(m));
        tap(gv, 10);
        assertEquals(Config.HomeHeaderUrl + "/StaticTemplate/PCProfessional.html", next(m).getStringExtra("url"));
        tap(gv, 11);
        assertEquals("MoreActivity", nextName(m));

        // the second set keeps no cash journal, and is kept under the enterprise standard
        pickSet(m, 1);
        drain(m);
        tap(gv, 6);
        assertTrue(dialogTexts().contains("未启用出纳模块"));
        tap(gv, 8);
        Intent profit = next(m);
        assertEquals("ProfitStatementActivity", profit.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(2, profit.getIntExtra("type", 0));
        // Switches back to the first set, so the user's current set ends where it began.
        pickSet(m, 1);
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        login(OWNER);
        MainActivity m = main();
        // The navigation button starts the drawer's opening animation.
        m.findViewById(R.id.ibtn_nav_bar).performClick();
        AppRun.pass(500);
        // Twenty steps of 50 ms, each followed by computeScroll, drive the drawer's scroller until
        // it is fully open, which isDrawerOpen needs.
        for (int i = 0; i < 20; i++) {
            AppRun.pass(50);
            m.drawer.computeScroll();
        }
        assertTrue(m.drawer.isDrawerOpen(GravityCompat.START));
        ListView menu = m.lv_menu;
        // A set manager sees four rows; row 0 is set management and row 3 backup and restore.
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals(Arrays.asList("账套管理"), texts(menu.getAdapter().getView(0, null, menu)));
        assertEquals(Arrays.asList("备份恢复"), texts(menu.getAdapter().getView(3, null, menu)));
        drain(m);
        tap(menu, 0);
        assertEquals(Config.HomeHeaderUrl + "/AccountSet", next(m).getStringExtra("url"));
        tap(menu, 1);
        assertEquals("BaseDataActivity", nextName(m));
        tap(menu, 2);
        assertEquals(Config.HomeHeaderUrl + "/Permission", next(m).getStringExtra("url"));
        tap(menu, 3);
        assertEquals(Config.HomeHeaderUrl + "/Backup", next(m).getStringExtra("url"));
        // The preparer line in the drawer opens Config.PreparedByUrl.
        m.findViewById(R.id.ll_nav_as_maker).performClick();
        assertEquals(Config.PreparedByUrl, next(m).getStringExtra("url"));

        // a preparer (not the set's manager) has no backup row
        pickSet(m, 1);
        // A preparer gets three rows, one fewer than the manager.
        assertEquals(3, m.lv_menu.getAdapter().getCount());
        pickSet(m, 1);
    }

    @Test
    public void plusMenuScansAndOpensAttachments() throws Exception {
        // Granted up front, so the scan entry starts the scanner instead of asking for the camera
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity m = main();
        m.findViewById(R.id.ibtn_plus).performClick();
        drain(m);
        popup().getContentView().findViewById(R.id.tv_menu_invoice).performClick();
        // Signed out, the invoice entry leads to log-in.
        assertEquals("LoginActivity", nextName(m));

        String token = login(OWNER);
        m = main();
        m.findViewById(R.id.ibtn_plus).performClick();
        drain(m);
        popup().getContentView().findViewById(R.id.tv_menu_scan).performClick();
        Intent scan = next(m);
        assertEquals("InvoiceScanActivity", scan.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("TypeScan", scan.getStringExtra("Type"));
        // A scanner reply of type 1 with its raw string.
        Intent data = new Intent().putExtra("result_type", 1).putExtra("result_string", "01,04,3100,123,100.00,20261201,abc,");
        // Handing back the scan Intent itself matches the reply to the request MainActivity made.
        shadowOf(m).receiveResult(scan, Activity.RESULT_OK, data);
        AppRun.pass(300);
        Intent detail = next(m);
        assertTrue(detail.getBooleanExtra("invoiceisadd", false));
        // The raw scanned string reaches the detail screen unchanged, flagged as a new invoice.
        assertEquals("01,04,3100,123,100.00,20261201,abc,", detail.getStringExtra("invoicejson"));

        m.findViewById(R.id.ibtn_plus).performClick();
        popup().getContentView().findViewById(R.id.tv_menu_invoice).performClick();
        assertEquals("TypeInvoice", next(m).getStringExtra("Type"));
        m.findViewById(R.id.ibtn_plus).performClick();
        popup().getContentView().findViewById(R.id.tv_menu_attach).performClick();
        // The attachment entry opens the same token-bearing URL as grid tile 2.
        assertEquals("https://disk.vendor.example/account/login?access_token=" + token, next(m).getStringExtra("url"));
    }

    /** Taps the banner's i-th slide. */
    static void tapSlide(Banner banner, int i) {
        // The ViewPager is the Banner's first child.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Jumps straight to slide i, with no smooth scroll, so its position is final at once.
        pager.setCurrentItem(i, false);
        AppRun.pass(200);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // A slide lies one pager width per index from the start: with a width of 1080, slide 2
            // has its left edge at 2160, and only the child there is clicked.
            if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
                pager.getChildAt(c).performClick();
            }
        }
        AppRun.pass(200);
    }

    @Test
    public void bannerFollowsItsLink() throws Exception {
        MainActivity m = main();
        Banner banner = m.findViewById(R.id.banner);
        // Four slides; when signed out, slide 0 leads to log-in, slide 2 to an article page and
        // slide 3 only shows a toast.
        assertEquals(4, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        drain(m);
        tapSlide(banner, 0);
        assertEquals("LoginActivity", nextName(m));
        tapSlide(banner, 2);
        Intent page = next(m);
        assertEquals("http://apptest.vendor.example/news/newsDetail.html?ArticleID=1002", page.getStringExtra("url"));
        assertEquals(1, page.getIntExtra("titlestyle", 0));
        assertEquals("新个税专项附加扣除", page.getStringExtra("title"));
        tapSlide(banner, 3);
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        // The slide-3 tap started nothing.
        assertEquals(null, shadowOf(m).getNextStartedActivity());

        login(OWNER);
        m = main();
        banner = m.findViewById(R.id.banner);
        drain(m);
        tapSlide(banner, 0);
        // Signed in, slide 0 opens sign-in and slide 1 opens invoices.
        assertEquals("SignInActivity", nextName(m));
        tapSlide(banner, 1);
        assertEquals("InvoiceActivity", nextName(m));
    }

    @Test
    public void hotArticlesOpenAndLeadToNews() throws Exception {
        MainActivity m = main();
        ListView lv = m.findViewById(R.id.lv_recommend);
        assertTrue(lv.getAdapter().getCount() > 1);
        // every hot article on the screen
        AppRun.png(m, new java.io.File("target/home-articles.png"));
        // After the layout, one child per article means every row is bound and can be checked on
        // screen.
        assertEquals(lv.getAdapter().getCount(), lv.getChildCount());
        for (int i = 0; i < lv.getChildCount(); i++) {
            assertTrue(onScreen(m, lv.getChildAt(i)));
        }
        // The first visible text of row 1 is its title, which the detail Intent must carry as
        // titleHistory.
        String title = texts(lv.getAdapter().getView(1, null, lv)).get(0);
        drain(m);
        tap(lv, 1);
        Intent it = next(m);
        assertEquals(title, it.getStringExtra("titleHistory"));
        int id = it.getIntExtra("atr_id", 0);
        assertEquals(Config.ManiListDetail + id, it.getStringExtra("url"));
        assertEquals(2, it.getIntExtra("titlestyle", 0));
        assertEquals("文章详情", it.getStringExtra("title"));
        tap(lv, 0);
        // The Intent's own id is the default, so a missing atr_id extra also fails the check.
        assertFalse(id == next(m).getIntExtra("atr_id", id));
        m.findViewById(R.id.rl_main_comment).performClick();
        AppRun.pass(1000);
        assertNotNull(m.getSupportFragmentManager().findFragmentByTag("info_tag"));
        // The comment entry switched to the info tab, whose tab button then takes no clicks.
        assertFalse(m.findViewById(R.id.rl_tab_info).isClickable());
    }

    @Test
    public void offlineShowsBannerAndRetries() throws Exception {
        MainActivity m = main();
        offline(true);
        // The offline bar shows once the broadcast in offline(true) is handled.
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_net_unconnect).getVisibility());
        drain(m);
        // a banner tap offline goes to the retry screen with no grid page in it
        tapSlide((Banner) m.findViewById(R.id.banner), 2);
        Intent bannerFail = next(m);
        assertEquals("NetFailActivity", bannerFail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(null, bannerFail.getStringExtra("url"));
        // Only the retry screen opened, nothing besides it.
        assertEquals(null, shadowOf(m).getNextStartedActivity());
        // a tile offline: the retry screen keeps the tile's page, and only it opens
        tap((AdapterView<?>) m.findViewById(R.id.gv_home), 0);
        Intent tileFail = next(m);
        assertEquals("NetFailActivity", tileFail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The retry screen carries the tile's URL, so that page can follow once the network is
        // back.
        assertEquals(Config.HomeHeaderUrl + "/Voucher/New", tileFail.getStringExtra("url"));
        assertEquals(null, shadowOf(m).getNextStartedActivity());
        m.findViewById(R.id.rl_acc_title).performClick();
        Intent fail = next(m);
        assertEquals("NetFailActivity", fail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Activity nf = Robolectric.buildActivity(com.oblarel.NewCloudApp.activity.NetFailActivity.class, fail).setup().get();
        nf.findViewById(R.id.btn_retry).performClick();
        // While still offline, retry shows a toast and keeps the screen open.
        assertEquals("网络故障,请稍后尝试", ShadowToast.getTextOfLatestToast());
        assertFalse(nf.isFinishing());
        offline(false);
        assertEquals(View.GONE, m.findViewById(R.id.ll_net_unconnect).getVisibility());
        nf.findViewById(R.id.btn_retry).performClick();
        // Once back online, retry finishes the screen.
        assertTrue(nf.isFinishing());
        // Handing RESULT_OK back for the retry Intent makes Home load again.
        shadowOf(m).receiveResult(fail, Activity.RESULT_OK, null);
        AppRun.pass(1000);
        assertEquals("未登录", text(m, R.id.tv_acc_title));
        // reloading is no new launch: the launch pop-ups are not counted again
        assertEquals(1, prefs().getInt("launchTimes", 0));
    }

    static String dialogContent() {
        // No null check: with no dialog shown this throws NullPointerException instead of an
        // assertion message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pub_dialog_content)).getText().toString();
    }

    @Test
    public void roleAndStandardGuardTheFunctions() throws Exception {
        login(VIEWER);
        MainActivity m = main();
        assertEquals("示例咨询有限公司", text(m, R.id.tv_acc_title));
        // VIEWER's set 102 gives the viewing role, which blocks month-end closing (tile 3) but
        // still opens the profit statement (tile 8).
        assertEquals("查看角色", text(m, R.id.tv_nav_as_status));
        AdapterView<?> gv = m.findViewById(R.id.gv_home);
        drain(m);
        tap(gv, 3);
        assertTrue(dialogTexts().contains("您没有期末结账的权限"));
        assertEquals(null, shadowOf(m).getNextStartedActivity());
        tap(gv, 8);
        assertEquals("ProfitStatementActivity", nextName(m));

        // a non-profit set: the phone shows none of its books, only the set management row
        pickSet(m, 1);
        assertEquals("示例民办学校", text(m, R.id.tv_acc_title));
        drain(m);
        // On the non-profit set, tiles 0, 4 and 11 each show the same not-supported dialog.
        for (int tile : new int[]{0, 4, 11}) {
            tap(gv, tile);
            assertEquals("手机端暂时不支持查看民间非营利组织会计制度，请在电脑端访问当前账套", dialogContent());
        }
        tap(m.lv_menu, 2);
        assertEquals("手机端暂时不支持查看民间非营利组织会计制度，请在电脑端访问当前账套", dialogContent());
        // Menu row 2 is blocked too, and none of these taps started an activity.
        assertEquals(null, shadowOf(m).getNextStartedActivity());
        tap(m.lv_menu, 0);
        assertEquals(Config.HomeHeaderUrl + "/AccountSet", next(m).getStringExtra("url"));
        // Set management still opens; this set shows four menu rows.
        assertEquals(4, m.lv_menu.getAdapter().getCount());
        // back on the viewer's set the backup row goes
        pickSet(m, 1);
        // Back on the viewer's set the menu has three rows again.
        assertEquals(3, m.lv_menu.getAdapter().getCount());
    }
}
