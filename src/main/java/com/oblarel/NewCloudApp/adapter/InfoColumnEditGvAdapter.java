/*
 * Fills the cells of a grid of columns with each column's name, colors the cell at currentPos
 * differently, and adds a badge read from SharedPreferences. The constructor opens the lemonacc
 * preferences once. getView then reads one integer per column to show a red dot, a hot label, a
 * new label or nothing.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.Column;

import java.util.List;

/**
 * 资讯栏目切换适配器
 */

public class InfoColumnEditGvAdapter extends BaseAdapter {
    private String TAG = "InfoColumnEditGvAdapter";
    private Context context;
    private List<Column> columns = null;
    /**
     * Index of the cell drawn in colorMain, while every other cell uses colorText.
     */
    private int currentPos;
    private  SharedPreferences shared ;
    public InfoColumnEditGvAdapter(Context context, List<Column> columns, int currentPos) {
        this.context = context;
        this.columns = columns;
        this.currentPos = currentPos;
        shared = context.getSharedPreferences("lemonacc",Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Expects columns to be non-null, since the constructor stores the reference exactly as
        // passed.
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when no recycled view is supplied, and its holder is kept in
        // the view's tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_info_column, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Column column = columns.get(position);
        String name = column.getValue1();
        holder.textView.setText(name);
        if(position == currentPos)
            holder.textView.setTextColor(context.getResources().getColor(R.color.colorMain));
        else
            holder.textView.setTextColor(context.getResources().getColor(R.color.colorText));
        // All three badges are hidden first, because a recycled cell may still show the badge of
        // the column it drew before.
        holder.v_red_point.setVisibility(View.GONE);
        holder.tv_hot.setVisibility(View.GONE);
        holder.tv_new.setVisibility(View.GONE);
        //判断消红点1010=lightred #1020=hot #1030=new
        String k_columns_redpoin = "columns"+column.getSubKey();//栏目的红点
        switch (shared.getInt(k_columns_redpoin,0)){
            case 1010://lightred
                holder.v_red_point.setVisibility(View.VISIBLE);
                break;
            case 1020://hot
                holder.tv_hot.setVisibility(View.VISIBLE);
                break;
            case 1030://new
                holder.tv_new.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        private TextView textView;
        private View v_red_point;
        private TextView tv_hot;
        private TextView tv_new;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_gv_column);
            tv_hot = (TextView) view.findViewById(R.id.tv_hot);
            tv_new = (TextView) view.findViewById(R.id.tv_new);
            v_red_point = view.findViewById(R.id.v_red_point);
        }
    }
}
