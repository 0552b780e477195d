/*
 * Shows the user's invoices fetched from the server, lets them narrow the list by a seller-name
 * keyword and by a month (chosen with two arrows or a bottom picker), and deletes invoices either
 * one at a time by swiping a row or in bulk through an edit mode. loadInvoice replaces `invoices`,
 * filterInvoice copies the matching entries into `invoiceList`, and the inner ListAdapter sorts
 * that list newest-first by utcdate and draws it. Edit mode is tracked by isEdit and editType, and
 * the selection is kept twice: in each Invoice's isDelete flag and in invoiceDelList. checkState
 * keeps the select-all label and the delete button in line with both. setCardData has to run after
 * a successful load so that the month bounds used by the arrows and the picker exist. Scanning
 * goes through the camera permission, InvoiceScanActivity (request 7) and InvoiceDetailActivity
 * (request 8), after which the list is reloaded.
 */
package com.oblarel.NewCloudApp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.CardBean;
import com.oblarel.NewCloudApp.beans.DeleteInvoice;
import com.oblarel.NewCloudApp.beans.Invoice;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.jiuwei117478.PermissionActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtils;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.NetWorkUtils;
import com.oblarel.NewCloudApp.tools.SwipeListLayout;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InvoiceActivity extends PermissionActivity implements View.OnClickListener {

    private String TAG = "InvoiceActivity";
    private ImageButton ibtnSacn;
    private EditText etSearch;
    private ImageView ivEmpty;
    private TextView tv_date;
    private ImageView iv_del;
    private ImageView iv_add;
    private ImageButton ibtnBack;
    private ListView lv;
    private RelativeLayout rlEmpty;
    private LinearLayout ll_invoice;
    /**
     * Swipe rows that are currently open. MyOnSlipStatusListener adds a row when it opens and
     * closes the rows already here, and a touch-scroll of the list closes every row in the set.
     */
    private Set<SwipeListLayout> sets = new HashSet();
    /**
     * Full result of the last load, minus anything deleted since. It is the source for filtering,
     * select-all, the picker months and the edit-button visibility.
     */
    private List<Invoice> invoices = new ArrayList<>();
    /**
     * Subset of `invoices` that passes judgeDate. filterInvoice rebuilds it in place, and the
     * adapter holds this same list object and sorts it.
     */
    private List<Invoice> invoiceList = new ArrayList<>();
    /**
     * Picker entries. Index 0 is "所有", followed by every month from the newest to the oldest
     * invoice month; setCardData fills it.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;
    private String keyWord = "";//搜索框内容
    private String dateCondition = "所有";//日期选择

    /**
     * The four bounds are set as a side effect of getDateList, from the oldest and newest utcdate.
     * They decide when an arrow is disabled.
     */
    private int maxYear;//最大年份
    private int minYear;//最小年份
    private int maxMonth;//最大月份
    private int minMonth;//最小月份
    /**
     * Selected year and month. judgeDate compares against them only while dateCondition is not
     * "所有"; both stay 0 until a month is first chosen.
     */
    private int dMonth = 0;//日期中月份
    private int dYear = 0;//日期中年份
    private TextView tvEdit;
    private TextView tvScan;
    private TextView tvCancle;
    private TextView tvDelete;
    /**
     * Invoices selected in edit mode. Every toggle updates this list together with
     * Invoice.isDelete, and its size drives the title count and checkState.
     */
    private List<Invoice> invoiceDelList = new ArrayList<>();
    /**
     * True while in edit mode. The adapter reads it to show selection circles and the trailing
     * spacer, and row taps then toggle a selection instead of opening the details.
     */
    private boolean isEdit;
    private int editType = 0;//0非编辑状态
    //1编辑状态，按钮为全选 2编辑状态，按钮为全不选
    private boolean isDeleteInvoice = false;
    /**
     * Fetched again through Methods.getToken before each request and sent as the Authorization
     * header.
     */
    private String token;
    private TextView tvTitle;
    private ListAdapter listAdapter;
    private RelativeLayout rlUnNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // initView must run first, because the load callbacks and filterInvoice use the views and
        // listAdapter that it creates.
        initView();
        loadInvoice();
    }

    private void initView() {
        // The offline panel starts hidden; loadInvoice shows it when there is no connection or the
        // request fails, and its refresh button retries.
        rlUnNetwork = (RelativeLayout) findViewById(R.id.rl_un_network);
        TextView tvRefresh = (TextView) findViewById(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);
        rlUnNetwork.setVisibility(View.GONE);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_invoice_back);
        lv = (ListView) findViewById(R.id.lv_invoice);
        ibtnSacn = (ImageButton) findViewById(R.id.ibtn_invoice_scan);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        tvScan = (TextView) findViewById(R.id.tv_scan);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvCancle = (TextView) findViewById(R.id.tv_cancel);
        iv_del = (ImageView) findViewById(R.id.iv_invoice_date_del);
        iv_add = (ImageView) findViewById(R.id.iv_invoice_date_add);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        etSearch = (EditText) findViewById(R.id.et_collect_search);
        tv_date = (TextView) findViewById(R.id.tv_invoice_select_date);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvTitle = (TextView) findViewById(R.id.tv_invoice_title);
        tvDelete.setOnClickListener(this);
        tv_date.setText("所有");
        ivEmpty.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        // Both arrows start disabled because the initial filter is "所有". No month bounds exist
        // until setCardData runs.
        iv_del.setClickable(false);
        iv_add.setClickable(false);
        ibtnBack.setOnClickListener(this);
        ibtnSacn.setOnClickListener(this);
        listAdapter = new ListAdapter();
        lv.setAdapter(listAdapter);
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN reacts: the search box loses focus and the keyboard hides as
                // soon as the list is touched.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        etSearch.clearFocus();
                        closeSoftInput();
                        break;
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // rows still receive clicks.
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters again at once. The trimmed text is the substring that
                // judgeDate looks for in the seller name, and an empty keyword matches every name
                // because contains("") is true.
                keyWord = s.toString().trim();
                // The clear icon is visible only while there is text to clear.
                ivEmpty.setVisibility(keyWord.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                filterInvoice();
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll-state change drops search focus. Only the touch-scroll state also
                // closes the open swipe rows.
                etSearch.clearFocus();
                closeSoftInput();
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (sets.size() > 0) {
                            //当ListView处于触摸滑动状态时并列表还有SwipeListLayout处于打开状态则关闭它们
                            for (SwipeListLayout s : sets) {
                                s.setStatus(SwipeListLayout.Status.Close, true);
                                sets.remove(s);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    private void loadInvoice() {
        // With no connection, nothing is sent and only the offline panel appears; the refresh
        // button calls this method again.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            rlUnNetwork.setVisibility(View.VISIBLE);
        } else {
            token = Methods.getToken(this);
            // PUT request with the token header, queued on CallServer with what=0. The response is
            // handled on the listener below.
            StringRequest request = new StringRequest(Config.InvoiceUrl, RequestMethod.PUT);
            request.addHeader("Authorization", token);
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    rlUnNetwork.setVisibility(View.GONE);
                    Logger.i(TAG, "loadInvoice#onSucceed:" + response.get());
                    // Replaces the whole local list. invoiceList is rebuilt from it with the
                    // current keyword and month filter.
                    invoices = JsonUtils.parseInvoices(response.get());
                    filterInvoice();
                    // Shows the edit button when the load returned invoices; this line never hides
                    // it.
                    if (invoices.size() != 0) {
                        tvEdit.setVisibility(View.VISIBLE);
                    }
                    // A non-empty result shows the list area and hides the empty panel and the
                    // scan hint; an empty result does the reverse.
                    if (invoices != null && invoices.size() > 0) {
                        Logger.i(TAG, "invoices.size():" + invoices.size());
                        listAdapter.setData(invoiceList);
                        ll_invoice.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        tvScan.setVisibility(View.GONE);
                        // Rebuilds the picker months, and through getDateList also refreshes
                        // maxYear, minYear, maxMonth and minMonth.
                        setCardData();
                    } else {
                        ll_invoice.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                        tvScan.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    // A failed request shows the offline panel and leaves the current list as it
                    // was.
                    rlUnNetwork.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty:
                // Clearing the text fires afterTextChanged, which empties keyWord, hides this icon
                // and filters again. Focus and the keyboard then return to the search box.
                etSearch.getText().clear();
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_cancel:
                turnOutEdit();
                break;
            case R.id.ibtn_invoice_back:
                // When BaseApplication.hasMainActivity is false, MainActivity is started before
                // this screen finishes, so leaving here lands on the main screen.
                if (!BaseApplication.hasMainActivity) {
                    CommonUtils.closeSoftInput(this, etSearch);
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_edit:
                // tv_edit has three roles by editType: 0 enters edit mode, 1 selects all, 2 clears
                // the selection.
                switch (editType) {
                    case 0:
                        tvTitle.setText("已选中" + 0 + "个");
                        turnToEdit();
                        break;
                    case 1://全选
                        // Select-all marks every entry of `invoices`, not only the filtered rows.
                        // With 10 loaded and 3 visible, the title shows 10 selected.
                        for (Invoice i : invoices) {
                            i.isDelete = true;
                        }
                        invoiceDelList.clear();
                        invoiceDelList.addAll(invoices);
                        // Re-binding re-sorts and refreshes the list, so the check icons redraw.
                        listAdapter.setData(invoiceList);
                        tvEdit.setText("全不选");
                        editType = 2;
                        tvDelete.setClickable(true);
                        tvTitle.setText("已选中" + invoiceDelList.size() + "个");
                        // The red1 drawable goes with a clickable delete button, and red2 (below)
                        // with a non-clickable one.
                        tvDelete.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red1));
                        break;
                    case 2://全不选
                        for (Invoice i : invoices) {
                            i.isDelete = false;
                        }
                        editType = 1;
                        invoiceDelList.clear();
                        tvTitle.setText("已选中" + 0 + "个");
                        listAdapter.setData(invoiceList);
                        tvEdit.setText("全选");
                        tvDelete.setClickable(false);
                        tvDelete.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red2));
                        break;
                }
                break;
            case R.id.iv_invoice_date_del:
                // Stepping back from month 1 wraps to month 12 of the previous year: year Y, month
                // 1 becomes year Y-1, month 12.
                if (dMonth == 1) {
                    dYear--;
                    dMonth = 12;
                } else {
                    dMonth--;
                }
                // The label has the same unpadded year年month月 shape as the picker entries built by
                // getDateList.
                tv_date.setText(dYear + "年" + dMonth + "月");
                // Reaching minYear/minMonth disables the back arrow. The forward arrow is
                // re-enabled unconditionally, since one step back leaves room to move forward.
                if (dYear == minYear && dMonth == minMonth) {
                    setDelNonclick();
                }
                setAddClick();
                filterInvoice();
                break;
            case R.id.tv_invoice_select_date:
                closeSoftInput();
                showPicker();
                break;
            case R.id.iv_invoice_date_add:
                // Stepping forward from month 12 wraps to month 1 of the next year, and reaching
                // maxYear/maxMonth disables the forward arrow.
                if (dMonth == 12) {
                    dYear++;
                    dMonth = 1;
                } else {
                    dMonth++;
                }
                tv_date.setText(dYear + "年" + dMonth + "月");
                if (dYear == maxYear && dMonth == maxMonth) {
                    setAddNonClick();
                }
                setDelClick();
                filterInvoice();
                break;
            case R.id.ibtn_invoice_scan:
                // Scanning starts only through the camera permission request; onPermissionResult
                // opens the scanner when it is granted.
                requestPermission(Manifest.permission.CAMERA);
                break;
            case R.id.tv_delete:
                Logger.i(TAG, "invoiceDelList.size:" + invoiceDelList.size());
                // The bulk delete runs only after the user confirms the dialog.
                CommonUtils.standardDialog(this, "确定要删除吗", "确定", new CommonUtils.CallBackforOk() {
                    @Override
                    public void oktodo() {
                        deleteInvoice();
                    }
                });
                break;
            case R.id.tv_refresh:
                // Refresh reloads only when connected; otherwise the offline panel stays as it is.
                if (NetWorkUtils.isNetworkConnected(this)) {
                    loadInvoice();
                }
                break;
        }
    }

    /**
     * 删除发票
     */
    private void deleteInvoice() {
        // An empty selection sends nothing. Each selected invoice becomes an "fpdm|fphm" string in
        // DeleteInvoice.data, which is serialized as the JSON body of a PUT with what=2.
        if (invoiceDelList.size() != 0) {
            DeleteInvoice deleteInvoice = new DeleteInvoice();
            ArrayList<String> dataList = new ArrayList<>();
            for (int i = 0; i < invoiceDelList.size(); i++) {
                dataList.add(invoiceDelList.get(i).fpdm + "|" + invoiceDelList.get(i).fphm);
            }
            deleteInvoice.data = dataList;
            token = Methods.getToken(this);
            StringRequest request = new StringRequest(Config.InvoiceDeleteUrl, RequestMethod.PUT);
            request.addHeader("Authorization", token);
            request.setDefineRequestBodyForJson(JsonUtils.toString(deleteInvoice));
            CallServer.getInstance().request(2, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Logger.i(TAG, "response:" + response.get());
                    // On success the deleted objects leave both the full and the filtered list. On
                    // failure a toast is shown and the selection and edit mode stay as they are.
                    invoices.removeAll(invoiceDelList);
                    invoiceList.removeAll(invoiceDelList);
                    // The edit button hides once nothing is left to edit.
                    tvEdit.setVisibility(invoices.size() == 0 ? View.GONE : View.VISIBLE);
                    if (invoices.size() > 0) {
                        // turnOutEdit at the end of this callback hands invoiceList to the adapter
                        // again, so the filtered list is what ends up displayed.
                        listAdapter.setData(invoices);
                        ll_invoice.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        tvScan.setVisibility(View.GONE);
                        // Recomputes the months from the remaining invoices, which can narrow the
                        // min/max bounds.
                        setCardData();
                    } else {
                        ll_invoice.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                        tvScan.setVisibility(View.VISIBLE);
                    }
                    turnOutEdit();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    showShortToast("删除发票失败！");
                }
            });
        }
    }

    /**
     * 转出编辑状态
     */
    private void turnOutEdit() {
        // Clears every isDelete flag and invoiceDelList, so no selection carries into the next
        // edit session. It also restores the normal header (back and scan buttons, 编辑 label) and
        // hides the delete bar.
        isDeleteInvoice = false;
        isEdit = false;
        editType = 0;
        tvCancle.setVisibility(View.GONE);
        ibtnBack.setVisibility(View.VISIBLE);
        tvEdit.setText("编辑");
        tvEdit.setTextColor(getResources().getColor(R.color.colorText));
        tvEdit.setTextSize(16);
        ibtnSacn.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
        for (Invoice i : invoices) {
            i.isDelete = false;
        }
        invoiceDelList.clear();
        tvTitle.setText("所有发票");
        // Re-binding redraws the rows without selection circles, because isEdit is now false.
        listAdapter.setData(invoiceList);
    }

    /**
     * 转为编辑状态
     */
    private void turnToEdit() {
        // Enters edit mode with nothing counted yet. editType 1 makes tv_edit act as select-all,
        // and the delete button starts non-clickable until checkState enables it.
        isEdit = true;
        editType = 1;
        ibtnBack.setVisibility(View.GONE);
        tvCancle.setVisibility(View.VISIBLE);
        tvEdit.setText("全选");
        tvEdit.setTextColor(getResources().getColor(R.color.tvItem));
        tvEdit.setTextSize(14);
        ibtnSacn.setVisibility(View.GONE);
        tvDelete.setVisibility(View.VISIBLE);
        tvDelete.setClickable(false);
        tvDelete.setBackgroundResource(R.drawable.shape_rectangle_red2);
        // Re-binding makes every row show its selection circle and the spacer under the last row.
        listAdapter.setData(invoiceList);
    }

    /**
     * 软键盘的关闭
     */
    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the search box's window token. Callers use it on touches,
        // scrolls and before opening the picker.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * 控制“-”按键可点击图标
     */
    private void setDelClick() {
        // In each of these helpers, clickability and icon change together, so an arrow looks
        // disabled exactly when its taps are ignored.
        iv_del.setClickable(true);
        iv_del.setImageResource(R.drawable.icon_left_green);
    }

    /**
     * 控制“+”按键可点击图标
     */
    private void setAddClick() {
        iv_add.setClickable(true);
        iv_add.setImageResource(R.drawable.icon_right_green);
    }

    /**
     * 控制“+”按键不可点击图标
     */
    private void setAddNonClick() {
        iv_add.setClickable(false);
        iv_add.setImageResource(R.drawable.icon_right_gray);
    }

    /**
     * 控制“-”按键不可点击图标
     */
    private void setDelNonclick() {
        iv_del.setClickable(false);
        iv_del.setImageResource(R.drawable.icon_left_gray);
    }

    /**
     * 显示底部选择日期控件
     */
    private void showPicker() {
        // Nothing opens until setCardData has filled cardItem, which happens only after a load or
        // delete that leaves at least one invoice.
        if (cardItem == null || cardItem.size() == 0) {
            return;
        }
        //条件选择器
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                dateCondition = cardItem.get(options1).getPickerViewText();
                tv_date.setText(dateCondition);
                if (dateCondition.equals("所有")) {
                    // Choosing "所有" disables both arrows, because there is no current month to
                    // step from.
                    setDelNonclick();

                    setAddNonClick();
                    filterInvoice();
                } else {
                    // The year is the first four characters. The month's position depends on
                    // length: a seven-character label such as year年9月 has one digit at index 5,
                    // and an eight-character label has two digits at 5–6.
                    dYear = Integer.valueOf(dateCondition.substring(0, 4));
                    if (dateCondition.length() == 7) {
                        dMonth = Integer.valueOf(dateCondition.substring(5, 6));
                    }
                    if (dateCondition.length() == 8) {
                        dMonth = Integer.valueOf(dateCondition.substring(5, 7));
                    }

                    // Each arrow is enabled unless the chosen month sits at that end of the range,
                    // so a month strictly inside the range enables both.
                    if (dYear == maxYear && dMonth == maxMonth) {
                        setAddNonClick();
                    } else {
                        setAddClick();
                    }
                    if (dYear == minYear && dMonth == minMonth) {
                        setDelNonclick();
                    } else {
                        setDelClick();
                    }
                    filterInvoice();
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm passes the wheel selection to the listener above through
                        // returnData and then closes the picker. Cancel only dismisses, so the
                        // filter is unchanged.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();

                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).setSubmitColor(getResources().getColor(R.color.colorMain))
                .setDividerColor(getResources().getColor(R.color.lightGreen))
                .setLineSpacingMultiplier(2f)
                .build();

        // The picker is rebuilt on every open, so it always lists the current cardItem.
        pvCustomOptions.setPicker(cardItem);//添加数据
        pvCustomOptions.show();
    }

    /**
     * 设置日期表
     */
    private void setCardData() {
        List<String> dateList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();
        // Collects one utcdate per distinct kprq prefix; dateList serves only to detect prefixes
        // already seen.
        for (Invoice invoice : invoices) {
            // The prefix is kprq without its last three characters. Later invoices with the same
            // prefix add nothing to timeList.
            String date = invoice.getKprq().substring(0, invoice.getKprq().length() - 3);
            boolean isHas = false;
            for (String str : dateList) {
                if (str.equals(date)) {
                    isHas = true;
                }
            }
            if (!isHas) {
                dateList.add(date);
                timeList.add(invoice.getUtcdate());
            }
        }
        cardItem.clear();
        cardItem.add(new CardBean(0, "所有"));
        int i = 1;
        // The picker covers every month between the oldest and newest utcdate, including months
        // without invoices. getDateList also sets the four bound fields here.
        List<String> datas = getDateList(DateUtils.getMinDate(timeList), DateUtils.getMaxDate(timeList));
        // Reversed so the newest month comes right after "所有", and each CardBean id matches its
        // picker index.
        Collections.reverse(datas);
        for (String date : datas) {
            cardItem.add(new CardBean(i, date));
            i++;
        }
    }

    /**
     * 全选数据状态的改变
     */
    private void checkState() {
        // With no selection: label 全选, editType 1, delete disabled.
        if (invoiceDelList.size() == 0) {
            tvEdit.setText("全选");
            editType = 1;
            isDeleteInvoice = false;
            tvDelete.setClickable(false);
            tvDelete.setBackgroundResource(R.drawable.shape_rectangle_red2);
        } else if (invoiceDelList.size() > 0) {
            Logger.i(TAG, "isDeleteInvoice:" + isDeleteInvoice);
            // The isDeleteInvoice guard enables and recolors the delete button only on the first
            // selection after none.
            if (!isDeleteInvoice) {
                isDeleteInvoice = true;
                tvDelete.setClickable(true);
                tvDelete.setBackgroundResource(R.drawable.shape_rectangle_red1);
            }
            // Compares against the full list. With 5 loaded, 5 selected shows 全不选 (editType 2) and
            // 4 selected shows 全选 (editType 1).
            if (invoiceDelList.size() == invoices.size()) {
                tvEdit.setText("全不选");
                editType = 2;
            } else {
                tvEdit.setText("全选");
                editType = 1;
            }
        }
    }

    @Override
    protected void onPermissionResult(int requestCode, String permission, Boolean result) {
        // A refused permission does nothing.
        if (result) {
            Intent intent = new Intent(this, InvoiceScanActivity.class);
            CommonUtils.closeSoftInput(this, etSearch);
            // Request code 7 routes the scanner's reply to the case 7 branch of onActivityResult.
            startActivityForResult(intent, 7);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // result_type 1 carries the scanned text, which goes unchanged to the
                        // detail screen as invoicejson with invoiceisadd true. Type 2 shows an
                        // error toast image, and missing data or extras are ignored.
                        if (bundle.getInt("result_type") == 1) {
                            String result = bundle.getString("result_string");
                            Intent intent = new Intent(this, InvoiceDetailActivity.class);
                            intent.putExtra("invoiceisadd", true);
                            intent.putExtra("invoicejson", result);
                            CommonUtils.closeSoftInput(this, etSearch);
                            startActivityForResult(intent, 8);
                        } else if (bundle.getInt("result_type") == 2) {
                            ToastUtils.makeText(this, R.drawable.qrcode_error);
                        }
                    }
                }
                break;
            case 8:
                // resultCode 1 from the detail screen restarts the scan flow through the camera
                // permission. Any other result resets the month filter to "所有" and reloads; the
                // search keyword stays and is applied again by loadInvoice.
                if (resultCode == 1) {
                    requestPermission(Manifest.permission.CAMERA);
                } else {
                    tvTitle.setText("所有发票");
                    tv_date.setText("所有");
                    dateCondition = "所有";
                    setAddNonClick();
                    setDelNonclick();
                    loadInvoice();
                }
                break;

        }
    }

    /**
     * 数据的填充
     */
    class ListAdapter extends BaseAdapter {

        /**
         * Holds the caller's list object itself (invoiceList or invoices), so the sort in setData
         * reorders that activity list as well.
         */
        private List<Invoice> invoiceAdapList;

        public void setData(List<Invoice> invoiceList) {
            this.invoiceAdapList = invoiceList;
            //按时间降序排序
            Collections.sort(invoiceAdapList, new Comparator<Invoice>() {
                @Override
                public int compare(Invoice o1, Invoice o2) {
                    return Long.compare(DateUtils.getLong(o2.utcdate), DateUtils.getLong(o1.utcdate));
                }
            });
            // Every call redraws the list, including calls made only to refresh the icons.
            notifyDataSetChanged();
        }

        public List<Invoice> getData() {
            return invoiceAdapList;
        }

        @Override
        public int getCount() {
            // Zero rows until setData is first called.
            return invoiceAdapList == null ? 0 : invoiceAdapList.size();
        }

        @Override
        public Object getItem(int item) {
            return invoiceAdapList.get(item);
        }

        @Override
        public long getItemId(int itemId) {
            return itemId;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Recycled views are reused, but children are looked up and every text, icon and
            // listener is set again on each bind, so no state carries over from another row.
            if (view == null) {
                view = LayoutInflater.from(InvoiceActivity.this).inflate(R.layout.slip_list_item, null);
            }
            final Invoice invoice = invoiceAdapList.get(position);
            Logger.i(TAG, "invoice.isDelete:" + invoice.isDelete);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_slip_list);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_invoice_name);
            TextView tv_fphm = (TextView) view.findViewById(R.id.tv_invoice_fphm);
            TextView tv_kprq = (TextView) view.findViewById(R.id.tv_invoice_kprq);
            TextView tv_total = (TextView) view.findViewById(R.id.tv_invoice_totallShow);
            TextView tv_totaltax = (TextView) view.findViewById(R.id.tv_invoice_totalTaxShow);
            ImageView ivItemDel = (ImageView) view.findViewById(R.id.iv_item_del);
            View vEmpty = view.findViewById(R.id.v_empty);
            // The spacer appears only below the last row, and only in edit mode.
            vEmpty.setVisibility(position == invoiceAdapList.size() - 1 && isEdit ? View.VISIBLE : View.GONE);
            tv_name.setText(invoice.getXiaoshoufangmingcheng());
            tv_fphm.setText("发票号：" + invoice.getFphm());
            tv_kprq.setText("开票时间：" + invoice.getKprq());
            tv_total.setText(invoice.getTotallShow());
            tv_totaltax.setText(invoice.getTotalTaxShow());
            final SwipeListLayout sll_invoice = (SwipeListLayout) view.findViewById(R.id.sll_invoice);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_invoice_delete);

            // The selection circle shows only in edit mode; there the check icon marks a selected
            // invoice.
            ivItemDel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // The check icon requires both isDelete and edit mode, so flags left set outside edit
            // mode show as unselected.
            Glide.with(InvoiceActivity.this).load(invoice.isDelete && isEdit ?
                    R.drawable.icon_circle_check : R.drawable.icon_circle_del).into(ivItemDel);
            // A fresh listener on each bind ties this row's swipe state to the shared `sets`.
            sll_invoice.setOnSwipeStatusListener(new MyOnSlipStatusListener(sll_invoice));

            // In edit mode a tap toggles this invoice and updates the count. Otherwise the invoice
            // is serialized with Gson and opened in the detail screen with invoiceisadd false,
            // without a request code, so returning does not reload the list.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        //编辑状态
                        if (invoice.isDelete) {
                            invoice.isDelete = false;
                            invoiceDelList.remove(invoice);
                        } else {
                            invoice.isDelete = true;
                            invoiceDelList.add(invoice);
                        }
                        checkState();
                        tvTitle.setText("已选中" + invoiceDelList.size() + "个");
                        notifyDataSetChanged();
                    } else {
                        //未编辑状态
                        CommonUtils.closeSoftInput(InvoiceActivity.this, etSearch);
                        Intent intent = new Intent(InvoiceActivity.this, InvoiceDetailActivity.class);
                        Gson gson = new Gson();
                        String json = gson.toJson(invoice);

                        intent.putExtra("invoiceisadd", false);
                        intent.putExtra("invoicejson", json);
                        startActivity(intent);
                    }
                }
            });
            // Swipe delete closes the row and then sends a single invoice as the form parameter
            // data ("fpdm|fphm"), unlike the JSON body of the bulk delete. It does not touch
            // invoiceDelList.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sll_invoice.setStatus(SwipeListLayout.Status.Close, true);
                    token = Methods.getToken(InvoiceActivity.this);
                    StringRequest request = new StringRequest(Config.InvoiceDeleteUrl, RequestMethod.PUT);
                    request.add("data", invoice.getFpdm() + "|" + invoice.getFphm());
                    request.addHeader("Authorization", token);
                    CallServer.getInstance().request(2, request, new SimpleResponseListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            // The same object is removed from both lists, so the filtered and full
                            // lists stay consistent.
                            invoiceList.remove(invoice);
                            invoices.remove(invoice);
                            // If the filtered list empties but other invoices remain, the month
                            // filter, its label and arrows reset and invoices matching the keyword
                            // are shown.
                            if (invoiceList.size() > 0) {
                                listAdapter.setData(invoiceList);
                            } else if (invoices.size() > 0) {
                                tvTitle.setText("所有发票");
                                tv_date.setText("所有");
                                dateCondition = "所有";
                                setAddNonClick();
                                setDelNonclick();
                                filterInvoice();
                            } else {
                                ll_invoice.setVisibility(View.GONE);
                                rlEmpty.setVisibility(View.VISIBLE);
                                tvScan.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            super.onFailed(what, response);
                            showShortToast("删除发票失败！");
                        }
                    });


                }
            });
            // Tapping the circle (shown in edit mode only) toggles this invoice.
            ivItemDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the selection in the same way as a row tap in edit mode: the flag
                    // and invoiceDelList change together.
                    if (invoice.isDelete) {
                        invoice.isDelete = false;
                        invoiceDelList.remove(invoice);
                    } else {
                        invoice.isDelete = true;
                        invoiceDelList.add(invoice);
                    }
                    Logger.i(TAG, "isEdit:" + isEdit);
                    Logger.i(TAG, "isDeleteInvoice:" + isDeleteInvoice);
                    // When called outside edit mode, it switches into edit mode after recording
                    // the tap, so this invoice is already in the selection.
                    if (!isEdit) {
                        turnToEdit();
                    }
                    // checkState fixes the select-all label and the delete button, and
                    // notifyDataSetChanged redraws the icon.
                    checkState();
                    tvTitle.setText("已选中" + invoiceDelList.size() + "个");
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * 根据时间、销售方名称筛选发票
     */
    private void filterInvoice() {
        // Clears and refills the existing list instead of replacing it, so the adapter's reference
        // stays valid. Every caller uses this method to apply the current keyword and month
        // together.
        invoiceList.clear();
        for (Invoice invoice : invoices) {
            if (judgeDate(invoice)) {
                invoiceList.add(invoice);
            }
        }
        listAdapter.setData(invoiceList);
    }

    /**
     * 生成最小日期到最大日期之间逐月的“年月”列表，并记录最大、最小年月
     */
    private List<String> getDateList(String minDate, String maxDate) {
        List<String> dateList = new ArrayList<>();
        // Years come from characters 0–3 and months from characters 5–6 of each bound, so a bound
        // needs its month at index 5.
        maxYear = Integer.valueOf(maxDate.substring(0, 4));
        minYear = Integer.valueOf(minDate.substring(0, 4));

        maxMonth = Integer.valueOf(maxDate.substring(5, 7));
        minMonth = Integer.valueOf(minDate.substring(5, 7));
        // Three cases: the same month gives one entry, the same year gives minMonth to maxMonth,
        // and different years give the rest of the first year, every full year in between and the
        // start of the last year. For example, min month 11 and max month 2 two years later yield
        // 2 + 12 + 2 = 16 entries in ascending order.
        if (maxYear == minYear) {
            if (maxMonth == minMonth) {
                dateList.add(maxYear + "年" + minMonth + "月");
            } else {
                for (int mMonth = minMonth; mMonth <= maxMonth; mMonth++) {
                    dateList.add(minYear + "年" + mMonth + "月");
                }
            }
        } else {
            for (int mMonth = minMonth; mMonth <= 12; mMonth++) {
                dateList.add(minYear + "年" + mMonth + "月");
            }
            for (int mYear = minYear + 1; mYear < maxYear; mYear++) {
                for (int mMonth = 1; mMonth <= 12; mMonth++) {
                    dateList.add(mYear + "年" + mMonth + "月");
                }
            }
            for (int mMohth = 1; mMohth <= maxMonth; mMohth++) {
                dateList.add(maxYear + "年" + mMohth + "月");
            }
        }
        return dateList;
    }

    /**
     * 判断是否符合时间、销售方名称
     */
    private boolean judgeDate(Invoice invoice) {
        // utcdate's year (characters 0–3) and month (characters 5–6) are parsed as numbers, so a
        // month stored as 09 matches dMonth 9 taken from a seven-character label.
        int iYear = Integer.valueOf(invoice.getUtcdate().substring(0, 4));
        int iMonth = Integer.valueOf(invoice.getUtcdate().substring(5, 7));

        // An invoice passes only if its seller name contains keyWord and either the filter is "所有"
        // or its year and month equal dYear and dMonth.
        return invoice.getXiaoshoufangmingcheng().contains(keyWord) && (dateCondition.equals("所有") ||
                (dYear == iYear && dMonth == iMonth));
    }

    /**
     * One instance is created per bound row and holds that row's SwipeListLayout.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            Logger.i(TAG, "MyOnSlipStatusListener");
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            Logger.i(TAG, "onStatusChanged");
            // Opening a row closes and forgets every other open row, then records this one.
            // Closing removes this row if it is present.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout)) {
                    sets.remove(slipListLayout);
                }
            }
        }

        @Override
        public void onStartCloseAnimation() {
            Logger.i(TAG, "onStartCloseAnimation");
        }

        @Override
        public void onStartOpenAnimation() {
            Logger.i(TAG, "onStartOpenAnimation");
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen first. Then, as with the header back button,
        // MainActivity is started when hasMainActivity is false.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            CommonUtils.closeSoftInput(this, etSearch);
            startActivity(intent);
        }
    }
}
