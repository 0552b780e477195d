/*
 * Feeds a ListView of news items in four layouts: single picture, three pictures, big picture and
 * text. The layout is either fixed by the constructor's type or taken per row from dispType.
 * getView inflates a layout once per recycled view and stores a per-layout holder under a
 * per-layout tag key. It fills in the title, a relative time and a read count. Each picture is
 * looked up first in a heap-bounded LruCache, then on the SD card through SDCardHelper, then
 * downloaded with NUtils.get. The download callback finds the target ImageView again by its URL
 * tag, so a view recycled to another row in the meantime is left alone.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.TopNews;
import com.oblarel.NewCloudApp.tools.NUtils;
import com.oblarel.NewCloudApp.tools.SDCardHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述 推荐板块ListView Adapter
 */

public class RecommendAdapter extends BaseAdapter {

    /**
     * getItemViewType maps dispType 1001 to 1004 onto these values. It returns 0 when nothing
     * matches, which is why getViewTypeCount reports 5.
     */
    public static final int TYPE_THREEPIC = 1;  //三图类型
    public static final int TYPE_BIGPIC = 2;    //大图类型
    public static final int TYPE_TEXT = 3;  //文字类型
    public static final int TYPE_SINGLEPIC = 4; //单图类型

    private Context context;
    private List<TopNews> list = null;
    /**
     * Shared by all rows and keyed by SDCardHelper.getFileName(url) rather than by the URL.
     * Bitmaps are added only after a network download.
     */
    private LruCache<String, Object> lruCache;
    /**
     * 0 lets each row take its layout from dispType; any other value forces that one layout for
     * every row.
     */
    private int type = 0;


    public RecommendAdapter(Context context, List<TopNews> list) {
        super();
        this.context = context;
        this.list = list;
        // Entries are sized by their bitmap bytes, so this caps the cache at a tenth of the heap.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 10L);
        lruCache = newCache(cacheSize);
    }

