/*
 * Robolectric tests that drive the app from the splash screen through MainActivity's five tabs,
 * its deep links, its launch pop-ups and its message dot, and check visible views, started intents
 * and shared preferences. Each test begins from the fresh app that HomeJobsTest's newApp sets up
 * and ends with its oldApp. The tests share HomeJobsTest's helpers (main, prefs, next, nextName,
 * login) and AppRun's clock helpers (pass, until). stubData edits a server-side data map by
 * reflection, and every test that uses it puts the old value back in a finally block so that later
 * tests see the seeded data. Dialog checks go through shownWith and dialogWith, which find a
 * showing dialog that holds a given view id.
 */
package com.oblarel.NewCloudApp.home;

import static com.oblarel.NewCloudApp.home.HomeJobsTest.OWNER;
import static com.oblarel.NewCloudApp.home.HomeJobsTest.drain;
import static com.oblarel.NewCloudApp.home.HomeJobsTest.main;
import static com.oblarel.NewCloudApp.home.HomeJobsTest.next;
import static com.oblarel.NewCloudApp.home.HomeJobsTest.nextName;
import static com.oblarel.NewCloudApp.home.HomeJobsTest.prefs;
import static com.oblarel.NewCloudApp.home.HomeJobsTest.text;
import static com.oblarel.NewCloudApp.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.ServerActivity;
import com.oblarel.NewCloudApp.activity.SplashActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.PixelUtil;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Start-up, the five tabs and what the Tools and Mine tabs open. */
@RunWith(RobolectricTestRunner.class)
public class StartTabsTest {

    /**
     * newApp is an instance method, so a throwaway HomeJobsTest is built to run it; both test
     * classes then start from the same state.
     */
    @Before
    public void newApp() throws Exception {
        new HomeJobsTest().newApp();
    }

    /**
     * Runs after every test, even one that fails, so a broken test leaves nothing behind for the
     * next.
     */
    @After
    public void oldApp() throws Exception {
        new HomeJobsTest().oldApp();
    }

