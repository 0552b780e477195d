/*
 * Shows one tab of the info screen, either a course grid or a book list, chosen by the tabIndex
 * argument that getInstance stores and onAttach reads. Loading waits until the view exists and the
 * tab is visible. Then any cached content is shown at once and a pull-to-refresh fetch starts.
 * Courses are cached in the SQLite table lemon_product: saveCourse flattens a reply into title and
 * course rows, and getCourse rebuilds from them the display list that the grid adapter and its
 * span lookup share. Books are kept as an object list through CacheManager, and banners fetched
 * with the courses are merged into the course adapter.
 */
package com.oblarel.NewCloudApp.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.InfoBookAdapter;
import com.oblarel.NewCloudApp.adapter.InfoCourseAdapter;
import com.oblarel.NewCloudApp.beans.Banner;
import com.oblarel.NewCloudApp.beans.BookInfo;
import com.oblarel.NewCloudApp.beans.BookItem;
import com.oblarel.NewCloudApp.beans.Product;
import com.oblarel.NewCloudApp.beans.ProductType;
import com.oblarel.NewCloudApp.tools.CacheManager;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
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

/**
 * 资讯的课程or图书
 */
public class InfoProdFragment extends Fragment {
    /**
     * Lazy-load flags: init() runs once per view, and only after the view exists and the page is
     * visible to the user, in either order.
     */
    private String TAG = "InfoProdFragment";
    private boolean isInit = false, isVisible = false, isFirst = true;
    /**
     * Each flag is set once something is shown for that tab; while it is false, a failed request
     * shows the reload text.
     */
    private boolean hasCourseData = false, hasBookData = false;
    private int tabIndex;
    /**
     * selection is a SQL where-clause fragment that splits lemon_product between the tabs: the
     * course tab matches dispType other than -1, the book tab dispType -1.
     */
    private String selection, url;
    private TextView tv_reload;
    private RecyclerView rlw;
    private PullToRefreshRecyclerView rlwProduct;
    private SQLiteDatabase db;
    private ContentValues value;
    private DBHelper dbHelper;
    /**
     * prods is the display list handed to the course adapter and read by the span lookup;
     * getCourse clears and refills this same list in place.
     */
    private List<Product> prods;
    private GridLayoutManager manager;
    private InfoCourseAdapter infoCourseAdapter;
    private InfoBookAdapter infoBookAdatper;
    private ArrayList<Banner> bannerList;
    private ArrayList<String> bannerimgList;

