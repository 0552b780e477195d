/*
 * Binds area choices to a name label and a check mark that shows only when the item is selected.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.SelecPartModel;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class SelectPartAdapter extends SingleAdapter<SelecPartModel.ProBean> {

    public SelectPartAdapter(Context context, List<SelecPartModel.ProBean> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
    }

    @Override
    protected void bindData(SingleAdapter.ViewHolder holder, SelecPartModel.ProBean item, int position) {

        TextView areaName = holder.getView(R.id.areaName);
        ImageView selected = holder.getView(R.id.selected);
        // Removes every space character from the name; other whitespace stays.
        areaName.setText(item.getName().toString().replace(" ", ""));

        // Both branches set the visibility, so a reused row never keeps an earlier check mark.
        if (item.isSelect()) {
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.GONE);
        }
    }
}
