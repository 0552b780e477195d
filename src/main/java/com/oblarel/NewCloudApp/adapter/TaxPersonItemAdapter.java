/*
 * Lists the child rows of one AddedTax twice in a RecyclerView with sticky headers. The first pass
 * shows each child's hanyns value and the second shows its buhanyns value, with the other columns
 * repeated. getHeaderId splits positions at child.size(), which gives two header groups. The
 * header binder combines that group id with taxId to choose the header caption. Nothing is shown
 * until setData supplies the data.
 */
package com.oblarel.NewCloudApp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.oblarel.NewCloudApp.beans.AddedTax;
import com.oblarel.NewCloudApp.tools.Logger;

public class TaxPersonItemAdapter extends RecyclerView.Adapter<TaxPersonItemAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<TaxPersonItemAdapter.ViewHeaderHolder> {

    private String  TAG = "TaxPersonItemAdapter";
    private AddedTax mData;
    /**
     * Picks the caption wording in the header; only 1, 2 and 3 are handled, and any other value
     * leaves the header text as it was.
     */
    private int     taxId;

    /**
     * Data and taxId are set together before the redraw, so the headers and rows bound afterward
     * see a consistent pair.
     */
    public void setData(AddedTax data, int taxId) {
        this.mData = data;
        this.taxId = taxId;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_pearson_content, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With 3 children, positions 0 to 2 bind children 0 to 2 in this branch, and positions 3
        // to 5 bind children 0 to 2 again through position minus 3.
        if (position < mData.child.size()) {
            AddedTax.Child child = mData.child.get(position);
            holder.tvGrade.setText(child.jiesuh);
            holder.tvPaid.setText(child.hanyns);
            holder.tvRate.setText(child.shuilv);
            holder.tvCoefficient.setText(child.kcs);
        } else {
            AddedTax.Child child = mData.child.get(position - mData.child.size());
            holder.tvGrade.setText(child.jiesuh);
            holder.tvPaid.setText(child.buhanyns);
            holder.tvRate.setText(child.shuilv);
            holder.tvCoefficient.setText(child.kcs);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky-header adapter puts adjacent positions with equal ids under one header; with
        // 3 children, positions 0 to 2 get id 1 and positions 3 to 5 get id 2.
        return (position < mData.child.size() ? 1 : 2);
    }

    @Override
    public ViewHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_person_header, parent, false);
        ViewHeaderHolder viewHolder = new ViewHeaderHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(ViewHeaderHolder holder, int position) {
        // The id is recomputed from the position, so the header text always matches the group of
        // the row it heads.
        long headerId = getHeaderId(position);
        Logger.i(TAG, "position:" + position + "  headerId:" + headerId);
        holder.itemView.setVisibility(View.VISIBLE);
        if (headerId == 1) {
            switch (taxId) {
                case 1:
                    holder.tvPaid.setText("全月应税所得=X\n(含税/元)");
                    break;
                case 2:
                    holder.tvPaid.setText("全年应税所得=X\n(含税/元)");
                    break;
                case 3:
                    holder.tvPaid.setText("每次应税所得=X\n(含税/元)");
                    break;
            }
        } else if (headerId == 2) {
            switch (taxId) {
                case 1:
                    holder.tvPaid.setText("全月应税所得=X\n(不含税/元)");
                    break;
                case 2:
                    holder.tvPaid.setText("全年应税所得=X\n(不含税/元)");
                    break;
                case 3:
                    holder.tvPaid.setText("每次应税所得=X\n(不含税/元)");
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Twice the child count matches the two passes in onBindViewHolder; once mData is set, its
        // child list must be non-null.
        return mData == null ? 0 : mData.child.size() * 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView    tvGrade;
        TextView    tvPaid;
        TextView    tvRate;
        TextView    tvCoefficient;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGrade = (TextView) itemView.findViewById(R.id.tv_grade);
            tvPaid = (TextView) itemView.findViewById(R.id.tv_paid);
            tvRate = (TextView) itemView.findViewById(R.id.tv_tax_rate);
            tvCoefficient = (TextView) itemView.findViewById(R.id.tv_coefficient);
        }
    }

    public static class ViewHeaderHolder extends RecyclerView.ViewHolder {

        TextView    tvPaid;

        public ViewHeaderHolder(View itemView) {
            super(itemView);
            tvPaid = (TextView) itemView.findViewById(R.id.tv_paid);
        }
    }
}
