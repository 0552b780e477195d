/*
 * Shows either the user's reading history or their push history in a searchable list, and lets the
 * user select and delete entries. initView wires the adapter to list and loads reading history,
 * either from a local SQLite table (logged out) or from the server (logged in), according to the
 * "loginstate" flag in the "lemonacc" preferences. The two radio buttons switch isRead between the
 * reading and push modes, and push history always comes from the server. The edit and cancel
 * buttons toggle an edit mode that flags every row. The adapter reports checked rows through
 * getPosition, which collects them in editList. deleteS and readS then delete the selection or the
 * whole list through readSelect (local) or deleteNetData/deletePushData (server), and each of
 * these restores the normal toolbar afterwards.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.ReadHistoryAdapter;
import com.oblarel.NewCloudApp.beans.PushHistoryModel;
import com.oblarel.NewCloudApp.beans.ReadHistoryModel;
import com.oblarel.NewCloudApp.beans.ReadingHistoryNetModel;
import com.oblarel.NewCloudApp.beans.ReadingPushUploadModel;
import com.oblarel.NewCloudApp.beans.ReadingUploadModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DataBaseOpenHelper;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The unchecked suppression covers the casts of Gson's fromJson results to typed lists in the
 * loaders; HistoryInterface is how the adapter reports row checkbox changes back to getPosition.
 */
@SuppressWarnings("unchecked")
public class ReadingHistoryActivtiy extends BaseActivity implements ReadHistoryAdapter.HistoryInterface {

