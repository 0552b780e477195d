/*
 * Shows an account balance sheet for one accounting period or for a range of periods, lets the
 * user pick periods from a year-by-month dialog, and exports the sheet as an image, PDF or
 * spreadsheet for sharing. onCreate calls getDate: its first response sets firstKey, the period
 * label and a first getData query, and each later response builds the picker through
 * interpretingData and selectDate, whose adapter reports taps back through getPosition. getData
 * fills the list and also records its query parameters, which noDown reuses, so an export covers
 * the query most recently requested. The single dialog field holds whichever dialog was opened
 * last, and getData's success handler dismisses it. point holds the pick in progress and
 * shownPoint the pick behind the label; cancelling the picker copies shownPoint back into point.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.oblarel.NewCloudApp.adapter.ABSAdapter;
import com.oblarel.NewCloudApp.adapter.ABSDateAdapter;
import com.oblarel.NewCloudApp.beans.ABSDate;
import com.oblarel.NewCloudApp.beans.ABSFinalDate;
import com.oblarel.NewCloudApp.beans.ABSModel;
import com.oblarel.NewCloudApp.beans.ABSResetDate;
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

public class AccountBalanceSheetActivity extends BaseActivity implements ABSDateAdapter.DateSelectIface {
    /**
     * Log tag used by every log call in this activity.
     */
    private static final  String TAG="zc-abs";
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.forwarding)
    ImageView forwarding;
    @Bind(R.id.all)
    RadioButton all;
    @Bind(R.id.firstStep)
    RadioButton firstStep;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.timeSelect)
    LinearLayout timeSelect;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.noMessage)
    TextView noMessage;
    /**
     * Opened in onCreate from the "lemonacc" file; its token_type entry prefixes the refreshed
     * token in every Authorization header built in this class.
     */
    private SharedPreferences shared = null;
    /**
     * list holds the rows of the latest successful getData response; it backs the adapter and is
     * read by the row click handler when a row is tapped.
     */
    private List<ABSModel.RowsBean> list, needList;
    private ABSAdapter adapter;
    /**
     * Periods parsed from the latest getDate response, one entry per returned item and in the
     * order the server sent them; rebuilt from scratch on each getDate call.
     */
    private List<ABSResetDate> dateList = null;
    /**
     * finalDates holds the year groups shown in the picker. For padded years each group's list is
     * indexed by 12 minus the month, so index 0 is month 12 and index 11 is month 1; selectDate
     * and getPosition set their highlight flags on these objects in place.
     */
    private List<ABSFinalDate> finalDates = null, nextDates = null;
    /**
     * Whichever dialog was opened last: the date picker or one of the two share dialogs. Each
     * opener overwrites it, and getData's success handler dismisses whatever it holds.
     */
    private Dialog dialog;
    ABSDateAdapter adapterABS = null;
    /**
     * Copies of the two picks' group index and month, filled in getPosition on the second tap;
     * they stay -1 until a second tap happens.
     */
    private int firstDatePosition = -1, firstDateMonth = -1;
    private int secondDatePosition = -1, secondDateMonth = -1;
    /**
     * True queries subject levels 1 to 4, false only level 1. Range picks in getPosition and
     * single-period picks reuse the same setting; it starts as "all", like the first load.
     */
    private boolean isAllType = true;
    /**
     * Group index and slot index of the first tap in a pair, kept so the second tap can put the
     * opposite end mark on it.
     */
    private int firstPosition, firstPos;
    /**
     * The pick in progress: created by the first tap in the picker and completed by the second. It
     * stays null until the first tap, and a cancel resets it to shownPoint.
     */
    private PointTwo point;
    /**
     * The point whose range the label currently shows; null while the default period is shown.
     */
    private PointTwo shownPoint;
    /**
     * Key of the first period in the first getDate response. It is the default period queried on
     * load and the fallback used by the radio buttons and row clicks when point carries no key.
     */
    private String firstKey;
    /**
     * isFirst stays true until the first date response has been handled. isFinish, when true,
     * makes getPosition clear every earlier mark before applying a tap.
     */
    private boolean isFirst = true,isFinish=true;
   //查询条件
    private int startKeyS, endKeyS, sbjLevalStartS, sbjLevalEndS;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance_sheet);
        // Binding must come before getDate, because getDate's response handler writes to time and
        // listView. This one getDate call both fixes the default period and triggers the first
        // balance query.
        ButterKnife.bind(this);
        shared = getSharedPreferences("lemonacc", Activity.MODE_PRIVATE);
        //解析时间列表
        getDate();
    }

    /**
     * Posts a balance query for periods startKey to endKey and subject levels level to
     * sbjLevalEnd, then on success replaces the rows and adapter. Every caller passes the smaller
     * key first, and a single period is queried by passing the same key twice.
     */
    private void getData(int startKey, int endKey, int level, final int sbjLevalEnd) {
        String url = Config.ABS_URL;
        // The header value is token_type, a space, then a freshly refreshed token; if token_type
        // is missing from the preferences, string concatenation makes the prefix the text "null".
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", token);
        request.add("PageIndex", 1);
        // One page with a very large row limit, so the whole sheet arrives in a single response
        // and no paging is done anywhere in this class.
        request.add("RowsPerPage", 99999999);
        request.add("PeriodStart", startKey);
        request.add("PeriodEnd", endKey);
        request.add("SbjLevalStart", level);
        request.add("SbjLevalEnd", sbjLevalEnd);
        // These are recorded when the request is sent, not when it succeeds, so an export after a
        // failed query still uses the parameters of that failed query.
        startKeyS=startKey;
        endKeyS=endKey;
        sbjLevalStartS=level;
        sbjLevalEndS=sbjLevalEnd;
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject != null) {
                        // getJSONArray throws JSONException when "rows" is missing or not an
                        // array; the catch below only prints it, so the previous rows stay on
                        // screen.
                        final JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        if (jsonArray != null) {

                            // A new list and a new adapter are made on every success; the click
                            // listener reads the list field at tap time, so it always sees the
                            // newest rows.
                            list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ABSModel.RowsBean>>() {
                            }.getType());
                            adapter = new ABSAdapter(AccountBalanceSheetActivity.this, list, R.layout.item_abs);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    // Taps on the last row are ignored; every other row opens the
                                    // subsidiary ledger for its subject.
                                    if (position != list.size() - 1) {
                                        Intent it = new Intent(AccountBalanceSheetActivity.this, SubsidiaryLedgerActivity.class);
                                        it.putExtra("ASUB_ID", list.get(position).getASUB_ID());
                                        it.putExtra("title", list.get(position).getASUB_CODE() + " " + getClickableHtml(list.get(position).getASUB_NAME()));
                                        // Period range sent to the ledger: both keys plus
                                        // positions and months when a range was picked, the one
                                        // picked key twice for a single pick, otherwise firstKey
                                        // twice. The keys go in pick order, not sorted, and
                                        // parseInt needs them to be numeric.
                                        if (point != null) {
                                            if (point.getOneKey() != null && !point.getOneKey().equals("")) {
                                                if (point.getTwoKey() != null && !point.getTwoKey().equals("")) {
                                                    it.putExtra("firstKey", Integer.parseInt(point.getOneKey()));
                                                    it.putExtra("secondKey", Integer.parseInt(point.getTwoKey()));
                                                    it.putExtra("firstPos", point.getOnePosition());
                                                    it.putExtra("secondPos", point.getTwoPosition());
                                                    it.putExtra("firstMonth", point.getOntMonth());
                                                    it.putExtra("secondMonth", point.getTwoMonth());
                                                } else {
                                                    it.putExtra("firstKey", Integer.parseInt(point.getOneKey()));
                                                    it.putExtra("secondKey", Integer.parseInt(point.getOneKey()));
                                                }
                                            } else {
                                                it.putExtra("firstKey", Integer.parseInt(firstKey));
                                                it.putExtra("secondKey", Integer.parseInt(firstKey));
                                            }
                                        } else {
                                            it.putExtra("firstKey", Integer.parseInt(firstKey));
                                            it.putExtra("secondKey", Integer.parseInt(firstKey));
                                        }

                                        // The current label is passed along so the ledger screen
                                        // can show the same period caption.
                                        it.putExtra("time", time.getText().toString());
                                        startActivity(it);
                                    }
                                }
                            });
                            adapter.notifyDataSetChanged();
                            // Dismisses whatever dialog the field holds; after a single-period
                            // confirm in the picker, this is what closes the picker once the data
                            // has arrived.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // An empty result shows the noMessage text over the list, and any rows
                            // hide it again.
                            if(list!=null&&list.size()!=0){
                                Log.e(TAG, "要隐藏");
                                noMessage.setVisibility(View.GONE);
                            }else{
                                Log.e(TAG, "要显示");
                                noMessage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.e(TAG, "要隐藏");
                            noMessage.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

    /**
     * The two radio buttons set isAllType and re-query the current period with subject levels 1 to
     * 4 or only level 1; timeSelect re-fetches the period list, which opens the picker because
     * isFirst is false by then; back finishes the activity and forwarding opens the export dialog.
     */
    @OnClick({R.id.all, R.id.back, R.id.forwarding, R.id.firstStep, R.id.timeSelect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all:
                isAllType = true;
                // A completed range (second month non-zero) is sent with the smaller key first:
                // oneKey 30 and twoKey 25 query periods 25 to 30. A single pick sends its one key
                // as both ends.
                if (point != null) {
                    if (point.getTwoMonth() != 0) {
                        if (Integer.parseInt(point.getOneKey()) > Integer.parseInt(point.getTwoKey())) {
                            getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1, 4);
                        } else {
                            getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1, 4);
                        }

                    } else {
                        getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getOneKey()), 1, 4);
                    }
                } else {
                    // Without any pick this falls back to firstKey; nothing is sent while firstKey
                    // is still null, that is before the first date response, or equal to 0.
                    if (firstKey != null && Integer.parseInt(firstKey) != 0) {
                        getData(Integer.parseInt(firstKey), Integer.parseInt(firstKey), 1, 4);
                    }
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.forwarding:
                  sharedDialog();
                break;
            case R.id.firstStep:
                // Same flow as the all button, but the query stops at subject level 1.
                isAllType = false;
                if (point != null) {
                    if (point.getTwoMonth() != 0) {
                        if (Integer.parseInt(point.getOneKey()) > Integer.parseInt(point.getTwoKey())) {
                            getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1, 1);
                        } else {
                            getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1, 1);
                        }

                    } else {
                        getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getOneKey()), 1, 1);
                    }
                } else {
                    if (firstKey != null && Integer.parseInt(firstKey) != 0) {
                        getData(Integer.parseInt(firstKey), Integer.parseInt(firstKey), 1, 1);
                    }
                }
                break;
            case R.id.timeSelect:
                getDate();
                break;
        }
    }

    /**
     * Fetches the list of available periods and rebuilds dateList from it. The first response sets
     * the default period, label and query; each later response opens the picker instead. A failed
     * request, or an empty list, leaves the screen unchanged.
     */
    private void getDate() {
        dateList = new ArrayList<>();
        String url = Config.ABS_DATE;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONArray jsonArray = new JSONArray(response.get());
                    if (jsonArray != null) {
                        List<ABSDate> dates = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ABSDate>>() {
                        }.getType());
                        if (dates != null && dates.size() != 0) {
                            for (int i = 0; i < dates.size(); i++) {
                                ABSResetDate resetDate = new ABSResetDate();
                                // Values of length 8 or 9 are split by character position: the
                                // year is taken from the first four characters, the month from
                                // character 6 for length 8 or characters 6 and 7 for length 9.
                                // Values of any other length, or empty ones, leave the entry
                                // without year, month or key, but it is still added to dateList.
                                if (dates.get(i).getValue() != null && !dates.get(i).getValue().toString().equals("")) {
                                    if (dates.get(i).getValue().toString().length() == 8) {
                                        String year = dates.get(i).getValue().toString().substring(0, 4);
                                        String month = dates.get(i).getValue().toString().substring(6, 7);
                                        resetDate.setYear(Integer.parseInt(year));
                                        resetDate.setMonth(Integer.parseInt(month));
                                        resetDate.setKey(dates.get(i).getKey());
                                        // The position is the month's slot in a year column, 12
                                        // minus the month: month 3 gives slot 9 and month 12 gives
                                        // slot 0.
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
                            // Only the first response uses dateList's first entry as the default,
                            // shown as a range from that period to itself with months below 10
                            // zero-padded: year Y with month 3 reads Y年03期—Y年03期.
                            if (isFirst) {
                                firstKey = dateList.get(0).getKey();
                                String dateText;
                                if (dateList.get(0).getMonth() > 9) {
                                    dateText = dateList.get(0).getYear() + "年" + dateList.get(0).getMonth() + "期—" + dateList.get(0).getYear() + "年" + dateList.get(0).getMonth() + "期";
                                } else {
                                    dateText = dateList.get(0).getYear() + "年0" + dateList.get(0).getMonth() + "期—" + dateList.get(0).getYear() + "年0" + dateList.get(0).getMonth() + "期";
                                }
                                time.setText(dateText + "");
                                // The default query covers subject levels 1 to 4, which matches
                                // isAllType's starting value.
                                getData(Integer.parseInt(firstKey), Integer.parseInt(firstKey), 1, 4);
                                isFirst = false;
                            } else {
                                // Later responses go through grouping and padding and then open
                                // the picker dialog.
                                selectDate(interpretingData(dateList));
                            }
                        }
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

    //解析时间列表
    public List<ABSFinalDate> interpretingData(List<ABSResetDate> dateList) {
        // Groups consecutive entries that share a year into one ABSFinalDate each, keeping input
        // order; a year that reappears after a different year starts a new group. dateList must
        // not be empty, since its first entry is read without a check.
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
        // The loop above only closes a group when the year changes, so the last group is built
        // here from every entry that has the last entry's year, wherever it sits in the list. For
        // example, years [Y, Y, Z] give a group Y with two entries and a group Z with one.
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

    //点击出现时间列表
    private void selectDate(List<ABSFinalDate> dateList) {
        // Turns the year groups into twelve-slot columns for the picker, restores the marks for
        // the current pick, wires the cancel and sure buttons, and shows the dialog.
        List<ABSFinalDate> finalABSCollis = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            ABSFinalDate colABS = new ABSFinalDate();
            colABS.setYear(dateList.get(i).getYear());
            // A year with fewer than twelve periods is padded: twelve placeholders keyed
            // "isAdded", unused and with year -1, where slot i holds month 12 minus i; each real
            // period then overwrites slot 12 minus its month. A year holding only months 11 and 3
            // fills slots 1 and 9 and keeps ten placeholders.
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
                // A full year's list is used as received, without being reordered into slots.
                colABS.setDates(dateList.get(i).getDates());
            }
            finalABSCollis.add(colABS);
        }
        CommenDialog util = new CommenDialog(this, R.layout.dialog_abs_date, R.style.TimeDialog);
        dialog = util.getDialog();
        // Cancel, whether by the back key or outside touch here or by the cancel button below,
        // resets point to shownPoint so an unconfirmed pick is dropped.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                point = shownPoint;
            }
        });
        ListView listView = (ListView) util.getView(R.id.listView);
        TextView cancel = (TextView) util.getView(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point = shownPoint;
                dialog.dismiss();
            }
        });
        TextView sure = (TextView) util.getView(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming with only one pick (second month 0) labels that period as a range
                // from itself to itself and queries it at the current level; the dialog then
                // closes in getData's success handler, since that handler dismisses the dialog
                // field.
                if (point != null && point.getOntMonth() != 0 && point.getTwoMonth() == 0) {
                    if (point.getOntMonth() > 9) {
                        time.setText(point.getOneYear() + "年" + point.getOntMonth() + "期—" + point.getOneYear() + "年" + point.getOntMonth() + "期");
                    } else {
                        time.setText(point.getOneYear() + "年0" + point.getOntMonth() + "期—" + point.getOneYear() + "年0" + point.getOntMonth() + "期");
                    }
                    getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getOneKey()), 1, isAllType ? 4 : 1);
                    shownPoint = point;
                    isFinish=true;
                }
                // A complete range was already labelled and queried in getPosition, so confirm
                // only closes the dialog here.
                if (point != null && point.getOntMonth() != 0 && point.getTwoMonth() != 0) {
                    dialog.dismiss();
                }
                // With no pick at all, confirm closes the dialog and the default period stays in
                // place.
                if (point == null && firstKey != null) {
                    dialog.dismiss();
                }
            }
        });
        finalDates = finalABSCollis;
        // Re-applies the marks for the pick held in point before showing: a range gets its two end
        // marks and the months between them checked, a single pick is selected by matching its
        // key, and with no pick the firstKey period is selected.
        if (point != null) {
            if (point.getOneKey() != null) {
                if (point.getTwoKey() != null) {
                    if (point.getOnePosition() == point.getTwoPosition()) {
                        if (point.getOntMonth() < point.getTwoMonth()) {
                            // Same year, months 3 and 7: slots 6, 7 and 8 (months 6, 5 and 4) are
                            // checked as lying between, and the end marks go on slots 9 and 5.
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
                        // Different year groups: the higher group index gets slots 0 up to 11
                        // minus its month (the months above it), the lower group index gets slots
                        // from 13 minus its month up to 11 (the months below it), and every group
                        // lying between is checked whole.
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
                    // Only the first pick was made, so the period whose key matches it is shown as
                    // selected.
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
        isFinish=true;
        // A new adapter over finalDates is made on every opening; it reports taps through
        // getPosition, which this activity implements.
        adapterABS = new ABSDateAdapter(this, finalDates, R.layout.item_abs_date_select);
        adapterABS.setListener(this);
        listView.setAdapter(adapterABS);
        adapterABS.notifyDataSetChanged();
        dialog.show();
    }

    /**
     * Picker tap handler: the adapter passes the year group index, the slot within that group, the
     * month, and whether this is the first tap of a pair. The first tap starts a new point; the
     * second completes it, marks the range, updates the label and runs the query. The isFirst
     * parameter shadows the field of the same name.
     */
    @Override
    public void getPosition(int position, int pos, int month, boolean isFirst) {
        // Clears all four kinds of mark on every slot so that only the current tap or range is
        // drawn.
        if(isFinish){
            for (int i=0;i<finalDates.size();i++){
                for (int j=0;j<finalDates.get(i).getDates().size();j++){
                    finalDates.get(i).getDates().get(j).setIsSelect(false);
                    finalDates.get(i).getDates().get(j).setIsLeftCheck(false);
                    finalDates.get(i).getDates().get(j).setIsRightCheck(false);
                    finalDates.get(i).getDates().get(j).setIsCheck(false);
                }
            }
        }
        finalDates.get(position).getDates().get(pos).setIsSelect(true);
        if (isFirst) {
            firstPosition = position;
            firstPos = pos;
            point = new PointTwo();
            point.setOnePosition(position);
            point.setOntMonth(month);
            // The key is read from slot 12 minus the month, matching the padded layout built in
            // selectDate: month 4 reads slot 8.
            point.setOneKey(finalDates.get(position).getDates().get(12 - month).getKey());
            point.setOneYear(finalDates.get(position).getYear());
            adapterABS.notifyDataSetChanged();

        } else {
            // End marks: the tap in the higher group index gets the left mark and the other gets
            // the right one; within one group, the higher slot (the earlier month) gets the left
            // mark.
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
            point.setTwoPosition(position);
            point.setTwoMonth(month);
            point.setTwoKey(finalDates.get(position).getDates().get(12 - month).getKey());
            point.setTwoYear(finalDates.get(position).getYear());
            firstDatePosition = point.getOnePosition();
            firstDateMonth = point.getOntMonth();
            secondDateMonth = point.getTwoMonth();
            secondDatePosition = point.getTwoPosition();
            if (secondDatePosition != -1 && firstDatePosition != -1) {
                if (firstDatePosition == secondDatePosition) {
                    // Within one group, months 3 and 7 check slots 6, 7 and 8, the months strictly
                    // between the two picks.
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
                }
                // First pick in the higher group: its column gets slots 0 up to 11 minus its
                // month, the second pick's column gets slots from 13 minus its month up to 11, and
                // the groups between are checked whole. For example, a first month of 10 checks
                // slots 0 and 1, which are months 12 and 11.
                if (firstDatePosition > secondDatePosition) {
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
                // Mirror of the case above, with the roles of the two picks swapped.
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
            // The label and the query run from the earlier year to the later one, and within one
            // year from the smaller month to the larger; months below 10 get a leading 0. The
            // query's start key is always the pick on the earlier side.
            if(point.getOneYear() > point.getTwoYear()) {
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
                // The subject level end follows isAllType: 4 when "all" is chosen, 1 when only the
                // first level is.
                if (isAllType) {
                    getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1, 4);
                } else {
                    getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1, 1);
                }
            } else if(point.getOneYear() == point.getTwoYear()) {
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
                        getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1, 4);
                    } else {
                        getData(Integer.parseInt(point.getTwoKey()), Integer.parseInt(point.getOneKey()), 1, 1);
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
                        getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1, 4);
                    } else {
                        getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1, 1);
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
                    getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1, 4);
                } else {
                    getData(Integer.parseInt(point.getOneKey()), Integer.parseInt(point.getTwoKey()), 1, 1);
                }
            }
            // Records the range as shown so that a later cancel of the picker restores exactly
            // this range.
            shownPoint = point;
            isFinish=true;
        }


    }

    /**
     * 将HTML文本中的链接替换为自定义样式的可点击文字
     * @param html
     * @return
     */

    private CharSequence getClickableHtml(String html) {
        // Parses the subject name as HTML, which drops the markup, and passes every link span it
        // contains to setLinkClickable; a name without links comes back as its plain parsed text.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        // The new span reuses the link's exact start, end and flags. Its click only prints the
        // URL, and it draws in the absId colour with no underline.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                System.out.println(url);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AccountBalanceSheetActivity.this, R.color.absId));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
    /**
     * 弹出选择导出对话框
     */
    public void sharedDialog(){
        // Export choice dialog: each of the three buttons closes it and starts a download of the
        // current sheet in its format through noDown.
        CommenDialog util = new CommenDialog(this, R.layout.share_pdf, R.style.PopupDialogChange);
        dialog = new Dialog(this);
        dialog = util.getDialog();
        dialog.show();
        util.getView(R.id.share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                noDown(".png");
            }
        });
        util.getView(R.id.share_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                noDown(".pdf");
            }
        });
        util.getView(R.id.share_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                noDown(".xls");
            }
        });
    }
    /**
     * 弹出分享平台选择对话框
     */
    public void sharePlam(final String filePath,final String fileName,final Bitmap bitmap){
        // Share target dialog: when a decoded bitmap is given, the buttons share it as an image
        // through ShareImage; otherwise they send the file at filePath/fileName through
        // shareWxFile or shareQQFile.
        CommenDialog util = new CommenDialog(this, R.layout.share_plam, R.style.PopupDialogChange);
        dialog = new Dialog(this);
        dialog = util.getDialog();
        dialog.show();
        util.getView(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bitmap != null) {
                    ShareImage(bitmap, SHARE_MEDIA.WEIXIN);
                }else{
                    shareWxFile(filePath,fileName);
                }
                dialog.dismiss();
            }
        });
        util.getView(R.id.QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bitmap != null) {
                    ShareImage(bitmap, SHARE_MEDIA.QQ);
                }else{
                    shareQQFile(filePath,fileName);
                }
                dialog.dismiss();
            }
        });

    }
    /**
     * 分享文件到微信好友
     * @param filePath
     * @param fileName
     */
    public void shareWxFile(String filePath,String fileName){
        // Builds a WeChat file message with a length limit of 1024*1024*10 = 10,485,760 bytes,
        // titled with the file name and sent to a chat session (WXSceneSession).
        WXFileObject fileObject = new WXFileObject();

        /**设置文件限制**/
        fileObject.setContentLengthLimit(1024*1024*10);

        fileObject.setFilePath(filePath+"/"+fileName);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;
        msg.title = fileName;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.sendReq(req);
    }
    /**
     * 分享文件到QQ好友
     * @param filePath
     * @param fileName
     */
    public void shareQQFile(String filePath, String fileName){
        // Sends the file to an explicit QQ component as a file Uri with a wildcard type, wrapped
        // in a chooser titled "发送".
        Intent share = new Intent(Intent.ACTION_SEND);
        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        share.setComponent(comp);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath+"/"+fileName)));
        share.setType("*/*");//此处可发送多种文件
        startActivity(Intent.createChooser(share, "发送"));
    }
    /**
     * A null type gives only the current time in milliseconds; "file" gives "file" directly
     * followed by that number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    //下载
    public void noDown(final String type){
        // The file name is DateUtil.getNo(2) followed by the extension; the download posts the
        // saved query parameters to the share endpoint and writes the result into
        // SDCardHelper.path.
        final String fileName = DateUtil.getNo(2)+type;
        DownloadRequest request = NoHttp.createDownloadRequest(Config.ABS_SHARE,RequestMethod.POST, SDCardHelper.path,fileName,true,true);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        request.add("PageIndex", 1);
        request.add("RowsPerPage", 99999999);
        request.add("PeriodStart", startKeyS);
        request.add("PeriodEnd", endKeyS);
        request.add("SbjLevalStart", sbjLevalStartS);
        request.add("SbjLevalEnd", sbjLevalEndS);
        // handtype picks the output format: print for .pdf, export for .xls and photo for .png;
        // any other extension sends no handtype at all.
        if(type.equals(".pdf")){
            request.add("handtype","print");
        }
        if(type.equals(".xls")){
            request.add("handtype","export");
        }
        if(type.equals(".png")){
            Log.e(TAG, "noDown: 开始下载图片" );
            request.add("handtype","photo");
        }
        Log.e(TAG, "noDown: "+startKeyS+" "+endKeyS+" "+sbjLevalStartS+" "+sbjLevalEndS );

        // Errors, cancels and progress are only logged, so the share dialog appears only after a
        // finished download.
        NoHttp.getDownloadQueueInstance().add(0,request,new DownloadListener(){

            @Override
            public void onDownloadError(int what, Exception exception) {
                Log.e(TAG,"onDownloadError: "+exception.toString());
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                Log.e(TAG,"onStart: ");
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                Log.e(TAG,"onProgress: ");
            }

            @Override
            public void onFinish(int what, String filePath) {
                // decodeFile returns null for a file it cannot decode, and sharePlam then falls
                // back to sharing the downloaded file rather than an image.
                if(type.equals(".png")){
                    Bitmap bitmap = null;
                    try{
                        bitmap = BitmapFactory.decodeFile(filePath);
                    }catch (Exception e){

                    }
                    sharePlam(SDCardHelper.path,fileName,bitmap);
                }else {
                    sharePlam(SDCardHelper.path,fileName,null);
                }
            }

            @Override
            public void onCancel(int what) {
                Log.e(TAG,"onCancel: ");
            }
        });

    }
    //分享图片到第三方平台
    private void ShareImage(Bitmap image, SHARE_MEDIA typeStr) {
        // The same bitmap serves as both the image and its thumbnail, and the share callback
        // ignores every outcome, including errors.
        UMImage img = new UMImage(this, image);
        UMImage thumb = new UMImage(this, image);
        img.setThumb(thumb);

        new ShareAction(this).withMedia(img).setPlatform(typeStr).setCallback(new UMShareListener() {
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
