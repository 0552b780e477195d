/*
 * Menu screen whose two rows each open TaxItemActivity with a different tax-item constant, while
 * the back button closes it.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.Constants;

/**
 * Tax burden reference (税负参考): two rows, VAT and corporate income tax, each opening
 * TaxItemActivity with its "tax_item".
 */
public class TaxInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_info);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.rl_added_tax).setOnClickListener(this);
        findViewById(R.id.rl_inofcor_tax).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent serves both rows and only the extra differs. The back case returns before
        // startActivity, so the intent is discarded there.
        Intent intent = new Intent(this, TaxItemActivity.class);
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                return;
            case R.id.rl_added_tax:
                intent.putExtra(Constants.TAX_ITEM, Constants.ADDED_TAX);
                break;
            case R.id.rl_inofcor_tax:
                intent.putExtra(Constants.TAX_ITEM, Constants.INOFCOR_TAX);
                break;
        }
        startActivity(intent);
    }
}
