/*
 * Drives a RecyclerView that mixes a banner header, section titles, two-column product cards and
 * per-section "more" rows in one flat Product list. The row kind comes from prodId sentinels (-2
 * banner, -1 title, 0 more) and, for real products, from posiState, which picks a left or right
 * card layout. onCreateViewHolder inflates the layout for that kind, and onBindViewHolder fills it
 * and attaches click listeners. Those listeners open DetailActivity for banners and products, or
 * CourseListActivity for titles and more rows. Data arrives through setData, which does not itself
 * notify the RecyclerView.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.CourseListActivity;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.beans.Banner;
import com.oblarel.NewCloudApp.beans.Product;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.views.AutoBanner;
import com.oblarel.NewCloudApp.views.GlideRoundTransform;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ProdRlwAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Row kinds returned by getItemViewType; these numbers are local view type ids, not the prodId
     * sentinels.
     */
    private static final int HEAD = 0;//banner
    private static final int TITLE = 1;//标题
    private static final int CONTENTLEFT = 2;//内容
    private static final int CONTENTRIGHT = 3;//内容
    private static final int BOTTOM = 4;// 每一分类都有更多查看


    private String TAG = "ProdRlwAdapter ";
    /**
     * 列表体
     */
    private List<Product> productList;

    private Context context;
    /**
     * Shared by the title, product and more-row click listeners; each click overwrites it just
     * before starting its activity.
     */
    private Intent intent;

    /**
     * Image sources handed to the banner, kept in the same order as bannerList, whose entry
     * supplies the link opened on click.
     */
    private ArrayList<String> bannerimgList;
    ArrayList<Banner> bannerList;


    public ProdRlwAdapter(Context context) {
        this.context = context;

    }


    /**
     * Replaces all three lists without notifying, so the caller has to refresh the adapter
     * afterwards for the rows to change. The product list must already contain the sentinel rows
     * that getItemViewType reads.
     */
    public void setData(List<Product> productList, ArrayList<Banner> bannerList, ArrayList<String> bannerimgList) {
        this.productList = productList;
        this.bannerimgList = bannerimgList;
        this.bannerList = bannerList;
    }


    @Override
    public int getItemViewType(int position) {

        // -66 is only a start value; every switch branch overwrites it. Example: prodId 37 with
        // posiState 1 gives CONTENTLEFT, and with posiState 2 gives CONTENTRIGHT.
        int type =-66;
        switch (productList.get(position).getProdId()) {
            case -2:
                type = HEAD;
                break;
            case -1:
                type = TITLE;
                break;
            case 0:
                type = BOTTOM;
                break;
            default:
                type = (productList.get(position).posiState == 1) ? CONTENTLEFT : CONTENTRIGHT;
                break;
        }

        return type;

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // CONTENTRIGHT, and any other id, falls to the default right-hand card layout; both card
        // kinds share ViewHolderPro.
        switch (viewType) {
            case HEAD:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_info_product_banner, parent, false);
                holder = new ProdRlwAdapter.ViewHolderHead(v1);
                break;
            case TITLE:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_prod_title, parent, false);
                holder = new ProdRlwAdapter.ViewHolderTitle(v2);
                break;
            case CONTENTLEFT:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_prod_content_left, parent, false);
                holder = new ProdRlwAdapter.ViewHolderPro(v3);
                break;
            case BOTTOM:
                View v5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_prod_bottom, parent, false);
                holder = new ProdRlwAdapter.ViewHolderBottom(v5);
                break;
            default:
                View v4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_prod_content_right, parent, false);
                holder = new ProdRlwAdapter.ViewHolderPro(v4);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Every kind, the banner included, is looked up in productList, so the banner needs its
        // own placeholder entry with prodId -2.
        final Product product = productList.get(position);
        Logger.i(TAG, "position:" + position);

        switch (getItemViewType(position)) {
            case HEAD:
                ViewHolderHead viewHolderHead=(ViewHolderHead)holder;
                // The banner is set up only when both lists are present and bannerimgList is
                // non-empty, because its first item is logged. A click position indexes bannerList,
                // so both lists must match in order and length.
                if(bannerimgList!=null&&bannerList!=null&&!bannerimgList.isEmpty()) {
                    Logger.i(TAG, "bannerimgList.size:" + bannerimgList.size());
                    Logger.i(TAG, "bannerimgList.0:" + bannerimgList.get(0));
                    //设置图片集合
                    viewHolderHead.banner.setImages(bannerimgList);
                    // The click position indexes bannerList and opens that entry's link in
                    // DetailActivity with titlestyle 2.
                    viewHolderHead.banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Intent bannerIntent = new Intent(context, DetailActivity.class);
                            bannerIntent.putExtra("url", bannerList.get(position).link);
                            bannerIntent.putExtra("titlestyle", 2);
                            context.startActivity(bannerIntent);
                        }
                    });

                    viewHolderHead.banner.setOffscreenPageLimit(2);
                    viewHolderHead.banner.updateBannerStyle(0);

                    //banner设置方法全部调用完毕时最后调用
                    viewHolderHead.banner.start();
                }
                break;

            case TITLE:
                ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
                viewHolderTitle.tv_title.setText(product.getProdName());
                // Opens the course list for this section, passing the entry's dispType as
                // disporder and its name as the list title; the more row further down sends the
                // same extras taken from its own entry.
                viewHolderTitle.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("disporder", product.getDispType());
                        intent.putExtra("coursetitle", product.getProdName());
                        context.startActivity(intent);
                    }
                });

                break;

            case CONTENTLEFT:
            case CONTENTRIGHT:
                final ViewHolderPro viewHolderPro = (ViewHolderPro) holder;
                viewHolderPro.tv_name.setText(product.getProdName());
                Logger.i(TAG, "price:" + product.getPrice());
                // Free is detected by exact string match on "0.00"; both branches set the color
                // because the holder may be reused.
                if (product.getPrice().equals("0.00")) {
                    viewHolderPro.tv_price.setText("免费");
                    viewHolderPro.tv_price.setTextColor(context.getResources().getColor(R.color.colorOrange));
                } else {
                    viewHolderPro.tv_price.setText("¥" + product.getPrice());
                    viewHolderPro.tv_price.setTextColor(context.getResources().getColor(R.color.colorText));
                }


                //重写设置ImageView的大小
                ViewTreeObserver vto = viewHolderPro.imageView.getViewTreeObserver();
                // Sets the image height to 16:9 of its width once layout has given it a width. The
                // listener removes itself first, so it runs once per bind. Integer division
                // truncates before scaling: a width of 1080 gives 1080 / 16 = 67, then 67 * 9 =
                // 603 px instead of 607. The cast requires the image's parent in both card layouts
                // to be a RelativeLayout.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        viewHolderPro.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        //实时获取宽度
                        int width = viewHolderPro.imageView.getWidth();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderPro.imageView.getLayoutParams();

                        layoutParams.height = width / 16 * 9;
                        viewHolderPro.imageView.setLayoutParams(layoutParams);
                        Logger.i(TAG, " post.imageView:width:" + width);
                    }
                });


                //使用Glide加载圆角图片
                Glide.with(context)
                        .load(product.getSmallPic())
                        .placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                        .into(viewHolderPro.imageView);

                // Opens the product page: the url is Config.CourseDetailUrl followed by the
                // prodId, sent with type 2, titlestyle 2 and an empty title.
                viewHolderPro.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("prodId", product.getProdId());
                        intent.putExtra("url", Config.CourseDetailUrl + product.prodId);
                        intent.putExtra("titlestyle", 2);
                        intent.putExtra("title", "");
                        context.startActivity(intent);
                    }
                });

                Logger.i(TAG, "position:" + position + "  posiState:" + product.posiState + "  name:" + product.getProdName());
                break;

            case BOTTOM:

                // The more row holds no child views; the whole item is the click target.
                final ViewHolderBottom viewHolderBottom = (ViewHolderBottom) holder;
                viewHolderBottom.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("disporder", product.getDispType());
                        intent.putExtra("coursetitle", product.getProdName());
                        context.startActivity(intent);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        // Before setData, the null list shows no rows.
        return (productList == null) ? 0 : productList.size();
    }

    /**
     * 轮播图布局
     */
    class ViewHolderHead extends RecyclerView.ViewHolder {
        private AutoBanner banner;

        public ViewHolderHead(View itemView) {
            super(itemView);
            banner = (AutoBanner) itemView.findViewById(R.id.info_banner);
        }


    }

    /**
     * 标题布局
     */
    class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView tv_title;


        public ViewHolderTitle(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_pro_title);
        }
    }

    /**
     * 产品布局
     */
    class ViewHolderPro extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tv_name;
        private TextView tv_price;


        public ViewHolderPro(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pro);
            tv_name = (TextView) itemView.findViewById(R.id.tv_pro_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_pro_price);
        }
    }

    /**
     * 底部更多布局
     */
    class ViewHolderBottom extends RecyclerView.ViewHolder {

        public ViewHolderBottom(View itemView) {
            super(itemView);
        }
    }

}
