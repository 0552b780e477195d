/*
 * Binds BSModel report lines: each row shows its name, current amount and initial amount, with
 * type and total lines in a larger bold font and amounts rounded, grouped and tinted by sign.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.BSModel;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class BSAdapter extends SingleAdapter<BSModel.ValueBean> {

    private Context context;

    public BSAdapter(Context context, List<BSModel.ValueBean> data, int layoutResId) {
        super(context, data, layoutResId);
        this.context=context;
    }

    @Override
    protected void bindData(ViewHolder holder, BSModel.ValueBean item, int position) {
        // Display format: Chinese locale grouping, two to three fraction digits.
        NumberFormat formats = NumberFormat.getInstance(Locale.CHINA);
        formats.setMaximumFractionDigits(3);//设置小数位数
        formats.setMinimumFractionDigits(2);//设置小数位数
        // Rounding format with US symbols so the '.' decimal separator survives Double.parseDouble
        // whatever the device locale.
        DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        TextView LineName =(TextView)holder.getView(R.id.lineName);
        TextView Amount=(TextView)holder.getView(R.id.Amount);
        TextView InitalAmount=(TextView)holder.getView(R.id.InitalAmount);
        // TypeLine and TotalLine rows get 15sp bold names; every other line type gets 14sp normal.
        if(item.getLineType().equals("TypeLine")||item.getLineType().equals("TotalLine")){
            LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            LineName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        LineName.setText(item.getLineName());

        // An exact zero shows an empty cell, but a tiny nonzero value still prints: 0.001 rounds
        // to 0.00 and displays as 0.00.
        if(item.getAmount()==0){
            Amount.setText("");
            Amount.setTextColor(ContextCompat.getColor(context,R.color.colorText));
        }else {
            // Rounded to two places, then formatted: 1234.5678 becomes 1234.57 and shows as
            // 1,234.57, 1234.5 shows as 1,234.50, and -12.3 shows as -12.30 in red.
            double number =Double.parseDouble(df.format(item.getAmount())+"");//这样保留的是四舍五入后的数据
            Amount.setText(formats.format(number)+"");
            if(item.getAmount()<0){
                Amount.setTextColor(ContextCompat.getColor(context,R.color.colorRedNum));
            }else {
                Amount.setTextColor(ContextCompat.getColor(context,R.color.colorText));
            }
        }


        // The initial amount follows the same zero, rounding and colour rules as the current
        // amount.
        if(item.getInitalAmount()==0){
            InitalAmount.setText("");
            InitalAmount.setTextColor(ContextCompat.getColor(context,R.color.colorText));
        }else {
            double number =Double.parseDouble(df.format(item.getInitalAmount())+"");//这样保留的是四舍五入后的数据
            InitalAmount.setText(formats.format(number)+"");
            if(item.getInitalAmount()<0){
                InitalAmount.setTextColor(ContextCompat.getColor(context,R.color.colorRedNum));
            }else {
                InitalAmount.setTextColor(ContextCompat.getColor(context,R.color.colorText));
            }
        }

    }
}
