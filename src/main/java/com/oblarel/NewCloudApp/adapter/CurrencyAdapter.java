/*
 * Fills one currency row for SingleAdapter: the name, the code and the rate decimal go into three
 * text views, and the next-arrow image is hidden only for the item whose id is 1.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.CurrencyModel;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class CurrencyAdapter extends SingleAdapter<CurrencyModel> {
    public CurrencyAdapter(Context context, List<CurrencyModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void bindData(ViewHolder holder, CurrencyModel item, int position) {
        TextView moneyName = (TextView) holder.getView(R.id.moneyName);
        TextView moneyEnglishName = (TextView) holder.getView(R.id.moneyEnglishName);
        TextView huilv = (TextView) holder.getView(R.id.huilv);
        ImageView img = (ImageView) holder.getView(R.id.next);
        // Visibility is set in both branches because a recycled row may carry the other state; an
        // id of 1 gets GONE and any other id gets VISIBLE.
        if (item.getId() == 1) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
        }

        moneyName.setText(item.getName());
        moneyEnglishName.setText(item.getCode());
        huilv.setText(item.getRateDecimal());

    }
}