    /**
     * Tag for the Log.e calls that dump server responses.
     */
    private static final String TAG = "ReadingHistory";
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.edit)
    TextView edit;
    @Bind(R.id.monthR)
    RadioButton monthR;
    @Bind(R.id.quarterR)
    RadioButton quarterR;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.readS)
    TextView readS;
    @Bind(R.id.deleteS)
    TextView deleteS;
    @Bind(R.id.bottom)
    RelativeLayout bottom;
    @Bind(R.id.seletAll)
    TextView seletAll;
    @Bind(R.id.second)
    RelativeLayout second;
    @Bind(R.id.noMessage)
    TextView noMessage;
    /**
     * Hidden while edit mode is on and shown again when it ends; inside onViewClicked it is
     * reached as this.view because the parameter has the same name.
     */
    @Bind(R.id.view)
    View view;
    /**
     * Created once in initView; each loader later swaps the adapter's data through updateRes
     * instead of making a new adapter.
     */
    private ReadHistoryAdapter adapter;
    /**
     * True while the rows show selection state; the edit button turns it on, and cancel or any
     * finished delete turns it off.
     */
    private boolean isEdit = false;
    /**
     * Drives the select-all toggle: set by the first seletAll press and cleared by the second
     * press, by unchecking any row, by cancel and by every delete path.
     */
    private boolean isSelectAll;
    /**
     * True in reading mode (monthR), false in push mode (quarterR); it picks which loader and
     * delete path runs and which empty-state or toast text is shown.
     */
    private boolean isRead = true;
    /**
     * Rows of the current mode; each loader assigns a new ArrayList before filling it and passes
     * it to the adapter with updateRes.
     */
    private List<ReadHistoryModel> list;
    /**
     * Rows picked for deletion; a new empty list is made on entering edit mode, and it stays null
     * until edit mode is first entered; getPosition and select-all rebuild it from list.
     */
    private List<ReadHistoryModel> editList;
    /**
     * The "lemonacc" preferences, opened in initView; their "loginstate" flag decides between
     * local and server storage everywhere below.
     */
    private SharedPreferences shared;
    boolean isExitNoRead = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_history_activtiy);
        // Must follow setContentView, since the binder looks ids up in the content view; initView
        // then relies on listView being bound.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.back, R.id.monthR, R.id.quarterR, R.id.cancel, R.id.edit, R.id.deleteS})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Reading mode reloads from the local table when logged out and from the server when
            // logged in; edit is shown again because the logged-out push branch hides it.
            case R.id.monthR: {
                isRead = true;
                edit.setVisibility(View.VISIBLE);
                search.setHint("搜索阅读历史");
                if (!shared.getBoolean("loginstate", false)) {
                    readFromDB();
                } else {
                    readFromNet();
                }
                break;
            }
            // Push history is fetched from the server in both login states.
            case R.id.quarterR: {
                isRead = false;
                search.setHint("搜索推送历史");
                if (!shared.getBoolean("loginstate", false)) {
                    // When logged out, the current rows are cleared from the adapter and the edit
                    // button is hidden before the request goes out.
                    list.clear();
                    adapter.updateRes(list);
                    edit.setVisibility(View.GONE);
                    pushFromNet();
                } else {
                    pushFromNet();
                }
                break;
            }
            // Leaves edit mode without deleting anything: it restores the normal toolbar and turns
            // off every row's edit flag; check flags are reset only the next time edit mode is
            // entered.
            case R.id.cancel: {
                isEdit = false;
                isSelectAll = false;
                seletAll.setText("全选");
                edit.setText("编辑");
                search.setEnabled(true);
                back.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                seletAll.setVisibility(View.GONE);
                quarterR.setVisibility(View.VISIBLE);
                monthR.setVisibility(View.VISIBLE);
                this.view.setVisibility(View.VISIBLE);
                // Walks the full list rather than a search-filtered subset, so every row leaves
                // edit mode.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsEdit(false);
                }
                adapter.notifyDataSetChanged();
                break;
            }
            // With no rows this only shows a toast naming the current mode; otherwise it toggles
            // edit mode.
            case R.id.edit: {
                if (list == null || list.size() == 0) {
                    if (isRead) {
                        Toast.makeText(ReadingHistoryActivtiy.this, "暂无可编辑的阅读历史", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ReadingHistoryActivtiy.this, "暂无可编辑的推送历史", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Turns edit mode off and restores the toolbar as cancel does, but leaves
                    // isSelectAll and the select-all label untouched.
                    if (isEdit) {
                        isEdit = false;
                        search.setEnabled(true);
                        back.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.GONE);
                        edit.setText("编辑");
                        this.view.setVisibility(View.VISIBLE);
                        quarterR.setVisibility(View.VISIBLE);
                        monthR.setVisibility(View.VISIBLE);
                        bottom.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsEdit(false);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // Entering edit mode starts with an empty editList and disables search, so
                        // the list is not refiltered while rows are being picked; every row gets
                        // its edit flag set and its check cleared.
                        isEdit = true;
                        search.setEnabled(false);
                        editList = new ArrayList<>();
                        back.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                        edit.setVisibility(View.GONE);
                        seletAll.setVisibility(View.VISIBLE);
                        bottom.setVisibility(View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsEdit(true);
                            list.get(i).setIsChecked(false);
                        }
                        // Only the radio button of the current mode stays visible, so the mode
                        // cannot be switched while rows are selected.
                        if (isRead) {
                            quarterR.setVisibility(View.GONE);
                            monthR.setVisibility(View.VISIBLE);
                        } else {
                            quarterR.setVisibility(View.VISIBLE);
                            monthR.setVisibility(View.GONE);
                        }
                        this.view.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                        // The readS and seletAll listeners are installed again each time edit mode
                        // is entered, each replacing the previous one; the closures read list and
                        // isRead from the fields at click time, not at install time.
                        readS.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // readS deletes every row of list, whatever is checked, after
                                // confirmation in a dialog built from the dialog_curr_push layout
                                // with its title hidden.
                                CommenDialog util;
                                util = new CommenDialog(ReadingHistoryActivtiy.this,
                                        R.layout.dialog_curr_push);
                                final Dialog dialog = util.getDialog();
                                util.getView(R.id.tv_pub_dialog_title)
                                        .setVisibility(View.GONE);
                                TextView tv_pub_dialog_content = (TextView) util
                                        .getView(R.id.tv_pub_dialog_content);
                                TextView tv_pub_dialog_ok = (TextView) util
                                        .getView(R.id.tv_pub_dialog_ok);
                                TextView tv_pub_dialog_cancle = (TextView) util
                                        .getView(R.id.tv_pub_dialog_cancle);
                                // The two dialog buttons are relabelled: the view named ok now
                                // reads cancel and only dismisses, while the view named cancle
                                // reads confirm and performs the deletion.
                                tv_pub_dialog_ok.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.colorText));
                                tv_pub_dialog_cancle.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.colorMain));
                                tv_pub_dialog_ok.setText("取消");
                                tv_pub_dialog_cancle.setText("确定");
                                if (isRead) {
                                    tv_pub_dialog_content.setText("确定删除所有阅读记录吗？");
                                } else {
                                    tv_pub_dialog_content.setText("确定删除所有推送记录吗？");
                                }
                                tv_pub_dialog_ok
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                tv_pub_dialog_cancle
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                // Same dispatch as deleteS: local reading history
                                                // goes to readSelect with DELETE, logged-in reading
                                                // history to deleteNetData, and push history to
                                                // deletePushData in both login states.
                                                if (!shared.getBoolean("loginstate", false)) {
                                                    if (isRead) {
                                                        readSelect(list, RequestMethod.DELETE);
                                                    } else {
                                                        deletePushData(list);
                                                    }
                                                } else {
                                                    if (isRead) {
                                                        deleteNetData(list);
                                                    } else {
                                                        deletePushData(list);
                                                    }
                                                }

                                            }
                                        });
                                dialog.show();
                            }
                        });
                        // Toggles between the two states: the first press checks every row and
                        // copies all of list into editList, and the next press unchecks every row
                        // and empties editList.
                        seletAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!isSelectAll) {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setIsEdit(true);
                                        list.get(i).setIsChecked(true);
                                    }
                                    readS.setText("全部清空");
                                    adapter.notifyDataSetChanged();
                                    // colorText marks deleteS as active and shopText as inactive;
                                    // getPosition uses the same colours for a non-empty and an
                                    // empty selection.
                                    deleteS.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.colorText));
                                    seletAll.setText("全不选");
                                    isSelectAll = true;
                                    editList.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        editList.add(list.get(i));
                                    }
                                    readS.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.colorText));
                                } else {
                                    isSelectAll = false;
                                    readS.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.colorText));
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setIsChecked(false);
                                    }
                                    readS.setText("全部清空");
                                    adapter.notifyDataSetChanged();
                                    deleteS.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.shopText));
                                    seletAll.setText("全选");
                                    seletAll.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.colorText));
                                    editList.clear();
                                }
                            }
                        });
                    }
                }
                break;
            }
            // Deletes only the rows collected in editList; with nothing selected, or before edit
            // mode has ever been entered, the press does nothing.
            case R.id.deleteS: {
                if(editList==null||editList.size()==0){

                }else  {
                    if (!shared.getBoolean("loginstate", false)) {
                        if (isRead) {
                            readSelect(editList, RequestMethod.DELETE);
                        } else {
                            deletePushData(editList);
                        }
                    } else {
                        if (isRead) {
                            deleteNetData(editList);
                        } else {
                            deletePushData(editList);
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * list, shared and adapter must exist before the first load, because the loaders write into
     * list and read shared; the search subscription is set up last.
     */
    private void initView() {
        list = new ArrayList<>();
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        adapter = new ReadHistoryAdapter(this, list, R.layout.item_history_layout);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        // isRead starts as true, so the first load is always reading history, from the source the
        // login flag selects.
        if (!shared.getBoolean("loginstate", false)) {
            readFromDB();
        } else {
            readFromNet();
        }
        // RxTextView emits the current text on subscribe and then each change; debounce emits only
        // the last value once typing pauses for 300 ms, and observeOn brings it back to the main
        // thread before the adapter is touched.
        RxTextView.textChanges(search)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // An empty or whitespace-only query clears the highlight key on every row
                        // and shows the whole list again.
                        if (charSequence.toString().trim() == null || charSequence.toString().trim().equals("")) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setKey("");
                            }
                            adapter.updateRes(list);
                        } else {
                            // Collects rows whose title contains the untrimmed query,
                            // case-sensitively, and sets the query as each match's key; for
                            // example "ab" matches "Tab key" but not "AB".
                            List<ReadHistoryModel> addList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getTitle().contains(charSequence.toString())) {
                                    list.get(i).setKey(charSequence.toString());
                                    addList.add(list.get(i));
                                }
                                adapter.updateRes(addList);
                            }
                        }
                    }
                });
    }

    /**
     * Loads push history from the server; list is replaced before the request is sent, and rows
     * are added only in onSucceed.
     */
    private void pushFromNet() {
        list=new ArrayList<>();
        // Built with only a URL, the NoHttp StringRequest uses GET.
        StringRequest request = new StringRequest(Config.pushHistory());
        SharedPreferences shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        // The Authorization header is the stored token_type, a space, then the token from
        // Methods.refreshToken; with no stored token_type the header starts with the text null.
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        // The listener updates views directly, which works because NoHttp delivers its responses
        // on the main thread.
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "pushFromNet: "+response.get() );

                try {
                    // Expects a body with a "data" array; if that key is missing or is not an
                    // array, a JSONException is thrown and caught below, list stays empty and the
                    // views are left as they were.
                    JSONObject jsonObject = new JSONObject(response.get());
                    JSONArray contect = jsonObject.getJSONArray("data");
                    // Each bean becomes a ReadHistoryModel: ancmSn becomes atr_id, which
                    // deletePushData later sends back to identify the entry, and link becomes url.
                    List<PushHistoryModel.DataBean> listAbc = (List<PushHistoryModel.DataBean>) new Gson()
                            .fromJson(contect.toString(), new TypeToken<List<PushHistoryModel.DataBean>>() {
                            }.getType());
                    for (int i = 0; i < listAbc.size(); i++) {
                        ReadHistoryModel model = new ReadHistoryModel();
                        model.setAtr_id("" + listAbc.get(i).getAncmSn());
                        model.setDate(listAbc.get(i).getCreatedDate());
                        model.setTitle(listAbc.get(i).getTitle());
                        model.setUrl(listAbc.get(i).getLink());
                        model.setWhich("推送");
                        list.add(model);
                        adapter.updateRes(list);
                    }
                    // An empty array still hands the empty list to the adapter, so the rows from
                    // the previous mode disappear.
                    if (listAbc != null && listAbc.size() == 0) {
                        adapter.updateRes(list);
                    }
                    if (listAbc == null || listAbc.size() == 0) {
                        noMessage.setText("暂无推送历史哦~");
                        noMessage.setVisibility(View.VISIBLE);
                    } else {
                        noMessage.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing is updated; list stays the empty list created before the request.
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
    }


    /**
     * Mirrors pushFromNet for reading history: the server id becomes atr_id and createDate becomes
     * date, and deleteNetData sends both back to name a record.
     */
    private void readFromNet() {
        list=new ArrayList<>();
        StringRequest request = new StringRequest(Config.readHistory());
        SharedPreferences shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);

                Log.e(TAG, "readFromNet: "+response.get() );

                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    JSONArray contect = jsonObject.getJSONArray("data");
                    List<ReadingHistoryNetModel.DataBean> listAbc = (List<ReadingHistoryNetModel.DataBean>) new Gson()
                            .fromJson(contect.toString(), new TypeToken<List<ReadingHistoryNetModel.DataBean>>() {
                            }.getType());
                    for (int i = 0; i < listAbc.size(); i++) {
                        ReadHistoryModel model = new ReadHistoryModel();
                        model.setAtr_id("" + listAbc.get(i).getId());
                        Log.e(TAG, "onSucceed: "+listAbc.get(i).getCreateDate() );
                        model.setDate(listAbc.get(i).getCreateDate());
                        model.setTitle(listAbc.get(i).getTitle());
                        model.setUrl(listAbc.get(i).getUrl());
                        model.setWhich("阅读");
                        list.add(model);
                        adapter.updateRes(list);
                    }
                    if (listAbc != null && listAbc.size() == 0) {
                        adapter.updateRes(list);
                    }
                    if (listAbc == null || listAbc.size() == 0) {
                        noMessage.setText("暂无阅读历史哦~");
                        noMessage.setVisibility(View.VISIBLE);
                    } else {
                        noMessage.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Logs the failed response body; the screen is left unchanged.
                Log.e(TAG, "onFailed: "+response.get() );

            }
        });
    }


    /**
     * Rebuilds list from the local "history" table, ordered by its time column newest first, and
     * hands it to the adapter.
     */
    private void readFromDB() {
        list=new ArrayList<>();
        List<ReadHistoryModel> linkedList = new ArrayList<ReadHistoryModel>();
        DataBaseOpenHelper base = DataBaseOpenHelper.getInstance(ReadingHistoryActivtiy.this,
                "readhistory", 1, linkedList);
        Cursor cursor = base.rawQuery("select * from history order by time DESC ",
                new String[]{});

        // moveToFirst handles row one and the while loop continues from row two, so each row is
        // read once; on an empty cursor both calls return false and list stays empty.
        if (cursor.moveToFirst()) {
            String atr_id = cursor.getString(cursor.getColumnIndex("atr_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            ReadHistoryModel model = new ReadHistoryModel();
            model.setAtr_id(atr_id);
            model.setTitle(title);
            model.setUrl(url);
            model.setDate(date);
            model.setWhich("阅读");
            // A row is shown only when DateUtil.getDays from its stored date to the current date
            // string is zero or more; a negative result hides it but leaves it in the table.
            long days = DateUtil.getDays(date, DateUtil.getStringDate());
            if (days >= 0) {
                list.add(model);
            }

        }
        while (cursor.moveToNext()) {
            String atr_id = cursor.getString(cursor.getColumnIndex("atr_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            ReadHistoryModel model = new ReadHistoryModel();
            model.setAtr_id(atr_id);
            model.setTitle(title);
            model.setUrl(url);
            model.setDate(date);
            model.setWhich("阅读");
            long days = DateUtil.getDays(date, DateUtil.getStringDate());
            if (days >= 0) {
                list.add(model);
            }

        }
        // The cursor is closed before the views are updated, and list is complete at this point.
        cursor.close();
        if (list == null || list.size() == 0) {
            // The empty-state text is set only in reading mode.
            if (isRead) {
                noMessage.setText("暂无阅读历史哦");
                noMessage.setVisibility(View.VISIBLE);
            }
        } else {
            noMessage.setVisibility(View.GONE);

        }
        adapter.updateRes(list);
    }

    /**
     * Deletes the given rows from the local table, matching atr_id and date together, so that only
     * the chosen visits of an item are removed; it then leaves edit mode and reloads from the
     * table.
     */
    private void readSelect(List<ReadHistoryModel> editList, RequestMethod delete) {
        for (int i = 0; i < editList.size(); i++) {
            DataBaseOpenHelper base = DataBaseOpenHelper.getInstance(this,
                    "readhistory", 1, new ArrayList<>());
            base.delete("history", "atr_id=? and date=?", new String[]{editList.get(i).getAtr_id() + "",
                    editList.get(i).getDate()});
        }
        // Both callers pass RequestMethod.DELETE; any other value skips the in-memory removal but
        // still reloads.
        if (delete == RequestMethod.DELETE) {
            // When readS passes list itself, removeAll(list) empties it completely.
            list.removeAll(editList);
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsEdit(false);
            list.get(i).setIsChecked(false);
        }
        cancel.setVisibility(View.GONE);
        seletAll.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        edit.setText("编辑");
        edit.setTextColor(ContextCompat.getColor(this, R.color.colorText));
        search.setEnabled(true);
        isEdit = false;
        isSelectAll = false;
        bottom.setVisibility(View.GONE);
        monthR.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        quarterR.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // readFromDB replaces list with the table's remaining rows, so the display follows the
        // table rather than the in-memory removal.
        readFromDB();
    }

    /**
     * Sends a DELETE whose JSON body holds one {createDate, itemSn} per row; only on success does
     * it remove the rows locally and leave edit mode, so a failed request keeps edit mode and the
     * list as they were.
     */
    private void deleteNetData(List<ReadHistoryModel> editListT) {
        List<ReadingUploadModel> upList = new ArrayList<>();
        for (int i = 0; i < editListT.size(); i++) {
            ReadingUploadModel model = new ReadingUploadModel();
            model.setCreateDate(editListT.get(i).getDate());
            model.setItemSn(editListT.get(i).getAtr_id());
            upList.add(model);
        }
        StringRequest request = new StringRequest(Config.deleteHistory(), RequestMethod.DELETE);
        SharedPreferences shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        Log.e("ReadingHistory", "deleteNetData: "+ JsonUtils.toString(upList));
        request.setDefineRequestBodyForJson(JsonUtils.toString(upList));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "deleteNetData: "+response.get() );
                // When the readS path passed list itself, this empties it; no reload follows, so
                // the screen shows list as trimmed here.
                list.removeAll(editListT);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsEdit(false);
                }
                adapter.updateRes(list);
                cancel.setVisibility(View.GONE);
                seletAll.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                edit.setText("编辑");
                edit.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.colorText));
                isEdit = false;
                isSelectAll = false;
                search.setEnabled(true);
                view.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                monthR.setVisibility(View.VISIBLE);
                quarterR.setVisibility(View.VISIBLE);
                // Empty-state text for reading history once the last rows are gone.
                if (list == null || list.size() == 0) {
                    noMessage.setText("暂无阅读历史哦~");
                    noMessage.setVisibility(View.VISIBLE);
                } else {
                    noMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });

    }

    /**
     * Push counterpart of deleteNetData: the body carries only ancmSn (stored as atr_id) per row,
     * and it is used for push history in both login states.
     */
    private void deletePushData(List<ReadHistoryModel> editList) {
        List<ReadingPushUploadModel> upList = new ArrayList<>();
        for (int i = 0; i < editList.size(); i++) {
            ReadingPushUploadModel model = new ReadingPushUploadModel();
            model.setAncmSn(editList.get(i).getAtr_id());
            upList.add(model);
        }
        StringRequest request = new StringRequest(Config.deletePushHistory(), RequestMethod.DELETE);
        SharedPreferences shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson(JsonUtils.toString(upList));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "deletePushData: "+response.get() );
                // editList here is the parameter, which shadows the field of the same name.
                list.removeAll(editList);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsEdit(false);
                }
                adapter.updateRes(list);
                cancel.setVisibility(View.GONE);
                seletAll.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                edit.setText("编辑");
                search.setEnabled(true);
                edit.setTextColor(ContextCompat.getColor(ReadingHistoryActivtiy.this, R.color.colorText));
                isEdit = false;
                isSelectAll = false;
                bottom.setVisibility(View.GONE);
                monthR.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                quarterR.setVisibility(View.VISIBLE);
                if (list == null || list.size() == 0) {
                    noMessage.setText("暂无推送历史哦~");
                    noMessage.setVisibility(View.VISIBLE);
                } else {
                    noMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });

    }

    /**
     * Called by the adapter when a row's checkbox changes: it updates that row, rebuilds editList
     * from every checked row of the full list and recolours the bottom bar.
     */
    @Override
    public void getPosition(int position, boolean isChecked) {
        // Unchecking any row drops the select-all state, so the next seletAll press checks
        // everything again.
        if (!isChecked) {
            seletAll.setText("全选");
            seletAll.setTextColor(ContextCompat.getColor(this, R.color.colorText));
            isSelectAll = false;
        }
        // position is a row of the shown (possibly filtered) list
        adapter.getItem(position).setIsChecked(isChecked);
        // Clearing and then refilling keeps editList equal to the checked rows in list order; for
        // example, checking row 2 and then row 0 gives [row0, row2].
        if (editList != null && editList.size() != 0) {
            editList.clear();
            isExitNoRead = false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                editList.add(list.get(i));
            }
        }
        adapter.notifyDataSetChanged();
        // With nothing selected, deleteS is shown in the inactive shopText colour.
        if (editList == null || editList.size() == 0) {
            readS.setText("全部清空");
            readS.setTextColor(ContextCompat.getColor(this, R.color.colorText));
            deleteS.setTextColor(ContextCompat.getColor(this, R.color.shopText));
        } else {
            deleteS.setTextColor(ContextCompat.getColor(this, R.color.colorText));
            // Equal sizes mean every row of list is checked.
            if (editList.size() == list.size()) {
                readS.setText("全部清空");
                edit.setTextColor(ContextCompat.getColor(this, R.color.shopText));
            }
            readS.setTextColor(ContextCompat.getColor(this, R.color.colorText));
        }
    }

    /**
     * The adapter's add callback has an empty body here.
     */
    @Override
    public void getAdd(int position, boolean isAdd) {

    }

    /**
     * On return from another activity, reloads the current mode's list from the same source the
     * radio buttons would use.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isRead) {
            if (shared.getBoolean("loginstate", false)) {
                readFromNet();
            } else {
                readFromDB();
            }
        } else {
            // Push history is fetched from the server whichever login state applies.
            if (shared.getBoolean("loginstate", false)) {
                pushFromNet();
            } else {
                pushFromNet();
            }
        }
    }
}
