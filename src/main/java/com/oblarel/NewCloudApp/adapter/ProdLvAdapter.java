/*
 * Fills a ListView of products split into sections, using two row layouts: a title row for entries
 * whose prodId is -1 and a content row for all others. Content rows show the name, a price (or
 * "免费" in orange when the price string is exactly "0.00") and a small picture. The isFirstContent
 * flag, shared across getView calls, hides the inner divider on the first content row drawn after
 * a title. The list comes either from the constructor or later from setData, which also refreshes
 * the view.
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
import com.oblarel.NewCloudApp.beans.Product;
import com.oblarel.NewCloudApp.tools.CacheManager;

import java.util.List;

public class ProdLvAdapter extends BaseAdapter {


    /**
     * View type ids; they must stay within 0 to getViewTypeCount() - 1 for ListView recycling to
     * work.
     */
    private static final int TITLE = 0;//标题
    private static final int CONTENT = 1;//内容
    private Context context;
    /**列表体*/
    private List<Product> list = null;
    //判断是否是第一个content
    private boolean isFirstContent=true;

    /**
     * With this constructor the list stays null and getCount returns 0 until setData is called.
     */
    public ProdLvAdapter(Context context) {
        this.context = context;
        
    }

    public ProdLvAdapter(Context context, List<Product> list) {
        this.context = context;
        this.list = list;
    }
    
    public void setData( List<Product> list){
        this.list=list;
        notifyDataSetChanged();
    }


        /**
         * The sentinel prodId -1 marks a section title; any other id, including 0, is a content
         * row.
         */
        @Override
    public int getItemViewType(int position) {

        int prodId = list.get(position).getProdId();
        return (prodId == -1) ? TITLE : CONTENT;

    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching TITLE and CONTENT, so ListView only hands back a convertView of
        // the same type and the tag casts below hold.
        return 2;
    }

    @Override
    public int getCount() {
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
           View v=null;
        Product product = list.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case TITLE:
                ViewHolder1 holder1;
                if (convertView==null) {
                    v = LayoutInflater.from(context).inflate(R.layout.item_lv_prod_title,parent, false);
                    holder1=new ViewHolder1(v);
                    v.setTag(holder1);
                }else {
                    v=convertView;
                    holder1=(ViewHolder1)v.getTag();
                }
                holder1.tv_title.setText(product.getProdName());
                // Resets the flag so the next content row bound after this title hides its
                // divider.
                isFirstContent=true;
               
                break;

            case CONTENT:
                ViewHolder2 holder2;
                if (convertView==null) {
                    v = LayoutInflater.from(context).inflate(R.layout.item_lv_prod_content,parent, false);
                    holder2=new ViewHolder2(v);
                    v.setTag(holder2);
                }else {
                    v=convertView;
                    holder2=(ViewHolder2)v.getTag();
                }
                
                // The flag follows the order in which getView runs, and that order follows
                // scrolling rather than list position alone, so the row that hides its divider is
                // the first content row drawn after a title.
                if (isFirstContent){
                    holder2.v.setVisibility(View.GONE);
                    isFirstContent=false;
                }else {
                    holder2.v.setVisibility(View.VISIBLE);
                }

                holder2.tv_name.setText(product.getProdName());
                // Free is detected by exact string match: "0.00" shows "免费", while "0" would show
                // "¥0". Both branches set the color because the row may be recycled.
                if (product.getPrice().equals("0.00")){
                    holder2.tv_price.setText("免费");
                    holder2.tv_price.setTextColor(context.getResources().getColor(R.color.colorOrange));
                }else {
                    holder2.tv_price.setText("¥" + product.getPrice());
                    holder2.tv_price.setTextColor(context.getResources().getColor(R.color.colorText));
                }
                CacheManager.loadImage(context,product.getSmallPic(),holder2.imageView);

                break;
        }
        return v;
    }
    
    class ViewHolder1{
        private TextView tv_title;

        public ViewHolder1(View itemView) {
            tv_title=(TextView)itemView.findViewById(R.id.tv_pro_title);
        }
    }
    
    class ViewHolder2{
        private ImageView imageView;
        private TextView tv_name;
        private TextView tv_price;
        private View v;
        public ViewHolder2(View itemView) {
            imageView=(ImageView)itemView.findViewById(R.id.iv_pro);
            tv_name=(TextView)itemView.findViewById(R.id.tv_pro_name);
            tv_price=(TextView)itemView.findViewById(R.id.tv_pro_price);
            v =itemView.findViewById(R.id.v_innerline);
        }
    }

}
