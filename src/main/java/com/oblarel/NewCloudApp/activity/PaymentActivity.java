/*
 * Shows the activity_payment layout with two clickable views: the back button closes the activity
 * and the check-orders text opens MyOrdersActivity.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ibtBack;
    private TextView checkOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Both lookups follow setContentView, since findViewById searches the layout set there. If
        // either id is missing, the setOnClickListener calls below get null.
        ibtBack = (ImageButton) findViewById(R.id.ibt_back);
        checkOrders = (TextView) findViewById(R.id.tv_check_orders);
        ibtBack.setOnClickListener(this);
        checkOrders.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finish();
                break;
            case R.id.tv_check_orders:
                // Opens MyOrdersActivity on top of this one, which stays on the back stack.
                Intent intent =new Intent(this,MyOrdersActivity.class);
                startActivity(intent);
                break;
        }
    }
}
