/*
 * Binds one PSAModel.ValueBean row to three text views through the bindData hook of SingleAdapter:
 * a line name cut at the first full-width parenthesis, and two amounts. Each amount is rounded to
 * two decimals, regrouped for display, left blank when exactly zero and colored red when negative.
 * Line names that begin with a Chinese numeral from one to ten are drawn larger and bold as
 * heading rows. Because rows are recycled, each amount branch sets both text and color, so no
 * earlier row's state carries over.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.PSAModel;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PSAAdapter extends SingleAdapter<PSAModel.ValueBean> {

    /**
     * Kept only to resolve color resources in bindData.
     */
    private Context context;

    public PSAAdapter(Context context, List<PSAModel.ValueBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder holder, PSAModel.ValueBean item, int position) {
        // Formatters are rebuilt on every bind. df first rounds to exactly two decimals with US
        // symbols, so the string parsed back always uses a dot. format then adds grouping and
        // prints two to three fraction digits, which after that rounding means two. Example:
        // 1234.5 becomes "1234.50", then 1234.5, then "1,234.50".
        NumberFormat format = NumberFormat.getInstance(Locale.CHINA);
        format.setMaximumFractionDigits(3);//设置小数位数，控制留空
        format.setMinimumFractionDigits(2);
        DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));//格式化小数
        
        TextView LineName = (TextView) holder.getView(R.id.lineName);
        TextView Amount = (TextView) holder.getView(R.id.Amount);
        TextView InitalAmount = (TextView) holder.getView(R.id.InitalAmount);


        // Splits the trimmed name on the full-width opening parenthesis and keeps the part before
        // it, so "一、资产（合计）" shows as "一、资产"; a name without one is shown whole.
        LineName.setText(item.getLineName().toString().trim().split("\\（")[0]);
        // The view with id InitalAmount shows getAmount(), and the Amount view below shows
        // getInitalAmount(). Only an exact 0.0 is blanked; a value such as 0.001 is nonzero and
        // prints as "0.00". The color is reset as well, because a recycled row may still be red.
        if (item.getAmount()==0.00){
            InitalAmount.setText("");
            InitalAmount.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        }else {
            InitalAmount.setText("" + format.format(Double.parseDouble("" + df.format(item.getAmount()))));
            if (item.getAmount() < 0) {
                InitalAmount.setTextColor(ContextCompat.getColor(context, R.color.colorRedNum));
            } else {
                InitalAmount.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            }
        }
        if (item.getInitalAmount()==0.00){
            Amount.setText("");
            Amount.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        }else {
            Amount.setText("" + format.format(Double.parseDouble("" + df.format(item.getInitalAmount()))));
            if (item.getInitalAmount() < 0) {
                Amount.setTextColor(ContextCompat.getColor(context, R.color.colorRedNum));
            } else {
                Amount.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            }
        }

        // Only the first character of the untrimmed name is tested, so a name with leading spaces
        // falls to the default 14sp normal style. Both the heading cases and the default set size
        // and typeface, which clears the bold style a recycled row may still carry.
        if (item.getLineName().trim() != null && !item.getLineName().trim().equals("")) {
            String oneWord = item.getLineName().substring(0, 1);
            switch (oneWord) {
                case "一":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "二":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "三":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "四":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "五":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "六":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "七":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "八":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "九":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case "十":
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                default:
                    LineName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    LineName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    break;
            }
        }

    }



}
