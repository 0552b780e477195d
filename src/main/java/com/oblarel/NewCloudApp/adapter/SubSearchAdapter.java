/*
 * Shows subject search results in two sections, category items from subCateList followed by entry
 * items from subList, with a header on the first row of each section. setData supplies both lists
 * and the keyword. setNoData and the constructor set isNoData, which makes getItemCount report
 * zero without touching the lists. onBindViewHolder works out from the position which list and
 * index a row belongs to. Category names go through CommonUtils.getTextHighLight with the keyword,
 * entry names get the keyword shown beside them, and tapping any row starts SubActivity with that
 * item.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.SubActivity;
import com.oblarel.NewCloudApp.beans.TaxBookData;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.ArrayList;

public class SubSearchAdapter extends RecyclerView.Adapter<SubSearchAdapter.ViewHolder> {

    /**
     * While true, getItemCount returns 0, so no rows are bound.
     */
    private boolean isNoData = false;
    private ArrayList<TaxBookData.Item> subCateList;
    private ArrayList<TaxBookData.Item> subList;
    private Context context;
    private String keyWord;
    private static final String TAG = "SubSearchAdapter";

    public SubSearchAdapter(Context context) {
        this.context = context;
        isNoData = true;
    }


    /**
     * Both lists must be non-null for any row to show; otherwise getItemCount returns 0.
     */
    public void setData(ArrayList<TaxBookData.Item> subCateList, ArrayList<TaxBookData.Item> subList, String keyWord) {
        this.subCateList = subCateList;
        this.subList = subList;
        this.keyWord = keyWord;
        isNoData = false;
        notifyDataSetChanged();
    }

    /**
     * Hides every row while keeping the previous lists and keyword.
     */
    public void setNoData() {
        isNoData = true;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_search, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both start hidden and every branch below sets them again. A row only shows the header
        // text or keyword view it has just filled in, so stale text left in a reused holder stays
        // hidden.
        int headerVisibility = View.GONE;
        int containVisibility = View.GONE;
        TaxBookData.Item item = null;

        // Both sections present: with 2 categories and 3 entries, positions 0 and 1 are categories
        // and position 2 is entry 0 with the 分录 header. Positions 3 and 4 are entries 1 and 2.
        if (subCateList.size() > 0 && subList.size() > 0) {
            Logger.i(TAG, "position:" + position + "  subCateList.size()  " + subCateList.size() + " subList.size() " + subList.size());

            if (position == 0) {
                item = subCateList.get(position);
                holder.tvSubcateTtitle.setText("科目");
                holder.tvSubTitle.setText(CommonUtils.getTextHighLight(item.zilei, keyWord));
                headerVisibility = View.VISIBLE;
                containVisibility = View.GONE;
            } else if (position > 0 && position < subCateList.size()) {
                item = subCateList.get(position);
                holder.tvSubTitle.setText(CommonUtils.getTextHighLight(item.zilei, keyWord));
                headerVisibility = View.GONE;
                containVisibility = View.GONE;

            } else if (position == subCateList.size()) {
                item = subList.get(position - subCateList.size());
                holder.tvSubcateTtitle.setText("分录");
                holder.tvSubTitle.setText(item.zilei);
                holder.tvContain.setText(keyWord);
                headerVisibility = View.VISIBLE;
                containVisibility = View.VISIBLE;

            } else {
                item = subList.get(position - subCateList.size());
                holder.tvSubTitle.setText(item.zilei);
                holder.tvContain.setText(keyWord);
                headerVisibility = View.GONE;
                containVisibility = View.VISIBLE;
            }


        } else if (subCateList.size() == 0 && subList.size() > 0) {

            // Only entries: positions index subList directly, and the 分录 header goes on position
            // 0.
            item = subList.get(position);
            if (position == 0) {
                holder.tvSubcateTtitle.setText("分录");
                holder.tvSubTitle.setText(item.zilei);
                holder.tvContain.setText(keyWord);
                headerVisibility = View.VISIBLE;
                containVisibility = View.VISIBLE;
            } else {
                holder.tvSubTitle.setText(item.zilei);
                holder.tvContain.setText(keyWord);
                headerVisibility = View.GONE;
                containVisibility = View.VISIBLE;
            }

        } else if (subCateList.size() > 0 && subList.size() == 0) {
            // Only categories: positions index subCateList directly, with the 科目 header on
            // position 0 and every name passed through getTextHighLight.
            item = subCateList.get(position);

            if (position == 0) {
                holder.tvSubcateTtitle.setText("科目");
                holder.tvSubTitle.setText(CommonUtils.getTextHighLight(item.zilei, keyWord));
                headerVisibility = View.VISIBLE;
                containVisibility = View.GONE;
            } else {
                holder.tvSubTitle.setText(CommonUtils.getTextHighLight(item.zilei, keyWord));
                headerVisibility = View.GONE;
                containVisibility = View.GONE;
            }

        }

        holder.tvSubcateTtitle.setVisibility(headerVisibility);
        holder.llContain.setVisibility(containVisibility);


        // Copied to a final local so the click listener captures the item bound to this row.
        final TaxBookData.Item finalItem1 = item;
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubActivity.class);
                intent.putExtra(Constants.EXTRE_SUB, finalItem1);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts rows only when data was set and both lists exist. The count is the sum of both
        // sizes or the one non-empty size, so 0 categories and 4 entries give 4, and two empty
        // lists give 0.
        if (!isNoData && subCateList != null && subList != null) {
            int count = 0;
            if (subCateList.size() > 0 && subList.size() > 0) {
                count = subCateList.size() + subList.size();
            } else if (subCateList.size() == 0 && subList.size() > 0) {
                count = subList.size();
            } else if (subCateList.size() > 0 && subList.size() == 0) {
                count = subCateList.size();
            }
            return count;
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvSubcateTtitle;
        TextView tvSubTitle;
        TextView tvContain;
        LinearLayout llContain;

        public ViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvSubcateTtitle = (TextView) itemView.findViewById(R.id.tv_subcate_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            tvContain = (TextView) itemView.findViewById(R.id.tv_contain);
            llContain = (LinearLayout) itemView.findViewById(R.id.ll_contain);
        }
    }
}
