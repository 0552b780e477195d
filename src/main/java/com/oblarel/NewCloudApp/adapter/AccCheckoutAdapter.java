/*
 * Lists accounting periods as year rows, each holding a grid of period cells tinted by status, and
 * turns cell taps into the period-close flow. A HasVoucher or ChangeOut tap goes on only when the
 * tapped cell is the last cell with that status across all rows of data; otherwise a toast refuses
 * it. HasVoucher goes through a fixed-asset status query to a confirmation dialog whose confirm
 * POSTs the carry-forward (changeOut). ChangeOut goes to a confirmation dialog whose confirm runs
 * the lastcheck pre-check, which then POSTs the checkout, shows the notice dialog or opens
 * CheckOutErrorActivity; a CheckOut tap opens that activity directly. Every request carries an
 * Authorization header of the stored token type and a refreshed token. The processDialog field
 * holds the progress dialog that the network callbacks dismiss, and each successful POST reports
 * the cell's PID to the registered listener.
 */
package com.oblarel.NewCloudApp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.CheckOutErrorActivity;
import com.oblarel.NewCloudApp.beans.AccCheckOutFinial;
import com.oblarel.NewCloudApp.beans.AccCheckoutModel;
import com.oblarel.NewCloudApp.beans.CheckOutModel;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.MyGridView;
import com.oblarel.NewCloudApp.tools.SingleAdapter;
import com.oblarel.NewCloudApp.tools.ToastUtils;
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

import rx.functions.Action1;

/**
 * Outer list adapter; the Context given must be an Activity, since the dialogs and
 * startActivityForResult calls cast it.
 */
public class AccCheckoutAdapter extends SingleAdapter<AccCheckOutFinial> {

    /**
     * Every year row currently shown; cell taps scan all of its rows, not just the tapped row, to
     * find the last cell with a given status.
     */
    private List<AccCheckOutFinial> data;
    private Context context;
    /**
     * Progress dialog last opened by processDialog; the changeOut and checkout callbacks dismiss
     * it, and a newer one replaces the reference.
     */
    private Dialog processDialog;
    private static final String TAG = "AccCheckoutAdapter";
    /**
     * Preferences file read for token_type when building the Authorization header.
     */
    private SharedPreferences shared = null;

    public AccCheckoutAdapter(Context context, List<AccCheckOutFinial> data,
                              int layoutResId) {
        super(context, data, layoutResId);
        this.context = context;
        this.data = data;
        // Mode 0 is Context.MODE_PRIVATE.
        shared = context.getSharedPreferences("lemonacc", 0);

    }

    @Override
    protected void bindData(ViewHolder holder, AccCheckOutFinial item, int position) {
        TextView year = (TextView) holder.getView(R.id.year);
        MyGridView gridView = (MyGridView) holder.getView(R.id.myGridView);
        // Each year row gets its own MyGridAdapter over that row's cells, so a cell's position is
        // only meaningful within its row.
        MyGridAdapter adapter = new MyGridAdapter(context, item.getValueBeans(), R.layout.acc_text_view);
        gridView.setAdapter(adapter);
        year.setText(item.getYear());

    }

    /**
     * Inner, non-static class so cell taps can read the outer data list and call the dialog and
     * request methods.
     */
    class MyGridAdapter extends SingleAdapter<AccCheckoutModel.ValueBean> {
        /**
         * Cells of one year row; the tap handler reads the tapped cell's PID from here by
         * position.
         */
        private List<AccCheckoutModel.ValueBean> dataGrid;

        public MyGridAdapter(Context context, List<AccCheckoutModel.ValueBean> data, int layoutResId) {
            super(context, data, layoutResId);
            dataGrid = data;
        }

