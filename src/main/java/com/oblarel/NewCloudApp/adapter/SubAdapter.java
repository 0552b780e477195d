/*
 * Lists TaxBookData.Detail entries as cards with a title and two multi-line columns built from
 * each detail's jie and dai lists. The joined text is built in two fields that onBindViewHolder
 * resets on every call. Margins are set per row so that only the last card gets extra space below.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.oblarel.NewCloudApp.beans.TaxBookData;

import java.util.ArrayList;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<TaxBookData.Detail> mData;
    /**
     * Scratch text for the current bind, reset at the start of each onBindViewHolder along with
     * loadDesc.
     */
    private String borrowDesc = "";
    public SubAdapter(ArrayList<TaxBookData.Detail> data, Context context) {
        mContext = context;
        mData = data;
    }

    /**
     * Swaps in a new list and redraws all rows; a null list shows no rows.
     */
    public void setData(ArrayList<TaxBookData.Detail> searchAddedTaxList) {
        this.mData = searchAddedTaxList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    String loadDesc = "";

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaxBookData.Detail detail = mData.get(position);
        holder.tvTitle.setText(detail.shumu);
        borrowDesc = "";
        loadDesc = "";
        // Joins each jie entry's j text with line breaks, so entries A and B give A, a newline,
        // then B. A null or empty list leaves the column empty.
        if (detail.jie != null && detail.jie.size() > 0) {
            borrowDesc = detail.jie.get(0).j;
            for (int i = 1; i < detail.jie.size(); i++) {
                borrowDesc += "\n" + detail.jie.get(i).j;
            }
        }
        // Same joining for the d text of the dai entries.
        if (detail.dai != null && detail.dai.size() > 0) {
            loadDesc = detail.dai.get(0).d;
            for (int i = 1; i < detail.dai.size(); i++) {
                loadDesc += "\n" + detail.dai.get(i).d;
            }
        }

        holder.tvBorrow.setText(borrowDesc);
        holder.tvLoan.setText(loadDesc);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The left, top and right margins are 10dp converted to pixels. The last row's bottom
        // margin is 15 raw pixels and every other row's bottom margin is 0.
        layoutParams.setMargins(DisplayUtil.dip2px(mContext, 10),DisplayUtil.dip2px(mContext, 10), DisplayUtil.dip2px(mContext, 10), position == mData.size() - 1 ? 15 : 0);


    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvBorrow;
        TextView tvLoan;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvBorrow = (TextView) itemView.findViewById(R.id.tv_borrow);
            tvLoan = (TextView) itemView.findViewById(R.id.tv_loan);
        }
    }
}
