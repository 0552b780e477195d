/*
 * Lists redeemable prizes and enables each redeem button only when the user's coin balance covers
 * the price. Binding loads the small picture, shows the price as whole coins and the name, then
 * styles the cash button either gray and inert or orange and clickable. Clicking an affordable
 * prize starts the shipping address screen from the hosting activity, for a result with request
 * code 101. setData changes the balance and rebinds every row.
 */
package com.oblarel.NewCloudApp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.ShippingAddressEditActivity;
import com.oblarel.NewCloudApp.beans.CashPrizesModel;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class CashPrizesAdapter extends SingleAdapter<CashPrizesModel.DataBeanX.DataBean> {

    /**
     * Set only by the four-argument constructor, which casts the context to Activity. The
     * three-argument constructor leaves this null and the balance at zero.
     */
    private Activity context;
    private double coinNum;
    public CashPrizesAdapter(Context context, List<CashPrizesModel.DataBeanX.DataBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    public CashPrizesAdapter(Context context, List<CashPrizesModel.DataBeanX.DataBean> data, int layoutResId, double coinNum) {
        super(context, data, layoutResId);
        this.context = (Activity) context;
        this.coinNum = coinNum;
    }

    @Override
    protected void bindData(SingleAdapter.ViewHolder holder, final CashPrizesModel.DataBeanX.DataBean item, int position) {
        ImageView prizeImg = (ImageView) holder.getView(R.id.prizeImg);
        TextView prizeTitle = (TextView) holder.getView(R.id.prizeTitle);
        TextView prizeCost = (TextView) holder.getView(R.id.prizeCost);
        TextView cash = (TextView) holder.getView(R.id.cash);
        // On the first bind, the button's original text colours are stored in its own tag. A
        // recycled button that was grayed out can then get them back in the affordable branch.
        if (cash.getTag(R.id.cash) == null) {
            cash.setTag(R.id.cash, cash.getTextColors());
        }
        setImageBitmap(prizeImg,item.getSmallPic());
        // A price of 0 clears the cost text. intValue truncates,
        // so 99.9 shows as 99.
        if (item.getPrice()!=0){
            int i =  new Double(item.getPrice()).intValue();
            prizeCost.setText(i + "金币");
        } else {
            prizeCost.setText("");
        }

        prizeTitle.setText(item.getProdName());

        // The raw double price is compared with the balance. For example, price 100 against 99.5
        // coins is unaffordable, and an equal price is affordable.
        if (item.getPrice()>coinNum){
            cash.setBackground(ContextCompat.getDrawable(context,R.drawable.btn_bg_310_gray));
            cash.setTextColor(ContextCompat.getColor(context, R.color.colorSignBtnGray));
            // This empty listener replaces any redeem listener left on this recycled view by an
            // earlier bind.
            cash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }else {
            cash.setBackground(ContextCompat.getDrawable(context,R.drawable.btn_bg_orange));
            cash.setTextColor((ColorStateList) cash.getTag(R.id.cash));
            cash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image, price, name, express flag and product id go to the address screen as
                    // extras.
                    Intent it = new Intent(context, ShippingAddressEditActivity.class);
                    it.putExtra("imgUrl", item.getSmallPic());
                    it.putExtra("price", item.getPrice());
                    it.putExtra("name", item.getProdName());
                    it.putExtra("type", item.getExpressNeeded());
                    it.putExtra("proId",item.getProdId());
                    context.startActivityForResult(it, 101);
                }
            });
        }

    }
    /**
     * Only the balance changes and the prize list stays the same. The refresh is needed because
     * affordability is decided at bind time.
     */
    public void setData(double data){
        this.coinNum = data;
        notifyDataSetChanged();
    }
}
