/*
 * Feeds a RecyclerView with news items, picking one of four row layouts for each item from its
 * display-type code. Nothing is bound before setData runs, because getItemCount is 0 while the
 * list is null. setData stores the list, a newsType mode and the count of leading rows that get
 * the pinned label. It also opens the "lemonnews" preferences and redraws. getItemViewType maps
 * each item's code to a layout, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills the title, read-state colour, pinned label, view count and pictures, then
 * hands row clicks to the registered listener.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.NewsDetail;
import com.oblarel.NewCloudApp.tools.CacheManager;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.List;

public class InfoNewsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = "InfoNewsAdapter2";
    /**
     * View-type ids 0 to 3, returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_SINGLEPIC = 0;
    private static final int TYPE_THREEPIC = 1;
    private static final int TYPE_BIGPIC = 2;
    private static final int TYPE_TEXT = 3;
    private List<NewsDetail> newsDetailList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * A value of -1 turns big-picture items into single-picture rows; any other value leaves them
     * as big pictures.
     */
    private int newsType;
    /**
     * Rows whose position is below this count show the pinned label; for example, 2 marks
     * positions 0 and 1, and 0 marks none.
     */
    private  int topflagsize;
    /**
     * Assigned only in setData and read in onBindViewHolder to look up each article's read flag.
     */
    SharedPreferences  shared;


    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int flag);
    }

    public InfoNewsAdapter2(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<NewsDetail> showTopNewses, int NewsType, int topflags) {
        Logger.i(TAG, "setData");
        newsDetailList = showTopNewses;
        this.newsType = NewsType;
        this.topflagsize=topflags;
         // The preferences are fetched here on every call, so binding depends on setData having
         // run first.
         shared = mContext.getSharedPreferences("lemonnews", Context.MODE_PRIVATE);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // Any unknown view type falls back to the single-picture layout and ViewHolder1.
        switch (viewType) {
            case TYPE_SINGLEPIC://单图
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_news_singlepic, parent, false);
                holder = new ViewHolder1(view);
                break;
            case TYPE_THREEPIC://三图
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_news_threepic, parent, false);
                holder = new ViewHolder2(view);
                break;
            case TYPE_BIGPIC://大图
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_news_bigpic, parent, false);
                holder = new ViewHolder3(view);
                break;
            case TYPE_TEXT://纯文
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_news_text, parent, false);
                holder = new ViewHolder4(view);
                break;
            default://单图
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlw_news_singlepic, parent, false);
                holder = new ViewHolder1(view);
                break;
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.i(TAG, "position:" + position);

        int viewType = getItemViewType(position);
        // Applies the same -1 rule as getItemViewType, so the type used for binding matches the
        // holder class created for it.
        if (newsType == -1 && viewType == TYPE_BIGPIC) {
            viewType = TYPE_SINGLEPIC;
        }

        NewsDetail.NewsEntity newsContent = newsDetailList.get(position).getNews();


        String title = newsContent.getTitle();
        boolean topFlag = false;
        // A row is pinned when its position is below topflagsize.
        if (position < topflagsize) {
            topFlag = true;
        }
        // The read flag is stored under "newsread" plus the article id, for example "newsread42",
        // and defaults to false; read rows use colorHomeHeaderText and unread rows use colorText.
        boolean haveread = shared.getBoolean("newsread"+ newsContent.getArticleID(), false);
        int textcolor = mContext.getResources().getColor(haveread ? R.color.colorHomeHeaderText:R.color.colorText);
        // The view-count text is the start and real read counts followed by the browse label.
        String read=newsContent.getStartReadTimes()+newsContent.getRealReadTimes()+" 浏览";
        // The first picture feeds the single, three and big layouts; the text layout loads no
        // image.
        String imageUrl1 = newsContent.getPicOne();

        // Each case casts the holder to the class that onCreateViewHolder built for the same type;
        // if the two types differed, the cast would throw ClassCastException.
        switch (viewType) {
            case TYPE_SINGLEPIC:
                ViewHolder1 singleStyle = (ViewHolder1) holder;
                singleStyle.tv_singlepic_title.setText(title);
                singleStyle.tv_singlepic_title.setTextColor(textcolor);
                singleStyle.tv_singlepic_top.setVisibility(topFlag ? View.VISIBLE : View.GONE);
                singleStyle.tv_singlepic_read.setText(read);
                CacheManager.loadImage(mContext, imageUrl1, singleStyle.iv_singlepic);
                break;
            case TYPE_THREEPIC:
                ViewHolder2 threePicStyle = (ViewHolder2) holder;
                threePicStyle.tv_threepic_title.setText(title);
                threePicStyle.tv_threepic_title.setTextColor(textcolor);
                if (topFlag) {
                    threePicStyle.tv_threepic_top.setVisibility(View.VISIBLE);
                } else {
                    threePicStyle.tv_threepic_top.setVisibility(View.GONE);
                }

                threePicStyle.tv_threepic_read.setText(read);
                String imageUrl2 = newsContent.getPicTwo();
                String imageUrl3 = newsContent.getPicThree();

                // The three picture URLs go to the three image views in order.
                CacheManager.loadImage(mContext, imageUrl1, threePicStyle.iv_threepic1);
                CacheManager.loadImage(mContext, imageUrl2, threePicStyle.iv_threepic2);
                CacheManager.loadImage(mContext, imageUrl3, threePicStyle.iv_threepic3);
                break;
            case TYPE_BIGPIC:
                ViewHolder3 bigPicStyle = (ViewHolder3) holder;
                bigPicStyle.tv_bigpic_title.setText(title);
                bigPicStyle.tv_bigpic_title.setTextColor(textcolor);
                bigPicStyle.tv_bigpic_top.setVisibility(topFlag ? View.VISIBLE : View.GONE);
                bigPicStyle.tv_bigpic_read.setText(read);

                CacheManager.loadImage(mContext, imageUrl1, bigPicStyle.iv_bigpic);
                break;
            case TYPE_TEXT:
                ViewHolder4 textStyle = (ViewHolder4) holder;
                textStyle.tv_text_title.setText(title);
                textStyle.tv_text_title.setTextColor(textcolor);
                textStyle.tv_text_top.setVisibility(topFlag ? View.VISIBLE : View.GONE);
                textStyle.tv_text_read.setText(read);
                break;
            default:
                break;
        }
        // A click handler is attached only if a listener was set when the row was bound; rows
        // bound earlier get one only when they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mOnItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return newsDetailList == null ? 0 : newsDetailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, code 1003 gives TYPE_BIGPIC (2) when newsType is 5 and TYPE_SINGLEPIC (0)
        // when it is -1, and an unlisted code such as 1009 gives TYPE_SINGLEPIC.
        int dispType = TYPE_SINGLEPIC;

        //1001：单图 1002：3图 1003：大图 1004：纯文本

        switch (newsDetailList.get(position).getNews().getDispType()) {
            case 1001:
                dispType = TYPE_SINGLEPIC;
                break;
            case 1002:
                dispType = TYPE_THREEPIC;
                break;
            case 1003:
                dispType = newsType == -1 ? TYPE_SINGLEPIC : TYPE_BIGPIC;
                break;
            case 1004:
                dispType = TYPE_TEXT;
                break;
            default:
                dispType = TYPE_SINGLEPIC;
                break;
        }
        return dispType;
    }

    //单图holder
    class ViewHolder1 extends RecyclerView.ViewHolder {

        private ImageView iv_singlepic;
        private TextView tv_singlepic_title;
        private TextView tv_singlepic_top;
        private TextView tv_singlepic_read;

        /**
         * Views are looked up once per holder; all four layouts share the ids tv_news_title,
         * tv_news_top and tv_news_read.
         */
        public ViewHolder1(View itemView) {
            super(itemView);

            iv_singlepic = (ImageView) itemView.findViewById(R.id.iv_news_picone);
            tv_singlepic_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_singlepic_top = (TextView) itemView.findViewById(R.id.tv_news_top);
            tv_singlepic_read = (TextView) itemView.findViewById(R.id.tv_news_read);
        }
    }

    //三图holder
    class ViewHolder2 extends RecyclerView.ViewHolder {

        private ImageView iv_threepic1;
        private ImageView iv_threepic2;
        private ImageView iv_threepic3;
        private TextView tv_threepic_title;
        private TextView tv_threepic_top;
        private TextView tv_threepic_read;

        public ViewHolder2(View itemView) {
            super(itemView);

            // The three pictures use the ids picone, pictwo and picthree, in that order.
            iv_threepic1 = (ImageView) itemView.findViewById(R.id.iv_news_picone);
            iv_threepic2 = (ImageView) itemView.findViewById(R.id.iv_news_pictwo);
            iv_threepic3 = (ImageView) itemView.findViewById(R.id.iv_news_picthree);
            tv_threepic_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_threepic_top = (TextView) itemView.findViewById(R.id.tv_news_top);
            tv_threepic_read = (TextView) itemView.findViewById(R.id.tv_news_read);
        }
    }

    //大图holder
    class ViewHolder3 extends RecyclerView.ViewHolder {

        private ImageView iv_bigpic;
        private TextView tv_bigpic_title;
        private TextView tv_bigpic_top;
        private TextView tv_bigpic_read;

        public ViewHolder3(View itemView) {
            super(itemView);
            iv_bigpic = (ImageView) itemView.findViewById(R.id.iv_news_picone);
            tv_bigpic_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_bigpic_top = (TextView) itemView.findViewById(R.id.tv_news_top);
            tv_bigpic_read = (TextView) itemView.findViewById(R.id.tv_news_read);
        }
    }

    //纯文holder
    class ViewHolder4 extends RecyclerView.ViewHolder {

        private TextView tv_text_title;
        private TextView tv_text_top;
        private TextView tv_text_read;

        /**
         * The text layout has no image view, so only the three text views are looked up.
         */
        public ViewHolder4(View itemView) {
            super(itemView);

            tv_text_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_text_top = (TextView) itemView.findViewById(R.id.tv_news_top);
            tv_text_read = (TextView) itemView.findViewById(R.id.tv_news_read);
        }
    }

}
