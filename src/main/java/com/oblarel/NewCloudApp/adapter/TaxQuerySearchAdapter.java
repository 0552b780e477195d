/*
 * Shows tax-search results in a RecyclerView, where each SearchTaxQuery row points back by its
 * inPosition index into the TaxQuery list given at construction. setData swaps in a new result
 * list and keyword and redraws everything. One item layout holds two blocks: type 1 rows show the
 * "other" block, and a tap opens a detail activity chosen by the tax category name. Type 0 rows
 * show the entry block, and count and state decide whether an added-tax line with its highlighted
 * item name and rate is added beneath.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.TaxCarAndShipActivity;
import com.oblarel.NewCloudApp.activity.TaxLandAddActivity;
import com.oblarel.NewCloudApp.activity.TaxLandUseActivity;
import com.oblarel.NewCloudApp.activity.TaxPersonActivity;
import com.oblarel.NewCloudApp.activity.TaxQueryItemActivity;
import com.oblarel.NewCloudApp.activity.TaxShipActivity;
import com.oblarel.NewCloudApp.beans.SearchTaxQuery;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 税种查询界面搜索结果适配器
 */
public class TaxQuerySearchAdapter extends RecyclerView.Adapter<TaxQuerySearchAdapter.ViewHolder> {

    /**
     * Context used to inflate nothing here but to start every detail activity from the click
     * listeners.
     */
    private Context mContext;
    /**
     * Result rows; null until setData is first called, which getItemCount reports as zero items.
     */
    private ArrayList<SearchTaxQuery> mData;
    /**
     * Full source list that every row's inPosition indexes into, so it must keep the order it had
     * when the rows were built.
     */
    private List<TaxQuery> mTaxQuerieList;
    /**
     * Search keyword, highlighted in category, item and rate texts and shown as-is in the
     * "contains" text of type 1 rows.
     */
    private String keyWord;

    public TaxQuerySearchAdapter(Context context, List<TaxQuery> taxQuerieList) {
        mContext = context;
        mTaxQuerieList = taxQuerieList;
    }

