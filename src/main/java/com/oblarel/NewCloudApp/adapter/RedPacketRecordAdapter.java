/*
 * Fills one red-packet record row with a label, a date, and a two-decimal amount. The amount's
 * sign prefix and color depend on packetType and, for withdrawals, on receiveStatus.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.RedPacketCodes;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class RedPacketRecordAdapter extends SingleAdapter<RedPacketCodes.DataBean.RedPacketsBean> {
    Context context;

    public RedPacketRecordAdapter(Context context, List<RedPacketCodes.DataBean.RedPacketsBean> data, int layoutResId) {
        super(context, data, layoutResId);
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder holder, final RedPacketCodes.DataBean.RedPacketsBean item, final int position) {
        TextView type = (TextView) holder.getView(R.id.type);
        TextView date = (TextView) holder.getView(R.id.date);
        TextView num = (TextView) holder.getView(R.id.num);
        // The raw createDate is shown first, and each known packetType below replaces it with
        // DateUtil.longStringToStr. Any other type keeps the raw date and leaves the type and num
        // text as they were.
        date.setText(item.getCreateDate());
        // 1010, 1020 and 1030 are shown the same way: label 系统红包, a + before the amount, and
        // colorText. "######0.00" keeps at least one integer digit and exactly two decimals, so
        // 0.5 becomes +0.50.
        if (item.getPacketType() == 1010) {
            type.setText("系统红包");
            date.setText(DateUtil.longStringToStr(item.getCreateDate()));
            DecimalFormat df1010 = new DecimalFormat("######0.00");
            num.setText("+" + df1010.format(item.getAmount()));
            num.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        }
        if (item.getPacketType() == 1020) {
            type.setText("系统红包");
            date.setText(DateUtil.longStringToStr(item.getCreateDate()));
            DecimalFormat df1020 = new DecimalFormat("######0.00");
            num.setText("+" + df1020.format(item.getAmount()));
            num.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        }
        if (item.getPacketType() == 1030) {
            type.setText("系统红包");
            date.setText(DateUtil.longStringToStr(item.getCreateDate()));
            DecimalFormat df1030 = new DecimalFormat("######0.00");
            num.setText("+" + df1030.format(item.getAmount()));
            num.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        }
        // No + is added here, so only the amount's own sign, if it has one, appears.
        if (item.getPacketType() == 8000) {
            type.setText("红包抵扣");
            date.setText(DateUtil.longStringToStr(item.getCreateDate()));
            DecimalFormat df8000 = new DecimalFormat("######0.00");
            num.setText("" + df8000.format(item.getAmount()));
            num.setTextColor(ContextCompat.getColor(context, R.color.viewfinder_laser));
        }
        if (item.getPacketType() == 9000) {
            DecimalFormat df9000 = new DecimalFormat("######0.00");
            // receiveStatus 0 always shows a positive amount whatever the stored sign, so -12.5
            // becomes +12.50. Other statuses show the amount as stored.
            if (item.getReceiveStatus() == 0) {
                type.setText("提现失败");
                if (item.getAmount() < 0) {
                    double amount = 0 - item.getAmount();
                    num.setText("+" + df9000.format(amount));
                } else {
                    num.setText("+" + df9000.format(item.getAmount()));
                }
                num.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            } else {
                type.setText("提现");
                num.setTextColor(ContextCompat.getColor(context, R.color.viewfinder_laser));
                num.setText("" + df9000.format(item.getAmount()));
            }
            date.setText(DateUtil.longStringToStr(item.getCreateDate()));

        }
    }
}
