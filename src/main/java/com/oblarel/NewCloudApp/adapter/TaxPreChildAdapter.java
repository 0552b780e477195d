/*
 * Shows each TaxPre.Child as a one-line row with its xiaolei text. Tapping a row opens
 * TaxPreDetailActivity and passes the tapped child as an extra under Constants.taxPreChild. The
 * list comes from the constructor or from setData, and a null list shows no rows.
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
import com.oblarel.NewCloudApp.activity.TaxPreDetailActivity;
import com.oblarel.NewCloudApp.beans.TaxPre;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class TaxPreChildAdapter extends RecyclerView.Adapter<TaxPreChildAdapter.ViewHolder> {

    private String TAG = "TaxPreChildAdapter";
    /**
     * Held by reference from the caller; setData swaps it and redraws all rows.
     */
    private List<TaxPre.Child> mData;
    private Context context;

    public TaxPreChildAdapter(Context context, ArrayList<TaxPre.Child> child) {
        this.context = context;
        this.mData = child;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setData(List<TaxPre.Child> child) {
        this.mData = child;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so that the click listener below opens the child bound at this bind.
        final TaxPre.Child taxPreChild = mData.get(position);
        holder.tvEntryCategory.setText(taxPreChild.xiaolei);
        // A fresh listener is attached on every bind, so a recycled row opens the child it
        // currently shows rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or starting the intent is logged and dropped, so a
                // failed tap leaves the list screen as it is.
                try {
                    Intent intent = new Intent(context, TaxPreDetailActivity.class);
                    intent.putExtra(Constants.taxPreChild, taxPreChild);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.i(TAG, "", e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvEntryCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            tvEntryCategory = (TextView) itemView.findViewById(R.id.tv_entry_category);
        }
    }
}
