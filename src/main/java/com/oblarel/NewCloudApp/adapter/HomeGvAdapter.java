/*
 * Feeds the home screen grid with tiles, each made of an icon and a title. Without modules it
 * shows the twelve built-in tiles from the parallel images and names arrays. With modules it shows
 * one tile per module, using the module's title and icon url and falling back to the built-in
 * entry at the same position. Icons that have a url go through CacheManager.loadIcon together with
 * the deadTime given to the constructor.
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
import com.oblarel.NewCloudApp.beans.SaveHomeModule;
import com.oblarel.NewCloudApp.tools.CacheManager;

public class HomeGvAdapter extends BaseAdapter {
    private Context context;
    private String TAG = "HomeGvAdapter";
    /**
     * images and names are parallel arrays: index i of each describes the same built-in tile, and
     * both serve as fallbacks by position.
     */
    private int[] images = new int[]{
            R.drawable.home_gv_add_voucher,
            R.drawable.home_gv_sel_voucher,
            R.drawable.home_gv_voucher_attachment,
            R.drawable.home_gv_settle_acc,
            R.drawable.home_gv_as_amount,
            R.drawable.home_gv_itemized_acc,
            R.drawable.home_gv_cash_deposit,
            R.drawable.home_gv_balance_sheet,
            R.drawable.home_gv_profit_statement,
            R.drawable.home_gv_cash_flow_statement,
            R.drawable.home_gv_computer,
            R.drawable.home_gv_more};
    private String[] names = new String[]{
            "新增凭证",
            "查看凭证",
            "凭证附件",
            "期末结账",
            "科目余额表",
            "明细账",
            "出纳",
            "资产负债表",
            "利润表",
            "现金流量表",
            "电脑专业版",
            "更多"};

    private SaveHomeModule[] modules = null;
    private long deadTime;

    public HomeGvAdapter(Context context, SaveHomeModule[] modules, long deadTime) {
        this.context = context;
        this.modules = modules;
        this.deadTime = deadTime;
    }


    @Override
    public int getCount() {
        // A null or empty modules array counts as none and gives the twelve built-in tiles;
        // otherwise the count follows the modules. Because getView indexes the built-in arrays by
        // position, it relies on there being at most twelve modules.
        return modules != null && modules.length > 0 ? modules.length : images.length;
    }

    @Override
    public Object getItem(int position) {
        return modules[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A view is inflated only when no recycled view is offered; a recycled view carries its
        // ViewHolder in its tag, so the lookups by id run once per view.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gv_home, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (modules == null || modules.length == 0) {
            holder.textView.setText(names[position]);
            holder.imageView.setImageResource(images[position]);
        } else {
            SaveHomeModule module = modules[position];
            String name = module.getModuleTitle();
            // A null or empty module title falls back to the built-in name at this position.
            holder.textView.setText(name == null || name.length() == 0 ? names[position] : name);
            String url = module.getUrl();
            // Without an icon url the built-in image for this slot is shown.
            if (url == null || url.length() == 0) {
                holder.imageView.setImageResource(images[position]);
                return view;
            }
            // The module url is appended to the module's base url, and the slot's built-in
            // drawable is passed along with deadTime.
            url = module.getBaseUrl() + url;
            CacheManager.loadIcon(context, url, holder.imageView, images[position], deadTime);
        }
        return view;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_gv_home);
            textView = (TextView) view.findViewById(R.id.tv_gv_home);
        }
    }
}
