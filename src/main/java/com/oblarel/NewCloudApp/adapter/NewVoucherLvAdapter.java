/*
 * Shows voucher lines from a caller-supplied list in a ListView, using one row layout whose
 * subviews are looked up once and cached in a holder stored as the row's tag. getView binds each
 * row and sets its listeners again on every call, because recycled rows arrive carrying listeners
 * bound to an older position. Tapping the last row adds an empty VoucherLineData to the same list
 * and refreshes the view, so the list grows from inside the adapter. The other listeners only
 * write to the log.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.VoucherLineData;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.VoucherSwitchView;

import java.util.List;

public class NewVoucherLvAdapter extends BaseAdapter {
	private String TAG = "CollectLvAdapter";
	/**
	 * The caller's list is held by reference, not copied, so lines appended by row clicks also
	 * appear in the caller's list.
	 */
	private List<VoucherLineData> list  = null;
	
	private int index_quantity = -1;
	private int index_price = -1;
	private int index_fcamount = -1;
	private int index_fcrate = -1;
	private int index_money = -1; 
	
	/**
	 * Overwritten at the start of every getView call, so it only refers to the holder of the row
	 * being bound during that call.
	 */
	private ViewHolder holder;
	private Context context;
	public NewVoucherLvAdapter(Context context,List<VoucherLineData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of throwing; the count is logged on every call.
		int count = list != null ? list.size() : 0;
		Logger.e("nmmdata", "----" + count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Delegates to List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		VoucherLineData vd = list.get(position);
		boolean isDEBIT = vd.isDEBIT();
		holder = null;
		// A null convertView means a fresh row: inflate it, build the holder and store it in the
		// tag; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_newvoucher, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// clicking the last line appends a new empty line
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The comparison uses the list size at click time, not at bind time: with 3 lines
				// only the row at position 2 appends, giving 4 lines, and then only position 3
				// does.
				if(position==list.size()-1){
					VoucherLineData vd = new VoucherLineData();
					list.add(vd);
					// Makes the ListView call getCount and getView again so the new empty row is
					// drawn and gets its own listeners.
					notifyDataSetChanged();
				}
			}
		});
		
		holder.ibtn_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.e("nmmvoucher", "============");
				
			}
		});
		
		
		holder.tv_description.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.e("nmmvoucher", "tv_description============");
				
			}
		});
		
		
		boolean checked= holder.sw_money.isChecked();
		
		if(checked){
			holder.sw_money.isCheck();
		}
		
		
		// Returning false leaves the touch unconsumed, so the switch still handles the event
		// itself after this log call.
		holder.sw_money.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			Logger.e("nmmvoucher", "sw_money============");

				return false;
			}
		});
		
		holder.sw_money.setOnCheckedChangeListener(new VoucherSwitchView.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(boolean ischeck) {
				Logger.e("nmmvoucher", "sw_money============"+ischeck);
				
			}
		});
		
		return convertView;
	}

	
	/**
	 * Static so it holds no reference to the adapter; it only caches subviews of one inflated row.
	 */
	private static class ViewHolder{
		LinearLayout ll_sub;
		LinearLayout ll_qa;
		LinearLayout ll_fc;
		
		TextView tv_description;
		TextView tv_sub;
		TextView tv_fccode;
		EditText et_quantity;
		EditText et_price;
		EditText et_fcamount;
		EditText et_fcrate;
		EditText et_money;
		ImageButton ibtn_more;
		VoucherSwitchView sw_money;
		
		/**
		 * Five parallel groups, each a LinearLayout with a label TextView and a content TextView.
		 */
		LinearLayout ll_aa1;
		LinearLayout ll_aa2;
		LinearLayout ll_aa3;
		LinearLayout ll_aa4;
		LinearLayout ll_aa5;
		TextView tv_aa1;
		TextView tv_aa2;
		TextView tv_aa3;
		TextView tv_aa4;
		TextView tv_aa5;
		TextView tv_aa1_content;
		TextView tv_aa2_content;
		TextView tv_aa3_content;
		TextView tv_aa4_content;
		TextView tv_aa5_content;
		
		/**
		 * Every id must exist in item_lv_newvoucher with the widget type it is cast to; a
		 * different type there throws ClassCastException when the row is first inflated.
		 */
		public ViewHolder(View convertView) {
			this.ll_sub = (LinearLayout) convertView.findViewById(R.id.ll_item_voucher_sub);
			this.ll_qa = (LinearLayout) convertView.findViewById(R.id.ll_item_voucher_qa);
			this.ll_fc = (LinearLayout) convertView.findViewById(R.id.ll_item_voucher_fc);
			this.tv_description = (TextView) convertView.findViewById(R.id.tv_item_voucher_description);
			this.tv_sub = (TextView) convertView.findViewById(R.id.tv_item_voucher_sub);
			this.tv_fccode = (TextView) convertView.findViewById(R.id.tv_item_voucher_fccode);
			this.et_quantity = (EditText) convertView.findViewById(R.id.et_item_voucher_quantity);
			this.et_price = (EditText) convertView.findViewById(R.id.et_item_voucher_price);
			this.et_fcamount = (EditText) convertView.findViewById(R.id.et_item_voucher_fcamount);
			this.et_fcrate = (EditText) convertView.findViewById(R.id.et_item_voucher_fcrate);
			this.et_money = (EditText) convertView.findViewById(R.id.et_item_voucher_money);
			this.ibtn_more = (ImageButton) convertView.findViewById(R.id.ibtn_item_more);
			this.ll_aa1 = (LinearLayout) convertView.findViewById(R.id.ll_item_voucher_aa1);
			this.ll_aa2 = (LinearLayout) convertView.findViewById(R.id.ll_item_voucher_aa2);
			this.ll_aa3 = (LinearLayout) convertView.findViewById(R.id.ll_item_voucher_aa3);
			this.ll_aa4 = (LinearLayout) convertView.findViewById(R.id.ll_item_voucher_aa4);
			this.ll_aa5 = (LinearLayout) convertView.findViewById(R.id.ll_item_voucher_aa5);
			this.tv_aa1 = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa1);
			this.tv_aa2 = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa2);
			this.tv_aa3 = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa3);
			this.tv_aa4 = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa4);
			this.tv_aa5 = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa5);
			this.tv_aa1_content = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa1_content);
			this.tv_aa2_content = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa2_content);
			this.tv_aa3_content = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa3_content);
			this.tv_aa4_content = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa4_content);
			this.tv_aa5_content = (TextView) convertView.findViewById(R.id.tv_item_voucher_aa5_content);
			this.sw_money = (VoucherSwitchView) convertView.findViewById(R.id.sw_item_voucher_money);

			
		}
		  
	}
	
}
