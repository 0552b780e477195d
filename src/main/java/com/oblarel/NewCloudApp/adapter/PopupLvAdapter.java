/*
 * Fills a popup list with account sets, one row each, reusing inflated rows through a ViewHolder
 * kept as the view's tag. Each row shows the set's name, its start year and month with Chinese
 * date suffixes, a text for its accounting standard code, and a state marker shown only where the
 * set's id matches the first item's id.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.AccountSet;

import java.util.List;

public class PopupLvAdapter extends BaseAdapter {

    private String TAG = "PopupLvAdapter";
    /**列表体*/
    private List<AccountSet> list;
    private Context context;

    public PopupLvAdapter(Context context,List<AccountSet> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty popup instead of an error in this count.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_popup, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_as_name = (TextView) convertView.findViewById(R.id.tv_as_name);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tvStart = (TextView) convertView.findViewById(R.id.tv_start);
            viewHolder.tv_as_msg = (TextView) convertView.findViewById(R.id.tv_as_msg);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The state marker shows for every row whose asId equals that of item 0, so item 0 always
        // shows it. It is set INVISIBLE rather than GONE, so the row keeps the same layout either
        // way.
        AccountSet as = list.get(position);

        //判断设置状态
        if (list.get(0).getAsId()==as.getAsId()){
            viewHolder.tvState.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvState.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_as_name.setText(as.getAsName());
        viewHolder.tvStart.setText(as.getAsStartYear()+"年"+as.getAsStartMonth()+"月");


        // Starts empty, so a code other than 1, 2 or 3 clears any text left on a recycled row
        // instead of keeping it.
        String asMsg = "";
        //会计准则1小企业会计准则；2企业会计准则；3民间非营利组织会计制度
        switch (Integer.valueOf(as.getAccountingStandard())) {
            case 1://小企业会计准则
                asMsg = "小企业会计准则";
                break;
            case 2://企业会计准则
                asMsg = "企业会计准则";
                break;
            case 3://非盈利
                asMsg = "民间非营利组织会计制度";
                break;
        }

        viewHolder.tv_as_msg.setText(asMsg);

        return convertView;
    }

    static class ViewHolder {
        TextView tv_as_name;
        TextView tvState;
        TextView tvStart;
        TextView tv_as_msg;
    }

}
