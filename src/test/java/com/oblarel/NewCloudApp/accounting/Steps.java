package com.oblarel.NewCloudApp.accounting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.LoginPhoneActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps a user takes on the bookkeeping screens. */
final class Steps {

    private Steps() {
    }

    /** Logs in through the app's phone login screen (the stand-in's seeded user). */
    static void login() {
        login("13800000000");
    }

    static void login(String phone) {
        LoginPhoneActivity a = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_password)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        settle();
    }

    /** Logged in, the launcher, then a tap on a home grid tile; returns the screen it opens. */
    static <T extends Activity> T fromHome(int tile) {
        return fromHome("13800000000", tile);
    }

    static <T extends Activity> T fromHome(String phone, int tile) {
        login(phone);
        main = AppRun.start();
        settle();
        return tile(tile);
    }

    static MainActivity main;

    /** Back on the home screen, a tap on another tile. */
    static <T extends Activity> T tile(int tile) {
        tap((GridView) main.findViewById(R.id.gv_home), tile);
        return open(main);
    }

    /** Opens the screen the activity started, and lets it load. */
    static <T extends Activity> T open(Activity from) {
        T to = AppRun.follow(from);
        settle();
        return to;
    }

    /**
     * Lets the looper and the stand-in run until no request is on its way (twice in a row, for the
     * requests a reply starts); a loaded machine answers late.
     */
    static void settle() {
        AppRun.pass(200);
        AppRun.until(() -> {
            AppRun.pass(100);
            if (busy()) {
                return false;
            }
            AppRun.pass(100);
            return !busy();
        });
    }

    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = e.getValue();
            if (e.getKey().getName().startsWith("NoHttp-") && stack.length > 0 && !"park".equals(stack[0].getMethodName())) {
                return true;
            }
        }
        return false;
    }

    static void tap(AdapterView<?> v, int pos) {
        v.performItemClick(null, pos, pos);
        settle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last dialog shown that holds the text (home pop-ups may come up in between). */
    static Dialog dialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && texts(shown.get(i)).contains(text)) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog with " + text);
    }

    /** All texts in a view tree, shown or not. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The shown text view that reads the text. */
    static TextView label(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row of a list, each row's views joined by a space. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.join(" ", texts(adapter.getView(i, null, (ViewGroup) list))));
        }
        return out;
    }

    /** Taps a month cell (1-12) in a year row of the period picker dialog. */
    static void pickMonth(Dialog d, int row, int month) {
        ListView lv = d.findViewById(R.id.listView);
        View item = lv.getAdapter().getView(row, null, lv);
        List<TextView> cells = new ArrayList<>();
        cells(item.findViewById(R.id.layout), cells);
        cells.get(month - 1).performClick();
        settle();
    }

    private static void cells(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cells(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Forgets what the activity started so far. */
    static void drain(Activity a) {
        while (next(a) != null) {
            // nothing
        }
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