        @Override
        protected void bindData(ViewHolder holder, final AccCheckoutModel.ValueBean item, final int position) {
            TextView month = (TextView) holder.getView(R.id.month);
            month.setText(item.getSN());
            // Only HasVoucher, ChangeOut and CheckOut get a background and text colour;
            // RecCheckOut, NoVoucher and any other status keep the layout's defaults. A null
            // status makes the String switch throw NullPointerException.
            switch (item.getStatus()) {
                case "RecCheckOut":
                    break;
                case "NoVoucher":
                    break;
                case "HasVoucher":
                    month.setBackground(ContextCompat.getDrawable(context, R.drawable.acc_checkout_item));
                    month.setTextColor(ContextCompat.getColor(context, R.color.colorBlue));
                    break;
                case "ChangeOut":
                    month.setBackground(ContextCompat.getDrawable(context, R.drawable.acc_checkout_green));
                    month.setTextColor(ContextCompat.getColor(context, R.color.colorMain));
                    break;
                case "CheckOut":
                    month.setBackground(ContextCompat.getDrawable(context, R.drawable.acc_checkout_gray));
                    month.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
                    break;
            }
            // A new click subscription is made each time the cell is bound.
            RxView.clicks(month)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)//在500毫秒内不能继续点击
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Taps on RecCheckOut and NoVoucher cells do nothing.
                            switch (item.getStatus()) {
                                case "RecCheckOut":
                                    break;
                                case "NoVoucher":
                                    break;
                                case "HasVoucher":
                                    // Period label for the dialogs, e.g. year 2019 and TSN 3 give
                                    // 2019年第3期.
                                    String date = item.getYear() + "年第" + item.getTSN() + "期";
                                    // Collects every HasVoucher cell across all year rows in list
                                    // order, rows first and cells within each row next.
                                    List<AccCheckoutModel.ValueBean> valueBeanList = new ArrayList<>();
                                    for (int i = 0; i < AccCheckoutAdapter.this.data.size(); i++) {
                                        for (int j = 0; j < AccCheckoutAdapter.this.data.get(i).getValueBeans().size(); j++) {
                                            if (AccCheckoutAdapter.this.data.get(i).getValueBeans().get(j).getStatus().equals("HasVoucher")) {
                                                valueBeanList.add(AccCheckoutAdapter.this.data.get(i).getValueBeans().get(j));
                                            }
                                        }
                                    }
                                    // Only the last collected cell may continue: with HasVoucher
                                    // PIDs 11, 12 and 13 in that order, tapping 13 (index 2 of 3)
                                    // calls fixedAssertStatus, while tapping 11 or 12 shows the
                                    // toast that the previous period's profit and loss has not
                                    // been carried forward.
                                    for (int i = 0; i < valueBeanList.size(); i++) {
                                        if (valueBeanList.get(i).getPID() == dataGrid.get(position).getPID()) {
                                            if (i != valueBeanList.size() - 1) {  // if up have an item ,will show there is not suitable
                                                Toast.makeText(context, "上期未结转损益，本期不能进行操作", Toast.LENGTH_SHORT).show();
                                            } else {
                                                fixedAssertStatus(date, valueBeanList.get(i));
                                            }
                                        }
                                    }
                                    break;
                                case "ChangeOut":
                                    // Same last-in-order rule over ChangeOut cells; the allowed
                                    // cell opens the checkout confirmation and any earlier one
                                    // gets the toast that the previous period is not closed.
                                    String date1 = item.getYear() + "年第" + item.getTSN() + "期";
                                    List<AccCheckoutModel.ValueBean> valueBeanListChangeOut = new ArrayList<>();
                                    for (int i = 0; i < AccCheckoutAdapter.this.data.size(); i++) {
                                        for (int j = 0; j < AccCheckoutAdapter.this.data.get(i).getValueBeans().size(); j++) {
                                            if (AccCheckoutAdapter.this.data.get(i).getValueBeans().get(j).getStatus().equals("ChangeOut")) {
                                                valueBeanListChangeOut.add(AccCheckoutAdapter.this.data.get(i).getValueBeans().get(j));
                                            }
                                        }
                                    }
                                    for (int i = 0; i < valueBeanListChangeOut.size(); i++) {
                                        if (valueBeanListChangeOut.get(i).getPID() == dataGrid.get(position).getPID()) {
                                            if (i != valueBeanListChangeOut.size() - 1) {  // if up have an item ,will show there is not suitable
                                                Toast.makeText(context, "上期未结账，本期不能进行操作", Toast.LENGTH_SHORT).show();
                                            } else {
                                                checkOutDialog(date1, valueBeanListChangeOut.get(i));
                                            }
                                        }
                                    }
                                    break;
                                case "CheckOut":
                                    String date2 = item.getYear() + "年第" + item.getTSN() + "期";
                                    // Closed cells skip the checks and open the error screen in
                                    // mode 2 with the label and the cell, whose result comes back
                                    // to the host Activity under request code 1003.
                                    Intent it = new Intent(context, CheckOutErrorActivity.class);
                                    it.putExtra("from", 2);
                                    it.putExtra("date", date2);
                                    it.putExtra("data", item);
                                    ((Activity) context).startActivityForResult(it, 1003);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Notice dialog whose two buttons only close it; shown when the fixed-asset query returns
     * State 0 with FAStatus other than 3, or when lastcheck's fourth check fails.
     */
    private void hasVoucherDialog() {
        CommenDialog util = new CommenDialog((Activity) context, R.layout.dialog_acc_has_voucher);
        final Dialog dialog = util.getDialog();
        dialog.show();
        util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        util.getView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation before carrying profit and loss forward: sets the period label, button text and
     * message, and on confirm opens the progress dialog before sending changeOut, passing this
     * dialog so a success can close it.
     */
    private void changeOutDialog(final String date, final AccCheckoutModel.ValueBean valueBean) {
        CommenDialog util = new CommenDialog((Activity) context, R.layout.dialog_change_out_layout);
        final Dialog dialog = util.getDialog();
        dialog.show();
        TextView sure = (TextView) util.getView(R.id.sure);
        TextView message = (TextView) util.getView(R.id.message);
        TextView dateTV = (TextView) util.getView(R.id.date);
        dateTV.setText(date);
        sure.setText("结转损益");
        message.setText("未结转损益，未结账");
        util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processDialog("正在结转损益");
                changeOut(valueBean, dialog);
            }
        });
    }

