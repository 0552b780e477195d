/*
 * Backs a ListView of news items, choosing one of four row layouts from each item's display type
 * and reusing rows through holders stored as view tags. The first topflagsize rows show a pinned
 * marker. Read state comes from the "lemonnews" preferences under "newsread" plus the article ID
 * and switches the title color. setData swaps the list and refreshes the ListView. When newsType
 * is -1, big-picture items are drawn with the single-picture layout. Any exception while binding
 * is logged and an empty View is returned in place of the row.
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
import com.oblarel.NewCloudApp.beans.NewsDetail;
import com.oblarel.NewCloudApp.tools.CacheManager;
import com.oblarel.NewCloudApp.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InfoNewsAdapter extends BaseAdapter {
	private Context context;
	private static final int TYPE_SINGLEPIC = 0;
	private static final int TYPE_THREEPIC = 1;
	private static final int TYPE_BIGPIC = 2;
	private static final int TYPE_TEXT = 3;
	private List<NewsDetail> list = null;
	private int newsType;
	private String TAG = "NewsLvAdapter";
	private int topflagsize;
	/**
	 * Opened once in the constructor with mode 0, which is Context.MODE_PRIVATE, and read on every
	 * getView call.
	 */
	SharedPreferences shared = null;

	public InfoNewsAdapter(Context context, List<NewsDetail> list,
			int newsType, int topflagsize) {
		this.context = context;
		this.list = list;
		this.newsType = newsType;
		this.topflagsize = topflagsize;
		shared = context.getSharedPreferences("lemonnews", 0);
	}

	public void setData(List<NewsDetail> showTopNewses, int newsType,
			int topflagsize) {
		this.list = showTopNewses;
		this.newsType = newsType;
		this.topflagsize = topflagsize;
		this.notifyDataSetChanged();
	}

	/**
	 * Display types 1001 to 1004 map to types 0 to 3. Any other value keeps the single-picture
	 * type, so the result always stays below getViewTypeCount as ListView requires.
	 */
	@Override
	public int getItemViewType(int position) {
		int result = TYPE_SINGLEPIC;
		switch (list.get(position).getNews().getDispType()) {
		case 1001:
			result = TYPE_SINGLEPIC;
			break;
		case 1002:
			result = TYPE_THREEPIC;
			break;
		case 1003:
			result = TYPE_BIGPIC;
			break;
		case 1004:
			result = TYPE_TEXT;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants; ListView keeps one recycling pool per type.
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
		// The id is just the position, so it changes whenever the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1;
		ViewHolder2 holder2;
		ViewHolder3 holder3;
		ViewHolder4 holder4;
		View view = null;
		int type = getItemViewType(position);
		// The -1 override below changes only the layout built here; getItemViewType still reports
		// the big-picture type. A recycled row may therefore hold a different holder, which the
		// instanceof checks catch by inflating a fresh layout.
		int newsType = this.newsType;
		try {
			if (newsType == -1 && type == TYPE_BIGPIC) {
				type = TYPE_SINGLEPIC;
			}

			NewsDetail.NewsEntity newsEntity = list.get(position).getNews();

			final String title = newsEntity.getTitle();
			// 新闻置顶 topFlag为true表示新闻置顶，为false则没有置顶
			boolean topFlag = false;
			// With topflagsize 2, positions 0 and 1 show the pinned marker and every later row
			// hides it.
			if (position < topflagsize) {
				topFlag = true;
			}
			Logger.e("topFlag", "topFlag" + topFlag);

			// For article ID 57 the key is "newsread57"; a missing key counts as unread and gives
			// the normal text color.
			boolean haveread = shared.getBoolean(
					"newsread" + newsEntity.getArticleID(), false);
			Logger.e("lemonhaveread", haveread + "");
			int textcolor = 0;
			if (haveread) {
				textcolor = context.getResources().getColor(
						R.color.colorHomeHeaderText);

			} else {
				textcolor = context.getResources().getColor(R.color.colorText);
			}

			// 浏览次数 = 初始浏览数+实际浏览数
			final String read = newsEntity.getStartReadTimes()
					+ newsEntity.getRealReadTimes() + " 浏览";
			// The first picture is used by the single, three and big layouts; the text layout
			// loads no image.
			String imageUrl1 = newsEntity.getPicOne();
			switch (type) {
			case TYPE_SINGLEPIC:
				// A convertView is reused only when its tag is this layout's holder. Otherwise a
				// new row is inflated and tagged so the next reuse can skip the view lookups.
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder1)) {
					view = LayoutInflater.from(context).inflate(
							R.layout.item_lv_news_singlepic, parent, false);
					holder1 = new ViewHolder1(view);
					view.setTag(holder1);
				} else {
					view = convertView;
					holder1 = (ViewHolder1) view.getTag();
				}

				holder1.tv_singlepic_title.setText(title);
				holder1.tv_singlepic_title.setTextColor(textcolor);
				if (topFlag) {
					holder1.tv_singlepic_top.setVisibility(View.VISIBLE);
				} else {
					holder1.tv_singlepic_top.setVisibility(View.GONE);
				}
				// 显示 阅读次数 = 初始阅读次数+实际阅读次数+浏览
				holder1.tv_singlepic_read.setText(read);
				CacheManager.loadImage(context, imageUrl1,
						holder1.iv_singlepic);

				break;
			case TYPE_THREEPIC:
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) {
					view = LayoutInflater.from(context).inflate(
							R.layout.item_lv_news_threepic, parent, false);
					holder2 = new ViewHolder2(view);
					view.setTag(holder2);
				} else {
					view = convertView;
					holder2 = (ViewHolder2) view.getTag();
				}

				holder2.tv_threepic_title.setText(title);
				holder2.tv_threepic_title.setTextColor(textcolor);
				if (topFlag) {
					holder2.tv_threepic_top.setVisibility(View.VISIBLE);
				} else {
					holder2.tv_threepic_top.setVisibility(View.GONE);
				}
				// 显示浏览次数
				holder2.tv_threepic_read.setText(read);

				// The three-picture row loads the first, second and third picture URLs into its
				// three image views in order.
				String imageUrl2 = newsEntity.getPicTwo();
				String imageUrl3 = newsEntity.getPicThree();
				CacheManager.loadImage(context, imageUrl1,
						holder2.iv_threepic1);
				CacheManager
						.loadImage(context, imageUrl2, holder2.iv_threepic2);
				CacheManager
						.loadImage(context, imageUrl3, holder2.iv_threepic3);

				break;
			case TYPE_BIGPIC:
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder3)) {
					view = LayoutInflater.from(context).inflate(
							R.layout.item_lv_news_bigpic, parent, false);
					holder3 = new ViewHolder3(view);
					view.setTag(holder3);
				} else {
					view = convertView;
					holder3 = (ViewHolder3) view.getTag();
				}

				holder3.tv_bigpic_title.setText(title);
				holder3.tv_bigpic_title.setTextColor(textcolor);
				if (topFlag) {
					holder3.tv_bigpic_top.setVisibility(View.VISIBLE);
				} else {
					holder3.tv_bigpic_top.setVisibility(View.GONE);
				}
				// 显示浏览次数
				holder3.tv_bigpic_read.setText(read);
				CacheManager.loadImage(context, imageUrl1, holder3.iv_bigpic);
				break;
			case TYPE_TEXT:
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder4)) {
					view = LayoutInflater.from(context).inflate(
							R.layout.item_lv_news_text, parent, false);
					holder4 = new ViewHolder4(view);
					view.setTag(holder4);
				} else {
					view = convertView;
					holder4 = (ViewHolder4) view.getTag();
				}

				holder4.tv_text_title.setText(title);
				holder4.tv_text_title.setTextColor(textcolor);
				if (topFlag) {
					holder4.tv_text_top.setVisibility(View.VISIBLE);
				} else {
					holder4.tv_text_top.setVisibility(View.GONE);
				}
				// 显示浏览次数
				holder4.tv_text_read.setText(read);
				break;

			default:
				break;
			}

		} catch (Exception e) {
			// Any failure, such as a missing news entity, is only logged, so view may still be
			// null here.
			Logger.e(TAG, "", e);
		}

		// getView must not return null to a ListView, so a blank View stands in for a row that
		// could not be built.
		if (view == null) {
			view = new View(context);
		}
		return view;
	}

	/**
	 * Builds a relative time label; the year check runs first. Same year, 90 minutes ago:
	 * 5,400,000 ms is over 3,600,000, giving 1小时前. Three minutes ago gives 3分钟前, under a minute
	 * gives 刚刚, and over a day within the same year gives MM-dd HH:mm. Across a new year, even
	 * minutes apart, the full yyyy-MM-dd date is shown.
	 */
	private String getShowTime(long time) {
		long currentTime = System.currentTimeMillis();
		Date date = new Date(time);
		Date currentDate = new Date(currentTime);
		long timeframe = currentTime - time;// 时间差

		String showTime;// 最终返回的时间字符串

		if (date.getYear() != currentDate.getYear()) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			showTime = formatter.format(date);

		} else if (timeframe > 86400000L) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			showTime = formatter.format(date);

		} else if (timeframe > 3600000L) {
			int hourframe = (int) (timeframe / 3600000L);
			showTime = hourframe + "小时前";

		} else if (timeframe > 1 * 60 * 1000) {
			int Frame = (int) (timeframe / (1 * 60 * 1000));
			showTime = Frame + "分钟前";

		} else {
			showTime = "刚刚";
		}

		return showTime;

	}

	/**
	 * All four holders read the same view ids (tv_news_title, tv_news_top, tv_news_read, and
	 * iv_news_picone where there is an image), so every news layout must define them.
	 */
	class ViewHolder1 {
		private ImageView iv_singlepic;
		private TextView tv_singlepic_title;
		private TextView tv_singlepic_top;
		private TextView tv_singlepic_read;

		public ViewHolder1(View itemView) {
			iv_singlepic = (ImageView) itemView.findViewById(R.id.iv_news_picone);
			tv_singlepic_title = (TextView) itemView.findViewById(R.id.tv_news_title);
			tv_singlepic_top = (TextView) itemView.findViewById(R.id.tv_news_top);
			tv_singlepic_read = (TextView) itemView.findViewById(R.id.tv_news_read);
		}
	}

	class ViewHolder2 {
		private ImageView iv_threepic1;
		private ImageView iv_threepic2;
		private ImageView iv_threepic3;
		private TextView tv_threepic_title;
		private TextView tv_threepic_top;
		private TextView tv_threepic_read;

		public ViewHolder2(View itemView) {
			iv_threepic1 = (ImageView) itemView.findViewById(R.id.iv_news_picone);
			iv_threepic2 = (ImageView) itemView.findViewById(R.id.iv_news_pictwo);
			iv_threepic3 = (ImageView) itemView.findViewById(R.id.iv_news_picthree);

			tv_threepic_title = (TextView) itemView.findViewById(R.id.tv_news_title);
			tv_threepic_top = (TextView) itemView.findViewById(R.id.tv_news_top);
			tv_threepic_read = (TextView) itemView.findViewById(R.id.tv_news_read);
		}
	}

	class ViewHolder3 {
		private ImageView iv_bigpic;
		private TextView tv_bigpic_title;
		private TextView tv_bigpic_top;
		private TextView tv_bigpic_read;

		public ViewHolder3(View itemView) {
			iv_bigpic = (ImageView) itemView.findViewById(R.id.iv_news_picone);
			tv_bigpic_title = (TextView) itemView.findViewById(R.id.tv_news_title);
			tv_bigpic_top = (TextView) itemView.findViewById(R.id.tv_news_top);
			tv_bigpic_read = (TextView) itemView.findViewById(R.id.tv_news_read);
		}
	}

	/**
	 * The text-only layout has no image view, so this holder stores only the three text fields.
	 */
	class ViewHolder4 {
		private TextView tv_text_title;
		private TextView tv_text_top;
		private TextView tv_text_read;

		public ViewHolder4(View itemView) {
			tv_text_title = (TextView) itemView.findViewById(R.id.tv_news_title);
			tv_text_top = (TextView) itemView.findViewById(R.id.tv_news_top);
			tv_text_read = (TextView) itemView.findViewById(R.id.tv_news_read);
		}
	}
}
