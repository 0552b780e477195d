/*
 * Shows a flat list of TaxLaws rows in a RecyclerView, where each row's numeric type field picks
 * one of four layouts: a category heading, or a row holding one, two or three titles.
 * getItemViewType maps the row's type to a view-type constant. onCreateViewHolder inflates the
 * matching layout and holder for that constant. onBindViewHolder asks for the same view type
 * again, casts the holder to match and fills its text views. setData replaces the whole list and
 * redraws it.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.TaxLaws;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.ArrayList;

public class TaxLawsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag, used only for the per-bind position log.
     */
    private String              TAG = "InfoBookAdapter";
    /**
     * Held by reference, not copied; it may be null, in which case getItemCount reports zero and
     * no bind or type lookup runs.
     */
    private ArrayList<TaxLaws>  mTaxLawsList;
    private Context             mContext;

    /**
     * These view-type constants use the same values, 0 to 3, as the TaxLaws type field, so the
     * mapping in getItemViewType is one to one.
     */
    private final int Title   = 0;// 标题
    private final int Single    = 1;// 1列
    private final int Double    = 2;// 2列
    private final int Three     = 3;// 3列

    /**
     * The context is stored but the shown methods inflate from the parent's context instead.
     */
    public TaxLawsAdapter(Context context, ArrayList<TaxLaws> taxLawseList) {
        mTaxLawsList = taxLawseList;
        mContext = context;
    }

    /**
     * notifyDataSetChanged rebinds every visible row rather than animating single changes; passing
     * null clears the list to zero rows.
     */
    public void setData(ArrayList<TaxLaws> taxLawseList) {
        mTaxLawsList = taxLawseList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder ;
        switch (viewType) {
            case Title:
                View viewTitle = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_laws_title, parent, false);
                holder = new ViewHolderTitle(viewTitle);
                break;
            case Single:
                View viewSingle = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_laws_single, parent, false);
                holder = new ViewHolderSingle(viewSingle);
                break;
            case Double:
                View viewDouble = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_laws_double, parent, false);
                holder = new ViewHolderDouble(viewDouble);
                break;
            case Three:
                View viewThree = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_laws_three, parent, false);
                holder = new ViewHolderThree(viewThree);
                break;
            // getItemViewType only ever returns 0 to 3, so this branch only makes sure holder is
            // assigned on every path before it is returned.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_laws_title, parent, false);
                holder = new ViewHolderTitle(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.i(TAG, "position:" + position);
        final TaxLaws taxLaws = mTaxLawsList.get(position);
        // Switching on getItemViewType again keeps each cast in step with the holder class built
        // for that type; there is no default, so an unmatched type would leave the holder unbound.
        switch (getItemViewType(position)) {
            case Title :
                ViewHolderTitle holderTitle = (ViewHolderTitle) holder;
                // The spacer above a heading is hidden only at position 0, so a heading at the top
                // sits flush while a heading at, say, position 5 gets a gap from the rows above
                // it.
                holderTitle.viewEmpty.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                holderTitle.tvTitle.setText(taxLaws.categoryName);
                break;
            case Single :
                ViewHolderSingle holderSingle = (ViewHolderSingle) holder;
                holderSingle.tvTitle.setText(taxLaws.title1);
                break;
            case Double :
                ViewHolderDouble holderDouble = (ViewHolderDouble) holder;
                holderDouble.tvTitle1.setText(taxLaws.title1);
                holderDouble.tvTitle2.setText(taxLaws.title2);
                break;
            case Three :
                ViewHolderThree holderThree = (ViewHolderThree) holder;
                holderThree.tvTitle1.setText(taxLaws.title1);
                holderThree.tvTitle2.setText(taxLaws.title2);
                holderThree.tvTitle3.setText(taxLaws.title3);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe count; because of this guard the list is only read in the other methods once
        // it is non-null.
        return mTaxLawsList == null ? 0 : mTaxLawsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type outside 0 to 3 keeps this initial 0, so a row with type 7 is drawn as a heading
        // showing its categoryName.
        int type = 0;
        switch (mTaxLawsList.get(position).type) {
            case 0:
                type = Title;
                break;
            case 1:
                type = Single;
                break;
            case 2:
                type = Double;
                break;
            case 3:
                type = Three;
                break;
        }
        return type;
    }

    /**
     * Holder for heading rows; viewEmpty is the spacer toggled in onBindViewHolder and tvTitle
     * shows the category name.
     */
    class ViewHolderTitle extends RecyclerView.ViewHolder {

        private final View          viewEmpty;
        private final RelativeLayout rlTitle;
        private final TextView      tvTitle;

        public ViewHolderTitle(View v) {
            super(v);
            viewEmpty = v.findViewById(R.id.v_empty);
            rlTitle = (RelativeLayout) v.findViewById(R.id.rl_title);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
        }
    }

    class ViewHolderSingle extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        public ViewHolderSingle(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for two-title rows, filled from title1 and title2.
     */
    class ViewHolderDouble extends RecyclerView.ViewHolder {

        private final TextView  tvTitle1;
        private final TextView  tvTitle2;

        public ViewHolderDouble(View v) {
            super(v);
            tvTitle1 = (TextView) v.findViewById(R.id.tv_title1);
            tvTitle2 = (TextView) v.findViewById(R.id.tv_title2);
        }
    }

    /**
     * Holder for three-title rows, filled from title1, title2 and title3.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder {

        private final TextView tvTitle1;
        private final TextView tvTitle2;
        private final TextView tvTitle3;

        public ViewHolderThree(View v) {
            super(v);
            tvTitle1 = (TextView) v.findViewById(R.id.tv_title1);
            tvTitle2 = (TextView) v.findViewById(R.id.tv_title2);
            tvTitle3 = (TextView) v.findViewById(R.id.tv_title3);
        }
    }
}
