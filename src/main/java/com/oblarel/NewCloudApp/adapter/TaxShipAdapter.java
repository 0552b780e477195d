/*
 * Lists ship tonnage tax brackets, one row per AddedTax, showing the tonnage label plus three
 * columns of licence period, normal rate and discounted rate. The columns are built from the
 * entry's child list, and a reminder is shown under the last row only.
 */
package com.oblarel.NewCloudApp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.AddedTax;

import java.util.ArrayList;

/**
 * 船舶吨税界面适配器
 */
public class TaxShipAdapter extends RecyclerView.Adapter<TaxShipAdapter.ViewHolder> {

    /**
     * Null until setData; getItemCount treats that as an empty list.
     */
    private ArrayList<AddedTax> mData;

    public void setData(ArrayList<AddedTax> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public TaxShipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_ship, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TaxShipAdapter.ViewHolder holder, int position) {
        AddedTax addedTax = mData.get(position);
        holder.tvTonnage.setText(addedTax.shuimu);
        // Each child adds "\n" plus its value to all three strings, so each column has one line
        // per child and the lines stay aligned. Two children with years A and B give "\nA\nB",
        // which starts with a blank line. An empty child list leaves all three columns empty.
        String strYear = "";
        String strRate = "";
        String strDisRate = "";
        for (AddedTax.Child child : addedTax.child) {
            strYear += "\n" + child.year;
            strRate += "\n" + child.pushuilv;
            strDisRate += "\n" + child.youshuilv;
        }
        holder.tvYear.setText(strYear);
        holder.tvRate.setText(strRate);
        holder.tvDisRate.setText(strDisRate);
        // Set on every bind, not just the last row, so a recycled holder that showed the reminder
        // hides it again.
        holder.tvReminder.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    // 自定义ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTonnage;     // 净吨位
        TextView tvYear;        // 执照期
        TextView tvRate;        // 普通税率
        TextView tvDisRate;     // 优惠税率
        TextView tvReminder;    // 小提醒

        public ViewHolder(View itemView) {
            super(itemView);
            tvTonnage = (TextView) itemView.findViewById(R.id.tv_tonnage);
            tvYear = (TextView) itemView.findViewById(R.id.tv_year);
            tvRate = (TextView) itemView.findViewById(R.id.tv_rate);
            tvDisRate = (TextView) itemView.findViewById(R.id.tv_dis_rate);
            tvReminder = (TextView) itemView.findViewById(R.id.tv_reminder);
        }
    }
}
