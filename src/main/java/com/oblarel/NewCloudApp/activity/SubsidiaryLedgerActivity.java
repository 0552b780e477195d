/*
 * Shows a paged ledger list for one subject (ASUB_ID) over a range of accounting periods, lets the
 * user pick a new range in a month-grid dialog, and shares the ledger as an image, PDF or
 * spreadsheet. onCreate binds the views and reads the intent; initView sets up the list and loads
 * page 1 through getData, which fills needList for the adapter. Tapping the time label runs
 * getDate, which fetches the periods, groups them by year in interpretingData and opens the grid
 * in selectDate. Grid taps come back through getPosition, which fills newPointTwo and point. Once
 * point is set, it overrides the intent keys for refresh, paging, voucher navigation and export,
 * which downloads a file in noDown and hands it to sharePlam.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meng.d.ka.lo.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.oblarel.NewCloudApp.adapter.ABSDateAdapter;
import com.oblarel.NewCloudApp.adapter.SLAAdapter;
import com.oblarel.NewCloudApp.beans.ABSDate;
import com.oblarel.NewCloudApp.beans.ABSFinalDate;
import com.oblarel.NewCloudApp.beans.ABSResetDate;
import com.oblarel.NewCloudApp.beans.PointTwo;
import com.oblarel.NewCloudApp.beans.SLAModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.LemonHeaderLayout;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.TmallFooterLayoutTwo;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DateSelectIface so that the date-grid adapter can report cell taps back through
 * getPosition.
 */
