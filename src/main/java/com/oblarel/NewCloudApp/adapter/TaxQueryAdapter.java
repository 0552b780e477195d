/*
 * Shows TaxQuery tax kinds as rows labelled by shuizhong. Tapping a row opens an activity chosen
 * by that exact name, and any unmatched name goes to TaxQueryItemActivity. The last list element
 * never gets its own row because getItemCount reports one fewer. The personal income tax row
 * passes its next element as a second extra, so that hidden element is reached through the row
 * before it. Rows appear only after setData.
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
import com.oblarel.NewCloudApp.activity.TaxCarAndShipActivity;
import com.oblarel.NewCloudApp.activity.TaxLandAddActivity;
import com.oblarel.NewCloudApp.activity.TaxLandUseActivity;
import com.oblarel.NewCloudApp.activity.TaxPersonActivity;
import com.oblarel.NewCloudApp.activity.TaxQueryItemActivity;
import com.oblarel.NewCloudApp.activity.TaxShipActivity;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.List;

public class TaxQueryAdapter extends RecyclerView.Adapter<TaxQueryAdapter.ViewHolder> {

    private String              TAG          = "TaxQueryAdapter";
    private Context             context;
    private List<TaxQuery>      mData;

    /**
     * mData stays null until setData, so the list starts empty.
     */
    public TaxQueryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setData(List<TaxQuery> taxQuery) {
        this.mData = taxQuery;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final for the click listener; position is final for the same reason.
        final TaxQuery taxQuery = mData.get(position);
        holder.tvEntryCategory.setText(taxQuery.shuizhong);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent;
                    // Names are compared as exact strings in this order; every branch puts the
                    // tapped item under Constants.taxQueryItem.
                    if(taxQuery.shuizhong.equals("船舶吨税")){
                        intent = new Intent(context, TaxShipActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    }else if(taxQuery.shuizhong.equals("城镇土地使用税")){
                        intent = new Intent(context, TaxLandUseActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    }else if(taxQuery.shuizhong.equals("土地增值税")){
                        intent = new Intent(context, TaxLandAddActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    }else if(taxQuery.shuizhong.equals("车船税")){
                        intent = new Intent(context, TaxCarAndShipActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    }else if(taxQuery.shuizhong.equals("个人所得税")){
                        intent = new Intent(context, TaxPersonActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                        // Passes the element after the tapped one; since shown positions stop at
                        // size minus 2, position plus 1 is always a valid index.
                        intent.putExtra(Constants.taxOtherItem, mData.get(position+1));
                    }else{
                        intent = new Intent(context, TaxQueryItemActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    }
                    context.startActivity(intent);
                }catch(Exception e){
                    Logger.i(TAG, "", e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // 最后一项不显示
        return mData == null ? 0 : mData.size()-1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvEntryCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            tvEntryCategory = (TextView) itemView.findViewById(R.id.tv_entry_category);
        }
    }
}
