/*
 * Binds one row per year in a month-picker list, where each item is a list of ABSMonthDate entries
 * shown in four cells. The cells are filled in reverse: the first cell shows entry 3, the fourth
 * shows entry 0, and the year label comes from entry 0. Each cell is first reset to grey text on
 * the default background. It then gets the normal text color if its entry is used, and the
 * highlighted background with white text if selected. Tapping a used cell sends the row, the cell
 * index and the key of the first used month in that entry to the listener set with setListener.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.ABSMonthDate;
import com.oblarel.NewCloudApp.beans.ABSResetDate;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class ABSMonthDateAdapter extends SingleAdapter<List<ABSMonthDate>> {

    private Context context;
    public DateMonthSelectIface shoppingCarIface;

    public ABSMonthDateAdapter(Context context, List<List<ABSMonthDate>> ds, int layoutId) {
        super(context, ds, layoutId);
        // Logs the whole data set as JSON each time an adapter is built.
        Log.e("ProfitStatementActivity", "ABSMonthDateAdapter: " + JsonUtils.toString(ds));


        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder holder, final List<ABSMonthDate> item, final int position) {
        TextView year = (TextView) holder.getView(R.id.year);
        LinearLayout layout = (LinearLayout) holder.getView(R.id.layout);
        final TextView one = (TextView) layout.getChildAt(0);
        final TextView two = (TextView) layout.getChildAt(1);
        final TextView three = (TextView) layout.getChildAt(2);
        final TextView four = (TextView) layout.getChildAt(3);


        year.setText(item.get(0).getYear() + "");

        // Everything is reset first because row views are recycled; without it a cell would keep
        // the colors of the row it showed before.
        one.setTextColor(ContextCompat.getColor(context, R.color.textNull));
        two.setTextColor(ContextCompat.getColor(context, R.color.textNull));
        three.setTextColor(ContextCompat.getColor(context, R.color.textNull));
        four.setTextColor(ContextCompat.getColor(context, R.color.textNull));

        one.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog_change));
        two.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog_change));
        three.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog_change));
        four.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dialog_change));


        if (item.get(3).isUsed()) {
            one.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        } else {
            one.setTextColor(ContextCompat.getColor(context, R.color.textNull));
        }

        if (item.get(2).isUsed()) {
            two.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        } else {
            two.setTextColor(ContextCompat.getColor(context, R.color.textNull));
        }
        if (item.get(1).isUsed()) {
            three.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        } else {
            three.setTextColor(ContextCompat.getColor(context, R.color.textNull));
        }
        if (item.get(0).isUsed()) {
            four.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        } else {
            four.setTextColor(ContextCompat.getColor(context, R.color.textNull));
        }

        // Selection is applied last, so a selected cell always ends with white text whatever its
        // used state.
        if (item.get(3).isSelected()) {
            one.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_bg));
            one.setTextColor(ContextCompat.getColor(context, R.color.white));
        }


        if (item.get(2).isSelected()) {
            two.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_bg));
            two.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        if (item.get(1).isSelected()) {
            three.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_bg));
            three.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        if (item.get(0).isSelected()) {
            four.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_bg));
            four.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on unused cells do nothing. The key comes from the first month marked used
                // in this entry; when there is none, the listener is still called with an empty
                // key.
                if (item.get(3).isUsed()) {
                    String key = "";
                    for (int i = 0; i < item.get(3).getMonthDate().size(); i++) {
                        if (item.get(3).getMonthDate().get(i).isUsed()) {
                            key = item.get(3).getMonthDate().get(i).getKey();
                            break;
                        }
                    }

                    // site counts cells from the first one, so the entry index is 3 minus site:
                    // here site 0 means item.get(3), and a tap on the second cell sends 1 for
                    // item.get(2).
                    shoppingCarIface.getPosition(position, 0, key);
                }
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.get(2).isUsed()) {
                    String key = "";
                    for (int i = 0; i < item.get(2).getMonthDate().size(); i++) {
                        if (item.get(2).getMonthDate().get(i).isUsed()) {
                            key = item.get(2).getMonthDate().get(i).getKey();
                            break;
                        }
                    }
                    shoppingCarIface.getPosition(position, 1, key);
                }
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.get(1).isUsed()) {
                    String key = "";
                    for (int i = 0; i < item.get(1).getMonthDate().size(); i++) {
                        if (item.get(1).getMonthDate().get(i).isUsed()) {
                            key = item.get(1).getMonthDate().get(i).getKey();
                            break;
                        }
                    }
                    shoppingCarIface.getPosition(position, 2, key);
                }
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.get(0).isUsed()) {
                    String key = "";
                    for (int i = 0; i < item.get(0).getMonthDate().size(); i++) {
                        if (item.get(0).getMonthDate().get(i).isUsed()) {
                            key = item.get(0).getMonthDate().get(i).getKey();
                            break;
                        }
                    }
                    shoppingCarIface.getPosition(position, 3, key);
                }
            }
        });

    }

    /**
     * This must be called before any cell is tapped, since the click handlers call the listener
     * without a null check.
     */
    public void setListener(DateMonthSelectIface shoppingCarIface) {
        this.shoppingCarIface = shoppingCarIface;
    }

    /**
     * position is the row in the adapter, site the cell index from 0 to 3, and key the chosen
     * month's key.
     */
    public interface DateMonthSelectIface {
        void getPosition(int position, int site, String key);
    }
}
