package com.oblarel.NewCloudApp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Red packets: the Home packet (new user, daily sign-in, share), my balance and records, withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {

    /** SpUtils keeps the Application it first saw; each test has its own. */
    @Before
    public void pointSpUtilsAtThisApp() throws Exception {
        java.lang.reflect.Field f = SpUtils.class.getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, RuntimeEnvironment.getApplication());
    }

    /** Logs in through the app's phone login screen (password grant). */
    static void login(String phone) {
        LoginPhoneActivity a = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_password)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        AppRun.pass(800);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("lemonacc", Context.MODE_PRIVATE)
                .getBoolean("loginstate", false));
    }

    /** The dialog shown last, with its texts. */
    static Dialog top() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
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

    static MyRedpacketsActivity openMyRedpackets(MainActivity main) {
        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(800);
        main.findViewById(R.id.ll_myRedpack).performClick();
        MyRedpacketsActivity r = AppRun.follow(main);
        AppRun.pass(800);
        return r;
    }

    @Test
    public void homePacketForNewUserThenDailyPacket() {
        MainActivity main = AppRun.start();
        View packet = main.findViewById(R.id.rl_red_packet);
        assertTrue(packet.isShown());
        // logged out: the new-user packet, its amount, then log in to receive it
        main.findViewById(R.id.red_packet).performClick();
        AppRun.pass(800);
        Dialog first = top();
        assertTrue(texts(first).contains("恭喜获得一个现金红包"));
        tap(first, R.id.open);
        Dialog newUser = top();
        String shown = ((TextView) newUser.getWindow().getDecorView().findViewById(R.id.redPacketCount)).getText().toString();
        assertTrue(shown, shown.matches("\\d+\\.\\d\\d"));
        tap(newUser, R.id.receive);
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login("13900000131");
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        AppRun.pass(1200);
        Dialog got = top();
        assertTrue(texts(got).contains("红包已到账（元）"));
        assertFalse(packet.isShown());
        tap(got, R.id.closeRedPacket);
        // the next tap: today's sign-in packet; open it, then sharing to Moments finds no WeChat
        main.findViewById(R.id.red_packet).performClick();
        AppRun.pass(800);
        Dialog daily = top();
        tap(daily, R.id.open);
        Dialog amount = top();
        assertTrue(texts(amount).get(1).matches("\\d+\\.\\d\\d"));
        tap(amount, R.id.share);
        assertTrue(texts(top()).contains("分享未完成，再试一次吧"));
        // opened today: the packet button goes away
        assertTrue(packet.isShown());
        main.findViewById(R.id.red_packet).performClick();
        AppRun.pass(1000);
        assertFalse(packet.isShown());
    }

    @Test
    public void myPacketsClaimBothAndSeeRecords() {
        login("13900000134");
        MainActivity main = AppRun.start();
        MyRedpacketsActivity my = openMyRedpackets(main);
        assertTrue(AppRun.texts(my).containsAll(java.util.Arrays.asList("0.00", "金额超过10元可提现，今天还可提现1次")));
        // first tap: the new-user packet, paid into the balance
        my.findViewById(R.id.getRedPacket).performClick();
        AppRun.pass(1500);
        Dialog novice = top();
        String amount = texts(novice).get(1);
        assertEquals(amount, ((TextView) my.findViewById(R.id.moneyLeft)).getText().toString());
        tap(novice, R.id.closeRedPacket);
        // second tap: today's sign-in packet; "show off" opens the share sheet, Moments is not installed
        my.findViewById(R.id.getRedPacket).performClick();
        AppRun.pass(1500);
        tap(top(), R.id.open);
        Dialog daily = top();
        double sum = Double.parseDouble(amount) + Double.parseDouble(texts(daily).get(1));
        tap(daily, R.id.show);
        assertTrue(texts(top()).contains("朋友圈"));
        tap(top(), R.id.wx_friends);
        assertTrue(texts(top()).contains("分享未完成，再试一次吧"));
        assertEquals(String.format("%.2f", sum), ((TextView) my.findViewById(R.id.moneyLeft)).getText().toString());
        // third tap: today's packet is open, the share packet is still to be had
        AppRun.pass(800);
        my.findViewById(R.id.getRedPacket).performClick();
        AppRun.pass(800);
        assertTrue(texts(top()).contains("今日红包待领取"));
        // the records: both packets
        my.findViewById(R.id.redPacketRecords).performClick();
        MyRedpacketRecords records = AppRun.follow(my);
        ListView list = records.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppRun.texts(records).contains("系统红包"));
        // "红包活动" leads back to Mine with 1010, which opens the info tab
        my.findViewById(R.id.hongbaohuodong).performClick();
        AppRun.pass(300);
        assertEquals(1010, shadowOf(my).getResultCode());
    }

    @Test
    public void withdrawToAlipay() {
        login("13900000132");
        // Mine -> my red packets is run above
        MyRedpacketsActivity my = Robolectric.buildActivity(MyRedpacketsActivity.class).setup().get();
        AppRun.pass(1000);
        assertTrue(AppRun.texts(my).contains("12.50"));
        my.findViewById(R.id.withDraw).performClick();
        WithDrawActivity w = AppRun.follow(my);
        assertTrue(AppRun.texts(w).contains("可提现金额10元"));
        // no account given
        w.findViewById(R.id.withDraw).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.alipayCount)).setText("zhangsan@example.com");
        AppRun.pass(500);
        w.findViewById(R.id.withDraw).performClick();
        Dialog confirm = top();
        assertTrue(texts(confirm).containsAll(java.util.Arrays.asList("您将提现 10 元到支付宝账号", "zhangsan@example.com")));
        tap(confirm, R.id.sure);
        assertTrue(w.isFinishing());
        assertEquals(1010, shadowOf(w).getResultCode());
        shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent, 1010, shadowOf(w).getResultIntent());
        AppRun.pass(1000);
        assertTrue(texts(top()).contains("提现申请已提交"));
        assertTrue(AppRun.texts(my).containsAll(java.util.Arrays.asList("2.50", "金额超过10元可提现，今天还可提现0次")));
        assertFalse(my.findViewById(R.id.withDraw).hasOnClickListeners());
    }
}
