package com.oblarel.NewCloudApp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.LoginPhoneActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.MyRedpacketRecords;
import com.oblarel.NewCloudApp.activity.MyRedpacketsActivity;
import com.oblarel.NewCloudApp.activity.WithDrawActivity;
import com.oblarel.NewCloudApp.tools.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Red packets: the Home packet (new user, daily sign-in, share), my balance and records, withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {

    /**
     * Each test is a fresh run of the app, but the JVM keeps static state from the tests before:
     * SpUtils keeps the Application it first saw, ButterKnife's click debounce may still be shut
     * (its re-enabling post never ran), and the count of started screens includes screens that
     * earlier tests left behind, as does a push held for later.
     */
    static void freshProcess() throws Exception {
        set(SpUtils.class, "mContext", RuntimeEnvironment.getApplication());
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        set(com.oblarel.NewCloudApp.jiuwei117478.BaseApplication.class, "startedCount", 0);
        set(com.oblarel.NewCloudApp.push.PushUtil.class, "HasMsg", false);
        set(com.oblarel.NewCloudApp.push.PushUtil.class, "mCurrPush", null);
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void freshApp() throws Exception {
        freshProcess();
    }

    /** Logs in through the app's phone login screen (password grant). */
    static void login(String phone) {
        LoginPhoneActivity a = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_password)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        AppRun.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("lemonacc", Context.MODE_PRIVATE)
                .getBoolean("loginstate", false));
    }

    static List<String> texts(Dialog d) {
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void tap(Dialog d, int id) {
        d.getWindow().getDecorView().findViewById(id).performClick();
        AppRun.pass(800);
    }

    /** Waits for a shown dialog with the text, and returns it. */
    static Dialog shows(String text) {
        AppRun.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown dialog holding the view, and returns it. */
    static Dialog shows(int id) {
        AppRun.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.getWindow().getDecorView().findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the screen shows all the texts. */
    static void sees(Activity a, String... wanted) {
        AppRun.until(() -> AppRun.texts(a).containsAll(java.util.Arrays.asList(wanted)));
    }

    static String money(Activity a) {
        return ((TextView) a.findViewById(R.id.moneyLeft)).getText().toString();
    }

    static MyRedpacketsActivity openMyRedpackets(MainActivity main) {
        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(500);
        main.findViewById(R.id.ll_myRedpack).performClick();
        return AppRun.follow(main);
    }

    @Test
    public void homePacketForNewUserThenDailyPacket() {
        MainActivity main = AppRun.start();
        View packet = main.findViewById(R.id.rl_red_packet);
        AppRun.until(packet::isShown);
        // logged out: the new-user packet, its amount, then log in to receive it
        main.findViewById(R.id.red_packet).performClick();
        tap(shows("恭喜获得一个现金红包"), R.id.open);
        Dialog newUser = shows(R.id.receive);
        TextView shown = newUser.getWindow().getDecorView().findViewById(R.id.redPacketCount);
        AppRun.until(() -> shown.getText().toString().matches("\\d+\\.\\d\\d"));
        tap(newUser, R.id.receive);
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login("13900000131");
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        Dialog got = shows("红包已到账（元）");
        assertTrue(texts(got).get(1).matches("\\d+\\.\\d\\d"));
        assertFalse(packet.isShown());
        tap(got, R.id.closeRedPacket);
        // the next tap: today's sign-in packet; open it, then sharing to Moments finds no WeChat
        AppRun.pass(2100);
        main.findViewById(R.id.red_packet).performClick();
        tap(shows("拆红包"), R.id.open);
        Dialog amount = shows("红包已到账（元）");
        assertTrue(texts(amount).get(1).matches("\\d+\\.\\d\\d"));
        tap(amount, R.id.share);
        shows("分享未完成，再试一次吧");
        // opened today: the packet button goes away
        assertTrue(packet.isShown());
        AppRun.pass(2100);
        main.findViewById(R.id.red_packet).performClick();
        AppRun.until(() -> !packet.isShown());
    }

    @Test
    public void myPacketsClaimBothAndSeeRecords() {
        login("13900000134");
        MainActivity main = AppRun.start();
        MyRedpacketsActivity my = openMyRedpackets(main);
        sees(my, "0.00", "金额超过10元可提现，今天还可提现1次");
        // nothing to withdraw below 10
        my.findViewById(R.id.withDraw).performClick();
        AppRun.pass(300);
        for (Intent i = shadowOf(my).getNextStartedActivity(); i != null; i = shadowOf(my).getNextStartedActivity()) {
            assertFalse(String.valueOf(i.getComponent()).contains("WithDrawActivity"));
        }
        // first tap: the new-user packet, paid into the balance
        my.findViewById(R.id.getRedPacket).performClick();
        Dialog novice = shows("红包已到账（元）");
        String amount = texts(novice).get(1);
        AppRun.until(() -> money(my).equals(amount));
        tap(novice, R.id.closeRedPacket);
        // second tap: today's sign-in packet; "show off" opens the share sheet, Moments is not installed
        AppRun.pass(1100);
        my.findViewById(R.id.getRedPacket).performClick();
        tap(shows("拆红包"), R.id.open);
        Dialog daily = shows("红包已到账（元）");
        String sum = String.format("%.2f", Double.parseDouble(amount) + Double.parseDouble(texts(daily).get(1)));
        tap(daily, R.id.show);
        tap(shows("朋友圈"), R.id.wx_friends);
        shows("分享未完成，再试一次吧");
        AppRun.until(() -> money(my).equals(sum));
        // third tap: today's packet is open, the share packet is still to be had
        AppRun.pass(1100);
        my.findViewById(R.id.getRedPacket).performClick();
        shows("今日红包待领取");
        // what a Moments share that went through leads to (the stand-in's never does): the share packet
        my.setOneShareRedPacketData();
        my.shareSuccessDialog();
        Dialog again = shows("分享成功，再送你一个红包");
        AppRun.pass(1000);
        tap(again, R.id.open);
        String share = texts(shows("分享成功，再得红包")).get(1);
        AppRun.until(() -> !my.findViewById(R.id.getRedPacket).isShown());
        String total = String.format("%.2f", Double.parseDouble(sum) + Double.parseDouble(share));
        AppRun.until(() -> money(my).equals(total));
        // the records: the three packets
        my.findViewById(R.id.redPacketRecords).performClick();
        MyRedpacketRecords records = AppRun.follow(my);
        ListView list = records.findViewById(R.id.listView);
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        sees(records, "系统红包");
        // "红包活动" leads back to Mine with 1010, which opens the info tab
        my.findViewById(R.id.hongbaohuodong).performClick();
        AppRun.pass(300);
        assertEquals(1010, shadowOf(my).getResultCode());
    }

    /** The share sheet: one at a time, and again from a new screen after the one that showed it is gone. */
    @Test
    public void shareSheetAgainFromANewScreen() {
        login("13900000134");
        ActivityController<MyRedpacketsActivity> first = Robolectric.buildActivity(MyRedpacketsActivity.class).setup();
        first.get().showCancelErrorDialog();
        Dialog retry = shows("分享未完成，再试一次吧");
        tap(retry, R.id.open);
        Dialog sheet = shows("朋友圈");
        // tapped again on the same screen, past the button's 2 s guard: still the one sheet
        AppRun.pass(2100);
        tap(retry, R.id.open);
        assertSame(sheet, ShadowDialog.getLatestDialog());
        // the screen is destroyed with the sheet still open (as on a rotation), then opened anew
        first.pause().stop().destroy();
        Robolectric.buildActivity(MyRedpacketsActivity.class).setup().get().showCancelErrorDialog();
        tap(shows("分享未完成，再试一次吧"), R.id.open);
        shows("朋友圈");
    }

    @Test
    public void withdrawToAlipay() {
        login("13900000132");
        // Mine -> my red packets is run above
        MyRedpacketsActivity my = Robolectric.buildActivity(MyRedpacketsActivity.class).setup().get();
        sees(my, "12.50");
        my.findViewById(R.id.withDraw).performClick();
        WithDrawActivity w = AppRun.follow(my);
        sees(w, "可提现金额10元");
        // no account given
        w.findViewById(R.id.withDraw).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.alipayCount)).setText("zhangsan@example.com");
        AppRun.pass(500);
        w.findViewById(R.id.withDraw).performClick();
        Dialog confirm = shows("您将提现 10 元到支付宝账号");
        assertTrue(texts(confirm).contains("zhangsan@example.com"));
        tap(confirm, R.id.sure);
        AppRun.until(w::isFinishing);
        assertEquals(1010, shadowOf(w).getResultCode());
        shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent, 1010, shadowOf(w).getResultIntent());
        shows("提现申请已提交");
        sees(my, "2.50", "金额超过10元可提现，今天还可提现0次");
        assertFalse(my.findViewById(R.id.withDraw).hasOnClickListeners());
        // the withdrawal in the records
        my.findViewById(R.id.redPacketRecords).performClick();
        AppRun.pass(300);
        sees(AppRun.follow(my), "提现", "-10.00");
    }

    /** The offer: the balance rounded down to tens, at most 50. */
    @Test
    public void withdrawOfferRoundsDownToTensUpToFifty() {
        double[] balances = {9.99, 37.5, 123};
        String[] offers = {"可提现金额0元", "可提现金额30元", "可提现金额50元"};
        for (int i = 0; i < balances.length; i++) {
            Intent it = new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class).putExtra("totolAmount", balances[i]);
            WithDrawActivity w = Robolectric.buildActivity(WithDrawActivity.class, it).setup().get();
            assertEquals(offers[i], ((TextView) w.findViewById(R.id.amount)).getText().toString());
        }
    }
}
