package com.oblarel.NewCloudApp.tax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Helpers for the tax tools' tests: a tall screen so every list row is bound, taps, typing and picks. */
final class TaxScreens {

    private TaxScreens() {
    }

    /** Lays the screen out tall enough for every row of its lists, then returns its texts. */
    static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return AppRun.texts(activity);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the given position of the screen's rlw_content list. */
    static View row(Activity activity, int position) {
        texts(activity);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlw_content);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and opens the screen it starts. */
    static <T extends Activity> T open(Activity activity, int position) {
        row(activity, position).performClick();
        return next(activity);
    }

    /** Opens the screen the given one started last; these screens read only local data, so no wait. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T to = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return to;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds a screen with the plain Intent the Tools tab sends (no extras). */
    static <T extends Activity> T screen(Class<T> type) {
        T activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** In the option picker just shown: turns the wheel to the index and taps 完成. */
    static void pick(int index) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        View content = sheet.findViewById(android.R.id.content);
        WheelView wheel = wheel(content);
        wheel.setCurrentItem(index);
        sheet.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WheelView wheel(View v) {
        if (v instanceof WheelView) {
            return (WheelView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WheelView w = wheel(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
