/*
 * Drives the account screens end to end under Robolectric: each test taps through real activities
 * while a stub HTTP server answers their requests. The helpers type into views, tap, and then wait
 * with settle until no request thread is busy. They also move between activities started for a
 * result and hand results back, and they read the screen, toasts and dialogs. The stub's static
 * state (SMS codes it recorded, its users, its announced data) is reached by reflection through
 * the system class loader, so a test can read a code the app asked for or plant a newer version.
 * The RxBus subscriber map is emptied after every test.
 */
package com.oblarel.NewCloudApp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.RxJava.RxBus;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.LoginBindActivity;
import com.oblarel.NewCloudApp.activity.LoginPhoneActivity;
import com.oblarel.NewCloudApp.activity.AboutUsActivity;
import com.oblarel.NewCloudApp.activity.AboutUserAgreementActivity;
import com.oblarel.NewCloudApp.activity.ChangePhoneActivity;
import com.oblarel.NewCloudApp.activity.FeekBackActivity;
import com.oblarel.NewCloudApp.activity.SystemSettingsActivity;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.activity.ChangePwActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.MineSettingsActivity;
import com.oblarel.NewCloudApp.activity.SettingsNickActivity;
import com.oblarel.NewCloudApp.activity.SubmitMobileActivity;
import com.oblarel.NewCloudApp.activity.RegisterActivity;
import com.oblarel.NewCloudApp.activity.RegisterCodeActivity;
import com.oblarel.NewCloudApp.activity.RegisterPhoneActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Log-in and registration, each job run from the app's start against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The account the stub server already holds: the log-in tests expect this phone and password
     * to succeed and its nickname and user number to appear afterwards.
     */
    static final String PHONE = "13800000000";
    static final String PASSWORD = "123456";

    // ---- helpers of these tests ----

    /** The text of the latest toast, plain or built from the app's toast layout. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A custom toast view with a TextView of id message wins; otherwise the plain toast text
        // is read, which is null when no toast was shown since the last reset, as
        // registerWithTheOlderForm relies on.
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.message) instanceof TextView) {
            return ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The drawable an image toast (ToastUtils.makeText) shows, as its resource id. */
    static int imageToast() {
        Toast t = ShadowToast.getLatestToast();
        // Expects the latest toast to have a custom view whose message view is an ImageView; with
        // no toast this line throws. The resource id comes from Robolectric's drawable shadow, so
        // it compares with R.drawable ids without looking at pixels.
        android.widget.ImageView iv = t.getView().findViewById(R.id.message);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** A picture file of a phone camera's size, as the gallery would hand over. */
    static File picture(String name, int color) throws Exception {
        // Written into the app's external cache directory under the given name, so a second call
        // with the same name overwrites the file. The single flat color lets later checks, such as
        // the pixel test in sendFeedbackWithPictures, tell pictures apart after scaling.
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Every text of the latest dialog. */
    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        // No dialog yet gives an empty list rather than a failure. The latest dialog is read even
        // after it was dismissed, which lets a test check the texts of a progress dialog that has
        // already closed.
        if (d != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    /**
     * Depth-first walk: a view's own text comes before its children's, children in index order,
     * and empty texts are skipped. Buttons and EditTexts count as TextViews, so their texts are
     * collected too.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Sets the text directly, without key events; the screen's text watchers still fire, but
     * nothing is settled afterwards, so a check that depends on a request must come after a tap.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks without touch events and then waits with settle, so a request the click starts has
     * normally been answered before the next line runs.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Lets the looper run until no request to the stand-in has been on its way for a while (at most
     * 20 s): on a loaded machine it answers late, and one answer may start the next request.
     */
    static void settle() {
        // Worked case: a request is running during the first 100 ms pass, so quiet is 0; the next
        // two passes see no busy thread, quiet reaches 2, and the loop ends after about 300 ms. If
        // requests keep running, the 20 s deadline ends the wait without failing, and the asserts
        // that follow then report it.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            AppRun.pass(100);
            quiet = requestsRunning() ? 0 : quiet + 1;
        }
    }

    /**
     * Busy means a thread whose name starts with NoHttp-worker or OkHttp is in RUNNABLE state. A
     * thread of those pools that is waiting or sleeping counts as idle, and threads with other
     * names are never looked at.
     */
    private static boolean requestsRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if ((n.startsWith("NoHttp-worker") || n.startsWith("OkHttp")) && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Opens the activity that `from` started for a result, as the system does (it knows its caller). */
    static <T extends Activity> T followForResult(Activity from) {
        // The caller is set on the new screen's shadow before any more looper work runs; settle
        // then waits out the requests the screen sends as it opens.
        T to = AppRun.follow(from);
        shadowOf(to).setCallingActivity(from.getComponentName());
        settle();
        return to;
    }

    /** Hands the result `from` finished with back to `to`, which started it. */
    static void back(Activity from, Activity to) {
        // Fails unless from has called finish. Robolectric matches a result to its request code by
        // the Intent that was started, so from's own Intent is passed; the settle lets to act on
        // the result, including any request it sends.
        assertTrue(from.getClass().getSimpleName() + " finished", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** Something opened the given screen (other starts, such as permission requests, are passed over). */
    static void assertStarted(Class<?> type) {
        Intent i;
        do {
            // Reads the application-wide queue of started activities, so it sees starts by any
            // activity. Each intent that does not match is consumed and dropped, and running out
            // of intents fails with the type's simple name.
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started", i);
        } while (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()));
    }

    static void assertNotStarted(Activity a, Class<?> type) {
        // Drains every intent a's shadow recorded, failing on the first whose component class name
        // is exactly the type's name; afterwards that queue is empty, so a later look at it sees
        // only new starts.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
        }
    }

    /** The user comes back to MainActivity: it is paused and resumed. */
    static void returnTo(Activity main) {
        // Pause and then resume, as when the user comes back from another screen; in these tests
        // that is when the Mine tab's texts change after a log-in or log-out. The settle waits for
        // any request this sends.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        settle();
    }

    static SharedPreferences prefs(Activity a) {
        // The app's preferences file; mode 0 is Context.MODE_PRIVATE. Tests read the log-in state,
        // tokens and the user's fields from it.
        return a.getSharedPreferences("lemonacc", 0);
    }

    /**
     * The phone's storage is mounted (Robolectric starts without it). SDCardHelper keeps the paths
     * it computed when first used in this JVM, so they are computed again for this run.
     */
    static void sdCard() {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // path and filepath are static fields the app reads. They are reassigned only after the
        // storage state changes, and filepath is built from the new path, so these lines must run
        // in this order.
        SDCardHelper.path = SDCardHelper.getSDCardPath() + File.separator + "lemonacc";
        SDCardHelper.filepath = SDCardHelper.path + File.separator + "lemonfile";
    }

    /** The SMS the stand-in "sent" (it keeps them in place of a gateway). */
    static String sms(String phone) {
        try {
            // The class is loaded through the system class loader, not the test's own, so the
            // static map read is the one belonging to the class loaded there.
            Class<?> users = ClassLoader.getSystemClassLoader().loadClass("stubserver.Users");
            Field f = users.getDeclaredField("SMS");
            f.setAccessible(true);
            // The map is keyed by phone number; null means the stub has sent nothing to that phone
            // yet, which is what AppRun.until polls for.
            return (String) ((Map<?, ?>) f.get(null)).get(phone);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the test fails with the cause and
            // callers need not declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Sets the newest version the stand-in announces (its data is back to the files' state for each test). */
    static void announceVersion(String json) throws Exception {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        // DATA is a static map of the stub server; its content entry is used as a Gson JSON
        // object, and its version member is set below.
        Field f = sys.loadClass("stubserver.Server").getDeclaredField("DATA");
        f.setAccessible(true);
        Object content = ((Map<?, ?>) f.get(null)).get("content");
        // JsonParser and JsonElement are also loaded from the system class loader, so the parsed
        // value and the parameter type of add are the Gson classes from the same loader as the
        // stub's data.
        Object value = sys.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, json);
        content.getClass().getMethod("add", String.class, sys.loadClass("com.google.gson.JsonElement")).invoke(content, "version", value);
    }

    /** The picture the stand-in keeps for a user. */
    static byte[] avatarOf(String phone) throws Exception {
        return (byte[]) userField(phone, "avatar");
    }

    /** A field the stand-in keeps for a user. */
    static Object userField(String phone, String name) throws Exception {
        // USERS maps phone numbers to the stub's user objects. A phone with no user gives null
        // here, and getClass then throws NullPointerException; fields are read by name with
        // setAccessible, so private ones work.
        Class<?> users = ClassLoader.getSystemClassLoader().loadClass("stubserver.Users");
        Field f = users.getDeclaredField("USERS");
        f.setAccessible(true);
        Object user = ((Map<?, ?>) f.get(null)).get(phone);
        Field field = user.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(user);
    }

    static MainActivity mineTab() {
        // The settle lets the requests MainActivity sends at start finish before the Mine tab
        // opens, so the tab can show their results, such as the version red point.
        MainActivity main = AppRun.start();
        settle();
        tap(main, R.id.rl_tab_mine);
        return main;
    }

    /** Logs the seeded user in from the Mine tab (phone and password) and comes back to it. */
    static MainActivity loggedIn() {
        MainActivity main = mineTab();
        // The phone log-in entry of the logged-out Mine tab; AppRun.follow then returns the screen
        // it started.
        tap(main, R.id.phone_login);
        LoginPhoneActivity login = AppRun.follow(main);
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, PASSWORD);
        tap(login, R.id.btn_login);
        // The log-in screen finishes on success, and the pause and resume make the Mine tab show
        // the logged-in user.
        returnTo(main);
        return main;
    }

    /**
     * Settings opened with the Intent the Mine tab sends, after a log-in on the phone log-in
     * screen opened as the Mine tab opens it (that path from the start is run by logOut).
     */
    static MineSettingsActivity settingsScreen() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class).putExtra("notforResult", true);
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class, i).setup().get();
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, PASSWORD);
        tap(login, R.id.btn_login);
        // Asserted before the settings screen is built, so a failed log-in fails here and not
        // somewhere inside settings.
        assertTrue(prefs(login).getBoolean("loginstate", false));
        return Robolectric.buildActivity(MineSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineSettingsActivity.class)).setup().get();
    }

    /** The Mine tab's settings icon, logged in. */
    static MineSettingsActivity settings(MainActivity main) {
        // The Mine tab starts settings for a result, hence followForResult, which lets a test hand
        // the result back with back.
        tap(main, R.id.ibtn_mine_settings);
        return followForResult(main);
    }

    /** MainActivity is never destroyed here, so its log-state subscribers are dropped after each test. */
    @After
    public void dropBusSubscribers() throws Exception {
        // subjects is the private map behind the RxBus singleton from RxBus.get(). Clearing it
        // stops MainActivity instances from finished tests receiving the next test's events.
        Field f = RxBus.class.getDeclaredField("subjects");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(RxBus.get())).clear();
    }

    // ---- the jobs ----

    @Test
    public void logInWithPhoneAndPasswordFromMineTab() {
        // Three attempts on one screen: a bad number, the right number with a wrong password, then
        // the seeded password.
        MainActivity main = mineTab();
        assertTrue(AppRun.texts(main).contains("登录 / 注册"));
        tap(main, R.id.phone_login);
        LoginPhoneActivity login = AppRun.follow(main);
        // Seven digits fail the local format check with a toast, before any request.
        type(login, R.id.et_login_phone, "1380000");
        tap(login, R.id.btn_login);
        assertEquals("手机号码格式不正确", toast());
        type(login, R.id.et_login_phone, PHONE);
        // A well-formed number with a wrong password reaches the stub, which refuses it; the
        // log-in state stays false.
        type(login, R.id.et_login_password, "654321");
        tap(login, R.id.btn_login);
        assertEquals("手机号或密码错误", toast());
        assertFalse(prefs(main).getBoolean("loginstate", false));

        type(login, R.id.et_login_password, PASSWORD);
        tap(login, R.id.btn_login);
        // On success the screen finishes and stores the state, a bearer token and its expiry in
        // the preferences.
        assertTrue(login.isFinishing());
        assertTrue(prefs(main).getBoolean("loginstate", false));
        assertEquals("bearer", prefs(main).getString("token_type", null));
        assertNotNull(prefs(main).getString("access_token", null));
        // expires is read as epoch milliseconds: 24 * 3600 * 1000 = 86,400,000, so the token must
        // stay valid for more than a day from now.
        assertTrue(prefs(main).getLong("expires", 0) > System.currentTimeMillis() + 24 * 3600 * 1000L);

        // Only after the pause and resume does the Mine tab show the seeded nickname instead of
        // the log-in label; usersn then holds the seeded user number.
        returnTo(main);
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("测试用户"));
        assertFalse(texts.contains("登录 / 注册"));
        assertEquals("100001", prefs(main).getString("usersn", null));
    }

    /**
     * The wx button only toasts that its app is missing, and the QQ attempt fails through the
     * social SDK. The test then plays a successful QQ authorization through the screen's own
     * listener: first an unbound user who must bind a phone, then the same user logging straight
     * in.
     */
    @Test
    public void logInWithWeChatOrQqFailsWithoutTheAppThenBindsAPhone() throws Exception {
        MainActivity main = mineTab();
        tap(main, R.id.zc_login);
        LoginActivity login = followForResult(main);
        assertTrue(AppRun.texts(login).contains("微信登录"));
        tap(login, R.id.iv_login_wx);
        assertEquals("您尚未安装微信", toast());
        tap(login, R.id.iv_login_qq);
        // The failed QQ attempt leaves a toast with the failure prefix, and the loading dialog it
        // showed is already dismissed, so the screen stays open.
        assertTrue(toast(), toast().startsWith("失败："));
        assertTrue(dialogTexts().contains("登录中..."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        // Had QQ answered: its user id has no account yet, so the app asks to bind a phone.
        Field f = LoginActivity.class.getDeclaredField("authListener");
        f.setAccessible(true);
        // authListener is private to LoginActivity; the instance the screen uses is called
        // directly with the callbacks a completed QQ authorization would produce.
        UMAuthListener qq = (UMAuthListener) f.get(login);
        Map<String, String> profile = new HashMap<>();
        // The uid includes System.nanoTime(), so each run uses an id the stub has never bound,
        // which is what sends the app to the bind screen.
        profile.put("uid", "qq-" + System.nanoTime());
        profile.put("name", "小青");
        profile.put("openid", "openid-1");
        profile.put("iconurl", "http://pic.vendor.example/qq.png");
        // onStart comes before onComplete, in the order the SDK calls them.
        qq.onStart(SHARE_MEDIA.QQ);
        qq.onComplete(SHARE_MEDIA.QQ, 2, profile);
        settle();
        LoginBindActivity bind = followForResult(login);
        assertTrue(AppRun.texts(bind).contains("QQ账号 小青 尚未绑定手机号，请输入手机号和密码完成绑定"));
        // The bind screen receives the token of the QQ log-in as an extra in the form bearer, a
        // space, then the token.
        assertTrue(bind.getIntent().getStringExtra("token").startsWith("bearer "));
        type(bind, R.id.et_bind_phone, PHONE);
        type(bind, R.id.et_bind_password, "654321");
        tap(bind, R.id.btn_bind);
        // A wrong password for the existing phone is refused with a toast, and the bind screen
        // stays open.
        assertEquals("密码错误", toast());
        type(bind, R.id.et_bind_password, PASSWORD);
        tap(bind, R.id.btn_bind);
        // With the right password the bind screen sets RESULT_OK; back hands it to the log-in
        // screen, which then finishes with RESULT_OK as well.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        back(bind, login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(prefs(main).getBoolean("loginstate", false));

        // Now bound: the same QQ user logs straight in.
        prefs(main).edit().clear().commit();
        // The preferences were just cleared, so a log-in state found afterwards can only come from
        // this second completion; the uid is now bound, so no bind screen is opened.
        qq.onStart(SHARE_MEDIA.QQ);
        qq.onComplete(SHARE_MEDIA.QQ, 2, profile);
        settle();
        assertTrue(prefs(main).getBoolean("loginstate", false));
        assertEquals("bearer", prefs(main).getString("token_type", null));
    }

    /**
     * Registration across two screens, phone entry and code entry, whose results go back through
     * the log-in screen, which then finishes logged in.
     */
    @Test
    public void registerWithPhoneAndCodeThenLoggedIn() throws Exception {
        MainActivity main = mineTab();
        tap(main, R.id.zc_login);
        LoginActivity login = followForResult(main);
        tap(login, R.id.tv_login_reg);
        RegisterPhoneActivity first = followForResult(login);
        type(first, R.id.et_reg_phone, "1380000");
        tap(first, R.id.btn_reg_next);
        assertEquals("手机号码格式不正确", toast());
        type(first, R.id.et_reg_phone, PHONE);
        tap(first, R.id.btn_reg_next);
        // A number that already has an account is refused in a dialog rather than a toast.
        assertTrue(dialogTexts().contains("该手机号已注册"));

        // A fresh eleven-digit number per run: the nanoTime remainder below 100,000,000 is
        // zero-padded to eight digits, so a remainder of 1234 gives 13900001234, and repeated runs
        // rarely reuse a number.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        type(first, R.id.et_reg_phone, phone);
        tap(first, R.id.btn_reg_next);
        RegisterCodeActivity second = followForResult(first);
        List<String> texts = AppRun.texts(second);
        // The code screen shows the number in groups of 3, 4 and 4: 13900001234 appears as 139
        // 0000 1234.
        assertTrue(texts.toString(), texts.contains(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7)));
        // The register button is disabled while the code boxes are empty and enabled once all six
        // hold a digit.
        assertFalse(second.findViewById(R.id.btn_reg).isEnabled());
        tap(second, R.id.tv_reg_useragree);
        assertStarted(AboutUserAgreementActivity.class);
        // The code the stub recorded for this phone; null would mean no SMS was asked for.
        String code = sms(phone);
        assertNotNull(code);

        // a wrong code, typed box by box
        String wrong = code.equals("000000") ? "111111" : "000000";
        int[] boxes = {R.id.et_reg_code1, R.id.et_reg_code2, R.id.et_reg_code3, R.id.et_reg_code4, R.id.et_reg_code5, R.id.et_reg_code6};
        // The wrong code differs from the real one: 000000, or 111111 when the code is 000000.
        // Focus goes to each box before its digit is set, as when a user types box by box.
        for (int i = 0; i < 6; i++) {
            shadowOf(second).setCurrentFocus(second.findViewById(boxes[i]));
            type(second, boxes[i], wrong.substring(i, i + 1));
        }
        assertTrue(second.findViewById(R.id.btn_reg).isEnabled());
        tap(second, R.id.btn_reg);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(java.util.Arrays.asList("注册失败", "验证码错误")));
        assertFalse(second.isFinishing());

        // the right one, pasted into the first box
        for (int i = 5; i >= 0; i--) {
            // Cleared from the last box back to the first; the full code is then typed into the
            // first box, and the screen spreads its six digits over all boxes, as the loop below
            // checks.
            type(second, boxes[i], "");
        }
        shadowOf(second).setCurrentFocus(second.findViewById(boxes[0]));
        type(second, boxes[0], code);
        for (int i = 0; i < 6; i++) {
            assertEquals(code.substring(i, i + 1), ((TextView) second.findViewById(boxes[i])).getText().toString());
        }
        tap(second, R.id.btn_reg);
        // The code screen finishes with result code 4; back passes it to the phone screen, and the
        // phone screen's result goes on to the log-in screen, which finishes.
        assertEquals(4, shadowOf(second).getResultCode());
        back(second, first);
        back(first, login);
        assertTrue(login.isFinishing());
        assertTrue(prefs(main).getBoolean("loginstate", false));
        assertEquals(phone, prefs(main).getString("mobile", null));
        returnTo(main);
        // A new account's nickname is the prefix 用户 plus the last four digits: 13900001234 gives
        // 用户1234.
        assertTrue(AppRun.texts(main).contains("用户" + phone.substring(7)));
    }

    /**
     * RegisterActivity takes the phone, the code and the password on one screen, with its own code
     * button and countdown.
     */
    @Test
    public void registerWithTheOlderForm() {
        // Nothing in the app opens this screen; it is built with a plain Intent.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        // Reset so that the null check below proves an empty number produces no toast at all.
        ShadowToast.reset();
        tap(reg, R.id.tv_reg_verification);
        assertNull(toast());
        type(reg, R.id.cet_reg_phone, "1380000");
        tap(reg, R.id.tv_reg_verification);
        // Seven digits give the invalid-number toast, and no code is sent.
        assertEquals("手机号有误", toast());
        // A right number starts the 60 s lock; the cookie from the https host, then the SMS 10 s later
        type(reg, R.id.cet_reg_phone, "13912345678");
        tap(reg, R.id.tv_reg_verification);
        // The label turns into a countdown ending in 秒后重新发送 and stops taking clicks.
        assertTrue(((TextView) reg.findViewById(R.id.tv_reg_verification)).getText().toString().endsWith("秒后重新发送"));
        assertFalse(reg.findViewById(R.id.tv_reg_verification).isClickable());
        // until keeps the looper running until the stub has recorded the SMS, which comes some
        // seconds after the tap.
        AppRun.until(() -> sms("13912345678") != null);
        String code = sms("13912345678");

        // The register button needs all three fields: with phone and code but no password it stays
        // disabled.
        assertFalse(reg.findViewById(R.id.btn_register).isEnabled());
        type(reg, R.id.cet_reg_verfication, code.equals("123456") ? "654321" : "123456");
        assertFalse(reg.findViewById(R.id.btn_register).isEnabled());
        type(reg, R.id.cet_reg_pw, "abcdef");
        assertTrue(reg.findViewById(R.id.btn_register).isEnabled());
        tap(reg, R.id.btn_register);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(java.util.Arrays.asList("注册失败", "验证码错误")));
        // After the failure the button is enabled again, so the same form can be sent once more.
        assertTrue(reg.findViewById(R.id.btn_register).isEnabled());
        type(reg, R.id.cet_reg_phone, PHONE);
        tap(reg, R.id.btn_register);
        assertTrue(dialogTexts().contains("该手机号已注册"));
        assertFalse(reg.isFinishing());
        // the code the stand-in sent registers the number
        type(reg, R.id.cet_reg_phone, "13912345678");
        // Back to the number the code was sent to, now with the real code: the screen finishes,
        // and the new account then logs in with the password chosen here.
        type(reg, R.id.cet_reg_verfication, code);
        tap(reg, R.id.btn_register);
        assertTrue(reg.isFinishing());
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent().putExtra("notforResult", true)).setup().get();
        type(login, R.id.et_login_phone, "13912345678");
        type(login, R.id.et_login_password, "abcdef");
        tap(login, R.id.btn_login);
        assertTrue(prefs(login).getBoolean("loginstate", false));
    }

    @Test
    public void changeTheBoundPhoneNumber() throws Exception {
        // The two-step change runs twice, so the second round starts from the number the first one
        // set and checks that settings and preferences followed it.
        MainActivity main = loggedIn();
        MineSettingsActivity settings = settings(main);
        String old = PHONE;
        // twice: to a new number, then from it to another
        for (String phone : new String[] {"13912345678", "13712345678"}) {
            assertTrue(AppRun.texts(settings).contains(old));
            tap(settings, R.id.rl_mine_settings_phone);
            ChangePhoneActivity check = followForResult(settings);
            assertTrue(AppRun.texts(check).contains(old));
            // the code to the bound number: the cookie from the https host, then the SMS 10 s later
            tap(check, R.id.tv_changephone_code);
            // While a code is pending, the button shows a countdown ending in s.
            assertTrue(((TextView) check.findViewById(R.id.tv_changephone_code)).getText().toString().endsWith("s"));
            // old is reassigned at the end of each round, so the lambda needs this effectively
            // final copy.
            String bound = old;
            AppRun.until(() -> sms(bound) != null);
            String code = sms(old);
            // Five digits are too few: the OK button stays disabled and no request is sent.
            type(check, R.id.et_change_verfication, "12345");
            assertFalse(check.findViewById(R.id.btn_changephone_ok).isEnabled());
            type(check, R.id.et_change_verfication, code.equals("000000") ? "111111" : "000000");
            tap(check, R.id.btn_changephone_ok);
            assertEquals("验证码错误", toast());
            // A wrong code shows a toast and opens no second step.
            assertNotStarted(check, SubmitMobileActivity.class);
            type(check, R.id.et_change_verfication, code);
            tap(check, R.id.btn_changephone_ok);

            // step 2: the new number and its own code
            SubmitMobileActivity submit = followForResult(check);
            // The second step shows the old number masked, keeping its first three and last four
            // digits: 13800000000 appears as 138****0000.
            assertTrue(AppRun.texts(submit).contains(old.substring(0, 3) + "****" + old.substring(7)));
            ShadowToast.reset();
            // Without a number the code button shows nothing; a seven-digit number then gets the
            // invalid-number toast.
            tap(submit, R.id.tv_submitmobile_code);
            assertNull(toast());
            type(submit, R.id.et_submitmobile_phone, "1391234");
            tap(submit, R.id.tv_submitmobile_code);
            assertEquals("手机号有误", toast());
            type(submit, R.id.et_submitmobile_phone, phone);
            tap(submit, R.id.tv_submitmobile_code);
            AppRun.until(() -> sms(phone) != null);
            // A wrong code is any six digits other than the stub's: 123456 when the code is
            // 654321, otherwise 654321.
            type(submit, R.id.et_submitmobile_code, "654321".equals(sms(phone)) ? "123456" : "654321");
            tap(submit, R.id.btn_submitmobile_ok);
            assertEquals("验证码错误", toast());
            // The wrong code left the stored mobile unchanged.
            assertEquals(old, prefs(settings).getString("mobile", null));
            type(submit, R.id.et_submitmobile_code, sms(phone));
            tap(submit, R.id.btn_submitmobile_ok);
            // Results go back along the chain, submit to check and then check to settings, which
            // afterwards stores and shows the new number.
            back(submit, check);
            back(check, settings);
            assertEquals(phone, prefs(settings).getString("mobile", null));
            assertTrue(AppRun.texts(settings).contains(phone));
            old = phone;
        }
    }

    @Test
    public void changePassword() {
        // Settings are built directly, without MainActivity. The password is changed and then
        // changed back, so the seeded account ends with the password it started with.
        MineSettingsActivity settings = settingsScreen();
        String[] to = {"abc12345", PASSWORD};
        String old = PASSWORD;
        for (String pw : to) {
            tap(settings, R.id.rl_mine_settings_changepw);
            ChangePwActivity change = AppRun.follow(settings);
            // OK is disabled with empty fields and enabled once all three hold text.
            assertFalse(change.findViewById(R.id.btn_changepwd_ok).isEnabled());
            type(change, R.id.et_change_pw, old);
            type(change, R.id.et_change_pw1, "12345");
            type(change, R.id.et_change_pw2, "12345");
            assertTrue(change.findViewById(R.id.btn_changepwd_ok).isEnabled());
            // Five characters fail the length check, shown in the error row rather than in a
            // toast.
            tap(change, R.id.btn_changepwd_ok);
            assertEquals("密码不得少于6位", ((TextView) change.findViewById(R.id.tv_changepwd_error)).getText().toString());
            assertTrue(change.findViewById(R.id.ll_changepwd_error).isShown());
            type(change, R.id.et_change_pw1, pw);
            // New passwords that differ by one character give the mismatch error.
            type(change, R.id.et_change_pw2, pw + "x");
            tap(change, R.id.btn_changepwd_ok);
            assertEquals("两次填写的密码不一致。", ((TextView) change.findViewById(R.id.tv_changepwd_error)).getText().toString());
            // A wrong old password with matching new ones is refused, and the screen stays open.
            type(change, R.id.et_change_pw, old + "x");
            type(change, R.id.et_change_pw2, pw);
            tap(change, R.id.btn_changepwd_ok);
            assertEquals("原密码错误", ((TextView) change.findViewById(R.id.tv_changepwd_error)).getText().toString());
            assertFalse(change.isFinishing());
            type(change, R.id.et_change_pw, old);
            tap(change, R.id.btn_changepwd_ok);
            // With all three right the screen finishes and the password preference holds the new
            // value.
            assertTrue(change.isFinishing());
            assertEquals(pw, prefs(settings).getString("password", null));
            old = pw;
        }
    }

    @Test
    public void changeNickname() {
        // The nickname is changed and then changed back, and finally saved unchanged, which sends
        // nothing.
        MainActivity main = loggedIn();
        MineSettingsActivity settings = settings(main);
        assertTrue(AppRun.texts(settings).contains("测试用户"));
        String[] nicks = {"记账小助手", "测试用户"};
        for (String nick : nicks) {
            tap(settings, R.id.rl_mine_settings_nick);
            SettingsNickActivity edit = followForResult(settings);
            // The editor opens holding the stored nickname.
            assertEquals(prefs(main).getString("nickname", null), ((TextView) edit.findViewById(R.id.et_nick)).getText().toString());
            // Whitespace only leaves save unclickable; the 300 ms pass gives the screen time to
            // update the button after the text changes.
            type(edit, R.id.et_nick, "  ");
            AppRun.pass(300);
            assertFalse(edit.findViewById(R.id.btn_nick_save).isClickable());
            type(edit, R.id.et_nick, nick);
            AppRun.pass(300);
            assertTrue(edit.findViewById(R.id.btn_nick_save).isClickable());
            tap(edit, R.id.btn_nick_save);
            assertTrue(edit.isFinishing());
            // The save returns changeState Success, and after back the settings row shows the new
            // nickname.
            assertEquals("Success", shadowOf(edit).getResultIntent().getStringExtra("changeState"));
            back(edit, settings);
            assertEquals(nick, ((TextView) settings.findViewById(R.id.tv_mine_settings_nick)).getText().toString());
        }
        // unchanged: closes without a request
        tap(settings, R.id.rl_mine_settings_nick);
        // Saving the same nickname finishes with RESULT_CANCELED.
        SettingsNickActivity same = followForResult(settings);
        tap(same, R.id.btn_nick_save);
        assertTrue(same.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
        // After returning, MainActivity shows the restored nickname.
        returnTo(main);
        assertTrue(AppRun.texts(main).contains("测试用户"));
    }

    @Test
    public void changeProfilePhoto() throws Exception {
        // Storage is mounted first, so SDCardHelper's paths exist for the cropped picture.
        sdCard();
        MineSettingsActivity settings = settingsScreen();
        // the user refuses the storage permission: nothing opens
        tap(settings, R.id.rl_mine_settings_portrait);
        // Item 0 is the chooser's first entry, the album; without the storage permission choosing
        // it opens nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNotStarted(settings, Activity.class);
        // Granted from here on, so the same item now starts a pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // two pictures from the gallery (the camera item: see the notes)
        int[] colors = {Color.RED, Color.BLUE};
        // Two rounds with different colors, so the second upload must replace the first on the
        // stub.
        for (int item = 0; item < 2; item++) {
            tap(settings, R.id.rl_mine_settings_portrait);
            assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("相册", "相机", "取消")));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Intent source = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, source.getAction());
            File picked = picture("picked.jpg", colors[item]);
            // The pick result carries a file Uri; the screen answers by starting a crop of that
            // same Uri with a 180-pixel output.
            shadowOf(settings).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Intent crop = shadowOf(settings).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(Uri.fromFile(picked), crop.getData());
            assertEquals(180, crop.getIntExtra("outputX", 0));
            // the crop screen writes its square to the output it was given
            Uri out = crop.getParcelableExtra("output");
            // The crop output is a file named after the logged-in phone in a lemonacc directory.
            assertTrue(out.getPath(), out.getPath().endsWith("/lemonacc/" + PHONE + "_header.jpg"));
            new File(out.getPath()).getParentFile().mkdirs();
            // The test plays the crop screen: it writes a picture to the output file, then returns
            // RESULT_OK with no data.
            java.nio.file.Files.copy(picture("crop.jpg", colors[item]).toPath(), new File(out.getPath()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, null);
            settle();
            assertEquals(R.drawable.msg_change_photo_success, imageToast());
            // The upload is checked byte for byte: the stub's stored avatar equals the file at the
            // crop output.
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(out.getPath()).toPath()), avatarOf(PHONE)));
        }
        // a cancelled pick opens no crop and uploads nothing
        ShadowToast.reset();
        // A cancelled pick: receiving RESULT_CANCELED starts nothing further and shows no toast.
        tap(settings, R.id.rl_mine_settings_portrait);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void logOut() {
        // The first confirmation is cancelled and the second accepted, so both paths of the dialog
        // are run.
        MainActivity main = loggedIn();
        MineSettingsActivity settings = settings(main);
        tap(settings, R.id.tv_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("退出登录", "您确定要退出登录吗?")));
        // Cancel keeps settings open and the log-in state true.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.pass(300);
        assertFalse(settings.isFinishing());
        assertTrue(prefs(main).getBoolean("loginstate", false));
        tap(settings, R.id.tv_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.pass(300);
        // Confirming finishes settings and removes the log-in state, the token and the mobile from
        // the preferences.
        assertTrue(settings.isFinishing());
        assertFalse(prefs(main).getBoolean("loginstate", false));
        assertNull(prefs(main).getString("access_token", null));
        assertNull(prefs(main).getString("mobile", null));
        returnTo(main);
        assertTrue(AppRun.texts(main).contains("登录 / 注册"));
        // settings now ask for a log-in again
        tap(main, R.id.ibtn_mine_settings);
        // Logged out, the settings icon starts LoginActivity instead of settings.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCachedData() throws Exception {
        // Storage is mounted so the external path used for header pictures exists.
        sdCard();
        MainActivity main = mineTab();
        tap(main, R.id.ll_mine8);
        SystemSettingsActivity system = AppRun.follow(main);
        File cache = new File(system.getCacheDir(), "pictures");
        cache.mkdirs();
        // Two files of 600 KiB, 1,228,800 bytes together, so the cache size shown is in K or M.
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(cache, "p" + i))) {
                out.write(new byte[600 * 1024]);
            }
        }
        // A header file on the external path and a news preference, both of which clearing must
        // remove.
        File sd = new File(SDCardHelper.path, "x_header.jpg");
        sd.getParentFile().mkdirs();
        sd.createNewFile();
        system.getSharedPreferences("lemonnews", 0).edit().putString("news", "x").commit();
        // The screen is closed and reopened, so its size label is computed with the files in
        // place.
        system.finish();
        tap(main, R.id.ll_mine8);
        system = AppRun.follow(main);
        String before = ((TextView) system.findViewById(R.id.caceNum)).getText().toString();
        assertTrue(before, before.contains("M") || before.contains("K"));
        tap(system, R.id.clearData);
        String after = ((TextView) system.findViewById(R.id.caceNum)).getText().toString();
        // After clearing, the label changes, and the cache directory, the header file and the news
        // preferences are gone.
        assertFalse(after.equals(before));
        assertFalse(cache.exists());
        assertFalse(sd.exists());
        assertTrue(system.getSharedPreferences("lemonnews", 0).getAll().isEmpty());
    }

    @Test
    public void readTheUserAgreement() throws Exception {
        MainActivity main = mineTab();
        tap(main, R.id.ll_mine8);
        SystemSettingsActivity system = AppRun.follow(main);
        tap(system, R.id.about);
        AboutUsActivity about = AppRun.follow(system);
        // Two entry points on the about screen lead to the same agreement page.
        int[] ways = {R.id.rl_aboutus_useragreement, R.id.userXieYi};
        for (int way : ways) {
            tap(about, way);
            AboutUserAgreementActivity agreement = AppRun.follow(about);
            android.webkit.WebView wv = agreement.findViewById(R.id.wv_about_useragreement);
            // The page is a bundled asset; its heading is checked in the asset file itself, since
            // Robolectric's WebView only records the URL.
            assertEquals("file:///android_asset/UserAgreement.html", shadowOf(wv).getLastLoadedUrl());
            try (java.io.InputStream page = agreement.getAssets().open("UserAgreement.html")) {
                assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h2>用户协议</h2>"));
            }
            // The back button finishes the agreement screen, leaving about open for the next entry
            // point.
            tap(agreement, R.id.ibtn_back);
            assertTrue(agreement.isFinishing());
        }
    }

    @Test
    public void seeTheVersionAndInstallAnUpdate() throws Exception {
        // Storage is mounted for the downloaded package file.
        sdCard();
        // the stand-in announces 1.1 (this build is 1.0) when the app starts
        announceVersion("{\"num\": \"1.1\", \"note\": \"新增按月筛选\", "
                + "\"updateURL\": \"http://apptest.vendor.example/download/app.apk\", \"updateMethod\": 0}");
        // Red points on the Mine tab and on the settings entry mark the newer version, and
        // settings leave out the up-to-date text.
        MainActivity main = mineTab();
        assertTrue(main.findViewById(R.id.v_about_red_point).isShown());
        tap(main, R.id.ll_mine8);
        SystemSettingsActivity system = AppRun.follow(main);
        assertTrue(system.findViewById(R.id.redPoint).isShown());
        assertFalse(AppRun.texts(system).contains("当前已经是最新版本"));
        tap(system, R.id.about);
        AboutUsActivity about = AppRun.follow(system);
        assertTrue(AppRun.texts(about).containsAll(java.util.Arrays.asList("版本号：1.0", "有新版本更新")));
        tap(about, R.id.rl_check_ver);
        assertTrue(dialogTexts().contains("是否升级到最新版本"));
        // Declining the upgrade shows no progress dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.pass(500);
        assertFalse(dialogTexts().contains("正在更新中，请稍后..."));
        // Drains the settings screen's queue of started activities, so the install Intent read
        // below is the first thing the update starts.
        while (shadowOf(system).getNextStartedActivity() != null) {
            // only what the update starts is looked at below
        }

        tap(system, R.id.check_update);
        assertTrue(dialogTexts().contains("是否升级到最新版本"));
        // Accepting downloads the package: the dialog reaches 100%, the file lands under
        // SDCardHelper.path, and an install Intent is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(java.util.Arrays.asList("发现新版本1.1", "正在更新中，请稍后...", "100%")));
        Intent install = shadowOf(system).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(SDCardHelper.path, "lemonacc.apk").length() > 0);
        // The progress dialog is dismissed once the download ends, and no toast was shown.
        assertFalse(update.isShowing());
        assertNull(toast());
    }

    /**
     * Native graphics mode, so layout positions and bitmap pixels are real for the position and
     * pixel checks below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendFeedbackWithPictures() throws Exception {
        MainActivity main = loggedIn();
        tap(main, R.id.ll_mine7);
        FeekBackActivity feedback = AppRun.follow(main);
        assertFalse(feedback.findViewById(R.id.btn_feekback_submit).isEnabled());
        type(feedback, R.id.et_content, "记账页面希望增加按月筛选");
        assertTrue(feedback.findViewById(R.id.btn_feekback_submit).isEnabled());
        tap(feedback, R.id.btn_feekback_submit);
        // Submitting without a contact number shows the image toast that asks for a phone.
        assertEquals(R.drawable.msg_input_phone, imageToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(feedback, R.id.iv_feekback_addimg1);
        // With storage granted, the add button starts a GET_CONTENT pick.
        Intent gallery = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Intent picked = new Intent();
        // Three pictures, red, green and blue, arrive as ClipData items, the form a multi-select
        // gallery returns.
        picked.setClipData(new android.content.ClipData("pics", new String[]{"image/jpeg"},
                new android.content.ClipData.Item(Uri.fromFile(picture("a.jpg", Color.RED)))));
        picked.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(picture("b.jpg", Color.GREEN))));
        picked.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(picture("c.jpg", Color.BLUE))));
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, picked);
        AppRun.pass(500);
        // three thumbnails in a row, each with its delete button on its top corner, the add icon fourth
        int[] adds = {R.id.iv_feekback_addimg1, R.id.iv_feekback_addimg2, R.id.iv_feekback_addimg3, R.id.iv_feekback_addimg4};
        int[] dels = {R.id.iv_feekback_delimg1, R.id.iv_feekback_delimg2, R.id.iv_feekback_delimg3};
        int[] first = new int[2];
        feedback.findViewById(adds[0]).getLocationOnScreen(first);
        // Each add slot sits on the first slot's row at least 60 px further right per step, so
        // slot 3 (i = 3) starts 180 px or more past slot 0; each delete button shares its slot's
        // top and right edges.
        for (int i = 0; i < 4; i++) {
            View add = feedback.findViewById(adds[i]);
            int[] at = new int[2];
            add.getLocationOnScreen(at);
            assertTrue(add.isShown() && at[1] == first[1] && at[0] >= first[0] + i * 60);
            if (i < 3) {
                View del = feedback.findViewById(dels[i]);
                assertTrue(del.isShown() && del.getTop() == add.getTop() && del.getRight() == add.getRight());
            }
        }
        // The fourth slot holds the add icon.
        assertEquals(R.drawable.feekback_addimg, shadowOf(((ImageView) feedback.findViewById(adds[3])).getDrawable()).getCreatedFromResId());
        // on a 1080x1920 phone the pictures are thumbnails: both fields show whole, below them
        AppRun.png(feedback, new File("target/feedback.png"));
        View scroll = feedback.findViewById(R.id.scrollView);
        View picture = feedback.findViewById(R.id.iv_feekback_addimg3);
        for (int id : new int[]{R.id.et_feekback_contact, R.id.et_content}) {
            View v = feedback.findViewById(id);
            assertTrue(v.getTop() >= picture.getBottom() && v.getBottom() - scroll.getScrollY() <= scroll.getHeight());
        }
        // deleting the second: the first and third move up, the add icon third, the fourth slot empty
        tap(feedback, R.id.iv_feekback_delimg2);
        // After deleting the second picture, slot 2 shows the blue one that was third; pixel (5,
        // 5) must be strongly blue with little green, which the single-color pictures guarantee.
        int px = ((android.graphics.drawable.BitmapDrawable) ((ImageView) feedback.findViewById(adds[1])).getDrawable()).getBitmap().getPixel(5, 5);
        assertTrue(Color.blue(px) > 200 && Color.green(px) < 60);
        assertEquals(R.drawable.feekback_addimg, shadowOf(((ImageView) feedback.findViewById(adds[2])).getDrawable()).getCreatedFromResId());
        assertFalse(feedback.findViewById(R.id.iv_feekback_delimg3).isShown());
        assertFalse(feedback.findViewById(adds[3]).isShown());
        // With a contact number the submit succeeds and the screen finishes.
        type(feedback, R.id.et_feekback_contact, "13800000000");
        tap(feedback, R.id.btn_feekback_submit);
        assertEquals(R.drawable.msg_feedback_success, imageToast());
        assertTrue(feedback.isFinishing());
        // the stand-in got both pictures
        List<?> sent = (List<?>) userField(PHONE, "feedback");
        // The last feedback record the stub kept must hold an img array of exactly two strings,
        // one for each remaining picture.
        assertTrue(sent.get(sent.size() - 1).toString().matches(".*\"img\":\\[\"[^\"]+\",\"[^\"]+\"\\].*"));
    }
}
