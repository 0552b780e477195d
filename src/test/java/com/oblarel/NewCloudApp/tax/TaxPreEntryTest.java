/*
 * Drives the tax preferential policy screens and the accounting-entry guide under Robolectric,
 * checking the texts and row counts their RecyclerViews show. Each test starts a fresh screen
 * through screen, goes deeper through open with an index or through next after a click, and
 * filters by typing into et_search. The rows helper counts adapter items, so the counts asserted
 * here follow the policies, subjects and entries the screens list. Sharing is checked through the
 * not-installed toasts and the dialog the share button opens.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.EntryInfoActivity;
import com.oblarel.NewCloudApp.activity.SearchEntryInfoActivity;
import com.oblarel.NewCloudApp.activity.SearchTaxPreActivity;
import com.oblarel.NewCloudApp.activity.SubActivity;
import com.oblarel.NewCloudApp.activity.SubCategoryActivity;
import com.oblarel.NewCloudApp.activity.TaxPreActivity;
import com.oblarel.NewCloudApp.activity.TaxPreChildActivity;
import com.oblarel.NewCloudApp.activity.TaxPreDetailActivity;
import com.oblarel.NewCloudApp.tools.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The tax preferential policies and the accounting-entry guide: browsing, searching and sharing. */
@RunWith(RobolectricTestRunner.class)
public class TaxPreEntryTest {

    /**
     * Returns the adapter's item count for rlw_content; the list texts returns is discarded, so
     * the call only makes texts run before the count is read. The activity must have that
     * RecyclerView with an adapter set, or the cast or the getItemCount call throws.
     */
    private static int rows(Activity activity) {
        texts(activity);
        return ((RecyclerView) activity.findViewById(R.id.rlw_content)).getAdapter().getItemCount();
    }

    @Test
    public void browsePoliciesDownToAPolicy() {
        TaxPreActivity pre = screen(TaxPreActivity.class);
        // containsAll checks presence only, not order or count, so other categories may be listed
        // too.
        assertTrue(texts(pre).containsAll(Arrays.asList("支持小微企业发展", "鼓励高新技术", "支持三农", "促进就业")));

        TaxPreChildActivity category = open(pre, 0);
        assertEquals("支持小微企业发展", text(category, R.id.tv_tax_title));
        assertTrue(texts(category).containsAll(Arrays.asList("小规模纳税人增值税优惠", "小型微利企业所得税优惠")));

        TaxPreDetailActivity policies = open(category, 1);
        assertEquals("小型微利企业所得税优惠", text(policies, R.id.tv_tax_title));
        // Two policies, whose codes 010201 and 010202 both appear among the texts of the list.
        assertEquals(2, rows(policies));
        assertTrue(texts(policies).containsAll(Arrays.asList("010201", "010202", "小型微利企业年应纳税所得额上限提高至100万元")));
        // the share row closes the last policy only
        assertEquals(View.GONE, row(policies, 0).findViewById(R.id.ll_share).getVisibility());
        // Row 1 is the last of the two rows, so it alone shows ll_share.
        View last = row(policies, 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_share).getVisibility());
        // The views found by fixed ids inside the share row each end in a not-installed toast;
        // these strings differ from the share sheet's, which end in "！", so each assert must match
        // its own source.
        last.findViewById(0x01).performClick();
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        last.findViewById(0x03).performClick();
        assertEquals("您尚未安装手机QQ！", ShadowToast.getTextOfLatestToast());

