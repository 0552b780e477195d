/*
 * Decides on each call which of two sources feeds the GridView: the built-in images and names
 * arrays, or the cached module list once it has any entry. getCount, getItem and getView all check
 * hasModules, so they agree on the source. In module mode each position also indexes images and
 * names for its fallback, so both arrays must be at least as long as the module list.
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
import com.oblarel.NewCloudApp.beans.SaveHomeModule;
import com.oblarel.NewCloudApp.tools.CacheManager;

import java.util.List;

/**
 * One group of the "more" page grid. Without cached modules it shows the built-in images and
 * names; with modules, each slot shows the module's title and icon, falling back to the built-in
 * name and image of that slot.
 */
public class MoreGvAdapter extends BaseAdapter {

    private Context context;
    private int[] images;
    private String[] names;
    private List<SaveHomeModule> modules;
    private long deadTime;

    public MoreGvAdapter(Context context, int[] images, String[] names, List<SaveHomeModule> modules, long deadTime) {
        this.context = context;
        this.images = images;
        this.names = names;
        this.modules = modules;
        this.deadTime = deadTime;
    }

    /**
     * A null list and an empty list both mean built-in mode.
     */
    private boolean hasModules() {
        return modules != null && modules.size() > 0;
    }

    @Override
    public int getCount() {
        return hasModules() ? modules.size() : images.length;
    }

    @Override
    public Object getItem(int position) {
        return hasModules() ? modules.get(position) : names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_home, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_gv_home);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_gv_home);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!hasModules()) {
            holder.textView.setText(names[position]);
            holder.imageView.setImageResource(images[position]);
        } else {
            SaveHomeModule module = modules.get(position);
            String name = module.getModuleTitle();
            // An empty or null module title falls back to the built-in name at the same index.
            holder.textView.setText(TextUtils.isEmpty(name) ? names[position] : name);
            if (TextUtils.isEmpty(module.getUrl())) {
                // A module without an icon path shows the built-in image of that slot.
                holder.imageView.setImageResource(images[position]);
            } else {
                // The built-in image of the slot is passed too, in the overload that takes a
                // resource besides the URL.
                CacheManager.loadIcon(context, module.getBaseUrl() + module.getUrl(), holder.imageView, images[position], deadTime);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