    // 刷新数据
    public void setData(ArrayList<SearchTaxQuery> data, String keyWord) {
        // Stores the list reference itself; notifyDataSetChanged rebinds every visible row rather
        // than diffing.
        this.mData = data;
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_query_search, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TaxQuerySearchAdapter.ViewHolder holder, final int position) {
        // Each row is resolved to its source entry first; the category name taken from it drives
        // both the displayed text and the click routing.
        final SearchTaxQuery searchTaxQuery = mData.get(position);
        final TaxQuery taxQuery = mTaxQuerieList.get(searchTaxQuery.inPosition);
        final String taxSpecies = taxQuery.shuizhong;

        // Only types 1 and 0 are handled; for any other value nothing is bound, so the holder
        // keeps whatever a previous row set.
        if (searchTaxQuery.type == 1) {
            // 处理其他类别的搜索关键字数据
            holder.vEmpty.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // Every block's visibility is set explicitly because recycled holders may last have
            // shown the other row type.
            holder.rlOther.setVisibility(View.VISIBLE);
            holder.rlEntry.setVisibility(View.GONE);
            holder.llTitle.setVisibility(View.GONE);
            holder.llAddedTax.setVisibility(View.GONE);
            holder.tvOtherCategory.setText(CommonUtils.getTextHighLight(taxSpecies, keyWord));
            holder.tvOtherContainTitle.setVisibility(View.VISIBLE);
            holder.tvOtherContain.setVisibility(View.VISIBLE);
            holder.tvOtherContain.setText(keyWord);
            holder.vLine.setVisibility(View.GONE);
            // A new listener is set on each bind so it captures this row's taxQuery and category
            // instead of a recycled one.
            holder.rlOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Destination is picked by exact string match on the category name; any name
                    // not listed falls through to the generic TaxQueryItemActivity.
                    if (taxSpecies.equals("船舶吨税")) {
                        intent = new Intent(mContext, TaxShipActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    } else if (taxSpecies.equals("城镇土地使用税")) {
                        intent = new Intent(mContext, TaxLandUseActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    } else if (taxSpecies.equals("土地增值税")) {
                        intent = new Intent(mContext, TaxLandAddActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    } else if (taxSpecies.equals("车船税")) {
                        intent = new Intent(mContext, TaxCarAndShipActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    } else if (taxSpecies.equals("个人所得税")) {
                        // The personal income tax page also receives the list entry right after
                        // this one, e.g. inPosition 4 sends list item 5 as taxOtherItem, so that
                        // following entry has to exist.
                        intent = new Intent(mContext, TaxPersonActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                        // 将下一个数据传递到个税页面
                        intent.putExtra(Constants.taxOtherItem, (Serializable) mTaxQuerieList.get(searchTaxQuery.inPosition + 1));
                    } else {
                        intent = new Intent(mContext, TaxQueryItemActivity.class);
                        intent.putExtra(Constants.taxQueryItem, taxQuery);
                    }
                    mContext.startActivity(intent);
                }
            });

        } else if (searchTaxQuery.type == 0) {

            // 处理词条类的搜索关键字数据
            holder.rlOther.setVisibility(View.GONE);
            // Category text is set before the count branches so it is filled even on rows whose
            // entry block ends up hidden.
            holder.tvEntryCategory.setText(CommonUtils.getTextHighLight(taxSpecies, keyWord));
            // count 0 means the entry has no added-tax line: only the spacer (hidden on the first
            // row) and the entry block are shown.
            if (searchTaxQuery.count == 0) {  // 没有增值税

                holder.vEmpty.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                holder.rlEntry.setVisibility(View.VISIBLE);
                holder.llTitle.setVisibility(View.GONE);
                holder.llAddedTax.setVisibility(View.GONE);
                holder.vLine.setVisibility(View.GONE);

            } else if (searchTaxQuery.count == 1) { // 有一个增值税
                // Rows with count 1 form groups: state 0 is the first row of a group and shows the
                // spacer, entry block and column title; state 1 rows hide all three so their
                // added-tax lines stack directly under the group's first row.
                if (searchTaxQuery.state == 0) { // 第一个增值税前面只有一个搜索关键字词条

                    holder.vEmpty.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    holder.rlEntry.setVisibility(View.VISIBLE);
                    holder.llTitle.setVisibility(View.VISIBLE);

                } else if (searchTaxQuery.state == 1) { // 前面有多个搜索关键字词条

                    holder.vEmpty.setVisibility(View.GONE);
                    holder.rlEntry.setVisibility(View.GONE);
                    holder.llTitle.setVisibility(View.GONE);
                }
                // Both states show the divider and the added-tax line; addedTax must be set on any
                // row with count 1.
                holder.vLine.setVisibility(View.VISIBLE);
                holder.llAddedTax.setVisibility(View.VISIBLE);
                holder.tvAddedTaxTitle.setText(CommonUtils.getTextHighLight(searchTaxQuery.addedTax.shuimu, keyWord));
                holder.tvAddedTaxRate.setText(CommonUtils.getTextHighLight(searchTaxQuery.addedTax.shuilv, keyWord));

            }
            // Entry taps always go to the generic detail page; the listener is attached even when
            // rlEntry is hidden for state 1 rows.
            holder.rlEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TaxQueryItemActivity.class);
                    intent.putExtra(Constants.taxQueryItem, taxQuery);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData.
        return mData == null ? 0 : mData.size();
    }


    // 自定义ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views of both blocks live in one item layout; binding toggles their visibility instead
         * of using view types.
         */
        View vEmpty;
        View vLine;
        RelativeLayout rlOther;
        RelativeLayout rlEntry;
        TextView tvEntryCategory;
        TextView tvOtherCategory;
        TextView tvOtherContain;
        TextView tvOtherContainTitle;
        LinearLayout llTitle;
        LinearLayout llAddedTax;
        TextView tvAddedTaxTitle;
        TextView tvAddedTaxRate;

        public ViewHolder(View itemView) {
            super(itemView);
            vEmpty = itemView.findViewById(R.id.v_empty);
            vLine = itemView.findViewById(R.id.v_line);
            rlOther = (RelativeLayout) itemView.findViewById(R.id.rl_other);
            rlEntry = (RelativeLayout) itemView.findViewById(R.id.rl_entry);
            tvEntryCategory = (TextView) itemView.findViewById(R.id.tv_entry_category);
            tvOtherCategory = (TextView) itemView.findViewById(R.id.tv_other_category);
            tvOtherContain = (TextView) itemView.findViewById(R.id.tv_other_contain);
            tvOtherContainTitle = (TextView) itemView.findViewById(R.id.tv_other_contain_title);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            llAddedTax = (LinearLayout) itemView.findViewById(R.id.ll_added_tax);
            tvAddedTaxTitle = (TextView) itemView.findViewById(R.id.tv_added_tax_title);
            tvAddedTaxRate = (TextView) itemView.findViewById(R.id.tv_added_tax_rate);
        }
    }
}
