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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.LoginBindActivity;
import com.oblarel.NewCloudApp.activity.LoginPhoneActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.RegisterActivity;
import com.oblarel.NewCloudApp.activity.RegisterCodeActivity;
import com.oblarel.NewCloudApp.activity.RegisterPhoneActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Log-in and registration, each job run from the app's start against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    static final String PHONE = "13800000000";
    static final String PASSWORD = "123456";

    // ---- helpers of these tests ----

    /** The text of the latest toast, plain or built from the app's toast layout. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.message) instanceof TextView) {
            return ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text of the latest dialog. */
    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        if (d != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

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

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.pass(800);
    }

    /** Opens the activity that `from` started for a result, as the system does (it knows its caller). */
    static <T extends Activity> T followForResult(Activity from) {
        T to = AppRun.follow(from);
        shadowOf(to).setCallingActivity(from.getComponentName());
        return to;
    }

    /** Hands the result `from` finished with back to `to`, which started it. */
    static void back(Activity from, Activity to) {
        assertTrue(from.getClass().getSimpleName() + " finished", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRun.pass(500);
    }

    /** The user comes back to MainActivity: it is paused and resumed. */
    static void returnTo(Activity main) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.pass(1500);
    }

    static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences("lemonacc", 0);
    }

    /** The SMS the stand-in "sent" (it keeps them in place of a gateway). */
    static String sms(String phone) throws Exception {
        Class<?> users = ClassLoader.getSystemClassLoader().loadClass("stubserver.Users");
        Field f = users.getDeclaredField("SMS");
        f.setAccessible(true);
        return (String) ((Map<?, ?>) f.get(null)).get(phone);
    }

    static MainActivity mineTab() {
        MainActivity main = AppRun.start();
        tap(main, R.id.rl_tab_mine);
        return main;
    }

    // ---- the jobs ----

    @Test
    public void logInWithPhoneAndPasswordFromMineTab() {
        MainActivity main = mineTab();
        assertTrue(AppRun.texts(main).contains("登录 / 注册"));
        tap(main, R.id.phone_login);
        LoginPhoneActivity login = AppRun.follow(main);
        type(login, R.id.et_login_phone, "1380000");
        tap(login, R.id.btn_login);
        assertEquals("手机号码格式不正确", toast());
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, "654321");
        tap(login, R.id.btn_login);
        assertEquals("手机号或密码错误", toast());
        assertFalse(prefs(main).getBoolean("loginstate", false));

        type(login, R.id.et_login_password, PASSWORD);
        tap(login, R.id.btn_login);
        assertTrue(login.isFinishing());
        assertTrue(prefs(main).getBoolean("loginstate", false));
        assertEquals("bearer", prefs(main).getString("token_type", null));
        assertNotNull(prefs(main).getString("access_token", null));
        assertTrue(prefs(main).getLong("expires", 0) > System.currentTimeMillis() + 24 * 3600 * 1000L);

        returnTo(main);
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("测试用户"));
        assertFalse(texts.contains("登录 / 注册"));
        assertEquals("100001", prefs(main).getString("usersn", null));
    }

    @Test
    public void logInWithWeChatOrQqFailsWithoutTheAppThenBindsAPhone() throws Exception {
        MainActivity main = mineTab();
        tap(main, R.id.zc_login);
        LoginActivity login = followForResult(main);
        assertTrue(AppRun.texts(login).contains("微信登录"));
        tap(login, R.id.iv_login_wx);
        assertEquals("您尚未安装微信", toast());
        tap(login, R.id.iv_login_qq);
        assertTrue(toast(), toast().startsWith("失败："));
        assertTrue(dialogTexts().contains("登录中..."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        // Had QQ answered: its user id has no account yet, so the app asks to bind a phone.
        Field f = LoginActivity.class.getDeclaredField("authListener");
        f.setAccessible(true);
        UMAuthListener qq = (UMAuthListener) f.get(login);
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "qq-" + System.nanoTime());
        profile.put("name", "小柠檬");
        profile.put("openid", "openid-1");
        profile.put("iconurl", "http://pic.vendor.example/qq.png");
        qq.onStart(SHARE_MEDIA.QQ);
        qq.onComplete(SHARE_MEDIA.QQ, 2, profile);
        AppRun.pass(1500);
        LoginBindActivity bind = followForResult(login);
        assertTrue(AppRun.texts(bind).contains("QQ账号 小柠檬 尚未绑定手机号，请输入手机号和密码完成绑定"));
        assertTrue(bind.getIntent().getStringExtra("token").startsWith("bearer "));
        type(bind, R.id.et_bind_phone, PHONE);
        type(bind, R.id.et_bind_password, "654321");
        tap(bind, R.id.btn_bind);
        assertEquals("密码错误", toast());
        type(bind, R.id.et_bind_password, PASSWORD);
        tap(bind, R.id.btn_bind);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        back(bind, login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(prefs(main).getBoolean("loginstate", false));

        // Now bound: the same QQ user logs straight in.
        prefs(main).edit().clear().commit();
        qq.onStart(SHARE_MEDIA.QQ);
        qq.onComplete(SHARE_MEDIA.QQ, 2, profile);
        AppRun.pass(1500);
        assertTrue(prefs(main).getBoolean("loginstate", false));
        assertEquals("bearer", prefs(main).getString("token_type", null));
    }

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
        assertTrue(dialogTexts().contains("该手机号已注册"));

        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        type(first, R.id.et_reg_phone, phone);
        tap(first, R.id.btn_reg_next);
        RegisterCodeActivity second = followForResult(first);
        List<String> texts = AppRun.texts(second);
        assertTrue(texts.toString(), texts.contains(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7)));
        assertFalse(second.findViewById(R.id.btn_reg).isEnabled());
        String code = sms(phone);
        assertNotNull(code);

        // a wrong code, typed box by box
        String wrong = code.equals("000000") ? "111111" : "000000";
        int[] boxes = {R.id.et_reg_code1, R.id.et_reg_code2, R.id.et_reg_code3, R.id.et_reg_code4, R.id.et_reg_code5, R.id.et_reg_code6};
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
            type(second, boxes[i], "");
        }
        shadowOf(second).setCurrentFocus(second.findViewById(boxes[0]));
        type(second, boxes[0], code);
        for (int i = 0; i < 6; i++) {
            assertEquals(code.substring(i, i + 1), ((TextView) second.findViewById(boxes[i])).getText().toString());
        }
        tap(second, R.id.btn_reg);
        AppRun.pass(700);
        assertEquals(4, shadowOf(second).getResultCode());
        back(second, first);
        back(first, login);
        assertTrue(login.isFinishing());
        assertTrue(prefs(main).getBoolean("loginstate", false));
        assertEquals(phone, prefs(main).getString("mobile", null));
        returnTo(main);
        assertTrue(AppRun.texts(main).contains("用户" + phone.substring(7)));
    }

    @Test
    public void registerWithTheOlderForm() {
        // Nothing in the app opens this screen; it is built with a plain Intent.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        tap(reg, R.id.tv_reg_verification);
        assertNull(toast());
        type(reg, R.id.cet_reg_phone, "1380000");
        tap(reg, R.id.tv_reg_verification);
        assertEquals("手机号有误", toast());
        // A right number starts the 60 s lock; the code itself needs a cookie from an https host
        // the stand-in cannot answer (see the notes), so no SMS arrives.
        type(reg, R.id.cet_reg_phone, "13912345678");
        tap(reg, R.id.tv_reg_verification);
        assertTrue(((TextView) reg.findViewById(R.id.tv_reg_verification)).getText().toString().endsWith("秒后重新发送"));
        assertFalse(reg.findViewById(R.id.tv_reg_verification).isClickable());

        assertFalse(reg.findViewById(R.id.btn_register).isEnabled());
        type(reg, R.id.cet_reg_verfication, "123456");
        assertFalse(reg.findViewById(R.id.btn_register).isEnabled());
        type(reg, R.id.cet_reg_pw, "abcdef");
        assertTrue(reg.findViewById(R.id.btn_register).isEnabled());
        tap(reg, R.id.btn_register);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(java.util.Arrays.asList("注册失败", "验证码错误")));
        assertTrue(reg.findViewById(R.id.btn_register).isEnabled());
        type(reg, R.id.cet_reg_phone, PHONE);
        tap(reg, R.id.btn_register);
        assertTrue(dialogTexts().contains("该手机号已注册"));
        assertFalse(reg.isFinishing());
    }
}
