/*
 * Fills a ListView with one row per invoice line item, using two TextViews: a numbered name and a
 * block of labelled fields. The row view is inflated once and then reused, and both texts are
 * rewritten on every call, so no earlier row's values stay behind.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.Invoice;

import java.util.List;

/**
 * Goods lines of one invoice: name, then model, unit, quantity, price, amount, tax rate and tax.
 */
public class InvoiceDetailLvAdapter extends BaseAdapter {

    private Context context;
    private List<Invoice.DlistEntity> list;

    public InvoiceDetailLvAdapter(Context context, List<Invoice.DlistEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of an error.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invoice_detail_lv, parent, false);
        }
        Invoice.DlistEntity entity = list.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_invoice_detail_name);
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tv_invoice_detail_info);
        // The order value comes first as the row number, so order 2 with content X shows as "2.
        // X".
        tvName.setText(entity.getOrder() + ". " + text(entity.getContent()));
        // Three lines joined by newlines. Each field goes through text, because concatenating a
        // null String would print the word null.
        tvInfo.setText("规格型号：" + text(entity.getXinghao()) + "    单位：" + text(entity.getDanwei())
                + "\n数量：" + text(entity.getMountShow()) + "    单价：" + text(entity.getPriceShow())
                + "\n金额：" + text(entity.getAmountShow()) + "    税率：" + text(entity.getTaxRateShow())
                + "    税额：" + text(entity.getTaxMountShow()));
        return convertView;
    }

    private String text(String s) {
        return s == null ? "" : s;
    }
}
