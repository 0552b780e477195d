/*
 * Renders the lines of one accounting voucher and groups consecutive lines that share a
 * description. Each row shows a description header, the subject name, a debit or credit label with
 * its amount, and optional quantity, foreign-currency and auxiliary-accounting details. Rows
 * compare their description with the neighbouring entries of the data list kept here, so that list
 * must be the same one passed to SingleAdapter, in the same order. Backgrounds are chosen from
 * each row's extra details and its position, and then any non-zero drawable ids on the item
 * replace them.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.CheckVoucherModel;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * 查看凭证
 */


public class FCVAdapter extends SingleAdapter<CheckVoucherModel.VouchersBean.VoucherlineBean> {
    private Context context;
    private List<CheckVoucherModel.VouchersBean.VoucherlineBean> data;

    public FCVAdapter(Context context, List<CheckVoucherModel.VouchersBean.VoucherlineBean> data, int layoutResId) {
        super(context, data, layoutResId);
        // Kept so that bindData can look at the previous and next lines by position.
        this.data = data;
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder holder, CheckVoucherModel.VouchersBean.VoucherlineBean item, int position) {
        // df rounds to two decimals with a dot separator so that Double.parseDouble can read the
        // text back; format then prints with Chinese grouping and two to three fraction digits, so
        // 1234.5 becomes 1,234.50.
        DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The five-digit pair is used only for the exchange rate, which always shows exactly five
        // decimals, so 6.5 becomes 6.50000.
        DecimalFormat dfFive = new DecimalFormat("######0.00000", DecimalFormatSymbols.getInstance(Locale.US));
        NumberFormat format = NumberFormat.getInstance(Locale.CHINA);
        format.setMaximumFractionDigits(3);
        format.setMinimumFractionDigits(2);
        NumberFormat formatFive = NumberFormat.getInstance(Locale.CHINA);
        formatFive.setMaximumFractionDigits(5);
        formatFive.setMinimumFractionDigits(5);


        TextView DESCRIPTION = (TextView) holder.getView(R.id.DESCRIPTION);
        TextView ASUB_NAME = (TextView) holder.getView(R.id.ASUB_NAME);
        TextView debit = (TextView) holder.getView(R.id.debit);
        TextView debit_num = (TextView) holder.getView(R.id.debit_num);
        TextView QUANTITYACCOUNTING = (TextView) holder.getView(R.id.QUANTITYACCOUNTING);
        TextView FOREIGNCURRENCY = (TextView) holder.getView(R.id.FOREIGNCURRENCY);
        TextView longMessage = (TextView) holder.getView(R.id.longMessage);
        LinearLayout top = (LinearLayout) holder.getView(R.id.top);
        RelativeLayout second = (RelativeLayout) holder.getView(R.id.second);
        LinearLayout third = (LinearLayout) holder.getView(R.id.third);

        //摘要
        DESCRIPTION.setText("摘要：" + item.getDESCRIPTION());
        //科目名称
        ASUB_NAME.setText("" + item.getASUB_AANAME());
        //借贷与金额
        if (Double.parseDouble(df.format(item.getDEBIT())) == 0) {
            debit.setText("贷");
            debit_num.setText(format.format(Double.parseDouble(df.format(item.getCREDIT()))));
        } else {
            debit.setText("借");
            debit_num.setText(format.format(Double.parseDouble(df.format(item.getDEBIT()))));
        }
        //数量核算
        if (item.getQUANTITYACCOUNTING().equals("1")) {
            Log.e("test", "bindData: " + item.getQUANTITY() + " " + item.getPRICE());
            QUANTITYACCOUNTING.setVisibility(View.VISIBLE);
            QUANTITYACCOUNTING.setText("数量：" + item.getQUANTITY() + " 单价：" + format.format(Double.parseDouble(df.format(item.getPRICE()))));
        } else {
            QUANTITYACCOUNTING.setVisibility(View.GONE);
        }

        //外币核算
        if (item.getFOREIGNCURRENCY().equals("1")) {
            FOREIGNCURRENCY.setVisibility(View.VISIBLE);
            // With no currency code the row stays visible with empty text.
            if (item.getFC_CODE() != null) {
                Log.e("test", "bindData: " + item.getFC_CODE() + " " + item.getFC_AMOUNT() + " " + item.getFC_RATE());
                FOREIGNCURRENCY.setText("币别：" + item.getFC_CODE() + " 原币：" + format.format(Double.parseDouble(df.format(item.getFC_AMOUNT()))) + " 汇率：" + formatFive.format(Double.parseDouble(dfFive.format(item.getFC_RATE()))));
            } else {
                FOREIGNCURRENCY.setText("");
            }
        } else {
            FOREIGNCURRENCY.setVisibility(View.GONE);
        }

        //辅助核算

        if (item.getAaDetail() != null) {
            if (item.getAaDetail().size() != 0) {
                String message = "";
                longMessage.setVisibility(View.VISIBLE);
                // Each auxiliary entry is appended as its type name, a colon, its number, a space
                // and its name, placed directly after the previous entry.
                for (int i = 0; i < item.getAaDetail().size(); i++) {
                    message += item.getAaDetail().get(i).getTypeName() + ":" + item.getAaDetail().get(i).getAANum() + " " + item.getAaDetail().get(i).getAAName();
                }
                longMessage.setText("" + message);
            } else {
                longMessage.setVisibility(View.GONE);

            }
        } else {
            longMessage.setVisibility(View.GONE);
        }


        // A line with no quantity, currency or auxiliary details hides the third block. Its second
        // block gets the rounded-bottom shape when the line ends its description group, that is,
        // when it is the last line or the next line has a different description.
        if (item.getQUANTITYACCOUNTING().equals("0") && item.getFOREIGNCURRENCY().equals("0") && (item.getAaDetail() == null || item.getAaDetail().size() == 0)) {
            if (position + 1 >= data.size()) {
                //更改第二个的边框
                second.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner_down));
            } else {
                if (data.get(position + 1).getDESCRIPTION().equals(item.getDESCRIPTION())) {
                    //更改第二个的边框
                    second.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner_normal));
                } else {
                    //更改第二个的边框
                    second.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner_down));
                }
            }
            third.setVisibility(View.GONE);
        } else {
            //更改第二个的边框
            second.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner_normal));
            third.setVisibility(View.VISIBLE);

        }


        //判断是否显示摘要
        if (position == 0) {
            top.setVisibility(View.VISIBLE);
        } else {
            if (item.getDESCRIPTION().equals(data.get(position - 1).getDESCRIPTION())) {
                top.setVisibility(View.GONE);
            } else {
                top.setVisibility(View.VISIBLE);
            }
        }
        // These item drawables are applied last, so a non-zero id overrides the background chosen
        // above, while 0 keeps that background.
        if (item.getBg_one() != 0) {
            DESCRIPTION.setBackground(ContextCompat.getDrawable(context, item.getBg_one()));
        }
        if (item.getBg_two() != 0) {
            second.setBackground(ContextCompat.getDrawable(context, item.getBg_two()));
        }
        if (item.getBg_three() != 0) {
            third.setBackground(ContextCompat.getDrawable(context, item.getBg_three()));
        }
    }
}