public class SubsidiaryLedgerActivity extends BaseActivity implements ABSDateAdapter.DateSelectIface {
    private static final String TAG = "zc-sla";

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.forwarding)
    ImageView forwarding;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.timeSelect)
    LinearLayout timeSelect;
    @Bind(R.id.listView)
    PullToRefreshListView pullListView;
    private SLAAdapter adapter;
    /**
     * Rows shown by adapter. getData replaces them for page 1 and appends to them for later pages.
     */
    private List<SLAModel.RowsBean> needList;
    private SharedPreferences shared = null;
    private ILoadingLayout startLabels, endLabels;
    /**
     * Holds whichever dialog was opened last: the date grid or a share sheet. getData dismisses it
     * when new rows arrive, which is how a confirmed range closes the grid.
     */
    private Dialog dialog;
    /**
     * Set to true before the date grid is shown. While it is true, getPosition clears every cell's
     * flags before it marks a new tap.
     */
    private boolean isFinish = false;
    /**
     * Stays true until a range is applied; initDate marks the intent's range only while it holds.
     */
    private boolean isFirst = true;
    /**
     * newPointTwo collects the taps in progress in the grid, and point holds the range that drives
     * loading. The code treats a month of 0 in either one as that end not chosen.
     */
    private PointTwo point, newPointTwo;
    String timeText = null;
    /**
     * Period keys and subject id from the intent, -1 when absent. firstKey and secondKey are the
     * range used whenever point has no first month.
     */
    int firstKey = -1, secondKey = -1, ASUB_ID = -1;
    /**
     * Page last requested by the refresh listeners. It is reset to 1 for a new range and increased
     * by each pull-up.
     */
    int page = 1;
    private ListView listView;
    /**
     * dateList holds the raw periods from getDate. finalDates holds the per-year grid of twelve
     * slots that the dialog adapter shows and that the marking code edits.
     */
    private List<ABSResetDate> dateList = null;
    private List<ABSFinalDate> finalDates = null;
    private boolean isAllType = false;
    String titleText;
    ABSDateAdapter adapterABS = null;

    String oneKey;
    /**
     * Scratch copies of point's ends, used only while getPosition fills in the cells between them.
     */
    private int firstDatePosition = -1;
    private int firstDateMonth = -1, secondDateMonth = -1;
    private int secondDatePosition = -1;

    int keyOne = 0, keyTwo = 0;
    /**
     * Range ends from the intent, or from selectDate when from is 1: each end's year-group index
     * and month, -1 when unknown.
     */
    private int inFirstPosition = -1, inSecondPosition = -1, inFirstMonth = -1, inSecondMonth = -1;
    @Bind(R.id.title)
    TextView title;
    /**
     * Group index and slot of the first tap, kept until the second tap so both ends can be marked.
     */
    private int firstPosition, firstPos;
    /**
     * When from is 1, getDate flags the first and last period entries and selectDate finds the
     * intent keys in the grid itself.
     */
    private int from;
    @Bind(R.id.noMessage)
    TextView noMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsidiary_ledger);
        // Must run before getIntentData, because that ends in initView, which writes to the bound
        // views.
        ButterKnife.bind(this);
        getIntentData();


    }

    /**
     * Reads the range, subject, title and grid-position extras. Missing ints default to -1 and
     * missing strings to null. It finishes by calling initView, so the first load starts from
     * here.
     */
    private void getIntentData() {
        Intent it = getIntent();
        timeText = it.getStringExtra("time");
        firstKey = it.getIntExtra("firstKey", -1);
        secondKey = it.getIntExtra("secondKey", -1);
        ASUB_ID = it.getIntExtra("ASUB_ID", -1);
        titleText = it.getStringExtra("title");
        inFirstPosition = it.getIntExtra("firstPos", -1);
        inSecondPosition = it.getIntExtra("secondPos", -1);
        inFirstMonth = it.getIntExtra("firstMonth", -1);
        inSecondMonth = it.getIntExtra("secondMonth", -1);
        from = it.getIntExtra("from", -1);
        initView();
    }

    /**
     * Creates the adapter over needList itself, so getData's edits to that list appear after
     * notifyDataSetChanged. Mode BOTH turns on both pull-down, which reloads page 1, and pull-up,
     * which loads the next page.
     */
    private void initView() {
        time.setText(timeText);
        // This preference file supplies token_type for every request's Authorization header. Mode
        // 0 is MODE_PRIVATE.
        shared = getSharedPreferences("lemonacc", 0);
        needList = new ArrayList<>();
        listView = pullListView.getRefreshableView();
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setHeaderLayout(new LemonHeaderLayout(this));
        pullListView.setFooterLayout(new TmallFooterLayoutTwo(this));
        adapter = new SLAAdapter(this, needList, R.layout.item_sla_layout);
        title.setText(titleText);
        title.setTextColor(ContextCompat.getColor(this, R.color.colorText));
        listView.setAdapter(adapter);
        // Loads page 1 of the intent's range before the listeners are attached.
        getData(firstKey, secondKey, page);
        setListener();
    }

    //初始化数据状态
    private void initDate() {
        // Acts only before a range is applied. A cell is found as finalDates[group].dates[12 -
        // month], so month 12 sits in slot 0 and month 1 in slot 11. When both keys are equal, the
        // one cell whose key matches is selected; otherwise both ends and every cell between them
        // are marked.
        if (isFirst) {
            if (firstKey == secondKey) {
                for (int i = 0; i < finalDates.size(); i++) {
                    for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                        // The cell keys are strings, so firstKey is turned into text before the
                        // comparison.
                        if (finalDates.get(i).getDates().get(j).getKey().equals(firstKey + "")) {
                            finalDates.get(i).getDates().get(j).setIsSelect(true);
                        }
                    }

                }
            } else {
                // Marks nothing unless both ends have a known group and month.
                if (inFirstPosition != -1 & inSecondPosition != -1 & inFirstMonth != -1 & inSecondMonth != -1) {
                    if (inFirstPosition == inSecondPosition) {
                        // Example with months 3 and 7 in one group: the loop runs 7 - 3 - 1 = 3
                        // times over slots 6, 7 and 8 (months 6, 5 and 4) and sets isCheck. The
                        // left mark goes on slot 9 (month 3) and the right mark on slot 5 (month
                        // 7).
                        if (inFirstMonth < inSecondMonth) {
                            for (int i = 0; i < inSecondMonth - inFirstMonth - 1; i++) {
                                finalDates.get(inFirstPosition).getDates().get(i + 13 - inSecondMonth).setIsCheck(true);
                            }
                            finalDates.get(inFirstPosition).getDates().get(12 - inFirstMonth).setIsLeftCheck(true);
                            finalDates.get(inFirstPosition).getDates().get(12 - inSecondMonth).setIsRightCheck(true);
                        } else {
                            for (int i = 0; i < inFirstMonth - inSecondMonth - 1; i++) {
                                finalDates.get(inFirstPosition).getDates().get(i + 13 - inFirstMonth).setIsCheck(true);
                            }
                            finalDates.get(inFirstPosition).getDates().get(12 - inSecondMonth).setIsLeftCheck(true);
                            finalDates.get(inFirstPosition).getDates().get(12 - inFirstMonth).setIsRightCheck(true);
                        }
                    } else {
                        // Example with the first end in group 0 at month 3 and the second in group
                        // 1 at month 10. Group 1 gets slots 0–1 checked (months 12 and 11) and
                        // group 0 gets slots 10–11 checked (months 2 and 1). Every slot of the
                        // groups strictly between is checked. The right mark goes on group 0 slot
                        // 9 and the left mark on group 1 slot 2.
                        if (inFirstPosition < inSecondPosition) {
                            for (int i = 0; i < 12 - inSecondMonth; i++) {
                                finalDates.get(inSecondPosition).getDates().get(i).setIsCheck(true);
                            }
                            for (int i = 13 - inFirstMonth; i < 12; i++) {
                                finalDates.get(inFirstPosition).getDates().get(i).setIsCheck(true);
                            }
                            // Starts at 1 and stops before the far group, so only the groups lying
                            // wholly inside the range are filled.
                            for (int i = 1; i < inSecondPosition - inFirstPosition; i++) {
                                for (int j = 0; j < finalDates.get(inFirstPosition + i).getDates().size(); j++) {
                                    finalDates.get(inFirstPosition + i).getDates().get(j).setIsCheck(true);
                                }
                            }
                            finalDates.get(inFirstPosition).getDates().get(12 - inFirstMonth).setIsRightCheck(true);
                            finalDates.get(inSecondPosition).getDates().get(12 - inSecondMonth).setIsLeftCheck(true);
                        } else {
                            // Mirror of the branch above: here the second end lies in the
                            // lower-index group, so the two ends swap roles.
                            for (int i = 0; i < 12 - inFirstMonth; i++) {
                                finalDates.get(inFirstPosition).getDates().get(i).setIsCheck(true);
                            }
                            for (int i = 13 - inSecondMonth; i < 12; i++) {
                                finalDates.get(inSecondPosition).getDates().get(i).setIsCheck(true);
                            }
                            for (int i = 1; i < inFirstPosition - inSecondPosition; i++) {
                                for (int j = 0; j < finalDates.get(inSecondPosition + i).getDates().size(); j++) {
                                    finalDates.get(inSecondPosition + i).getDates().get(j).setIsCheck(true);
                                }
                            }
                            finalDates.get(inFirstPosition).getDates().get(12 - inFirstMonth).setIsLeftCheck(true);
                            finalDates.get(inSecondPosition).getDates().get(12 - inSecondMonth).setIsRightCheck(true);
                        }

                    }
                }
            }
        }
    }

    @OnClick({R.id.back, R.id.forwarding, R.id.timeSelect})
    public void onViewClicked(View view) {
        // The time-range bar is bound to this method but falls through to default. Picking a range
        // starts from the time label's own listener in setListener.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forwarding:
                // Opens the format sheet. The export itself uses the range in force at that
                // moment, through noDown.
                sharedDialog();
                break;
            default:
                break;
        }
    }

    private void setListener() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes getData replace the list. The range is chosen in this order: the
                // intent keys when no range has been picked or point has no first month; the
                // single first period when point has no second month; otherwise both keys with the
                // smaller first.
                page = 1;
                if (point == null) {
                    getData(firstKey, secondKey, page);
                } else {
                    if (point.getOntMonth() == 0) {
                        getData(firstKey, secondKey, page);
                    } else {
                        if (point.getTwoMonth() == 0) {
                            getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getOneKey()), page);
                        } else {
                            if (Integer.parseInt(point.getOneKey()) > Integer.parseInt(point.getTwoKey())) {
                                getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), page);
                            } else {
                                getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), page);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the same range choice as pull-down, but with the next page, which getData
                // appends. An empty later page leaves the list as it is, although the counter
                // stays increased.
                page++;
                if (point == null) {
                    getData(firstKey, secondKey, page);
                } else {
                    if (point.getOntMonth() == 0) {
                        getData(firstKey, secondKey, page);
                    } else {
                        if (point.getTwoMonth() == 0) {
                            getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getOneKey()), page);
                        } else {
                            if (Integer.parseInt(point.getOneKey()) > Integer.parseInt(point.getTwoKey())) {
                                getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), page);
                            } else {
                                getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), page);
                            }
                        }
                    }
                }
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the grid needs a network round trip first, because getDate fetches the
                // period list each time.
                getDate();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with infoType 1 open a voucher. which is the clicked row's index among
                // those rows, matched on V_ID and P_ID; the last match wins and it stays 0 if none
                // matches.
                List<SLAModel.RowsBean> intentList = new ArrayList<SLAModel.RowsBean>();
                for (int i = 0; i < needList.size(); i++) {
                    if (needList.get(i).getInfoType() == 1) {
                        intentList.add(needList.get(i));
                    }
                }
                int which = 0;
                for (int i = 0; i < intentList.size(); i++) {
                    // needList is indexed with position - 1 throughout this listener, so the
                    // reported position runs one ahead of the data index.
                    if (intentList.get(i).getV_ID() == needList.get(position - 1).getV_ID() && intentList.get(i).getP_ID() == needList.get(position - 1).getP_ID()) {
                        which = i;
                    }
                }
                if (needList.get(position - 1).getInfoType() == 1) {
                    Intent it = new Intent(SubsidiaryLedgerActivity.this, CheckVoucherActivity.class);

                    // The selector is set only when a voucher row is opened, so that row is
                    // highlighted.
                    listView.setSelector(ContextCompat.getDrawable(SubsidiaryLedgerActivity.this, R.drawable.list_onitem));
                    // point's keys take over when its first key is non-empty. A missing second key
                    // gives a range of one period, and an empty first key falls back to the intent
                    // keys.
                    if (point != null) {
                        if (point.getOneKey() != null && !point.getOneKey().equals("")) {
                            keyOne = Integer.parseInt(point.getOneKey());
                            if (point.getTwoKey() != null && !point.getTwoKey().equals("")) {
                                keyTwo = Integer.parseInt(point.getTwoKey());
                            } else {
                                keyTwo = keyOne;
                            }
                        } else {
                            keyOne = firstKey;
                            keyTwo = secondKey;
                        }

                    } else {
                        keyOne = firstKey;
                        keyTwo = secondKey;
                    }
                    // The two keys are sent in order so that keyOne is never larger than keyTwo.
                    if (keyOne > keyTwo) {
                        it.putExtra("keyOne", keyTwo);
                        it.putExtra("keyTwo", keyOne);
                    } else {
                        it.putExtra("keyOne", keyOne);
                        it.putExtra("keyTwo", keyTwo);
                    }
                    it.putExtra("which", which);
                    // Sent under "id" is the row's ASUB_CODE, not ASUB_ID.
                    it.putExtra("id", needList.get(position - 1).getASUB_CODE());
                    it.putExtra("p_id", needList.get(position - 1).getP_ID());
                    it.putExtra("v_id", needList.get(position - 1).getV_ID());
                    startActivity(it);
                }


            }
        });
    }

    //获取明细账的数据
    private void getData(int startKey, int endKey, int page) {
        // Posts a request for one page of 20 rows for subject ASUB_ID. The reply updates needList,
        // noMessage and the refresh indicator in the listener below.
        String url = Config.ABS_SLA;
        // The Authorization value is the stored token_type, a space, and then the token returned
        // by Methods.refreshToken.
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);

        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", token);
        Log.e(TAG, "getData: " + startKey + " " + endKey + " " + ASUB_ID + "page:" + page);
        request.add("PageIndex", page);
        request.add("RowsPerPage", 20);
        // Example: startKey 8 and endKey 3 are sent as PeriodStart 3 and PeriodEnd 8, so callers
        // may pass the ends in either order.
        if (startKey > endKey) {
            request.add("PeriodStart", endKey);
            request.add("PeriodEnd", startKey);
        } else {
            request.add("PeriodStart", startKey);
            request.add("PeriodEnd", endKey);

        }
        request.add("SbjId", ASUB_ID);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc-sla", "onSucceed: " + response.get());
                try {
                    // The body must be an object holding a rows array. A body without rows makes
                    // getJSONArray throw, the catch below only logs it, and the list and noMessage
                    // stay as they were.
                    JSONObject jsonObject = new JSONObject(response.get());
                    JSONArray jsonArray = null;
                    if (jsonObject != null) {
                        jsonArray = jsonObject.getJSONArray("rows");
                        if (jsonArray != null) {
                            List<SLAModel.RowsBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<SLAModel.RowsBean>>() {
                            }.getType());
                            // An empty reply for a later page keeps the current rows, so paging
                            // past the last page changes nothing on screen; for page 1 (a new
                            // range) it clears them.
                            if (list == null || list.size() == 0) {
                                Log.e(TAG, "list为空");
                                if (page == 1) {
                                    needList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // page here is the method's parameter, so this tests the page that
                                // was requested, not the field, which may have changed since.
                                if (page == 1) {
                                    Log.e(TAG, "list---------------");
                                    needList.clear();
                                }
                                needList.addAll(list);
                                adapter.notifyDataSetChanged();

                                // Closes the dialog opened last. After a range is confirmed, the
                                // grid therefore closes only once rows for that range arrive.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                            // noMessage reflects the list after the merge, so an empty later page
                            // still leaves it hidden if rows remain from earlier pages.
                            if (needList == null || needList.size() == 0) {
                                noMessage.setVisibility(View.VISIBLE);
                            } else {
                                noMessage.setVisibility(View.GONE);
                            }
                        } else {
                            Log.e(TAG, "jsonArray为空");
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("zc-sla", "catch: " + e);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // onFinish runs after success and after failure alike, so the pull indicator
                // always stops.
                pullListView.onRefreshComplete();
            }
        });
    }

    //获取日期选择框的数据
    private void getDate() {
        // Resets dateList and fetches every available period. The reply is a bare JSON array of
        // key and value entries.
        dateList = new ArrayList<>();
        String url = Config.ABS_DATE;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);

        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", token);

        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc-sla", "onSucceed: " + response.get());
                try {
                    JSONArray jsonArray = null;
                    jsonArray = new JSONArray(response.get());
                    if (jsonArray != null) {
                        List<ABSDate> dates = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ABSDate>>() {
                        }.getType());
                        // With no periods the grid is never opened.
                        if (dates == null || dates.size() == 0) {

                        } else {
                            for (int i = 0; i < dates.size(); i++) {
                                ABSResetDate resetDate = new ABSResetDate();
                                // Entries with an empty value, or a value of any length other than
                                // 8 or 9, are still added as blank ABSResetDate objects. The year
                                // is the first four characters. The month is the single character
                                // at index 6 for 8-character values, or the two characters at
                                // indices 6–7 for 9-character values. The position is 12 - month,
                                // so month 3 goes to slot 9.
                                if (dates.get(i).getValue() != null && !dates.get(i).getValue().toString().equals("")) {
                                    String year = null, month = null;
                                    if (dates.get(i).getValue().toString().length() == 8) {
                                        year = dates.get(i).getValue().toString().substring(0, 4);
                                        month = dates.get(i).getValue().toString().substring(6, 7);
                                        resetDate.setYear(Integer.parseInt(year));
                                        resetDate.setMonth(Integer.parseInt(month));
                                        resetDate.setKey(dates.get(i).getKey());
                                        resetDate.setPosition(12 - Integer.parseInt(month));
                                        resetDate.setIsUsed(true);
                                    } else if (dates.get(i).getValue().toString().length() == 9) {
                                        year = dates.get(i).getValue().toString().substring(0, 4);
                                        month = dates.get(i).getValue().toString().substring(6, 8);
                                        resetDate.setYear(Integer.parseInt(year));
                                        resetDate.setMonth(Integer.parseInt(month));
                                        resetDate.setKey(dates.get(i).getKey());
                                        resetDate.setPosition(12 - Integer.parseInt(month));
                                        resetDate.setIsUsed(true);
                                    }

                                }
                                dateList.add(resetDate);
                            }
                            // For from 1, the first entry gets the right mark and the last entry
                            // gets the left mark before grouping.
                            if (from == 1) {
                                dateList.get(0).setIsRightCheck(true);
                                dateList.get(dateList.size() - 1).setIsLeftCheck(true);
                            }

                            selectDate(interpretingData(dateList));
                        }

                    }
                } catch (JSONException e1) {
                    // JSON errors are only printed, and the grid is not shown.
                    e1.printStackTrace();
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

    //返回值表示第几年有几个月
    public List<ABSFinalDate> interpretingData(List<ABSResetDate> dateList) {
        // Splits dateList into runs of the same year, in list order. The first loop closes a group
        // only when the year changes, so the last run is never closed there. The second loop
        // builds the final group from every entry carrying the last entry's year. Example: years
        // A, A, B give [A: 2 entries] and then [B: 1 entry]. The list must be non-empty, because
        // get(0) is read first.
        List<ABSFinalDate> finalDate = new ArrayList<>();
        List<ABSResetDate> oneYearDate = new ArrayList<>();
        int firstYear = dateList.get(0).getYear();
        Log.e(TAG, "dateList.size(): " + dateList.size());
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).getYear() == firstYear) {
                oneYearDate.add(dateList.get(i));
            } else {
                ABSFinalDate abs = new ABSFinalDate();
                abs.setYear(firstYear);
                abs.setDates(oneYearDate);
                finalDate.add(abs);

                oneYearDate = new ArrayList<>();
                oneYearDate.add(dateList.get(i));
                firstYear = dateList.get(i).getYear();


            }

        }
        int endYear = dateList.get(dateList.size() - 1).getYear();
        List<ABSResetDate> endDate = new ArrayList<>();
        ABSFinalDate abs = new ABSFinalDate();
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).getYear() == endYear) {
                endDate.add(dateList.get(i));
                abs.setYear(endYear);
                abs.setDates(endDate);
            }
        }
        finalDate.add(abs);
        Log.e(TAG, "finalDate" + finalDate.toString());
        return finalDate;
    }


    //用户选择日期
    private void selectDate(List<ABSFinalDate> dateList) {
        // Normalises every year to twelve slots, so that all grid code can index a month as 12 -
        // month.
        List<ABSFinalDate> finalABSCollis = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            ABSFinalDate colABS = new ABSFinalDate();
            colABS.setYear(dateList.get(i).getYear());
            // A year with other than 12 entries gets twelve placeholders keyed "isAdded", with
            // year -1 and marked unused; slot m - 1 holds month 13 - m, so slot 0 is month 12.
            // Each real entry's fields then overwrite slot 12 minus its month. A year with exactly
            // 12 entries keeps its own list and order.
            if (dateList.get(i).getDates().size() != 12) {
                List<ABSResetDate> colList = new ArrayList<>();
                for (int m = 1; m < 13; m++) {
                    ABSResetDate colDate = new ABSResetDate();
                    colDate.setKey("isAdded");
                    colDate.setMonth(13 - m);
                    colDate.setIsCheck(false);
                    colDate.setIsSelect(false);
                    colDate.setIsUsed(false);
                    colDate.setYear(-1);

                    colList.add(colDate);

                }
                Log.e(TAG, "abc: " + dateList.get(i).getDates().size());
                for (int j = 0; j < dateList.get(i).getDates().size(); j++) {
                    for (int k = 0; k < 12; k++) {
                        colList.get(12 - dateList.get(i).getDates().get(j).getMonth()).setMonth(dateList.get(i).getDates().get(j).getMonth());
                        colList.get(12 - dateList.get(i).getDates().get(j).getMonth()).setYear(dateList.get(i).getDates().get(j).getYear());
                        colList.get(12 - dateList.get(i).getDates().get(j).getMonth()).setIsUsed(dateList.get(i).getDates().get(j).isUsed());
                        colList.get(12 - dateList.get(i).getDates().get(j).getMonth()).setIsSelect(dateList.get(i).getDates().get(j).isSelect());
                        colList.get(12 - dateList.get(i).getDates().get(j).getMonth()).setKey(dateList.get(i).getDates().get(j).getKey());
                        colList.get(12 - dateList.get(i).getDates().get(j).getMonth()).setIsCheck(dateList.get(i).getDates().get(j).isCheck());
                    }

                }

                colABS.setDates(colList);
            } else {
                colABS.setDates(dateList.get(i).getDates());
            }
            finalABSCollis.add(colABS);
        }


        // This local listView belongs to the dialog layout and hides the activity's list field
        // within this method.
        CommenDialog util = new CommenDialog(this, R.layout.dialog_abs_date, R.style.TimeDialog);
        dialog = util.getDialog();
        ListView listView = (ListView) util.getView(R.id.listView);
        TextView cancel = (TextView) util.getView(R.id.cancel);
        // Cancel closes the grid without touching point, so the loaded range stays as it was.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView sure = (TextView) util.getView(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms the grid. With nothing tapped it just closes. With only a first tap and
                // no range yet, point takes that first end and isFirst is cleared.
                if (point == null) {
                    Log.e(TAG, "onClick: point为空");
                    if (newPointTwo == null) {
                        dialog.dismiss();
                        Log.e(TAG, "onClick: newPointTwo为空");
                    } else {
                        Log.e(TAG, "onClick: newPointTwo不为空");
                        point = new PointTwo();
                        point.setIsOneSure(true);
                        point.setOnePosition(newPointTwo.getOnePosition());
                        point.setOntMonth(newPointTwo.getOntMonth());
                        point.setOneYear(newPointTwo.getOneYear());
                        point.setOneKey(newPointTwo.getOneKey());
                        isFirst = false;
                    }
                } else {
                    Log.e(TAG, "onClick: point不为空");
                    if (newPointTwo == null) {
                        Log.e(TAG, "onClick: newPointTwo为空");
                    } else {
                        Log.e(TAG, "onClick: newPointTwo不为空");
                    }
                    // With point already set: if the first key is unchanged, point stays and
                    // copies newPointTwo's second end only when that second month is 0. A
                    // different first key replaces both ends with newPointTwo's values.
                    if (point.getOneKey().equals(newPointTwo.getOneKey())) {
                        Log.e(TAG, "onClick: 相等");
                        if (newPointTwo.getTwoMonth() == 0) {
                            Log.e(TAG, "onClick: 为空");
                            point.setTwoPosition(newPointTwo.getTwoPosition());
                            point.setTwoYear(newPointTwo.getTwoYear());
                            point.setTwoMonth(newPointTwo.getTwoMonth());
                            point.setTwoKey(newPointTwo.getTwoKey());
                        }
                        dialog.dismiss();
                    } else {
                        Log.e(TAG, "onClick: 不相等");
                        point.setIsOneSure(true);
                        point.setOnePosition(newPointTwo.getOnePosition());
                        point.setOntMonth(newPointTwo.getOntMonth());
                        point.setOneYear(newPointTwo.getOneYear());
                        point.setOneKey(newPointTwo.getOneKey());
                        point.setTwoPosition(newPointTwo.getTwoPosition());
                        point.setTwoYear(newPointTwo.getTwoYear());
                        point.setTwoMonth(newPointTwo.getTwoMonth());
                        point.setTwoKey(newPointTwo.getTwoKey());
                        dialog.dismiss();
                    }
                }

                // A confirmed single period reloads page 1 right away and labels the period as
                // both ends, zero-padded below 10: month 4 shows as 04 and month 11 as 11.
                // Two-ended ranges were already loaded by getPosition on the second tap.
                if (point != null) {
                    if (point.getOntMonth() != 0 && point.getTwoMonth() == 0) {
                        if (point.getOntMonth() > 9) {
                            time.setText(point.getOneYear() + "年" + point.getOntMonth() + "期—" + point.getOneYear() + "年" + point.getOntMonth() + "期");
                        } else {
                            time.setText(point.getOneYear() + "年0" + point.getOntMonth() + "期—" + point.getOneYear() + "年0" + point.getOntMonth() + "期");
                        }
                        getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getOneKey()), 1);
                        page = 1;
                        isFinish = true;

                    }
                }
            }
        });

        // For from 1 the intent carries only keys, so this scans the grid for each key's group and
        // month, with the last match winning, for initDate to mark.
        finalDates = finalABSCollis;
        if (from == 1) {
            for (int i = 0; i < finalDates.size(); i++) {
                for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                    if (finalDates.get(i).getDates().get(j).getKey().equals(firstKey + "")) {
                        inFirstPosition = i;
                        inFirstMonth = finalDates.get(i).getDates().get(j).getMonth();
                    }
                    if (finalDates.get(i).getDates().get(j).getKey().equals(secondKey + "")) {
                        inSecondPosition = i;
                        inSecondMonth = finalDates.get(i).getDates().get(j).getMonth();
                    }
                }
            }
            Log.e(TAG, "selectDate: " + inFirstPosition + " " + inFirstMonth + " " + inSecondPosition + " " + inSecondMonth);
        }
        // initDate marks the intent's range only before any range is applied. The block below then
        // marks point's confirmed range with the same slot arithmetic.
        initDate();
        if (point != null) {
            if (point.getOneKey() != null && point.isOneSure()) {
                if (point.getTwoKey() != null) {
                    if (point.getOnePosition() == point.getTwoPosition()) {
                        if (point.getOntMonth() < point.getTwoMonth()) {
                            for (int i = 0; i < point.getTwoMonth() - point.getOntMonth() - 1; i++) {
                                finalDates.get(point.getOnePosition()).getDates().get(i + 13 - point.getTwoMonth()).setIsCheck(true);
                            }
                            finalDates.get(point.getOnePosition()).getDates().get(12 - point.getOntMonth()).setIsLeftCheck(true);
                            finalDates.get(point.getOnePosition()).getDates().get(12 - point.getTwoMonth()).setIsRightCheck(true);
                        } else {
                            for (int i = 0; i < point.getOntMonth() - point.getTwoMonth() - 1; i++) {
                                finalDates.get(point.getOnePosition()).getDates().get(i + 13 - point.getOntMonth()).setIsCheck(true);
                            }
                            finalDates.get(point.getOnePosition()).getDates().get(12 - point.getTwoMonth()).setIsLeftCheck(true);
                            finalDates.get(point.getOnePosition()).getDates().get(12 - point.getOntMonth()).setIsRightCheck(true);
                        }
                    } else {
                        if (point.getOnePosition() < point.getTwoPosition()) {
                            for (int i = 0; i < 12 - point.getTwoMonth(); i++) {
                                finalDates.get(point.getTwoPosition()).getDates().get(i).setIsCheck(true);
                            }
                            for (int i = 13 - point.getOntMonth(); i < 12; i++) {
                                finalDates.get(point.getOnePosition()).getDates().get(i).setIsCheck(true);
                            }
                            for (int i = 1; i < point.getTwoPosition() - point.getOnePosition(); i++) {
                                for (int j = 0; j < finalDates.get(point.getOnePosition() + i).getDates().size(); j++) {
                                    finalDates.get(point.getOnePosition() + i).getDates().get(j).setIsCheck(true);
                                }
                            }
                            finalDates.get(point.getOnePosition()).getDates().get(12 - point.getOntMonth()).setIsRightCheck(true);
                            finalDates.get(point.getTwoPosition()).getDates().get(12 - point.getTwoMonth()).setIsLeftCheck(true);
                        } else {
                            for (int i = 0; i < 12 - point.getOntMonth(); i++) {
                                finalDates.get(point.getOnePosition()).getDates().get(i).setIsCheck(true);
                            }
                            for (int i = 13 - point.getTwoMonth(); i < 12; i++) {
                                finalDates.get(point.getTwoPosition()).getDates().get(i).setIsCheck(true);
                            }
                            for (int i = 1; i < point.getOnePosition() - point.getTwoPosition(); i++) {
                                for (int j = 0; j < finalDates.get(point.getTwoPosition() + i).getDates().size(); j++) {
                                    finalDates.get(point.getTwoPosition() + i).getDates().get(j).setIsCheck(true);
                                }
                            }
                            finalDates.get(point.getOnePosition()).getDates().get(12 - point.getOntMonth()).setIsLeftCheck(true);
                            finalDates.get(point.getTwoPosition()).getDates().get(12 - point.getTwoMonth()).setIsRightCheck(true);


                        }
                    }
                } else {
                    // With no second key, only the cell holding the first key is selected.
                    for (int i = 0; i < finalDates.size(); i++) {
                        for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                            if (finalDates.get(i).getDates().get(j).getKey().equals(point.getOneKey())) {
                                finalDates.get(i).getDates().get(j).setIsSelect(true);
                            }
                        }

                    }
                }
            } else {
                for (int i = 0; i < finalDates.size(); i++) {
                    for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                        if (finalDates.get(i).getDates().get(j).getKey().equals(firstKey)) {
                            finalDates.get(i).getDates().get(j).setIsSelect(true);

                        }
                    }

                }
            }
        } else {
            for (int i = 0; i < finalDates.size(); i++) {
                for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                    if (finalDates.get(i).getDates().get(j).getKey().equals(firstKey)) {
                        finalDates.get(i).getDates().get(j).setIsSelect(true);
                    }
                }

            }
        }
        // Set before the adapter exists, so every tap the grid reports clears the old marks first.
        isFinish = true;
        // The adapter reads finalDates directly, so getPosition's flag changes appear after
        // notifyDataSetChanged.
        adapterABS = new ABSDateAdapter(this, finalDates, R.layout.item_abs_date_select);
        adapterABS.setListener(this);
        listView.setAdapter(adapterABS);
        adapterABS.notifyDataSetChanged();
        dialog.show();
    }


    @Override
    public void getPosition(int position, int pos, int month, boolean isChecked) {
        if (isFinish) {
            for (int i = 0; i < finalDates.size(); i++) {
                for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                    finalDates.get(i).getDates().get(j).setIsSelect(false);
                    finalDates.get(i).getDates().get(j).setIsLeftCheck(false);
                    finalDates.get(i).getDates().get(j).setIsRightCheck(false);
                    finalDates.get(i).getDates().get(j).setIsCheck(false);
                }

            }
        }
        // The tapped cell is always selected, whether it is the first or the second end.
        finalDates.get(position).getDates().get(pos).setIsSelect(true);
        if (isChecked) {
            firstPosition = position;
            firstPos = pos;
            newPointTwo = new PointTwo();
            newPointTwo.setOnePosition(position);
            newPointTwo.setOntMonth(month);
            // The key is read from slot 12 - month of the tapped group, the same layout that
            // selectDate builds.
            newPointTwo.setOneKey(finalDates.get(position).getDates().get(12 - month).getKey());
            newPointTwo.setOneYear(finalDates.get(position).getYear());
            newPointTwo.setIsOneSure(false);
            newPointTwo.setTwoPosition(newPointTwo.getTwoPosition());
            newPointTwo.setTwoYear(newPointTwo.getTwoYear());
            newPointTwo.setTwoMonth(newPointTwo.getTwoMonth());
            newPointTwo.setTwoKey(newPointTwo.getTwoKey());
            adapterABS.notifyDataSetChanged();
        } else {
            // The second tap rebuilds point from the first tap held in newPointTwo, so a first tap
            // must come before it.
            point = new PointTwo();
            point.setOnePosition(newPointTwo.getOnePosition());
            point.setOntMonth(newPointTwo.getOntMonth());
            point.setOneYear(newPointTwo.getOneYear());
            point.setOneKey(newPointTwo.getOneKey());
            // Across groups, the lower group index takes the right mark. Within a group, the
            // higher slot (the smaller month) takes the left mark. Example: a first tap on slot 9
            // and a second on slot 5 in one group put the left mark on 9 and the right mark on 5,
            // as initDate does.
            if (firstPosition < position) {
                finalDates.get(firstPosition).getDates().get(firstPos).setIsRightCheck(true);
                finalDates.get(position).getDates().get(pos).setIsLeftCheck(true);
            } else if (firstPosition > position) {
                finalDates.get(firstPosition).getDates().get(firstPos).setIsLeftCheck(true);
                finalDates.get(position).getDates().get(pos).setIsRightCheck(true);
            } else {
                if (firstPos < pos) {
                    finalDates.get(position).getDates().get(pos).setIsLeftCheck(true);
                    finalDates.get(position).getDates().get(firstPos).setIsRightCheck(true);
                } else {
                    finalDates.get(position).getDates().get(firstPos).setIsLeftCheck(true);
                    finalDates.get(position).getDates().get(pos).setIsRightCheck(true);
                }
            }
            point.setIsOneSure(true);
            point.setTwoPosition(position);
            point.setTwoMonth(month);
            point.setTwoKey(finalDates.get(position).getDates().get(12 - month).getKey());
            point.setTwoYear(finalDates.get(position).getYear());
            newPointTwo.setTwoPosition(position);
            newPointTwo.setTwoYear(finalDates.get(position).getYear());
            newPointTwo.setTwoMonth(month);
            newPointTwo.setTwoKey(finalDates.get(position).getDates().get(12 - month).getKey());

            firstDatePosition = point.getOnePosition();
            firstDateMonth = point.getOntMonth();
            secondDateMonth = point.getTwoMonth();
            secondDatePosition = point.getTwoPosition();
            // Checks the cells strictly between the two ends with initDate's arithmetic. For one
            // group with months 3 and 7, slots 6, 7 and 8 are checked.
            if (secondDatePosition != -1 & firstDatePosition != -1) {
                if (firstDatePosition == secondDatePosition) {
                    if (secondDateMonth > firstDateMonth) {
                        Log.e(TAG, "==");
                        for (int i = 0; i < secondDateMonth - firstDateMonth - 1; i++) {
                            finalDates.get(firstDatePosition).getDates().get(i + 13 - secondDateMonth).setIsCheck(true);
                        }
                    } else {
                        for (int i = 0; i < firstDateMonth - secondDateMonth - 1; i++) {
                            finalDates.get(firstDatePosition).getDates().get(i + 13 - firstDateMonth).setIsCheck(true);
                        }
                    }
                } else if (firstDatePosition > secondDatePosition) {
                    for (int i = 0; i < 12 - firstDateMonth; i++) {
                        finalDates.get(firstDatePosition).getDates().get(i).setIsCheck(true);
                    }
                    for (int i = 13 - secondDateMonth; i < 12; i++) {
                        finalDates.get(secondDatePosition).getDates().get(i).setIsCheck(true);
                    }
                    for (int i = 1; i < firstDatePosition - secondDatePosition; i++) {
                        for (int j = 0; j < finalDates.get(secondDatePosition + i).getDates().size(); j++) {
                            finalDates.get(secondDatePosition + i).getDates().get(j).setIsCheck(true);
                        }
                    }
                }
                if (firstDatePosition < secondDatePosition) {
                    for (int i = 0; i < 12 - secondDateMonth; i++) {
                        finalDates.get(secondDatePosition).getDates().get(i).setIsCheck(true);
                    }
                    for (int i = 13 - firstDateMonth; i < 12; i++) {
                        finalDates.get(firstDatePosition).getDates().get(i).setIsCheck(true);
                    }
                    for (int i = 1; i < secondDatePosition - firstDatePosition; i++) {
                        for (int j = 0; j < finalDates.get(firstDatePosition + i).getDates().size(); j++) {
                            finalDates.get(firstDatePosition + i).getDates().get(j).setIsCheck(true);
                        }
                    }
                }
            }
            adapterABS.notifyDataSetChanged();
            // The label puts the earlier year first and, within one year, the smaller month first,
            // zero-padding months below 10. For example, months 11 and 4 in one year read 04 then
            // 11. getData orders the keys itself, so the argument order here only follows the
            // label.
            if (point.getOneYear() > point.getTwoYear()) {
                if (point.getOntMonth() > 9) {
                    if (point.getTwoMonth() > 9) {
                        time.setText(point.getTwoYear() + "年" + point.getTwoMonth() + "期—" + point.getOneYear() + "年" + point.getOntMonth() + "期");
                    } else {
                        time.setText(point.getTwoYear() + "年0" + point.getTwoMonth() + "期—" + point.getOneYear() + "年" + point.getOntMonth() + "期");
                    }
                } else {
                    if (point.getTwoMonth() > 9) {
                        time.setText(point.getTwoYear() + "年" + point.getTwoMonth() + "期—" + point.getOneYear() + "年0" + point.getOntMonth() + "期");
                    } else {
                        time.setText(point.getTwoYear() + "年0" + point.getTwoMonth() + "期—" + point.getOneYear() + "年0" + point.getOntMonth() + "期");
                    }

                }
                if (isAllType) {
                    getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1);

                } else {
                    getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1);

                }

            } else if (point.getOneYear() == point.getTwoYear()) {
                if (point.getOntMonth() > point.getTwoMonth()) {
                    if (point.getTwoMonth() > 9) {
                        if (point.getOntMonth() > 9) {
                            time.setText(point.getOneYear() + "年" + point.getTwoMonth() + "期—" + point.getOneYear() + "年" + point.getOntMonth() + "期");
                        } else {
                            time.setText(point.getOneYear() + "年" + point.getTwoMonth() + "期—" + point.getOneYear() + "年0" + point.getOntMonth() + "期");
                        }

                    } else {
                        if (point.getOntMonth() > 9) {
                            time.setText(point.getOneYear() + "年0" + point.getTwoMonth() + "期—" + point.getOneYear() + "年" + point.getOntMonth() + "期");
                        } else {
                            time.setText(point.getOneYear() + "年0" + point.getTwoMonth() + "期—" + point.getOneYear() + "年0" + point.getOntMonth() + "期");
                        }

                    }
                    if (isAllType) {
                        getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1);

                    } else {
                        getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1);

                    }

                } else {
                    if (point.getTwoMonth() > 9) {
                        if (point.getOntMonth() > 9) {
                            time.setText(point.getOneYear() + "年" + point.getOntMonth() + "期—" + point.getOneYear() + "年" + point.getTwoMonth() + "期");
                        } else {
                            time.setText(point.getOneYear() + "年0" + point.getOntMonth() + "期—" + point.getOneYear() + "年" + point.getTwoMonth() + "期");
                        }

                    } else {
                        if (point.getOntMonth() > 9) {
                            time.setText(point.getOneYear() + "年" + point.getOntMonth() + "期—" + point.getOneYear() + "年0" + point.getTwoMonth() + "期");
                        } else {
                            time.setText(point.getOneYear() + "年0" + point.getOntMonth() + "期—" + point.getOneYear() + "年0" + point.getTwoMonth() + "期");
                        }
                    }
                    if (isAllType) {
                        getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1);

                    } else {
                        getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1);

                    }

                }
            } else {
                if (point.getOntMonth() > 9) {
                    if (point.getTwoMonth() > 9) {
                        time.setText(point.getOneYear() + "年" + point.getOntMonth() + "期—" + point.getTwoYear() + "年" + point.getTwoMonth() + "期");
                    } else {
                        time.setText(point.getOneYear() + "年" + point.getOntMonth() + "期—" + point.getTwoYear() + "年0" + point.getTwoMonth() + "期");
                    }
                } else {
                    if (point.getTwoMonth() > 9) {
                        time.setText(point.getOneYear() + "年0" + point.getOntMonth() + "期—" + point.getTwoYear() + "年" + point.getTwoMonth() + "期");
                    } else {
                        time.setText(point.getOneYear() + "年0" + point.getOntMonth() + "期—" + point.getTwoYear() + "年0" + point.getTwoMonth() + "期");
                    }
                }
                if (isAllType) {
                    getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1);

                } else {
                    getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1);

                }

            }
            // page 1 makes the next pull-up ask for page 2 of the new range. Clearing isFirst
            // stops initDate from re-marking the intent's ends.
            isFinish = true;
            page = 1;
            isFirst = false;
        }
    }

    /**
     * Reads a whole file into memory one byte at a time. Returns null if opening or reading
     * throws.
     */
    public static byte[] inputStreamToByte(String path) {
        byte[] bs = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = fis.read()) != -1) {
                bytestream.write(ch);
            }
            bs = bytestream.toByteArray();
            bytestream.close();
            return bs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * Opens the format sheet. Each option closes it and starts noDown with a file extension, which
     * also picks the server's handtype.
     */
    public void sharedDialog() {
        CommenDialog util = new CommenDialog(this, R.layout.share_pdf, R.style.PopupDialogChange);
        dialog = new Dialog(this);
        dialog = util.getDialog();
        dialog.show();
        //分享的图片
        util.getView(R.id.share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                noDown(".png");
            }
        });
        //分享的pdf
        util.getView(R.id.share_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                noDown(".pdf");
            }
        });
        util.getView(R.id.share_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                noDown(".xls");
            }
        });
    }

    /**
     * Offers WeChat and QQ for a file already saved as filePath/fileName. A non-null bitmap, the
     * PNG case, is shared as an image through ShareAction; otherwise the file itself is sent.
     */
    public void sharePlam(final String filePath, final String fileName, final Bitmap bitmap) {
        CommenDialog util = new CommenDialog(this, R.layout.share_plam, R.style.PopupDialogChange);
        dialog = new Dialog(this);
        dialog = util.getDialog();
        dialog.show();
        util.getView(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    ShareImage(bitmap, SHARE_MEDIA.WEIXIN);
                } else {
                    shareWxFile(filePath, fileName);
                }
                dialog.dismiss();
            }
        });

        util.getView(R.id.QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    ShareImage(bitmap, SHARE_MEDIA.QQ);
                } else {
                    shareQQFile(filePath, fileName);
                }
                dialog.dismiss();
            }
        });

    }

    public void shareWxFile(String filePath, String fileName) {
        WXFileObject fileObject = new WXFileObject();
        // 10 * 1024 * 1024 sets a limit of 10,485,760 bytes on the shared file.
        fileObject.setContentLengthLimit(10 * 1024 * 1024);
        fileObject.setFilePath(filePath + "/" + fileName);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;
        msg.title = fileName;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces a tag such as "file" followed by the current time in milliseconds.
        req.transaction = buildTransaction("file");
        req.message = msg;
        req.scene = 0; //分享到会话
        IWXAPI api = WXAPIFactory.createWXAPI(SubsidiaryLedgerActivity.this, "YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    //QQ 分享文件
    public void shareQQFile(String filePath, String fileName) {
        // Targets QQ's JumpActivity directly with an ACTION_SEND carrying the saved file's URI,
        // wrapped in a chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        ComponentName component = new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");
        share.setComponent(component);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath + "/" + fileName)));
        share.setType("*/*");//此处可发送多种文件
        startActivity(Intent.createChooser(share, "发送"));
    }


    private String buildTransaction(final String type) {
        // A null type gives the milliseconds alone; otherwise the type comes first.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Downloads the ledger for the current range as a file built by the server into
     * SDCardHelper.path. When the download finishes, it opens the platform picker.
     */
    public void noDown(final String type) {
        // The extension passed in decides both the file's suffix and the handtype sent below.
        final String fileName = DateUtil.getNo(2) + type;
        DownloadRequest request = NoHttp.createDownloadRequest(Config.SLA_SHARE, RequestMethod.POST, SDCardHelper.path, fileName, true, true);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);

        request.add("PageIndex", 1);
        // A very large page size asks for every row of the range on a single page.
        request.add("RowsPerPage", 99999999);
        int startKeyS, endKeyS;

        // Uses the same range choice as the refresh listeners: intent keys, then a single period,
        // then both keys with the smaller first.
        if (point == null) {
            startKeyS = firstKey;
            endKeyS = secondKey;

        } else {
            if (point.getOntMonth() == 0) {
                startKeyS = firstKey;
                endKeyS = secondKey;


            } else {
                if (point.getTwoMonth() == 0) {
                    startKeyS = Integer.parseInt(point.getOneKey());
                    endKeyS = Integer.parseInt(point.getOneKey());


                } else {
                    if (Integer.parseInt(point.getOneKey()) > Integer.parseInt(point.getTwoKey())) {
                        startKeyS = Integer.parseInt(point.getTwoKey());
                        endKeyS = Integer.parseInt(point.getOneKey());


                    } else {
                        startKeyS = Integer.parseInt(point.getOneKey());
                        endKeyS = Integer.parseInt(point.getTwoKey());


                    }
                }
            }
        }
        request.add("PeriodStart", startKeyS);
        request.add("PeriodEnd", endKeyS);
        request.add("SbjId", ASUB_ID);
        // The extension maps to handtype: .pdf to print, .xls to export and .png to photo.
        if (type.equals(".pdf")) {

            request.add("handtype", "print");
        }
        if (type.equals(".xls")) {

            request.add("handtype", "export");
        }
        if (type.equals(".png")) {
            Log.e(TAG, "noDown: 开始下载图片");
            request.add("handtype", "photo");
        }


        NoHttp.getDownloadQueueInstance().add(0, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception e) {
                Log.e(TAG, "onDownloadError: " + e.toString());


            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                // 文件下载开始
                Log.e(TAG, "onStart: ");

            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                Log.e(TAG, "onProgress: ");
            }

            @Override
            public void onFinish(int what, String filePath) {
                // 文件下载完成，文件的绝对路径。
                if (type.equals(".png")) {
                    // BitmapFactory.decodeFile returns null when it cannot decode, so a PNG that
                    // fails to decode is sent as a file instead of an image.
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(filePath);
                    } catch (Exception e) {

                    }
                    // sharePlam gets the folder and the name separately and joins them itself,
                    // rather than receiving the full path reported here.
                    sharePlam(SDCardHelper.path, fileName, bitmap);
                } else {
                    sharePlam(SDCardHelper.path, fileName, null);
                }

            }

            @Override
            public void onCancel(int what) {
                Log.e(TAG, "onCancel: ");
            }
        });

    }


    /**
     * Shares the bitmap to the given platform, using the same bitmap as its thumbnail. All four
     * callbacks are empty, so success, errors and cancels are not reported.
     */
    private void ShareImage(final Bitmap image, final SHARE_MEDIA media) {

        UMImage pic = new UMImage(this, image);

        UMImage newih = new UMImage(this, image);
        pic.setThumb(newih);
        ShareAction sharAction = new ShareAction(this);
        sharAction.withMedia(pic).setPlatform(media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }


}
