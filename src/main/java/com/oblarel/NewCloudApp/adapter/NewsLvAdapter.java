/*
 * Shows news articles in four row layouts, chosen from a numeric display code on each item.
 * getItemViewType maps the code to a type and getViewTypeCount reports four types, so the ListView
 * only recycles a row into a slot of the same type; getView relies on this when it casts the
 * recycled row's tag to that type's holder. Each row shows the title, a pinned marker and a read
 * count. The title color depends on a per-article read flag kept in SharedPreferences, and
 * pictures are loaded through CacheManager. getShowTime turns a millisecond timestamp into a
 * relative or absolute time label.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.TopNews;
import com.oblarel.NewCloudApp.tools.CacheManager;
import com.oblarel.NewCloudApp.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * ListView数据适配器
 */
public class NewsLvAdapter extends BaseAdapter {
	private List<TopNews> list  = null;
	private String TAG = "NewsLvAdapter";
	private Context context;
	/**
	 * Opened once in the constructor; this adapter only reads the per-article read flags from it.
	 */
	SharedPreferences shared=null;
	public NewsLvAdapter(Context context, List<TopNews> list) {
		this.context = context;
		this.list = list;
		shared = context.getSharedPreferences("lemonacc", context.MODE_PRIVATE);
	}
	/**
	 * These values must stay within 0..getViewTypeCount()-1, because the ListView uses them as
	 * indexes into its recycler.
	 */
	private static final int TYPE_SINGLEPIC = 0; //单图
	private static final int TYPE_THREEPIC = 1; //多图
	private static final int TYPE_BIGPIC = 2; //大图
	private static final int TYPE_TEXT = 3; //纯文本
	
	@Override
	public int getItemViewType(int position) {
		TopNews tn = list.get(position);
		int ViewType = 0;
		// Codes 1001 to 1004 select the four layouts; any other code keeps the initial 0, so the
		// item is drawn as a single-picture row. For example, 1003 gives TYPE_BIGPIC (2).
		switch (tn.getDispType()) {
			case 1001:
				ViewType = TYPE_SINGLEPIC;
				break;
			case 1002:
				ViewType = TYPE_THREEPIC;
				break;
			case 1003:
				ViewType = TYPE_BIGPIC;
				break;
			case 1004:
				ViewType = TYPE_TEXT;
				break;
			default:
				break;
		}
		return ViewType;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the number of type constants; a smaller value would let rows of different
		// layouts be recycled into each other, and the holder casts below would fail.
		return 4;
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
		View view = null;
		int type = getItemViewType(position);
		// Any exception is logged and the current view is returned; it is still null when the
		// failure happens before a row is inflated or reused.
		try {
			TopNews tn = list.get(position);
			String title = tn.getTitle();
			Boolean top = tn.isTop();
			//获取本地存储是否阅读的数据
			Boolean isread = shared.getBoolean("newsread"+tn.getArticleID(), false);
			Logger.e("lemonhaveread",isread+"");
			//获取标题的颜色
			int color = isread? context.getResources().getColor(R.color.colorHomeHeaderText): context.getResources().getColor(R.color.colorText);
			// When both getters return numbers, Java adds them before appending the empty string,
			// so 100 and 5 give "105", not "1005".
			String  read = tn.getStartReadTimes()+tn.getRealReadTimes()+"";
			String pic1 = tn.getPicOne();
			
			switch (type) {
				//单图
				case TYPE_SINGLEPIC:{
					ViewHolder1 vh1 = null;
					if (convertView == null) {
						view = LayoutInflater.from(context).inflate(R.layout.item_lv_news_singlepic, parent, false);
						vh1 = new ViewHolder1(view);
						view.setTag(vh1);
					} else {
						view = convertView;
						vh1 = (ViewHolder1) view.getTag();
					}
					//设置标题
					vh1.tv_singlepic_title.setText(title);
					vh1.tv_singlepic_title.setTextColor(color);
					//是否置顶
					if(top){
						vh1.tv_singlepic_top.setVisibility(View.VISIBLE);
					}else{
						vh1.tv_singlepic_top.setVisibility(View.GONE);
					}
					//设置阅读量
					vh1.tv_singlepic_read.setText(read);
					//设置图片
					CacheManager.loadImage(context, pic1, vh1.iv_singlepic);
					
					break;
				}
				//3图
				case TYPE_THREEPIC:{
					ViewHolder2 vh2 = null;
					if (convertView == null) {
						view = LayoutInflater.from(context).inflate(R.layout.item_lv_news_threepic, parent, false);
						vh2 = new ViewHolder2(view);
						view.setTag(vh2);
					} else {
						view = convertView;
						vh2 = (ViewHolder2) view.getTag();
					}
					//设置标题
					vh2.tv_threepic_title.setText(title);
					vh2.tv_threepic_title.setTextColor(color);
					//是否置顶
					if(top){
						vh2.tv_threepic_top.setVisibility(View.VISIBLE);
					}else{
						vh2.tv_threepic_top.setVisibility(View.GONE);
					}
					//设置阅读量
					vh2.tv_threepic_read.setText(read);
					//设置图片
					String pic2 = tn.getPicTwo();
					String pic3 = tn.getPicThree();
					CacheManager.loadImage(context, pic1, vh2.iv_threepic1);
					CacheManager.loadImage(context, pic2, vh2.iv_threepic2);
					CacheManager.loadImage(context, pic3, vh2.iv_threepic3);
					break;
				}
				//大图
				case TYPE_BIGPIC:{
					ViewHolder3 vh3 = null;
					if (convertView == null) {
						view = LayoutInflater.from(context).inflate(R.layout.item_lv_news_bigpic, parent, false);
						vh3 = new ViewHolder3(view);
						view.setTag(vh3);
					} else {
						view = convertView;
						vh3 = (ViewHolder3) view.getTag();
					}
					//设置标题
					vh3.tv_bigpic_title.setText(title);
					vh3.tv_bigpic_title.setTextColor(color);
					//是否置顶
					if(top){
						vh3.tv_bigpic_top.setVisibility(View.VISIBLE);
					}else{
						vh3.tv_bigpic_top.setVisibility(View.GONE);
					}
					//设置阅读量
					vh3.tv_bigpic_read.setText(read);
					//设置图片
					CacheManager.loadImage(context, pic1, vh3.iv_bigpic);
					break;
				}
				//纯文本
				case TYPE_TEXT:{
					// Text rows have no image views, so no picture is loaded for them.
					ViewHolder4 vh4 = null;
					if (convertView == null) {
						view = LayoutInflater.from(context).inflate(R.layout.item_lv_news_text, parent, false);
						vh4 = new ViewHolder4(view);
						view.setTag(vh4);
					} else {
						view = convertView;
						vh4 = (ViewHolder4) view.getTag();
					}
					//设置标题
					vh4.tv_text_title.setText(title);
					vh4.tv_text_title.setTextColor(color);
					//是否置顶
					if(top){
						vh4.tv_text_top.setVisibility(View.VISIBLE);
					}else{
						vh4.tv_text_top.setVisibility(View.GONE);
					}
					//设置阅读量
					vh4.tv_text_read.setText(read);
					break;
				}
			}
			
		} catch (Exception e) {
			Logger.e(TAG,"",e);
		}
		return view;
	}
	