        last.findViewById(R.id.tv_law_name).performClick();
        // getNextStartedActivity returns the intent the tv_law_name click started; its url is
        // Config.TaxPreFtlib with the code of the clicked policy, 010202 for row 1.
        Intent page = shadowOf(policies).getNextStartedActivity();
        assertEquals(Config.TaxPreFtlib + "?id=010202", page.getStringExtra("url"));
    }

    @Test
    public void searchPolicies() {
        TaxPreActivity pre = screen(TaxPreActivity.class);
        pre.findViewById(R.id.ll_search).performClick();
        SearchTaxPreActivity search = next(pre);

        // a category by name, and both of its sub-categories through their policies
        type(search, R.id.et_search, "小微");
        // "小微" matches the category by name and both of its sub-categories through their policies:
        // 1 + 2 = 3 rows, labelled with "包含：" and the keyword.
        assertEquals(3, rows(search));
        assertTrue(texts(search).containsAll(Arrays.asList("支持小微企业发展", "小规模纳税人增值税优惠", "小型微利企业所得税优惠", "包含：", "小微")));
        // A category row opens TaxPreChildActivity, while a sub-category row opens
        // TaxPreDetailActivity.
        row(search, 0).performClick();
        TaxPreChildActivity category = next(search);
        assertEquals("支持小微企业发展", text(category, R.id.tv_tax_title));

        // a sub-category by its own name
        type(search, R.id.et_search, "研发费用");
        assertEquals(1, rows(search));
        row(search, 0).performClick();
        TaxPreDetailActivity policies = next(search);
        assertEquals("研发费用加计扣除", text(policies, R.id.tv_tax_title));

        // A blank keyword empties this search instead of listing everything, unlike the filter
        // inside an entry-guide category.
        type(search, R.id.et_search, "  ");
        assertEquals(0, rows(search));
        type(search, R.id.et_search, "消费税");
        assertEquals(0, rows(search));
    }

    @Test
    public void browseEntryGuideByStandard() {
        EntryInfoActivity guide = screen(EntryInfoActivity.class);
        assertEquals("小企业会计准则", text(guide, R.id.tv_cri));
        assertTrue(texts(guide).containsAll(Arrays.asList("资产类", "负债类", "损益类")));

        guide.findViewById(R.id.tv_change_cri).performClick();
        // The popup is fetched again after every tv_change_cri click rather than reused.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_firm_cri).performClick();
        assertFalse(pop.isShowing());
        assertEquals("企业会计准则", text(guide, R.id.tv_cri));
        List<String> firm = texts(guide);
        assertTrue(firm.containsAll(Arrays.asList("资产类", "所有者权益类")));
        // 负债类 is gone, so the list was replaced, not added to, when the standard changed.
        assertFalse(firm.contains("负债类"));
        // the standard already shown: the popup only closes
        guide.findViewById(R.id.tv_change_cri).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_firm_cri).performClick();
        assertEquals("企业会计准则", text(guide, R.id.tv_cri));
        guide.findViewById(R.id.tv_change_cri).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_pnp_cri).performClick();
        assertEquals("民非会计制度", text(guide, R.id.tv_cri));
        assertTrue(texts(guide).contains("收入费用类"));
        guide.findViewById(R.id.tv_change_cri).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The standard picked last, tv_peanut_cri, holds for the rest of the test; its title is
        // not checked, but its row 0 must be 资产类.
        pop.getContentView().findViewById(R.id.tv_peanut_cri).performClick();

        SubCategoryActivity assets = open(guide, 0);
        assertEquals("资产类", text(assets, R.id.tv_title));
        assertTrue(texts(assets).containsAll(Arrays.asList("1001 库存现金", "1002 银行存款")));
        // within the category: 1002 by name, 1001 through its entries
        type(assets, R.id.et_search, "银行存款");
        // 1002 matches by its name and 1001 through an entry that uses 银行存款, giving two rows.
        assertEquals(2, rows(assets));
        assertTrue(texts(assets).containsAll(Arrays.asList("科目", "1002 银行存款", "分录", "1001 库存现金", "包含：")));
        // A blank keyword inside a category restores the full list without the 科目 heading.
        type(assets, R.id.et_search, " ");
        assertEquals(2, rows(assets));
        assertTrue(texts(assets).containsAll(Arrays.asList("1001 库存现金", "1002 银行存款")));
        assertFalse(texts(assets).contains("科目"));

        SubActivity cash = open(assets, 0);
        assertEquals("1001 库存现金", text(cash, R.id.tv_title));
        assertTrue(texts(cash).containsAll(Arrays.asList("从银行提取现金", "库存现金", "银行存款", "将现金存入银行")));
    }

    @Test
    public void searchEntryGuideAndShareAnEntry() {
        EntryInfoActivity guide = screen(EntryInfoActivity.class);
        guide.findViewById(R.id.ll_search).performClick();
        SearchEntryInfoActivity search = next(guide);

        // over all three standards: one subject by name, two by their entries
        type(search, R.id.et_search, "应交税费");
        // The search spans all three standards: 2221 matches by name, 5001 and 1122 through their
        // entries, 3 rows.
        assertEquals(3, rows(search));
        assertTrue(texts(search).containsAll(Arrays.asList("科目", "2221 应交税费", "分录", "5001 主营业务收入", "1122 应收账款")));
        // subjects only: the first row is highlighted like the others
        type(search, R.id.et_search, "4103");
        assertEquals(1, rows(search));
        CharSequence title = ((TextView) row(search, 0).findViewById(R.id.tv_sub_title)).getText();
        // One ForegroundColorSpan on the row 0 title: the match of 4103 is highlighted there as in
        // any other row.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class).length);
        // The click goes to ll_item inside the row, not to the row view itself.
        row(search, 0).findViewById(R.id.ll_item).performClick();
        SubActivity profit = next(search);
        assertEquals("4103 本年利润", text(profit, R.id.tv_title));
        assertTrue(texts(profit).contains("利润分配——未分配利润"));

        type(search, R.id.et_search, "");
        assertEquals(0, rows(search));

        // The profit screen stays live behind the search; ShadowDialog.getLatestDialog returns the
        // sheet its share button showed.
        profit.findViewById(R.id.ibtn_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.wx_friends).performClick();
        assertEquals("您尚未安装微信！", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.no).performClick();
        assertFalse(sheet.isShowing());
    }
}
