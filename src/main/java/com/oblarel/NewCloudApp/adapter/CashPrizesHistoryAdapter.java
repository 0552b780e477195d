/*
 * Binds each entry in the redeemed-prize history: product picture, name, coin cost, and the
 * consignee and phone taken from the entry's prize record. Items whose expressNeeded is 1 show the
 * address block and the logistics button, and all others show the view with id abc instead. The
 * button's look and action depend on whether a shipment record exists. With one, the button opens
 * a tracking web page in the detail screen; without one, it shows a not-shipped state and does
 * nothing. Each branch sets text, visibility and listeners on both sides, so a recycled row does
 * not keep an earlier entry's state.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.beans.CashPrizesHistory;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class CashPrizesHistoryAdapter extends SingleAdapter<CashPrizesHistory.DataBeanX.DataBean> {

  /**
   * Used to start the detail screen and to resolve drawables and colours.
   */
  private Context context;

  public CashPrizesHistoryAdapter(Context context, List<CashPrizesHistory.DataBeanX.DataBean> data, int layoutResId) {
    super(context, data, layoutResId);
    this.context = context;
  }

  @Override
  protected void bindData(SingleAdapter.ViewHolder holder, final CashPrizesHistory.DataBeanX.DataBean item, int position) {
    ImageView imageView = (ImageView) holder.getView(R.id.prizeImg);
    TextView title = (TextView) holder.getView(R.id.prizeTitle);
    TextView prizeCost = (TextView) holder.getView(R.id.prizeCost);
    TextView consignee = (TextView) holder.getView(R.id.consignee);
    TextView phone = (TextView) holder.getView(R.id.phone);
    TextView address = (TextView) holder.getView(R.id.address);
    TextView cash = (TextView) holder.getView(R.id.cash);
    LinearLayout trueOrVir = (LinearLayout) holder.getView(R.id.trueOrVir);

    // The big picture is preferred over the small one. If both are null, the image is cleared.
    if (item.getProduct().getBigPic() != null) {
      setImageBitmap(imageView, item.getProduct().getBigPic());
    } else if (item.getProduct().getSmallPic() != null) {
      setImageBitmap(imageView, item.getProduct().getSmallPic());
    } else {
      imageView.setImageDrawable(null);
    }
    if (item.getProduct().getProdName() != null) {
      title.setText(item.getProduct().getProdName());
    } else {
      title.setText("");
    }

    // The price is shown as whole coins truncated by intValue, and a price of 0 blanks the text.
    if (item.getProduct().getPrice()!=0) {
      int i = new Double(item.getProduct().getPrice()).intValue();
      prizeCost.setText(i + "金币");
    } else {
      prizeCost.setText("");
    }

    // getProduct and getParize must return non-null objects here; only their fields are
    // null-checked.
    if (item.getParize().getContact() != null) {
      consignee.setText("收货人：" + item.getParize().getContact());
    } else {
      consignee.setText("");
    }
    if (item.getParize().getContactPhone() != null) {
      phone.setText(item.getParize().getContactPhone());
    } else {
      phone.setText("");
    }

    // Only items with expressNeeded 1 show the address block and the button. If the address is
    // null, the block is shown with an empty address.
    if (item.getProduct().getExpressNeeded() == 1) {
      trueOrVir.setVisibility(View.VISIBLE);
      if (item.getParize().getContactAddress() != null) {
        address.setText(item.getParize().getContactAddress());
      } else {
        address.setText("");
      }

      cash.setVisibility(View.VISIBLE);
      // The view with id abc is visible exactly when the cash button is hidden.
      holder.getView(R.id.abc).setVisibility(View.GONE);
    } else {
      holder.getView(R.id.abc).setVisibility(View.VISIBLE);
      cash.setVisibility(View.GONE);
      trueOrVir.setVisibility(View.GONE);
    }

    // The button state depends only on the shipment record, not on expressNeeded. For entries that
    // need no delivery it is still set, but it stays hidden.
    if (item.getExpressMail() != null) {
      cash.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_bg_green_310));
      cash.setText("查看物流");
      cash.setTextColor(ContextCompat.getColor(context, R.color.colorMain));

      cash.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tracking number from the shipment record is appended as a query parameter, and the
          // page opens with title style 1 and a fixed title.
          Intent cash = new Intent(context, DetailActivity.class);
          cash.putExtra("url", "https://m.kuaidi100.com/result.jsp?com=&nu=" + item.getExpressMail().getExpressNo());
          cash.putExtra("titlestyle", 1);
          cash.putExtra("title", "物流详情");
          context.startActivity(cash);
        }
      });
    } else {
      cash.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_bg_no_white));
      cash.setText("未发货");
      cash.setTextColor(ContextCompat.getColor(context, R.color.colorOrange));
      // This empty listener replaces a tracking listener that an earlier bind may have left on
      // this recycled button.
      cash.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
    }
  }
}