    /**
     * setup() takes the activity through create, start, resume and visible in one call; every call
     * is a new launch, which is how the tests model a second start of the app.
     */
    static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * A tab counts as shown only if its fragment exists, is attached and is not hidden, so a tab
     * that was built and then hidden gives false, as does a tab that was never built.
     */
    static boolean shown(MainActivity m, String tag) {
        Fragment f = m.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void firstRunGuideThenMain() throws Exception {
        SplashActivity s = splash();
        // Lets 2.5 s of app time pass so the splash's first-run logic has run before the pager is
        // read.
        AppRun.pass(2500);
        ViewPager vp = s.findViewById(R.id.first_viewpager);
        assertEquals(3, vp.getAdapter().getCount());
        assertTrue(texts(vp).containsAll(Arrays.asList("手机记账", "记账就是快", "会计头条", "资讯干货一手掌握", "新人领红包", "更多福利等你拿")));
        // isFirst defaults to true here, so reading false proves the first launch cleared it; the
        // next splash() therefore skips the guide.
        assertFalse(prefs().getBoolean("isFirst", true));
        vp.setCurrentItem(2, false);
        // After a jump to page 2 with no animation and 300 ms, the dot's start margin must equal
        // (int)(dp2px(23) * 2); if dp2px(23) gave 46.0 px, that margin is 92.
        AppRun.pass(300);
        // the green dot slides 23 dp a page
        assertEquals((int) (PixelUtil.dp2px(23) * 2),
                ((android.widget.RelativeLayout.LayoutParams) s.findViewById(R.id.iv_slide_point).getLayoutParams()).getMarginStart());
        // Looks through every page the pager currently holds and keeps the one visible enter
        // button; the assertNull inside fails as soon as a second page shows one too.
        View enter = null;
        for (int i = 0; i < vp.getChildCount(); i++) {
            View b = vp.getChildAt(i).findViewById(R.id.btn_enter);
            if (b.getVisibility() == View.VISIBLE) {
                assertNull("only the last page has the button", enter);
                enter = b;
            }
        }
        // If no page showed the button, enter is still null and this line throws
        // NullPointerException rather than failing an assertion.
        enter.performClick();
        assertEquals("MainActivity", nextName(s));
        assertTrue(s.isFinishing());

        // the next launch has no guide, and with no ad cached goes on to main by itself
        s = splash();
        assertEquals(View.GONE, s.findViewById(R.id.tv_time).getVisibility());
        // with no ad, the splash shows its icon
        AppRun.png(s, new java.io.File("target/splash.png"));
        assertTrue(s.findViewById(R.id.iv_icon).isShown());
        assertNotNull(((android.widget.ImageView) s.findViewById(R.id.iv_icon)).getDrawable());
        // 1.2 s of app time is enough for a splash with no ad to start MainActivity on its own.
        AppRun.pass(1200);
        assertEquals("MainActivity", nextName(s));
    }

    @Test
    public void splashShowsTheCachedAdAndItsCountdown() throws Exception {
        // a first launch: MainActivity asks for the ad and keeps its picture
        AppRun.start();
        // Polls until MainActivity's ad request has stored a non-zero adId; 0 is the default and
        // means nothing has been stored yet.
        AppRun.until(() -> prefs().getInt("adId", 0) != 0);
        String link = prefs().getString("AdLink", null);
        assertNotNull(link);
        SplashActivity s = splash();
        assertEquals("3 跳过", text(s, R.id.tv_time));
        assertNotNull(((android.widget.ImageView) s.findViewById(R.id.iv_ad)).getDrawable());
        // Advances only the main looper's clock, exactly 1000 ms, so the label moves from "3" to
        // "2" and goes no further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("2 跳过", text(s, R.id.tv_time));
        drain(s);
        s.findViewById(R.id.tv_time).performClick();
        assertEquals("MainActivity", nextName(s));

        s = splash();
        // 3100 ms is just past three ticks, so the label reads 0 and the countdown itself starts
        // MainActivity.
        AppRun.pass(3100);
        assertEquals("0 跳过", text(s, R.id.tv_time));
        assertEquals("MainActivity", nextName(s));

        s = splash();
        drain(s);
        s.findViewById(R.id.iv_ad).performClick();
        Intent ad = next(s);
        // A tap on the ad must open the component that CommonUtils.dispatchGetIntent picks for the
        // stored AdLink; only the component is compared.
        assertEquals(CommonUtils.dispatchGetIntent(s, link).getComponent(), ad.getComponent());
        // 4 s is longer than the 3-count, so a MainActivity started at this point would mean the
        // countdown kept running while the ad was open.
        AppRun.pass(4000);
        assertNull("the countdown stops while the ad is open", shadowOf(s).getNextStartedActivity());
        // Returning from the ad with RESULT_CANCELED is what lets the splash go on to main.
        shadowOf(s).receiveResult(ad, Activity.RESULT_CANCELED, null);
        assertEquals("MainActivity", nextName(s));
    }

    @Test
    public void tabsSwitchAndBackLeaves() {
        MainActivity m = main();
        // tabs[i] and tags[i] pair up by index; home comes last, so the loop ends back on the home
        // tab.
        int[] tabs = {R.id.ll_tab_tools, R.id.rl_tab_info, R.id.ll_tab_study, R.id.rl_tab_mine, R.id.ll_tab_home};
        String[] tags = {"tools_tag", "info_tag", "study_tag", "mine_tag", "home_tag"};
        for (int i = 0; i < tabs.length; i++) {
            m.findViewById(tabs[i]).performClick();
            AppRun.pass(500);
            for (int j = 0; j < tags.length; j++) {
                // At each step exactly one fragment is shown, the one for the tab just clicked,
                // and only that tab's button stops being clickable; for example, at i=1 only
                // info_tag is shown and only rl_tab_info is unclickable.
                assertEquals(tags[i] + " / " + tags[j], i == j, shown(m, tags[j]));
                assertEquals(i != j, m.findViewById(tabs[j]).isClickable());
            }
            // Only on the home tab (i == 4) can the start drawer be opened; on every other tab it
            // is locked closed.
            assertEquals(i == 4 ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                    m.drawer.getDrawerLockMode(GravityCompat.START));
        }
        // opening Info once hides its weekly dot
        assertEquals(View.GONE, m.findViewById(R.id.iv_point_info).getVisibility());

        // No clock time passes between the two presses, so the first only shows the toast and the
        // second finishes the activity.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }

    @Test
    public void mainPageExtraAndLinkPickTheTab() {
        // main_page 2 selects tools, while 7 further down selects study, so the extra is not a
        // plain index into the five tags.
        Intent toTools = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("main_page", 2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toTools).setup();
        MainActivity m = c.get();
        AppRun.pass(500);
        assertTrue(shown(m, "tools_tag"));
        assertFalse(shown(m, "home_tag"));
        // the phone-state permission refused while the home tab was never built: the app stays up
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(m).getLastRequestedPermission();
        m.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertFalse(m.isFinishing());

        // newIntent hands the link to the activity that is already running instead of building a
        // new one; the page parameter picks the tab, with Profile giving mine and DriedFoodCourse
        // giving study.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?page=Profile")));
        AppRun.pass(500);
        assertTrue(shown(m, "mine_tag"));
        assertFalse(shown(m, "tools_tag"));
        // an unknown page, or none, keeps the tab the last link chose
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?page=Nowhere")));
        AppRun.pass(500);
        assertTrue(shown(m, "mine_tag"));
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open")));
        AppRun.pass(500);
        assertTrue(shown(m, "mine_tag"));
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?page=DriedFoodCourse")));
        AppRun.pass(500);
        assertTrue(shown(m, "study_tag"));

        Intent toStudy = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("main_page", 7);
        m = Robolectric.buildActivity(MainActivity.class, toStudy).setup().get();
        AppRun.pass(500);
        assertTrue(shown(m, "study_tag"));
        // As in tabsSwitchAndBackLeaves, the button of the selected tab is not clickable.
        assertFalse(m.findViewById(R.id.ll_tab_study).isClickable());
    }

    @Test
    public void serverSwitchInDebugBuild() throws Exception {
        HomeJobsTest.login(OWNER);
        MainActivity m = main();
        View sw = m.findViewById(R.id.iv_switch);
        assertEquals(View.VISIBLE, sw.getVisibility());
        drain(m);
        sw.performClick();
        // AppRun.follow returns the ServerActivity that the switch click started.
        ServerActivity s = AppRun.follow(m);
        s.findViewById(R.id.tv_official_url).performClick();
        s.findViewById(R.id.tv_commit).performClick();
        // Picking the official address and committing stores api_istest as false.
        assertFalse(prefs().getBoolean("api_istest", true));
        assertFalse("the switch wipes the login", prefs().getBoolean("loginstate", false));
    }

    @Test
    public void toolsTabOpensEachTool() throws Exception {
        MainActivity m = main();
        m.findViewById(R.id.ll_tab_tools).performClick();
        AppRun.pass(300);
        drain(m);
        m.findViewById(R.id.ll_invoice).performClick();
        AppRun.pass(100);
        // While logged out, the invoice entry opens LoginActivity; the tools checked below open
        // without a login.
        assertEquals("LoginActivity", nextName(m));
        // ids[i] and screens[i] pair up by index; only the first, the laws entry, also has its url
        // extra checked.
        int[] ids = {R.id.ll_laws, R.id.ll_personaltaxcal, R.id.ll_paysavingtax, R.id.ll_addedtaxcal, R.id.rl_taxquery,
                R.id.rl_entryinfo, R.id.rl_taxpre, R.id.rl_taxinfo};
        String[] screens = {"DetailActivity", "PersonalTaxCalActivity", "PaySavingTaxActivity", "AddedTaxCalActivity",
                "TaxQueryActivity", "EntryInfoActivity", "TaxPreActivity", "TaxInfoActivity"};
        for (int i = 0; i < ids.length; i++) {
            m.findViewById(ids[i]).performClick();
            AppRun.pass(100);
            Intent it = next(m);
            // Strips everything up to the last dot, so ".activity.DetailActivity" becomes
            // "DetailActivity".
            assertEquals(screens[i], it.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (i == 0) {
                assertEquals(Config.TaxPreFtlib, it.getStringExtra("url"));
            }
        }
        HomeJobsTest.login(OWNER);
        m.findViewById(R.id.ll_invoice).performClick();
        assertEquals("InvoiceActivity", nextName(m));
        // ButterKnife's click guard is static: let it re-arm before the test ends
        AppRun.pass(100);
    }

    @Test
    public void mineTabProfileSignInAndEntries() throws Exception {
        MainActivity m = main();
        m.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(500);
        assertEquals("示例应用", text(m, R.id.tv_mine_nick));
        drain(m);
        // While logged out, every one of these opens LoginActivity, unlike the reading-history,
        // activities, settings and PC-version entries checked next.
        int[] guarded = {R.id.civ_portrait, R.id.ibtn_mine_settings, R.id.btn_mine_signin, R.id.ll_myOrder, R.id.ll_myCollect,
                R.id.ll_mine4, R.id.ll_mine7};
        for (int id : guarded) {
            m.findViewById(id).performClick();
            assertEquals("LoginActivity", nextName(m));
        }
        m.findViewById(R.id.ll_redHistory).performClick();
        assertEquals("ReadingHistoryActivtiy", nextName(m));
        m.findViewById(R.id.ll_mine3).performClick();
        assertEquals("MyActivitiesActivity", nextName(m));
        m.findViewById(R.id.ll_mine8).performClick();
        assertEquals("SystemSettingsActivity", nextName(m));
        m.findViewById(R.id.ll_mine9).performClick();
        Intent pc = next(m);
        assertEquals(Config.ComputerUrl, pc.getStringExtra("url"));
        assertEquals("电脑专业版", pc.getStringExtra("title"));
        m.findViewById(R.id.ll_mine6).performClick();
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());

        // Builds a new MainActivity after the VIEWER login; mine is an effectively final copy
        // because the lambdas below cannot capture m, which is reassigned.
        String token = HomeJobsTest.login(HomeJobsTest.VIEWER);
        m = main();
        m.findViewById(R.id.rl_tab_mine).performClick();
        MainActivity mine = m;
        // Waits until the profile answer has filled in the nickname, then gives 1 s more for the
        // sign-in state and the portrait.
        AppRun.until(() -> mine.findViewById(R.id.tv_mine_nick) != null && text(mine, R.id.tv_mine_nick).equals("查看员"));
        AppRun.pass(1000);
        assertEquals("签到", text(m, R.id.siOne));
        assertEquals(View.VISIBLE, m.findViewById(R.id.siTw).getVisibility());
        assertNotNull(((android.widget.ImageView) m.findViewById(R.id.civ_portrait)).getDrawable());
        drain(m);
        m.findViewById(R.id.ibtn_mine_settings).performClick();
        assertEquals("MineSettingsActivity", nextName(m));
        int[] entries = {R.id.ll_myOrder, R.id.ll_myCollect, R.id.ll_mine4, R.id.ll_mine7};
        String[] screens = {"MyOrdersActivity", "MyCollectActivity", "MyRedpacketsActivity", "FeekBackActivity"};
        for (int i = 0; i < entries.length; i++) {
            m.findViewById(entries[i]).performClick();
            assertEquals(screens[i], nextName(m));
        }
        m.findViewById(R.id.btn_mine_signin).performClick();
        Intent sign = next(m);
        assertEquals("SignInActivity", sign.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // the sign-in screen signs today in; back on Mine the button says so, and the read-article task opens News
        HomeJobsTest.call(Config.Sign, "GET", "bearer " + token, null);
        // The sign-in call is made straight to the server with the VIEWER token, then the sign-in
        // screen is faked returning result code 1000, which switches main to the info tab and sets
        // BaseApplication.isGetReadTask.
        shadowOf(m).receiveResult(sign, 1000, new Intent());
        AppRun.pass(1000);
        assertTrue(shown(m, "info_tag"));
        assertTrue(BaseApplication.isGetReadTask);
        // Coming back to Mine reloads the sign state, which now reads as signed and hides siTw.
        m.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.until(() -> mine.findViewById(R.id.siOne) != null && text(mine, R.id.siOne).equals("已签到"));
        assertEquals(View.GONE, m.findViewById(R.id.siTw).getVisibility());
    }

    /** Sets one value of the running stand-in's data (it lives in the JVM's own class loader) and gives back the old value. */
    static String stubData(String file, String key, String json) throws Exception {
        // DATA lives in classes loaded by the system class loader, not the test's own loader, so
        // every type there, Gson's included, is looked up through sys and called by reflection; a
        // direct cast would be to a different class.
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        java.lang.reflect.Field f = sys.loadClass("stubserver.Server").getDeclaredField("DATA");
        f.setAccessible(true);
        // DATA maps a file name to a Gson object; an unknown file name gives null, and the
        // reflective call on the next line then throws NullPointerException.
        Object data = ((java.util.Map<?, ?>) f.get(null)).get(file);
        // If the key is absent, old is null and String.valueOf turns it into "null"; a later
        // restore then parses that as a JSON null.
        Object old = data.getClass().getMethod("get", String.class).invoke(data, key);
        Object value = sys.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, json);
        data.getClass().getMethod("add", String.class, sys.loadClass("com.google.gson.JsonElement")).invoke(data, key, value);
        return String.valueOf(old);
    }

    /**
     * Returns the first dialog that is still showing and contains id, or null; getShownDialogs
     * also keeps dialogs that were dismissed, hence the isShowing check.
     */
    static Dialog shownWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** The dialog on screen that has the given view, once the stand-in's answers have brought it. */
    static Dialog dialogWith(int id) {
        // until only waits; the dialog is looked up again because the lambda's result is not kept.
        AppRun.until(() -> shownWith(id) != null);
        return shownWith(id);
    }

    @Test
    public void launchPopUpsFollowTheLaunchCount() throws Exception {
        // first launch: the new-user red packet; closing it shows the announcement
        MainActivity m = main();
        // Each main() call here is one more launch, and launchTimes picks the pop-up: launch 1
        // shows the red packet and then the announcement, launch 2 shows sign-in, and later
        // launches show the announcement.
        assertEquals(1, prefs().getInt("launchTimes", 0));
        dialogWith(R.id.tv_get).findViewById(R.id.iv_cancel).performClick();
        AppRun.pass(500);
        assertNotNull(dialogWith(R.id.adImage));

        // second: sign-in, which asks a logged-out user to log in first
        m = main();
        drain(m);
        dialogWith(R.id.tv_sign).findViewById(R.id.tv_sign).performClick();
        Intent login = next(m);
        assertEquals("LoginActivity", login.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // A successful login result carries on to SignInActivity.
        shadowOf(m).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("SignInActivity", nextName(m));

        // later: the announcement, which follows its link
        m = main();
        drain(m);
        dialogWith(R.id.adImage).findViewById(R.id.adImage).performClick();
        Intent link = next(m);
        assertEquals("myredpackets", link.getStringExtra("loginfrom"));

        // the third day out of account: the register prompt, once
        prefs().edit().putInt("logoutActivityDays", 2).putString("openData", "2000-01-01").commit();
        // Two stored logged-out days and an old openData make this launch show the register
        // prompt, and hasShowRegister then keeps it from showing again.
        m = main();
        drain(m);
        dialogWith(R.id.tv_register).findViewById(R.id.tv_register).performClick();
        assertEquals("RegisterPhoneActivity", nextName(m));
        assertTrue(prefs().getBoolean("hasShowRegister", false));

        // a newer version: the update prompt (optional, then forced) and the main screen's dot
        String old = stubData("content", "version",
                "{\"num\": \"1.1\", \"note\": \"新增发票查验\", \"updateURL\": \"http://apptest.vendor.example/download/app.apk\", \"updateMethod\": 1}");
        // Version 1.1 with updateMethod 1 gives an update dialog with a cancel button and lights
        // main's dot; 1.2 with method 2 hides cancel.
        try {
            m = main();
            Dialog update = dialogWith(R.id.tv_update);
            assertTrue(texts(update.getWindow().getDecorView()).containsAll(Arrays.asList("发现新版本1.1", "新增发票查验")));
            assertEquals(View.VISIBLE, update.findViewById(R.id.iv_cancel).getVisibility());
            assertEquals(View.VISIBLE, m.findViewById(R.id.iv_msgnotify_flag).getVisibility());
            update.findViewById(R.id.iv_cancel).performClick();
            AppRun.pass(500);
            assertFalse(update.isShowing());
            stubData("content", "version", "{\"num\": \"1.2\", \"note\": \"必须更新\", \"updateURL\": \"\", \"updateMethod\": 2}");
            m = main();
            assertEquals(View.GONE, dialogWith(R.id.tv_update).findViewById(R.id.iv_cancel).getVisibility());
        } finally {
            // Puts the original version back even when an assertion fails, so later tests see the
            // seeded data.
            stubData("content", "version", old);
        }
    }

    @Test
    public void mainDotShowsUnreadMessages() throws Exception {
        String token = HomeJobsTest.login(HomeJobsTest.NEWCOMER);
        // no newer version this time (that one lights the dot by itself, see the launch pop-ups)
        String old = stubData("content", "version", "{\"num\": \"" + CommonUtils.getAppVersionName() + "\", \"updateMethod\": 0}");
        // The server version is set equal to the app's own version name, so no update lights the
        // dot and only unread messages can.
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
            View dot = c.get().findViewById(R.id.iv_msgnotify_flag);
            AppRun.until(() -> dot.getVisibility() == View.VISIBLE);
            // Marks messages 401 to 403 as read with PUT calls that carry the NEWCOMER token.
            for (int sn : new int[]{401, 402, 403}) {
                HomeJobsTest.call(Config.ApimTestUrl + "/Message/MsgItem?AncmSn=" + sn, "PUT", "bearer " + token, "");
            }
            // The pause and resume are what make main ask again; the dot is then expected to go
            // out.
            c.pause().resume();
            AppRun.until(() -> dot.getVisibility() == View.GONE);
        } finally {
            stubData("content", "version", old);
        }
    }
}
