/*
 * Shows a cash flow sheet for one accounting period, monthly or quarterly, and lets the user pick
 * the period, the calculation method and a file format for sharing. On create it binds the views,
 * asks the server whether the method selector applies, and loads the period list; the first period
 * becomes PeriodEnd and is fetched at once. The period picker turns that flat list into per-year
 * twelve-slot month lists and four-quarter lists, and the adapters call back into the two
 * getPosition methods, which record the choice in point or pointTwo and reload the rows. isMonth,
 * method and those two records are shared by the refresh, method popup and download code, so each
 * re-query uses the latest choice and falls back to PeriodEnd. Sharing downloads the report as an
 * image, PDF or spreadsheet and then offers chat or image sharing.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.oblarel.NewCloudApp.adapter.ABSMonthDateAdapter;
import com.oblarel.NewCloudApp.adapter.PSAAdapter;
import com.oblarel.NewCloudApp.beans.ABSDate;
import com.oblarel.NewCloudApp.beans.ABSFinalDate;
import com.oblarel.NewCloudApp.beans.ABSMonthDate;
import com.oblarel.NewCloudApp.beans.ABSResetDate;
import com.oblarel.NewCloudApp.beans.PSAModel;
import com.oblarel.NewCloudApp.beans.PointTwo;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashFlowSheetActivity extends BaseActivity implements ABSDateAdapter.DateSelectIface, ABSMonthDateAdapter.DateMonthSelectIface {

    private static final String TAG = "CashFlowSheetActivity";
    /**
     * Each field below is filled by the companion view binder during ButterKnife.bind in onCreate
     * and nulled on unbind, so they are only usable between those calls.
     */
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.forwarding)
    ImageView forwarding;
    @Bind(R.id.monthR)
    RadioButton monthR;
    @Bind(R.id.quarterR)
    RadioButton quarterR;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.line)
    TextView line;
    /**
     * This id comes from com.wang.avi.R, not the app's own R; the binder looks the view up with
     * the same id.
     */
    @Bind(com.wang.avi.R.id.time)
    TextView time;
    @Bind(R.id.timeSelect)
    LinearLayout timeSelect;
    @Bind(R.id.two)
    RelativeLayout two;
    @Bind(R.id.third)
    RelativeLayout third;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.methodSelect)
    LinearLayout methodSelect;
    @Bind(R.id.methodName)
    TextView methodName;
    /**
     * 数据
     */
    private List<PSAModel.ValueBean> data;
    /**
     * 最新的期末日期
     */
    private String PeriodEnd;
    /**
     * Year and month text cut from the latest period's value in getDate; a single-digit month
     * keeps no leading zero, which is the form the quarter switch in getDate matches on.
     */
    private String endYear;
    private String endMonth;
    /**
     * One row adapter serves both monthly and quarterly data; each successful fetch hands it a
     * freshly parsed list through updateRes.
     */
    private PSAAdapter adapter;
    /**
     * 用户信息存储
     */
    private SharedPreferences shared = null;
    /**
     * dialog holds the monthly picker but is also reassigned by sharedDialog and sharePlam, so the
     * dismiss in getData closes whichever of these was stored last; dialogTwo only ever holds the
     * quarterly picker.
     */
    private Dialog dialog,dialogTwo;
    /**
     * 所有的日期(年月)
     */
    private List<ABSDate> dates;
    /**
     * 时间显示
     */
    private String titleText;
    /**
     * 获取PeriodEnd的时间
     */
    private PointTwo point,pointTwo;
    /**
     * 最终处理好的时间
     */
    private List<ABSFinalDate> finalDates = null;
    /**
     * Recreated every time the picker opens; the month callback calls notifyDataSetChanged on it
     * to redraw the new selection.
     */
    ABSDateAdapter adapterABS = null;
    /**
     * Recreated with the quarterly picker; the quarter callback redraws it after moving the
     * selection.
     */
    ABSMonthDateAdapter adapterMonthABS = null;
    /**
     * 合理的时间
     */
    private List<ABSResetDate> dateList = null;
    /**
     * 判断是否是月度
     */
    private boolean isMonth = true;
    /**
     * 准备的月度季度数据
     */
    private List<List<ABSMonthDate>> monthDateList = null;
    /**
     * 季度显示文字
     */
    private String firstMonthString;
    /**
     * 判断计算法
     */
    private int method = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_flow_sheet);
        // Binding must come before initView, which sets the adapter on listView; shared is created
        // in initView and read by both requests that follow.
        ButterKnife.bind(this);
        initView();
        // The two requests are independent; no rows load until getDate has obtained PeriodEnd and
        // issued the first fetch.
        isAdmitAssistAccount();
        getDate();
    }

    private void initView() {
        // This preferences file supplies the token_type that starts every Authorization header
        // built in this class.
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        data = new ArrayList<>();
        // data starts empty, so the list shows no rows until the first fetch succeeds.
        adapter = new PSAAdapter(this, data, R.layout.item_bs_layout);
        listView.setAdapter(adapter);
    }

    /**
     * One handler for all six clickable views, dispatched by view id.
     */
    @OnClick({R.id.back, R.id.forwarding, R.id.timeSelect, R.id.monthR, R.id.quarterR, R.id.methodSelect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /**
             * 退出
             */
            case R.id.back:
                finish();
                break;
                /**
                 * 分享
                 */
            case R.id.forwarding:
                sharedDialog();
                break;
                /**
                 * 日期筛选显示
                 */
            case R.id.timeSelect:
                showDialog();
                break;
                /**
                 * 月度
                 */
            case R.id.monthR:
                // Switching back to monthly restores the saved month title and reloads the last
                // picked month; point is null until a month is picked, so the latest period is
                // used instead.
                isMonth = true;
                time.setText(titleText);
                if(point != null){
                    getData(point.getOneKey(),method);
                }else{
                    getData(PeriodEnd,method);
                }
                break;
                /**
                 * 季度
                 */
            case R.id.quarterR:
                // firstMonthString is the quarter title last set by getDate or the quarter
                // callback; pointTwo is null until a quarter is picked, so the latest period key
                // is sent.
                isMonth = false;
                time.setText(firstMonthString);
                if(pointTwo != null){
                    getMonthData(pointTwo.getOneKey(),method);
                }else{
                    getMonthData(PeriodEnd,method);
                }
                break;
                /**
                 * 方法选择
                 */
            case R.id.methodSelect:
                showPopWindow();
                break;
        }
    }

    /**
     * 判断是否显示计算方法选择
     */
    private void isAdmitAssistAccount() {
        // The body must be exactly "true" to show the method selector; any other body hides it,
        // and a failed request leaves its layout visibility unchanged.
        StringRequest request = new StringRequest(Config.isAdmitAssistAccount());
        // The header is token_type, a space, and the token from Methods.refreshToken; every
        // request in this class builds it the same way.
        String header = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", header);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>(){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: "+response.get());
                if(response.get().equals("true")){
                    methodSelect.setVisibility(View.VISIBLE);
                }else{
                    methodSelect.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
    }

    /**
     * 方法选择
     */
    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_cash_flow_method, null);
        // A fresh popup is built on every tap; the last constructor argument makes it focusable so
        // it takes touch focus while shown.
        final PopupWindow popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView oneMethod = (TextView) contentView.findViewById(R.id.oneMethod);
        TextView twoMethod = (TextView) contentView.findViewById(R.id.twoMethod);

        oneMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Method 1 is used for this reload and kept for later refreshes and downloads; the
                // reload follows the current monthly or quarterly mode and the last pick in that
                // mode.
                method = 1;
                if(isMonth){
                    if(point != null){
                        getData(point.getOneKey(),method);
                    }else{
                        getData(PeriodEnd,method);
                    }
                }else{
                    if(pointTwo != null){
                        getMonthData(pointTwo.getOneKey(),method);
                    }else{
                        getMonthData(PeriodEnd,method);
                    }
                }
                methodName.setText("公式法");
                // The list is emptied right after the request is issued so rows from the previous
                // method are not left under the new label; a successful response replaces it.
                data.clear();
                adapter.updateRes(data);
                popupMenu.dismiss();
            }
        });
        twoMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first option, but with method 2 and its own label.
                method = 2;
                if(isMonth){
                    if(point != null){
                        getData(point.getOneKey(),method);
                    }else{
                        getData(PeriodEnd,method);
                    }
                }else{
                    if(pointTwo != null){
                        getMonthData(pointTwo.getOneKey(),method);
                    }else{
                        getMonthData(PeriodEnd,method);
                    }
                }
                data.clear();
                adapter.updateRes(data);
                methodName.setText("辅助核算法");
                popupMenu.dismiss();
            }
        });

        popupMenu.setTouchable(true);
        // The offsets shift the popup 8 pixels left and 40 pixels up from the selector's
        // bottom-left corner.
        popupMenu.showAsDropDown(methodSelect, -8, -40);
    }

    /**
     * 按季度重组时间
     */
    private List<List<ABSMonthDate>> resetDate() {
        // Splits each year's twelve slots into four groups of three consecutive slots, one
        // ABSMonthDate per group; every year in finalDates must hold twelve dates, which
        // selectDate guarantees by padding short years.
        List<List<ABSMonthDate>> list = new ArrayList<>();
        for (int i = 0; i < finalDates.size(); i++) {
            List<ABSMonthDate> listMonth = new ArrayList<>();
            ABSMonthDate oneMonth = new ABSMonthDate();
            ABSMonthDate twoMonth = new ABSMonthDate();
            ABSMonthDate threeMonth = new ABSMonthDate();
            ABSMonthDate fourMonth = new ABSMonthDate();
            List<ABSResetDate> monthOneDate = new ArrayList<>();
            List<ABSResetDate> monthTwoDate = new ArrayList<>();
            List<ABSResetDate> monthThreeDate = new ArrayList<>();
            List<ABSResetDate> monthFourDate = new ArrayList<>();
            // For padded years the slot index is 12 minus the month, so this first group holds
            // months 12, 11 and 10 and the last group, slots 9 to 11, holds months 3, 2 and 1; the
            // quarter callback reverses this with 3 - pos.
            monthOneDate.add(finalDates.get(i).getDates().get(0));
            monthOneDate.add(finalDates.get(i).getDates().get(1));
            monthOneDate.add(finalDates.get(i).getDates().get(2));
            monthTwoDate.add(finalDates.get(i).getDates().get(3));
            monthTwoDate.add(finalDates.get(i).getDates().get(4));
            monthTwoDate.add(finalDates.get(i).getDates().get(5));
            monthThreeDate.add(finalDates.get(i).getDates().get(6));
            monthThreeDate.add(finalDates.get(i).getDates().get(7));
            monthThreeDate.add(finalDates.get(i).getDates().get(8));
            monthFourDate.add(finalDates.get(i).getDates().get(9));
            monthFourDate.add(finalDates.get(i).getDates().get(10));
            monthFourDate.add(finalDates.get(i).getDates().get(11));
            // All four quarters carry the same year, so later code may read the year from any of
            // them.
            oneMonth.setYear(finalDates.get(i).getYear());
            twoMonth.setYear(finalDates.get(i).getYear());
            threeMonth.setYear(finalDates.get(i).getYear());
            fourMonth.setYear(finalDates.get(i).getYear());
            // A quarter counts as used when any of its three months is used; otherwise isUsed
            // keeps ABSMonthDate's default.
            if (finalDates.get(i).getDates().get(0).isUsed() || finalDates.get(i).getDates().get(1).isUsed() || finalDates.get(i).getDates().get(2).isUsed()) {
                oneMonth.setIsUsed(true);
            }
            if (finalDates.get(i).getDates().get(3).isUsed() || finalDates.get(i).getDates().get(4).isUsed() || finalDates.get(i).getDates().get(5).isUsed()) {
                twoMonth.setIsUsed(true);
            }
            if (finalDates.get(i).getDates().get(6).isUsed() || finalDates.get(i).getDates().get(7).isUsed() || finalDates.get(i).getDates().get(8).isUsed()) {
                threeMonth.setIsUsed(true);
            }
            if (finalDates.get(i).getDates().get(9).isUsed() || finalDates.get(i).getDates().get(10).isUsed() || finalDates.get(i).getDates().get(11).isUsed()) {
                fourMonth.setIsUsed(true);
            }
            oneMonth.setMonthDate(monthOneDate);
            twoMonth.setMonthDate(monthTwoDate);
            threeMonth.setMonthDate(monthThreeDate);
            fourMonth.setMonthDate(monthFourDate);
            listMonth.add(oneMonth);
            listMonth.add(twoMonth);
            listMonth.add(threeMonth);
            listMonth.add(fourMonth);
            list.add(listMonth);
        }
        return list;
    }

    /**
     * 获取日期
     */
    private void getDate() {
        // Loads all periods; the server's first entry is treated as the latest one, stored as
        // PeriodEnd and fetched right away, before the title text is worked out.
        String url = Config.ABS_DATE;
        StringRequest request = new StringRequest(url, RequestMethod.POST);
        String header = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", header);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONArray jsonArray = new JSONArray(response.get());
                    dates = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ABSDate>>() {
                    }.getType());
                    // A null or empty list returns here, leaving PeriodEnd, titleText and
                    // firstMonthString unset.
                    if (dates != null && dates.size() != 0) {
                        PeriodEnd = dates.get(0).getKey();
                        Log.e(TAG, "onSucceed: " + PeriodEnd);
                        getData(PeriodEnd,method);
                    } else {
                        return;
                    }
                    // An 8-character value has a one-digit month at index 6; any other length is
                    // read as a two-digit month at indices 6 and 7. The year is always the first
                    // four characters.
                    if (dates.get(0).getValue().toString().length() == 8) {
                        endYear = dates.get(0).getValue().toString().substring(0, 4);//年
                        endMonth = dates.get(0).getValue().toString().substring(6, 7);//月
                    } else {
                        endYear = dates.get(0).getValue().toString().substring(0, 4);//年
                        endMonth = dates.get(0).getValue().toString().substring(6, 8);//月
                    }
                    // Example: endYear 2019 with endMonth "3" gives 2019年03期, while "11" gives
                    // 2019年11期.
                    if (Integer.parseInt(endMonth) <= 9) {
                        titleText = endYear + "年" + "0" + endMonth + "期";
                    } else {
                        titleText = endYear + "年" + endMonth + "期";
                    }
                    time.setText(titleText);
                    // Matches the unpadded month text, so "4", "5" and "6" give the second-quarter
                    // title; any other text leaves firstMonthString unchanged.
                    switch (endMonth){
                        case "1":
                        case "2":
                        case "3":
                            firstMonthString = endYear + "年" + "第一季";
                            break;
                        case "4":
                        case "5":
                        case "6":
                            firstMonthString = endYear + "年" + "第二季";
                            break;
                        case "7":
                        case "8":
                        case "9":
                            firstMonthString =  endYear + "年" + "第三季";
                            break;
                        case "10":
                        case "11":
                        case "12":
                            firstMonthString =  endYear + "年" + "第四季";
                            break;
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

    /**
     * 获取数据
     */
    private void getData(String PeriodEnd,int method) {
        // The parameter shadows the PeriodEnd field, so callers pass either a picked key or the
        // field itself; method goes into the URL as the calculation choice.
        String url = Config.CashFlowSheet(PeriodEnd,false,method);
        String header = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", header);
        Log.e(TAG, "getData: "+url);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed:" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object != null) {
                        // Only the monthly path reveals these two sections; getMonthData leaves
                        // their visibility as it is.
                        two.setVisibility(View.VISIBLE);
                        third.setVisibility(View.VISIBLE);
                        // getJSONArray throws when "value" is missing or not an array; the catch
                        // then logs it and the old rows stay on screen.
                        JSONArray jsonArray = object.getJSONArray("value");
                        if (jsonArray != null) {
                            // data is replaced by a new list rather than refilled, and the adapter
                            // receives that new list.
                            data = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PSAModel.ValueBean>>() {
                            }.getType());
                            adapter.updateRes(data);
                            // The monthly picker closes only after a successful load, so it stays
                            // open when the request or parsing fails.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "catch: "+e);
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

    /**
     * 获取季度的数据
     */
    private void getMonthData(String PeriodEnd,int method) {
        // Same flow as getData but against the quarterly endpoint; on success it closes the
        // quarterly picker instead and leaves the two sections' visibility alone.
        String url = Config.CashFlowQuarterSheet(PeriodEnd, false, method);
        String header = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", header);
        Log.e(TAG, "getMonthData: "+url);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "getMonthData:  onSucceed:" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object != null) {
                        JSONArray jsonArray = object.getJSONArray("value");
                        if (jsonArray != null) {
                            data = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PSAModel.ValueBean>>() {
                            }.getType());
                            Log.e(TAG, "getMonthData: onSucceed: "+data.size() );
                            adapter.updateRes(data);
                            if (dialogTwo != null) {
                                dialogTwo.dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "catch: " + e);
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

    /**
     * 时间筛选Dialog显示
     */
    private void showDialog() {
        // Does nothing until getDate has loaded a non-empty period list.
        if (dates != null && dates.size() != 0) {
            // dateList is rebuilt from scratch on each opening, so earlier selection flags are not
            // carried over.
            dateList = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {
                ABSResetDate resetDate = new ABSResetDate();
                // Entries with a null or empty value, or a value of any length other than 8 or 9,
                // are still added as an ABSResetDate with default fields.
                if (dates.get(i).getValue() != null && !dates.get(i).getValue().toString().equals("")) {
                    // Example: an 8-character value whose first four characters read 2019 and
                    // whose character at index 6 is 3 gives year 2019, month 3 and position 9.
                    if (dates.get(i).getValue().toString().length() == 8) {
                        String year = dates.get(i).getValue().toString().substring(0, 4);
                        String month = dates.get(i).getValue().toString().substring(6, 7);
                        resetDate.setYear(Integer.parseInt(year));
                        resetDate.setMonth(Integer.parseInt(month));
                        resetDate.setKey(dates.get(i).getKey());
                        // Position is the month's slot in a twelve-slot year, counted from
                        // December at 0.
                        resetDate.setPosition(12 - Integer.parseInt(month));
                        resetDate.setIsUsed(true);
                    }
                    if (dates.get(i).getValue().toString().length() == 9) {
                        String year = dates.get(i).getValue().toString().substring(0, 4);
                        String month = dates.get(i).getValue().toString().substring(6, 8);
                        resetDate.setYear(Integer.parseInt(year));
                        resetDate.setMonth(Integer.parseInt(month));
                        resetDate.setKey(dates.get(i).getKey());
                        resetDate.setPosition(12 - Integer.parseInt(month));
                        resetDate.setIsUsed(true);
                    }
                }
                dateList.add(resetDate);
            }
            // Both pickers are rebuilt from the latest period list each time the time selector is
            // tapped.
            selectDate(interpretingData(dateList));
        }
    }

    /**
     * 所有日期进行处理
     */
    public List<ABSFinalDate> interpretingData(List<ABSResetDate> dateList) {
        // Reads the first and last entries, so dateList must not be empty; showDialog only calls
        // it with a non-empty list.
        List<ABSFinalDate> finalDate = new ArrayList<>();
        List<ABSResetDate> oneYearDate = new ArrayList<>();
        int firstYear = dateList.get(0).getYear();
        int i = 0;
        // Each time the year changes, the run collected so far becomes one group; the run still in
        // progress when the loop ends is not added by this loop.
        for (; i < dateList.size(); i++) {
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
        // The final group comes from a second pass that collects every entry with the last entry's
        // year. Example: years 2019, 2019, 2018 give a 2019 group of two from the first loop and a
        // 2018 group of one from this pass.
        int endYear = dateList.get(dateList.size() - 1).getYear();
        List<ABSResetDate> endDate = new ArrayList<>();
        ABSFinalDate abs = new ABSFinalDate();
        for (i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).getYear() == endYear) {
                endDate.add(dateList.get(i));
                abs.setYear(endYear);
                abs.setDates(endDate);
            }
        }
        finalDate.add(abs);
        return finalDate;
    }

    /**
     * 期间选择器
     */
    private void selectDate(List<ABSFinalDate> dateList) {
        // Turns each year group into exactly twelve slots ordered December first; a year that
        // already has twelve dates is used as it is.
        List<ABSFinalDate> finalABSCollis = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            ABSFinalDate colABS = new ABSFinalDate();
            colABS.setYear(dateList.get(i).getYear());
            if (dateList.get(i).getDates().size() != 12) {
                List<ABSResetDate> colList = new ArrayList<>();
                // Placeholders carry key "isAdded", year -1 and isUsed false; slot m - 1 gets
                // month 13 - m, so slot 0 is December and slot 11 is January.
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
                for (int j = 0; j < dateList.get(i).getDates().size(); j++) {
                    for (int k = 0; k < 12; k++) {
                        // Each real date overwrites the placeholder at slot 12 minus its month, so
                        // month 3 lands in slot 9 and month 12 in slot 0; months here must lie
                        // between 1 and 12.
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
        /**
         * 月度
         */
        CommenDialog util = new CommenDialog(CashFlowSheetActivity.this, R.layout.dialog_abs_date, R.style.TimeDialog);
        // Cancel and confirm are hidden because a tap on a month is applied at once through the
        // getPosition callback.
        dialog = util.getDialog();
        ListView listView = (ListView) util.getView(R.id.listView);
        TextView cancel = (TextView) util.getView(R.id.cancel);
        TextView sure = (TextView) util.getView(R.id.sure);
        cancel.setVisibility(View.GONE);
        sure.setVisibility(View.GONE);
        // finalDates is shared with resetDate and the month callback, so it must be set before
        // resetDate runs below.
        finalDates = finalABSCollis;
        // A previous pick is marked again at slot 12 minus its stored month; without one, any slot
        // whose key equals PeriodEnd is marked.
        if(point != null){
            if(point.getOneKey() != null){
                finalDates.get(point.getOnePosition()).getDates().get(12-point.getOntMonth()).setIsSelect(true);
            }
        }else{
            for (int i = 0; i < finalDates.size(); i++) {
                for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                    if (finalDates.get(i).getDates().get(j).getKey().equals(PeriodEnd)) {
                        finalDates.get(i).getDates().get(j).setIsSelect(true);
                    }
                }
            }
        }
        adapterABS = new ABSDateAdapter(CashFlowSheetActivity.this, finalDates, R.layout.item_abs_date_select);
        adapterABS.setListener(this);
        listView.setAdapter(adapterABS);
        adapterABS.notifyDataSetChanged();
        /**
         * 季度
         */
        CommenDialog utilTwo = new CommenDialog(CashFlowSheetActivity.this, R.layout.dialog_abs_date, R.style.TimeDialog);
        ListView listViewTwo = (ListView) utilTwo.getView(R.id.listView);
        TextView view = (TextView) utilTwo.getView(R.id.cancel);
        view.setVisibility(View.GONE);
        TextView sureTwo = (TextView) utilTwo.getView(R.id.sure);
        sureTwo.setVisibility(View.GONE);
        dialogTwo = utilTwo.getDialog();
        // resetDate reads the finalDates assigned above, so this call cannot move earlier.
        monthDateList = resetDate();
        if(pointTwo != null){
            // pointTwo stores the quarter's list slot (3 - pos) rather than a month, so it indexes
            // the list directly.
            monthDateList.get(pointTwo.getOnePosition()).get(pointTwo.getOntMonth()).setIsSelected(true);
        }else{
            for (int i = 0; i < monthDateList.size(); i++) {
                for (int j = 0; j < monthDateList.get(i).size(); j++) {
                    for (int k = 0; k < monthDateList.get(i).get(j).getMonthDate().size(); k++) {
                        // A quarter is marked when any of its three slots holds PeriodEnd's key.
                        if (monthDateList.get(i).get(j).getMonthDate().get(k).getKey().equals(PeriodEnd)) {
                            monthDateList.get(i).get(j).setIsSelected(true);
                        }
                    }
                }
            }
        }
        adapterMonthABS = new ABSMonthDateAdapter(CashFlowSheetActivity.this, monthDateList, R.layout.item_abs_date_month_select);
        adapterMonthABS.setListener(this);
        listViewTwo.setAdapter(adapterMonthABS);
        // Both pickers are built every time, but only the one for the current mode is shown.
        if (isMonth) {
            dialog.show();
        } else {
            dialogTwo.show();
        }
    }

    /**
     * 月度
     */
    @Override
    public void getPosition(int position, int pos, int month,boolean isChecked) {
        // Clears every flag in all years first, so after the next line exactly one month is
        // selected.
        for (int i = 0; i < finalDates.size(); i++) {
            for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                finalDates.get(i).getDates().get(j).setIsCheck(false);
                finalDates.get(i).getDates().get(j).setIsSelect(false);
                finalDates.get(i).getDates().get(j).setIsLeftCheck(false);
                finalDates.get(i).getDates().get(j).setIsRightCheck(false);
            }
        }
        finalDates.get(position).getDates().get(pos).setIsSelect(true);
        // Example: year 2019 with month 11 gives 2019年11期 and month 3 gives 2019年03期; titleText
        // keeps the text so the monthly radio button can restore it.
        if (finalDates.get(position).getDates().get(pos).getMonth() > 9) {
            time.setText(finalDates.get(position).getYear() + "年" + finalDates.get(position).getDates().get(pos).getMonth() + "期");
            titleText = finalDates.get(position).getYear() + "年" + finalDates.get(position).getDates().get(pos).getMonth() + "期";
        } else {
            time.setText(finalDates.get(position).getYear() + "年" + "0" + finalDates.get(position).getDates().get(pos).getMonth() + "期");
            titleText = finalDates.get(position).getYear() + "年" + "0" + finalDates.get(position).getDates().get(pos).getMonth() + "期";
        }
        adapterABS.notifyDataSetChanged();
        // The key is read from slot 12 - month, the same slot selectDate placed that month in.
        getData(finalDates.get(position).getDates().get(12 - month).getKey(),method);
        // point records the year group index, month, key and year; selectDate, the radio buttons,
        // the method popup and noDown reuse it.
        point = new PointTwo();
        point.setOnePosition(position);
        point.setOntMonth(month);
        point.setOneKey(finalDates.get(position).getDates().get(12 - month).getKey());
        point.setOneYear(finalDates.get(position).getYear());
    }

    /**
     * 季度
     */
    @Override
    public void getPosition(int position, int pos, String key) {
        // Clears the selection in every year so only the tapped quarter stays marked.
        for (int i = 0; i < monthDateList.size(); i++) {
            for (int j = 0; j < monthDateList.get(i).size(); j++) {
                monthDateList.get(i).get(j).setIsSelected(false);
            }
        }
        // pos counts quarters from the first (0) to the fourth (3) while each year's list stores
        // them in reverse, so slot 3 - pos is marked.
        monthDateList.get(position).get(3 - pos).setIsSelected(true);
        adapterMonthABS.notifyDataSetChanged();
        // title stays null when pos is outside 0 to 3.
        String title = null;
        if (pos == 0) {
            title = monthDateList.get(position).get(pos).getYear() + "年" + "第一季";
        }
        if (pos == 1) {
            title = monthDateList.get(position).get(pos).getYear() + "年" + "第二季";
        }
        if (pos == 2) {
            title = monthDateList.get(position).get(pos).getYear() + "年" + "第三季";
        }
        if (pos == 3) {
            title = monthDateList.get(position).get(pos).getYear() + "年" + "第四季";
        }
        // firstMonthString keeps this title so the quarterly radio button can restore it.
        firstMonthString = title;
        time.setText(title);
        getMonthData(key,method);
        // ontMonth holds the list slot 3 - pos, which is how selectDate reads it back when marking
        // the previous pick.
        pointTwo = new PointTwo();
        pointTwo.setOnePosition(position);
        pointTwo.setOntMonth(3-pos);
        pointTwo.setOneKey(key);
        pointTwo.setOneYear(monthDateList.get(position).get(pos).getYear());
    }

    /**
     * 右上角分享
     */
    public void sharedDialog(){
        // Offers three formats; each option closes this dialog and starts a download with the
        // matching extension, which noDown maps to a request type.
        CommenDialog util = new CommenDialog(CashFlowSheetActivity.this, R.layout.share_pdf, R.style.PopupDialogChange);
        dialog = new Dialog(CashFlowSheetActivity.this);
        dialog = util.getDialog();
        dialog.show();
        //类型选择-图片格式
        util.getView(R.id.share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                noDown(".jpg");
            }
        });
        //类型选择-pdf
        util.getView(R.id.share_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                noDown(".pdf");
            }
        });
        //类型选择-excel
        util.getView(R.id.share_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                noDown(".xls");
            }
        });
    }

    /**
     * 分享平台选择
     */
    public void sharePlam(final String filePath, final String fileName,final Bitmap bitmap) {
        // A non-null bitmap selects image sharing through ShareImage; otherwise the downloaded
        // file at filePath/fileName is sent as a file.
        CommenDialog util = new CommenDialog(CashFlowSheetActivity.this, R.layout.share_plam, R.style.PopupDialogChange);
        dialog = new Dialog(CashFlowSheetActivity.this);
        dialog = util.getDialog();
        dialog.show();
        //微信好友
        util.getView(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bitmap != null){
                    ShareImage(bitmap, SHARE_MEDIA.WEIXIN);
                }else{
                    shareWxFile(filePath, fileName);
                }
                // The dialog is closed after the share is launched, whichever branch ran.
                dialog.dismiss();
            }
        });
        //qq好友
        util.getView(R.id.QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bitmap != null){
                    ShareImage(bitmap, SHARE_MEDIA.QQ);
                }else{
                    shareQQFile(filePath, fileName);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 微信发送文件
     */
    public void shareWxFile(String filePath, String fileName) {
        WXFileObject fileObject = new WXFileObject();
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes.
        fileObject.setContentLengthLimit(10 * 1024 * 1024);
        //发送文件的路径
        fileObject.setFilePath(filePath + "/" + fileName);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;
        msg.title = fileName;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction label is "file" followed by the current time in milliseconds, so
        // successive requests get distinct labels.
        req.transaction = buildTransaction("file");
        req.message = msg;
        // WXSceneSession sends the file to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(CashFlowSheetActivity.this, "YOUR_WX_APP_ID");
        api.sendReq(req);
    }

    /**
     * QQ分享指定格式文件
     */
    public void shareQQFile(String filePath, String fileName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // Targets QQ's JumpActivity explicitly; the chooser below wraps that intent.
        ComponentName comp = new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");
        share.setComponent(comp);
        //文件路径
        Uri uri = Uri.fromFile(new File(filePath + "/" + fileName));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        //任意文件类型
        share.setType("*/*");
        startActivity(Intent.createChooser(share, "发送"));
    }

    private String buildTransaction(final String type) {
        // Example: type "file" at 1234567 ms gives "file1234567"; a null type yields the bare
        // timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //下载文件
    public void noDown(final String type){
        // The name is DateUtil.getNo(2) plus the extension, and the same name is handed to
        // sharePlam once the download ends.
        final String fileName = DateUtil.getNo(2) + type;
        DownloadRequest request;
        // Monthly and quarterly modes use different share endpoints; the file is saved under
        // SDCardHelper.path in either case.
        if(isMonth){
            request = NoHttp.createDownloadRequest(Config.CashFlowSheetShare(), RequestMethod.POST, SDCardHelper.path, fileName, true, true);
        }else{
            request = NoHttp.createDownloadRequest(Config.CashFlowQuarterSheetShare(), RequestMethod.POST, SDCardHelper.path, fileName, true, true);
        }
        Log.e(TAG, "noDown: "+Config.CashFlowQuarterSheetShare());
        String header = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", header);
        // calmethod carries the current method, 1 or 2; pid is the period picked in the current
        // mode, or PeriodEnd when nothing was picked there.
        request.add("calmethod",method);
        if(isMonth){
            if(point != null){
                request.add("pid", point.getOneKey());
            }else{
                request.add("pid", PeriodEnd);
            }
        }else{
            if(pointTwo != null){
                request.add("pid", pointTwo.getOneKey());
            }else{
                request.add("pid", PeriodEnd);
            }
        }
        // ".pdf" sends handtype "print", ".xls" sends "export" and ".jpg" sends "photo"; any other
        // extension sends no handtype.
        if(type.equals(".pdf")){
            request.add("handtype", "print");
        }
        if(type.equals(".xls")){
            request.add("handtype", "export");
        }
        if(type.equals(".jpg")){
            request.add("handtype", "photo");
        }
        NoHttp.getDownloadQueueInstance().add(0, request, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            }
            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
            }
            @Override
            public void onFinish(int what, String filePath) {
                // For images the file is decoded into a bitmap; decodeFile returns null when the
                // file cannot be decoded, and sharePlam then falls back to file sharing.
                if(type.equals(".jpg")){
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(filePath);
                    }catch (Exception e){}
                    // The listener's filePath is used only for decoding; sharing rebuilds the path
                    // from SDCardHelper.path and fileName.
                    sharePlam(SDCardHelper.path,fileName,bitmap);
                }else{
                    sharePlam(SDCardHelper.path,fileName,null);
                }
            }
            @Override
            public void onDownloadError(int what, Exception exception) {
            }
            @Override
            public void onCancel(int what) {
            }
        });
    }

    /**
     * 分享图片
     */
    private void ShareImage(Bitmap image, SHARE_MEDIA media) {
        // The same bitmap supplies both the shared image and its thumbnail.
        UMImage image1 = new UMImage(CashFlowSheetActivity.this, image);
        image1.setThumb(new UMImage(CashFlowSheetActivity.this, image));
        ShareAction shareAction = new ShareAction(CashFlowSheetActivity.this).withMedia(image1).setPlatform(media)
                .setCallback(new UMShareListener() {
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
                });
        // The share callbacks above take no action, so the outcome is not reported back to this
        // screen.
        shareAction.share();
    }
}
