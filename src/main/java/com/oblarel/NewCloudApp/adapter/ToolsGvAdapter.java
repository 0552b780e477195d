/*
 * Backs the tools GridView with nine built-in tiles, each a local icon and name. When a non-empty
 * Tools list is supplied, each position's title and remote icon override the defaults at the same
 * index. Blank titles or icon paths fall back to the local values, and remote icons are loaded
 * through CacheManager with the local icon and deadTime passed along.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.Tools;
import com.oblarel.NewCloudApp.tools.CacheManager;

import java.util.List;

/**
 * “工具”界面的GridView适配器
 */
public class ToolsGvAdapter extends BaseAdapter {
    private Context context;
    private List<Tools> list = null;
    /**
     * Parallel to names: index i in both arrays describes the same default tile, and getView
     * indexes both by grid position.
     */
    private int[] images = {
            R.drawable.tool_icon_invoic,
            R.drawable.tool_icon_code,
            R.drawable.tool_icon_taxrate,
            R.drawable.tool_icon_calculator,
            R.drawable.tool_icon_taxsaving,
            R.drawable.tool_icon_added_valuetax,
            R.drawable.tool_icon_added_taxincidence,
            R.drawable.tool_icon_favourable,
            R.drawable.tool_icon_all_subjects};
    private String[] names = {
            "发票管理", "法规库", "税率查询",
            "个税计算器", "工薪节税器", "增值税计算器",
            "税负查询", "税收优惠", "分录大全"};
    /**
     * Passed unchanged to CacheManager.loadIcon for each remote icon; its meaning is decided
     * there.
     */
    private long deadTime;

    public ToolsGvAdapter(Context context, List<Tools> list, long deadTime) {
        this.context = context;
        this.list = list;
        this.deadTime = deadTime;
    }


    @Override
    public int getCount() {
        // A null list yields the nine default tiles; a non-null list uses its own size, so an
        // empty list shows no tiles.
        return list == null ? names.length : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id because items carry no stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Inflates a tile only when no recycled view is offered and stores its holder in the tag,
        // so later calls reuse both without new findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gv_tools, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // 有数据时使用列表中的标题和图标
        if (list != null && list.size() != 0) {
            Tools tools = list.get(position);
            String title = tools.getTitle();
            viewHolder.textView.setText(title == null || title.length() == 0 ?
                    names[position] : title);
            String icons = tools.getIconsUrl();
            if (icons != null && icons.length() != 0) {
                // The stored icon path is relative and is prefixed with the entry's base URL;
                // images[position] goes along as the local fallback icon.
                icons = tools.getImageBaseUrl() + icons;
                CacheManager.loadIcon(context, icons, viewHolder.imageView, images[position], deadTime);
            } else {
                viewHolder.imageView.setImageResource(images[position]);
            }
        } else { // 没有数据的话，加载本地默认图标
            viewHolder.textView.setText(names[position]);
            viewHolder.imageView.setImageResource(images[position]);
        }
        return view;
    }


    /**
     * Holds the tile's icon and label views so recycled tiles skip the lookups.
     */
    class ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_gv_tools);
            textView = (TextView) view.findViewById(R.id.tv_gv_tools);
        }
    }

}
