/*
 * Drives the home screen hosted by MainActivity: the current account set with its role, four
 * financial figures, a banner carousel, a 12-slot module grid, the drawer menu, recommended
 * articles and a red-packet reward flow. onCreateView starts the loaders. Each loader is an
 * asynchronous CallServer request whose listener fills a field, writes some results to the
 * "lemonacc" preferences and binds views. A handler message re-runs every loader whose field is
 * still null every ten seconds. Navigation taps pass the same gates in order: network, login flag,
 * accState, then accounting standard. The red-packet methods chain server checks, a locally stored
 * list of known phone numbers and a series of dialogs, and they pass raw response bodies from one
 * request to the next through fields.
 */
package com.oblarel.NewCloudApp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jakewharton.rxbinding.view.RxView;
import com.meng.d.ka.lo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.activity.AccountBalanceSheetActivity;
import com.oblarel.NewCloudApp.activity.AddedTaxCalActivity;
import com.oblarel.NewCloudApp.activity.AsNewActivity;
import com.oblarel.NewCloudApp.activity.BalanceSheetActivtiy;
import com.oblarel.NewCloudApp.activity.BaseDataActivity;
import com.oblarel.NewCloudApp.activity.CashFlowSheetActivity;
import com.oblarel.NewCloudApp.activity.DetailAccountActivity;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.EntryInfoActivity;
import com.oblarel.NewCloudApp.activity.FeekBackActivity;
import com.oblarel.NewCloudApp.activity.InvoiceActivity;
import com.oblarel.NewCloudApp.activity.InvoiceDetailActivity;
import com.oblarel.NewCloudApp.activity.InvoiceScanActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.MoreActivity;
import com.oblarel.NewCloudApp.activity.MsgNotificationActivity;
import com.oblarel.NewCloudApp.activity.MyOrdersActivity;
import com.oblarel.NewCloudApp.activity.MyRedpacketsActivity;
import com.oblarel.NewCloudApp.activity.NetFailActivity;
import com.oblarel.NewCloudApp.activity.ProfitStatementActivity;
import com.oblarel.NewCloudApp.activity.SignInActivity;
import com.oblarel.NewCloudApp.activity.TaxInfoActivity;
import com.oblarel.NewCloudApp.adapter.HomeGvAdapter;
import com.oblarel.NewCloudApp.adapter.InfoNewsAdapter;
import com.oblarel.NewCloudApp.adapter.MenuLvAdapter;
import com.oblarel.NewCloudApp.adapter.PopupLvAdapter;
import com.oblarel.NewCloudApp.beans.AccountSet;
import com.oblarel.NewCloudApp.beans.CheckRedPacket;
import com.oblarel.NewCloudApp.beans.HomeFinancil;
import com.oblarel.NewCloudApp.beans.HomeModule;
import com.oblarel.NewCloudApp.beans.HomeModules;
import com.oblarel.NewCloudApp.beans.NewsDetail;
import com.oblarel.NewCloudApp.beans.SaveHomeModule;
import com.oblarel.NewCloudApp.beans.SliderMenu;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.DialogUtil;
import com.oblarel.NewCloudApp.tools.GlideImageLoader;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.MsgDialog;
import com.oblarel.NewCloudApp.tools.NetWorkUtils;
import com.oblarel.NewCloudApp.tools.SPUtil;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.oblarel.NewCloudApp.tools.TmallFooterLayoutHome;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.oblarel.NewCloudApp.views.Dialogs;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

