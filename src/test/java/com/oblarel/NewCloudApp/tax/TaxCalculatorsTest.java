package com.oblarel.NewCloudApp.tax;

import static com.oblarel.NewCloudApp.tax.TaxScreens.pick;
import static com.oblarel.NewCloudApp.tax.TaxScreens.screen;
import static com.oblarel.NewCloudApp.tax.TaxScreens.text;
import static com.oblarel.NewCloudApp.tax.TaxScreens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.AppRun;
import com.oblarel.NewCloudApp.activity.AddedTaxCalActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.PaySavingTaxActivity;
import com.oblarel.NewCloudApp.activity.PersonalTaxCalActivity;
import com.oblarel.NewCloudApp.beans.PaySaving;
import com.oblarel.NewCloudApp.tools.PaySavingCal;
import com.oblarel.NewCloudApp.tools.PersonalTaxCal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VAT, personal income tax and salary tax-saving calculators, and the brackets they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TaxCalculatorsTest {

    @Test
    public void vatCalculatorFromToolsTab() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.ll_tab_tools).performClick();
        AppRun.pass(500);
        main.findViewById(R.id.ll_addedtaxcal).performClick();
        AddedTaxCalActivity vat = AppRun.follow(main);

        type(vat, R.id.et_sait_value, "1160");
        assertEquals("3%", text(vat, R.id.tv_added_tax_rate));
        assertEquals("1126.21", text(vat, R.id.tv_exc_sait_value));
        assertEquals("33.79", text(vat, R.id.tv_added_tax_value));
        assertEquals(View.GONE, vat.findViewById(R.id.tv_hint).getVisibility());

        vat.findViewById(R.id.iv_added_tax).performClick();
        pick(3);
        assertEquals("16%", text(vat, R.id.tv_added_tax_rate));
        assertEquals("1000.00", text(vat, R.id.tv_exc_sait_value));
        assertEquals("160.00", text(vat, R.id.tv_added_tax_value));

        // a lone decimal point, as the first key of ".5" is typed, counts as 0
        type(vat, R.id.et_sait_value, ".");
        assertEquals("0.00", text(vat, R.id.tv_added_tax_value));
        // an emptied field counts as 0 and shows the hint again
        type(vat, R.id.et_sait_value, "");
        assertEquals("0.00", text(vat, R.id.tv_exc_sait_value));
        assertEquals("0.00", text(vat, R.id.tv_added_tax_value));
        assertEquals(View.VISIBLE, vat.findViewById(R.id.tv_hint).getVisibility());

        // the keyboard's letters do not get in: the amount takes decimal numbers only
        ((android.widget.EditText) vat.findViewById(R.id.et_sait_value))
                .onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("1a16.b0", 1);
        assertEquals("116.0", text(vat, R.id.et_sait_value));
        assertEquals("16.00", text(vat, R.id.tv_added_tax_value));
    }

    private static void incomeType(PersonalTaxCalActivity cal, int type) {
        cal.findViewById(R.id.rl_type).performClick();
        pick(type);
    }

    private static void option(PersonalTaxCalActivity cal, int index) {
        cal.findViewById(R.id.rl_option).performClick();
        pick(index);
    }

    @Test
    public void personalTaxForSalaryWithThresholdAndClearedInsurance() {
        PersonalTaxCalActivity cal = screen(PersonalTaxCalActivity.class);
        type(cal, R.id.et1, "10000");
        type(cal, R.id.et2, "1000");
        // 10000 - 1000 - 3500 = 5500: 20%, quick deduction 555
        assertEquals("545.00", text(cal, R.id.tv_res1));
        assertEquals("8455.00", text(cal, R.id.tv_res2));
        assertEquals("5500.00", text(cal, R.id.tv_res3));
        assertEquals("20", text(cal, R.id.tv_res4));
        assertEquals("555", text(cal, R.id.tv_res5));

        option(cal, 1);
        assertEquals("4800", text(cal, R.id.tv_option));
        assertEquals("315.00", text(cal, R.id.tv_res1));
        // the emptied insurance field no longer counts: 10000 - 4800 = 5200
        type(cal, R.id.et2, "");
        assertEquals("485.00", text(cal, R.id.tv_res1));
        // a lone decimal point, as the first key of ".5" is typed, counts as 0 too
        type(cal, R.id.et2, ".");
        assertEquals("485.00", text(cal, R.id.tv_res1));
        // a salary under the threshold leaves nothing taxable
        type(cal, R.id.et1, "3000");
        assertEquals("0", text(cal, R.id.tv_res1));
        assertEquals("0", text(cal, R.id.tv_res2));
    }

    @Test
    public void personalTaxRulesOfEachIncomeType() {
        PersonalTaxCalActivity cal = screen(PersonalTaxCalActivity.class);
        // 1: from the after-tax amount back to the gross
        incomeType(cal, 1);
        type(cal, R.id.et1, "8455");
        type(cal, R.id.et2, "1000");
        assertEquals("545.00", text(cal, R.id.tv_res1));
        assertEquals("10000.00", text(cal, R.id.tv_res2));
        // 2: year-end bonus, bracket from bonus/12; a wage under the threshold is made up first
        incomeType(cal, 2);
        type(cal, R.id.et1, "24000");
        type(cal, R.id.et2, "5000");
        assertEquals("2295.00", text(cal, R.id.tv_res1));
        assertEquals("平均每月（元）", text(cal, R.id.tv_res_title3));
        type(cal, R.id.et2, "3000");
        assertEquals("2245.00", text(cal, R.id.tv_res1));
        // 3: business income, 3500 a month for the months picked
        incomeType(cal, 3);
        type(cal, R.id.et1, "200000");
        type(cal, R.id.et2, "100000");
        assertEquals("0", text(cal, R.id.tv_res1));
        option(cal, 11);
        assertEquals("7850.00", text(cal, R.id.tv_res1));
        assertEquals("应纳税所得额（元）", text(cal, R.id.tv_res_title3));
        // 4: contracting, 6 months
        incomeType(cal, 4);
        type(cal, R.id.et1, "50000");
        type(cal, R.id.et2, "10000");
        option(cal, 5);
        assertEquals("1150.00", text(cal, R.id.tv_res1));
        // 5: labour, 800 off up to 4000, 20% off above
        incomeType(cal, 5);
        type(cal, R.id.et1, "3000");
        assertEquals("440.00", text(cal, R.id.tv_res1));
        assertEquals("800.00", text(cal, R.id.tv_res6));
        type(cal, R.id.et1, "30000");
        assertEquals("5200.00", text(cal, R.id.tv_res1));
        assertEquals("6000.00", text(cal, R.id.tv_res6));
        assertEquals(View.VISIBLE, cal.findViewById(R.id.tv_res4).getVisibility());
        // 6: royalties for writing, 14%; 7: royalties, 20%
        incomeType(cal, 6);
        type(cal, R.id.et1, "5000");
        assertEquals("560.00", text(cal, R.id.tv_res1));
        incomeType(cal, 7);
        type(cal, R.id.et1, "5000");
        assertEquals("800.00", text(cal, R.id.tv_res1));
        // 8: rental, repairs up to 800, 20% or 10%
        incomeType(cal, 8);
        type(cal, R.id.et1, "5000");
        type(cal, R.id.et2, "500");
        type(cal, R.id.et3, "1000");
        assertEquals("592.00", text(cal, R.id.tv_res1));
        option(cal, 1);
        assertEquals("296.00", text(cal, R.id.tv_res1));
        // 9: transfer, 20% of the gain; a loss is not taxed
        incomeType(cal, 9);
        type(cal, R.id.et1, "100000");
        type(cal, R.id.et2, "60000");
        type(cal, R.id.et3, "5000");
        assertEquals("7000.00", text(cal, R.id.tv_res1));
        type(cal, R.id.et2, "120000");
        assertEquals("0", text(cal, R.id.tv_res1));
        // 10: dividends, 20% or 5%
        incomeType(cal, 10);
        type(cal, R.id.et1, "10000");
        assertEquals("2000.00", text(cal, R.id.tv_res1));
        option(cal, 2);
        assertEquals("500.00", text(cal, R.id.tv_res1));
        // 11: incidental income, 20%
        incomeType(cal, 11);
        type(cal, R.id.et1, "10000");
        assertEquals("2000.00", text(cal, R.id.tv_res1));
        // back to salary: its own explanation, rate and quick deduction rows
        incomeType(cal, 0);
        type(cal, R.id.et1, "10000");
        assertEquals("745.00", text(cal, R.id.tv_res1));
        assertTrue(text(cal, R.id.tv_explain).startsWith("起征点"));
        assertEquals(View.VISIBLE, cal.findViewById(R.id.tv_res5).getVisibility());
        assertEquals(View.VISIBLE, cal.findViewById(R.id.tv_res4).getVisibility());
    }

    @Test
    public void paySavingFindsTheCheapestSplit() {
        PaySavingTaxActivity saver = screen(PaySavingTaxActivity.class);
        type(saver, R.id.et_pay, "100000");
        assertEquals("0", text(saver, R.id.tv_tax_all_value));
        saver.findViewById(R.id.iv_month).performClick();
        pick(11);
        AppRun.pass(1500);
        assertEquals("12", text(saver, R.id.tv_month));
        assertEquals("6834.00", text(saver, R.id.tv_pay_value));
        assertEquals("228.40", text(saver, R.id.tv_pay_rate));
        assertEquals("17992.00", text(saver, R.id.tv_bonus_value));
        assertEquals("539.76", text(saver, R.id.tv_bonus_rate));
        assertEquals("3280.56", text(saver, R.id.tv_tax_all_value));
        assertEquals("96719.44", text(saver, R.id.tv_tax_value));
        assertEquals(View.GONE, saver.findViewById(R.id.rl_calculate).getVisibility());

        // an emptied field is not used by a later month pick
        type(saver, R.id.et_pay, "");
        saver.findViewById(R.id.iv_month).performClick();
        pick(5);
        AppRun.pass(500);
        assertEquals("0", text(saver, R.id.tv_tax_all_value));
        // under 3500 for each month there is nothing to split
        type(saver, R.id.et_pay, "20000");
        AppRun.pass(500);
        assertEquals("0", text(saver, R.id.tv_pay_value));
    }

    @Test
    public void incomeTaxBracketsAreInclusiveAtTheirUpperBounds() {
        PersonalTaxCal cal = PersonalTaxCal.getInstance();
        double[] bounds = {1500, 4500, 9000, 35000, 55000, 80000};
        int[][] brackets = {{3, 0}, {10, 105}, {20, 555}, {25, 1005}, {30, 2755}, {35, 5505}, {45, 13505}};
        for (int i = 0; i < bounds.length; i++) {
            assertArrayEquals(brackets[i], cal.getPay(bounds[i]));
            assertArrayEquals(brackets[i + 1], cal.getPay(bounds[i] + 0.01));
            // the after-tax table breaks where the gross table's bound lands after tax
            double net = bounds[i] - (bounds[i] * brackets[i][0] / 100.0 - brackets[i][1]);
            assertArrayEquals(brackets[i], cal.getPayAfterTax(net));
            assertArrayEquals(brackets[i + 1], cal.getPayAfterTax(net + 0.01));
        }
        assertArrayEquals(new int[]{5, 0}, cal.getCompany(15000));
        assertArrayEquals(new int[]{10, 750}, cal.getCompany(30000));
        assertArrayEquals(new int[]{20, 3750}, cal.getCompany(60000));
        assertArrayEquals(new int[]{30, 9750}, cal.getCompany(100000));
        assertArrayEquals(new int[]{35, 14750}, cal.getCompany(100000.01));
        assertArrayEquals(new int[]{20, 0}, cal.getLabor(20000));
        assertArrayEquals(new int[]{30, 2000}, cal.getLabor(50000));
        assertArrayEquals(new int[]{40, 7000}, cal.getLabor(50000.01));
    }

    @Test
    public void paySavingTakesTheBonusBracketFromATwelfth() {
        PaySavingCal cal = PaySavingCal.getInstance();
        // 6 salary months: the best split leaves a bonus of 18000, 1500 a twelfth, so 3%
        PaySaving six = cal.getMinPaySaving(60000, 6);
        assertEquals("7000.00", six.gzje);
        assertEquals("18000.00", six.jjje);
        assertEquals("540.00", six.jjse);
        assertEquals("2010.00", six.gsze);
        assertEquals("57990.00", six.shsj);
        // a total under 3500 a month: the loop never runs and the whole total is salary
        PaySaving small = cal.getMinPaySaving(30000, 12);
        assertEquals("3500.00", small.gzje);
        assertEquals("0.00", small.gsze);
        // the salaries and the bonus add up to the total
        PaySaving big = PaySavingCal.getInstance().getMinPaySaving(200000, 12);
        assertEquals(200000, Double.parseDouble(big.gzje) * 12 + Double.parseDouble(big.jjje), 0.001);
        assertEquals("19435.40", big.gsze);
    }
}