    /**
     * tabIndex 1 makes the course tab; any other value makes the book tab.
     */
    public static InfoProdFragment getInstance(int titleIndex) {
        InfoProdFragment InfoProdFragment = new InfoProdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", titleIndex);
        InfoProdFragment.setArguments(bundle);
        return InfoProdFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt("tabIndex");
            // onAttach runs before onCreateView, so initView already knows the tab. Example:
            // tabIndex 1 gives url Config.InfoCoursesUrl and selection dispType!=-1.
            if (tabIndex == 1) {
                url = Config.InfoCoursesUrl;
                selection = "dispType!=" + -1;
            } else {
                url = Config.InfoBookUrl;
                selection = "dispType=" + -1;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_product, container, false);
        initView(view);
        isInit = true;
        // Reset so that a view created again after being destroyed runs init once more.
        isFirst = true;
        // If the tab was marked visible before the view existed, load now; otherwise
        // setUserVisibleHint does it later.
        if (isVisible) {
            init();
        }
        return (view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // All three flags are needed: init touches views made in onCreateView, and isFirst stops a
        // second load when the tab becomes visible again.
        if (isInit && isFirst && isVisible) {
            init();
        }
    }

    private void init() {
        isFirst = false;
        initData();
        if (tabIndex == 1) {
            // Counts this tab's cached title rows; on the course tab the clause reads dispType!=-1
            // and prodId=-1. Any row means an earlier reply was saved, so it is shown before the
            // network answers.
            Cursor cursor = db.query("lemon_product", null, selection + " and " + "prodId" + "=" + -1, null, null, null, null);
            if (cursor.getCount() > 0) {
                hasCourseData = true;
                List<Product> courseList = getCourse();
                showCourse(courseList);
            }
            cursor.close();
        } else {
            ArrayList<BookItem> bookItemList = (ArrayList<BookItem>) CacheManager.readObject(Constants.BookData);
            if (bookItemList == null) {
                // With no cache yet, this enters the refresh state at once, which makes the
                // refresh listener from initView fetch the books.
                rlwProduct.setRefreshing(true);
                return;
            }
            if (bookItemList != null && bookItemList.size() != 0) {
                infoBookAdatper.setData(bookItemList);
                hasBookData = true;
            }
        }
        // The refresh state is entered even after cached content is shown, so fresh data is still
        // fetched.
        rlwProduct.setRefreshing(true);
    }

    private void initData() {
        prods = new ArrayList<>();
        bannerimgList = new ArrayList<>();
        dbHelper = new DBHelper(getActivity());
        // db stays open for the fragment's life; init, loadData, saveCourse and getCourse all read
        // or write through it.
        db = dbHelper.getReadableDatabase();
    }

    private void initView(View view) {
        tv_reload = (TextView) view.findViewById(R.id.tv_prodinfo_reload);
        rlwProduct = (PullToRefreshRecyclerView) view.findViewById(R.id.rlw_product);
        rlw = rlwProduct.getRefreshableView();

        // Only the book tab gets a layout manager here. The course grid is set later, by
        // showCourse or, on failure, by onFailed in loadData.
        if (tabIndex == 1) {
            infoCourseAdapter = new InfoCourseAdapter(getActivity());
            rlw.setAdapter(infoCourseAdapter);
            rlwProduct.setHeaderLayout(new LemonHeaderLayout(getContext()));
            rlwProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    Logger.i(TAG, "rlwProduct:onRefresh");
                    loadData();
                    // A course refresh also fetches the banners again; the book tab fetches only
                    // its list.
                    loadBannerData();
                }
            });

        } else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
            rlw.setLayoutManager(mLayoutManager);
            infoBookAdatper = new InfoBookAdapter(getActivity());
            rlw.setAdapter(infoBookAdatper);
            rlwProduct.setHeaderLayout(new LemonHeaderLayout(getContext()));
            rlwProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    Logger.i(TAG, "rlwProduct:onRefresh");
                    loadData();
                }
            });
        }
    }

    private void loadData() {
        Logger.i(TAG, "loadData#url:" + url);
        StringRequest request = new StringRequest(url);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "loadData:onSucceed:" + response.get());
                // Only HTTP 200 replaces cached data. Other codes are handled like a failed request.
                if (response.responseCode() == 200) {
                    String json = response.get();
                    tv_reload.setVisibility(View.GONE);
                    // Clears this tab's cached rows before new ones are written. For the course
                    // tab the statement is delete from lemon_product where dispType!=-1.
                    String sql = "delete from lemon_product where " + selection;
                    db.execSQL(sql);
                    if (tabIndex == 1) {
                        saveCourse(json);
                        List<Product> prodList = getCourse();
                        showCourse(prodList);
                        // prods always starts with the banner row, so more than one entry means at
                        // least one title row came back.
                        hasCourseData = prods.size() > 1;
                    } else {
                        try {
                            BookInfo bookInfo = JsonUtils.toBean(json, BookInfo.class);
                            Logger.i(TAG, "bookInfo.code:" + bookInfo.code);
                            // Only code 1000 with data counts as success; any other reply, like a
                            // parse exception, goes through onFailed so the reload text logic is
                            // the same.
                            if (bookInfo != null && bookInfo.code == 1000 && bookInfo.data != null)
                                showBook(bookInfo.data);
                            else
                                onFailed(what, response);

                        } catch (Exception e) {
                            Logger.e(TAG, "解析文章列表页数据错误", e);
                            onFailed(what, response);
                        }
                    }
                } else {
                    onFailed(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.e(TAG, "loadData:onFailed:" + response.get());
                // The reload text appears only when nothing is on screen; content shown from the
                // cache stays after a failed refresh.
                if (tabIndex == 1) {
                    if (!hasCourseData) {
                        // The course tab has no layout manager until showCourse runs, so a
                        // two-column grid is set here before the reload text is shown.
                        manager = new GridLayoutManager(getActivity(), 2);
                        rlw.setLayoutManager(manager);
                        tv_reload.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!hasBookData)
                        tv_reload.setVisibility(View.VISIBLE);
                }
                // Ends the spinner on every failure path; success paths end it in showCourse or
                // showBook.
                rlwProduct.onRefreshComplete();
            }
        });
    }

    private void showBook(List<BookInfo.BookData> bookCategoryList) {
        Logger.i(TAG, "showBook#onRefreshComplete");
        rlwProduct.onRefreshComplete();
        ArrayList<BookItem> bookItemList = new ArrayList<>();

        for (BookInfo.BookData bookData : bookCategoryList) {
            // Maps each category to adapter rows by bookDirection, and other values add no rows.
            // Example: a 1010 category with four books and a 1020 category with three books, one
            // selected, give row types 1, 0, 1, 2, 3, 2, six rows in all.
            switch (bookData.bookDirection) {
                case 1010:
                    //已选
                    bookItemList.add(new BookItem(1, bookData.categoryId, bookData.categoryName));
                    // All books of a 1010 category go into a single row of type 0.
                    bookItemList.add(new BookItem(0, bookData.books));
                    break;
                case 1020:
                    //推荐图书
                    bookItemList.add(new BookItem(1, bookData.categoryId, bookData.categoryName));
                    for (int i = 0; i < bookData.books.size(); i++) {
                        bookItemList.add(new BookItem(bookData.books.get(i).isSelected ? 3 : 2, bookData.books.get(i)));
                    }
                    break;
            }
            Logger.i(TAG, "showBook#bookItemList.sise:" + bookItemList.size());
            // Adapter and cache are given the list built so far after each category; the cache is
            // what init reads on a later start.
            infoBookAdatper.setData(bookItemList);
            CacheManager.saveObject(bookItemList, Constants.BookData);
            hasBookData = bookItemList.size() != 0;
        }
    }

    private void saveCourse(String json) {
        value = new ContentValues();
        List<ProductType> list = JsonUtils.parseCourses(json);
        Logger.i(TAG, "ProductType.size:" + list.size());
        // dispType numbers the categories from 1 in reply order and ties each course row to its
        // title row. Example: categories with 3 and 2 courses give a title and 3 rows with
        // dispType 1, then a title and 2 rows with dispType 2.
        int dispType = 0;
        for (ProductType productType : list) {
            dispType++;
            value = new ContentValues();
            value.put("dispType", dispType);//标题行
            // prodId -1 marks a title row; init and getCourse find titles by it.
            value.put("prodId", -1);
            value.put("prodName", productType.getTypeName());
            Logger.i(TAG, "prodName:" + productType.getTypeName());
            db.insert("lemon_product", null, value);
            for (Product product : productType.getProducts()) {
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

    private List<Product> getCourse() {
        // Refilled in place so that the span lookup and the adapter, which hold this list, see the
        // new rows.
        prods.clear();
        // Example: 1234.5 becomes 1,234.50 and 0.5 becomes 0.50.
        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
        Product prod;
        //标题
        Cursor cursor = db.query("lemon_product", null, selection + " and " + "prodId" + "=-1", null, null, null, null);
        Logger.e(TAG, "cursor:" + cursor.getCount());
        // The banner row always comes first; its prodId -2 makes it span both grid columns.
        prods.add(new Product(-2, 0));//轮播行
        while (cursor.moveToNext()) {
            prod = new Product();
            //第一项
            int dt = cursor.getInt(cursor.getColumnIndex("dispType"));
            prod.setDispType(dt);
            int prodId = cursor.getInt(cursor.getColumnIndex("prodId"));
            prod.setProdId(prodId);
            String prodName = cursor.getString(cursor.getColumnIndex("prodName"));
            Logger.i(TAG, "prodName:" + prodName);
            prod.setProdName(prodName);
            prod.setPrice(df.format(cursor.getDouble(cursor.getColumnIndex("price"))));
            prod.setSmallPic(cursor.getString(cursor.getColumnIndex("smallPic")));
            prods.add(prod);
            //课程
            Cursor c = db.query("lemon_product", null, "dispType=" + dt + " and " + "prodId!=-1", null, null, null, null);
            int posiState = 1;
            Logger.e(TAG, "c:" + c.getCount());
            // moveToNext runs before the position test, so positions 0 to 5 are taken: at most six
            // courses per title. Example: eight courses give a title row, six course rows and a
            // closing row.
            while (c.moveToNext() && c.getPosition() < 6) {
                prod = new Product();
                prod.setDispType(dt);
                prod.setProdId(c.getInt(c.getColumnIndex("prodId")));
                prod.setProdName(c.getString(c.getColumnIndex("prodName")));
                prod.setPrice(df.format(c.getDouble(c.getColumnIndex("price"))));
                prod.setSmallPic(c.getString(c.getColumnIndex("smallPic")));
                // posiState alternates 1, 2, 1, 2 along the courses of a title, matching the two
                // grid columns.
                prod.posiState = posiState;
                if (posiState == 1) posiState = 2;
                else posiState = 1;
                prods.add(prod);
            }
            c.close();
            //更多
            prod = new Product();
            prod.setDispType(dt);
            prod.setProdName(prodName);
            prods.add(prod);
        }
        cursor.close();
        return prods;
    }

    private void showCourse(final List<Product> courseList) {
        Logger.i(TAG, "courseList.size:" + courseList.size());
        if (courseList != null) {
            manager = new GridLayoutManager(getActivity(), 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads prods, the same list getCourse returned, so positions match the
                    // adapter's rows. Rows with prodId -2, -1 or 0 fill both columns; any other
                    // row takes one column.
                    switch (prods.get(position).getProdId()) {
                        case -2: //轮播图是两个单位
                            return 2;
                        case -1:
                            return 2;
                        case 0:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
            rlw.setLayoutManager(manager);
            rlwProduct.onRefreshComplete();
            // bannerList stays null until banners arrive; loadBannerData passes them to the
            // adapter when they come.
            infoCourseAdapter.setData(courseList, bannerList, bannerimgList);
        }
    }

    private void loadBannerData() {
        StringRequest request = new StringRequest(Config.CourseBannerUrl);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "loadBannerData:onSucceed" + response.get());
                // The reply is {"code":1000,"data":[Banner]}, as StudyCourseFragment reads it.
                String data = null;
                try {
                    // A parse error leaves data null; only a non-empty banner list replaces the
                    // current banners.
                    data = new JSONObject(response.get()).optString("data");
                } catch (JSONException e) {
                    Logger.e(TAG, "", e);
                }
                ArrayList<Banner> newBanners = JsonUtils.jsonToArrayList(data, Banner.class);
                if (newBanners != null && newBanners.size() != 0) {
                    bannerList = newBanners;
                    bannerimgList.clear();
                    for (Banner banner : bannerList) {
                        bannerimgList.add(banner.picOne);
                    }
                    // The adapter is updated only once getCourse has built course rows; until then
                    // showCourse passes the banners with the courses.
                    if (prods == null || prods.size() == 0 || bannerimgList == null)
                        return;
                    infoCourseAdapter.setData(prods, bannerList, bannerimgList);
                    // setData does not notify; the banner row is bound again with the banners.
                    infoCourseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "loadBannerData:onFailed" + response.get());
            }
        });
    }

}