/**
 * All remote data lands in a field before it is shown, and whether those fields are null drives
 * the retry loop in mHandler. View references are taken once in initView and reused later by the
 * asynchronous callbacks.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private String TAG = HomeFragment.class.getSimpleName();

    /**
     * Preferences file "lemonacc". It is read for the login flag, token type and mobile number. It
     * is written with the cached menu, grid, account-set name, role, maker name and financial-line
     * JSON, together with their expiry times.
     */
    private SharedPreferences shared = null;
    /**
     * Shared Intent slot reused by most navigation handlers. Each handler overwrites it just
     * before starting an activity, so no value survives from one tap to the next.
     */
    private Intent intent = null;
    private Gson gson = null;

    private TextView tv_acc_title;

    /**
     * Both references point to the same host. The cast to MainActivity means this fragment only
     * works inside MainActivity, whose drawer views (lv_menu, tv_nav_as_name, ll_maker, ll_status)
     * it updates directly.
     */
    private MainActivity mainActivity;
    private Activity activity;
    BaseApplication app;

    /*TopListView*/
    private ListView lvRecommend;


    /*Banner*/
    private Banner banner;

    /*GridView*/
    private GridView gvHome;
    private HomeGvAdapter gvadapter = null;

    /*svAccount*/
    private PopupWindow popupWindow;
    private PopupLvAdapter lvadapter = null;
    private List<AccountSet> listAccountSet = null;
    private List<HomeModules> listHomeModule = null;

    private ListView lv_popup;

    private ImageButton ibtn_nav_bar;//列表
    private ImageButton ibtn_plus;//更多

    private RelativeLayout rl_acc_title;

    /**
     * Flattened list of grid modules that loadGvHome builds from the grouped server response. It
     * is serialized to the "homeModule" preference and read back later by setGvHome.
     */
    private List<SaveHomeModule> saveHomeModules = null;
    /**
     * Top-level drawer entries, meaning those with parent -1. Positions in this list line up with
     * menuLvEventId and with the position checks in the drawer click handler. loadAcc drops the
     * fourth entry for any account whose permission is not 10001.
     */
    private List<SliderMenu> sliderMenus = null;
    private MenuLvAdapter menuLvAdapter = null;
    /**
     * Grid slots indexed by homeOrder minus one, so homeOrder 1 sits at index 0 and homeOrder 12
     * at index 11. It stays null until setGvHome finds cached modules. Both checkNetWork overloads
     * treat null as not ready and send the user to NetFailActivity.
     */
    private SaveHomeModule modules[] = null;

    private TextView tv_homeline1;
    private TextView tv_homeline2;
    private TextView tv_homeline3;
    private TextView tv_homeline4;

    private List<String> bannerimgList;

    /**
     * Analytics event ids indexed by drawer position, so only positions 0 to 3 have an id.
     */
    private String[] menuLvEventId = {"AccountSet", "BaseData", "Permissions", "BackUp"};

    /**
     * Name of the current account set, shown in the title bar and the drawer. loadAcc fills it
     * from the first parsed entry.
     */
    private String asName;
    /**
     * Raw response bodies of the menu, account-set, financial-line, banner and grid requests. Null
     * means not loaded yet, and that is what each CHECK_DATA pass retries. A failure callback
     * stores an empty string when the device is offline, which counts as loaded so the loop can
     * stop.
     */
    private String strMenu;
    private String strAcc;
    private String strLine;
    private String strBanner;
    private String strGvHome;

    /**
     * Parsed recommend and user-detail responses, under the same rule that null means pending. An
     * offline failure stores an empty JSON object instead.
     */
    private JSONObject objRecommend;
    private JSONObject objUser;

    /**
     * Holds one of ACC_HAS, ACC_FAIL, ACC_NOT or ACC_ING once loadAcc or the register event has
     * run, and starts at 0. The title tap acts on none of the cases when it is 0. checkState,
     * upLoadFile, toAccount and the drawer handler take their has-an-account-set branch for every
     * value other than FAIL, ING and NOT.
     */
    private int accState;
    /**
     * Request code for AsNewActivity. onActivityResult reloads the account sets for it only on
     * RESULT_OK.
     */
    private final int NEW_ACC = 1;
    /**
     * Same value as the literal 2 used as the request code for DetailActivity and MoreActivity. A
     * result with that code reloads the account sets whatever its result code.
     */
    private final int LOAD_DATA = 2;

    /**
     * Request code for InvoiceScanActivity. Its result carries the result_type and result_string
     * extras.
     */
    private final int INVOICE_SCAN = 3;

    /**
     * Message id for the periodic data check in mHandler, not an activity request code.
     */
    private final int CHECK_DATA = 4;
    /**
     * Request code for InvoiceDetailActivity. Case 5 in onActivityResult asks for the camera again
     * when that screen returns result code 1.
     */
    private final int OPEN_INVOICE_DETAIL = 5;
    /**
     * Request code for NetFailActivity. Its result re-runs loadData whatever the result code.
     */
    private final int RQC_NETFAIL = 6;
    /**
     * Delay between data checks in milliseconds, so 10000 gives one pass every ten seconds.
     */
    private final int CHECK_DELAYED = 10000;

    /**
     * Texts for the gating dialogs. DIALOG_AS3 blocks features for account sets whose accounting
     * standard is 3. DIALOG_LOADING doubles as the placeholder title before the first load
     * finishes.
     */
    private final String DIALOG_AS3 = "手机端暂时不支持查看民间非营利组织会计制度，请在电脑端访问当前账套";
    private final String DIALOG_CASH = "未启用出纳模块";
    private final String DIALOG_QMJZ = "您没有期末结账的权限";
    private final String DIALOG_LOADACC = "账套获取失败，请重新获取";
    private final String DIALOG_LOADING = "正在获取账套";

    /**
     * Account-set load states stored in accState. ACC_HAS follows a non-empty list, ACC_FAIL a
     * failed request, ACC_NOT an empty list or a registration, and ACC_ING marks loadAcc's request
     * while it is in flight.
     */
    private final int ACC_HAS = 100;
    private final int ACC_FAIL = 101;
    private final int ACC_NOT = 102;
    private final int ACC_ING = 103;

    // 网络状态
    private NetBroadcastReceiver mReceiver;
    /**
     * Set when a connectivity broadcast finds no network, so the next connected broadcast knows it
     * must reload everything.
     */
    private boolean networkUnconn = false;

    /**
     * Shared request slot reassigned by several loaders. Each listener reads only its own response
     * argument.
     */
    private StringRequest request;

    private LinearLayout llNetUnconnect;

    private PullToRefreshScrollView scrollView;

    private PopupWindow popupMenu;
    /**
     * Camera-permission request codes. In afterRequestPermission, 7 leads to an invoice scan and 8
     * to a general scan. The call sites pass the literals rather than these fields.
     */
    private final int InvoiceCode = 7;
    private final int ScanCode = 8;

    /**
     * Part of the CHECK_DATA completion test, alongside the other cached responses.
     */
    private JSONObject objAdMessage;


    /**
     * Request code for a login started from the SignInPage banner. When that login returns,
     * onActivityResult opens SignInActivity.
     */
    private final int Request_SignIn = 9;
    /**
     * Last red-packet payload parsed from any of the red-packet endpoints. openRedPacket reads its
     * amount right after starting the open request, so it shows what the preceding
     * getRedPacketData call stored.
     */
    private CheckRedPacket.DataBean redPackMessage;
    /**
     * Packet type recorded by the two open calls, for types 1010 and 1020 only; any other type
     * leaves the previous value. While it equals 1020, the dialogs leave the direct
     * share-to-circle button without a handler.
     */
    private int redPacketType;
    /**
     * Raw body of the setOneShareRedPacketData response, sent unchanged as the JSON body of
     * openShareRedPacketData. It is null until that request has succeeded once.
     */
    private String shareRedPacketBody;
    /**
     * Amount taken from the setOneShareRedPacketData payload. openShareSuccessRedPacket shows
     * nothing while it is 0.
     */
    private double shareRedPacketNum;
    /**
     * Raw body of the getRedPacketData response, sent unchanged as the JSON body of
     * openPutRedPacketData.
     */
    private String bodyInfo;
    /**
     * Permission request code used by getImei. ActivityCompat delivers the permission result to
     * the host activity, not to this fragment.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * Container of the floating red-packet button and its close icon. Every red-packet path
     * decides visibility by toggling this view.
     */
    private RelativeLayout allRedPacket;
    private RelativeLayout rl_main_comment;

    /**
     * Builds the view, then sets up state in the order the loaders need. initView binds the
     * widgets. Preferences, Gson and the application are fetched, both lists start empty, and the
     * login-event subscription is attached. Only after that does loadData start the requests whose
     * callbacks use all of these.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.e(TAG, "onCreate===============" + System.currentTimeMillis());
        View view = inflater.inflate(R.layout.app_bar_main, container, false);
        // Throws ClassCastException if the host is not MainActivity.
        mainActivity = (MainActivity) getActivity();
        activity = getActivity();
        initView(view);
        gson = new Gson();
        // Must be set before loadData, because initAcc reads the login flag from it synchronously.
        shared = activity.getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        app = (BaseApplication) getActivity().getApplication();
        listAccountSet = new ArrayList<>();
        listHomeModule = new ArrayList<>();
        // Attaches the listener for login, logout and register events from MainActivity.logState.
        subscribeRxBus();
        loadData();
        // Dialogs.handle gets the activity and the preferences and hands back a view and a dialog.
        // Tapping that view closes the dialog and runs rxClick, the same red-packet check the
        // floating button uses.
        Dialogs.handle(mainActivity, shared, (get, dialog) -> {
            get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    rxClick();
                }
            });
        });
        // The first data check fires ten seconds after creation and then keeps rescheduling itself
        // until every tracked field is filled.
        mHandler.sendEmptyMessageDelayed(CHECK_DATA, CHECK_DELAYED);
        // 注册广播接收网络状态
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(CONNECTIVITY_ACTION);
        mReceiver = new NetBroadcastReceiver();
        // Connectivity receiver registered on the activity; onDestroy unregisters it.
        activity.registerReceiver(mReceiver, mFilter);
        return view;
    }
    /**
     * Each CHECK_DATA pass requests again only what is still null. It then queues another pass ten
     * seconds later, unless all eight tracked fields are non-null, in which case pending passes
     * are removed. A load still in flight when a pass runs is requested a second time.
     */
    private Handler mHandler = new Handler() {

        @Override // 这个方法运行的过程，也是在UI线程执行的
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_DATA:
                    if (strMenu == null) {
                        loadMenu();
                    }
                    // The account set, financial lines and user detail all come from loadAcc,
                    // which needs a login. While logged out they stay null, so passes keep being
                    // queued.
                    if (strAcc == null || strLine == null || objUser == null) {
                        if (shared.getBoolean("loginstate", false)) {
                            loadAcc();
                        }
                    }
                    if (strBanner == null) {
                        loadBanner();
                    }
                    if (strGvHome == null) {
                        loadGvHome();
                    }
                    if (objRecommend == null) {
                        loadRecommend();
                    }
                    // Example: if only the banner has arrived, strMenu and the rest are still
                    // null, so another pass is queued for ten seconds later. An offline failure
                    // that stored "" counts as filled.
                    if (strMenu == null || strAcc == null || strLine == null || strBanner == null || strGvHome == null || objRecommend == null || objUser == null || objAdMessage == null) {
                        mHandler.sendEmptyMessageDelayed(CHECK_DATA, CHECK_DELAYED);
                    } else {
                        // Clears any extra CHECK_DATA messages still waiting in the queue.
                        mHandler.removeMessages(CHECK_DATA);
                    }
                    break;
            }

        }

    };
    /**
     * Starts the account, banner, grid and menu, and recommend loads side by side. It runs on
     * creation, when NetFailActivity returns, and when connectivity comes back after a loss.
     */
    private void loadData() {
        this.initAcc();
        this.loadBanner();
        this.initIcon();
        this.loadRecommend();

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause===============" + System.currentTimeMillis());
        // Stops the retry loop while paused. onResume does not post it again, so after the first
        // pause only explicit loads refill missing data.
        mHandler.removeMessages(CHECK_DATA);
        // Re-checks the red-packet switch on pause as well as on resume, updating the button's
        // visibility.
        redPackSwitch();
    }

    /**
     * Reacts to the strings on MainActivity.logState and ignores any other value.
     */
    private void subscribeRxBus() {
        mainActivity.logState.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // initAcc branches on the stored login flag, so one call covers both login (reload
                // the account set) and logout (placeholder text).
                if (s.equals("has_login") || s.equals("has_logout")) {
                    Logger.i(TAG, "HAS_LOGIN");
                    initAcc();
                } else if (s.equals("has_register")) {
                    Logger.i(TAG, "HAS_REGISTER");
                    accState = ACC_NOT;
                    asName = "未创建账套";
                    tv_acc_title.setText(asName);
                    mainActivity.tv_nav_as_name.setText(asName);
                    mainActivity.ll_maker.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Routes the results of activities started from this fragment. Request code 1030 is the login
     * started from the new-user red-packet dialog. Every result is also passed to UMShareAPI so
     * that share callbacks can complete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1030) {
            Log.e("redPact", "onActivityResult: " );
            loginBackJudge();
        }

        UMShareAPI.get(activity).onActivityResult(requestCode,resultCode, data);
        switch (requestCode) {
            case 1://新建账套
                if (resultCode == Activity.RESULT_OK) {
                    loadAcc();
                }
                break;
            // Code 2 comes from DetailActivity and MoreActivity launches, and the account list
            // reloads whatever the result code.
            case 2:
                loadAcc();
                break;
            // Result code 1 from the invoice detail asks for the camera again with code 7, which
            // afterRequestPermission turns into another invoice scan.
            case 5:
                if (resultCode == 1){//发票列表滑动 进入发票详情，发票详情返回 进入扫描发票
                    mainActivity.requestPermission(7, Manifest.permission.CAMERA);
                }
                break;
            // Returning from NetFailActivity reloads everything.
            case 6:
                loadData();
                break;
            case INVOICE_SCAN:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // result_type 1 carries the scanned JSON in result_string, which is opened
                        // as a new invoice. result_type 2 shows the QR error image as a toast.
                        // Other values, and a missing bundle or intent, are ignored.
                        if (bundle.getInt("result_type") == 1) {
                            String result = bundle.getString("result_string");
                            Intent intent = new Intent(activity, InvoiceDetailActivity.class);
                            intent.putExtra("invoiceisadd", true);
                            intent.putExtra("invoicejson", result);
                            startActivityForResult(intent, OPEN_INVOICE_DETAIL);
                        } else if (bundle.getInt("result_type") == 2) {
                            ToastUtils.makeText(activity, R.drawable.qrcode_error);
                        }
                    }
                }
                break;
            // Opens sign-in after the login screen returns, whatever its result code.
            case Request_SignIn:
                intent = new Intent(getActivity(), SignInActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Binds all widgets and listeners once per view. Click listeners lead either into onClick or
     * into rxClick.
     */
    private void initView(View view) {
        rl_acc_title = (RelativeLayout) view.findViewById(R.id.rl_acc_title);
        tv_acc_title = (TextView) view.findViewById(R.id.tv_acc_title);
        gvHome = (GridView) view.findViewById(R.id.gv_home);
        tv_homeline1 = (TextView) view.findViewById(R.id.tv_homeline1);
        tv_homeline2 = (TextView) view.findViewById(R.id.tv_homeline2);
        tv_homeline3 = (TextView) view.findViewById(R.id.tv_homeline3);
        tv_homeline4 = (TextView) view.findViewById(R.id.tv_homeline4);
        lvRecommend = (ListView) view.findViewById(R.id.lv_recommend);

        redPacket = (ImageView) view.findViewById(R.id.red_packet);
        redPacketClose = (ImageView) view.findViewById(R.id.red_packet_close);
        allRedPacket = (RelativeLayout) view.findViewById(R.id.rl_red_packet);

        rl_main_comment = (RelativeLayout) view.findViewById(R.id.rl_main_comment);

        llNetUnconnect = (LinearLayout) view.findViewById(R.id.ll_net_unconnect);

        scrollView = (PullToRefreshScrollView) view.findViewById(com.wang.avi.R.id.scrollView);
        // Only pulling up from the end triggers a refresh; the pull-down callback is empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        TmallFooterLayoutHome footer = new TmallFooterLayoutHome(getActivity());
        scrollView.setFooterLayout(footer);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                ((MainActivity) getActivity()).selectPage(3, 0);
                // Completing the refresh and scrolling back to the top put the home page back in
                // its normal position after the switch to page 3, tab 0.
                scrollView.onRefreshComplete();
                scrollView.getRefreshableView().scrollTo(0, 0);
            }
        });


        redPacketClose.setOnClickListener(this);
        // Throttled clicks on the red packet. Taps inside the two-second window after a handled
        // tap are dropped, so at most one switch request starts per window.
        RxView.clicks(redPacket)
                .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        rxClick();
                    }
                });
        rl_main_comment.setOnClickListener(this);

        banner = (Banner) view.findViewById(R.id.banner);
        ibtn_nav_bar = (ImageButton) view.findViewById(R.id.ibtn_nav_bar);
        ibtn_nav_bar.setOnClickListener(this);
        ibtn_plus = (ImageButton) view.findViewById(R.id.ibtn_plus);
        ibtn_plus.setOnClickListener(this);
        rl_acc_title.setOnClickListener(this);


        Methods.setStatusBarHeight(activity, view.findViewById(R.id.status_bar));
    }

    /**
     * Handles a tap on the red packet. It asks the switch endpoint whether the campaign is on,
     * which means code 1000 with data 0. If on, a logged-out user gets the dialog flow and a
     * logged-in user the getRedpack flow. Any other code hides the button, and a data value other
     * than 0 also shows the ended toast.
     */
    public void rxClick(){
        String url = Config.redpackSwitch();
        String tokenSuf = Methods.refreshToken(activity);
        // The Authorization header is the stored token type, a space, and the token from
        // Methods.refreshToken. Every red-packet request builds it the same way.
        String token = shared.getString("token_type", null)+" "+tokenSuf;
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("redPack", "点击红包，判断红包功能是否开启：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        int data = (int) jsonObject.get("data");
                        if (data == 0) {
                            if (!shared.getBoolean("loginstate", false)){
                                Log.e("redPack", "红包功能打开，但用户未登录。 走firstClickRedPacket方法");
                                firstClickRedPacket();
                            } else {
                                Log.e("redPack", "红包功能打开，用户登录。 走getRedpack方法");
                                getRedpack();
                            }

                        } else {
                            Toast.makeText(getActivity(), "本活动已结束", Toast.LENGTH_SHORT).show();
                            allRedPacket.setVisibility(View.GONE);
                        }
                    } else {
                        allRedPacket.setVisibility(View.GONE);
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
     * Single click dispatcher for the title bar, both top buttons, the red-packet close icon, the
     * recommend header, and the three items of the "+" popup registered in showPopupMenu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_nav_bar:
                mainActivity.switchDrawer();//切换侧滑栏的隐藏显示
                break;
            case R.id.rl_acc_title:
                MobclickAgent.onEvent(getActivity(), "HomeTitle");

                // Title tap gates: offline opens NetFailActivity, logged out opens login, and
                // otherwise accState picks the action.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    intent = new Intent(activity, NetFailActivity.class);
                    startActivityForResult(intent, RQC_NETFAIL);
                } else {

                    if (!shared.getBoolean("loginstate", false)) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    } else {

                        switch (accState) {
                            case ACC_HAS:
                                // Account sets are loaded, so the switcher popup opens.
                                showPopupWindow(v);
                                break;

                            // Failed load: confirming the dialog re-runs initAcc, which calls
                            // loadAcc again.
                            case ACC_FAIL:
                                CommonUtils.standardDialog(getActivity(), DIALOG_LOADACC, "再次获取", new CommonUtils.CallBackforOk() {
                                    @Override
                                    public void oktodo() {
                                        initAcc();
                                    }
                                });
                                break;

                            case ACC_NOT:
                                intent = new Intent(activity, AsNewActivity.class);
                                startActivityForResult(intent, NEW_ACC);
                                break;
                            // Still loading: confirming does nothing, and the request in flight
                            // will update accState when it finishes.
                            case ACC_ING:
                                CommonUtils.standardDialog(getActivity(), DIALOG_LOADING, "再次获取", new CommonUtils.CallBackforOk() {
                                    @Override
                                    public void oktodo() {

                                    }


                                });

                                break;
                        }
                    }
                }

                break;
            case R.id.ibtn_plus:

                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    intent = new Intent(activity, NetFailActivity.class);
                    startActivityForResult(intent, RQC_NETFAIL);
                } else {
                    showPopupMenu(v);

                }
                break;
            // Hides the button and clears the application-wide flag, so controlRedPacketGone keeps
            // it hidden on later resumes and pauses.
            case R.id.red_packet_close:
                allRedPacket.setVisibility(View.GONE);
                app.isShowRedPacket = false;
                break;
            case R.id.rl_main_comment:
                MobclickAgent.onEvent(getActivity(), "HomeRecommend");

                // The offline branch uses the literal 6, the same value as RQC_NETFAIL, so
                // returning reloads everything.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    Intent intent = new Intent(activity, NetFailActivity.class);
                    startActivityForResult(intent, 6);
                } else {
                    ((MainActivity) getActivity()).selectPage(3, 0);
                }
                break;
            // Dismisses the popup, then asks for the camera with code 8, which leads to a general
            // scan.
            case R.id.tv_menu_scan:
                popupMenu.dismiss();
                mainActivity.requestPermission(8, Manifest.permission.CAMERA);
                break;

            // Invoice scanning needs a login. When logged in, code 7 starts an invoice scan once
            // the permission is granted.
            case R.id.tv_menu_invoice:
                MobclickAgent.onEvent(getActivity(), "InvoiceScan");
                popupMenu.dismiss();
                if (!shared.getBoolean("loginstate", false)) {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    mainActivity.requestPermission(7, Manifest.permission.CAMERA);
                }
                break;
            case R.id.tv_menu_attach:
                upLoadFile();
                break;

        }
    }

    /**
     * Opens the file center from the "+" menu behind the same login and accState gates as
     * checkState. With an account set, standard 3 gets DIALOG_AS3. Otherwise the web page opens
     * with the refreshed token appended as access_token.
     */
    private void upLoadFile() {
        MobclickAgent.onEvent(getActivity(), "AccFileCenter");
        popupMenu.dismiss();
        if (!shared.getBoolean("loginstate", false)) {
            intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        } else if (accState == ACC_FAIL) {
            CommonUtils.singleDialog(getActivity(), "小助手正在努力加载中...", "好的，加油！", new CommonUtils.CallBackforOk() {
                @Override
                public void oktodo() {
                    initAcc();
                }

            });
        } else if (accState == ACC_ING) {
            CommonUtils.singleDialog(getActivity(), "小助手正在努力加载中...", "好的，加油！", new CommonUtils.CallBackforOk() {
                @Override
                public void oktodo() {

                }
            });
        } else if (accState == ACC_NOT) {

            intent = new Intent(activity, AsNewActivity.class);
            startActivityForResult(intent, NEW_ACC);


        } else {
            // The first element of listAccountSet stands for the current account set everywhere.
            // Its standard is parsed with Integer.valueOf, which throws NumberFormatException for
            // a non-numeric string.
            int i = Integer.valueOf(listAccountSet.get(0).getAccountingStandard());
            if (i == 3) {
                CommonUtils.singleDialog(mainActivity, null, DIALOG_AS3);
            } else {
                intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("url", "https://disk.vendor.example/account/login?access_token=" + Methods.refreshToken(getActivity()));
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化首页图标和侧滑菜单
     */
    private void initIcon() {
        // Picks network or cache for the grid and the drawer menu by comparing each stored expiry
        // time with now. A missing key reads as 0, which is always in the past, so a first run
        // fetches both. An expiry still a week ahead reuses the stored JSON. The method then
        // attaches the drawer's click handler.
        long iconChangeTime = shared.getLong("iconChangeTime", 0);
        long menuChangeTime = shared.getLong("menuChangeTime", 0);
        long nowTime = System.currentTimeMillis();
        if (iconChangeTime < nowTime) {
            loadGvHome();
        } else {
            setGvHome(iconChangeTime);
        }
        if (menuChangeTime < nowTime) {
            loadMenu();
        } else {
            getMenu(menuChangeTime);
        }

        // Drawer taps pass the same network, login and accState gates as the grid.
        mainActivity.lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When offline, the target URL is attached only if the menu list has loaded.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    intent = new Intent(activity, NetFailActivity.class);
                    if (sliderMenus != null) {
                        intent.putExtra("url", Config.HomeHeaderUrl + sliderMenus.get(position).getTargetUrl());
                    }
                    startActivityForResult(intent, RQC_NETFAIL);
                } else {
                    if (!shared.getBoolean("loginstate", false)) {//跳转到登录界面
                        intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {//跳转到选择

                        if (accState == ACC_FAIL) {
                            CommonUtils.singleDialog(getActivity(), "小助手正在努力加载中...", "好的，加油！", new CommonUtils.CallBackforOk() {
                                @Override
                                public void oktodo() {
                                    initAcc();
                                }

                            });
                        } else if (accState == ACC_ING) {
                            CommonUtils.singleDialog(getActivity(), "小助手正在努力加载中...", "好的，加油！", new CommonUtils.CallBackforOk() {
                                @Override
                                public void oktodo() {

                                }
                            });
                        } else if (accState == ACC_NOT) {

                            intent = new Intent(activity, AsNewActivity.class);
                            startActivityForResult(intent, NEW_ACC);

                        } else {//存在账套
                            // Position 0 stays available for accounting standard 3, and every
                            // other position is blocked for it.
                            if (position != 0 && Integer.valueOf(
                                    listAccountSet.get(0).getAccountingStandard()
                            ) == 3) {

                                CommonUtils.singleDialog(mainActivity, null, DIALOG_AS3);
                            } else {

                                // The analytics event id comes from menuLvEventId by position.
                                MobclickAgent.onEvent(getActivity(), menuLvEventId[position]);
                                // Position 1 opens a native screen. Other positions open the
                                // entry's target URL appended to HomeHeaderUrl, with code 2 so the
                                // account sets reload on return.
                                if (position == 1) {
                                    intent = new Intent(activity, BaseDataActivity.class);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(activity, DetailActivity.class);
                                    intent.putExtra("url", Config.HomeHeaderUrl + sliderMenus.get(position).getTargetUrl());
                                    startActivityForResult(intent, 2);
                                }
                            }
                        }
                    }
                }
            }

        });

    }

    /**
     * 加载侧滑菜单
     */
    private void loadMenu() {
        // Fetches the drawer menu. Top-level entries (parent -1) go to the drawer, and entries
        // with parent 2 go to a second cached list. Both are stored with a one-week expiry, then a
        // new adapter is bound.
        StringRequest request = new StringRequest(Config.MenuUrl);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                strMenu = response.get();
                List<SliderMenu> slidermenulist = JsonUtils.parseSlideMenu(strMenu);
                sliderMenus = new ArrayList<SliderMenu>();
                List<SliderMenu> slidermenulist2 = new ArrayList<SliderMenu>();
                // Entries with any other parent value are dropped. Example: parents [-1, 2, -1, 5]
                // give two drawer entries and one second-level entry.
                for (SliderMenu sliderMenu : slidermenulist) {
                    if (sliderMenu.getParent() == -1) {
                        sliderMenus.add(sliderMenu);
                    } else if (sliderMenu.getParent() == 2) {
                        slidermenulist2.add(sliderMenu);
                    }
                }
                String saveStr = gson.toJson(sliderMenus);
                String saveStr2 = gson.toJson(slidermenulist2);
                SharedPreferences.Editor edit = shared.edit();
                // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, one week ahead of now. The long
                // literal makes the last multiplication use long arithmetic.
                long menuChangeTime = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000l;
                edit.putLong("menuChangeTime", menuChangeTime);
                edit.putString("slidermenu", saveStr);
                edit.putString("slidermenu2", saveStr2);
                // commit writes synchronously, so the cache is on disk before the adapter is
                // built.
                edit.commit();
                menuLvAdapter = new MenuLvAdapter(activity, sliderMenus, menuChangeTime);
                mainActivity.lv_menu.setAdapter(menuLvAdapter);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Only an offline failure marks the menu done with "" and binds whatever
                // sliderMenus holds, which may be the cached list or null. An online failure
                // leaves strMenu null for the retry loop.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    strMenu = "";
                    menuLvAdapter = new MenuLvAdapter(activity, sliderMenus, shared.getLong("menuChangeTime", 0));
                    mainActivity.lv_menu.setAdapter(menuLvAdapter);
                }
            }
        });

    }

    /**
     * Rebuilds the drawer from the cached "slidermenu" JSON, passing deadTime as the expiry to the
     * adapter. A missing key makes Gson return null, and the adapter is then built over null.
     */
    private void getMenu(long deadTime) {

        String menuJson = shared.getString("slidermenu", null);
        sliderMenus = gson.fromJson(menuJson,
                new TypeToken<List<SliderMenu>>() {
                }.getType());
        menuLvAdapter = new MenuLvAdapter(getActivity(), sliderMenus, deadTime);
        mainActivity.lv_menu.setAdapter(menuLvAdapter);
    }

    /**
     * 初始化账套
     */
    private void initAcc() {
        // Refreshes the header from the cache first and then from the server. When logged in, it
        // shows the cached name, role and maker at once and starts loadAcc. When logged out, it
        // writes placeholders and leaves accState as it was.
        if (shared.getBoolean("loginstate", false)) {
            asName = SpUtils.getString("asname", DIALOG_LOADING);
            tv_acc_title.setText(asName);
            mainActivity.tv_nav_as_name.setText(asName);

            String asStatus = SpUtils.getString("asstatus", null);
            String Maker = SpUtils.getString("maker", null);

            // The role and maker rows appear only when both cached values exist.
            if (asStatus != null && Maker != null) {
                mainActivity.ll_maker.setVisibility(View.VISIBLE);
                mainActivity.ll_status.setVisibility(View.VISIBLE);
                mainActivity.tv_nav_as_status.setText(asStatus);
                mainActivity.tv_nav_as_maker.setText("制单人：" + Maker);
            } else {
                mainActivity.ll_status.setVisibility(View.INVISIBLE);
                mainActivity.ll_maker.setVisibility(View.INVISIBLE);
            }
            loadAcc();
            // The listener is created again on every call. The maker row opens
            // Config.PreparedByUrl, going through NetFailActivity when offline.
            mainActivity.ll_maker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "preparedBy");
                    String preparedByUrl = Config.PreparedByUrl;
                    if (!NetWorkUtils.isNetworkConnected(activity)) {
                        Intent intent = new Intent(activity, NetFailActivity.class);
                        if (!TextUtils.isEmpty(preparedByUrl))
                            intent.putExtra("url", preparedByUrl);
                        startActivityForResult(intent, RQC_NETFAIL);
                    } else {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("url", preparedByUrl);
                        startActivityForResult(intent, 2);
                    }
                }
            });
        } else {
            // When logged out, all four figures show the dash placeholder in grey (132, 136, 150),
            // the same style getLine uses for a zero amount.
            tv_acc_title.setText("未登录");
            mainActivity.tv_nav_as_name.setText("未登录");
            mainActivity.ll_status.setVisibility(View.INVISIBLE);
            mainActivity.ll_maker.setVisibility(View.INVISIBLE);
            tv_homeline1.setText("——");
            tv_homeline1.setTextColor(Color.rgb(132, 136, 150));
            tv_homeline2.setText("——");
            tv_homeline2.setTextColor(Color.rgb(132, 136, 150));
            tv_homeline3.setText("——");
            tv_homeline3.setTextColor(Color.rgb(132, 136, 150));
            tv_homeline4.setText("——");
            tv_homeline4.setTextColor(Color.rgb(132, 136, 150));
        }

    }

    /**
     * 获取账套
     */
    private void loadAcc() {
        // Loads the account sets. If the list has at least one entry, the first becomes current:
        // its name and role label are shown and cached. Two follow-up requests then load the
        // financial lines and the user's name, and the drawer menu is rebuilt for the role. An
        // empty list means there is no account set, and a failure sets ACC_FAIL.
        String token = Methods.getToken(mainActivity);
        request = new StringRequest(Config.AccountSetUrl);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                // accState stays ACC_ING from the start of the request until a result branch
                // replaces it.
                accState = ACC_ING;
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("account", response.get());
                strAcc = response.get();
                Logger.i(TAG, "strAcc:" + strAcc);
                // The whole response is kept in strAcc even when parsing yields nothing, so the
                // retry loop treats it as loaded.
                listAccountSet = JsonUtils.parseAccountSet(strAcc);
                if (listAccountSet != null && !listAccountSet.isEmpty() && listAccountSet.size() != 0) {
                    Logger.i(TAG, "listAccountSet.size:" + listAccountSet.size());
                    // Only index 0 is read here, while the switcher popup lists every entry.
                    asName = listAccountSet.get(0).getAsName();
                    accState = ACC_HAS;
                    tv_acc_title.setText(asName);
                    mainActivity.tv_nav_as_name.setText(asName);
                    int asPermission = listAccountSet.get(0).getPermission();
                    String asStatus = "";
                    // Maps permission codes 10001 to 10006 to role labels; any other code leaves
                    // the label empty.
                    switch (asPermission) {
                        case 10001:
                            asStatus = "账套管理员";
                            break;
                        case 10002:
                            asStatus = "制单人";
                            break;
                        case 10003:
                            asStatus = "查看角色";
                            break;
                        case 10004:
                            asStatus = "审核角色";
                            break;
                        case 10005:
                            asStatus = "主管";
                            break;
                        case 10006:
                            asStatus = "出纳";
                            break;
                    }

                    mainActivity.ll_status.setVisibility(View.VISIBLE);
                    mainActivity.tv_nav_as_status.setText(asStatus);
                    // Cached so initAcc can show the name and role before the next load finishes.
                    SharedPreferences.Editor edit = shared.edit();
                    edit.putString("asname", asName);
                    edit.putString("asstatus", asStatus);
                    edit.commit();

                    // Both follow-up requests are queued without waiting for each other, and
                    // either may finish first.
                    String token = Methods.getToken(mainActivity);
                    request = new StringRequest(Config.HomeFinancilUrl);
                    request.addHeader("Authorization", token);
                    CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            // Only an HTTP 200 body is parsed and cached. Other status codes leave
                            // strLine null for the retry loop.
                            if (response.responseCode() == 200) {
                                strLine = response.get();
                                if (strLine != null) {
                                    getLine(strLine);

                                    SharedPreferences.Editor edit = shared.edit();
                                    edit.putString("homeline", strLine);
                                    edit.commit();

                                }
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            super.onFailed(what, response);
                            // An offline failure marks the lines done with an empty string so the
                            // retry loop can stop.
                            if (!NetWorkUtils.isNetworkConnected(activity)) {
                                strLine = "";
                            }
                        }
                    });

                    // The user detail is a POST sent with what set to 1. The returned UserName is
                    // shown as the maker and cached under "maker".
                    StringRequest request11 = new StringRequest(Config.UserDetailUrl, RequestMethod.POST);

                    request11.addHeader("Authorization", token);
                    CallServer.getInstance().request(1, request11, new SimpleResponseListener<String>() {

                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            try {
                                objUser = new JSONObject(response.get());
                                mainActivity.ll_maker.setVisibility(View.VISIBLE);
                                String UserName = objUser.optString("UserName");
                                mainActivity.tv_nav_as_maker.setText("制单人：" + UserName);
                                SharedPreferences.Editor edit = shared.edit();
                                edit.putString("maker", UserName);
                                edit.commit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            super.onFailed(what, response);
                            // An offline failure stores an empty object so objUser counts as
                            // loaded.
                            if (!NetWorkUtils.isNetworkConnected(activity)) {
                                try {
                                    objUser = new JSONObject("{}");
                                } catch (JSONException e) {
                                }
                            }
                        }
                    });
                    // The drawer menu is rebuilt from the cached list, not from the network.
                    String slideMenuJson = shared.getString("slidermenu", null);
                    sliderMenus = gson.fromJson(slideMenuJson,
                            new TypeToken<List<SliderMenu>>() {
                            }.getType());
                    // Any role other than 10001 loses the fourth drawer entry. Example: four
                    // cached entries become three, leaving positions 0 to 2. A list of three or
                    // fewer entries is left unchanged.
                    if (asPermission != 10001) {
                        if (sliderMenus != null && sliderMenus.size() >= 4)
                            sliderMenus.remove(3);
                    }
                    menuLvAdapter = new MenuLvAdapter(getActivity(), sliderMenus, shared.getLong("menuChangeTime", 0));
                    mainActivity.lv_menu.setAdapter(menuLvAdapter);
                } else {

                    // A null or empty parse means there is no account set.
                    accState = ACC_NOT;
                    tv_acc_title.setText("未创建账套");
                    mainActivity.tv_nav_as_name.setText("未创建账套");
                    mainActivity.ll_maker.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Log.e("account", "=========" + response.get());
                // Every failure sets ACC_FAIL, so the title tap offers a retry.
                accState = ACC_FAIL;
                // Only when offline are the three dependent fields marked done.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    strLine = "";
                    strAcc = "";
                    try {
                        objUser = new JSONObject("{}");
                    } catch (JSONException e) {
                        Logger.e(TAG, "JSONException", e);
                    }
                }
            }
        });


    }

    /**
     * 首页财务数据
     *
     * @param strAcc
     */
    private void getLine(String strAcc) {
        // Fills the four figure views from the financial-line JSON. Each line's ID is compared as
        // a string against three IDs per view. Lines that match none are ignored, and a view with
        // no matching line keeps its previous text.
        List<HomeFinancil> listFinancil = JsonUtils.parseFinancil(strAcc);
        if (listFinancil != null && !listFinancil.isEmpty()) {
            for (HomeFinancil financil : listFinancil) {

                String lineID = (financil.getLineID()) + "";
                double amount = financil.getAmount();
                // Grouping pattern with exactly two decimals and at least one integer digit.
                // Example: 1234567.8 formats as 1,234,567.80 and -0.5 as -0.50.
                DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
                if ("10070000".equals(lineID) || "20070000".equals(lineID) || "30070000".equals(lineID)) {
                    // Positive amounts show near-black, negative amounts show red (255, 38, 64)
                    // and keep their minus sign, and exactly zero shows the grey dash.
                    if (amount > 0) {
                        tv_homeline1.setText("" + df.format(amount));
                        tv_homeline1.setTextColor(Color.rgb(13, 13, 13));
                    } else if (amount < 0) {
                        tv_homeline1.setText("" + df.format(amount));
                        tv_homeline1.setTextColor(Color.rgb(255, 38, 64));
                    } else {
                        tv_homeline1.setText("——");
                        tv_homeline1.setTextColor(Color.rgb(132, 136, 150));
                    }
                } else if ("10070020".equals(lineID) || "20070020".equals(lineID) || "30070010".equals(lineID)) {
                    if (amount > 0) {
                        tv_homeline2.setText("" + df.format(amount));
                        tv_homeline2.setTextColor(Color.rgb(13, 13, 13));
                    } else if (amount < 0) {
                        tv_homeline2.setText("" + df.format(amount));
                        tv_homeline2.setTextColor(Color.rgb(255, 38, 64));
                    } else {
                        tv_homeline2.setText("——");
                        tv_homeline2.setTextColor(Color.rgb(132, 136, 150));
                    }
                } else if ("10070030".equals(lineID) || "20070030".equals(lineID) || "30070020".equals(lineID)) {
                    if (amount > 0) {
                        tv_homeline3.setText("" + df.format(amount));
                        tv_homeline3.setTextColor(Color.rgb(13, 13, 13));
                    } else if (amount < 0) {
                        tv_homeline3.setText("" + df.format(amount));
                        tv_homeline3.setTextColor(Color.rgb(255, 38, 64));
                    } else {
                        tv_homeline3.setText("——");
                        tv_homeline3.setTextColor(Color.rgb(132, 136, 150));
                    }
                } else if ("10070040".equals(lineID) || "20070040".equals(lineID) || "30070030".equals(lineID)) {
                    if (amount > 0) {
                        tv_homeline4.setText("" + df.format(amount));
                        tv_homeline4.setTextColor(Color.rgb(13, 13, 13));
                    } else if (amount < 0) {
                        tv_homeline4.setText("" + df.format(amount));
                        tv_homeline4.setTextColor(Color.rgb(255, 38, 64));
                    } else {
                        tv_homeline4.setText("——");
                        tv_homeline4.setTextColor(Color.rgb(132, 136, 150));
                    }
                }
            }
        }
    }


    /**
     * 首页banner
     */
    private void loadBanner() {

        // Configures the carousel and fetches its items, sending the app version as the vername
        // query parameter. On code 1000 with at least one item, each item's picOne becomes a slide
        // and taps route through switchBanner. When offline, the three bundled drawables are shown
        // and any tap opens NetFailActivity.
        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(7);
        request = new StringRequest(Config.MainBannerUrl + "?vername=" + CommonUtils.getAppVersionName());
        Logger.i(TAG, "#loadBanner:url:" + Config.MainBannerUrl + "?vername=" + CommonUtils.getAppVersionName());
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "loadBanner onSucceed:" + response.get());
                // A non-200 response leaves strBanner null, so the retry loop asks again.
                if (response.responseCode() == 200) {
                    strBanner = response.get();
                    try {
                        JSONObject bannerInfo = new JSONObject(strBanner);
                        int code = bannerInfo.optInt("code");
                        if (code == 1000) {
                            String bannerData = bannerInfo.optString("data");
                            ArrayList<com.oblarel.NewCloudApp.beans.Banner> bannerReList =
                                    JsonUtils.jsonToArrayList(bannerData, com.oblarel.NewCloudApp.beans.Banner.class);
                            // Once a 200 body arrives, strBanner is set, so a non-1000 code or an
                            // empty list leaves the carousel as it was and triggers no further
                            // attempt.
                            if (bannerReList.size() != 0) {
                                bannerimgList = new ArrayList<>();
                                for (com.oblarel.NewCloudApp.beans.Banner banner : bannerReList) {
                                    bannerimgList.add(banner.picOne);
                                }
                                banner.setImages(bannerimgList);
                                banner.setOnBannerListener(new OnBannerListener() {

                                    @Override
                                    public void OnBannerClick(int position) {
                                        com.oblarel.NewCloudApp.beans.Banner banner = bannerReList.get(position);
                                        // checkNetWork() also returns true while the grid modules
                                        // are null, so banner taps go to NetFailActivity until the
                                        // grid has loaded.
                                        if (!checkNetWork())
                                            switchBanner(banner);
                                    }
                                });

                                // Starts only after both the images and the click listener are in
                                // place.
                                banner.start();
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "数据解析失败", e);
                    }


                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "loadBanner onFailed:" + response.get());

                // Runs only on an offline failure; an online failure leaves strBanner null for the
                // retry loop.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    strBanner = "";
                    ArrayList<Integer> bannerimgReList = new ArrayList<>();
                    bannerimgReList.add(R.drawable.banner1);
                    bannerimgReList.add(R.drawable.banner2);
                    bannerimgReList.add(R.drawable.banner3);
                    banner.setImages(bannerimgReList);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int i) {
                            Intent intent = new Intent(activity, NetFailActivity.class);
                            startActivityForResult(intent, RQC_NETFAIL);
                        }
                    });
                    banner.start();
                }
            }
        });

    }

    /**
     * Maps a banner's link keyword to an in-app action. Matching is exact and case-sensitive, and
     * an empty or null link does nothing. Any unrecognized link opens as a web page titled with
     * the banner's adTitle.
     */
    private void switchBanner(com.oblarel.NewCloudApp.beans.Banner banner) {
        String link = banner.link;
        String adTitl = banner.adTitle;
        if (!TextUtils.isEmpty(link)) {
            Logger.i(TAG, "#banner.link:" + banner.link + "#banner.adTitle:" + banner.adTitle);
            if (link.equals("http://QrCodePage")) {
                mainActivity.requestPermission(7, Manifest.permission.CAMERA);
            } else if (link.equals("TrailBalanceList")) {
                // Report keywords reuse checkState with the grid positions that skipToItem sends
                // to native screens. They are 4 trial balance, 5 detail account, 7 balance sheet,
                // 8 income statement (monthly and quarterly alike) and 9 cash flow.
                checkState(4);
            } else if (link.equals("DetailAccount")) {
                checkState(5);
            } else if (link.equals("BalanceSheetList")) {
                checkState(7);
            } else if (link.equals("IncomeStatementList")) {
                checkState(8);
            } else if (link.equals("IncomeStatementListQuarterly")) {
                checkState(8);
            } else if (link.equals("CashFlowList")) {
                checkState(9);
            } else if (link.equals("AccountSetEdit")) {
                openAsNew();
            } else if (link.equals("Tool")) {
                // The selectPage arguments pick a MainActivity page and, where given, a tab within
                // it.
                mainActivity.selectPage(2);
            } else if (link.equals("InvoiceList")) {
                // While logged out, several keywords open the login screen instead of their
                // target.
                intent = new Intent(getActivity(), (!shared.getBoolean("loginstate", false)) ? LoginActivity.class : InvoiceActivity.class);
                startActivity(intent);
            } else if (link.equals("ScanCode")) {
                mainActivity.requestPermission(7, Manifest.permission.CAMERA);
            } else if (link.equals("AddValueTax")) {
                intent = new Intent(activity, AddedTaxCalActivity.class);
                startActivity(intent);
            } else if (link.equals("TaxBurdenQuery")) {
                intent = new Intent(activity, TaxInfoActivity.class);
                startActivity(intent);
            } else if (link.equals("Journal")) {
                intent = new Intent(activity, EntryInfoActivity.class);
                startActivity(intent);
            } else if (link.equals("DriedFood") || link.equals("http://AppNewsPage")) {
                mainActivity.selectPage(3, 0);
            } else if (link.equals("DriedFoodAccounting")) {
                mainActivity.selectPage(3, 1);
            } else if (link.equals("DriedFoodTax")) {
                mainActivity.selectPage(3, 2);
            } else if (link.equals("DriedFoodCourse")) {
                mainActivity.selectPage(5, 0);
            } else if (link.equals("DriedFoodRead")) {
                mainActivity.selectPage(5, 1);
            } else if (link.equals("Profile")) {
                mainActivity.selectPage(4);
            } else if (link.equals("SignInPage")) {
                // The login for sign-in uses Request_SignIn, so sign-in opens once the login
                // screen returns.
                if (!shared.getBoolean("loginstate", false)) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, Request_SignIn);
                } else {
                    intent = new Intent(getActivity(), SignInActivity.class);
                    startActivity(intent);
                }

            } else if (link.equals("MessageList")) {
                intent = new Intent(activity, MsgNotificationActivity.class);
                startActivity(intent);
            } else if (link.equals("OrderList")) {
                intent = new Intent(getActivity(), (!shared.getBoolean("loginstate", false)) ? LoginActivity.class : MyOrdersActivity.class);
                startActivity(intent);
            } else if (link.equals("MyRedPacket")) {
                intent = new Intent(getActivity(), (!shared.getBoolean("loginstate", false)) ? LoginActivity.class : MyRedpacketsActivity.class);
                startActivity(intent);
            } else if (link.equals("OnlineService")) {
                // Checks through CommonUtils.checkApkExist that a specific chat app package is
                // installed, then starts a VIEW intent with its custom-scheme URI. Otherwise it
                // shows a toast.
                if (CommonUtils.checkApkExist(activity, "com.tencent.mobileqq")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1000000001&version=1"));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }

            } else if (link.equals("FeedBack")) {
                intent = new Intent(getActivity(), (!shared.getBoolean("loginstate", false)) ? LoginActivity.class : FeekBackActivity.class);
                startActivity(intent);
            } else if (link.equals("AccountSetSelect")) {
                toAccount();
            } else {
                // Fallback: the link opens in DetailActivity with titlestyle 1 and the banner's
                // title.
                Intent activity = new Intent(getActivity(), DetailActivity.class);
                activity.putExtra("url", link);
                activity.putExtra("titlestyle", 1);
                activity.putExtra("title", adTitl);
                startActivity(activity);
            }

        }


    }

    /**
     * Opens the account-set page from a banner behind the same login and accState gates as
     * checkState. It uses code 2, so the list reloads on return.
     */
    private void toAccount() {
        if (!shared.getBoolean("loginstate", false)) {
            intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        } else {
            if (accState == ACC_FAIL) {
                CommonUtils.singleDialog(getActivity(), "小助手正在努力加载中...", "好的，加油！", new CommonUtils.CallBackforOk() {
                    @Override
                    public void oktodo() {
                        initAcc();
                    }

                });
            } else if (accState == ACC_ING) {
                CommonUtils.singleDialog(getActivity(), "小助手正在努力加载中...", "好的，加油！", new CommonUtils.CallBackforOk() {
                    @Override
                    public void oktodo() {

                    }
                });
            } else if (accState == ACC_NOT) {

                intent = new Intent(activity, AsNewActivity.class);
                startActivityForResult(intent, NEW_ACC);

            } else {
                intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("url", Config.AccountSet);
                startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * 初始化主页图标
     */
    private void loadGvHome() {
        // Fetches the grouped home modules and flattens them into SaveHomeModule records. The
        // result is cached with a one-week expiry, and setGvHome then lays out the grid.
        request = new StringRequest(Config.HomeModuleUrl);
        Logger.i(TAG, "#loadGvHome:" + Config.HomeModuleUrl);

        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);

                Logger.i(TAG, "#loadGvHome:onSucceed" + response);
                strGvHome = response.get();
                listHomeModule = JsonUtils.parseHomeModules(strGvHome);
                saveHomeModules = new ArrayList<SaveHomeModule>();
                // Each record copies its group's title next to the module's own title, order,
                // image base URL and icon URL.
                for (HomeModules homeModules : listHomeModule) {
                    String title = homeModules.getTitle();
                    List<HomeModule> homeModuleList = homeModules.getModules();
                    for (HomeModule module : homeModuleList) {
                        int homeOrder = module.getHomeOrder();
                        String moduleTitle = module.getTitle();
                        String baseUrl = module.getImageBaseUrl();
                        // Takes the second icon of each module, so every module needs at least two
                        // icons.
                        String imageUrl = module.getIcons().get(1).getUrl();
                        boolean rewrite = module.isRewrite();
                        String moduleUrl;

                        // Rewritten modules carry their override URL and the others their target
                        // URL. skipAccDetail later builds the final address differently for the
                        // two kinds.
                        if (!rewrite) {
                            moduleUrl = module.getTargetUrl();
                        } else {
                            moduleUrl = module.getOverrideUrl();
                        }
                        SaveHomeModule saveHomeModule = new SaveHomeModule();
                        saveHomeModule.setTitle(title);
                        saveHomeModule.setHomeOrder(homeOrder);
                        saveHomeModule.setBaseUrl(baseUrl);
                        saveHomeModule.setUrl(imageUrl);
                        saveHomeModule.setModuleTitle(moduleTitle);
                        saveHomeModule.setRewrite(rewrite);
                        saveHomeModule.setModuleUrl(moduleUrl);
                        saveHomeModules.add(saveHomeModule);
                    }
                }
                String strSave = gson.toJson(saveHomeModules);
                SharedPreferences.Editor edit = shared.edit();
                // Same one-week expiry arithmetic as the drawer menu cache.
                long iconChangeTime = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000l;
                edit.putLong("iconChangeTime", iconChangeTime);
                edit.putString("homeModule", strSave);
                edit.commit();
                setGvHome(iconChangeTime);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "#loadGvHome:onFailed" + response);
                // An offline failure falls back to the cached grid and its stored expiry, and
                // marks the grid as loaded.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    strGvHome = "";
                    setGvHome(shared.getLong("iconChangeTime", 0));
                }
            }
        });


    }

    /**
     * Builds the 12-slot array from the cached modules and binds the grid. The array is replaced
     * only when the cache holds at least one module; otherwise the previous array, possibly null,
     * is used.
     */
    private void setGvHome(long iconChangeTime) {
        String moduleJson = shared.getString("homeModule", null);
        List<SaveHomeModule> modules_temp;
        modules_temp = gson.fromJson(moduleJson, new TypeToken<List<SaveHomeModule>>() {
        }.getType());
        if (modules_temp != null && modules_temp.size() != 0) {
            int index;
            // Slots are indexed by homeOrder minus one. Example: homeOrder 1 goes to index 0 and
            // 12 to index 11. -1 and values above 12 are skipped, and when two modules share an
            // order the later one wins. Unfilled slots stay null.
            modules = new SaveHomeModule[12];
            for (SaveHomeModule module : modules_temp) {
                index = module.getHomeOrder();
                if (index != -1 && index <= 12)
                    modules[index - 1] = module;
            }
        }

        gvadapter = new HomeGvAdapter(activity, modules, iconChangeTime);
        gvHome.setAdapter(gvadapter);
        gvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // If checkNetWork returns true, it has already opened NetFailActivity and the tap
                // stops here.
                if (checkNetWork(position))
                    return;

                // Slot 11 opens MoreActivity unless the current account set uses standard 3. It
                // also opens when no account set is loaded.
                if (position == 11) {
                    if (listAccountSet != null && listAccountSet.size() > 0) {
                        int i = Integer.valueOf(listAccountSet.get(0).getAccountingStandard());
                        if (i == 3) {
                            CommonUtils.singleDialog(mainActivity, null, DIALOG_AS3);
                        } else {
                            intent = new Intent(activity, MoreActivity.class);
                            startActivityForResult(intent, 2);
                        }
                    } else {
                        intent = new Intent(activity, MoreActivity.class);
                        startActivityForResult(intent, 2);
                    }
                } else if (position == 10) {
                    // Slot 10 opens its module URL directly, skipping the login and account
                    // checks. Slots 0 to 9 go through checkState and then skipToItem.
                    if (modules != null) {
                        MobclickAgent.onEvent(getActivity(), "PCProfessional");
                        intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("url", Config.HomeHeaderUrl + modules[position].getModuleUrl());
                        startActivity(intent);
                    }
                } else
                    checkState(position);
            }

        });
    }

    /**
     * Returns true after opening NetFailActivity with code 6 when the device is offline or no grid
     * modules are loaded. The clicked module's URL is attached only when modules exist. Callers
     * stop when it returns true.
     */
    private boolean checkNetWork(int position) {
        if (!NetWorkUtils.isNetworkConnected(activity) || modules == null) {
            intent = new Intent(activity, NetFailActivity.class);
            if (modules != null) {
                intent.putExtra("url", Config.HomeHeaderUrl + modules[position].getModuleUrl());
            }
            startActivityForResult(intent, RQC_NETFAIL);
            return true;
        }
        return false;
    }

    /**
     * Same test as the positional overload, but NetFailActivity starts without a request code, so
     * returning from it does not reload data.
     */
    private boolean checkNetWork() {
        if (!NetWorkUtils.isNetworkConnected(activity) || modules == null) {
            intent = new Intent(activity, NetFailActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }


    /**
     * Shared gate for account features. Login comes first, then accState: a retry dialog for FAIL,
     * a wait dialog for ING, the creation screen for NOT. Last comes the accounting standard of
     * the current set. skipToItem runs only when all of these pass.
     */
    private void checkState(int position) {
        if (!shared.getBoolean("loginstate", false)) {//跳转到登录界面
            intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        } else {//跳转到选择
            if (accState == ACC_FAIL) {
                CommonUtils.singleDialog(getActivity(), "小助手正在努力加载中...", "好的，加油！", new CommonUtils.CallBackforOk() {
                    @Override
                    public void oktodo() {
                        initAcc();
                    }

                });
            } else if (accState == ACC_ING) {
                CommonUtils.singleDialog(getActivity(), "小助手正在努力加载中...", "好的，加油！", new CommonUtils.CallBackforOk() {
                    @Override
                    public void oktodo() {

                    }
                });
            } else if (accState == ACC_NOT) {

                intent = new Intent(activity, AsNewActivity.class);
                startActivityForResult(intent, NEW_ACC);
            } else {
                // Reached for ACC_HAS. Standard 3 stops here with DIALOG_AS3.
                int i = Integer.valueOf(listAccountSet.get(0).getAccountingStandard());
                if (i == 3) {

                    CommonUtils.singleDialog(mainActivity, null, DIALOG_AS3);
                } else {

                    skipToItem(position);
                }
            }
        }

    }

    /**
     * Routes grid positions 0 to 9 to their targets, and other positions do nothing. Positions 0,
     * 1, 2, 3 and 6 open the module's web page through skipAccDetail. The others open native
     * report screens.
     */
    private void skipToItem(int position) {
        switch (position) {
            case 0:
                //新建凭证
                MobclickAgent.onEvent(getActivity(), "AccNewVoucher");
                skipAccDetail(position);
                break;
            case 1:
                //凭证列表
                MobclickAgent.onEvent(getActivity(), "AccVoucherList");
                skipAccDetail(position);
                break;
            case 2:
                //档案资料
                MobclickAgent.onEvent(getActivity(), "AccFileCenter");
                skipAccDetail(position);
                break;

            case 3:
                //期末结账
                MobclickAgent.onEvent(getActivity(), "AccCheckout");
                // Period-end closing is refused for permission codes 10003 and 10006, the codes
                // loadAcc labels as the viewer role and the cashier.
                if (listAccountSet.get(0).getPermission() == 10003 || listAccountSet.get(0).getPermission() == 10006) {
                    CommonUtils.singleDialog(mainActivity, DIALOG_QMJZ);
                } else {
                    skipAccDetail(position);
                }
                break;
            case 4:
                //试算平衡
                MobclickAgent.onEvent(getActivity(), "AccTrialBalance");
                Intent ABSActivity = new Intent(getActivity(), AccountBalanceSheetActivity.class);
                startActivity(ABSActivity);
                break;
            case 5:
                //明细账
                MobclickAgent.onEvent(getActivity(), "AccSubsidiaryLedger");
                Intent DetailAccount = new Intent(getActivity(), DetailAccountActivity.class);
                // The detail-account screen receives the accounting standard as type and the set
                // id as acc_id. The id is also stored on the application as currentASID.
                DetailAccount.putExtra("type", Integer.valueOf(listAccountSet.get(0).getAccountingStandard()));
                DetailAccount.putExtra("acc_id", listAccountSet.get(0).getAsId());

                BaseApplication app = (BaseApplication) getActivity().getApplication();
                app.currentASID = listAccountSet.get(0).getAsId();

                startActivity(DetailAccount);
                break;
            case 6:
                MobclickAgent.onEvent(getActivity(), "AccCashier");
                // The cashier page is refused while the set's cashJournal value is "0".
                if ("0".equals(listAccountSet.get(0).getCashJournal())) {
                    CommonUtils.singleDialog(mainActivity, DIALOG_CASH);
                } else {
                    skipAccDetail(position);
                }
                break;
            case 7:
                //资产负债表
                MobclickAgent.onEvent(getActivity(), "AccBalanceSheet");
                Intent balanceSheet = new Intent(getActivity(), BalanceSheetActivtiy.class);
                // The balance sheet and the income statement receive the accounting standard as
                // type.
                balanceSheet.putExtra("type", Integer.valueOf(listAccountSet.get(0).getAccountingStandard()));
                startActivity(balanceSheet);
                break;
            case 8:
                //利润表
                MobclickAgent.onEvent(getActivity(), "AccIncomeSheet");
                Intent profitStatement = new Intent(getActivity(), ProfitStatementActivity.class);
                profitStatement.putExtra("type", Integer.valueOf(listAccountSet.get(0).getAccountingStandard()));
                startActivity(profitStatement);
                break;
            case 9:
                //现金流量表
                MobclickAgent.onEvent(getActivity(), "AccCashFlowSheet");
                Intent AccCashFlowSheet = new Intent(getActivity(), CashFlowSheetActivity.class);
                startActivity(AccCashFlowSheet);
                break;
        }
    }

    /**
     * Opens the module's page with code 2, so the account sets reload on return. The module at
     * this position must not be null.
     */
    private void skipAccDetail(int position) {
        intent = new Intent(activity, DetailActivity.class);
        // A non-rewritten module holds a path appended to HomeHeaderUrl. A rewritten one holds a
        // full URL to which "access_token=" and the refreshed token are appended directly, so that
        // URL must already end with "?" or "&".
        if (!modules[position].isRewrite()) {
            intent.putExtra("url", Config.HomeHeaderUrl + modules[position].getModuleUrl());
            Logger.i(TAG, "!modules[position].isRewrite():url:" + Config.HomeHeaderUrl + modules[position].getModuleUrl());
        } else {
            intent.putExtra("url", modules[position].getModuleUrl() + "access_token=" + Methods.refreshToken(getActivity()));
            Logger.i(TAG, "modules[position].isRewrite():url:" + modules[position].getModuleUrl());
        }
        startActivityForResult(intent, 2);
    }


    /**
     * 首页推荐文章
     */
    public void loadRecommend() {

        // Posts for six recommended articles, sending the stored token type and the refreshed
        // token, and binds the list on code 1000.
        String token = shared.getString("token_type", null)+" "+ Methods.refreshToken(activity);
        request = new StringRequest(Config.MainList, RequestMethod.POST);
        if (token != null) {
            request.addHeader("Authorization", token);
        }
        request.set("count", "6");
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.e(TAG, "推荐："+response.get());
                try {
                    // objRecommend is set as soon as the body parses, even when the code is not
                    // 1000, so the retry loop stops asking. Any exception is swallowed and leaves
                    // the list as it was.
                    objRecommend = new JSONObject(response.get());
                    if (objRecommend.getInt("code")==1000){
                        JSONArray newsArray = objRecommend.getJSONArray("data");
                        List<NewsDetail> topNewses = JsonUtils.parseTopNews(newsArray);
                        Logger.e(TAG, "推荐文章条数"+topNewses.size());
                        setRecomAdapter(topNewses);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // An offline failure stores an empty object so the retry loop stops.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    try {
                        objRecommend = new JSONObject("{}");
                    } catch (JSONException e) {
                    }
                }
            }
        });

    }

    /**
     * 热门主页推荐
     *
     * @param topNewses
     */
    private void setRecomAdapter(final List<NewsDetail> topNewses) {
        // Binds the articles. A tapped article opens by its ArticleID under Config.ManiListDetail.
        // Offline taps go to NetFailActivity with that URL. Online taps open DetailActivity with
        // titlestyle 2 plus the article's title and id.
        InfoNewsAdapter infoNewsAdapter = new InfoNewsAdapter(activity, topNewses, -1, 0);
        lvRecommend.setAdapter(infoNewsAdapter);
        lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = Config.ManiListDetail + topNewses.get(position).getArticleID();

                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    Intent intent = new Intent(activity, NetFailActivity.class);
                    if (!TextUtils.isEmpty(url))
                        intent.putExtra("url", url);
                    startActivityForResult(intent, RQC_NETFAIL);
                } else {
                    Intent it = new Intent(activity, DetailActivity.class);
                    it.putExtra("url", url);
                    it.putExtra("titlestyle", 2);
                    it.putExtra("titleHistory", topNewses.get(position).getNews().getTitle());
                    it.putExtra("atr_id", topNewses.get(position).getNews().getArticleID());
                    it.putExtra("title", "文章详情");
                    startActivity(it);
                }
            }

        });

    }

    /**
     * 账套切换弹窗
     */
    private void showPopupWindow(View parent) {
        // Account-set switcher: a full-width popup at the bottom of the window while the screen is
        // dimmed to 0.8. The add button and the plug icon both open AsNewActivity, and tapping a
        // set asks the server to switch to it.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popuplayout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundAlpha(0.8f);
        popupWindow.setTouchable(true);
        Button btn_add_as = (Button) contentView.findViewById(R.id.btn_popup_add_as);
        Button btn_close = (Button) contentView.findViewById(R.id.btn_popup_close);
        ImageView ivPlug = (ImageView) contentView.findViewById(R.id.iv_plug);
        btn_add_as.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAsNew();
                popupWindow.dismiss();
            }
        });
        ivPlug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAsNew();
                popupWindow.dismiss();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lv_popup = (ListView) contentView.findViewById(R.id.lv_popup);
        // The adapter reads listAccountSet as it is when the popup opens.
        lvadapter = new PopupLvAdapter(activity, listAccountSet);
        lv_popup.setAdapter(lvadapter);
        lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeAccBook(listAccountSet.get(position).getAsId());
            }

        });

        // Returning false lets every touch reach the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Any dismissal, whether by button, outside tap or Back, restores full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 打开添加账套界面
     */
    private void openAsNew() {
        // Request code NEW_ACC makes onActivityResult reload the sets when creation succeeds.
        Intent intent = new Intent(activity, AsNewActivity.class);
        startActivityForResult(intent, NEW_ACC);
    }

    /*
     * PUT 切换账套
     */
    private void changeAccBook(int asId){
        // PUTs the chosen asId. On success it reloads the account sets, whose first entry the rest
        // of the class treats as current, then closes the popup. On failure the popup stays open
        // and nothing changes.
        String token = Methods.getToken(activity);
        request = new StringRequest(Config.ASChangeUrl, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        request.add("asId", asId);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);


                loadAcc();
                popupWindow.dismiss();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

        });
    }

    /**
     * Every resume re-checks whether the red-packet campaign is on.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("zc", "onResume: " + app.isShowRedPacket);
        redPackSwitch();
    }

    /**
     * 控制红包出现与否
     */
    public void controlRedPacketGone() {
        // Decides the button's visibility once the campaign is known to be on. It stays hidden
        // once app.isShowRedPacket is false, which the close icon sets. Logged-out users see it,
        // and for logged-in users isNewUser decides.
        if (app.isShowRedPacket) {
            if (!shared.getBoolean("loginstate", false)){
                Log.e("redPack", "controlRedPacketGone判读该用户未登录，红包按钮显示");
                allRedPacket.setVisibility(View.VISIBLE);
            }else {
                Log.e("redPack", "controlRedPacketGone判读该用户已登录，走isNewUser");
                isNewUser();
            }
        } else {
            allRedPacket.setVisibility(View.GONE);
        }
    }

    public void redPackSwitch(){
        // Runs on resume and on pause. Code 1000 with data 0 means the campaign is on, and control
        // passes to controlRedPacketGone; any other code or data hides the button. A network
        // failure or an unparsable body leaves visibility as it was.
        String url = Config.redpackSwitch();
        String tokenSuf = Methods.refreshToken(activity);
        String token = shared.getString("token_type", null)+" "+tokenSuf;
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("redPack", "进入页面后，先判断红包功能开关是否开启：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        int data = (int) jsonObject.get("data");
                        if (data == 0) {
                            Log.e("redPack", "进入页面后，判断红包功能开关结果为：开启。走controlRedPacketGone，返回码为1000");
                            controlRedPacketGone();
                        } else {
                            Log.e("redPack", "进入页面后，判断红包功能开关结果为：关闭。返回码为1000");
                            allRedPacket.setVisibility(View.GONE);
                        }
                    } else {
                        Log.e("redPack", "进入页面后，判断红包功能开关结果为：关闭。此时返回码错误");
                        allRedPacket.setVisibility(View.GONE);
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

    public void isNewUser(){
        // Decides visibility for a logged-in user. A phone number in the local list marks a
        // returning user, who goes straight to the sign-in packet query. Otherwise the new-user
        // endpoint decides, and a code other than 1000 falls back to the same sign-in query.
        String phone = shared.getString("mobile", null);

        if (forSearch(phone)){
            Log.e("redPack", "isNewUser判断该用户不是新人，请求该用户今天签到情况");
            String url = Config.SignRedPacket;
            String tokenSuf = Methods.refreshToken(activity);
            String token = shared.getString("token_type", null)+" "+tokenSuf;
            StringRequest request = new StringRequest(url);
            request.addHeader("Authorization", token);
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    try {
                        Log.e("redPack", "isNewUser查询到该用户签到结果为："+response.get());
                        JSONObject jsonObject = new JSONObject(response.get());
                        int code = (int) jsonObject.get("code");
                        String subCode = "";
                        try {
                            subCode = (String) jsonObject.get("subCode");
                        } catch (Exception e){}
                        // Code 1000 shows the button when the data object parses to a payload, and
                        // clears isTen.
                        if (code == 1000) {
                            //标识该用户未签到
                            JSONObject object = jsonObject.getJSONObject("data");
                            Log.e("redPack", "isNewUser该用户签到结果返回码为1000");
                            if (object != null) {
                                redPackMessage = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                                if (redPackMessage == null) {
                                    Log.e("redPack", "isNewUser该用户签到结果redPackMessage为空，红包按钮隐藏");
                                    allRedPacket.setVisibility(View.GONE);
                                } else {
                                    Log.e("redPack", "isNewUser该用户签到结果redPackMessage不为空，红包按钮显示");
                                    allRedPacket.setVisibility(View.VISIBLE);
                                }
                            }
                            SpUtils.setBoolen("isTen",false);
                        }
                        // Code 2000 hides the button. isTen becomes true only when subCode is
                        // "3000"; a missing subCode stays the empty string and leaves isTen false.
                        if (code == 2000) {
                            Log.e("redPack", "isNewUser该用户签到结果返回码为2000，红包按钮隐藏");
                            allRedPacket.setVisibility(View.GONE);
                            if (subCode.equals("3000")){
                                Log.e("redPack", "isNewUser该用户已满十次");
                                SpUtils.setBoolen("isTen",true);
                            }else {
                                Log.e("redPack", "isNewUser该用户未满十次");
                                SpUtils.setBoolen("isTen",false);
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
            });
        }else {
            Log.e("redPack", "isNewUser暂定是新人，请求真实信息");
            String url = Config.newPeople;
            String tokenSuf = Methods.refreshToken(getContext());
            String token = shared.getString("token_type", null)+" "+tokenSuf;
            StringRequest request = new StringRequest(url);
            request.addHeader("Authorization", token);
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Log.e("redPack", "isNewUser暂定是新人,请求真实数据返回结果" + response.get());
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        int code = (int) jsonObject.get("code");
                        Log.e("redPack", "onSucceed: " + code);
                        // The server says this is a new user, so the button shows without further
                        // checks.
                        if (code == 1000) {
                            Log.e("redPack", "-------------------------该用户是新人");
                            allRedPacket.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("redPack", "-------------------------------该用户不是新人");
                            String url = Config.SignRedPacket;
                            String tokenSuf = Methods.refreshToken(activity);
                            String token = shared.getString("token_type", null)+" "+tokenSuf;
                            StringRequest request = new StringRequest(url);
                            request.addHeader("Authorization", token);
                            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    super.onSucceed(what, response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.get());
                                        Log.e("redPack", "签到红包领取状况" + response.get());
                                        int code = (int) jsonObject.get("code");
                                        String subCode = "";
                                        try {
                                            subCode = (String) jsonObject.get("subCode");
                                        } catch (Exception e){}
                                        if (code == 1000) {
                                            JSONObject object = jsonObject.getJSONObject("data");
                                            if (object != null) {
                                                redPackMessage = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                                                if (redPackMessage == null) {
                                                    allRedPacket.setVisibility(View.GONE);
                                                } else {
                                                    allRedPacket.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            Log.e("redPack", "isNewUser该用户未满十次，返回值为1000");
                                            SpUtils.setBoolen("isTen",false);
                                        }
                                        if (code == 2000){
                                            allRedPacket.setVisibility(View.GONE);
                                            if (subCode.equals("3000")){
                                                Log.e("redPack", "isNewUser该用户已满十次，返回值为2000+3000");
                                                SpUtils.setBoolen("isTen",true);
                                            }else {
                                                Log.e("redPack", "isNewUser该用户已满十次，返回值为2000");
                                                SpUtils.setBoolen("isTen",false);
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
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("redPack", "onSucceed: " + e.toString());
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
    }

    /**
     * Floating red-packet image and its close icon, both bound in initView.
     */
    private ImageView redPacket;
    private ImageView redPacketClose;

    //查询签到红包状态
    public void getRedPacketData() {
        // Queries the sign-in red packet for a returning user and keeps the raw body in bodyInfo
        // for the later open request. Code 1000 with a payload shows the button and the opening
        // dialog; any other code hides it.
        String url = Config.SignRedPacket;
        String tokenSuf = Methods.refreshToken(activity);
        String token = shared.getString("token_type", null)+" "+tokenSuf;
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                bodyInfo = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    Log.e("redPack", "getRedPacketData方法，用户获取红包状态返回结果： " + response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // getJSONObject throws rather than returning null when data is missing or
                        // not an object. A missing payload therefore ends in the catch and leaves
                        // visibility unchanged.
                        if (object != null) {
                            redPackMessage = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                            if (redPackMessage == null) {
                                Log.e("redPack", "getRedPacketData方法判断后，红包信息为空，说明用户已经领取过签到红包了，红包按钮隐藏");
                                allRedPacket.setVisibility(View.GONE);
                            } else {
                                Log.e("redPack", "getRedPacketData方法判断后，红包信息不为空，说明用户未领取签到红包了，红包按钮显示，走openRedPacket方法，打开随机红包");
                                allRedPacket.setVisibility(View.VISIBLE);
                                openRedPacket();
                            }
                        }
                    } else {
                        allRedPacket.setVisibility(View.GONE);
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

    //真正打开红包
    public void openPutRedPacketData() {
        // Opens the sign-in red packet by PUTting bodyInfo, the raw body from getRedPacketData, so
        // getRedPacketData must have succeeded first. On code 1000 it stores the returned payload
        // in redPackMessage and records redPacketType for types 1010 and 1020.
        String url = Config.OpenRedPacket;
        String tokenSuf = Methods.refreshToken(activity);
        String token = shared.getString("token_type", null)+" "+tokenSuf;
        StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson(bodyInfo);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object != null) {
                            redPackMessage = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                            if (redPackMessage == null) {

                            } else {
                                switch (redPackMessage.getPacketType()) {
                                    case 1010:
                                        redPacketType = 1010;
                                        break;
                                    case 1020:
                                        redPacketType = 1020;
                                        break;
                                }
                                if (redPackMessage.getPacketType() == 1010) {

                                } else {

                                }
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
        });
    }

    //分享之后点击领取
    public void openShareRedPacketData() {
        // Claims the share reward by PUTting whatever shareRedPacketBody holds when it is called.
        // On code 1000 it records the payload and its type the same way openPutRedPacketData does.
        String url = Config.OpenShareRedPacket;
        String tokenSuf = Methods.refreshToken(activity);
        String token = shared.getString("token_type", null)+" "+tokenSuf;
        StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson(shareRedPacketBody);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object != null) {
                            redPackMessage = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                            if (redPackMessage != null) {
                                switch (redPackMessage.getPacketType()) {
                                    case 1010:
                                        redPacketType = 1010;
                                        break;
                                    case 1020:
                                        redPacketType = 1020;
                                        break;
                                }
                                if (redPackMessage.getPacketType() == 1010) {

                                } else {

                                }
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
        });
    }

    //分享完成后请求数值
    public void setOneShareRedPacketData() {
        // Fetches the share reward after a successful share. The raw body goes to
        // shareRedPacketBody for openShareRedPacketData, and the payload amount to
        // shareRedPacketNum for openShareSuccessRedPacket.
        String url = Config.SetOneShareRedPacket;
        String tokenSuf = Methods.refreshToken(activity);
        String token = shared.getString("token_type", null)+" "+tokenSuf;
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                shareRedPacketBody = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object != null) {
                            redPackMessage = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                            if (redPackMessage == null) {
                            } else {
                                shareRedPacketNum = redPackMessage.getAmount();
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
        });
    }

    /**
     * Asks for READ_PHONE_STATE when it is not granted, then reads the device ID from
     * TelephonyManager in the same call and returns it.
     */
    public String getImei() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }
        // 获取系统服务
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei;
    }

    /**
     * 首次点击红包
     */
    private void firstClickRedPacket() {
        // Red-packet flow started from the floating button. Logged out, a first dialog appears;
        // its throttled open button shows a full-screen second dialog once postRedpack returns the
        // amount. That dialog's receive button sends the user to login with code 1030. Logged in,
        // the new-user packet is claimed at once with putRedpack and the button hides.
        if (!shared.getBoolean("loginstate", false)) {
            DialogUtil util = new DialogUtil(activity, R.layout.dialog_redpacket_first, DialogUtil.REDPACKET);
            Dialog dialog = util.getDialog();
            dialog.show();
            util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            RxView.clicks(util.getOpen())
                    .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            dialog.dismiss();
                            CommenDialog utilSecond = new CommenDialog(getActivity(), R.layout.dialog_redpacket_new_user);
                            Dialog dialogSecond = utilSecond.getDialog();
                            // Stretches the second dialog to the full display width and height.
                            Window window = dialogSecond.getWindow();
                            window.setContentView(R.layout.dialog_redpacket_new_user);
                            WindowManager m = getActivity().getWindowManager();
                            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                            p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
                            p.width = d.getWidth(); //宽度设置为屏幕宽度
                            window.setAttributes(p);     //设置生效

                            ImageView num = (ImageView) utilSecond.getView(R.id.receive);
                            TextView view = (TextView) utilSecond.getView(R.id.redPacketCount);
                            // postRedpack shows this dialog only after its request succeeds; a
                            // failed request leaves it hidden.
                            postRedpack(dialogSecond, view);
                            utilSecond.getView(R.id.closeRedPacket).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogSecond.dismiss();
                                }
                            });

                            // The login state is read again at tap time, so a user who has logged
                            // in meanwhile claims the packet directly.
                            if (!shared.getBoolean("loginstate", false)){
                                num.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogSecond.dismiss();

                                        Intent it = new Intent(activity, LoginActivity.class);
                                        startActivityForResult(it, 1030);
                                    }
                                });
                            }else {
                                num.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogSecond.dismiss();
                                        putRedpack();
                                        allRedPacket.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    });
        }else {
            putRedpack();
            allRedPacket.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the locally stored list of phone numbers kept under the key "user" through SPUtil.
     * An unreadable, missing or empty value is replaced by a new empty list, which is also stored.
     */
    public List<String> searchSP(){
        ArrayList<String> user = null;
        try {
              user = (ArrayList<String>) SPUtil.get(getContext()).getAsObject("user");
        } catch (Exception e) {

        }
        if (user==null || user.size()==0){
            ArrayList<String> userB = new ArrayList<>();
            SPUtil.get(getContext()).put("user", userB);
            user = userB;
        }
        return user;
    }

    /**
     * Linear search of the stored list for phone. A null phone never matches, because
     * String.equals(null) is false. searchSP is called again on each loop iteration. Example: with
     * the list [a, b] and phone b, it returns true on the second pass.
     */
    public boolean forSearch(String phone){
        boolean found;
        for (int i = 0; i < searchSP().size(); i++){
            if (searchSP().get(i).equals(phone)){
                return found = true;
            }
        }
        return found = false;
    }

    /**
     * 新人红包弹窗
     * @param shareRedPacketNum
     */
    public void openNewUserRedPacket(double shareRedPacketNum) {
        // Shows the new-user amount dialog unless the amount is 0. The show button shares through
        // MsgDialog.share. The share button is wired only when redPacketType is not 1020, and it
        // shares directly to MsgDialog.WX_CRICLE.
        if (shareRedPacketNum == 0) {

        } else {
            DialogUtil utilSecond = new DialogUtil(getActivity(), R.layout.dialog_redpacket_second, DialogUtil.REDPACKETSECONE);
            Dialog dialogSecond = utilSecond.getDialog();
            TextView num = utilSecond.getRedPacketNum();
            //money是double型的
            DecimalFormat df = new DecimalFormat("######0.00");
            // Two-decimal format without grouping. Example: 3.5 shows as 3.50 and 12 as 12.00.
            num.setText(df.format(shareRedPacketNum) + "");
            utilSecond.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSecond.dismiss();
                }
            });
            dialogSecond.show();
            RxView.clicks(utilSecond.getShow())
                    .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            MsgDialog.share(getActivity(), "https://picture.vendor.example/PicLibrary/App/shareredpacket.png", "http://m.vendor.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                                @Override
                                public void getShareState(int state, SHARE_MEDIA share_media) {
                                    // State 1 on WEIXIN_CIRCLE fetches the share reward and offers
                                    // it. State 1 on another target offers another share. States 2
                                    // and 3 show the cancel-or-error dialog. Every handled state
                                    // closes this dialog first.
                                    switch (state) {
                                        case 1:
                                            if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                                dialogSecond.dismiss();
                                                setOneShareRedPacketData();
                                                shareSuccessDialog();
                                            } else {
                                                dialogSecond.dismiss();
                                                showFriendSuccessDialog();
                                            }
                                            break;
                                        case 2:
                                            dialogSecond.dismiss();
                                            showCancelErrorDialog();
                                            break;
                                        case 3:
                                            dialogSecond.dismiss();
                                            showCancelErrorDialog();
                                            break;
                                    }
                                }
                            });
                        }
                    });
            if (redPacketType != 1020) {
                RxView.clicks(utilSecond.getShare())
                        .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                MsgDialog.shareFriends(getActivity(), "https://picture.vendor.example/PicLibrary/App/shareredpacket.png", "http://m.vendor.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", MsgDialog.WX_CRICLE, new ShareState() {
                                    @Override
                                    public void getShareState(int state, SHARE_MEDIA share_media) {
                                        switch (state) {
                                            case 1:
                                                shareSuccessDialog();
                                                setOneShareRedPacketData();
                                                dialogSecond.dismiss();
                                                break;
                                            case 2:
                                                shareCancelErrorDialog();
                                                dialogSecond.dismiss();
                                                break;
                                            case 3:
                                                shareCancelErrorDialog();
                                                dialogSecond.dismiss();
                                                break;
                                        }
                                    }
                                });
                            }
                        });
            }
        }
    }

    public void loginBackJudge(){
        // Runs when the login started from the red-packet dialog returns. A phone already in the
        // local list gets the already-a-user dialog. Otherwise the new-user endpoint decides: code
        // 1000 claims the packet with putRedpack, and any other code shows the same dialog.
        String userSn = shared.getString("usersn", null);
        Log.e("redPack", "loginBackJudge: " + userSn);
        String phone = shared.getString("mobile", null);

        if (forSearch(phone)){
            Log.e("redPack", "本地查到该用户，判断为 不是新人，显示 新人红包已经领取");
            CommenDialog util = new CommenDialog(getActivity(), R.layout.dialog_had_been_user);
            Dialog dialog = util.getDialog();
            dialog.show();
            util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else {
            Log.e("redPack", "本地查不到该用户，判断暂为新人，请求是否是新用户");
            String url = Config.newPeople;
            String tokenSuf = Methods.refreshToken(getContext());
            String token = shared.getString("token_type", null)+" "+tokenSuf;
            StringRequest request = new StringRequest(url);
            request.addHeader("Authorization", token);
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Log.e("zc", response.get());
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        int code = (int) jsonObject.get("code");
                        if (code == 1000){
                            Log.e("redPack", "请求服务器返回，该用户是新人");
                            putRedpack();
                        }else {
                            Log.e("redPack", "请求服务器返回，该用户不是新人");
                            CommenDialog util = new CommenDialog(getActivity(), R.layout.dialog_had_been_user);
                            Dialog dialog = util.getDialog();
                            dialog.show();
                            util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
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
    }

    public void getRedpack(){
        // Handles a logged-in tap on the red packet. A known phone goes to getRedPacketData;
        // otherwise the new-user endpoint decides. Code 1000 with a payload runs
        // firstClickRedPacket, which calls putRedpack because the user is logged in. Any other
        // code queries getRedPacketData and records the phone locally.
        String phone = shared.getString("mobile", null);

        if (forSearch(phone)){
            Log.e("redPack", "本地查到该用户，判断为 不是新人。走getRedPacketData");
            getRedPacketData();
        }else {

            Log.e("redPack", "本地查不到该用户，判断暂为新人，请求是否是新用户");
            String url = Config.newPeople;
            String tokenSuf = Methods.refreshToken(getContext());
            String token = shared.getString("token_type", null)+" "+tokenSuf;
            StringRequest request = new StringRequest(url);
            request.addHeader("Authorization", token);
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Log.e("redPack", "getRedpack是否是新人返回结果"+response.get());
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        int code = (int) jsonObject.get("code");
                        if (code == 1000) {
                            Log.e("redPack", "经过getRedpack判断，该用户是新人");
                            JSONObject object = jsonObject.getJSONObject("data");
                            if (object != null) {
                                CheckRedPacket.DataBean redPackMessageNew = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                                if (redPackMessageNew != null) {
                                    Log.e("redPack", "经过getRedpack判断，该用户是新人，用户此时肯定登录了，直接走putRedpack");
                                    firstClickRedPacket();
                                }
                            }
                        }else {
                            Log.e("redPack", "经过getRedpack判断，该用户不是新人。走getRedPacketData方法，判断用户获取红包状态");
                            getRedPacketData();
                            // Recording the phone lets later isNewUser, loginBackJudge and
                            // getRedpack calls skip the new-user request. forSearch has just run
                            // searchSP, which stores an empty list when none exists.
                            ArrayList<String> user = (ArrayList<String>) SPUtil.get(getContext()).getAsObject("user");
                            user.add(phone);
                            SPUtil.get(getContext()).put("user", user);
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
    }

    public void postRedpack(Dialog dialog, TextView num){
        // Reads the new-user amount with a POST that carries no Authorization header. It writes
        // the amount into num with two decimals and only then shows the dialog.
        String url = Config.newPeople;
        final StringRequest request = new StringRequest(url, RequestMethod.POST);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc", response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    // getDouble throws when data is missing or not numeric, and in that case the
                    // dialog is never shown.
                    double data = jsonObject.getDouble("data");
                    DecimalFormat df = new DecimalFormat("######0.00");
                    num.setText(df.format(data) + "");
                    dialog.show();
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


    public void putRedpack(){
        // Claims the new-user packet with an authorized PUT and, on code 1000 with a payload,
        // shows the amount dialog. The button becomes INVISIBLE whenever the body parses, whatever
        // the code.
        String url = Config.newPeople;
        String tokenSuf = Methods.refreshToken(getContext());
        String token = shared.getString("token_type", null)+" "+tokenSuf;
        final StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc", "putRedpack"+response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object != null) {
                            redPackMessage = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                            if (redPackMessage != null) {
                                double shareRedPacketNum = redPackMessage.getAmount();
                                openNewUserRedPacket(shareRedPacketNum);
                            }
                        }
                    }
                    allRedPacket.setVisibility(View.INVISIBLE);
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
     * 打开红包
     */
    private void openRedPacket() {
        // Opening dialog for the sign-in packet. Tapping open starts openPutRedPacketData and
        // immediately shows the second dialog. Its amount and share buttons use redPackMessage and
        // redPacketType as they stand before the PUT response arrives.
        DialogUtil util = new DialogUtil(activity, R.layout.dialog_redpacket_first, DialogUtil.REDPACKET);
        Dialog dialog = util.getDialog();
        dialog.show();
        util.getOpen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拆开红包
                openPutRedPacketData();
                dialog.dismiss();

                //弹出红包抽奖的dialog
                DialogUtil utilSecond = new DialogUtil(activity, R.layout.dialog_redpacket_second, DialogUtil.REDPACKETSECONE);
                Dialog dialogSecond = utilSecond.getDialog();
                dialogSecond.show();
                TextView num = utilSecond.getRedPacketNum();
                //money是double型的
                DecimalFormat df = new DecimalFormat("######0.00");
                num.setText(df.format(redPackMessage.getAmount()) + "");

                RxView.clicks(utilSecond.getShow())
                        .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                MsgDialog.share(activity, "https://picture.vendor.example/PicLibrary/App/shareredpacket.png", "http://m.vendor.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                                    @Override
                                    public void getShareState(int state, SHARE_MEDIA share_media) {
                                        switch (state) {
                                            case 1:
                                                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                                    dialogSecond.dismiss();
                                                    setOneShareRedPacketData();
                                                    shareSuccessDialog();
                                                } else {
                                                    dialogSecond.dismiss();
                                                    showFriendSuccessDialog();
                                                }
                                                break;
                                            case 2:
                                                dialogSecond.dismiss();
                                                showCancelErrorDialog();
                                                break;
                                            case 3:
                                                dialogSecond.dismiss();
                                                showCancelErrorDialog();
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                // The direct share button is left without a handler for type 1020.
                if (redPacketType != 1020) {
                    RxView.clicks(utilSecond.getShare())
                            .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    MsgDialog.shareFriends(activity, "https://picture.vendor.example/PicLibrary/App/shareredpacket.png", "http://m.vendor.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", MsgDialog.WX_CRICLE, new ShareState() {
                                        @Override
                                        public void getShareState(int state, SHARE_MEDIA share_media) {
                                            switch (state) {
                                                case 1:
                                                    shareSuccessDialog();
                                                    setOneShareRedPacketData();
                                                    dialogSecond.dismiss();
                                                    break;
                                                case 2:
                                                    shareCancelErrorDialog();
                                                    dialogSecond.dismiss();
                                                    break;
                                                case 3:
                                                    shareCancelErrorDialog();
                                                    dialogSecond.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                                }
                            });
                }
                // Closing the second dialog also hides the floating button.
                utilSecond.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogSecond.dismiss();
                        allRedPacket.setVisibility(View.GONE);
                    }
                });
            }
        });
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 分享成功弹窗
     */
    public void shareSuccessDialog() {
        // Offers the share reward. Its throttled open button claims the reward with
        // openShareRedPacketData and shows openShareSuccessRedPacket, which reads
        // shareRedPacketNum as the latest setOneShareRedPacketData call set it.
        DialogUtil util = new DialogUtil(activity, R.layout.dialog_redpacket_share_success, DialogUtil.REDPACKET);
        Dialog dialog = util.getDialog();
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RxView.clicks(util.getOpen())
                .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //领取分享红包
                        openShareRedPacketData();
                        //弹出再次红包
                        openShareSuccessRedPacket();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 好友分享成功弹窗
     */
    public void showFriendSuccessDialog() {
        // Shown after a share to a target other than WEIXIN_CIRCLE. Its button shares again and
        // routes the outcome like the other dialogs, and this dialog closes whatever the state.
        DialogUtil util = new DialogUtil(activity, R.layout.dialog_redpacket_show_friend_success, DialogUtil.REDPACKET);
        Dialog dialog = util.getDialog();
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RxView.clicks(util.getOpen())
                .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MsgDialog.share(activity, "https://picture.vendor.example/PicLibrary/App/shareredpacket.png", "http://m.vendor.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                            @Override
                            public void getShareState(int state, SHARE_MEDIA share_media) {
                                // Any state other than 1, failure or cancel, leads to
                                // showCancelErrorDialog.
                                if (state == 1) {
                                    if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                        setOneShareRedPacketData();
                                        shareSuccessDialog();
                                    } else {
                                        showFriendSuccessDialog();
                                    }
                                } else {
                                    showCancelErrorDialog();
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                });
        dialog.show();
    }

    /**
     * 分享失败、分享取消
     */
    public void shareCancelErrorDialog() {
        // Cancel-or-error dialog used after the direct circle share. Its button retries a share
        // and acts only on state 1, and the dialog closes whatever the state.
        DialogUtil util = new DialogUtil(activity, R.layout.dialog_redpacket_share_error_cancel, DialogUtil.REDPACKET);
        Dialog dialog = util.getDialog();
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RxView.clicks(util.getOpen())
                .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MsgDialog.share(activity, "https://picture.vendor.example/PicLibrary/App/shareredpacket.png", "http://m.vendor.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                            @Override
                            public void getShareState(int state, SHARE_MEDIA share_media) {
                                if (state == 1) {
                                    if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                        setOneShareRedPacketData();
                                        shareSuccessDialog();
                                    } else {
                                        showFriendSuccessDialog();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                });
        dialog.show();
    }

    /**
     * 分享取消、失败后的弹窗
     */
    public void showCancelErrorDialog() {
        // Cancel-or-error dialog used after MsgDialog.share. Its button retries, and this dialog
        // closes only after a successful share.
        DialogUtil util = new DialogUtil(activity, R.layout.dialog_redpacket_show_error_cancel, DialogUtil.REDPACKET);
        Dialog dialog = util.getDialog();
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RxView.clicks(util.getOpen())
                .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MsgDialog.share(activity, "https://picture.vendor.example/PicLibrary/App/shareredpacket.png", "http://m.vendor.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                            @Override
                            public void getShareState(int state, SHARE_MEDIA share_media) {
                                if (state == 1) {
                                    if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                        setOneShareRedPacketData();
                                        shareSuccessDialog();
                                    } else {
                                        showFriendSuccessDialog();
                                    }
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
        dialog.show();
    }

    /**
     * Shows the share-reward amount unless shareRedPacketNum is 0. Its throttled show button
     * shares again and replaces this dialog with a final success dialog when the state is 1, or a
     * final failure dialog otherwise.
     */
    public void openShareSuccessRedPacket() {
        if (shareRedPacketNum == 0) {

        } else {
            final CommenDialog util = new CommenDialog(activity, R.layout.dialog_redpacket_re_share_success);
            Dialog dialog = util.getDialog();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_redpacket_re_share_success);
            WindowManager m = getActivity().getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            // The 1.0 factor keeps the full display height, and the width is the full display
            // width.
            p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
            p.width = d.getWidth(); //宽度设置为屏幕宽度
            window.setAttributes(p);     //设置生效
            TextView view = (TextView) util.getView(R.id.redPacketCount);

            DecimalFormat df = new DecimalFormat("######0.00");
            view.setText(df.format(shareRedPacketNum) + "");
            util.getView(R.id.closeRedPacket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            RxView.clicks(util.getView(R.id.show))
                    .throttleFirst(2, TimeUnit.SECONDS)//2秒内只响应一次点击事件
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            MsgDialog.share(activity, "https://picture.vendor.example/PicLibrary/App/shareredpacket.png", "http://m.vendor.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                                @Override
                                public void getShareState(int state, SHARE_MEDIA share_media) {
                                    if (state == 1) {
                                        dialog.dismiss();
                                        final CommenDialog dialog1 = new CommenDialog(getActivity(), R.layout.dialog_redpacket_final);
                                        Dialog one = dialog1.getDialog();
                                        one.show();
                                        Window window = one.getWindow();
                                        window.setContentView(R.layout.dialog_redpacket_final);
                                        WindowManager m = getActivity().getWindowManager();
                                        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                                        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
                                        p.width = d.getWidth(); //宽度设置为屏幕宽度
                                        window.setAttributes(p);     //设置生效
                                        dialog1.getView(R.id.closeRedPacket).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                one.dismiss();
                                            }
                                        });
                                    } else {
                                        dialog.dismiss();
                                        final CommenDialog dialog1 = new CommenDialog(getActivity(), R.layout.dialog_redpacket_final_fail);
                                        Dialog one = dialog1.getDialog();
                                        one.show();
                                        Window window = one.getWindow();
                                        window.setContentView(R.layout.dialog_redpacket_final_fail);
                                        WindowManager m = getActivity().getWindowManager();
                                        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                                        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
                                        p.width = d.getWidth(); //宽度设置为屏幕宽度
                                        window.setAttributes(p);     //设置生效
                                        dialog1.getView(R.id.closeRedPacket).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                one.dismiss();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
            dialog.show();
        }
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the activity window's alpha. The popups pass 0.8 when they open and 1 when they
        // close.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 右上角“+”弹窗
     *
     * @param parent
     */
    private void showPopupMenu(View parent) {
        // Dropdown under the "+" button with scan, invoice and file-center items, all routed to
        // onClick. The screen stays dimmed while it is open.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popupmenulayout, null);
        popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundAlpha(0.8f);
        popupMenu.setTouchable(true);
        TextView tvMenuScan = (TextView) contentView.findViewById(R.id.tv_menu_scan);
        TextView tvMenuInvoice = (TextView) contentView.findViewById(R.id.tv_menu_invoice);
        TextView tvMenuAttach = (TextView) contentView.findViewById(R.id.tv_menu_attach);
        tvMenuScan.setOnClickListener(this);
        tvMenuInvoice.setOnClickListener(this);
        tvMenuAttach.setOnClickListener(this);

        popupMenu.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.showAsDropDown(parent);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Entry point for a permission outcome, acting only when everything was granted for CAMERA.
     * Code 7 sets the invoice scan type and 8 the general scan type, and any other code starts the
     * scanner with no type. The result comes back under INVOICE_SCAN.
     */
    public void afterRequestPermission(final int requestCode, String requestSceneStr, Boolean isAllSuccess) {
        if (isAllSuccess && Manifest.permission.CAMERA.equals(requestSceneStr)) {
            intent = new Intent(activity, InvoiceScanActivity.class);
            if (requestCode == 7) {
                intent.putExtra(Constants.ScanType, Constants.TypeInvoice);
            } else if (requestCode == 8) {
                intent.putExtra(Constants.ScanType, Constants.TypeScan);
            }
            startActivityForResult(intent, INVOICE_SCAN);
        }
    }

    /**
     * 网络状态监听广播接收者
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {

        /**
         * Reacts to connectivity broadcasts by showing the offline banner while disconnected. The
         * first connected broadcast after a disconnect reloads everything through loadData, and
         * later connected broadcasts only keep the banner hidden.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CONNECTIVITY_ACTION)) {
                if (NetWorkUtils.isNetworkConnected(activity)) {
                    if (networkUnconn) {
                        loadData();
                    }
                    llNetUnconnect.setVisibility(View.GONE);
                    networkUnconn = false;
                } else {
                    llNetUnconnect.setVisibility(View.VISIBLE);
                    networkUnconn = true;
                }
            }
        }

    }

    /**
     * 取消网络广播注册
     */
    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreateView.
        super.onDestroy();
        activity.unregisterReceiver(mReceiver);
    }
}
