/*
 * Binds each read-history row in a SingleAdapter-based list. A row shows a checkbox in edit mode,
 * a date header with a per-day count, and a title that can be highlighted by a search key. Row and
 * checkbox taps do not change the models here; they pass the position and the wanted checked state
 * to the HistoryInterface set with setListener. Outside edit mode a row tap opens DetailActivity
 * for the item's URL. Headers, counts and taps all index into dataM, which updateRes keeps
 * pointing at the list being shown.
 */
package com.oblarel.NewCloudApp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.R;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.beans.ReadHistoryModel;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class ReadHistoryAdapter extends SingleAdapter<ReadHistoryModel> {
    /**
     * Same list reference that is handed to the base adapter, so the positions passed to bindData
     * index into it.
     */
    private List<ReadHistoryModel> dataM;
    private boolean isSearch;
    public HistoryInterface historyInterface;

    private Context context;

    public ReadHistoryAdapter(Context context, List<ReadHistoryModel> data, int layoutResId) {
        super(context, data, layoutResId);
        this.dataM = data;
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder holder, final ReadHistoryModel item, final int position) {
        TextView title = (TextView) holder.getView(R.id.title);
        TextView dateAndNum = (TextView) holder.getView(com.meng.d.ka.lo.R.id.dateAndNum);
        final CheckBox check = (CheckBox) holder.getView(com.meng.d.ka.lo.R.id.check);
        LinearLayout ll = (LinearLayout) holder.getView(com.meng.d.ka.lo.R.id.ll);
        if (item.isEdit()) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        if (item.isChecked()) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }
        // Reports the checkbox's state after the tap, so the listener receives the new value.
        // historyInterface must be set before any tap.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.isChecked()) {
                    historyInterface.getPosition(position, true);
                } else {
                    historyInterface.getPosition(position, false);
                }
            }
        });
        // In edit mode a row tap asks for the opposite of the model's checked flag, read from
        // dataM when the tap happens. Otherwise it opens the article. The cast requires context to
        // be an Activity, which receives request code 102 in its result callback.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataM.get(position).isEdit()) {
                    if (dataM.get(position).isChecked()) {
                        historyInterface.getPosition(position, false);
                    } else {
                        historyInterface.getPosition(position, true);
                    }
                } else {
                    Intent it = new Intent(context, DetailActivity.class);
                    it.putExtra("url", item.getUrl());
                    it.putExtra("titlestyle", 2);
                    it.putExtra("title", "文章详情");
                    ((Activity) context).startActivityForResult(it, 102);
                }
            }
        });

        // A header shows on the first row and wherever the day changes from the row above. Two
        // dates count as the same day when they are equal or share characters 5 to 9, so every
        // date needs at least ten characters or substring throws.
        if (position == 0) {
            dateAndNum.setVisibility(View.VISIBLE);
        } else {
            if (dataM.get(position - 1).getDate().equals(item.getDate())) {
                dateAndNum.setVisibility(View.GONE);
            } else if (dataM.get(position - 1).getDate()
                    .substring(5, 10).equals(item.getDate()
                    .substring(5, 10))) {
                dateAndNum.setVisibility(View.GONE);
            } else {
                dateAndNum.setVisibility(View.VISIBLE);
            }
        }
        // Counts matching rows across the whole list by the same rule, not only adjacent ones. For
        // example, three matching rows put 3 in the header text.
        int num = 0;
        for (int i = 0; i < dataM.size(); i++) {
            if (dataM.get(i).getDate().equals(item.getDate())) {
                num++;
            } else if (dataM.get(i).getDate().substring(5, 10).equals(item.getDate().substring(5, 10))) {
                num++;
            }
        }
        // Shows 今天 when the full date, or its first ten characters, equals
        // DateUtil.getStringDateShort(). Otherwise the header shows characters 5 to 9 of the date.
        // If a substring inside the try fails, the header keeps its previous text.
        if (item.getDate().equals(DateUtil.getStringDateShort())) {
            dateAndNum.setText("今天" + item.getWhich() + "了" + num + "条内容");
        } else {
            try {
                String show = item.getDate().substring(0, 10);
                Log.e("readingAdapter", "bindData: " + show + "==" + DateUtil.getStringDateShort());
                if (show.equals(DateUtil.getStringDateShort())) {
                    dateAndNum.setText("今天" + item.getWhich() + "了" + num + "条内容");
                } else {
                    dateAndNum.setText(item.getDate().substring(5, 10) + item.getWhich() + "了" + num + "条内容");
                }
            } catch (Exception e) {
            }
        }
        // With a nonempty search key the date header is hidden, and CommonUtils.getTextRedLight
        // builds the title from the title and the key.
        if (item.getKey() != null && item.getKey().length() != 0) {
            dateAndNum.setVisibility(View.GONE);
            title.setText(CommonUtils.getTextRedLight(item.getTitle(), item.getKey()));
        } else {
            title.setText(item.getTitle());
        }
    }

    /** The rows shown change with every load and search; headers and clicks read the shown rows. */
    @Override
    public void updateRes(List<ReadHistoryModel> data) {
        dataM = data;
        super.updateRes(data);
    }

    public void setListener(HistoryInterface historyInterface) {
        this.historyInterface = historyInterface;
    }

    public void setData(boolean s) {
        isSearch = s;
    }

    /**
     * Callbacks to the screen that owns selection; getPosition receives the row index and whether
     * that row should become checked.
     */
    public interface HistoryInterface {
        void getPosition(int position, boolean isAdd);

        void getAdd(int position, boolean isAdd);
    }
}
