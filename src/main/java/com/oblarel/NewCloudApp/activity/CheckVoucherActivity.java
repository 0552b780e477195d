/*
 * Shows the vouchers from one server query as swipeable pages and opens on a chosen voucher.
 * onCreate reads the query range, subject code and target ids from the launching Intent, prepares
 * an empty fragment list and the "lemonacc" preferences, then posts one request. On success each
 * returned voucher becomes one CheckVFragment page. The page whose P_ID and V_ID match the
 * Intent's p_id and v_id is selected. init must run before getData, because getData reads the
 * token type from shared.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.FragmentViewPagerAdapter;
import com.oblarel.NewCloudApp.beans.CheckVoucherModel;
import com.oblarel.NewCloudApp.fragment.CheckVFragment;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVoucherActivity extends BaseActivity{

    private static final String TAG = "zc-checkVoucher";

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.more)
    ImageView more;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Sent as PStart and PEnd in the query; both are -1 when the Intent lacks them.
     */
    private int keyOne,keyTwo;
    private String id;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter adapter;
    /**
     * Index of the page shown first: the Intent's "which" (default 0), replaced by the index of a
     * matching voucher if one is found.
     */
    private int which;
    private SharedPreferences shared = null;
    /**
     * Both ids are -1 when absent and are compared as text with each voucher's ids, so p_id 12
     * matches "12".
     */
    private int v_id;
    private int p_id;
    private List<CheckVoucherModel.VouchersBean> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_voucher);
        // Binding must happen before getData, because its callback writes to viewPager.
        ButterKnife.bind(this);
        getIntentData();
        setData();
        init();
        // Runs last so the Intent values and the preferences it depends on are already loaded.
        getData(keyOne,keyTwo,id);
    }

    @OnClick({R.id.back, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                // The more button is bound but has no action.
                break;
        }
    }

    private void getIntentData() {
        Intent it=getIntent();
        keyOne=it.getIntExtra("keyOne",-1);
        keyTwo=it.getIntExtra("keyTwo",-1);
        id=it.getStringExtra("id");
        which=it.getIntExtra("which",0);
        p_id=it.getIntExtra("p_id",-1);
        v_id=it.getIntExtra("v_id",-1);
    }
    private void setData() {
        fragmentList=new ArrayList<Fragment>();
    }

    public void init() {
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        adapter=new FragmentViewPagerAdapter(getSupportFragmentManager(),fragmentList);

    }
    public void getData(int PStart, int PEnd, String SubjectCode) {
        String url = Config.ABS_VOUCHER;
        String ACCESS_TOKEN = shared.getString("token_type",null)+" "+ Methods.refreshToken(this);
        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", ACCESS_TOKEN);
        // Page 1 with a page size of 1000, so this single request returns at most 1000 vouchers
        // and no further pages are fetched.
        request.add("PageNumber", 1);
        request.add("PageSize", 1000);
        request.add("PStart",PStart);
        request.add("PEnd", PEnd);
        request.add("SubjectCode", SubjectCode);

        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "CheckVoucher: "+response.get());

                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject != null) {
                        // getJSONArray throws when "vouchers" is missing or is not an array; the
                        // catch below then leaves the pager without an adapter.
                        JSONArray jsonArray = jsonObject.getJSONArray("vouchers");
                        list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CheckVoucherModel.VouchersBean>>() {}.getType());
                        // A null or empty list skips page creation, but the pager still gets an
                        // adapter, over an empty list.
                        if(list!=null&&list.size()!=0){
                        //创建fragment
                            for (int i = 0; i < list.size(); i++) {
                                fragmentList.add(new CheckVFragment(list.get(i)));
                            }
                            // The loop does not stop at the first match, so the last match wins:
                            // if vouchers 1 and 4 both match, which ends at 4. With no match,
                            // which keeps its Intent value.
                            for (int i = 0; i < list.size(); i++) {
                                if(list.get(i).getP_ID().equals(""+p_id)&&list.get(i).getV_ID().equals(""+v_id)){
                                    which=i;
                                }
                            }

                        }
                        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
                        // ViewPager clamps an index outside the adapter's range, so a stale which
                        // selects the first or last page.
                        viewPager.setCurrentItem(which);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);

            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });

    }
}
