/*
 * Shows the products of one course category, read from the local lemon_product SQLite table, in a
 * pull-to-refresh list. On creation it only reads the cached rows. A pull calls loadData, which
 * downloads all course categories, rewrites the non-shop rows of the table and then calls showData
 * to re-read and redisplay them. The category comes from the disporder extra and matches the
 * dispType that loadData numbers from 1 in response order. Tapping an item opens DetailActivity
 * with that product's id and detail URL.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.ProdLvAdapter;
import com.oblarel.NewCloudApp.beans.Product;
import com.oblarel.NewCloudApp.beans.ProductType;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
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

public class CourseListActivity extends BaseActivity {
    /**
     * dispType of the category shown; 0 when the launching intent has no disporder extra.
     */
    private int order;
    private TextView tv_title;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    private ProdLvAdapter adapter;
    private ImageButton ibtn_back;
    /**
     * Backing list of the adapter, rebuilt by showData; item clicks index into it.
     */
    private List<Product> prods;
    /**
     * Created lazily in showData. loadData uses it without a check, which works because onCreate
     * calls showData before any refresh can start.
     */
    private DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        tv_title = (TextView) findViewById(R.id.tv_course_title);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        Intent intent = getIntent();
        order = intent.getIntExtra("disporder", 0);
        String title = intent.getStringExtra("coursetitle");
        tv_title.setText(title);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_course);
        lv = pullToRefreshListView.getRefreshableView();
        // The same custom loading layout serves as both the pull-down header and the pull-up
        // footer.
        pullToRefreshListView.setHeaderLayout(new LemonHeaderLayout(this));
        pullToRefreshListView.setFooterLayout(new LemonHeaderLayout(this));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        prods = new ArrayList<Product>();
        showData();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh list puts its loading header at
                // position 0, so the first product arrives as position 1 and maps to prods index
                // 0.
                int prodId = prods.get(position - 1).getProdId();
                Intent intent = new Intent(CourseListActivity.this, DetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("prodId", prodId);
                // The product id is appended directly to the detail URL base.
                intent.putExtra("url", Config.CourseDetailUrl + prodId);
                intent.putExtra("titlestyle", 2);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });

        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 从数据库中读出课程数据，显示到listview上，在数据更新完后也需要调用这个方法
     */
    private void showData() {
        // Cleared first so a reload replaces the earlier rows instead of appending to them.
        prods.clear();
        // Grouping pattern with exactly two decimals: a stored price of 1234.5 becomes "1,234.50"
        // and 0 becomes "0.00".
        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
        if (dbHelper == null) {
            dbHelper = new DBHelper(this);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Selects this category's rows and skips its category header row, which loadData stores
        // with prodId -1.
        Cursor c = db.query("lemon_product", null, "dispType=" + order + " and prodId!=-1", null, null, null, null);
        while (c.moveToNext()) {
            Product p = new Product();
            p.setProdId(c.getInt(c.getColumnIndex("prodId")));
            p.setProdName(c.getString(c.getColumnIndex("prodName")));
            p.setPrice(df.format(c.getDouble(c.getColumnIndex("price"))));
            p.setSmallPic(c.getString(c.getColumnIndex("smallPic")));
            prods.add(p);
        }
        c.close();
        // A new adapter is set on every call instead of notifying the old one.
        adapter = new ProdLvAdapter(this, prods);
        lv.setAdapter(adapter);
        // Ends the refresh animation. A successful loadData also stops its spinner here, since it
        // finishes by calling showData.
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * 联网请求课程信息
     */
    private void loadData() {
        StringRequest request = new StringRequest(Config.InfoCoursesUrl);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Only status 200 rewrites the table; any other status just stops the refresh and
                // keeps the cached rows.
                if (response.responseCode() == 200) {
                    String json = response.get();
                    Logger.d("nmmmpro", "onSucceed: " + json);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    String sql = "delete from lemon_product where dispType!=-1";//非商铺类型的行全部删除
                    Logger.d("nmmmpro", "onSucceed: " + sql);
                    // Old course rows are deleted before the response is parsed; rows with
                    // dispType -1 are left in place.
                    db.execSQL(sql);
                    // Becomes false if any single insert fails, and then the change time below is
                    // not written.
                    boolean isSave = true;
                    List<ProductType> list = JsonUtils.parseCourses(json);
                    // Categories are numbered in response order starting at 1. For example,
                    // category A with two products and B with one give rows (1,-1,A), (1,p1),
                    // (1,p2), (2,-1,B), (2,p3), so disporder 2 shows only p3.
                    int dispType=0;
                    for (ProductType productType : list) {
                        ContentValues value = new ContentValues();
                        value.put("dispType", ++dispType);
                        value.put("prodId", -1);
                        value.put("prodName", productType.getTypeName());
                        if (db.insert("lemon_product", null, value) == -1) {//保存分类名 prodId为-1以作区别产品，方便在查询时跳过分类名项
                            isSave = false;
                        }
                        List<Product> products = productType.getProducts();
                        for (Product product : products) {
                            ContentValues v = new ContentValues();
                            v.put("dispType", dispType);
                            v.put("prodId", product.getProdId());
                            v.put("prodName", product.getProdName());
                            v.put("price", product.getPrice());
                            v.put("smallPic", product.getSmallPic());
                            if (db.insert("lemon_product", null, v) == -1) {
                                isSave = false;
                            }
                        }
                    }
                    if (isSave) {
                        SharedPreferences shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
                        SharedPreferences.Editor edit = shared.edit();
                        // Stores a time one day (86,400,000 ms) ahead of now under
                        // courseschangetime.
                        edit.putLong("courseschangetime", System.currentTimeMillis() + 86400000L);
                        edit.commit();
                    }
                    showData();
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A network failure leaves the cached rows as they are and only stops the refresh.
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }
}
