/*
 * Shows courses grouped by type in a two-column pull-to-refresh grid, backed by a local SQLite
 * cache. On view creation it shows any cached rows at once, then fetches fresh courses and
 * banners. A successful course fetch replaces the cached rows (saveCourse), reads them back into a
 * flat list (getCourse) and lays them out (showCourse). The flat list prods is shared state:
 * getCourse rebuilds it in place, the span lookup reads it by position, and the banner callback
 * hands it to the adapter again. The database is opened in onCreateView and closed in onDestroy,
 * so the course callback checks it is still open before writing.
 */
package com.oblarel.NewCloudApp.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.InfoCourseAdapter;
import com.oblarel.NewCloudApp.beans.Banner;
import com.oblarel.NewCloudApp.beans.Product;
import com.oblarel.NewCloudApp.beans.ProductType;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DBHelper;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.LemonHeaderLayout;
import com.oblarel.NewCloudApp.tools.Logger;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyCourseFragment extends Fragment {


    private String TAG = "StudyCourseFragment";
    private String url;
    private TextView tv_reload;
    private PullToRefreshRecyclerView rlwProduct;
    private List<Product> prods;
    private GridLayoutManager manager;
    private RecyclerView rlw;
    private ArrayList<Banner> bannerList;
    private InfoCourseAdapter infoCourseAdapter;
    private ArrayList<String> bannerimgList;
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Filter shared by the cache check, the delete before saving and the type-row query in
     * getCourse; rows with dispType -1 are left out of all of them.
     */
    private String selection;
    /**
     * Set when course rows are found in the cache or after a load; it decides whether a failed load
     * shows the reload text.
     */
    private boolean hasCourseData = false;
    private ContentValues value;

    public StudyCourseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_product, container, false);
        Logger.i(TAG, "onCreateView");
        url = Config.InfoCoursesUrl;
        selection = "dispType!=-1";
        prods = new ArrayList<>();
        bannerimgList = new ArrayList<>();
        // Opens the database only if there is no open handle, so a view recreated before onDestroy
        // reuses the same one, and one closed by onDestroy is reopened.
        if (db == null || !db.isOpen()) {
            dbHelper = new DBHelper(getActivity());
            db = dbHelper.getReadableDatabase();
        }
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Shows cached courses before any network reply when at least one type row (prodId -1) is
        // stored; loadData still runs afterwards and replaces them.
        Cursor cursor = db.query("lemon_product", null, selection + " and prodId=-1", null, null, null, null);
        if (cursor.getCount()>0){
            hasCourseData = true;
            showCourse(getCourse());
        }
        cursor.close();
        loadData();
        loadBannerData();
    }


    private void initView(View view) {
        tv_reload = (TextView) view.findViewById(R.id.tv_prodinfo_reload);
        rlwProduct = (PullToRefreshRecyclerView) view.findViewById(R.id.rlw_product);
        manager = new GridLayoutManager(getActivity(), 2);
        rlw = rlwProduct.getRefreshableView();
        rlw.setLayoutManager(manager);
        infoCourseAdapter = new InfoCourseAdapter(getActivity());
        rlw.setAdapter(infoCourseAdapter);
        rlwProduct.setHeaderLayout(new LemonHeaderLayout(getContext()));
        // Pull to refresh repeats both fetches; only the course callbacks stop the refresh
        // spinner, the banner ones do not.
        rlwProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                Logger.i(TAG, "rlwProduct:onRefresh");
                loadData();
                loadBannerData();

            }
        });

    }

    private void loadData() {
        Logger.i(TAG, "loadData#url:" + url);
        StringRequest request = new StringRequest(url);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "loadData:onSucceed:" + response.get());
                // onDestroy closes db, so a reply that arrives after the fragment is destroyed is
                // dropped here rather than writing to a closed database.
                if (!db.isOpen()) {
                    return;
                }
                rlwProduct.onRefreshComplete();
                if (response.responseCode() == 200) {
                    String json = response.get();
                    tv_reload.setVisibility(View.GONE);
                    // Clears every cached row matching selection before saving, so the new reply
                    // replaces the old courses instead of adding a second copy of them.
                    String sql = "delete from lemon_product where " + selection;
                    db.execSQL(sql);
                    saveCourse(json);
                    showCourse(getCourse());
                    // prods always starts with the placeholder from getCourse, so a size above 1
                    // means at least one course type was stored; an empty reply leaves
                    // hasCourseData false.
                    hasCourseData = prods.size() > 1;

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.e(TAG, "loadData:onFailed:" + response.get());
                // With no course data the grid falls back to a plain two-column manager without
                // the span lookup and the reload text appears; with data, the current list stays
                // on screen.
                if (!hasCourseData) {
                    manager = new GridLayoutManager(getActivity(), 2);
                    rlw.setLayoutManager(manager);
                    tv_reload.setVisibility(View.VISIBLE);
                }
                rlwProduct.onRefreshComplete();
            }
        });
    }

    /**
     * Flattens the parsed types into lemon_product rows: each type gets one row with prodId -1 and
     * its name, then one row per product, all sharing a dispType numbered 1, 2, 3 in reply order.
     * For two types with two and one products the rows are (1,-1), (1,p1), (1,p2), (2,-1), (2,p3).
     * getCourse relies on this shared dispType to regroup products under their type.
     */
    private void saveCourse(String json) {
        value = new ContentValues();
        List<ProductType> list = JsonUtils.parseCourses(json);
        Logger.i(TAG,"ProductType.size:"+list.size());
        int dispType = 0;
        for (ProductType type : list) {
            value = new ContentValues();
            dispType++;
            value.put("dispType", dispType);
            value.put("prodId", -1);
            value.put("prodName", type.getTypeName());
            Logger.i(TAG,"prodName:"+type.getTypeName());
            db.insert("lemon_product", null, value);
            for (Product product : type.getProducts()) {
                value = new ContentValues();
                value.put("dispType", dispType);
                value.put("prodId", product.getProdId());
                value.put("prodName", product.getProdName());
                value.put("price", product.getPrice());
                value.put("smallPic", product.getSmallPic());
                db.insert("lemon_product", null, value);
            }

        }
    }

    /**
     * Rebuilds prods in place from the cache and returns that same list: a leading placeholder,
     * then for each stored type its type row, up to six of its products and a closing entry.
     */
    private List<Product> getCourse() {
        prods.clear();
        // Prices get grouping separators and two decimals, e.g. 1234.5 becomes 1,234.50 and 0
        // becomes 0.00.
        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
        Cursor cursor = db.query("lemon_product", null, selection + " and prodId=-1", null, null, null, null);
        Logger.e(TAG,"cursor:"+cursor.getCount());
        // Added even when the cache is empty, so prods never has fewer than one entry.
        prods.add(new Product(-2, 0));
        while (cursor.moveToNext()) {
            Product prod = new Product();

            int dt = cursor.getInt(cursor.getColumnIndex("dispType"));
            prod.setDispType(dt);

            int prodId = cursor.getInt(cursor.getColumnIndex("prodId"));
            prod.setProdId(prodId);

            String prodName = cursor.getString(cursor.getColumnIndex("prodName"));
            Logger.i(TAG,"prodName:"+prodName);
            prod.setProdName(prodName);

            prod.setPrice(df.format(cursor.getDouble(cursor.getColumnIndex("price"))));

            prod.setSmallPic(cursor.getString(cursor.getColumnIndex("smallPic")));
            prods.add(prod);

            // Products of the current type are found by the dispType that saveCourse gave both the
            // type row and its products.
            Cursor c = db.query("lemon_product", null, "dispType=" + dt + " and prodId!=-1", null, null, null, null);

            // posiState marks products that start a grid row (1) and those placed beside them (2);
            // the full-width type row just before them means the first product always starts a
            // row, so the marks alternate from 1.
            int posiState = 1;
            Logger.e(TAG,"c:"+c.getCount());
            // at most six products per course type
            while (c.moveToNext() && c.getPosition() < 6) {
                Product prod1 = new Product();

                prod1.setDispType(dt);

                prod1.setProdId(c.getInt(c.getColumnIndex("prodId")));

                prod1.setProdName(c.getString(c.getColumnIndex("prodName")));

                prod1.setPrice(df.format(c.getDouble(c.getColumnIndex("price"))));

                prod1.setSmallPic(c.getString(c.getColumnIndex("smallPic")));

                prod1.posiState = posiState;
                if (posiState == 1) {
                    posiState = 2;
                } else {
                    posiState = 1;
                }
                prods.add(prod1);

            }
            c.close();
            // Closing entry of the group, holding only the type's dispType and name, with no
            // price, picture or product id set.
            Product prod1 = new Product();
            prod1.setDispType(dt);
            prod1.setProdName(prodName);
            prods.add(prod1);
        }
        cursor.close();
        return prods;
    }

    private void showCourse(List<Product> courseList) {
        Logger.i(TAG,"courseList.size:"+courseList.size());
        if (courseList != null) {

            manager = new GridLayoutManager(getActivity(), 2);
            // Width is chosen by prodId: type rows (-1) and the ids -2 and 0 take both columns,
            // every other id one column, so products sit two per row. The lookup indexes prods by
            // position, which matches the adapter because getCourse returns that same list.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int arg0) {

                    switch (prods.get(arg0).getProdId()) {
                        case -1:
                            return 2;
                        case 0:
                            return 2;
                        case -2:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
            rlw.setLayoutManager(manager);

            // bannerList is still null until a banner reply succeeds; loadBannerData passes the
            // banners to the adapter later.
            infoCourseAdapter.setData(courseList, bannerList, bannerimgList);
        }
    }
    private void loadBannerData() {

        StringRequest request = new StringRequest(Config.CourseBannerUrl);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG,"loadBannerData:onSucceed"+response.get());
                if (response.responseCode() == 200) {
                    try {
                        JSONObject bannerInfo = new JSONObject(response.get());
                        // Banners are replaced only when the reply has code 1000 and a non-empty
                        // data list; any other reply keeps the previous banners.
                        if (bannerInfo.optInt("code") == 1000) {
                            ArrayList<Banner> newBanners = JsonUtils.jsonToArrayList(bannerInfo.optString("data"), Banner.class);
                            if (newBanners != null && newBanners.size() != 0) {
                                bannerList = newBanners;
                                // The picture list is rebuilt from picOne of each new banner, one
                                // entry per banner in the same order.
                                bannerimgList.clear();
                                for (Banner bb : bannerList) {
                                    bannerimgList.add(bb.picOne);
                                }
                                // The adapter is refreshed only once prods holds entries; before
                                // that, the banners wait in the fields until showCourse passes
                                // them on.
                                if (prods != null && prods.size() != 0) {
                                    if (bannerimgList != null) {
                                        infoCourseAdapter.setData(prods,bannerList,bannerimgList);
                                        // setData does not notify; the banner row is bound again with the banners.
                                        infoCourseAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e(TAG,"",e);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG,"loadBannerData:onFailed"+response.get());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreateView; a course reply arriving afterwards sees it
        // closed and is ignored.
        db.close();
    }
}
