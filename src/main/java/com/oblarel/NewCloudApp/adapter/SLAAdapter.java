/*
 * Renders ledger rows for a SingleAdapter list, filling one row layout from each
 * SLAModel.RowsBean. bindData looks up every view of the row and resets the credit label, its top
 * padding and the background. It then branches on the item's info type to show either the debit,
 * credit and balance block or the dated voucher header. Every amount goes through the same two
 * stages: it is rounded to two decimals, then formatted again with Chinese-locale grouping.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.SLAModel;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Binds one ledger row per item. The layout is chosen by getInfoType(): 0, 2 and 3 show the debit
 * block, and 1 shows the dated voucher header. Any other value leaves the recycled views
 * unchanged, bar the credit label, its padding and the background.
 */
public class SLAAdapter extends SingleAdapter<SLAModel.RowsBean> {
    /**
     * Kept from the constructor to resolve the white and transparent colours and the sla_top
     * dimension while binding.
     */
    private Context context;

    public SLAAdapter(Context context, List<SLAModel.RowsBean> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
        this.context = context;

    }

    /**
     * Called for each row by SingleAdapter. Each type sets visibility, text and text size anew
     * because the views may still hold an earlier row's values.
     */
    @Override
    protected void bindData(SingleAdapter.ViewHolder holder, SLAModel.RowsBean item, int position) {
        // Second formatting stage: Chinese-locale grouping with at least two fraction digits, so a
        // rounded 1234.5 prints as 1,234.50.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.CHINA);
        numberFormat.setMaximumFractionDigits(3);
        numberFormat.setMinimumFractionDigits(2);
        RelativeLayout v_next = holder.getView(R.id.v_next);
        final TextView tv_date = holder.getView(R.id.V_DATE);
        TextView tv_tpye = holder.getView(R.id.VG_NAME);
        LinearLayout rl_debit = holder.getView(R.id.rl_debit);
        TextView tv_one_debit = holder.getView(R.id.tv_one_debit);
        TextView tv_two_debit = holder.getView(R.id.tv_two_debit);
        TextView tv_three_debit = holder.getView(R.id.tv_three_debit);
        TextView tv_four_debit = holder.getView(R.id.tv_four_debit);
        LinearLayout rl_credit = holder.getView(R.id.rl_credit);
        TextView iv_two_credit = holder.getView(R.id.iv_two_credit);
        TextView tv_three_credit = holder.getView(R.id.tv_three_credit);
        TextView iv_four_credit = holder.getView(R.id.iv_four_credit);
        RelativeLayout rl_balance = holder.getView(R.id.rl_balance);
        TextView tv_two_balance = holder.getView(R.id.tv_two_balance);
        TextView tv_three_balance = holder.getView(R.id.tv_three_balance);
        TextView tv_four_balance = holder.getView(R.id.tv_four_balance);
        // First stage: rounds to exactly two decimals with half-even rounding and no grouping, so
        // 1234.567 becomes "1234.57". Double.parseDouble turns that text back into a number for
        // numberFormat.
        DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.CHINA));
        // Holders are reused across types, so the credit label, its top padding and the row's
        // background start from the layout's own ("贷方", the debit line's padding, white) before
        // type 1 changes them.
        iv_two_credit.setText("贷方");
        rl_credit.setPadding(0, rl_debit.getPaddingTop(), 0, 0);
        holder.getView(R.id.all).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        switch (item.getInfoType()) {
            case 0:
                v_next.setVisibility(View.GONE);
                // Concatenating with "" yields a String even for a null description, which then
                // shows as the text "null".
                tv_one_debit.setText("" + item.getDESCRIPTION());
                tv_one_debit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv_four_debit.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getDEBIT()))));
                iv_four_credit.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getCREDIT()))));
                tv_three_balance.setText("" + item.getDIRECTION());
                tv_four_balance.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getTOTAL()))));
                rl_debit.setVisibility(View.VISIBLE);
                break;
            case 1:
                // A missing or empty date leaves tv_date as it is. Otherwise the first six and the
                // last two characters are cut off and the rest goes to DateUtil.stampToDate, and
                // an exception from that call is only logged.
                if (item.getV_DATE() != null && !item.getV_DATE().equals("")) {
                    String a = item.getV_DATE();
                    String b = a.substring(6, a.length() - 2);
                    try {
                        tv_date.setText(DateUtil.stampToDate(b));
                    } catch (Exception e) {
                        Log.e("error", "" + e);
                    }
                }
                v_next.setVisibility(View.VISIBLE);
                rl_debit.setVisibility(View.GONE);
                // Overrides the white reset above, so the voucher header row is transparent.
                holder.getView(R.id.all).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tv_tpye.setText("" + item.getVG_NAME());

                tv_one_debit.setText("" + item.getDESCRIPTION());
                // Type 1 shows a single amount in the credit slot. A zero credit switches the
                // label to 借方 (debit), shows the debit amount and applies the extra sla_top
                // padding.
                if (item.getCREDIT() == 0) {
                    iv_two_credit.setText("借方");
                    rl_credit.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.sla_top), 0, 0);
                    iv_four_credit.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getDEBIT()))));
                }
                // Checked after the credit test, so when both amounts are zero this branch wins
                // and the row shows 贷方 with 0.00. When neither amount is zero, both branches are
                // skipped.
                if (item.getDEBIT() == 0) {
                    iv_two_credit.setText("贷方");
                    rl_credit.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.sla_top), 0, 0);
                    iv_four_credit.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getCREDIT()))));
                }
                tv_three_credit.setText("");
                tv_three_balance.setText("" + item.getDIRECTION());
                tv_four_balance.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getTOTAL()))));
                // Type 1 uses a 12sp description, and the other types set 14sp back because the
                // size stays on reused views.
                tv_one_debit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case 2:
                v_next.setVisibility(View.GONE);
                rl_debit.setVisibility(View.VISIBLE);
                tv_one_debit.setText("" + item.getDESCRIPTION());
                // Unlike type 0, types 2 and 3 blank both third-column labels.
                tv_three_debit.setText("");
                tv_three_credit.setText("");
                tv_four_debit.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getDEBIT()))));
                iv_four_credit.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getCREDIT()))));
                tv_three_balance.setText("" + item.getDIRECTION());
                tv_four_balance.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getTOTAL()))));
                tv_one_debit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            // Binds exactly as type 2 does.
            case 3:
                v_next.setVisibility(View.GONE);
                rl_debit.setVisibility(View.VISIBLE);
                tv_one_debit.setText("" + item.getDESCRIPTION());
                tv_three_debit.setText("");
                tv_three_credit.setText("");
                tv_four_debit.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getDEBIT()))));
                iv_four_credit.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getCREDIT()))));
                tv_three_balance.setText("" + item.getDIRECTION());
                tv_four_balance.setText("" + numberFormat.format(Double.parseDouble(df.format(item.getTOTAL()))));
                tv_one_debit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
        }
    }
}
