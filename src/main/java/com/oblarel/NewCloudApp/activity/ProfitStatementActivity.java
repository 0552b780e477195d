/*
 * Shows the report rows for one period, either a month or a quarter, and lets the user pick
 * another period or share the report as an image, PDF or spreadsheet. On start it fetches the
 * available periods, takes the first key as the default, loads that month's rows and builds both a
 * month title and a matching quarter title. The period picker regroups the periods into twelve
 * month slots per year for the monthly dialog and four three-month groups per year for the
 * quarterly dialog. A pick reloads the rows and is remembered in point or pointTwo. isMonth is
 * switched by the two radio buttons and decides which dialog opens, which endpoint loads the rows,
 * and which report noDown downloads before the share dialog hands the file to WeChat or QQ.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/**
 * Both picker callbacks land here. The four-argument getPosition works on the monthly picker's
 * finalDates, and the three-argument one works on the quarterly picker's monthDateList.
 */
public class ProfitStatementActivity extends BaseActivity implements ABSDateAdapter.DateSelectIface, ABSMonthDateAdapter.DateMonthSelectIface {
    private static final String TAG = "ProfitStatementActivity";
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
    /**
     * Supplies the token type that starts every Authorization header, followed by a space and the
     * token from Methods.refreshToken.
     */
    private SharedPreferences shared = null;
    /**
     * Holds the monthly picker dialog, but sharedDialog and sharePlam also store their dialogs
     * here. getData therefore dismisses whichever dialog was stored last.
     */
    private Dialog dialog;
    /**
     * Holds the quarterly picker dialog. Only getMonthData dismisses it, and only after a
     * successful load.
     */
    private Dialog dialogTwo;
    private PSAAdapter adapter;
    /**
     * Holds the rows currently shown. It is replaced on each successful load and reduced to
     * parentID 0 rows when type is 1.
     */
    private List<PSAModel.ValueBean> data;
    /**
     * PeriodEnd is the key of the first period returned by getDate and is the fallback whenever no
     * pick has been made for a mode. firstMonthString is the quarter title shown in quarterly
     * mode.
     */
    private String PeriodEnd, firstMonthString;
    /**
     * Comes from the intent extra "type" and is -1 when the extra is absent. Only the value 1
     * changes behaviour, by keeping top-level rows.
     */
    private int type;
    private List<ABSDate> dates;
    private String endYear, endMonth, titleText;
    /**
     * Per-year groups of month slots built by selectDate. In a padded year, index 12 - month holds
     * that month.
     */
    private List<ABSFinalDate> finalDates = null;
    ABSDateAdapter adapterABS = null;
    ABSMonthDateAdapter adapterMonthABS = null;
    private List<ABSResetDate> dateList = null;
    /**
     * true for monthly mode. It is read by the radio handlers, by selectDate to choose the dialog
     * to show, and by noDown to choose the endpoint and the pid.
     */
    private boolean isMonth = true;
    /**
     * For each year in finalDates, four groups of three slots, built by resetDate.
     */
    private List<List<ABSMonthDate>> monthDateList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_statement);
        // Binding must come before initView, which sets the adapter on the bound listView. getDate
        // then loads the default period.
        ButterKnife.bind(this);
        initView();
        getDate();
    }

    private void initView() {
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        // data is still null at this point. The list is filled later through updateRes once the
        // first response arrives.
        adapter = new PSAAdapter(ProfitStatementActivity.this, data, R.layout.item_bs_layout);
        listView.setAdapter(adapter);
        type = getIntent().getIntExtra("type", -1);
    }

    /**
     * Both this annotation and the listeners set by the view binder route these five ids to this
     * method.
     */
    @OnClick({R.id.back, R.id.forwarding, R.id.timeSelect, R.id.monthR, R.id.quarterR})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forwarding:
                sharedDialog();
                break;
            case R.id.timeSelect:
                showDialog();
                break;
            case R.id.monthR:
                // Returns to monthly mode. It restores the month title and reloads the last
                // monthly pick, or the default period when no pick was made.
                isMonth = true;
                time.setText(titleText);
                if (point != null) {
                    getData(point.getOneKey());
                } else {
                    getData(PeriodEnd);
                }
                break;
            case R.id.quarterR:
                // Switches to quarterly mode. It shows the quarter title and reloads the last
                // quarterly pick, falling back to the same default key that monthly mode uses.
                isMonth = false;
                time.setText(firstMonthString);
                if (pointTwo != null) {
                    getMonthData(pointTwo.getOneKey());
                } else {
                    getMonthData(PeriodEnd);
                }
                break;
        }
    }

    /**
     * Splits each year's slots in finalDates into four groups of three, in slot order, and marks a
     * group used when any of its three months is used. Each year needs at least twelve slots, and
     * selectDate gives every year exactly twelve or keeps one that already has twelve. With
     * selectDate's padded layout, slot 0 is month 12, so the first group holds months 12, 11, 10
     * and the last holds months 3, 2, 1. getPosition(int, int, String) depends on this order.
     */
    private List<List<ABSMonthDate>> resetDate() {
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

            oneMonth.setYear((finalDates.get(i).getYear()));
            twoMonth.setYear((finalDates.get(i).getYear()));
            threeMonth.setYear((finalDates.get(i).getYear()));
            fourMonth.setYear((finalDates.get(i).getYear()));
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
     * Fetches the list of periods by POST, stores it in dates, and derives the default period and
     * both titles from its first entry. The request goes through CallServer, so all of this
     * happens later in the response callback.
     */
    private void getDate() {
        String url = Config.ABS_DATE;
        final String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);

        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONArray jsonArray = new JSONArray(response.get());
                    dates = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ABSDate>>() {
                    }.getType());
                    // Loading starts as soon as a default key exists. The title parsing below does
                    // not wait for the rows.
                    if (dates != null && dates.size() != 0) {
                        PeriodEnd = dates.get(0).getKey();
                        Log.e(TAG, "onSucceed: " + PeriodEnd);
                        getData(PeriodEnd);
                    }
                    // An empty list stops here and leaves PeriodEnd and both titles at their
                    // earlier values.
                    if (dates == null || dates.size() == 0) {
                        return;
                    }
                    // The value text is read by position. Characters 0-3 are the year. An
                    // 8-character value has a one-digit month at character 6, and any other length
                    // has a two-digit month at characters 6-7. For example, an 8-character value
                    // whose character 6 is 5 gives endMonth 5.
                    if (dates.get(0).getValue().toString().length() == 8) {
                        endYear = dates.get(0).getValue().toString().substring(0, 4);
                        endMonth = dates.get(0).getValue().toString().substring(6, 7);
                    } else {
                        endYear = dates.get(0).getValue().toString().substring(0, 4);
                        endMonth = dates.get(0).getValue().toString().substring(6, 8);
                    }
                    // Months below 10 are zero-padded. endMonth 5 gives a title ending in 年05期,
                    // and 11 gives one ending in 年11期.
                    if (Integer.parseInt(endMonth) > 9) {
                        titleText = endYear + "年" + endMonth + "期";
                    } else {
                        titleText = endYear + "年" + "0" + endMonth + "期";
                    }
                    time.setText(titleText);
                    // Maps the unpadded month text to a quarter title. Any text other than 1 to 12
                    // leaves firstMonthString unchanged.
                    switch (endMonth) {
                        case "1":
                        case "2":
                        case "3":
                            firstMonthString = endYear + "年第一季";
                            break;
                        case "4":
                        case "5":
                        case "6":
                            firstMonthString = endYear + "年第二季";
                            break;
                        case "7":
                        case "8":
                        case "9":
                            firstMonthString = endYear + "年第三季";
                            break;
                        case "10":
                        case "11":
                        case "12":
                            firstMonthString = endYear + "年第四季";
                            break;
                        default:
                            break;
                    }


                } catch (JSONException e) {
                    // A parse failure is only printed, so dates and the titles keep whatever was
                    // set before it.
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
     * Loads the monthly rows for the given period key by GET and shows them. The parameter shadows
     * the field of the same name, so loading a picked period never changes the default.
     */
    private void getData(final String PeriodEnd) {
        String url = Config.IncomeSheet(PeriodEnd);
        final String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);

        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        Log.e(TAG, "getData: " + PeriodEnd);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed:" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object != null) {
                        // getJSONArray throws when the response has no value array. That lands in
                        // the catch below and leaves the shown rows as they were.
                        JSONArray jsonArray = object.getJSONArray("value");
                        if (jsonArray != null) {
                            data = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PSAModel.ValueBean>>() {
                            }.getType());
                            Log.e(TAG, "onSucceed: " + type);
                            List<PSAModel.ValueBean> newData=new ArrayList<>();
                            // With type 1 only rows whose parentID is 0 are kept. For example,
                            // rows with parentID 0, 5, 0 keep the first and third.
                            if (type == 1) {
                                for(int i=0;i<data.size();i++){
                                    if(data.get(i).getParentID()==0){
                                        newData.add(data.get(i));
                                    }
                                }
                                data.clear();
                                data.addAll(newData);
                            }
                            adapter.updateRes(data);

                            // Because the dismiss happens only after a successful load, the picker
                            // stays open when the load fails.
                            if (dialog != null) {
                                dialog.dismiss();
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
     * Follows the same flow as getData but uses the quarterly endpoint and closes dialogTwo
     * instead of dialog.
     */
    private void getMonthData(final String PeriodEnd) {
        String url = Config.IncomeQuarterSheet(PeriodEnd);
        final String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);

        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        Log.e(TAG, "getMonthData: " + url);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "getMonthData: "+" onSucceed:" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object != null) {
                        JSONArray jsonArray = object.getJSONArray("value");
                        if (jsonArray != null) {
                            data = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PSAModel.ValueBean>>() {
                            }.getType());
                            List<PSAModel.ValueBean> newData=new ArrayList<>();
                            // Applies the same type 1 filter as getData, so both modes show the
                            // same level of rows.
                            if (type == 1) {
                                for(int i=0;i<data.size();i++){
                                    if(data.get(i).getParentID()==0){
                                        newData.add(data.get(i));
                                    }
                                }
                                data.clear();
                                data.addAll(newData);
                            }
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
     * Converts each period into an ABSResetDate, groups them by year, and opens the picker for the
     * current mode. Nothing happens until getDate has stored at least one period.
     */
    private void showDialog() {
        if (dates != null && dates.size() != 0) {
            dateList = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {
                ABSResetDate resetDate = new ABSResetDate();
                // Values that are null, empty, or neither 8 nor 9 characters long still add an
                // entry, with none of its fields set here.
                if (dates.get(i).getValue() != null && !dates.get(i).getValue().toString().equals("")) {
                    // Uses the same positional parse as getDate. position is 12 - month, so month
                    // 3 gives 9, the same slot selectDate puts that month in.
                    if (dates.get(i).getValue().toString().length() == 8) {
                        String year = dates.get(i).getValue().toString().substring(0, 4);
                        String month = dates.get(i).getValue().toString().substring(6, 7);
                        resetDate.setYear(Integer.parseInt(year));
                        resetDate.setMonth(Integer.parseInt(month));
                        resetDate.setKey(dates.get(i).getKey());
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
            List<ABSFinalDate> finalDate = interpretingData(dateList);
            selectDate(finalDate);
        }


    }

    /**
     * Splits the list into runs of the same year, in list order, with one ABSFinalDate per run.
     * The loop closes a run only when the year changes. The final run is therefore built after the
     * loop from every entry whose year equals the last entry's. For years A, A, B the result is A
     * with two entries followed by B with one. The list must not be empty, because get(0) is read
     * first.
     */
    public List<ABSFinalDate> interpretingData(List<ABSResetDate> dateList) {
        List<ABSFinalDate> finalDate = new ArrayList<>();
        List<ABSResetDate> oneYearDate = new ArrayList<>();
        int firstYear = dateList.get(0).getYear();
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
        return finalDate;
    }


    /**
     * Brings each year to twelve month slots, marks the current pick, then builds both picker
     * dialogs and shows the one for the current mode. A year with anything other than twelve
     * entries is rebuilt as twelve placeholders with key isAdded, year -1 and months 12 down to 1.
     * Each real entry is then copied into slot 12 - month, so month 12 lands at index 0 and month
     * 1 at index 11. A year that already has twelve entries is kept as given.
     */
    private void selectDate(List<ABSFinalDate> dateList) {
        List<ABSFinalDate> finalABSCollis = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            ABSFinalDate colABS = new ABSFinalDate();
            colABS.setYear(dateList.get(i).getYear());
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
                for (int j = 0; j < dateList.get(i).getDates().size(); j++) {
                    for (int k = 0; k < 12; k++) {
                        // Every month must be 1 to 12 so that the slot index 12 - month stays
                        // within 0 to 11.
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


        final CommenDialog util = new CommenDialog(this, R.layout.dialog_abs_date, R.style.TimeDialog);
        dialog = util.getDialog();
        final ListView listView = (ListView) util.getView(R.id.listView);
        final TextView cancel = (TextView) util.getView(R.id.cancel);
        final TextView sure = (TextView) util.getView(R.id.sure);
        // A pick takes effect through the adapter callback, which reloads the rows, and the dialog
        // closes when that load succeeds. The cancel and confirm buttons are therefore hidden.
        cancel.setVisibility(View.GONE);
        sure.setVisibility(View.GONE);
        // finalDates is replaced each time the picker opens, so marks from an earlier opening
        // carry over only through point.
        finalDates = finalABSCollis;
        // A previous pick is marked again at its stored year index and slot 12 - month. Otherwise
        // the slot whose key equals the default period is marked.
        if (point != null) {
            if (point.getOneKey() != null) {
                finalDates.get(point.getOnePosition()).getDates().get(12 - point.getOntMonth()).setIsSelect(true);
            }
        } else {
            for (int i = 0; i < finalDates.size(); i++) {
                for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                    if (finalDates.get(i).getDates().get(j).getKey().equals(PeriodEnd)) {
                        finalDates.get(i).getDates().get(j).setIsSelect(true);
                    }

                }
            }
        }

        adapterABS = new ABSDateAdapter(ProfitStatementActivity.this, finalDates, R.layout.item_abs_date_select);
        adapterABS.setListener(ProfitStatementActivity.this);
        listView.setAdapter(adapterABS);
        adapterABS.notifyDataSetChanged();


        // The quarterly dialog is also built on every opening, because resetDate reads the
        // finalDates that were just set.
        final CommenDialog utilTwo = new CommenDialog(this, R.layout.dialog_abs_date, R.style.TimeDialog);
        final ListView listViewTwo = (ListView) utilTwo.getView(R.id.listView);
        final TextView view = (TextView) utilTwo.getView(R.id.cancel);
        view.setVisibility(View.GONE);
        final TextView sureTwo = (TextView) utilTwo.getView(R.id.sure);
        sureTwo.setVisibility(View.GONE);
        dialogTwo = utilTwo.getDialog();
        monthDateList = resetDate();
        // pointTwo already stores the list index 3 - pos, so it is used without conversion.
        // Otherwise every group that contains the default key is marked.
        if (pointTwo != null) {
            monthDateList.get(pointTwo.getOnePosition()).get(pointTwo.getOntMonth()).setIsSelected(true);
        } else {
            for (int i = 0; i < monthDateList.size(); i++) {
                for (int j = 0; j < monthDateList.get(i).size(); j++) {
                    for (int k = 0; k < monthDateList.get(i).get(j).getMonthDate().size(); k++) {
                        if (monthDateList.get(i).get(j).getMonthDate().get(k).getKey().equals(PeriodEnd)) {
                            monthDateList.get(i).get(j).setIsSelected(true);
                        }
                    }
                }
            }
        }
        adapterMonthABS = new ABSMonthDateAdapter(ProfitStatementActivity.this, monthDateList, R.layout.item_abs_date_month_select);
        adapterMonthABS.setListener(ProfitStatementActivity.this);
        listViewTwo.setAdapter(adapterMonthABS);
        if (isMonth) {
            dialog.show();
        } else {
            dialogTwo.show();
        }
    }


    /**
     * The last monthly pick: year index, month, key and year. It stays null until the user picks,
     * and PeriodEnd is used in its place until then.
     */
    private PointTwo point;
    /**
     * The last quarterly pick. Its month field holds the group index 3 - pos, not a month.
     */
    private PointTwo pointTwo;

    /**
     * Clears every check and select flag, marks slot pos of year position, and sets the month
     * title with the same zero padding that getDate uses. It then loads the rows for the key in
     * slot 12 - month. The pick is saved in point, which is used when the dialog reopens, when the
     * user switches back from quarterly mode, and when sharing.
     */
    @Override
    public void getPosition(int position, int pos, int month, boolean isChecked) {
        for (int i = 0; i < finalDates.size(); i++) {
            for (int j = 0; j < finalDates.get(i).getDates().size(); j++) {
                finalDates.get(i).getDates().get(j).setIsCheck(false);
                finalDates.get(i).getDates().get(j).setIsSelect(false);
                finalDates.get(i).getDates().get(j).setIsLeftCheck(false);
                finalDates.get(i).getDates().get(j).setIsRightCheck(false);
            }
        }
        finalDates.get(position).getDates().get(pos).setIsSelect(true);
        // For example, month 7 gives the year followed by 年07期, and month 12 gives the year
        // followed by 年12期.
        if (finalDates.get(position).getDates().get(pos).getMonth() > 9) {
            time.setText(finalDates.get(position).getYear() + "年" + finalDates.get(position).getDates().get(pos).getMonth() + "期");
            titleText = finalDates.get(position).getYear() + "年" + finalDates.get(position).getDates().get(pos).getMonth() + "期";
        } else {
            time.setText(finalDates.get(position).getYear() + "年" + "0"+finalDates.get(position).getDates().get(pos).getMonth() + "期");
            titleText = finalDates.get(position).getYear() + "年" + "0"+finalDates.get(position).getDates().get(pos).getMonth() + "期";
        }
        adapterABS.notifyDataSetChanged();
        getData(finalDates.get(position).getDates().get(12 - month).getKey());
        point = new PointTwo();
        point.setOnePosition(position);
        point.setOntMonth(month);
        point.setOneKey(finalDates.get(position).getDates().get(12 - month).getKey());
        point.setOneYear((finalDates.get(position).getYear()));
    }

    /**
     * pos counts quarters from the first (0) to the fourth (3), while resetDate's groups run from
     * the fourth quarter to the first. The group marked is therefore 3 - pos: pos 0 marks index 3,
     * which holds months 3, 2, 1. The title and the key use pos as given, and the pick is saved in
     * pointTwo.
     */
    @Override
    public void getPosition(int position, int pos, String key) {
        Log.e(TAG, "getPositionOne: " + key);
        for (int i = 0; i < monthDateList.size(); i++) {
            for (int j = 0; j < monthDateList.get(i).size(); j++) {
                monthDateList.get(i).get(j).setIsSelected(false);
            }
        }
        monthDateList.get(position).get(3 - pos).setIsSelected(true);
        adapterMonthABS.notifyDataSetChanged();
        // The title stays null when pos is outside 0 to 3.
        String title = null;
        if (pos == 0) {
            title = monthDateList.get(position).get(pos).getYear() + "年第一季";
        }
        if (pos == 1) {
            title = monthDateList.get(position).get(pos).getYear() + "年第二季";
        }
        if (pos == 2) {
            title = monthDateList.get(position).get(pos).getYear() + "年第三季";
        }
        if (pos == 3) {
            title = monthDateList.get(position).get(pos).getYear() + "年第四季";
        }
        firstMonthString = title;
        time.setText(title);
        getMonthData(key);
        pointTwo = new PointTwo();
        pointTwo.setOnePosition(position);
        pointTwo.setOntMonth(3 - pos);
        pointTwo.setOneKey(key);
        pointTwo.setOneYear(monthDateList.get(position).get(pos).getYear());
    }


    /**
     * Offers three report formats, each mapped to a file extension that noDown turns into a
     * request parameter. Each choice closes this dialog before the download starts.
     */
    public void sharedDialog() {
        final CommenDialog util = new CommenDialog(this, R.layout.share_pdf, R.style.PopupDialogChange);
        dialog = new Dialog(ProfitStatementActivity.this);
        dialog = util.getDialog();
        dialog.show();
        util.getView(R.id.share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                noDown(".jpg");
            }
        });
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

    /*分享到微信或QQ*/
    public void sharePlam(final String filePath, final String fileName, final Bitmap bitmap) {
        // The bitmap is non-null only for an image download that decoded. In that case both
        // targets share the image; otherwise they share the file at filePath/fileName.
        final CommenDialog util = new CommenDialog(this, R.layout.share_plam, R.style.PopupDialogChange);
        dialog = new Dialog(ProfitStatementActivity.this);
        dialog = util.getDialog();
        dialog.show();
        /*微信好友*/
        util.getView(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image shares go through ShareAction, and file shares go through shareWxFile or
                // shareQQFile.
                if (bitmap != null) {
                    ShareImage(bitmap, SHARE_MEDIA.WEIXIN);
                } else {
                    shareWxFile(filePath, fileName);
                }
                dialog.dismiss();
            }
        });
        /*分享到QQ*/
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

    /**
     * Sends the file at filePath/fileName to a WeChat chat through the WeChat SDK. The content
     * limit is 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public void shareWxFile(String filePath, String fileName) {
        WXFileObject fileObject = new WXFileObject();
        fileObject.setContentLengthLimit(10 * 1024 * 1024);
        fileObject.setFilePath(filePath + "/" + fileName);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;
        msg.title = fileName;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        // WXSceneSession sends to a single chat rather than to moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(ProfitStatementActivity.this, "YOUR_WECHAT_APP_ID");
        iwxapi.sendReq(req);
    }

    /**
     * Builds a send intent aimed at QQ's JumpActivity with the file as its stream, then shows it
     * through a chooser.
     */
    public void shareQQFile(String filePath, String fileName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        ComponentName component = new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");
        share.setComponent(component);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath + "/" + fileName)));
        share.setType("*/*");//此处可发送多种文件
        startActivity(Intent.createChooser(share, "发送"));
    }

    /**
     * Returns type followed by the current time in milliseconds, or just the time when type is
     * null. For example, "file" gives file followed by the millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

    }

    /**
     * Downloads the current report in the chosen format by POST into SDCardHelper.path, then opens
     * the share dialog. isMonth chooses the endpoint. The pid parameter is the last pick for that
     * mode, or the default period when there is none.
     */
    public void noDown(final String type) {
        // The same name is used again after the download to locate the file for sharing.
        final String fileName = DateUtil.getNo(2) + type;
        DownloadRequest request;
        if (isMonth) {
            request = NoHttp.createDownloadRequest(Config.IncomeSheetShare(), RequestMethod.POST, SDCardHelper.path, fileName, true, true);
        } else {
            request = NoHttp.createDownloadRequest(Config.IncomeQuarterSheetShare(), RequestMethod.POST, SDCardHelper.path, fileName, true, true);
        }
        final String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        if (isMonth) {
            if (point != null) {
                request.add("pid", point.getOneKey());
            } else {
                request.add("pid", PeriodEnd);

            }
        } else {
            if (pointTwo != null) {
                request.add("pid", pointTwo.getOneKey());
            } else {
                request.add("pid", PeriodEnd);
            }
        }
        // The extension selects handtype: .pdf gives print, .xls gives export and .jpg gives
        // photo.
        if (type.equals(".pdf")) {
            request.add("handtype", "print");
        }
        if (type.equals(".xls")) {
            request.add("handtype", "export");
        }
        if (type.equals(".jpg")) {
            request.add("handtype", "photo");
        }
        // Only onFinish reacts to the download.
        NoHttp.getDownloadQueueInstance().add(0, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {

            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {

            }

            @Override
            public void onFinish(int what, String filePath) {
                // An image download is decoded so that it can be shared as an image. decodeFile
                // returns null when the file cannot be decoded, and sharePlam then shares the file
                // instead.
                if (type.equals(".jpg")) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(filePath);
                    } catch (Exception e) {
                    }
                    // The share dialog receives the folder and the name rather than filePath, so
                    // the file must keep the name given to the request.
                    sharePlam(SDCardHelper.path, fileName, bitmap);
                } else {
                    sharePlam(SDCardHelper.path, fileName, null);
                }

            }

            @Override
            public void onCancel(int what) {

            }
        });
    }

    /*分享图片*/
    private void ShareImage(Bitmap image, SHARE_MEDIA type) {
        // The same bitmap serves as both the image and its thumbnail.
        UMImage shareImage = new UMImage(ProfitStatementActivity.this, image);
        shareImage.setThumb(new UMImage(ProfitStatementActivity.this, image));
        new ShareAction(ProfitStatementActivity.this).withMedia(shareImage)
                .setPlatform(type)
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
                })
                .share();
    }


}