    /**
     * Builds a non-cancelable centred progress dialog with the given message and stores it in the
     * processDialog field so the request callbacks can close it; back presses cannot dismiss it
     * while a request runs.
     */
    private void processDialog(String message) {
        CommenDialog util = new CommenDialog((Activity) context, R.layout.dialog_progress_bar_with_text, R.style.progressbar);
        Window window = util.getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_progress_bar_with_text);
        ((Activity) context).getWindowManager();
        util.getDialog().show();
        TextView messageText = (TextView) util.getView(R.id.message);
        messageText.setText(message);
        processDialog = util.getDialog();
        processDialog.setCancelable(false);
    }

    /**
     * Checkout confirmation using the carry-forward layout with its texts left as laid out;
     * confirm runs the lastcheck pre-check and the dialog stays open until lastcheck decides.
     */
    private void checkOutDialog(final String date, final AccCheckoutModel.ValueBean valueBean) {
        CommenDialog util = new CommenDialog((Activity) context, R.layout.dialog_change_out_layout);
        final Dialog dialog = util.getDialog();
        dialog.show();
        TextView dateTV = (TextView) util.getView(R.id.date);
        dateTV.setText(date);
        util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastcheck(valueBean, dialog, date);
            }
        });
    }

    /**
     * Queries fixed-asset status before the carry-forward dialog; the request has no body, and
     * only the JSON State field and the cell's FAStatus decide what follows.
     */
    private void fixedAssertStatus(final String date, final AccCheckoutModel.ValueBean valueBean) {
        StringRequest request = new StringRequest(Config.fixedAssertStatus());
        String access = shared.getString("token_type", null);
        String token = Methods.refreshToken(context);
        String headerToken = access + " " + token;
        request.addHeader("Authorization", headerToken);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "fixedAssertStatus: " + response.get());
                Log.e(TAG, "fixedAssertStatus: " + valueBean.getYear() + valueBean.getSN());
                try {
                    // State 0 leads to the carry-forward dialog only when FAStatus is 3, otherwise
                    // to the notice dialog; State 1 always leads to the carry-forward dialog; any
                    // other State, an unparsable answer or a failed request shows nothing.
                    int State = new JSONObject(response.get()).getInt("State");
                    if (State == 0) {
                        if (valueBean.getFAStatus() == 3) {
                            changeOutDialog(date, valueBean);
                        } else {
                            hasVoucherDialog();
                        }
                    }
                    if (State == 1) {
                        changeOutDialog(date, valueBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Log.e(TAG, "onSucceed: " + response.get());
            }
        });
    }


    /**
     * Posts the period as JSON. On State 0 it closes the confirmation and progress dialogs, shows
     * the finish toast and reports the PID with "changeOut". Any other State closes the progress
     * dialog and shows the server's Msg; an unreadable answer closes only the progress dialog.
     */
    private void changeOut(final AccCheckoutModel.ValueBean valueBean, final Dialog dialog) {
        StringRequest request = new StringRequest(Config.changeOut(), RequestMethod.POST);
        String access = shared.getString("token_type", null);
        String token = Methods.refreshToken(context);
        String headerToken = access + " " + token;
        request.addHeader("Authorization", headerToken);
        // The tapped cell, serialized by JsonUtils, is the whole request body; lastcheck and
        // checkout send the same body.
        request.setDefineRequestBodyForJson(JsonUtils.toString(valueBean));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "changeOut: " + response.get());
                try {
                    JSONObject answer = new JSONObject(response.get());
                    int State = answer.getInt("State");
                    if (State == 0) {
                        // The confirmation passed in from changeOutDialog is closed only on State
                        // 0, so after a refusal it stays up and its confirm button can send again.
                        dialog.dismiss();
                        if (processDialog != null) {
                            processDialog.dismiss();
                        }
                        ToastUtils.toastText(context, R.layout.dialog_progress_bar_finish_text);
                        // setListener must have run before this point, as the listener field is
                        // called without a null check; the first argument carries the PID, not a
                        // list position.
                        itemCheckOutIface.getPosition(valueBean.getPID(), "changeOut");
                    } else {
                        if (processDialog != null) {
                            processDialog.dismiss();
                        }
                        ToastUtils.toastCommon(context, answer.optString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (processDialog != null) {
                        processDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                if (processDialog != null) {
                    processDialog.dismiss();
                }
            }
        });
    }

    /**
     * Pre-check before checkout: POSTs the cell and reads the Obj array of check results, whose
     * outcome picks one of three paths.
     */
    private void lastcheck(final AccCheckoutModel.ValueBean valueBean, final Dialog dialog, final String date) {
        StringRequest request = new StringRequest(Config.lastcheck(), RequestMethod.POST);
        String access = shared.getString("token_type", null);
        String token = Methods.refreshToken(context);
        String headerToken = access + " " + token;
        request.addHeader("Authorization", headerToken);
        request.setDefineRequestBodyForJson(JsonUtils.toString(valueBean));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "lastcheck: " + response.get());
                try {
                    JSONArray jsonArray = new JSONObject(response.get()).getJSONArray("Obj");
                    // Obj is mapped with Gson into ObjBean items whose isIsPaased flag says
                    // whether that check passed.
                    List<CheckOutModel.ObjBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CheckOutModel.ObjBean>>() {
                    }.getType());
                    Log.e(TAG, "onSucceed: " + list.size());
                    // Every check counts as passed unless the server returns results, so an empty
                    // list leads straight to checkout.
                    boolean isApproval = true;
                    boolean isBreakNum = true;
                    boolean isStatement = true;
                    boolean isFixed = true;
                    // Results are read by position: the first four entries are taken, in order, as
                    // approval, break-number, statement and fixed-asset checks, so the server must
                    // return at least four in that order.
                    if (list != null && list.size() != 0 && list.size() != 0) {
                        isApproval = list.get(0).isIsPaased();
                        isBreakNum = list.get(1).isIsPaased();
                        isStatement = list.get(2).isIsPaased();
                        isFixed = list.get(3).isIsPaased();
                    }
                    // A failed fixed-asset check wins over the others and shows the notice dialog;
                    // with it passed, all three remaining checks must pass to start checkout, and
                    // any failure among them opens the error screen.
                    if (!isFixed) {
                        hasVoucherDialog();
                        dialog.dismiss();
                    } else if (isApproval && isBreakNum && isStatement) {
                        // The progress dialog goes up before checkout so its callbacks have one to
                        // dismiss.
                        processDialog("正在结账");
                        checkout(valueBean, dialog);
                    } else {
                        // Mode 1 of the error screen receives the three flags as one, two and
                        // three plus the label and cell; its result returns under request code
                        // 1002.
                        Intent it = new Intent(context, CheckOutErrorActivity.class);
                        it.putExtra("date", date);
                        it.putExtra("from", 1);
                        it.putExtra("one", isApproval);
                        it.putExtra("two", isBreakNum);
                        it.putExtra("three", isStatement);
                        it.putExtra("data", valueBean);
                        ((Activity) context).startActivityForResult(it, 1002);
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);

            }
        });
    }

    /**
     * Final checkout. On State 0 it closes both dialogs, shows the checkout toast and reports the
     * PID with "checkOut". Any other State closes the progress dialog and shows the server's Msg;
     * a failed request closes only the progress dialog.
     */
    private void checkout(final AccCheckoutModel.ValueBean valueBean, final Dialog dialog) {
        StringRequest request = new StringRequest(Config.checkOut(), RequestMethod.POST);
        String access = shared.getString("token_type", null);
        String token = Methods.refreshToken(context);
        String headerToken = access + " " + token;
        request.addHeader("Authorization", headerToken);
        request.setDefineRequestBodyForJson(JsonUtils.toString(valueBean));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get());
                try {
                    JSONObject answer = new JSONObject(response.get());
                    int State = answer.getInt("State");
                    if (State == 0) {
                        dialog.dismiss();
                        if (processDialog != null) {
                            processDialog.dismiss();
                        }
                        ToastUtils.toastText(context, R.layout.dialog_progress_bar_checkout_text);
                        // Reported as checkOut so the listener can tell this success from a
                        // carry-forward; the same setListener precondition applies.
                        itemCheckOutIface.getPosition(valueBean.getPID(), "checkOut");
                    } else {
                        if (processDialog != null) {
                            processDialog.dismiss();
                        }
                        ToastUtils.toastCommon(context, answer.optString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                if (processDialog != null) {
                    processDialog.dismiss();
                }
            }
        });
    }

    /** Keeps data, which the cell taps search, in step with the rows shown. */
    @Override
    public void updateRes(List<AccCheckOutFinial> data) {
        this.data = data;
        super.updateRes(data);
    }

    /**
     * Registers the receiver of PID and action after a successful carry-forward or checkout.
     */
    public void setListener(ItemCheckOutIface itemCheckOutIface) {
        this.itemCheckOutIface = itemCheckOutIface;
    }

    public ItemCheckOutIface itemCheckOutIface;

    /**
     * Callback with the cell PID in position and changeOut or checkOut in model.
     */
    public interface ItemCheckOutIface {
        void getPosition(int position, String model);
    }
}
