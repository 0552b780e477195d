package com.oblarel.NewCloudApp.activities;

import static com.oblarel.NewCloudApp.activities.RedPacketsTest.login;
import static com.oblarel.NewCloudApp.activities.RedPacketsTest.tap;
import static com.oblarel.NewCloudApp.activities.RedPacketsTest.texts;
import static com.oblarel.NewCloudApp.activities.RedPacketsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.CashHistoryActivity;
import com.oblarel.NewCloudApp.activity.CashPrizesActivity;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.ShippingAddressEditActivity;
import com.oblarel.NewCloudApp.activity.SignInActivity;
import com.oblarel.NewCloudApp.tools.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Daily sign-in and coins: the sign-in page, coin tasks, the reminder, prizes and their history. */
@RunWith(RobolectricTestRunner.class)
public class SignInCoinsTest {

    @Before
    public void freshApp() throws Exception {
        RedPacketsTest.freshProcess();
    }

    /** A finger tap: it reaches the click listener only while the view takes clicks. */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.pass(800);
    }

    static void waitFor(View v) {
        AppRun.until(v::isShown);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signInFromMineThenCoinTasksAndReminder() {
        login("13900000133");
        MainActivity main = AppRun.start();
        main.findViewById(R.id.rl_tab_mine).performClick();
        AppRun.pass(800);
        main.findViewById(R.id.btn_mine_signin).performClick();
        SignInActivity sign = AppRun.follow(main);
        // the page shows once the share picture is composed from the day's background
        waitFor(sign.findViewById(R.id.scrollView));
        // 200 coins + 10 for today's sign-in, day 1, today's quote; the dialog with the coins
        assertEquals("210", text(sign, R.id.myCoinsNum));
        assertEquals("1天", text(sign, R.id.signDataNum));
        assertTrue(Arrays.asList("不积跬步，无以至千里。", "业精于勤，荒于嬉。", "账实相符，方得始终。").contains(text(sign, R.id.goldWords)));
        assertEquals(Arrays.asList("+5金币", "+10金币", "+5金币"),
                Arrays.asList(text(sign, R.id.shareKeyWordCoin), text(sign, R.id.shareAppCoin), text(sign, R.id.readCoin)));
        assertEquals("0", text(sign, R.id.taskNum));
        Dialog got = shows("+10金币");
        assertTrue(texts(got).contains(text(sign, R.id.goldWords)));
        tap(got, R.id.close);
        // sharing the quote or the app: no WeChat here, so no coins; each names its own reward
        sign.findViewById(R.id.shareGoldWords).performClick();
        tap(shows("分享成功才可以获得5个金币哦～"), R.id.close);
        sign.findViewById(R.id.shareApp).performClick();
        AppRun.pass(300);
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("210", text(sign, R.id.myCoinsNum));
        // the reminder: off, switched on, on at the next visit; switched off, off at the one after
        CompoundButton remind = sign.findViewById(R.id.signRemind);
        assertFalse(remind.isChecked());
        remind.performClick();
        AppRun.pass(1000);
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, sign.getIntent()).setup().get();
        waitFor(again.findViewById(R.id.scrollView));
        assertTrue(((CompoundButton) again.findViewById(R.id.signRemind)).isChecked());
        again.findViewById(R.id.signRemind).performClick();
        AppRun.pass(1000);
        SignInActivity third = Robolectric.buildActivity(SignInActivity.class, sign.getIntent()).setup().get();
        waitFor(third.findViewById(R.id.scrollView));
        assertFalse(((CompoundButton) third.findViewById(R.id.signRemind)).isChecked());
        // reading: back to Mine with 1000, which opens the news tab; the article read pays the coins
        sign.findViewById(R.id.readArticle).performClick();
        AppRun.pass(300);
        assertEquals(1000, shadowOf(sign).getResultCode());
        Intent toSign = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(toSign, 1000, shadowOf(sign).getResultIntent());
        AppRun.pass(800);
        assertFalse(main.findViewById(R.id.rl_tab_info).isClickable());
        // the article opened from the news list pays the read task once
        Intent article = new Intent(main, DetailActivity.class).putExtra("type", 1)
                .putExtra("url", Config.NewsDetailUrl + "1001").putExtra("titlestyle", 2).putExtra("title", "");
        Robolectric.buildActivity(DetailActivity.class, article).setup();
        AppRun.until(() -> "+5金币".equals(ShadowToast.getTextOfLatestToast()));
        // the next visit: the read task is done, its coins counted
        SignInActivity later = Robolectric.buildActivity(SignInActivity.class, sign.getIntent()).setup().get();
        waitFor(later.findViewById(R.id.scrollView));
        assertEquals(Arrays.asList("215", "已阅读", "1"),
                Arrays.asList(text(later, R.id.myCoinsNum), text(later, R.id.readArticle), text(later, R.id.taskNum)));
        assertFalse(later.findViewById(R.id.readArticle).hasOnClickListeners());
    }

    @Test
    public void redeemPrizesAndTrackParcel() {
        login("13900000135");
        // Mine -> sign-in is run above; the page as Mine opens it
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("date", "")).setup().get();
        waitFor(sign.findViewById(R.id.scrollView));
        assertEquals("260", text(sign, R.id.myCoinsNum));
        tap(shows("+10金币"), R.id.close);
        sign.findViewById(R.id.cashPrizes).performClick();
        CashPrizesActivity prizes = AppRun.follow(sign);
        ListView list = ((PullToRefreshListView) prizes.findViewById(R.id.PullToRefreshListView)).getRefreshableView();
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(AppRun.texts(prizes).containsAll(Arrays.asList("定制笔记本", "80金币", "10元话费", "100金币")));
        // more than the 260 coins: the button takes the tap but starts nothing
        View dear = row(list, 2);
        assertEquals("300金币", ((TextView) dear.findViewById(R.id.prizeCost)).getText().toString());
        dear.findViewById(R.id.cash).performClick();
        for (Intent i = shadowOf(prizes).getNextStartedActivity(); i != null; i = shadowOf(prizes).getNextStartedActivity()) {
            assertFalse(String.valueOf(i.getComponent()).contains("ShippingAddressEditActivity"));
        }
        // a parcel: the address form; a wrong phone number first
        ShippingAddressEditActivity form = redeem(prizes, 0);
        assertTrue(form.findViewById(R.id.address).isShown());
        ((EditText) form.findViewById(R.id.name)).setText("李明");
        ((EditText) form.findViewById(R.id.phone)).setText("1380000");
        ((EditText) form.findViewById(R.id.address)).setText("上海市浦东新区世纪大道100号");
        AppRun.pass(300);
        touch(form.findViewById(R.id.sure));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phone)).setText("13900000135");
        AppRun.pass(300);
        touch(form.findViewById(R.id.sure));
        AppRun.until(form::isFinishing);
        back(prizes, form);
        // a virtual prize: no address asked; the success dialog
        form = redeem(prizes, 1);
        assertFalse(form.findViewById(R.id.address).isShown());
        ((EditText) form.findViewById(R.id.name)).setText("李明");
        ((EditText) form.findViewById(R.id.phone)).setText("13900000135");
        AppRun.pass(300);
        touch(form.findViewById(R.id.sure));
        AppRun.until(form::isFinishing);
        back(prizes, form);
        shows("兑换成功");
        // 80 coins left: the 100 and 300 prizes take no tap
        assertEquals(1003, shadowOf(prizes).getResultCode());
        assertEquals(180, shadowOf(prizes).getResultIntent().getDoubleExtra("coinNum", 0), 0.001);
        shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivityForResult().intent, 1003, shadowOf(prizes).getResultIntent());
        assertEquals("80", text(sign, R.id.myCoinsNum));
        // a prize at exactly the coins left can still be had
        row(list, 0).findViewById(R.id.cash).performClick();
        assertEquals(ShippingAddressEditActivity.class.getName(), shadowOf(prizes).getNextStartedActivity().getComponent().getClassName());
        // the history: both new ones unsent, the older parcel with its tracking
        prizes.findViewById(R.id.cashHistory).performClick();
        CashHistoryActivity history = AppRun.follow(prizes);
        ListView rows = history.findViewById(R.id.listView);
        AppRun.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        List<String> shown = new java.util.ArrayList<>();
        View shipped = null;
        for (int i = 0; i < 4; i++) {
            View r = rows.getAdapter().getView(i, null, rows);
            RedPacketsTest.collect(r, shown);
            if ("查看物流".contentEquals(((TextView) r.findViewById(R.id.cash)).getText())) {
                shipped = r;
            }
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("收货人：李明", "未发货", "查看物流", "上海市浦东新区世纪大道100号", "10元话费")));
        shipped.findViewById(R.id.cash).performClick();
        Intent track = shadowOf(history).getNextStartedActivity();
        assertEquals("https://m.kuaidi100.com/result.jsp?com=&nu=SF1234567890", track.getStringExtra("url"));
    }

    /** A row as the list binds it, wherever it is scrolled. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** Taps the redeem button of a prize row and opens the form it starts. */
    static ShippingAddressEditActivity redeem(CashPrizesActivity prizes, int row) {
        ListView list = ((PullToRefreshListView) prizes.findViewById(R.id.PullToRefreshListView)).getRefreshableView();
        View item = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.cash) != null && row-- == 0) {
                item = list.getChildAt(i);
                break;
            }
        }
        item.findViewById(R.id.cash).performClick();
        return AppRun.follow(prizes);
    }

    /** Hands the form's result back to the prize list. */
    static void back(CashPrizesActivity prizes, ShippingAddressEditActivity form) {
        shadowOf(prizes).receiveResult(shadowOf(prizes).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppRun.pass(500);
    }
}
