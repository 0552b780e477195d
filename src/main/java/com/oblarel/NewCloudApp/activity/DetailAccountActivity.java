/*
 * On start it records the account set id, creates the local table and asks for the period list.
 * The first period becomes the application-wide time range, with start and end equal, and then
 * triggers the subject request. The subject groups become pages: two fixed tabs at positions 0 and
 * 1, then one tab per group that has items. Fragments and titles sit in two parallel lists that
 * the pager adapter reads by the same index. Every item is stamped with the period, so its row can
 * open the ledger on its own.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.ABSDate;
import com.oblarel.NewCloudApp.beans.DetailAccountModel;
import com.oblarel.NewCloudApp.fragment.AccountFragemnt;
import com.oblarel.NewCloudApp.fragment.CommenFragemntDC;
import com.oblarel.NewCloudApp.fragment.DetailAccountFragment;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DataBaseOpenHelper;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subject chooser for the subsidiary ledger (明细账). Tabs: frequently used (CommenFragemntDC, read
 * from the "userDetail" database), all subjects (DetailAccountFragment) and one tab per subject
 * group (AccountFragemnt). Each row opens SubsidiaryLedgerActivity for the current period.
 */
public class DetailAccountActivity extends BaseActivity {
    private static final String TAG = "DetailAccountActivity";
    private TextView tvTime;
    private TabLayout tab;
    private ViewPager vp;
    /**
     * Accounting standard from the caller, -1 when absent; groupName reads it to choose the name
     * table.
     */
    private int type;
    private BaseApplication application;
    /**
     * Filled in showTabs at matching indices: position 0 is the frequent page, 1 the full list,
     * then the groups.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_account);
        type = getIntent().getIntExtra("type", -1);
        application = (BaseApplication) getApplication();
        // Without an "acc_id" extra, the application's current id stays unchanged.
        application.currentASID = getIntent().getIntExtra("acc_id", application.currentASID);
        // The fragments only read and write the table; it is created here.
        DataBaseOpenHelper.getInstance(this, "userDetail", 1, Arrays.asList("create table if not exists detail("
                + "usersn text, account_set_id integer, sub_id text, sub_name text, use_time text, use_num integer, sub_id_two text)"));
        tvTime = (TextView) findViewById(R.id.tv_time);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getDate();
    }

    /** The first period of the picker is the current one; the ledger opens for that period. */
    private void getDate() {
        StringRequest request = new StringRequest(Config.ABS_DATE, RequestMethod.POST);
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                List<ABSDate> dates = null;
                try {
                    dates = new Gson().fromJson(response.get(), new TypeToken<List<ABSDate>>() {
                    }.getType());
                } catch (Exception e) {
                    Logger.e(TAG, "getDate", e);
                }
                if (dates != null && dates.size() > 0) {
                    ABSDate date = dates.get(0);
                    // Stored on the application, so the values outlive this activity.
                    application.timeText = date.getValue();
                    // The key must parse as an int; one period means start and end hold the same
                    // value.
                    application.currentASStartTime = Integer.parseInt(date.getKey());
                    application.currentASEndTime = application.currentASStartTime;
                    tvTime.setText(date.getValue());
                    getData(date);
                }
            }
        });
    }

    private void getData(final ABSDate date) {
        // Subjects are requested without the period; showTabs attaches the period to each item
        // afterwards.
        StringRequest request = new StringRequest(Config.DetailAccount, RequestMethod.POST);
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "getData:" + response.get());
                List<DetailAccountModel> groups = null;
                try {
                    groups = new Gson().fromJson(response.get(), new TypeToken<List<DetailAccountModel>>() {
                    }.getType());
                } catch (Exception e) {
                    Logger.e(TAG, "getData", e);
                }
                // A failed parse still builds the two fixed tabs, using an empty list.
                showTabs(groups == null ? new ArrayList<DetailAccountModel>() : groups, date);
            }
        });
    }

    private void showTabs(List<DetailAccountModel> groups, ABSDate date) {
        // Collects every group's items for the all-subjects page, in group order.
        List<DetailAccountModel.ItemsBean> all = new ArrayList<>();
        fragments.add(new CommenFragemntDC());
        titles.add("常用");
        DetailAccountFragment allFragment = new DetailAccountFragment();
        fragments.add(allFragment);
        titles.add("全部");
        for (DetailAccountModel group : groups) {
            // A group without items gets no tab, so tab positions and group keys need not line up.
            if (group.getItems() == null) {
                continue;
            }
            for (DetailAccountModel.ItemsBean item : group.getItems()) {
                item.setTitleText(date.getValue());
                item.setStartKey(date.getKey());
                item.setEndKey(date.getKey());
                // The display text joins code and name with one space, e.g. code 1001 and name
                // Cash give "1001 Cash".
                item.setAll(item.getAsubCode() + " " + item.getAsubName());
            }
            all.addAll(group.getItems());
            AccountFragemnt fragment = new AccountFragemnt();
            fragment.setData(group.getItems());
            fragments.add(fragment);
            titles.add(groupName(group.getKey()));
        }
        // Called after the loop, because all is filled only there.
        allFragment.setData(this, all);
        // Every page stays loaded, so switching tabs never rebuilds a page.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances already built, so fragments and titles must stay in step.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tab.setupWithViewPager(vp);
    }

    /** Subject group names by accounting standard: 1 small enterprise, 2 enterprise, 3 non-profit. */
    private String groupName(int key) {
        String[] names;
        // Type 2 has six groups, type 3 has five, and any other value has five with a different
        // set.
        if (type == 2) {
            names = new String[]{"资产", "负债", "共同", "权益", "成本", "损益"};
        } else if (type == 3) {
            names = new String[]{"资产", "负债", "净资产", "收入", "费用"};
        } else {
            names = new String[]{"资产", "负债", "权益", "成本", "损益"};
        }
        // Keys start at 1: with type 2, key 6 gives the sixth name, while key 0 or 7 falls back to
        // the number itself, "0" or "7".
        return key >= 1 && key <= names.length ? names[key - 1] : String.valueOf(key);
    }
}