	/**
	 * All four holders look up the same ids (tv_news_title, tv_news_top, tv_news_read,
	 * iv_news_picone), so each row layout must use those ids for its shared parts.
	 */
	class ViewHolder1{
		/**单图*/
		private ImageView iv_singlepic;
		/**单图标题*/
		private TextView tv_singlepic_title;
		/**置顶标志*/
		private TextView tv_singlepic_top;
		/**阅读数量*/
		private TextView tv_singlepic_read;
		public ViewHolder1(View view) {
			this.iv_singlepic = (ImageView) view.findViewById(R.id.iv_news_picone);
			this.tv_singlepic_title = (TextView) view.findViewById(R.id.tv_news_title);
			this.tv_singlepic_top = (TextView) view.findViewById(R.id.tv_news_top);
			this.tv_singlepic_read = (TextView) view.findViewById(R.id.tv_news_read);
		}
	}
	
	class ViewHolder2{
		/**多图1-2-3*/
		private ImageView iv_threepic1;
		private ImageView iv_threepic2;
		private ImageView iv_threepic3;
		/**多图标题*/
		private TextView tv_threepic_title;
		/**置顶标志*/
		private TextView tv_threepic_top;
		/**阅读数量*/
		private TextView tv_threepic_read;
		public ViewHolder2(View view) {
			this.iv_threepic1 = (ImageView) view.findViewById(R.id.iv_news_picone);
			this.iv_threepic2 = (ImageView) view.findViewById(R.id.iv_news_pictwo);
			this.iv_threepic3 = (ImageView) view.findViewById(R.id.iv_news_picthree);
			this.tv_threepic_title = (TextView) view.findViewById(R.id.tv_news_title);
			this.tv_threepic_top = (TextView) view.findViewById(R.id.tv_news_top);
			this.tv_threepic_read = (TextView) view.findViewById(R.id.tv_news_read);
		}
	}
	
	class ViewHolder3{
		/**大图*/
		private ImageView iv_bigpic;
		/**大图标题*/
		private TextView tv_bigpic_title;
		/**置顶标志*/
		private TextView tv_bigpic_top;
		/**阅读数量*/
		private TextView tv_bigpic_read;
		public ViewHolder3(View view) {
			this.iv_bigpic = (ImageView) view.findViewById(R.id.iv_news_picone);
			this.tv_bigpic_title = (TextView) view.findViewById(R.id.tv_news_title);
			this.tv_bigpic_top = (TextView) view.findViewById(R.id.tv_news_top);
			this.tv_bigpic_read = (TextView) view.findViewById(R.id.tv_news_read);
		}
	}
	
	class ViewHolder4{
		/**文本标题*/
		private TextView tv_text_title;
		/**置顶标志*/
		private TextView tv_text_top;
		/**阅读数量*/
		private TextView tv_text_read;
		
		public ViewHolder4(View view) {
			this.tv_text_title = (TextView) view.findViewById(R.id.tv_news_title);
			this.tv_text_top = (TextView) view.findViewById(R.id.tv_news_top);
			this.tv_text_read = (TextView) view.findViewById(R.id.tv_news_read);
		}
	}
	
	//计算显示时间
		private String getShowTime(long time){
			long now = System.currentTimeMillis();
			Date d_time = new Date(time);
			Date d_now = new Date(now);
			//时间差
			long timenow = now-time;
	        String showtime;
	        //不是同一年
	        if(d_time.getYear() != d_now.getYear()){
	        	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	        	showtime = formatter.format(d_time);
	        }
	        //超过一天  显示MM-dd HH:mm时间
	        else if(timenow>86400000){
	        	SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
	        	showtime = formatter.format(d_time);
	        }
	        //超过1小时  显示多少小时前
	        else if(timenow > 3600000){
	        	int x = (int) (timenow / 3600000);
	        	showtime = x+"小时前";
	        }
	        //超过1分钟  显示多少分钟前
	        else if(timenow>60000){
				int minute = (int) (timenow / 60000);
				showtime = minute + "分钟前";
	        }
	        //显示刚刚
	        else{
	        	showtime = "刚刚";
	        }
			return showtime;
		}
}
