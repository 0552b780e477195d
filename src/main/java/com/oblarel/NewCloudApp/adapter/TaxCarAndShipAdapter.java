package com.oblarel.NewCloudApp.adapter;

import android.text.TextUtils;

import com.oblarel.NewCloudApp.beans.AddedTax;

/**
 * 车船税 table: the tax item (shuimu), its yearly base amount (shuie) and the remark (beizhu) when
 * there is one.
 */
public class TaxCarAndShipAdapter extends AddedTaxAdapter {

    @Override
    protected CharSequence rateOf(AddedTax addedTax) {
        return TextUtils.isEmpty(addedTax.beizhu) ? addedTax.shuie : addedTax.shuie + "\n" + addedTax.beizhu;
    }
}
