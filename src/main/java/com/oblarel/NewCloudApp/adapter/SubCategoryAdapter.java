/*
 * Lists the Item objects of one category in a RecyclerView, each row showing its zilei text.
 * Tapping a row starts SubActivity with the whole Item put in the intent under
 * Constants.EXTRE_SUB. The list is fixed at construction, and a null list gives no rows.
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
import com.oblarel.NewCloudApp.activity.SubActivity;
import com.oblarel.NewCloudApp.beans.TaxBookData;
import com.oblarel.NewCloudApp.tools.Constants;

import java.util.List;

/**
 * 分录大全: the subjects (zilei) of one category; a tap opens the subject's entries.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    private Context mContext;
    private List<TaxBookData.Item> mData;

    public SubCategoryAdapter(Context context, List<TaxBookData.Item> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can capture it. Each bind sets a new listener, so a recycled
        // row opens the item it shows now, not the one it showed before.
        final TaxBookData.Item item = mData.get(position);
        holder.tvTitle.setText(item.zilei);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the context given to the constructor, not from the
                // row view.
                Intent intent = new Intent(mContext, SubActivity.class);
                intent.putExtra(Constants.EXTRE_SUB, item);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Uses the tv_entry_category id of the shared item_entry_info layout, which
            // TaxPreAdapter rows use as well.
            tvTitle = (TextView) itemView.findViewById(R.id.tv_entry_category);
        }
    }
}
