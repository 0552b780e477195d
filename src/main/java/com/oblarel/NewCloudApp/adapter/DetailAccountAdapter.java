/*
 * Binds account items into rows made of an id text view and a name text view. With a search key,
 * the combined text from getAll is shown in the id view through CommonUtils.getTextHighLight.
 * Without a key, the subject code and name are shown as plain strings.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.DetailAccountModel;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class DetailAccountAdapter extends SingleAdapter<DetailAccountModel.ItemsBean> {
    private Context context;
    private List<DetailAccountModel.ItemsBean> data;
    private String key;

    public DetailAccountAdapter(Context context, List<DetailAccountModel.ItemsBean> data, int layoutResId) {
        super(context, data, layoutResId);
        this.context = context;
    }

    /**
     * Passing a key here switches every row to the highlighted form; the other constructor leaves
     * key null.
     */
    public DetailAccountAdapter(Context context, List<DetailAccountModel.ItemsBean> data, int layoutResId, String key) {
        super(context, data, layoutResId);
        this.context = context;
        this.key = key;
    }

    @Override
    protected void bindData(ViewHolder holder, DetailAccountModel.ItemsBean item, int position) {
        TextView id = (TextView) holder.getView(R.id.id);
        TextView name = (TextView) holder.getView(R.id.name);
        if (key != null) {
            Log.e("onNext", "bindData: " + key);
            id.setText(CommonUtils.getTextHighLight(item.getAll(), key));

        } else {
            Log.e("onNext", "bindData: key为空");

            // Concatenating with an empty string turns a null code or name into the text "null"
            // instead of handing null to setText.
            id.setText("" + item.getAsubCode());
            name.setText("" + item.getAsubName());

        }
    }
}
