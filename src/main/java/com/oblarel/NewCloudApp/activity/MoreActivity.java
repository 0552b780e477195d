/*
 * Shows three icon grids (bookkeeping, reports and settings) and sends each tap to a web detail
 * page or a native screen. Creation reads a cached JSON module list from shared preferences,
 * splits it by title into three lists that feed the grid adapters, and starts an asynchronous
 * account-set request. A tap goes through three gates in order: the login flag, a stored
 * account-set name, and whether the request has filled listAccountSet. Only then does it dispatch
 * by grid id and position. The preferences handle set in getData is reused by onItemClick and
 * getAcc, so getData must run first.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.umeng.analytics.MobclickAgent;
import com.oblarel.NewCloudApp.adapter.MoreGvAdapter;
import com.oblarel.NewCloudApp.beans.AccountSet;
import com.oblarel.NewCloudApp.beans.HomeModules;
import com.oblarel.NewCloudApp.beans.SaveHomeModule;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Set to this activity in onCreate; used to build the adapters and intents and to refresh the
     * token.
     */
    private Context mContext;

    private Intent intent;
    /**
     * Assigned only inside getData; getAcc and onItemClick dereference it, so both depend on
     * getData having run.
     */
    private SharedPreferences shared;
    private List<HomeModules> listHomeModule = null;
    /**
     * These stay null when no cached module list exists; onItemClick reads list1 and list3 by grid
     * position.
     */
    private List<SaveHomeModule> list1 = null, list2 = null, list3 = null;
    private MoreGvAdapter gvadapter1, gvadapter2, gvadapter3;
    private GridView gv_chargeacc, gv_audit, gv_settings;
    private ImageButton ibtn_return;
    /**
     * Filled asynchronously by getAcc's success callback. Taps are refused while it is null or
     * empty, and only element 0 is read.
     */
    private List<AccountSet> listAccountSet = null;

    /**
     * Set to true each time getAcc starts.
     */
    private boolean changeState = false;
    /**
     * Message for a cashier tap when the account set has the cashier journal switched off.
     */
    private final String DIALOG_CASH = "未启用出纳模块";
    /**
     * Message for a period-end checkout tap when the account set's permission code is blocked.
     */
    private final String DIALOG_QMJZ = "您没有期末结账的权限";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        mContext = this;

        listHomeModule = new ArrayList<HomeModules>();
        ibtn_return = (ImageButton) findViewById(R.id.ibtn_more_return);
        gv_chargeacc = (GridView) findViewById(R.id.gv_more_chargeacc);
        gv_audit = (GridView) findViewById(R.id.gv_more_audit);
        gv_settings = (GridView) findViewById(R.id.gv_more_settings);

        // getData must come before getAcc because it assigns shared, which getAcc reads for the
        // token type.
        setAdapter(getData());

        getAcc();

        ibtn_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no MainActivity is alive, one is started before this screen finishes, so the
                // user still lands on the main screen.
                if (!BaseApplication.hasMainActivity) {
                    Intent intent = new Intent(MoreActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                }
                MoreActivity.this.finish();
            }
        });

    }

    // 获取缓存数据

    private List<SaveHomeModule> getData() {
        // Mode 0 is Context.MODE_PRIVATE.
        shared = this.getSharedPreferences("lemonacc", 0);
        // A missing key yields null, and the method then returns null instead of an empty list.
        String json = shared.getString("homeModule", null);
        List<SaveHomeModule> list = null;
        if (json != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<SaveHomeModule> type, which
            // erasure would otherwise lose, so Gson builds SaveHomeModule elements.
            Type type = new TypeToken<List<SaveHomeModule>>() {
            }.getType();
            list = gson.fromJson(json, type);
        }
        return list;
    }

    /**
     * Parallel arrays: images1[i] pairs with names1[i], and i is the grid position that
     * onItemClick switches on. For example, position 4 is the cashier tile and position 5 is
     * period-end checkout.
     */
    private int[] images1 = {R.drawable.home_gv_add_voucher,
            R.drawable.more_voucher_template, R.drawable.home_gv_sel_voucher,
            R.drawable.home_gv_voucher_attachment,
            R.drawable.home_gv_cash_deposit, R.drawable.home_gv_settle_acc,};
    private String[] names1 = {"新增凭证", "凭证模板", "查看凭证", "凭证附件", "出纳", "期末结账"};

    /**
     * Five report tiles; positions 0 to 4 match the audit cases in onItemClick.
     */
    private int[] images2 = {R.drawable.home_gv_as_amount,
            R.drawable.home_gv_itemized_acc, R.drawable.home_gv_balance_sheet,
            R.drawable.home_gv_profit_statement,
            R.drawable.home_gv_cash_flow_statement};
    private String[] names2 = {"科目余额表", "明细账", "资产负债表", "利润表", "现金流量表"};

    /**
     * Four settings tiles; positions 0 to 3 match the settings cases in onItemClick.
     */
    private int[] images3 = {R.drawable.more_subject, R.drawable.more_begin_period,
            R.drawable.more_currency, R.drawable.more_assist_acc};
    private String[] names3 = {"科目", "期初", "币别", "辅助核算"};

    private void setAdapter(List<SaveHomeModule> listhome) {
        // Each cached module is routed by its title into one of three lists, and other titles are
        // dropped. Order within a list follows the cache order, and onItemClick reads list1 and
        // list3 by tile position, so the cached order must match the names arrays.
        if (listhome != null && listhome.size() != 0) {
            list1 = new ArrayList<SaveHomeModule>();
            list2 = new ArrayList<SaveHomeModule>();
            list3 = new ArrayList<SaveHomeModule>();
            for (SaveHomeModule saveHomeModule : listhome) {
                String title = saveHomeModule.getTitle();
                if (title.equals("记账")) {
                    list1.add(saveHomeModule);
                } else if (title.equals("查账")) {
                    list2.add(saveHomeModule);
                } else if (title.equals("设置")) {
                    list3.add(saveHomeModule);
                }
            }
        }
        // A single stored timestamp (default 0) is shared by all three adapters.
        long iconChangeTime = SpUtils.getLong("iconChangeTime", 0);
        gvadapter1 = new MoreGvAdapter(mContext, images1, names1, list1,
                iconChangeTime);
        gv_chargeacc.setAdapter(gvadapter1);

        gvadapter2 = new MoreGvAdapter(mContext, images2, names2, list2,
                iconChangeTime);
        gv_audit.setAdapter(gvadapter2);

        gvadapter3 = new MoreGvAdapter(mContext, images3, names3, list3,
                iconChangeTime);
        gv_settings.setAdapter(gvadapter3);

        // One listener serves all three grids; onItemClick tells them apart by parent.getId().
        gv_chargeacc.setOnItemClickListener(this);
        gv_audit.setOnItemClickListener(this);
        gv_settings.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Gates run in this order: not logged in opens login, no account-set name opens
        // account-set creation, and no fetched account sets shows the retry dialog.
        boolean loginstate = shared.getBoolean("loginstate", false);
        if (!loginstate) {
            intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("page", 1);
            // Request code 1 is the code that onActivityResult checks before reloading account
            // sets.
            startActivityForResult(intent, 1);
        } else if (shared.getString("asname", null) == null
                || shared.getString("asname", null).length() <= 0) {
            intent = new Intent(mContext, AsNewActivity.class);
            startActivityForResult(intent, 1);
        } else {
            // 有账套不然不能点击
            if (listAccountSet == null || listAccountSet.size() == 0) {
                // The dialog's confirm button calls getAcc again, which covers a request that is
                // still pending or has failed.
                noContentDialog(this, "正在获取账套");
                return;
            }
            if (parent.getId() == R.id.gv_more_chargeacc) {

                switch (position) {
                    // 新增凭证
                    case 0:
                        MobclickAgent.onEvent(this, "AccNewVoucher");
                        skipAccDetail(list1.get(position));
                        break;
                    // 凭证模板
                    case 1:
                        MobclickAgent.onEvent(this, "AccVoucherTemplate");
                        skipAccDetail(list1.get(position));
                        break;
                    // 查看凭证
                    case 2:
                        MobclickAgent.onEvent(this, "AccVoucherList");
                        skipAccDetail(list1.get(position));
                        break;
                    // 凭证附件
                    case 3:
                        MobclickAgent.onEvent(this, "AccFileCenter");
                        skipAccDetail(list1.get(position));
                        break;
                    // 出纳
                    case 4:
                        MobclickAgent.onEvent(this, "AccCashier");
                        // The constant goes first in the comparison so a null cash-journal value
                        // just skips the dialog; "0" blocks entry.
                        if ("0".equals(listAccountSet.get(0).getCashJournal())) {
                            // 弹出dialog
                            CommonUtils.singleDialog(this, DIALOG_CASH);
                            return;
                        }
                        skipAccDetail(list1.get(position));
                            break;
                    // 期末结账
                    case 5:
                        MobclickAgent.onEvent(this, "AccCheckout");
                        // Either of these two permission codes blocks checkout, and the dialog is
                        // shown instead.
                        if (listAccountSet.get(0).getPermission() == 10003 || listAccountSet.get(0).getPermission() == 10006) {
                            // 弹出dialog
                            CommonUtils.singleDialog(this, DIALOG_QMJZ);
                            return;
                        }
                        startActivity(new Intent(this, AccCheckoutActivity.class));
                        break;
                }

            } else if (parent.getId() == R.id.gv_more_audit) {
                switch (position) {
                    // 科目余额表
                    case 0:
                        MobclickAgent.onEvent(this, "AccTrialBalance");
                        Intent ABSActivity = new Intent(this,
                                AccountBalanceSheetActivity.class);
                        startActivity(ABSActivity);
                        break;
                    // 明细账
                    case 1:
                        MobclickAgent.onEvent(this, "AccSubsidiaryLedger");
                        Intent DetailAccount = new Intent(this,
                                DetailAccountActivity.class);
                        // The first account set's accounting standard goes to the ledger screen
                        // under "type", with its id under "acc_id".
                        DetailAccount.putExtra("type", Integer.valueOf(listAccountSet
                                .get(0).getAccountingStandard()));

                        DetailAccount.putExtra("acc_id", listAccountSet.get(0)
                                .getAsId());
                        BaseApplication app = (BaseApplication) getApplication();
                        // The same account-set id is also written to the application object's
                        // currentASID field before the screen opens.
                        app.currentASID = listAccountSet.get(0).getAsId();
                        startActivity(DetailAccount);
                        break;
                    // 资产负债表
                    case 2:
                        MobclickAgent.onEvent(this, "AccBalanceSheet");
                        Intent balanceSheet = new Intent(this,
                                BalanceSheetActivtiy.class);
                        balanceSheet.putExtra("type", Integer.valueOf(listAccountSet.get(0)
                                .getAccountingStandard()));
                        startActivity(balanceSheet);
                        break;
                    // 利润表
                    case 3:
                        MobclickAgent.onEvent(this, "AccIncomeSheet");
                        Intent profitStatement = new Intent(this,
                                ProfitStatementActivity.class);
                        profitStatement.putExtra("type", Integer.valueOf(listAccountSet
                                .get(0).getAccountingStandard()));
                        startActivity(profitStatement);
                        break;
                    // 现金流量表
                    case 4:
                        MobclickAgent.onEvent(this, "AccCashFlowSheet");
                        Intent AccCashFlowSheet = new Intent(this,
                                CashFlowSheetActivity.class);
                        startActivity(AccCashFlowSheet);
                        break;
                    // Position 5 only logs an analytics event and opens no screen.
                    case 5:
                        MobclickAgent.onEvent(this, "AccCashFlowSheet");
                        break;

                }

            } else if (parent.getId() == R.id.gv_more_settings) {
                switch (position) {
                    // 科目
                    case 0:
                        MobclickAgent.onEvent(this, "AccountSubject");
                        skipAccDetail(list3.get(position));
                        break;
                    // 期初
                    case 1:
                        MobclickAgent.onEvent(this, "InitialBalance");
                        skipAccDetail(list3.get(position));
                        break;
                    // 币别
                    case 2:
                        MobclickAgent.onEvent(this, "Currency");
                        Intent currency = new Intent(this, CurrencyActivity.class);
                        startActivity(currency);
                        break;
                    // 辅助核算
                    case 3:
                        MobclickAgent.onEvent(this, "AssistingAccounting");
                        startActivity(new Intent(this, AssistingAccountingActivity.class));
                        break;
                }
            }

        }
    }

    /**
     * 跳转公共页面
     *
     * @param accDetail
     */
    private void skipAccDetail(SaveHomeModule accDetail) {
        // Modules without rewrite are relative paths appended to Config.HomeHeaderUrl. Rewrite
        // modules are full URLs with "access_token=" appended directly, so their moduleUrl must
        // already end in "?" or "&". For example, "…/page?" becomes "…/page?access_token=<token>".
        intent = new Intent(this, DetailActivity.class);
        if (!accDetail.isRewrite()) {
            intent.putExtra("url", Config.HomeHeaderUrl
                    + accDetail.getModuleUrl());
        } else {
            intent.putExtra("url", accDetail.getModuleUrl() + "access_token="
                    + Methods.refreshToken(this));
        }
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the login or new-account-set screen (both answer RESULT_OK) reloads the
        // account sets.
        if (requestCode == 1 && (resultCode == 1 || resultCode == RESULT_OK)) {
            getAcc();
        }
    }

    /**
     * 获取账套
     */

    private void getAcc() {
        // Marks that a fetch has started.
        changeState = true;
        // The header value is the stored token type, a space, then the refreshed token. For a type
        // T and token X this gives "T X".
        String token = shared.getString("token_type", null) + " "
                + Methods.refreshToken(this.mContext);

        StringRequest request = new StringRequest(Config.AccountSetUrl);
        request.addHeader("Authorization", token);
        // Request id 0 is passed as what to the callbacks; the listener fires when the response
        // arrives, so listAccountSet stays empty until then.
        CallServer.getInstance().request(0, request,
                new SimpleResponseListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        String data = response.get();
                        // The parsed result replaces the previous list even when it is null or
                        // empty, and taps stay blocked in that case.
                        listAccountSet = JsonUtils.parseAccountSet(data);
                        if (listAccountSet != null && listAccountSet.size() != 0) {
                            SharedPreferences.Editor edit = shared.edit();
                            // Saving the first set's name satisfies onItemClick's asname gate on
                            // later taps; commit writes synchronously.
                            edit.putString("asname", listAccountSet.get(0)
                                    .getAsName());
                            edit.commit();

                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // A failure leaves listAccountSet unchanged, so a later tap can still
                        // reach the retry dialog.
                        super.onFailed(what, response);
                    }
                });
    }

    /**
     * 错误时候dialog
     *
     * @param activity
     * @param info
     */
    public void noContentDialog(final Activity activity, String info) {
        // Shows a custom-layout dialog with info as its title, a retry button that calls getAcc,
        // and a cancel button. While it is open, the window behind it is dimmed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.ScreenDialogStyle);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.pub_dialog_nocontent, null);
        // Alpha 0.7 dims the activity; the dismiss listener sets it back to 1.0.
        CommonUtils.setBackgroundAlpha(activity, 0.7f);

        TextView tv = (TextView) view.findViewById(R.id.tv_pub_dialog_title);
        tv.setText(info);

        builder.setView(view);
        final AlertDialog accStandardDialog = builder.create();

        TextView tv_ok = (TextView) view.findViewById(R.id.tv_pub_dialog_ok);
        TextView tv_cancle = (TextView) view
                .findViewById(R.id.tv_pub_dialog_cancle);
        tv_ok.setText("再次获取");
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fetch starts before the dismiss; it is asynchronous, so the dialog closes
                // immediately.
                getAcc();
                accStandardDialog.dismiss();

            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                accStandardDialog.dismiss();

            }
        });

        // The dismiss listener is attached after show but still runs on any later dismissal,
        // including the retry and cancel buttons.
        accStandardDialog.show();

        // 设置背景为原来
        accStandardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CommonUtils.setBackgroundAlpha(activity, 1.0f);
                    }
                });

    }

    //返回键
    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; MainActivity is then started if none is
        // alive, matching the return button's behaviour.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}
