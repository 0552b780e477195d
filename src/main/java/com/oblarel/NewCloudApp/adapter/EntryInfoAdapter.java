/*
 * Shows the child categories of one TaxBookData as a RecyclerView list of labels, and tapping a
 * label opens SubCategoryActivity for its category. setData replaces the whole data set and
 * redraws the list. Until setData is called the list is empty, because getItemCount reports 0 for
 * a null mData. Each row is inflated from item_entry_info, and its one text view is looked up once
 * in the ViewHolder.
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
import com.oblarel.NewCloudApp.activity.SubCategoryActivity;
import com.oblarel.NewCloudApp.beans.TaxBookData;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;

/**
 * 科目指引单条类别Adapter
 */

public class EntryInfoAdapter extends RecyclerView.Adapter<EntryInfoAdapter.ViewHolder> {

    private Context context;
    private String TAG = "EntryInfoAdapter";
    private TaxBookData mData;

    public EntryInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置Data
     * @param data
     */
    public void setData(TaxBookData data) {
        mData = data;
        // Notifies for every row at once, since the new object may have any number of children.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.children.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mData is non-null here because getItemCount returns 0 while it is null, so no row is
        // bound before setData.
        final TaxBookData.Category category = mData.children.get(position);
        holder.tvEntryCategory.setText(category.leibie);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //跳转到子科目界面
                // Any failure while building or starting the Intent is logged instead of being
                // thrown out of the click handler.
                try {
                    Intent intent = new Intent(context, SubCategoryActivity.class);
                    intent.putExtra(Constants.CATEGORY, category);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.i(TAG, "", e);
                }
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvEntryCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            tvEntryCategory = (TextView) itemView.findViewById(R.id.tv_entry_category);
        }
    }
}
