/*
 * Menu screen for one tax category. It shows three fixed rows taken from the first three children
 * of the received TaxQuery, plus a fourth row for a second TaxQuery passed separately. Both
 * objects are read from the intent in initIntent, which must run before initView because initView
 * fills the row titles from them. Tapping one of the first three rows opens TaxPersonItemActivity
 * with that child. The fourth row opens TaxQueryItemActivity with the second object, and the back
 * button closes the screen.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.TaxQuery;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.Logger;

public class TaxPersonActivity extends BaseActivity implements View.OnClickListener {
    private String TAG="TaxPersonActivity ";
    private ImageButton ibtnBack;
    private TextView tvTaxTitle;
    private RelativeLayout rlPaid;
    private RelativeLayout rlReward;
    private RelativeLayout rlObtain;

    private RelativeLayout rlOther;
    private TextView tvPaidCategory;
    private TextView tvRewardCategory;
    private TextView tvObtainCategory;
    private TextView tvOtherCategory;
    /**
     * Main category; its children list must hold at least three entries, since indexes 0, 1 and 2
     * are read without a check.
     */
    private TaxQuery taxQuery;
    /**
     * Separate category shown as the fourth row; only its shuizhong is displayed, and the whole
     * object is passed on when the row is tapped.
     */
    private TaxQuery taxOther;
    /**
     * Shared field reused by each navigation case; every case builds a fresh Intent before
     * starting it.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_person);
        initIntent();
        initView();

    }

    private void initIntent() {
        taxQuery = (TaxQuery) getIntent().getSerializableExtra(Constants.taxQueryItem);
        taxOther = (TaxQuery) getIntent().getSerializableExtra(Constants.taxOtherItem);
    }

    private void initView() {
        tvTaxTitle=(TextView) findViewById(R.id.tv_tax_title);
        tvTaxTitle.setText(taxQuery.shuizhong);
        ibtnBack=(ImageButton)findViewById(R.id.ibtn_back) ;
        tvPaidCategory=(TextView) findViewById(R.id.tv_paid_category);
        tvRewardCategory=(TextView) findViewById(R.id.tv_reward_category);
        tvObtainCategory=(TextView) findViewById(R.id.tv_obtain_category);
        tvOtherCategory=(TextView) findViewById(R.id.tv_other_category);
        rlPaid=(RelativeLayout) findViewById(R.id.rl_paid);
        rlReward=(RelativeLayout) findViewById(R.id.rl_reward);
        rlObtain=(RelativeLayout) findViewById(R.id.rl_obtain);
        rlOther=(RelativeLayout) findViewById(R.id.rl_other);
        ibtnBack.setOnClickListener(this);
        rlOther.setOnClickListener(this);
        rlObtain.setOnClickListener(this);
        rlReward.setOnClickListener(this);
        rlPaid.setOnClickListener(this);
        // Child index maps to row as 0 paid, 1 obtain, 2 reward. The onClick cases use the same
        // mapping, so changing one requires changing the other.
        tvPaidCategory.setText(taxQuery.children.get(0).shuimu);
        tvObtainCategory.setText(taxQuery.children.get(1).shuimu);
        tvRewardCategory.setText(taxQuery.children.get(2).shuimu);
        tvOtherCategory.setText(taxOther.shuizhong);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.rl_paid:
                Logger.i(TAG,"rl_paid");
                // Passes the child under the same key this screen read its own input from, so the
                // next screen reads it with Constants.taxQueryItem too.
                intent = new Intent(this, TaxPersonItemActivity.class);
                intent.putExtra(Constants.taxQueryItem, taxQuery.children.get(0));
                startActivity(intent);
                break;
            case R.id.rl_obtain:
                Logger.i(TAG,"rl_obtain");
                intent = new Intent(this, TaxPersonItemActivity.class);
                intent.putExtra(Constants.taxQueryItem, taxQuery.children.get(1));
                startActivity(intent);
                break;
            case R.id.rl_reward:
                Logger.i(TAG,"rl_reward");
                intent = new Intent(this, TaxPersonItemActivity.class);
                intent.putExtra(Constants.taxQueryItem, taxQuery.children.get(2));
                startActivity(intent);
                break;
            case R.id.rl_other:
                // Unlike the other rows, this one goes to a different activity and sends the whole
                // second TaxQuery rather than a child.
                intent = new Intent(this, TaxQueryItemActivity.class);
                intent.putExtra(Constants.taxQueryItem, taxOther);
                startActivity(intent);
                break;
            default:
                break;

        }
    }
}
