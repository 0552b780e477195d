package com.oblarel.NewCloudApp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.AboutUsActivity;
import com.oblarel.NewCloudApp.activity.FeekBackActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.LoginPhoneActivity;
import com.oblarel.NewCloudApp.activity.RegisterCodeActivity;
import com.oblarel.NewCloudApp.activity.RegisterPhoneActivity;
import com.oblarel.NewCloudApp.activity.SystemSettingsActivity;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.views.Dialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rules, branches and error paths the account and settings jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    static <T extends Activity> T open(Class<T> type) {
        T a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        AppRun.pass(300);
        return a;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lemonacc", 0);
    }

    static void clock(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void tokenIsRefreshedOnceExpiredAndSentAsTypeAndToken() {
        // logged out: nothing stored, nothing refreshed
        assertEquals("null null", Methods.getToken(RuntimeEnvironment.getApplication()));

        LoginPhoneActivity login = open(LoginPhoneActivity.class);
        AccountJobsTest.type(login, R.id.et_login_phone, AccountJobsTest.PHONE);
        AccountJobsTest.type(login, R.id.et_login_password, "");
        AccountJobsTest.tap(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        AccountJobsTest.type(login, R.id.et_login_password, AccountJobsTest.PASSWORD);
        AccountJobsTest.tap(login, R.id.btn_login);
        String first = prefs().getString("access_token", null);
        String refresh = prefs().getString("refresh_token", null);
        assertNotNull(first);

        // still valid: the same token, no refresh
        assertEquals("bearer " + first, Methods.getToken(login));
        AppRun.pass(500);
        assertEquals(first, prefs().getString("access_token", null));

        // expired, refresh token still valid: this call gets the old one, the next the new one
        prefs().edit().putLong("expires", System.currentTimeMillis() - 1000).commit();
        assertEquals(first, Methods.refreshToken(login));
        AppRun.pass(1000);
        String second = prefs().getString("access_token", null);
        assertNotEquals(first, second);
        assertNotEquals(refresh, prefs().getString("refresh_token", null));
        assertTrue(prefs().getLong("expires", 0) > System.currentTimeMillis());
        assertEquals("bearer " + second, Methods.getToken(login));

        // both expired: no refresh is tried
        prefs().edit().putLong("expires", 1).putLong("refresh_expires", 1).commit();
        assertEquals(second, Methods.refreshToken(login));
        AppRun.pass(500);
        assertEquals(second, prefs().getString("access_token", null));
    }

    @Test
    public void codeBoxesTimersAndVoiceCode() throws Exception {
        RegisterPhoneActivity first = open(RegisterPhoneActivity.class);
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        AccountJobsTest.type(first, R.id.et_reg_phone, phone);
        AccountJobsTest.tap(first, R.id.btn_reg_next);
        RegisterCodeActivity code = AppRun.follow(first);
        TextView[] box = new TextView[6];
        int[] ids = {R.id.et_reg_code1, R.id.et_reg_code2, R.id.et_reg_code3, R.id.et_reg_code4, R.id.et_reg_code5, R.id.et_reg_code6};
        for (int i = 0; i < 6; i++) {
            box[i] = code.findViewById(ids[i]);
        }
        // only the last box decides whether register can be tapped
        shadowOf(code).setCurrentFocus(box[5]);
        box[5].setText("7");
        assertTrue(code.findViewById(R.id.btn_reg).isEnabled());
        box[5].setText("");
        assertFalse(code.findViewById(R.id.btn_reg).isEnabled());
        // backspace in an empty box clears the one before it and moves there
        shadowOf(code).setCurrentFocus(box[0]);
        box[0].setText("12");
        assertEquals("1", box[0].getText().toString());
        assertEquals("2", box[1].getText().toString());
        box[2].requestFocus();
        box[2].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", box[1].getText().toString());
        assertTrue(box[1].isFocused());
        assertEquals("1", box[0].getText().toString());
        // a paste longer than the boxes keeps six digits
        shadowOf(code).setCurrentFocus(box[0]);
        box[0].setText("98765432");
        StringBuilder all = new StringBuilder();
        for (TextView b : box) {
            all.append(b.getText());
        }
        assertEquals("987654", all.toString());

        // resend locked for 60 s; the voice code is offered with 30 s left
        TextView resend = code.findViewById(R.id.tv_reg_sendcode);
        assertFalse(resend.isClickable());
        assertFalse(code.findViewById(R.id.ll_reg_voicecode).isShown());
        clock(30);
        assertTrue(code.findViewById(R.id.ll_reg_voicecode).isShown());
        String smsCode = AccountJobsTest.sms(phone);
        code.findViewById(R.id.tv_reg_voicecode).performClick();
        AppRun.pass(800);
        assertTrue(((TextView) code.findViewById(R.id.tv_reg_voicecode)).getText().toString().startsWith("发送中（"));
        assertNotEquals(null, AccountJobsTest.sms(phone));
        clock(31);
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isClickable());
        assertFalse(code.findViewById(R.id.tv_reg_voicecode).isClickable());
        clock(120);
        assertEquals("使用语音验证", ((TextView) code.findViewById(R.id.tv_reg_voicecode)).getText().toString());
        assertNotNull(smsCode);
    }

    @Test
    public void loginScreenBlocksSecondTapsAndClosingWhileSigningIn() {
        LoginActivity login = open(LoginActivity.class);
        ShadowDialog.reset();
        login.findViewById(R.id.iv_login_qq).performClick();
        login.findViewById(R.id.iv_login_qq).performClick();
        login.findViewById(R.id.iv_login_close).performClick();
        assertFalse(login.isFinishing());
        AppRun.pass(500);
        // one sign-in ran (one waiting dialog), and it ended in the failure toast
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowToast.getLatestToast() != null);
        login.findViewById(R.id.iv_login_close).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void feedbackKeepsAtMostFourPicturesAndAsksBeforeLeaving() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeekBackActivity fb = open(FeekBackActivity.class);
        // nothing typed: back leaves at once
        fb.findViewById(R.id.ibtn_back).performClick();
        assertTrue(fb.isFinishing());

        fb = open(FeekBackActivity.class);
        fb.findViewById(R.id.iv_feekback_addimg1).performClick();
        Intent gallery = shadowOf(fb).getNextStartedActivity();
        while (!Intent.ACTION_GET_CONTENT.equals(gallery.getAction())) {
            gallery = shadowOf(fb).getNextStartedActivity();
        }
        Intent picked = new Intent();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < colors.length; i++) {
            ClipData.Item item = new ClipData.Item(Uri.fromFile(AccountJobsTest.picture("p" + i + ".jpg", colors[i])));
            if (i == 0) {
                picked.setClipData(new ClipData("pics", new String[]{"image/jpeg"}, item));
            } else {
                picked.getClipData().addItem(item);
            }
        }
        shadowOf(fb).receiveResult(gallery, Activity.RESULT_OK, picked);
        AppRun.pass(300);
        int[] dels = {R.id.iv_feekback_delimg1, R.id.iv_feekback_delimg2, R.id.iv_feekback_delimg3, R.id.iv_feekback_delimg4};
        for (int d : dels) {
            assertTrue(fb.findViewById(d).isShown());
        }
        // removing the first moves the others up and frees the fourth slot
        fb.findViewById(R.id.iv_feekback_delimg1).performClick();
        assertTrue(fb.findViewById(R.id.iv_feekback_delimg3).isShown());
        assertFalse(fb.findViewById(R.id.iv_feekback_delimg4).isShown());
        assertTrue(fb.findViewById(R.id.iv_feekback_addimg4).isClickable());
        // unsaved pictures: back asks first
        fb.findViewById(R.id.ibtn_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认取消反馈?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.pass(300);
        assertFalse(fb.isFinishing());
        fb.findViewById(R.id.ibtn_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.pass(300);
        assertTrue(fb.isFinishing());
    }

    @Test
    public void updateOnlyWhenANewerVersionIsKnownAndAFailedDownloadSaysSo() {
        // nothing newer stored: settings and about say so, and check-update does nothing
        SystemSettingsActivity system = open(SystemSettingsActivity.class);
        assertTrue(AppRun.texts(system).contains("当前已经是最新版本"));
        ShadowDialog.reset();
        system.findViewById(R.id.check_update).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        AboutUsActivity about = open(AboutUsActivity.class);
        assertTrue(AppRun.texts(about).contains("当前已经是最新版本"));
        about.findViewById(R.id.rl_check_ver).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // a download that cannot be fetched: the toast comes on the screen's thread, the dialog goes
        AlertDialog progress = new AlertDialog.Builder(about).create();
        progress.show();
        TextView percent = new TextView(about);
        Dialogs.downLoad(about, "https://update.vendor.example/lemonacc.apk", SDCardHelper.path, "lemonacc.apk", progress, percent);
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            AppRun.pass(300);
        }
        assertEquals("版本更新失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }
}
