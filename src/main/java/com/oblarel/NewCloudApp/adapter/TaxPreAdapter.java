/*
 * Shows TaxPre categories in a RecyclerView by their dalei text, and opens TaxPreChildActivity
 * with the tapped TaxPre under Constants.taxPre. The list starts null, so the view shows nothing
 * until setData stores a list and redraws every row.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.TaxPreChildActivity;
import com.oblarel.NewCloudApp.beans.TaxPre;
import com.oblarel.NewCloudApp.tools.Constants;

import java.util.List;

/**
 * 税收优惠 categories (dalei); a tap opens the category's sub-categories.
 */
public class TaxPreAdapter extends RecyclerView.Adapter<TaxPreAdapter.ViewHolder> {

    private Context mContext;
    private List<TaxPre> mData;

    public TaxPreAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference and redraws every row; a null argument empties the view again.
     */
    public void setData(List<TaxPre> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaxPre taxPre = mData.get(position);
        holder.tvCategory.setText(taxPre.dalei);
        // A fresh listener on each bind means a recycled row always opens the TaxPre it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaxPreChildActivity.class);
                intent.putExtra(Constants.taxPre, taxPre);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            // Same layout and id as the SubCategoryAdapter rows.
            tvCategory = (TextView) itemView.findViewById(R.id.tv_entry_category);
        }
    }
}
