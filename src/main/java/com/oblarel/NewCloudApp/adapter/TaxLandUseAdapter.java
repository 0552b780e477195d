package com.oblarel.NewCloudApp.adapter;

import com.oblarel.NewCloudApp.beans.AddedTax;

/**
 * 城镇土地使用税 table: the area class (shuimu) and its yearly tax per square metre (shuie).
 */
public class TaxLandUseAdapter extends AddedTaxAdapter {

    @Override
    protected CharSequence rateOf(AddedTax addedTax) {
        return addedTax.shuie;
    }
}
