package com.oblarel.NewCloudApp.accounting;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    static void p(Object o) { System.out.println("### " + o); }

    @Test
    public void explore() throws Exception {
        Activity abs = Steps.fromHome(4);
        AppRun.pass(1000);
        p("abs " + AppRun.texts(abs));
        ListView lv = abs.findViewById(R.id.listView);
        p("abs rows " + Steps.rows(lv));
        Steps.click(abs, R.id.timeSelect);
        Dialog d = Steps.dialog();
        p("dialog " + Steps.texts(d));
        Steps.pickMonth(d, 0, 10);
        Steps.pickMonth(d, 0, 11);
        p("time after range " + ((android.widget.TextView) abs.findViewById(R.id.time)).getText());
        p("abs rows " + Steps.rows(lv));
        Steps.click(abs, R.id.firstStep);
        p("abs rows lvl1 " + Steps.rows(lv));
        Steps.tap(lv, 1);
        Activity sla = AppRun.follow(abs);
        AppRun.pass(1000);
        p("sla " + AppRun.texts(sla));
        com.handmark.pulltorefresh.library.PullToRefreshListView pl = sla.findViewById(R.id.listView);
        ListView slv = pl.getRefreshableView();
        p("sla rows " + Steps.rows(slv));
        for (int i = 1; i < slv.getCount(); i++) { Steps.tap(slv, i); android.content.Intent it = Steps.next(sla); if (it != null) { p("sla tap " + i + " -> " + it.getComponent().getShortClassName() + " " + it.getExtras()); break; } }
        try {
            Activity cv = AppRun.follow(sla);
            p("cv " + AppRun.texts(cv));
        } catch (Throwable t) { p(t); }
        p("toast " + ShadowToast.getTextOfLatestToast());
    }

    void show(Activity a) {
        p(a.getClass().getSimpleName() + " " + AppRun.texts(a));
        android.widget.ListView l = a.findViewById(R.id.listView);
        if (l != null) p("rows " + Steps.rows(l));
    }

    @Test
    public void profit() throws Exception {
        Activity a = Steps.fromHome(8);
        AppRun.pass(1000);
        show(a);
        Steps.click(a, R.id.timeSelect);
        p("dialog " + Steps.texts(Steps.dialog()));
        Steps.click(a, R.id.quarterR);
        show(a);
        Steps.click(a, R.id.timeSelect);
        p("dialog " + Steps.texts(Steps.dialog()));
    }

    @Test
    public void cash() throws Exception {
        Activity a = Steps.fromHome(9);
        AppRun.pass(1000);
        show(a);
        Steps.click(a, R.id.methodSelect);
        Steps.click(a, R.id.quarterR);
        show(a);
    }

    @Test
    public void balance() throws Exception {
        Activity a = Steps.fromHome(7);
        AppRun.pass(1000);
        show(a);
    }

    @Test
    public void detail() throws Exception {
        Activity a = Steps.fromHome(5);
        AppRun.pass(1500);
        show(a);
    }

    @Test
    public void more() throws Exception {
        Activity a = Steps.fromHome(11);
        AppRun.pass(1000);
        show(a);
        for (int id : new int[]{R.id.gv_more_chargeacc, R.id.gv_more_audit, R.id.gv_more_settings}) {
            android.widget.GridView g = a.findViewById(id);
            p("grid " + Steps.rows(g));
            for (int i = 0; i < g.getCount(); i++) {
                try {
                    Steps.tap(g, i);
                    android.content.Intent it = Steps.next(a);
                    p("tap " + i + " -> " + (it == null ? "none " + ShadowToast.getTextOfLatestToast() : it.getComponent().getShortClassName() + " " + it.getExtras()));
                } catch (Throwable t) { p("tap " + i + " " + t); }
            }
        }
    }
}
