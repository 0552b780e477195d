/*
 * Feeds a RecyclerView from one flat list of Product rows, where each row's product id, and for
 * ordinary products its posiState, picks the layout: -2 is a banner header, -1 a section title, 0
 * a section footer, and any other id a course card laid out left or right. getItemViewType decides
 * the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * the same Product. Banner images and banner links arrive as two parallel lists through setData.
 * Title, footer and card clicks open CourseListActivity or DetailActivity with extras taken from
 * the row's product.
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

public class InfoCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "InfoCourseAdapter ";
    private Context context;
    private List<Product> prodList;

    public InfoCourseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the three references without calling notifyDataSetChanged, so the caller must refresh
     * the adapter afterwards. The image at index i of bannerimgList is expected to belong to the
     * link at index i of banList, because a banner click looks up its link by page index.
     */
    public void setData(List<Product> productList, ArrayList<Banner> banList, ArrayList<String> bannerimgList) {
        this.prodList = productList;
        this.bannerimgList = bannerimgList;
        this.bannerList = banList;
    }

    /**
     * bannerimgList：banner图片list
     * bannerList：banner url
     */

    ArrayList<Banner> bannerList;
    private ArrayList<String> bannerimgList;

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so the three methods must agree on them.
     */
    private static final int HEAD = 0;
    private static final int TITLE = 1;
    private static final int CONTENTLEFT = 2;
    private static final int CONTENTRIGHT = 3;
    private static final int BOTTOM = 4;
    /**
     * Shared by all click listeners. Each click builds a new Intent into it and starts the
     * activity straight away, so no state carries over between clicks.
     */
    private Intent intent;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case HEAD:
                View viewHead = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_info_product_banner, parent, false);
                viewHolder = new ViewHolderHead(viewHead);
                break;
            case TITLE:
                View viewTitle = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_prod_title, parent, false);
                viewHolder = new ViewHolderTitle(viewTitle);
                break;
            case CONTENTLEFT:
                View viewContentLeft = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_prod_content_left, parent, false);
                viewHolder = new ViewHolderPro(viewContentLeft);
                break;
            case BOTTOM:
                View viewBottom = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_prod_bottom, parent, false);
                viewHolder = new ViewHolderBottom(viewBottom);
                break;
            // CONTENTRIGHT and any unexpected type both get the right-hand card layout, so a
            // ViewHolderPro is always returned instead of null.
            case CONTENTRIGHT:
            default:
                View viewContentRight = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_prod_content_right, parent, false);
                viewHolder = new ViewHolderPro(viewContentRight);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every row, the header included, is read from prodList, so the banner and section rows
        // must be placeholder Product entries carrying the special ids.
        final Product product = prodList.get(position);
        Logger.i(TAG, "position:" + position);
        switch (getItemViewType(position)) {
            case HEAD:
                ViewHolderHead viewHolderHead = (ViewHolderHead) holder;
                // The banner is set up only when both lists are present; otherwise the header
                // keeps whatever its layout shows. Rebinding the header sets the images again and
                // restarts the banner.
                if (bannerimgList != null && bannerList != null) {
                    viewHolderHead.banner.setImages(bannerimgList);
                    viewHolderHead.banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Intent intent = new Intent(context, DetailActivity.class);
                            intent.putExtra("url", bannerList.get(position).link);
                            intent.putExtra("titlestyle", 2);
                            context.startActivity(intent);
                        }
                    });
                    viewHolderHead.banner.setOffscreenPageLimit(2);
                    viewHolderHead.banner.updateBannerStyle(0);
                    viewHolderHead.banner.start();
                }

                break;
            case TITLE:
                ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
                viewHolderTitle.tv_title.setText(product.getProdName());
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
                // The price is compared as text, so only exactly "0.00" shows the free label in
                // orange. Values such as "0" or "0.0" still show a yen sign and the normal text
                // color.
                if (product.getPrice().equals("0.00")) {
                    viewHolderPro.tv_price.setText("免费");
                    viewHolderPro.tv_price.setTextColor(context.getResources().getColor(R.color.colorOrange));
                } else {
                    viewHolderPro.tv_price.setText("\u00A5" + product.getPrice());
                    viewHolderPro.tv_price.setTextColor(context.getResources().getColor(R.color.colorText));
                }
                // The image width is not known until layout, so a one-shot listener removes itself
                // on its first call and then sets the height to 16:9 of the width. With integer
                // division a width of 330 gives 330 / 16 = 20, then 20 * 9 = 180, not 185. The
                // cast requires the image's parent to be a RelativeLayout.
                ViewTreeObserver vto = viewHolderPro.imageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        viewHolderPro.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int width = viewHolderPro.imageView.getWidth();
                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewHolderPro.imageView.getLayoutParams();
                        linearParams.height = (width / 16) * 9;
                        viewHolderPro.imageView.setLayoutParams(linearParams);
                        Logger.i(TAG, " post.imageView:width:" + width);
                    }
                });
                // Loads the product's small picture with a white placeholder, caches it on disk,
                // and applies the GlideRoundTransform transformation.
                Glide.with(context).load(product.getSmallPic()).placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(context)).into(viewHolderPro.imageView);
                viewHolderPro.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("prodId", product.getProdId());
                        // The detail page address is Config.CourseDetailUrl followed directly by
                        // the product id.
                        intent.putExtra("url", Config.CourseDetailUrl + product.prodId);
                        intent.putExtra("titlestyle", 2);
                        intent.putExtra("title", "");
                        context.startActivity(intent);
                    }
                });
                Logger.i(TAG, "position:"+position+"  posiState:" + product.posiState + "  name:"+product.getProdName());
                break;
            case BOTTOM:
                // The footer row has no bound content; tapping it opens the same course list as
                // the section title, using this footer product's dispType and name.
                ViewHolderBottom viewHolderBottom = (ViewHolderBottom) holder;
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
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, yields zero rows, so no other method reads
        // prodList in that state.
        return prodList == null ? 0 : prodList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A posiState of exactly 1 gives the left card; any other posiState, such as 0 or 2, gives
        // the right card.
        switch (prodList.get(position).getProdId()) {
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
                type = prodList.get(position).posiState == 1 ? CONTENTLEFT : CONTENTRIGHT;
                break;
        }

        return type;
    }

    /**
     * Shared by the left and right card layouts, so both layouts must define iv_pro, tv_pro_name
     * and tv_pro_price.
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

    class ViewHolderHead extends RecyclerView.ViewHolder {
        private AutoBanner banner;

        public ViewHolderHead(View itemView) {
            super(itemView);
            banner = (AutoBanner) itemView.findViewById(R.id.info_banner);
        }
    }

    class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView tv_title;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_pro_title);
        }
    }

    /**
     * Holds no views; the whole row's itemView is the click target.
     */
    class ViewHolderBottom extends RecyclerView.ViewHolder {

        public ViewHolderBottom(View itemView) {
            super(itemView);
        }
    }
}
