/*
 * Shows tax search results as one list: parent TaxPre rows first, then TaxPre.Child rows, with
 * both lists and the search keyword passed to setData. getItemViewType and getItemCount derive the
 * layout from the two list sizes and treat a null list as empty. onBindViewHolder subtracts the
 * parent count to index the child list. Tapping a parent row opens TaxPreChildActivity and tapping
 * a child row opens TaxPreDetailActivity, each with the tapped object as an extra. The list is
 * empty until setData is called.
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
import com.oblarel.NewCloudApp.activity.TaxPreDetailActivity;
import com.oblarel.NewCloudApp.beans.TaxPre;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Constants;

import java.util.List;

public class SearchTaxPreAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private String keyWord;
    public static final int TYPE_TAXPRE = 0;
    public static final int TYPE_TAXPRECHILD = 1;

    private List<TaxPre> mTaxPreList;
    private List<TaxPre.Child> mTaxPreChildList;

    /**
     * Replaces both lists and the keyword, then redraws every row; either list may be null.
     */
    public void setData(List<TaxPre> searchTaxPreList, List<TaxPre.Child> searchTaxPreChildList, String keyWord) {
        this.keyWord = keyWord;
        this.mTaxPreList = searchTaxPreList;
        this.mTaxPreChildList = searchTaxPreChildList;
        notifyDataSetChanged();
    }

    public SearchTaxPreAdapter(Context context) {
        mContext = context;
    }

    /**
     * Any view type other than TYPE_TAXPRE gets the child layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_TAXPRE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tax_pre, parent, false);
            holder = new TexPreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tax_pre_child, parent, false);
            holder = new TexPreChildViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_TAXPRE){
            // Parent rows use the position directly, since they fill positions 0 up to the parent
            // count minus one.
            final TaxPre taxPre = mTaxPreList.get(position);
            TexPreViewHolder texPreViewHolder = (TexPreViewHolder) holder;
            texPreViewHolder.tvPre.setText(CommonUtils.getTextHighLight(taxPre.dalei, keyWord));
            // The divider is hidden on the last parent row, just before the child rows start.
            texPreViewHolder.vLine.setVisibility(position == mTaxPreList.size() - 1 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, TaxPreChildActivity.class);
                    intent.putExtra(Constants.taxPre,taxPre);
                    mContext.startActivity(intent);
                }
            });
        }else {
            // With 3 parents and 2 children, position 3 maps to child index 0 and position 4 to
            // child index 1.
            final TaxPre.Child taxChild = mTaxPreChildList.get(position - (mTaxPreList == null ? 0 : mTaxPreList.size()));
            TexPreChildViewHolder texPreChildViewHolder = (TexPreChildViewHolder) holder;
            // The spacer shows only on the first child row that follows at least one parent row.
            // With no parents, position 0 fails the position != 0 test.
            texPreChildViewHolder.vEmpt.setVisibility(mTaxPreList != null && position == mTaxPreList.size() && position != 0? View.VISIBLE : View.GONE);
            texPreChildViewHolder.tvPreChild.setText(taxChild.xiaolei);
            // Child rows put the keyword as plain text in its own view; the name itself does not
            // go through getTextHighLight.
            texPreChildViewHolder.tvPreContain.setText(keyWord);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TaxPreDetailActivity.class);
                    intent.putExtra(Constants.taxPreChild,taxChild);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Both lists null gives 0, one null gives the other's size, and otherwise the sizes add
        // up: 3 parents and 2 children give 5 rows.
        return mTaxPreList == null && mTaxPreChildList == null ? 0 : mTaxPreList == null && mTaxPreChildList != null ? mTaxPreChildList.size() : mTaxPreList != null && mTaxPreChildList == null ? mTaxPreList.size() : mTaxPreChildList.size() + mTaxPreList.size();
    }


    /**
     * A null mTaxPreList counts as having no parent rows, so every position is then a child row.
     */
    @Override
    public int getItemViewType(int position) {
        return mTaxPreList != null && position < mTaxPreList.size() ? TYPE_TAXPRE : TYPE_TAXPRECHILD;
    }


    public static class TexPreViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPre;
        public View vLine;

        public TexPreViewHolder(View itemView) {
            super(itemView);

            tvPre = (TextView) itemView.findViewById(R.id.tv_pre);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }

    public static class TexPreChildViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPreChild;
        public TextView tvPreContain;
        public View vEmpt;

        public TexPreChildViewHolder(View itemView) {

            super(itemView);
            vEmpt = itemView.findViewById(R.id.v_empty);
            tvPreChild = (TextView) itemView.findViewById(R.id.tv_pre_child);
            tvPreContain = (TextView) itemView.findViewById(R.id.tv_pre_contain);
        }
    }


}
