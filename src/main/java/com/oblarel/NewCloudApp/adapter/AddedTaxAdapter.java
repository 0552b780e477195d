/*
 * Feeds a RecyclerView with AddedTax rows. Each bind puts the highlighted shuimu in the left
 * TextView and whatever rateOf returns in the right one. The list and the keyword are replaced
 * together through setData, which then redraws every row. Subclasses change only rateOf, and light
 * is the shared helper that turns null into empty text and marks the keyword when one is set.
 */
package com.oblarel.NewCloudApp.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.AddedTax;
import com.oblarel.NewCloudApp.tools.CommonUtils;

import java.util.List;

/**
 * Rate items of one tax (and the tax-burden reference): item name shuimu on the left, rate shuilv
 * on the right. A search keyword is highlighted in both.
 */
public class AddedTaxAdapter extends RecyclerView.Adapter<AddedTaxAdapter.ViewHolder> {

    /**
     * Null until a list is given, and getItemCount then reports zero rows.
     */
    private List<AddedTax> mData;
    private String keyWord;

    public AddedTaxAdapter() {
    }

    public AddedTaxAdapter(List<AddedTax> data) {
        mData = data;
    }

    public void setData(List<AddedTax> data) {
        // Passes a null keyword, so any earlier highlight is dropped and rows are drawn plain.
        setData(data, null);
    }

    public void setData(List<AddedTax> data, String keyWord) {
        mData = data;
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    /**
     * Text of the right column; the land and car/ship tables show other fields there.
     */
    protected CharSequence rateOf(AddedTax addedTax) {
        return light(addedTax.shuilv);
    }

    protected CharSequence light(String text) {
        // A null field shows as empty text instead of being passed on.
        if (text == null) {
            return "";
        }
        // An empty or null keyword returns the text unchanged, so highlighting only happens while
        // a search is active.
        return TextUtils.isEmpty(keyWord) ? text : CommonUtils.getTextHighLight(text, keyWord);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_rate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddedTax addedTax = mData.get(position);
        holder.tvName.setText(light(addedTax.shuimu));
        holder.tvRate.setText(rateOf(addedTax));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvRate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_tax_name);
            tvRate = (TextView) itemView.findViewById(R.id.tv_tax_rate);
        }
    }
}