    /**
     * Passing one of the TYPE_ constants fixes the layout of every row instead of reading it from
     * dispType.
     */
    public RecommendAdapter(Context context, List<TopNews> list, int type) {
        super();
        this.context = context;
        this.list = list;
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 10L);
        lruCache = newCache(cacheSize);
        this.type = type;
    }

    /**
     * Sizes each entry by Bitmap.getByteCount, so maxBytes bounds bitmap memory, while any other
     * value counts as one unit. For example, a 200×100 ARGB_8888 bitmap counts as 80,000.
     */
    static LruCache<String, Object> newCache(int maxBytes) {
        return new LruCache<String, Object>(maxBytes) {
            @Override
            protected int sizeOf(String key, Object value) {
                return value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        TopNews topNews = list.get(position);
        int picCount = topNews.getDispType();
        int type = 0;
        switch (picCount) {
            case 1001:  //单图
                type = TYPE_SINGLEPIC;
                break;
            case 1002:  //三图
                type = TYPE_THREEPIC;
                break;
            case 1003:  //大图
                type = TYPE_BIGPIC;
                break;
            case 1004:  //文字
                type = TYPE_TEXT;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs this to exceed every value getItemViewType returns, and those run from 0
        // to 4.
        return 5;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of throwing.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // When the type field is 0 the layout is taken from this row's data; rows of an unknown
        // dispType use the text layout.
        int type = this.type;
        if (type == 0) {
            type = getItemViewType(position);
        }
        if (type == 0) {
            type = TYPE_TEXT;
        }

        final TopNews model = list.get(position);
        String title = model.getTitle();
        String edittime = model.getEditDate();
        long loadtime = model.getLoadTime();

        // Rows with loadTime 0 or -1 take their time from editDate, which must match yyyy-MM-dd
        // HH:mm:ss. If it does not, the exception is printed and time stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = null;
        if (loadtime == 0 || loadtime == -1) {
            try {
                time = getShowTime(sdf.parse(edittime).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            time = getShowTime(loadtime);
        }
        // The read count shown is the starting count plus the real one; for example, 100 and 23
        // show 123.
        int reads = model.getStartReadTimes() + model.getRealReadTimes();
        String read = reads + "";

        String imageUrl1 = model.getPicOne();
        String imageUrl2 = model.getPicTwo();
        String imageUrl3 = model.getPicThree();

        //单图控件
        ViewHolder1 holder1 = null;
        //三图控件
        ViewHolder2 holder2 = null;
        //大图控件
        ViewHolder3 holder3 = null;
        //文字控件
        ViewHolder4 holder4 = null;


        // All four holders are created, but only the one for the current type is filled and
        // tagged. Each type uses its own tag key, so reading a recycled view back relies on the
        // list handing over a view inflated for the same type.
        if (convertView == null) {
            holder1 = new ViewHolder1();
            holder2 = new ViewHolder2();
            holder3 = new ViewHolder3();
            holder4 = new ViewHolder4();
            //根据不同的type加载不同的布局
            switch (type) {
                case TYPE_THREEPIC:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_news_threepic, parent, false);
                    holder2.iv_threepic1 = (ImageView) convertView.findViewById(R.id.iv_news_picone);
                    holder2.iv_threepic2 = (ImageView) convertView.findViewById(R.id.iv_news_pictwo);
                    holder2.iv_threepic3 = (ImageView) convertView.findViewById(R.id.iv_news_picthree);
                    holder2.tv_threepic_title = (TextView) convertView.findViewById(R.id.tv_news_title);
                    holder2.tv_threepic_time = (TextView) convertView.findViewById(R.id.tv_news_top);
                    holder2.tv_threepic_read = (TextView) convertView.findViewById(R.id.tv_news_read);
                    convertView.setTag(R.id.tag_threepic, holder2);
                    break;
                case TYPE_BIGPIC:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_news_bigpic, parent, false);
                    holder3.iv_bigpic = (ImageView) convertView.findViewById(R.id.iv_news_picone);
                    holder3.tv_bigpic_title = (TextView) convertView.findViewById(R.id.tv_news_title);
                    holder3.tv_bigpic_time = (TextView) convertView.findViewById(R.id.tv_news_top);
                    holder3.tv_bigpic_read = (TextView) convertView.findViewById(R.id.tv_news_read);
                    convertView.setTag(R.id.tag_bigpic, holder3);
                    break;
                case TYPE_TEXT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_news_text, parent, false);
                    holder4.tv_text_title = (TextView) convertView.findViewById(R.id.tv_news_title);
                    holder4.tv_text_time = (TextView) convertView.findViewById(R.id.tv_news_top);
                    holder4.tv_text_read = (TextView) convertView.findViewById(R.id.tv_news_read);
                    convertView.setTag(R.id.tag_text, holder4);
                    break;
                case TYPE_SINGLEPIC:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_recommend_singlepic, parent, false);
                    holder1.iv_singlepic = (ImageView) convertView.findViewById(R.id.iv_news_picone);
                    holder1.tv_singlepic_title = (TextView) convertView.findViewById(R.id.tv_news_title);
                    holder1.tv_singlepic_time = (TextView) convertView.findViewById(R.id.tv_news_top);
                    holder1.tv_singlepic_read = (TextView) convertView.findViewById(R.id.tv_news_read);
                    convertView.setTag(R.id.tag_singlepic, holder1);
                    break;
            }
        } else {
            // Reads the holder back from the tag key of this type; the other three holders stay
            // null and are never touched below.
            switch (type) {
                case TYPE_THREEPIC:
                    holder2 = (ViewHolder2) convertView.getTag(R.id.tag_threepic);
                    break;
                case TYPE_BIGPIC:
                    holder3 = (ViewHolder3) convertView.getTag(R.id.tag_bigpic);
                    break;
                case TYPE_TEXT:
                    holder4 = (ViewHolder4) convertView.getTag(R.id.tag_text);
                    break;
                case TYPE_SINGLEPIC:
                    holder1 = (ViewHolder1) convertView.getTag(R.id.tag_singlepic);
                    break;
            }
        }
        switch (type) {
            case TYPE_THREEPIC:
                holder2.tv_threepic_title.setText(title);
                holder2.tv_threepic_time.setText(time);
                holder2.tv_threepic_read.setText(read);
                //给ImageView赋值
                holder2.iv_threepic1.setTag(imageUrl1);
                // The lookup order is memory cache, then SD card, then network. A bitmap read from
                // the SD card is shown but not put into lruCache.
                Bitmap bitmap = (Bitmap) lruCache.get(SDCardHelper.getFileName(imageUrl1));
                if (bitmap != null) {
                    holder2.iv_threepic1.setImageBitmap(bitmap);
                } else {
                    bitmap = SDCardHelper.loadImgFromSDCard(1, imageUrl1);
                    if (bitmap != null) {
                        holder2.iv_threepic1.setImageBitmap(bitmap);
                    } else {
                        holder2.iv_threepic1.setTag(imageUrl1);
                        NUtils.get(1, imageUrl1, new NUtils.CallBitmap() {
                            @Override
                            public void responseBitmap(int id, String url, Bitmap bitmap) {
                                // Searching the parent by tag, instead of holding on to the
                                // ImageView, means a callback for a recycled view matches nothing.
                                // On a match the bitmap is shown, cached under its file name and
                                // written to the SD card.
                                ImageView iv = (ImageView) parent.findViewWithTag(url);
                                if (iv != null) {
                                    iv.setImageBitmap(bitmap);
                                    lruCache.put(SDCardHelper.getFileName(url), bitmap);
                                    SDCardHelper.saveFileToSDCard(bitmap, url);
                                }
                            }
                        });
                    }
                }

                // Picture two's tag gets a trailing "2" so that findViewWithTag for it never
                // returns picture one or three when they share a URL. Its callback appends the
                // same suffix before searching.
                holder2.iv_threepic2.setTag(imageUrl2 + "2");
                bitmap = (Bitmap) lruCache.get(SDCardHelper.getFileName(imageUrl2));
                if (bitmap != null) {
                    holder2.iv_threepic2.setImageBitmap(bitmap);
                } else {
                    bitmap = SDCardHelper.loadImgFromSDCard(1, imageUrl2);
                    if (bitmap != null) {
                        holder2.iv_threepic2.setImageBitmap(bitmap);
                    } else {
                        holder2.iv_threepic2.setTag(imageUrl2 + "2");
                        NUtils.get(1, imageUrl2, new NUtils.CallBitmap() {
                            @Override
                            public void responseBitmap(int id, String url, Bitmap bitmap) {
                                ImageView iv = (ImageView) parent.findViewWithTag(url + "2");
                                if (iv != null) {
                                    iv.setImageBitmap(bitmap);
                                    lruCache.put(SDCardHelper.getFileName(url), bitmap);
                                    SDCardHelper.saveFileToSDCard(bitmap, url);
                                }
                            }
                        });
                    }
                }


                // Picture three repeats the picture-one steps with a plain URL tag.
                holder2.iv_threepic3.setTag(imageUrl3);
                bitmap = (Bitmap) lruCache.get(SDCardHelper.getFileName(imageUrl3));
                if (bitmap != null) {
                    holder2.iv_threepic3.setImageBitmap(bitmap);
                } else {
                    bitmap = SDCardHelper.loadImgFromSDCard(1, imageUrl3);
                    if (bitmap != null) {
                        holder2.iv_threepic3.setImageBitmap(bitmap);
                    } else {
                        holder2.iv_threepic3.setTag(imageUrl3);
                        NUtils.get(1, imageUrl3, new NUtils.CallBitmap() {
                            @Override
                            public void responseBitmap(int id, String url, Bitmap bitmap) {
                                ImageView iv = (ImageView) parent.findViewWithTag(url);
                                if (iv != null) {
                                    iv.setImageBitmap(bitmap);
                                    lruCache.put(SDCardHelper.getFileName(url), bitmap);
                                    SDCardHelper.saveFileToSDCard(bitmap, url);
                                }
                            }
                        });
                    }
                }

                break;
            case TYPE_BIGPIC:
                holder3.tv_bigpic_title.setText(title);
                holder3.tv_bigpic_time.setText(time);
                holder3.tv_bigpic_read.setText(read);
                //给ImageView赋值
                holder3.iv_bigpic.setTag(imageUrl1);
                bitmap = (Bitmap) lruCache.get(SDCardHelper.getFileName(imageUrl1));
                if (bitmap != null) {
                    holder3.iv_bigpic.setImageBitmap(bitmap);
                } else {
                    bitmap = SDCardHelper.loadImgFromSDCard(1, imageUrl1);
                    if (bitmap != null) {
                        holder3.iv_bigpic.setImageBitmap(bitmap);
                    } else {
                        holder3.iv_bigpic.setTag(imageUrl1);
                        NUtils.get(1, imageUrl1, new NUtils.CallBitmap() {
                            @Override
                            public void responseBitmap(int id, String url, Bitmap bitmap) {
                                ImageView iv = (ImageView) parent.findViewWithTag(url);
                                if (iv != null) {
                                    iv.setImageBitmap(bitmap);
                                    lruCache.put(SDCardHelper.getFileName(url), bitmap);
                                    SDCardHelper.saveFileToSDCard(bitmap, url);
                                }
                            }
                        });
                    }
                }
                break;
            // The text layout has no images, so nothing is loaded.
            case TYPE_TEXT:
                holder4.tv_text_title.setText(title);
                holder4.tv_text_time.setText(time);
                holder4.tv_text_read.setText(read);
                break;
            case TYPE_SINGLEPIC:
                holder1.tv_singlepic_title.setText(title);
                holder1.tv_singlepic_time.setText(time);
                holder1.tv_singlepic_read.setText(read);
                //给ImageView赋值
                holder1.iv_singlepic.setTag(imageUrl1);
                bitmap = (Bitmap) lruCache.get(SDCardHelper.getFileName(imageUrl1));
                if (bitmap != null) {
                    holder1.iv_singlepic.setImageBitmap(bitmap);
                } else {
                    bitmap = SDCardHelper.loadImgFromSDCard(1, imageUrl1);
                    if (bitmap != null) {
                        holder1.iv_singlepic.setImageBitmap(bitmap);
                    } else {
                        holder1.iv_singlepic.setTag(imageUrl1);
                        NUtils.get(1, imageUrl1, new NUtils.CallBitmap() {
                            @Override
                            public void responseBitmap(int id, String url, Bitmap bitmap) {
                                ImageView iv = (ImageView) parent.findViewWithTag(url);
                                if (iv != null) {
                                    iv.setImageBitmap(bitmap);
                                    lruCache.put(SDCardHelper.getFileName(url), bitmap);
                                    SDCardHelper.saveFileToSDCard(bitmap, url);
                                }
                            }
                        });
                    }
                }
                break;
        }
        return convertView;
    }


    private static class ViewHolder1 {
        ImageView iv_singlepic;
        TextView tv_singlepic_title;
        TextView tv_singlepic_time;
        TextView tv_singlepic_read;
    }

    private static class ViewHolder2 {
        ImageView iv_threepic1;
        ImageView iv_threepic2;
        ImageView iv_threepic3;
        TextView tv_threepic_title;
        TextView tv_threepic_time;
        TextView tv_threepic_read;
    }

    private static class ViewHolder3 {
        ImageView iv_bigpic;
        TextView tv_bigpic_title;
        TextView tv_bigpic_time;
        TextView tv_bigpic_read;
    }

    private static class ViewHolder4 {
        TextView tv_text_title;
        TextView tv_text_time;
        TextView tv_text_read;
    }

    /**
     * 转换为刚刚/x分钟前/x小时前
     *
     * @param loadTime
     */
    private String getShowTime(long loadTime) {
        String showTime;
        long currentTime = System.currentTimeMillis();
        Date dateTime = new Date(loadTime);
        Date currentDate = new Date(currentTime);
        long timeFrame = currentTime - loadTime;
        // The year is compared first, so an item from the end of last year shows the full date
        // even when it is only minutes old.
        if (dateTime.getYear() != currentDate.getYear()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            showTime = formatter.format(dateTime);
        } else if (timeFrame > 1000 * 60 * 60 * 24) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
            showTime = formatter.format(dateTime);
        } else if (timeFrame > 1000 * 60 * 60) {
            // Integer division truncates, so 1 hour 59 minutes shows 1小时前.
            int hourFrame = (int) (timeFrame / (1000 * 60 * 60));
            showTime = hourFrame + "小时前";
        } else if (timeFrame > 1000 * 60) {
            int minuteFrame = (int) (timeFrame / (1000 * 60));
            showTime = minuteFrame + "分钟前";
        } else {
            showTime = "刚刚";
        }
        return showTime;
    }
}
