/*
 * Robolectric tests that drive the messages screen, my activities, pushed announcement dialogs and
 * tapped push notifications through the app's real activities. Each test first resets static state
 * left by earlier tests, then uses the login, dialog-waiting and dialog-tapping helpers of
 * RedPacketsTest. A push is simulated by broadcasting the push SDK's intent actions to the
 * application with send, and the main looper's clock is then advanced so that delayed dialogs come
 * up. Screens that the app starts are read from Robolectric's record of started intents instead of
 * being run, and that record is consumed one intent at a time.
 */
package com.oblarel.NewCloudApp.activities;

import static com.oblarel.NewCloudApp.activities.RedPacketsTest.login;
import static com.oblarel.NewCloudApp.activities.RedPacketsTest.tap;
import static com.oblarel.NewCloudApp.activities.RedPacketsTest.texts;
import static com.oblarel.NewCloudApp.activities.RedPacketsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.MsgNotificationActivity;
import com.oblarel.NewCloudApp.activity.MsgNotificationDetailActivity;
import com.oblarel.NewCloudApp.activity.MyActivitiesActivity;
import com.oblarel.NewCloudApp.activity.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Messages, my activities, pushed announcements and tapped push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagesPushTest {

    @Before
    public void freshApp() throws Exception {
        // The steps must run before every test, because the fields they reset are static and would
        // otherwise carry a held push or a started-screen count over from the previous test.
        RedPacketsTest.freshProcess();
    }

    static View row(ListView list, int i) {
        // getChildAt counts only the rows that are laid out, from the first visible one, so
        // adapter position i is shifted; with position 2 first visible, row 3 is child 1. A row
        // that is not laid out gives null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    @Test
    public void unreadCountThenReadAndDeleteMessages() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(800);
        // logged out: the notifications need a login
        main.findViewById(R.id.ll_mine5).performClick();
        // getNextStartedActivity removes the oldest recorded intent, so this read consumes the
        // login start and later reads see what follows it.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // my activities need none
        main.findViewById(R.id.ll_mine3).performClick();
        MyActivitiesActivity mine3 = AppRun.follow(main);
        assertTrue(AppRun.texts(mine3).containsAll(Arrays.asList("我的预约", "暂无预约")));

        login("13900000136");
        main.findViewById(R.id.ll_tab_home).performClick();
        AppRun.pass(300);
        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(1000);
        TextView badge = main.findViewById(R.id.pointNum);
        // The unread count arrives from a request, so the badge is polled until it reads 3 instead
        // of being checked once.
        AppRun.until(() -> "3".contentEquals(badge.getText()));
        main.findViewById(R.id.ll_mine5).performClick();
        MsgNotificationActivity msgs = AppRun.follow(main);
        ListView list = msgs.findViewById(R.id.lv_msgnotification);
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(AppRun.texts(msgs).containsAll(Arrays.asList("系统升级通知", "本周六凌晨2:00-4:00系统升级，期间暂停服务。", "新功能上线")));
        // read the first: its page, and it is no longer unread
        View first = row(list, 0);
        // iv_msgnotify_flag is the unread marker: it is visible before the message is read and is
        // expected to disappear afterwards.
        assertTrue(first.findViewById(R.id.iv_msgnotify_flag).isShown());
        first.findViewById(R.id.iv_ll).performClick();
        AppRun.pass(800);
        MsgNotificationDetailActivity detail = AppRun.follow(msgs);
        assertTrue(AppRun.texts(detail).containsAll(Arrays.asList("系统升级通知", "本周六凌晨2:00-4:00系统升级，期间暂停服务。")));
        // The row is fetched again on every poll because the adapter may have rebuilt its views
        // after the read was reported.
        AppRun.until(() -> !row(list, 0).findViewById(R.id.iv_msgnotify_flag).isShown());
        // delete the second (unread)
        row(list, 1).findViewById(R.id.delete).performClick();
        AppRun.until(() -> list.getAdapter().getCount() == 2);
        assertFalse(AppRun.texts(msgs).contains("新功能上线"));
        // one with a link opens the web page
        row(list, 1).findViewById(R.id.iv_ll).performClick();
        AppRun.pass(800);
        Intent web = shadowOf(msgs).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("消息详情", web.getStringExtra("title"));
        // back on Mine the badge counts what was read or deleted
        msgs.finish();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        while (!asked.getComponent().getClassName().equals(MsgNotificationActivity.class.getName())) {
            asked = shadowOf(main).getNextStartedActivityForResult().intent;
        }
        shadowOf(main).receiveResult(asked,
                shadowOf(msgs).getResultCode(), shadowOf(msgs).getResultIntent());
        AppRun.pass(300);
        // All three unread messages changed: the first was read, the second deleted and the third
        // opened. The badge therefore goes from 3 to 3 - 3 = 0.
        assertEquals(3, shadowOf(msgs).getResultIntent().getIntExtra("changNum", 0));
        assertEquals("0", badge.getText().toString());
        // no unread left: no red dot, not even an empty one
        assertFalse(main.findViewById(R.id.redPoint).isShown());
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() throws Exception {
        // This test logs in before creating the message screen, so the list can load without
        // passing through Mine.
        login("13900000136");
        MsgNotificationActivity msgs = org.robolectric.Robolectric.buildActivity(MsgNotificationActivity.class).setup().get();
        ListView list = msgs.findViewById(R.id.lv_msgnotification);
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // the second delete is tapped after the first is answered, but before the answer is handled
        row(list, 0).findViewById(R.id.delete).performClick();
        // Real time, not looper time: the network thread can answer the first delete while its
        // handling still waits on the unrun main looper.
        Thread.sleep(1000);
        row(list, 1).findViewById(R.id.delete).performClick();
        AppRun.until(() -> list.getAdapter().getCount() == 1);
        // The survivor is the third message, so each delete removed its own row and not the same
        // row twice.
        assertTrue(AppRun.texts(msgs).contains("红包活动"));
    }

    @Test
    public void pushedAnnouncementShowsOnceAndOpensItsLink() {
        login("13900000136");
        MainActivity main = AppRun.start();
        // shown no sooner than a minute after the launch
        assertFalse(pushShown());
        // idleFor moves the main looper's clock past the one-minute delay, so any announcement
        // posted for after it runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Dialog push = shows("今日签到红包已到账，快来领取");
        assertTrue(texts(push).containsAll(Arrays.asList("确定", "取消")));
        tap(push, R.id.tv_pub_dialog_ok);
        assertFalse(push.isShowing());
        // The OK button of this announcement leads to the sign-in screen.
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the same task again is not shown
        MainActivity again = AppRun.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppRun.pass(300);
        assertFalse(pushShown());
        // a custom message from the push SDK: a new task, shown at once now that the minute is past
        send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"taskId\":\"601\",\"title\":\"发票查验新功能上线\",\"link\":\"MessageList\"}"));
        // Once the minute has passed, this new taskId is shown; idling again lets any posted show
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        push = shows("发票查验新功能上线");
        tap(push, R.id.tv_pub_dialog_cancle);
        assertFalse(push.isShowing());
        for (Intent i = shadowOf(again).getNextStartedActivity(); i != null; i = shadowOf(again).getNextStartedActivity()) {
            assertFalse(MsgNotificationActivity.class.getName().equals(String.valueOf(i.getComponent())));
        }
    }

    /**
     * In this test no screen has been started yet after the static reset, so the announcement is
     * held.
     */
    @Test
    public void pushWhileInBackgroundShowsOnReturn() {
        // no screen open: the announcement is held
        send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"taskId\":\"602\",\"title\":\"本月申报截止提醒\",\"link\":\"Tool\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(pushShown());
        // the user comes back to the app
        org.robolectric.Robolectric.buildActivity(MyActivitiesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        shows("本月申报截止提醒");
    }

    @Test
    public void tappedNotificationOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // logged out, a page that needs the user asks for the login first
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"url\":\"SignInPage\"}"));
        // The receiver starts screens from the application, so the intents are read from the
        // application's shadow and not from an activity's.
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // loginfrom tells the login screen which page asked for it.
        assertEquals("signin", toLogin.getStringExtra("loginfrom"));
        login("13900000136");
        // no link: the message list, in a task of its own
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"ancmSn\":\"401\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgNotificationActivity.class.getName(), opened.getComponent().getClassName());
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK on Android, and the
        // test checks that the flag is set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // a link: the page it names
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"url\":\"SignInPage\"}"));
        opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SignInActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA",
                "{\"url\":\"http://apptest.vendor.example/news/newsDetail.html?ArticleID=1002\"}"));
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        // an extra that is not JSON opens nothing
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "url=SignInPage"));
        // A null here means nothing was started and the receiver ignored the malformed extra.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The push SDK's broadcast to the app. */
    static void send(Intent intent) {
        // The category is the same string as the app's R package. pass(300) lets the receiver and
        // any work it posts run before the caller checks.
        intent.addCategory("com.meng.d.ka.lo");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        AppRun.pass(300);
    }

    static boolean pushShown() {
        // Only the latest dialog is checked, and tv_pub_dialog_ok marks the announcement layout.
        // If a different dialog was shown later, the result is false.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tv_pub_dialog_ok) != null;
    }
}
