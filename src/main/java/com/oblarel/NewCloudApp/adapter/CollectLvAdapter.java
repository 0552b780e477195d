/*
 * Shows the user's favourites in a ListView with two row layouts, one for colType 1001 and one for
 * every other type, each with a swipe-to-reveal delete button. getView reuses rows per type
 * through view tags. It binds the title, highlighting the search key when one is set, and a price
 * for product rows. Images are found in order from the in-memory LRU cache, then the SD card, then
 * a network download that is placed back into the row only if the row still waits for it. Tapping
 * a row opens a detail page chosen by type, and tapping delete sends a DELETE request and removes
 * the entry on success. A shared set of open swipe layouts lets opening one row, or calling
 * onScroll, close the others.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.beans.Collects;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.NUtils;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.oblarel.NewCloudApp.tools.SwipeListLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectLvAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount() -
     * 1, as ListView requires.
     */
    private static final int NEWS = 0;
    private static final int PROD = 1;
    private Context context;
    /**
     * The caller's list, used directly. A successful delete removes the entry from this same list
     * object.
     */
    private List<Collects> list = null;
    /**
     * Swipe layouts that are currently open. The swipe listener and onScroll close and remove
     * them, so opening one row closes the rest.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    /**
     * Keys are the file names SDCardHelper derives from image URLs, and values are Bitmaps.
     */
    private LruCache<String, Object> lruCache;
    /**
     * When non-null and non-empty, titles are bound with this key highlighted.
     */
    private String key;
    private String TAG = "CollectLvAdapter";

    public CollectLvAdapter(Context context, List<Collects> list) {
        this.context = context;
        this.list = list;
        // Bitmaps are counted by their byte size, so this caps the cache at a tenth of the heap.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 10);
        lruCache = RecommendAdapter.newCache(maxSize);
    }

    /**
     * Same as the two-argument constructor, plus a search key for highlighting titles.
     */
    public CollectLvAdapter(Context context, List<Collects> list, String key) {
        this(context, list);
        this.key = key;
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // colType 1001 selects the NEWS layout; any other value selects PROD.
        if (list.get(position).getColType() == 1001) {
            result = NEWS;
        } else {
            result = PROD;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two ids NEWS and PROD.
        return 2;
    }

    @Override
    public int getCount() {
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when an entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        final Collects collects = list.get(position);
        String name = collects.getTitle();
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        // On inflation both holders are created, but only the one for this type is filled and
        // tagged, and the other is dropped.
        if (convertView == null) {

            holder1 = new ViewHolder1();
            holder2 = new ViewHolder2();
            switch (type) {
                case NEWS:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_collect_news, parent, false);
                    holder1.imageView = (ImageView) convertView.findViewById(R.id.iv_collect_news);
                    holder1.tv_title = (TextView) convertView.findViewById(R.id.tv_collect_news_name);
                    holder1.sllCollect = (SwipeListLayout) convertView.findViewById(R.id.sll_collect);
                    holder1.rlDelect = (RelativeLayout) convertView.findViewById(R.id.rl_news_delete);
                    holder1.rlNewsItem = (RelativeLayout) convertView.findViewById(R.id.rl_news_item);
                    // Each type has its own tag key. ListView only hands back a convertView of the
                    // same view type, so the matching getTag below finds the holder that was
                    // stored.
                    convertView.setTag(R.id.tag_title, holder1);
                    break;
                case PROD:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_collect_prod, parent, false);
                    holder2.imageView = (ImageView) convertView.findViewById(R.id.iv_collect_prod);
                    holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_collect_prod_name);
                    holder2.tv_price = (TextView) convertView.findViewById(R.id.tv_collect_prod_price);
                    holder2.sllCollect = (SwipeListLayout) convertView.findViewById(R.id.sll_collect);
                    holder2.rlDelect = (RelativeLayout) convertView.findViewById(R.id.rl_prod_delete);
                    holder2.rlProdItem = (RelativeLayout) convertView.findViewById(R.id.rl_prod_item);
                    convertView.setTag(R.id.tag_content, holder2);
                    break;
            }
        } else {
            switch (type) {
                case NEWS:
                    holder1 = (ViewHolder1) convertView.getTag(R.id.tag_title);
                    break;
                case PROD:
                    holder2 = (ViewHolder2) convertView.getTag(R.id.tag_content);
                    break;
            }
        }


        String url = collects.getPic();
        switch (type) {
            case NEWS:
                // A new listener on each bind points at this row's own swipe layout.
                holder1.sllCollect.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder1.sllCollect));

                // The position and entry are captured at bind time. cancleFavor removes by entry,
                // so a shifted position does not remove the wrong row.
                holder1.rlDelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleFavor(position, collects);
                    }
                });
                holder1.rlNewsItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(position, collects);
                    }
                });
                if (key != null && key.length() != 0) {
                    holder1.tv_title.setText(CommonUtils.getTextHighLight(name, key));
                } else {
                    holder1.tv_title.setText(name);
                }

                // The tag is cleared first, so a download still pending for this view's previous
                // URL no longer finds it through findViewWithTag.
                holder1.imageView.setTag(null);
                if (url == null) {
                    holder1.imageView.setImageResource(R.drawable.logo);
                } else {
                    // Lookup order is memory cache, then SD card, then network. An SD card hit is
                    // shown but not added to the memory cache.
                    Bitmap bitmap = (Bitmap) lruCache.get(SDCardHelper.getFileName(url));
                    if (bitmap != null) {
                        holder1.imageView.setImageBitmap(bitmap); // 从缓存中获取
                    } else {
                        holder1.imageView.setImageResource(R.drawable.image_gray_square_bg);

                        bitmap = SDCardHelper.loadImgFromSDCard(1, url);

                        if (bitmap != null) {
                            holder1.imageView.setImageBitmap(bitmap);
                        } else {
                            // The tag records which URL this view waits for, and the callback
                            // finds the view by that tag among the list's children.
                            holder1.imageView.setTag(url);
                            NUtils.get(1, url, new NUtils.CallBitmap() {
                                @Override
                                public void responseBitmap(int id, String url, Bitmap bitmap) {

                                    // If no visible row carries this URL as its tag anymore, the
                                    // bitmap is neither shown, cached nor saved to the SD card.
                                    ImageView image = (ImageView) parent.findViewWithTag(url);

                                    if (image != null) {
                                        image.setImageBitmap(bitmap);
                                        lruCache.put(SDCardHelper.getFileName(url), bitmap);
                                        SDCardHelper.saveFileToSDCard(bitmap, url);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case PROD:
                holder2.sllCollect.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder2.sllCollect));

                holder2.rlDelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleFavor(position, collects);
                    }
                });
                holder2.rlProdItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(position, collects);
                    }
                });

                if (key != null && key.length() != 0) {
                    holder2.tv_name.setText(CommonUtils.getTextHighLight(name, key));
                } else {
                    holder2.tv_name.setText(name);
                }
                Log.e(TAG, "collects.getPrice():" + collects.getPrice());
                // A prodId of 0 leaves the price blank. Otherwise the price string is parsed as a
                // double, and zero shows the free label in orange.
                if (collects.getProdId() != 0) {

                    // The pattern always keeps two decimals and at least one integer digit: 3
                    // becomes "¥3.00" and 0.5 becomes "¥0.50".
                    DecimalFormat df = new DecimalFormat("######0.00");

                    if (Double.parseDouble(collects.getPrice()) == 0.00) {
                        holder2.tv_price.setText("免费");
                        holder2.tv_price.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    } else {
                        // The colour is set in both branches, so a recycled row that showed the
                        // orange free label gets the normal text colour back.
                        holder2.tv_price.setTextColor(context.getResources().getColor(R.color.colorText));
                        holder2.tv_price.setText("¥" + df.format(Double.parseDouble(collects.getPrice())));
                    }
                } else {
                    holder2.tv_price.setText("");
                }

                holder2.imageView.setTag(null);
                if (url == null) {
                    holder2.imageView.setImageResource(R.drawable.logo);
                } else {
                    // Unlike the NEWS branch, the placeholder is set before the cache lookup, so a
                    // cache hit replaces it at once.
                    holder2.imageView.setImageResource(R.drawable.image_gray_square_bg);

                    Bitmap bitmap = (Bitmap) lruCache.get(SDCardHelper.getFileName(url));
                    if (bitmap != null) {
                        holder2.imageView.setImageBitmap(bitmap); // 从缓存中获取
                    } else {
                        bitmap = SDCardHelper.loadImgFromSDCard(1, url);

                        if (bitmap != null) {
                            holder2.imageView.setImageBitmap(bitmap);
                        } else {
                            holder2.imageView.setTag(url);
                            NUtils.get(1, url, new NUtils.CallBitmap() {
                                @Override
                                public void responseBitmap(int id, String url, Bitmap bitmap) {

                                    ImageView image = (ImageView) parent.findViewWithTag(url);

                                    if (image != null) {
                                        image.setImageBitmap(bitmap);
                                        lruCache.put(SDCardHelper.getFileName(url), bitmap);
                                        SDCardHelper.saveFileToSDCard(bitmap, url);
                                    }
                                }
                            });
                        }
                    }
                }

                break;
        }
        return convertView;
    }

    /**
     * colType 1001 opens the news URL, prodType 2010 opens the course URL, and anything else opens
     * the book URL. Each URL ends with the entry's item id and uses title style 2 with an empty
     * title. The type is read from the list at the bound position, and the id from the captured
     * entry.
     */
    private void openDetail(int position, Collects collects) {
        Intent intent = new Intent(context, DetailActivity.class);
        if (list.get(position).getColType() == 1001) {
            intent.putExtra("url", Config.NewsDetailUrl + collects.getItemId());
            intent.putExtra("titlestyle", 2);
            intent.putExtra("title", "");

        } else if (list.get(position).getProdType() == 2010) {
            intent.putExtra("url", Config.CourseDetailUrl + collects.getItemId());
            intent.putExtra("titlestyle", 2);
            intent.putExtra("title", "");
        } else {
            intent.putExtra("url", Config.BookDetailUrl + collects.getItemId());
            intent.putExtra("titlestyle", 2);
            intent.putExtra("title", "");
        }

        context.startActivity(intent);
    }

    /**
     * One listener per bound row, keeping the shared set in step with that row's swipe state.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // When a row opens, the others already in the set are closed with animation before
            // this one is recorded.
            if (status == SwipeListLayout.Status.Open) {
                // 拉开时先关闭其他已拉开的项，再记录当前项
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout)) {
                    sets.remove(slipListLayout);
                }
            }
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {
        }
    }

    /**
     * Closes every open row with animation and clears the set. Only the owner of this adapter can
     * call it, since the adapter never does.
     */
    public void onScroll() {
        if (sets.size() > 0) {
            for (SwipeListLayout s : sets) {
                s.setStatus(SwipeListLayout.Status.Close, true);
                sets.remove(s);
            }
        }
    }


    /**
     * Holder for NEWS rows, stored under the tag_title key.
     */
    private static class ViewHolder1 {
        private ImageView imageView;
        private TextView tv_title;                          //资讯标题
        private SwipeListLayout sllCollect;
        private RelativeLayout rlDelect;                    //取消收藏
        private RelativeLayout rlNewsItem;
    }

    /**
     * Holder for PROD rows, stored under the tag_content key.
     */
    private static class ViewHolder2 {
        private ImageView imageView;                       //收藏商品图片
        private TextView tv_name, tv_price;                 //收藏商品名称和价格
        private SwipeListLayout sllCollect;
        private RelativeLayout rlDelect;                    //取消收藏
        private RelativeLayout rlProdItem;
    }

    /**
     * Sends DELETE to the collect URL with colType and itemID as query parameters. The
     * Authorization header is the stored token type and a token from Methods.refreshToken, joined
     * by a space.
     */
    private void cancleFavor(final int position, final Collects collects) {
        StringRequest request = new StringRequest(Config.CollectUrl + "?colType=" + collects.getColType() + "&itemID=" + collects.getItemId(), RequestMethod.DELETE);
        String token = SpUtils.getString("token_type", null) + " " + Methods.refreshToken(context);
        request.addHeader("Authorization", token);
        // Request id 1 is passed back as what in the callbacks.
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only response code 1000 removes the row, found by its entry, since the
                    // position captured at bind time may have shifted. JSON errors and failed
                    // requests leave the list unchanged.
                    if (jsonObject.optInt("code") == 1000) {
                        list.remove(collects);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Only the default handling runs, so a failed request leaves the row in place.
                super.onFailed(what, response);
            }
        });
    }

}
