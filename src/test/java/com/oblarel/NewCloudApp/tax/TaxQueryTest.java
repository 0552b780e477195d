/*
 * Exercises the tax-rate query screens under Robolectric: the list of tax kinds and each kind's
 * items, the personal income tax tables, the search over all kinds, the burden-reference lists
 * reached from TaxInfoActivity, and the share sheet. Screens are reached through the TaxScreens
 * helpers and filtered by typing into et_search. The rows helper reads the RecyclerView's item
 * count, while header, viewTexts and collect read header holders and the texts inside a single
 * row. Many asserts pin exact row counts, so changing the listed rates or items changes them.
 */
package com.oblarel.NewCloudApp.tax;

import static com.oblarel.NewCloudApp.tax.TaxScreens.next;
import static com.oblarel.NewCloudApp.tax.TaxScreens.open;
import static com.oblarel.NewCloudApp.tax.TaxScreens.row;
import static com.oblarel.NewCloudApp.tax.TaxScreens.screen;
import static com.oblarel.NewCloudApp.tax.TaxScreens.text;
import static com.oblarel.NewCloudApp.tax.TaxScreens.texts;
import static com.oblarel.NewCloudApp.tax.TaxScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.SearchTaxQueryActivity;
import com.oblarel.NewCloudApp.activity.TaxCarAndShipActivity;
import com.oblarel.NewCloudApp.activity.TaxInfoActivity;
import com.oblarel.NewCloudApp.activity.TaxItemActivity;
import com.oblarel.NewCloudApp.activity.TaxLandAddActivity;
import com.oblarel.NewCloudApp.activity.TaxLandUseActivity;
import com.oblarel.NewCloudApp.activity.TaxPersonActivity;
import com.oblarel.NewCloudApp.activity.TaxPersonItemActivity;
import com.oblarel.NewCloudApp.activity.TaxQueryActivity;
import com.oblarel.NewCloudApp.activity.TaxQueryItemActivity;
import com.oblarel.NewCloudApp.activity.TaxShipActivity;
import com.oblarel.NewCloudApp.adapter.TaxPersonItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Tax rates by kind, the personal income tax tables, the search over all kinds, the burden references and sharing. */
@RunWith(RobolectricTestRunner.class)
public class TaxQueryTest {

    /**
     * Reads getAdapter().getItemCount() after running texts, whose list is discarded; a screen
     * with no adapter, as for the unknown kind, makes this throw, so that case reads the adapter
     * directly.
     */
    private static int rows(Activity activity) {
        texts(activity);
        return ((RecyclerView) activity.findViewById(R.id.rlw_content)).getAdapter().getItemCount();
    }

    @Test
    public void browseTaxKindsAndFilterAKindsItems() {
        TaxQueryActivity query = screen(TaxQueryActivity.class);
        List<String> kinds = texts(query);
        // The indexes passed to open below, 0 for 增值税 up to 7 for 个人所得税, follow the order of this
        // list, which containsAll does not check.
        assertTrue(kinds.containsAll(java.util.Arrays.asList("增值税", "消费税", "企业所得税", "船舶吨税", "城镇土地使用税", "土地增值税", "车船税", "个人所得税")));
        // the last entry is shown only from the personal income tax screen
        assertFalse(kinds.contains("个人所得税其他所得"));

        TaxQueryItemActivity vat = open(query, 0);
        assertEquals("增值税", text(vat, R.id.tv_tax_title));
        assertEquals(6, rows(vat));
        // Six VAT items unfiltered; "10%" keeps two of them.
        type(vat, R.id.et_search, "10%");
        assertEquals(2, rows(vat));
        assertTrue(texts(vat).contains("交通运输、邮政、基础电信、建筑、不动产租赁服务，销售不动产"));
        assertEquals(View.VISIBLE, vat.findViewById(R.id.iv_empty).getVisibility());
        // "服务" also keeps two, and "房产" none.
        type(vat, R.id.et_search, "服务");
        assertEquals(2, rows(vat));
        type(vat, R.id.et_search, "房产");
        assertEquals(0, rows(vat));
        // blank counts as empty: the whole list again
        type(vat, R.id.et_search, "   ");
        // The blank keyword restores all six items here, while the all-kinds search goes empty on
        // a blank.
        assertEquals(6, rows(vat));
        // 企业所得税 opens the same item list (not TaxItemActivity)
        TaxQueryItemActivity cit = open(query, 2);
        assertEquals("企业所得税", text(cit, R.id.tv_tax_title));

        TaxShipActivity ship = open(query, 3);
        // Multi-value cells start with "\n" and put each term or rate on its own line, so the
        // asserts match the whole joined string of a cell.
        assertEquals(4, rows(ship));
        List<String> shipTexts = texts(ship);
        assertTrue(shipTexts.contains("不超过2000净吨"));
        assertTrue(shipTexts.contains("\n1年\n90日\n30日"));
        assertTrue(shipTexts.contains("\n12.6\n4.2\n2.1"));
        assertTrue(shipTexts.contains("\n9.0\n3.0\n1.5"));
        TaxLandUseActivity landUse = open(query, 4);
        assertTrue(texts(landUse).contains("1.5元至30元/平方米"));
        TaxLandAddActivity landAdd = open(query, 5);
        // Rate and quick-deduction coefficient share one TextView, joined by "\n".
        assertTrue(texts(landAdd).contains("税率：40%\n速算扣除系数：5%"));
        TaxCarAndShipActivity car = open(query, 6);
        assertTrue(texts(car).contains("480元至1440元\n每辆，核定载客人数9人以上，包括电车"));
        assertEquals(6, rows(car));
    }

