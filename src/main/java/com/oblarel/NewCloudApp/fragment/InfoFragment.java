/*
 * Shows news and product channels as tabs over a ViewPager. On view creation it posts the last
 * column update time to the column service. A reply with HTTP 200 and code 1000 replaces the
 * channel list, builds one page fragment per channel and saves the list, per-channel numbers and
 * update time in the "lemonacc" preferences. Any failed or unusable reply falls back to the cached
 * "columns" JSON instead. currentPos tracks the selected page; the column edit screen receives it
 * and its result moves the pager. After each build, tab widths are refit to their text through
 * reflection.
 */
package com.oblarel.NewCloudApp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.InfoColumnEditActivity;
import com.oblarel.NewCloudApp.adapter.PubFrgPagerAdapter;
import com.oblarel.NewCloudApp.beans.Column;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment {
    private String TAG = "InfoFragment";
    private ImageView iv_column_edit;
    private TabLayout tab;
    private ViewPager vp;
    private RelativeLayout ibtn_search;
    private List<Fragment> infoVpFrgs;
    private View view;
    private InfoProdFragment infoProdFragment1;
    //替换为新的频道列表
    private List<Column> columns;
    private List<Column> columnchanges;//更新列表
    private String columnsStr;
    private SharedPreferences shared;
    //编号
    private String[] event_id = {"NewsTopNews", "NewsAccounting", "NewsTaxManage", "CommodityCourses", "CommodityBooks"};
    /**
     * Holds a page asked for through selectPage while the pager did not exist yet.
     */
    private int vpPosition = 0;
    /**
     * Becomes true only when a fresh column list from the server was saved, and is handed to the
     * column edit screen.
     */
    private boolean isUpdate = false;//判断是否编辑了

    /**
     * Mirrors the selected tab, and is updated again by selectPage and by the edit screen's
     * result.
     */
    private int currentPos = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container, false);
        Methods.setStatusBarHeight(getActivity(), view.findViewById(R.id.status_bar));
        ibtn_search = (RelativeLayout) view.findViewById(R.id.ibtn_info_search);
        tab = (TabLayout) view.findViewById(R.id.tab);
        vp = (ViewPager) view.findViewById(R.id.vp_info);
        iv_column_edit = (ImageView) view.findViewById(R.id.iv_column_edit);
        infoVpFrgs = new ArrayList<>();

        // The preferences must be loaded before initData, which reads columnLastUpdateDate at
        // once.
        shared = getActivity().getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        //初始化列表集合
        columns = new ArrayList<>();
        // Both lists start empty so they are non-null until the asynchronous reply replaces them.
        columnchanges = new ArrayList<>();
        initData();

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps currentPos in step with the tab, so the edit screen opens knowing the page
                // being viewed.
                currentPos = tab.getPosition();
                vp.setCurrentItem(currentPos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ibtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("url", Config.NewsSearchUrl);
                startActivity(intent);
            }
        });
        iv_column_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InfoColumnEditActivity.class);
                intent.putExtra("currentPos", currentPos);
                intent.putExtra("isUpdate", isUpdate);
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(intent, 1);
            }
        });

        return view;
    }

    private void showVp() {
        // The reply can arrive after the fragment has left its activity; without one there is no
        // fragment manager to build the pager, so nothing is built.
        if (getActivity() == null) {
            return;
        }
        //实例化vp
        infoVpFrgs.clear();
        boolean isFirst = true;
        // subKey 1040 becomes product page 1, 1050 product page 2, and any other channel becomes
        // InfoNewsFragment when value2 is "1010", else InfoNewsFragment2. isFirst is true only at
        // index 0, so only a news channel in first place is created with true.
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getSubKey() == 1040) {
                isFirst = false;
                infoProdFragment1 = InfoProdFragment.getInstance(1);
                infoVpFrgs.add(infoProdFragment1);
            } else if (columns.get(i).getSubKey() == 1050) {
                InfoProdFragment infoProdFragment2 = InfoProdFragment.getInstance(2);
                infoVpFrgs.add(infoProdFragment2);
                isFirst = false;
            } else {
                if (columns.get(i).getValue2().equals("1010")) {

                    infoVpFrgs.add(InfoNewsFragment.getInstance(columns.get(i).getSubKey(), isFirst));
                    isFirst = false;
                } else {
                    infoVpFrgs.add(InfoNewsFragment2.getInstance(columns.get(i).getSubKey(), isFirst));
                    isFirst = false;
                }
            }
        }
        PubFrgPagerAdapter adapter = new PubFrgPagerAdapter(getActivity().getSupportFragmentManager(), infoVpFrgs, columns);
        // The offscreen limit equals the page count, so every page stays alive; with five channels
        // all five are kept.
        vp.setOffscreenPageLimit(infoVpFrgs.size());
        vp.setAdapter(adapter);
        //关联
        tab.setupWithViewPager(vp);
        reflex(tab);
    }


    private void initData() {
        StringRequest request = new StringRequest(Config.ColumnManageUrl, RequestMethod.POST);
        ColumnPost columnPost = new ColumnPost();
        // Local time in an ISO-like pattern with no zone.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Taken before the request is sent, saved only on a good reply, and sent as lastDate on
        // the next request.
        final String now = dft.format(calendar.getTime());
        // On first run there is no stored date; Gson leaves null fields out by default, so the
        // body is then an empty JSON object.
        columnPost.setLastDate(shared.getString("columnLastUpdateDate", null));
        Gson gson = new Gson();
        String json = gson.toJson(columnPost);
        Log.e(TAG, "onSucceed: json------" + json);
        request.setDefineRequestBodyForJson(json);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "请求资讯列表成功时，回调：" + response.get());
                // A non-200 status, a code other than 1000, a JSON error and onFailed all take the
                // same path: rebuild from the cached "columns" JSON, or leave the pager empty if
                // nothing is cached.
                if (response.responseCode() != 200) {
                    columnsStr = shared.getString("columns", null);
                    if (columnsStr != null) {
                        columns = JsonUtils.parseColumn(columnsStr);
                        showVp();
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(response.get());
                        if (object.optInt("code") != 1000) {
                            columnsStr = shared.getString("columns", null);
                            if (columnsStr != null) {
                                columns = JsonUtils.parseColumn(columnsStr);
                                showVp();
                            }
                        } else {
                            JSONObject obj = object.getJSONObject("data");
                            String array = obj.optString("columnLists");
                            String array1 = obj.optString("changeLists");
                            //columns 存放请求来的列表
                            columns = JsonUtils.parseColumn(array);
                            columnchanges = JsonUtils.parseColumn(array1);
                            Logger.e("columns", columns.toString());
                            Logger.e("columnchanges", columnchanges.toString());
                            showVp();
                            // Values put into this editor are not visible through shared until
                            // commit, so the loops below still read the old stored numbers.
                            SharedPreferences.Editor edit = shared.edit();
                            //存放columns关联数据
                            edit.putString("columns", array);
                            //先将变动的所有频道序列号置为0
                            List<String> changedKeys = new ArrayList<>();
                            // Example: the change list holds subKey 1020 with columns1020 stored
                            // as 5; it is reset here and the next loop writes the server num2, say
                            // 3. A channel outside the change list stored as 7 keeps 7, and one
                            // never stored takes num2.
                            for (int i = 0; i < columnchanges.size(); i++) {
                                String key = "columns" + columnchanges.get(i).getSubKey();
                                edit.putInt(key, 0);
                                changedKeys.add(key);
                            }
                            //缓存中为0的频道序列号置为columns中的值
                            for (int i = 0; i < columns.size(); i++) {
                                String key = "columns" + columns.get(i).getSubKey();
                                // Only keys that are changed, absent or stored as 0 take num2 from
                                // the server list. Other stored numbers are kept.
                                if (changedKeys.contains(key) || shared.getInt(key, 0) == 0) {
                                    edit.putInt(key, columns.get(i).getNum2());
                                }
                            }
                            //将最新的更新时间存入缓存
                            edit.putString("columnLastUpdateDate", now);
                            // commit writes synchronously and returns true on success; that result
                            // becomes isUpdate.
                            isUpdate = edit.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        columnsStr = shared.getString("columns", null);
                        if (columnsStr != null) {
                            columns = JsonUtils.parseColumn(columnsStr);
                            showVp();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Log.e(TAG, "请求资讯列表失败时，回调：" + response.get());
                columnsStr = shared.getString("columns", null);
                if (columnsStr != null) {
                    columns = JsonUtils.parseColumn(columnsStr);
                    showVp();
                }
            }
        });
    }

    //请求参数
    class ColumnPost {
        private String lastDate;

        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }

        public String getLastDate() {
            return lastDate;
        }
    }

    /**
     * 利用反射 根据内容动态修改宽度
     */
    public void reflex(final TabLayout tabLayout) {
        //拿到tabLayout的mTabStrip属性
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads TabLayout's private mTabStrip; if the field is missing,
                    // NoSuchFieldException is caught and the tabs keep their default widths.
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
                    // dp10 holds 20 dp and dp20 holds 72 dp in pixels, for example 40 and 144 at
                    // density 2.
                    int dp10 = dip2px(tabLayout.getContext(), 20);
                    int dp20 = dip2px(tabLayout.getContext(), 72);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = 0;
                        width = mTextView.getWidth();
                        // A width of 0 means the text view has not been laid out yet; measure(0,0)
                        // passes unspecified specs, so the text's own width is used.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab becomes exactly as wide as its text, with spacing supplied only
                        // by the margins.
                        params.width = width;
                        //此处左右方的数值决定了字与字之间的距离
                        params.leftMargin = dp10;
                        // The last tab gets the larger right margin; the others get dp10 on both
                        // sides.
                        if (i == mTabStrip.getChildCount() - 1) {
                            params.rightMargin = dp20;
                        } else {
                            params.rightMargin = dp10;
                        }

                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 20 dp at density 1.5
        // gives 30.5, which becomes 30.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * When the view does not exist yet, only vpPosition is stored and the pager is not touched.
     */
    public void selectPage(int position) {
        if (vp != null) {
            currentPos = position;
            vp.setCurrentItem(position);
        } else {
            vpPosition = position;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit screen leaves the page unchanged.
        if (resultCode == getActivity().RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The result code carries the page index plus one, so resultCode 3 selects page 2.
                currentPos = resultCode-1;
                vp.setCurrentItem(currentPos);
                break;
        }
    }

}
