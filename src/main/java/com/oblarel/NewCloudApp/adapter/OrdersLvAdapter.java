package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.Orders;
import com.oblarel.NewCloudApp.tools.NUtils;
import com.oblarel.NewCloudApp.tools.SDCardHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Shows a user's orders: each row summarises the order's first item (name, picture, product type
 * and end date) together with the order's received date and total. Pictures are looked up in three
 * places in turn: an in-memory LruCache keyed by the URL's file name, then SD card storage through
 * SDCardHelper, then a download through NUtils. The download callback finds the target row by
 * searching the parent for a view tagged with the URL. A bitmap is therefore shown only if some
 * row is still tagged with that URL, and only then is it cached in memory and saved to the SD
 * card.
 */
public class OrdersLvAdapter extends BaseAdapter {
	private List<Orders> list  = null;
	private Context context;
	//用于存取Bitmap
	private LruCache<String, Object> lruCache;
	private DecimalFormat df;
	public OrdersLvAdapter(Context context, List<Orders> list) {
		this.context = context;
		this.list = list;
		// Bitmaps are counted by their byte size, so this caps the cache at a tenth of the heap.
		int MEMCACHE_SIZE = (int) (Runtime.getRuntime().maxMemory()/10);
		lruCache = new LruCache<String, Object>(MEMCACHE_SIZE) {
			@Override
			protected int sizeOf(String key, Object value) {
				// For example, a 200x200 ARGB_8888 bitmap counts 160,000 bytes against the cap;
				// any value that is not a Bitmap counts as 1.
				return value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
			}
		};
		// Groups thousands and always shows two decimals: 1234.5 becomes "1,234.50" and 0.5
		// becomes "0.50".
		df = new DecimalFormat("###,###,###,###,##0.00");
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// Every order must have at least one item and a received date of at least ten characters
		// after trimming; otherwise get(0) or substring throws.
		String time = list.get(position).getOrder().getReceivedDate().trim().substring(0, 10);
		String name = list.get(position).getOrderDesItems().get(0).getProdNameDesc();
		double totalprice = list.get(position).getOrderDesItems().get(0).getTotalPrice();
		double price = list.get(position).getOrder().getTotalPrice();
		int prodType = list.get(position).getOrderDesItems().get(0).getProdType();
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_orders, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_orders);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_orders_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_orders_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_orders_price);
			holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_orders_endtime);
			holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_orders_starttime);
			holder.iv_mask = (ImageView) convertView.findViewById(R.id.iv_mask);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}
		/*--------设置数据-----------*/ 
		//1,获取url地址
		final String url = list.get(position).getOrderDesItems().get(0).getSmallPic();
		holder.tv_time.setText(time);
		holder.tv_title.setText(name);
		// The first item's price decides between paid and free, but the amount shown is the whole
		// order's total price.
		if(totalprice!=0){
			holder.tv_price.setText("¥"+df.format(price));
			int color = Color.rgb(132, 136, 150);
			holder.tv_price.setTextColor(color);
		}else{
			holder.tv_price.setText("免费");
			int color = Color.rgb(255, 130, 28);
			holder.tv_price.setTextColor(color);
		}	
		String str = null;
		if(prodType==2010){//课程
			holder.tv_starttime.setText("");
			String s = list.get(position).getOrderDesItems().get(0).getStartedTime();
			if(s!=null){
				// Needs at least ten characters: characters 5 to 6 become the month, and
				// everything from index 8 becomes the day, followed by the start-of-course text.
				if(s.length()>9){
					holder.tv_starttime.setText(s.trim().substring(5, 7)+"月"+s.trim().substring(8)+"日开课");
				}
			}
		}else if(prodType==2020){
			holder.tv_starttime.setText(list.get(position).getExpressState());
		}else{
			holder.tv_starttime.setText("");
			if(list.get(position).getOrderDesItems().get(0).getDiskEndTime()!=null&&!list.get(position).getOrderDesItems().get(0).getDiskEndTime().toString().equals("")){
				str = "截止到"+list.get(position).getOrderDesItems().get(0).getDiskEndTime().trim().substring(0, 10);
			}
		}
		// str stays null for types 2010 and 2020, and for missing end times, which clears any text
		// left over from a recycled row.
		holder.tv_endtime.setText(str);
		// Clears a URL tag left from an earlier binding, so a late download for that old URL
		// cannot find this recycled row.
		holder.imageView.setTag(null);
		if(url==null){
			holder.imageView.setImageResource(R.drawable.logo);
		}else{
			//该图片是否存在
			Bitmap bitmap = (Bitmap) lruCache.get(SDCardHelper.getFileName(url));
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}else{
				bitmap = SDCardHelper.loadImgFromSDCard(1, url);
				if(bitmap!=null){
					holder.imageView.setImageBitmap(bitmap);
				}else{
					// Tagging with the URL is what lets the callback find this row, if it is still
					// showing this order when the download finishes.
					holder.imageView.setTag(url);
					//获取图片url下载
					NUtils.get(1, url, new NUtils.CallBitmap() {
						@Override
						public void responseBitmap(int productId, String url,final Bitmap bitmap) {
							// If the row was rebound to another order meanwhile, its tag has
							// changed, the lookup returns null and the bitmap is neither shown nor
							// cached.
							ImageView image = (ImageView) parent.findViewWithTag(url);
							if(image!=null){
								image.setImageBitmap(bitmap);
								lruCache.put(SDCardHelper.getFileName(url), bitmap);
								// 把图片存储到SD卡上
								SDCardHelper.saveFileToSDCard(bitmap, url);
							}
						}
					});
				}
			}
		}
		//遮罩层
		if("1010".equals(list.get(position).getOrderDesItems().get(0).getProdKind())){
			holder.iv_mask.setVisibility(View.VISIBLE);
		}else{
			holder.iv_mask.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Filled once per inflated row in getView and kept in the row's tag for reuse.
	 */
	private static class ViewHolder{
		ImageView imageView;
		ImageView iv_mask;
		TextView tv_time;
		TextView tv_title;
		TextView tv_price;
		TextView tv_endtime;
		TextView tv_starttime;
	}
	
}
