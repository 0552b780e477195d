/*
 * Backs a ListView with one row per SliderMenu using the holder pattern: the two child views are
 * looked up once per inflated row and kept in its tag. Each bind sets the title, then either
 * clears the icon or asks CacheManager.loadIcon to fill it from the joined base URL and path,
 * passing deadTime along.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.SliderMenu;
import com.oblarel.NewCloudApp.tools.CacheManager;

import java.util.List;

/**
 * Rows of the side menu: icon and title of each SliderMenu. The icons are cached until deadTime
 * (see CacheManager.loadIcon). A null list (nothing cached yet) shows no rows.
 */
public class MenuLvAdapter extends BaseAdapter {

    private Context context;
    private List<SliderMenu> menus;
    /**
     * Handed unchanged to every loadIcon call; BaseDataLvAdapter takes it from the stored
     * iconChangeTime value.
     */
    private long deadTime;

    public MenuLvAdapter(Context context, List<SliderMenu> menus, long deadTime) {
        this.context = context;
        this.menus = menus;
        this.deadTime = deadTime;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_lv, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_menu_title);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder stored when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        SliderMenu menu = menus.get(position);
        holder.textView.setText(menu.getTitle());
        // The icon is cleared explicitly so a recycled row does not keep the previous menu's
        // image.
        if (TextUtils.isEmpty(menu.getUrl())) {
            holder.imageView.setImageDrawable(null);
        } else {
            // Base URL and path are joined as plain strings, so the base must end with any
            // separator the path lacks.
            CacheManager.loadIcon(context, menu.getImageBaseUrl() + menu.getUrl(), holder.imageView, deadTime);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