    /**
     * Creates a fresh header holder from the adapter and binds it at the given position, reading
     * its tv_paid text; the holder is never attached to the list. The cast fails for any adapter
     * but TaxPersonItemAdapter.
     */
    private static String header(TaxPersonItemActivity item, int position) {
        RecyclerView list = (RecyclerView) item.findViewById(R.id.rlw_content);
        TaxPersonItemAdapter adapter = (TaxPersonItemAdapter) list.getAdapter();
        TaxPersonItemAdapter.ViewHeaderHolder holder = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_paid)).getText().toString();
    }

    @Test
    public void personalIncomeTaxRateTables() {
        TaxQueryActivity query = screen(TaxQueryActivity.class);
        // Index 7 of the kinds list is 个人所得税.
        TaxPersonActivity person = open(query, 7);
        assertTrue(texts(person).containsAll(java.util.Arrays.asList("个人所得税", "工资、薪金所得", "劳务报酬所得", "个体工商户的生产、经营所得", "个人所得税其他所得")));

        person.findViewById(R.id.rl_paid).performClick();
        TaxPersonItemActivity paid = next(person);
        assertEquals("工资、薪金所得", text(paid, R.id.tv_tax_title));
        // seven grades, tax-inclusive then tax-exclusive
        assertEquals(14, rows(paid));
        // Seven grades twice: tax-inclusive rows at positions 0 to 6, tax-exclusive at 7 to 13, so
        // the headers at 0 and 7 open the two halves.
        assertEquals("全月应税所得=X\n(含税/元)", header(paid, 0));
        assertEquals("全月应税所得=X\n(不含税/元)", header(paid, 7));
        // Row 8 is grade 2 of the tax-exclusive half; its bounds are the inclusive bounds after
        // tax: 1500 − 3% of 1500 = 1455, and 4500 − (10% of 4500 − 105) = 4500 − 345 = 4155.
        assertTrue(viewTexts(row(paid, 1)).containsAll(java.util.Arrays.asList("2", "超过1500元至4500元的部分", "10", "105")));
        assertTrue(viewTexts(row(paid, 8)).contains("超过1455元至4155元的部分"));

        person.findViewById(R.id.rl_obtain).performClick();
        TaxPersonItemActivity obtain = next(person);
        // Ten rows are five grades in two halves, and six rows below are three grades in two
        // halves, so position 3 starts the tax-exclusive half.
        assertEquals(10, rows(obtain));
        assertEquals("全年应税所得=X\n(含税/元)", header(obtain, 0));
        person.findViewById(R.id.rl_reward).performClick();
        TaxPersonItemActivity reward = next(person);
        assertEquals(6, rows(reward));
        assertEquals("每次应税所得=X\n(不含税/元)", header(reward, 3));

        person.findViewById(R.id.rl_other).performClick();
        // rl_other opens the item-list activity, not TaxPersonItemActivity.
        TaxQueryItemActivity other = next(person);
        assertEquals("个人所得税其他所得", text(other, R.id.tv_tax_title));
        assertEquals(6, rows(other));
    }

    /**
     * Collects, depth first and in child order, the non-empty text of every visible TextView under
     * view, the view itself included.
     */
    private static List<String> viewTexts(View view) {
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // GONE and INVISIBLE both stop the walk, so nothing under a hidden view is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts here too, such as a Button or EditText.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void searchAllTaxKinds() {
        TaxQueryActivity query = screen(TaxQueryActivity.class);
        query.findViewById(R.id.ll_search).performClick();
        SearchTaxQueryActivity search = next(query);

        type(search, R.id.et_search, "所得税");
        // 企业所得税 by name, 个人所得税 as a special kind, and the other personal income items by name
        assertEquals(3, rows(search));
        // Row 1 is 个人所得税 as a special kind; its rl_other opens TaxPersonActivity, whose
        // tv_other_category shows the item that matched.
        List<String> found = texts(search);
        assertTrue(found.containsAll(java.util.Arrays.asList("企业所得税", "个人所得税", "个人所得税其他所得", "包含：", "所得税")));
        row(search, 1).findViewById(R.id.rl_other).performClick();
        TaxPersonActivity person = next(search);
        assertEquals("个人所得税其他所得", text(person, R.id.tv_other_category));

        type(search, R.id.et_search, "10%");
        // two VAT items under one heading, then the non-resident rate of 企业所得税
        assertEquals(3, rows(search));
        // Both VAT items share one heading, so only the first row shows rl_entry; clicking it
        // opens the VAT item list.
        View first = row(search, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_entry).getVisibility());
        assertEquals(View.GONE, row(search, 1).findViewById(R.id.rl_entry).getVisibility());
        first.findViewById(R.id.rl_entry).performClick();
        TaxQueryItemActivity vat = next(search);
        assertEquals("增值税", text(vat, R.id.tv_tax_title));

        type(search, R.id.et_search, "净吨");
        assertEquals(1, rows(search));
        // The ship tonnage match opens TaxShipActivity through rl_other.
        row(search, 0).findViewById(R.id.rl_other).performClick();
        assertTrue(next(search) instanceof TaxShipActivity);

        // the keyword is highlighted literally: "." marks the dot only
        type(search, R.id.et_search, ".");
        // "56%加0.003元/支" holds exactly one dot, so one span means "." matched literally; read as a
        // regular expression it would match every character.
        CharSequence rate = ((TextView) row(search, 0).findViewById(R.id.tv_added_tax_rate)).getText();
        assertEquals("56%加0.003元/支", rate.toString());
        assertEquals(1, ((Spanned) rate).getSpans(0, rate.length(), ForegroundColorSpan.class).length);

        // A blank keyword gives no rows and keeps iv_empty hidden.
        type(search, R.id.et_search, "  ");
        assertEquals(0, rows(search));
        assertEquals(View.GONE, search.findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void burdenReferenceRatesByKeyword() {
        TaxInfoActivity info = screen(TaxInfoActivity.class);
        info.findViewById(R.id.rl_added_tax).performClick();
        TaxItemActivity vat = next(info);
        assertEquals("增值税税率说明", text(vat, R.id.tv_tax_title));
        // Seven VAT burden rows; "10%" keeps three, "小规模" one, and a blank keyword restores all
        // seven.
        assertEquals(7, rows(vat));
        type(vat, R.id.et_search, "10%");
        assertEquals(3, rows(vat));
        type(vat, R.id.et_search, "小规模");
        assertEquals(1, rows(vat));
        assertTrue(texts(vat).contains("3%"));
        type(vat, R.id.et_search, " ");
        assertEquals(7, rows(vat));

        info.findViewById(R.id.rl_inofcor_tax).performClick();
        TaxItemActivity cit = next(info);
        assertEquals("企业所得税税率说明", text(cit, R.id.tv_tax_title));
        assertEquals(6, rows(cit));
        type(cit, R.id.et_search, "15%");
        assertEquals(3, rows(cit));

        // an unknown kind loads nothing, and typing does not fail
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), TaxItemActivity.class).putExtra("tax_item", 12);
        // buildActivity with setup runs the activity through create, start and resume with
        // tax_item 12, a kind that loads nothing: the title stays empty and no adapter is set.
        TaxItemActivity none = Robolectric.buildActivity(TaxItemActivity.class, unknown).setup().get();
        // Typing into the search with no adapter set must not throw.
        type(none, R.id.et_search, "税");
        assertEquals("", text(none, R.id.tv_tax_title));
        assertNull(((RecyclerView) none.findViewById(R.id.rlw_content)).getAdapter());
    }

    @Test
    public void shareSheetOfATool() {
        TaxInfoActivity info = screen(TaxInfoActivity.class);
        info.findViewById(R.id.rl_added_tax).performClick();
        TaxItemActivity vat = next(info);
        vat.findViewById(R.id.ibtn_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // a second sheet while one is open
        vat.findViewById(R.id.ibtn_share).performClick();
        // A second share click while the sheet is showing raises this toast instead of a second
        // sheet, so getLatestDialog still returns the first.
        assertEquals("初始化异常", ShadowToast.getTextOfLatestToast());
        // no WeChat or QQ on this device
        sheet.findViewById(R.id.wx_friend).performClick();
        assertEquals("您尚未安装微信！", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.QQ).performClick();
        assertEquals("您尚未安装手机QQ！", ShadowToast.getTextOfLatestToast());
        // the screenshot: the sheet closes and a preview opens
        sheet.findViewById(R.id.screen).performClick();
        // The screen button dismisses the sheet and shows a new dialog holding iv_screen, which
        // getLatestDialog now returns.
        assertFalse(sheet.isShowing());
        Dialog preview = ShadowDialog.getLatestDialog();
        assertNotNull(preview.findViewById(R.id.iv_screen));
        assertTrue(preview.isShowing());
        preview.dismiss();
        // the sheet can open again
        vat.findViewById(R.id.ibtn_share).performClick();
        // With the preview dismissed, the share button opens a new sheet instead of raising the
        // toast.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.no).performClick();
        assertFalse(again.isShowing());
    }
}
