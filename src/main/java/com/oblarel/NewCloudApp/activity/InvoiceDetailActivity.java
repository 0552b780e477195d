/*
 * Shows one invoice passed in as JSON under the "invoicejson" extra. Gson parses it into an
 * Invoice. The header then shows the total and invoice info, the footer shows the buyer, seller,
 * code, number and date, and the list between them shows the line items through
 * InvoiceDetailLvAdapter. A second button, shown when "invoiceisadd" is true, returns result 1,
 * while the back button finishes with no result.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.InvoiceDetailLvAdapter;
import com.oblarel.NewCloudApp.beans.Invoice;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailActivity extends BaseActivity {

    private ListView lv;
    private InvoiceDetailLvAdapter adapter;
    private TextView tv_total;
    private TextView tv_gmf;
    private TextView tv_xsf;
    private TextView tv_fpdm;
    private TextView tv_fphm;
    private TextView tv_kprq;
    private View headerView;
    private View footView;
    private ImageButton ibtn_back;
    /**
     * Line items taken straight from the parsed invoice and handed to the adapter.
     */
    private List<Invoice.DlistEntity> list;
    private Button btn_again;
    private Invoice invoice;
    private TextView tvInvoice;
    private ImageView ivInvalid;
    private SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);

        lv = (ListView) findViewById(R.id.lv_invoicedetail);

        LayoutInflater inflater = LayoutInflater.from(this);

        // Header and footer are inflated without a parent, and their text views are looked up on
        // them rather than on the activity, because they are not part of the content view until
        // the list adds them.
        headerView = (LinearLayout) inflater.inflate(R.layout.header_invicedetail, null);
        footView = (LinearLayout) inflater.inflate(R.layout.foot_invoicedetail, null);

        tv_total = (TextView) headerView.findViewById(R.id.tv_invoicedetail_total);
        tv_gmf = (TextView) footView.findViewById(R.id.tv_invoicedetail_gmf);
        tvInvoice = (TextView) headerView.findViewById(R.id.tv_invoice);
        tv_xsf = (TextView) footView.findViewById(R.id.tv_invoicedetail_xsf);
        tv_fpdm = (TextView) footView.findViewById(R.id.tv_invoicedetail_fpdm);
        tv_fphm = (TextView) footView.findViewById(R.id.tv_invoicedetail_fphm);
        tv_kprq = (TextView) footView.findViewById(R.id.tv_invoicedetail_kprq);

        ibtn_back = (ImageButton) findViewById(R.id.ibtn_invoicedetail_back);
        btn_again = (Button) findViewById(R.id.btn_invoicedetail_scanagin);
        ivInvalid = (ImageView) findViewById(R.id.iv_invalid);

        shared = getSharedPreferences("lemonacc", 0);

        // Defaults to false when the caller did not set the extra.
        Boolean isAdd = getIntent().getBooleanExtra("invoiceisadd", false);
        String json = getIntent().getStringExtra("invoicejson");

        invoice = new Invoice();
        Gson gson = new Gson();

        // The parsed object replaces the empty one created above, and show must run after this
        // assignment because it reads every field.
        invoice = gson.fromJson(json, Invoice.class);//gson解析
        show();

        // Only when isAdd is true is the button shown and enabled here; otherwise it keeps its
        // state from the layout.
        if (isAdd) {
            btn_again.setVisibility(View.VISIBLE);
            btn_again.setEnabled(true);
        }

        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 1 tells the caller this exit came from the button, unlike back, which
                // returns RESULT_CANCELED (0).
                setResult(1);
                finish();
            }
        });
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    private void show() {

        tv_total.setText(invoice.getTotallShow());
        tv_gmf.setText(invoice.getGoumaimingcheng());
        tv_xsf.setText(invoice.getXiaoshoufangmingcheng());
        tv_fpdm.setText(invoice.getFpdm());
        tv_fphm.setText(invoice.getFphm());
        tv_kprq.setText(invoice.getKprq());
        tvInvoice.setText(invoice.getFapiaoxinxi());
        // A voidMark of 0 hides the mark; any other value shows it. INVISIBLE keeps its space in
        // the layout.
        ivInvalid.setVisibility(invoice.getVoidMark() == 0 ? View.INVISIBLE : View.VISIBLE);

        // The new empty list is replaced at once by the invoice's own list, which the adapter then
        // reads.
        list = new ArrayList<Invoice.DlistEntity>();
        list = invoice.getDlist();

        // Header and footer are added before setAdapter. Since show runs once per create, each is
        // added only once.
        lv.addHeaderView(headerView);
        lv.addFooterView(footView);

        adapter = new InvoiceDetailLvAdapter(this, list);
        lv.setAdapter(adapter);

    }
}
