package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.ABSFinalDate;
import com.oblarel.NewCloudApp.beans.ABSResetDate;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Period picker: one row per year with twelve month cells. A year's dates are stored in reverse,
 * so month m sits in slot 12 - m. The row's `layout` holds the twelve cells, January first.
 * Taps alternate between the first and the second end of a range (isFirst true, then false).
 */
public class ABSDateAdapter extends SingleAdapter<ABSFinalDate> {

    private Context context;
    private DateSelectIface listener;
    private boolean isFirst = true;

    public ABSDateAdapter(Context context, List<ABSFinalDate> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder holder, ABSFinalDate item, final int position) {
        TextView year = (TextView) holder.getView(R.id.year);
        year.setText(item.getYear() + "年");
        List<TextView> cells = new ArrayList<>();
        findCells((LinearLayout) holder.getView(R.id.layout), cells);
        for (int i = 0; i < cells.size() && i < 12; i++) {
            final int pos = 11 - i;
            final ABSResetDate date = item.getDates().get(pos);
            TextView cell = cells.get(i);
            cell.setText((i + 1) + "月");
            // Rows are recycled, so every cell starts from the plain look.
            cell.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog_change));
            if (date.isSelect() || date.isLeftCheck() || date.isRightCheck()) {
                cell.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_bg));
                cell.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (date.isCheck()) {
                cell.setTextColor(ContextCompat.getColor(context, R.color.colorMain));
            } else {
                cell.setTextColor(ContextCompat.getColor(context, date.isUsed() ? R.color.colorText : R.color.textNull));
            }
            // Months without a period ignore taps.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (date.isUsed() && listener != null) {
                        listener.getPosition(position, pos, date.getMonth(), isFirst);
                        isFirst = !isFirst;
                    }
                }
            });
        }
    }

    private void findCells(ViewGroup group, List<TextView> cells) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                cells.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                findCells((ViewGroup) child, cells);
            }
        }
    }

    public void setListener(DateSelectIface listener) {
        this.listener = listener;
    }

    public interface DateSelectIface {
        /**
         * position is the year row, pos the slot in its dates (12 - month), isFirst whether this
         * tap starts a range.
         */
        void getPosition(int position, int pos, int month, boolean isFirst);
    }
}
