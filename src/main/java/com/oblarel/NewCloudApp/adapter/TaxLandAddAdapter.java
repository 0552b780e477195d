package com.oblarel.NewCloudApp.adapter;

import com.oblarel.NewCloudApp.beans.AddedTax;

/**
 * 土地增值税 table: one row per grade, the value-added band (shuimu) with its rate and quick
 * deduction coefficient (kcs).
 */
public class TaxLandAddAdapter extends AddedTaxAdapter {

    @Override
    protected CharSequence rateOf(AddedTax addedTax) {
        return "税率：" + addedTax.shuilv + "\n速算扣除系数：" + addedTax.kcs;
    }
}
