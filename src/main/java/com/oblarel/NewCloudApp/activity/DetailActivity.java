/*
 * Shows an H5 page in the SDK WebView with a native title bar and a bottom comment and collect
 * bar, and serves as the native end of the page's JavaScript bridge. onCreate binds views, reads
 * the intent through getIntentData (which settles the url, title style and detail type and may
 * start a read-task or purchase check), then initView loads the page with an Authorization header
 * and installs the WebView clients. The page calls JsInteration.postToNativeMessage with a
 * function name and JSON arguments; native code answers by loading javascript: URLs such as
 * callbackFromNative. The login flag and token come from the "lemonacc" preferences, and the
 * purchase fields isPurchase, prodArgs, price and isCallNativeProduct link callNativeProduct,
 * isPurchased and onActivityResult. File-chooser callbacks from the page are held until the album
 * or camera activity returns.
 */
package com.oblarel.NewCloudApp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meng.d.ka.lo.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.beans.KeyboardData;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.jiuwei117478.PermissionActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.DBHelper;
import com.oblarel.NewCloudApp.tools.DataBaseOpenHelper;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.DateUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.NUtils;
import com.oblarel.NewCloudApp.tools.NetWorkUtils;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.ShareDialog;
import com.oblarel.NewCloudApp.tools.ShowUtil;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends PermissionActivity implements View.OnLayoutChangeListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: a return from
     * REQUECT_LOGIN runs logined when the stored login flag is set, and REQUECT_LOGIN_CALLBACK
     * also tells the page loginSucess before doing the same.
     */
    private static final int REQUECT_LOGIN = 2;//登录
    private static final int REQUECT_LOGIN_CALLBACK = 10;//登录 返回H5界面
    /**
     * Used as a permission request code, not an activity code: onPermissionResult opens the
     * scanner when the camera permission is granted under this code.
     */
    private final int RequestCode_Scan = 9;

    /**
     * Child DetailActivity opened for non-course links; a result of 1 or 2 from the child (set by
     * slideToBot or slideToTop) is copied to this page's result before it finishes, so a stack of
     * such pages closes together.
     */
    private static final int RequestCode_H5 = 11;//通知详情

    /**
     * ORDER_TO_COURSE children returning RESULT_OK close this page too; COURSEPAY children
     * returning RESULT_OK make the page run isPurchased again to refresh the purchase state.
     */
    public static final int ORDER_TO_COURSE = 7;//订单跳转到课程H5
    public static final int COURSEPAY = 8;//课程购买
    private String TAG = "DetailActivity";
    private WebView webView;
    private EditText et_commit;
    private TextView tv_layer;
    private TextView tv_layer2;
    private TextView tv_ok;
    private ScrollView sv_detail;

    private LinearLayout ll_comment;
    private LinearLayout ll_collect;
    private ImageView iv_collect;
    private TextView tv_comment;
    private TextView tv_commet_redpoint;

    /**
     * Keyboard detection threshold for onLayoutChange: with a 1920 px screen, keyHeight is 640, so
     * only a bottom-edge move of more than 640 px counts as the keyboard opening or closing.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;

    private ImageButton ibtn_back;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private Button ibtn_right_share;
    private ImageButton ibtn_right_qq;
    private String title;
    /**
     * Page address; getIntentData may append withNavigationBar=true, and substring checks on it
     * pick news, book and course behaviour throughout the class.
     */
    private String url;
    private String accesstoken;
    /**
     * -1 when the intent has no atr_id; only other values are written to the reading history
     * table.
     */
    private int atrId;
    /**
     * Taken from the "type" extra: 1 starts the read-coin task, 2 checks whether prodId is
     * purchased, 3 opens the order page after login; other values do neither.
     */
    private int detailType;
    private int prodId;
    private String price;
    private int prodKind;
    /**
     * From the fromNewsList extra; passed twice to the page's jumpNews after load and forwarded to
     * child pages opened from links.
     */
    private int pull;

    /**
     * Stays null until the page sends keyboardBarShowInitData; the collect button and logined read
     * its column type, item id and title.
     */
    private KeyboardData keyboardData;
    /**
     * Local copy of the comment count shown in the red-point badge; submitting a comment adds one
     * and the page's decrement message subtracts one.
     */
    private int commentcount;
    private SharedPreferences shared;
    private WebSettings webSettings;

    private long time1;

    /**
     * Built once in initView and reused by saveHtml when it reloads the page, so both loads carry
     * the same Authorization header.
     */
    private Map<String, String> extraHeaders;

    private boolean iscollect;//收藏


    private static String newsHtml;
    /**
     * Static, so it is shared by every DetailActivity in the process: after one HEAD check
     * succeeds or one save runs, later news pages skip the HEAD request until the process
     * restarts.
     */
    private static boolean reqeastHead = true;

    /**
     * Raw JSON string received with callNativeProduct, forwarded unchanged as the commandArgs
     * extra to the apply or order page.
     */
    private String prodArgs;

    /**
     * Set from the purchase check only when isPurchase is 1, then passed to the recorded-video
     * page or appended to the order course URL.
     */
    private int orderSn;

    //文件选择
    //新API
    private ValueCallback<Uri[]> mMultiFileCallback;
    //旧API
    private ValueCallback<Uri> mSingleFileCallback;
    /**
     * Set by openCamera and handed to the page's pending file callback when the capture activity
     * returns.
     */
    private Uri cameraUri;

    /**
     * Tells the dialog's dismiss listener whether an option was chosen, since choosing an item
     * also dismisses the dialog; only a dismissal without a choice cancels the page's file
     * callback.
     */
    private boolean isClick;

    public static final int SELECT_CAMER = 5;//使用相机
    public static final int SELECT_PICTURE = 6;//选择相册
    private static final int RequectCode_Sdcard = 3;//sd开通路
    private static final int RequectCode_Camera = 4;//相机开通
    /**
     * -1 unknown (not checked yet or logged out), 0 not purchased or check failed, otherwise the
     * server's isPurchase value, where 1 means bought.
     */
    private int isPurchase = -1;//是否已购买
    /**
     * Set when the page's buy action needs a purchase check; isPurchased only navigates in
     * onFinish while this is true.
     */
    private boolean isCallNativeProduct;

    //未登录时开始输入，跳转登录
    private TextWatcher textWatcher = new TextWatcher() {
        // Runs before every edit; when the login flag is false it hides the keyboard and opens the
        // login page, so typing a comment while logged out leads to login instead.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!shared.getBoolean("loginstate", false)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                startActivityForResult(intent, REQUECT_LOGIN);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound and shared assigned before getIntentData, because it toggles the
        // title bar and share button and reads the login flag.
        super.onCreate(savedInstanceState);
        Logger.e("lemonweb", "onCreate:" + System.currentTimeMillis());
        setContentView(R.layout.activity_detail);
        webView = findViewById(R.id.web_news_detail);
        et_commit = findViewById(R.id.et_detail_comment);
        tv_layer = findViewById(R.id.tv_detail_layer);
        tv_layer2 = findViewById(R.id.tv_detail_layer2);
        tv_ok = findViewById(R.id.tv_detail_ok);
        ll_comment = (LinearLayout) findViewById(R.id.ll_detail_comment);
        ll_collect = (LinearLayout) findViewById(R.id.ll_detail_collcet);
        iv_collect = (ImageView) findViewById(R.id.iv_detail_collcet);
        tv_comment = (TextView) findViewById(R.id.tv_detail_edit);
        sv_detail = (ScrollView) findViewById(R.id.sv_detail);
        tv_commet_redpoint = findViewById(R.id.tv_detail_comment_point);

        rl_title = findViewById(R.id.rl_detail_title);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_detail_back);
        tv_title = (TextView) findViewById(R.id.tv_detail_title);
        ibtn_right_share = (Button) findViewById(R.id.ibtn_detail_right_share);
        ibtn_right_qq = (ImageButton) findViewById(R.id.ibtn_detail_right_qq);

        coinNum = (TextView) findViewById(R.id.coinNum);
        // Holds login state ("loginstate"), "token_type" and the cache markers "newsdeadline" and
        // "lastModified" used by initView and saveHtml.
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);

        // getIntentData must run before initView, which loads and inspects the url it sets.
        getIntentData(getIntent());
        initView();

        //评论输入框的焦点改变事件
        et_commit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The placeholder label shows only when the field loses focus while empty;
                // focusing or leaving text in it hides the label.
                if (!hasFocus && et_commit.getText().length() <= 0) {
                    tv_comment.setVisibility(View.VISIBLE);
                } else {
                    tv_comment.setVisibility(View.GONE);
                }
            }
        });

        // Uses the display height as the reference for spotting the keyboard through the scroll
        // view's layout changes.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        sv_detail.addOnLayoutChangeListener(this);

        //遮层被点击
        tv_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        //收藏
        ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("nmmcollect", "收藏：" + iscollect);
                // Header value is "<token_type> <refreshed token>"; it is built before the login
                // check, so a logged-out tap builds it but never sends it.
                String token = shared.getString("token_type", null) + " " + Methods.refreshToken(DetailActivity.this);
                if (!shared.getBoolean("loginstate", false)) {
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUECT_LOGIN);
                } else if (!iscollect) {//收藏
                    StringRequest request = new StringRequest(Config.CollectUrl, RequestMethod.POST);
                    request.add("colType", keyboardData.getColType());
                    request.add("itemID", keyboardData.getItemID());
                    request.add("title", keyboardData.getTitle());
                    request.addHeader("Authorization", token);
                    CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            try {
                                JSONObject object = new JSONObject(response.get());
                                if (object.optInt("code") == 1000) {
                                    iscollect = true;
                                    iv_collect.setImageResource(R.drawable.detail_news_collect_like);
                                    Toast.makeText(DetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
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
                } else {//取消收藏
                    // Removal sends DELETE to the same endpoint with the type and id as query
                    // parameters; again only code 1000 changes the state.
                    String url = Config.CollectUrl + "?colType=" + keyboardData.getColType() + "&itemID=" + keyboardData.getItemID();
                    StringRequest request = new StringRequest(url, RequestMethod.DELETE);
                    request.addHeader("Authorization", token);
                    CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            try {
                                JSONObject object = new JSONObject(response.get());
                                if (object.optInt("code") == 1000) {
                                    iscollect = false;
                                    iv_collect.setImageResource(R.drawable.detail_news_collect);
                                    Toast.makeText(DetailActivity.this, "已经取消收藏", Toast.LENGTH_SHORT).show();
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
            }
        });

        //评论
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("nmmcollect", "评论：");
                // The comment icon does nothing native; it asks the page to handle the comment
                // list through keyboardBarRecordReturn.
                String call = "javascript:keyboardBarRecordReturn()";
                webView.loadUrl(call);
            }
        });

        //分享
        ibtn_right_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share is driven by the page: keyboardBarShareReturn lets the page decide what to
                // share and call back with its share message.
                String call = "javascript:keyboardBarShareReturn()";
                webView.loadUrl(call);
            }
        });

        //QQ
        ibtn_right_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat through the mqqwpa URI when the package checked by
                // CommonUtils.checkApkExist is installed; otherwise shows a toast.
                if (CommonUtils.checkApkExist(mContext, "com.tencent.mobileqq")) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
                } else {
                    Toast.makeText(mContext, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //提交评论按钮
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting while logged out hides the keyboard and opens login; the typed text
                // stays in the field.
                if (!shared.getBoolean("loginstate", false)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUECT_LOGIN);
                    return;
                }
                String comment = et_commit.getText().toString().trim();
                // Blank or whitespace-only input is ignored after trim.
                if (comment.length() == 0) {
                    return;
                }
                Logger.e("nmmcomment", comment);
                // Line breaks become <br/> so a multi-line comment keeps its breaks when the page
                // renders it as HTML.
                comment = comment.replaceAll("\n", "<br/>");
                Logger.e("nmmcomment", comment);
                //转义后放入JS字符串
                comment = comment.replace("\\", "\\\\").replace("'", "\\'");
                String call = "javascript:keyboardBarCommentReturn('" + comment + "')";
                webView.loadUrl(call);
                et_commit.setText("");
                // The badge is shown on the first local comment; e.g. from 0 it becomes visible
                // and then reads "1", without waiting for the page to confirm.
                if (commentcount == 0) {
                    tv_commet_redpoint.setVisibility(View.VISIBLE);
                }
                commentcount++;
                tv_commet_redpoint.setText(commentcount + "");

                //隐藏软件盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        //返回按钮
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish only when a main screen already exists or the page came from another H5
                // page; otherwise MainActivity is started on page 3, tab 0, so the user has
                // somewhere to land.
                if (BaseApplication.hasMainActivity || getIntent().getBooleanExtra("fromH5", false)) {//从h5跳转过来的
                    finish();
                } else {
                    Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                    intent.putExtra("main_page", 3);
                    intent.putExtra("info_page", 0);
                    startActivity(intent);
                }
            }
        });

    }

    private TextView coinNum;

    /**
     * Step one of the reading coin task: a GET for BaseApplication.signDate; only a code of 1000
     * leads to the PUT in finishReadTastks, and any other code or error stops there.
     */
    private void readTastks() {
        String url = Config.readTask(BaseApplication.signDate);
        Log.e(TAG, "readTastks: " + url);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        final StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "readTastks: " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        finishReadTastks();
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

    private void finishReadTastks() {
        String url = Config.readTask(BaseApplication.signDate);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        // Step two reports the read with a PUT to the same URL, carrying the sign date in the
        // request body.
        final StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson("SignDate:" + BaseApplication.signDate);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    Log.e(TAG, "finishReadTastks: " + response.get());
                    if (code == 1000) {
                        BaseApplication application = (BaseApplication) getApplication();
                        // Coin amount shown comes from the application's getReadTaskCoinNum field,
                        // centred on screen for a long toast.
                        Toast toast = Toast.makeText(DetailActivity.this, "+" + application.getReadTaskCoinNum + "金币", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if ((int) jsonObject.get("subCode") == 1002) {

                        Toast.makeText(DetailActivity.this, "领过金币啦", Toast.LENGTH_SHORT).show();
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
     * 获取传递过来的数据
     */
    public void getIntentData(Intent intent) {
        // A deep-link Uri takes precedence: the url comes from its "url" query parameter and the
        // title style is forced to 2; otherwise url and titlestyle come from extras.
        if (intent != null) {
            Uri data = intent.getData();
            title = intent.getStringExtra("titleHistory");
            atrId = intent.getIntExtra("atr_id", -1);
            int titleStyle = 0;
            if (data != null) {
                url = data.getQueryParameter("url");
                titleStyle = 2;

            } else {
                url = intent.getStringExtra("url");
                titleStyle = intent.getIntExtra("titlestyle", 0);
            }
            // With no url the method returns before history, title bar, token and detail type are
            // set.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Log.e("reading", "getIntentData: " + atrId + "  ====" + title);
            //保存阅读记录
            if (atrId != -1) {
                setHistoryIntoDB();
            }

            Logger.i(TAG, "url:" + url);
            // News, book and course detail pages all force style 2, which shows the share button;
            // book pages also get a gray title bar and status bar.
            if (url.contains("/news/newsDetail.html")) {
                titleStyle = 2;
            }
            if (url.contains("booksDetail.html")) {
                rl_title.setBackgroundResource(R.color.calorGray);
                Methods.setStatusBarColor(this, R.color.calorGray);
                titleStyle = 2;
            }
            if (url.contains("courseDetail.html")) {
                titleStyle = 2;
            }
            //上方插入bar，跟随app
            if (titleStyle > 0) {
                if (titleStyle == 2) {
                    ibtn_right_share.setVisibility(View.VISIBLE);
                } else if (titleStyle == 3) {
                    ibtn_right_qq.setVisibility(View.VISIBLE);
                }
                if (!url.contains("?")) {
                    url += "?withNavigationBar=true";
                } else if (!url.contains("#")) {
                    url += "&withNavigationBar=true";
                } else {
                    url = url.replaceFirst("#", "&withNavigationBar=true" + "#");
                }
                rl_title.setVisibility(View.VISIBLE);
                tv_title.setText(intent.getStringExtra("title"));
            }

            // Token kept for the Authorization header in initView and for the page's
            // getNativeAccessToken request.
            accesstoken = Methods.refreshToken(this);
            detailType = intent.getIntExtra("type", 0);
            switch (detailType) {
                case 1:
                    BaseApplication application = (BaseApplication) getApplication();
                    // The read task runs at most once while BaseApplication.isGetReadTask stays
                    // false after this; other type-1 pages skip it.
                    if (BaseApplication.isGetReadTask) {
                        readTastks();
                        BaseApplication.isGetReadTask = false;
                    }
                    break;
                case 2:
                    prodId = intent.getIntExtra("prodId", 0);
                    // Logged out: purchase state stays unknown and the method returns early, so
                    // pull is not read and stays 0 for this page.
                    if (!shared.getBoolean("loginstate", false)) {
                        isPurchase = -1;
                        return;
                    } else {
                        isPurchased();
                    }
                    break;
            }

            //从首页新闻列表跳转过来的，再往左右滑动
            pull = getIntent().getIntExtra("fromNewsList", 0);
        }
    }

    /**
     * Keeps at most one history row per article per day: it queries by atr_id and today's short
     * date and inserts title, url, date and full time only when nothing matches, so reopening an
     * article the same day adds nothing.
     */
    private void setHistoryIntoDB() {
        Log.e("ReadingHistory", "开始插入数据");
        List<String> sqls = new ArrayList<>();
        Cursor cursor = DataBaseOpenHelper.getInstance(this, "readhistory", 1, new ArrayList<String>())
                .rawQuery("select * from history  where atr_id=? and date=? order by time DESC",
                        new String[]{"" + atrId, "" + DateUtil.getStringDateShort()});
        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("atr_id", atrId);
            values.put("title", title);
            values.put("url", url);
            values.put("date", DateUtil.getStringDateShort());
            values.put("time", DateUtil.getStringDate());
            DataBaseOpenHelper.getInstance(this, "readhistory", 1, sqls).insert("history", values);
        }
        cursor.close();
    }

    /**
     * Needs url from getIntentData; the Authorization header is "<token_type> <accesstoken>" as
     * read at this moment.
     */
    public void initView() {
        String tokentype = shared.getString("token_type", null);

        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Authorization", tokentype + " " + accesstoken);
        time1 = System.currentTimeMillis();
        boolean isNews = url.indexOf("news/newsDetail.html") != -1;
        Logger.e("cacheweb", "" + isNews);
        webView.loadUrl(url, extraHeaders);

        //缓存
        if (isNews) {
            Logger.e(TAG, reqeastHead + "11");
            // Local copy of the news detail template on external storage, served back to the
            // WebView by shouldInterceptRequest.
            File file = new File(SDCardHelper.getSDCardPath() + File.separator + "lemonacc" + File.separator + "lemonfile" + "/" + "newsDetail.html");
            // A missing file or a passed newsdeadline (0 when never saved, so any time counts as
            // past) makes saveHtml fetch the template again.
            if (!file.exists() || System.currentTimeMillis() > shared.getLong("newsdeadline", 0)) {//文件不存在重新保存
                saveHtml();
                reqeastHead = false;
            } else if (reqeastHead) {
                StringRequest request = new StringRequest(Config.NewsHtmlUrl, RequestMethod.HEAD);
                CallServer.getInstance().request(2, request, new SimpleResponseListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        if (response.isSucceed()) {
                            if (response.getHeaders().getResponseCode() == 200) {
                                long lastModified = response.getHeaders().getLastModified();
                                Logger.e(TAG, lastModified + "22");
                                if (shared.getLong("lastModified", 0) < lastModified) {
                                    saveHtml();
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putLong("lastModified", lastModified);
                                    editor.commit();
                                }
                                reqeastHead = false;
                            }
                        }
                    }
                });
            }
        }

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Appends " lemonapp/<version name>/DeviceID:<stored UUID>/" to the user agent so the page
        // can tell it runs inside the app and which device it is.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " lemonapp/" + CommonUtils.getAppVersionName() + "/DeviceID:" + SpUtils.getString("UUID", "") + "/");

        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // Web database storage goes to the app-private directory named "base64".
        String dir = getApplicationContext().getDir("base64", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);

        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        //缓存开启
        if (isNews && !NetWorkUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        //对javascript接口进行代理和监听
        webView.addJavascriptInterface(new JsInteration(), "android");

        // Downloads are not handled in-app; the URL is handed to whatever activity views it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse(s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            private long aLong;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Logger.e("nmmmmmmmm", s);
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Start time kept for the load-duration log in onPageFinished and the intercept
                // log.
                aLong = System.currentTimeMillis();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                Logger.e("newshtml", "error1============");

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                Logger.e("newshtml", "error2============");

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Logger.e("newshtml", "onPageFinished:" + (System.currentTimeMillis() - aLong));
                //新闻滑动左右滑
                if (url.contains("/news/newsDetail.html")) {
                    String call = "javascript:jumpNews(%1$d,%2$d)";
                    call = String.format(call, pull, pull);
                    webView.loadUrl(call);
                }

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                if (webResourceRequest.getUrl().toString().contains("newsDetail.html")) {
                    Logger.e("cacheweb", (System.currentTimeMillis() - aLong) + ":" + webResourceRequest.getUrl().toString());
                    WebResourceResponse response = null;
                    File file = new File(SDCardHelper.getSDCardPath() + File.separator + "lemonacc" + File.separator + "lemonfile" + "/" + "newsDetail.html");
                    try {
                        response = new WebResourceResponse("text/html", "UTF-8", new FileInputStream(file));
                        return response;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Logger.e("filenotfoundex", e.getMessage(), e);
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                sslErrorHandler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // The openFileChooser overloads cover older WebView versions and store a single-file
            // callback; onShowFileChooser stores the multi-file callback. All open the same album
            // or camera dialog, and returning true tells the WebView the callback will be answered
            // later.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mSingleFileCallback = uploadMsg;
                openGallery();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mSingleFileCallback = uploadMsg;
                openGallery();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMgs, String acceptType, String captureType) {
                mSingleFileCallback = uploadMgs;
                openGallery();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                mMultiFileCallback = filePathCallback;
                openGallery();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });


    }

    /**
     * Reloads the page and downloads the news template; a non-empty body is written to the SD
     * card, and a max-age in Cache-Control sets the expiry: "public, max-age=600" yields 600, so
     * newsdeadline becomes now plus 600000 ms and Last-Modified is stored. Without a numeric
     * max-age the file is saved but the deadline is not updated, so the next news page fetches
     * again.
     */
    private void saveHtml() {
        webView.loadUrl(url, extraHeaders);
        StringRequest request = new StringRequest(Config.NewsHtmlUrl);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.e("lemonhtml", "" + response.get());
                Logger.e("lemonhtml", "" + response.getHeaders().getCacheControl());
                if (response.get() != null && !"".equals(response.get())) {
                    boolean isSave = SDCardHelper.saveStrToSDCard(response.get(), "newsDetail.html");
                    if (isSave) {
                        String cacheControl = response.getHeaders().getCacheControl();
                        if (cacheControl != null && cacheControl.contains("max-age=")) {
                            cacheControl = cacheControl.substring(cacheControl.indexOf("max-age=") + 8).split(",")[0].trim();
                            if (!cacheControl.isEmpty() && TextUtils.isDigitsOnly(cacheControl)) {
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putLong("newsdeadline", System.currentTimeMillis() + Long.parseLong(cacheControl) * 1000);
                                editor.putLong("lastModified", response.getHeaders().getLastModified());
                                editor.commit();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 限制键盘的布局
     */
    @Override
    @RequiresApi(api = 21)
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped so the first layout pass is ignored. With keyHeight 640, a
        // bottom moving from 1800 to 1000 (800 up) counts as keyboard shown: the dim layer
        // appears, the status bar matches it, comment and collect icons give way to the send
        // button, and the field allows four lines. The reverse move restores the single-line bar.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {//弹起键盘
            tv_layer2.setVisibility(View.GONE);
            tv_layer.setVisibility(View.VISIBLE);
            mContext.getWindow().setStatusBarColor(getResources().getColor(R.color.colorLayer));
            ll_comment.setVisibility(View.GONE);
            ll_collect.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            et_commit.setSingleLine(false);
            et_commit.setMaxLines(4);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {//关闭键盘
            tv_layer.setVisibility(View.GONE);
            tv_layer2.setVisibility(View.VISIBLE);
            mContext.getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            ll_comment.setVisibility(View.VISIBLE);
            ll_collect.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
            et_commit.setSingleLine(true);
            et_commit.setMaxLines(1);
        }
    }

    /**
     * 是否购买
     */
    public void isPurchased() {
        String token = Methods.getToken(this);
        StringRequest request = new StringRequest(Config.ISMyOrdersUrl + prodId);
        Logger.e("nmmorders", Config.ISMyOrdersUrl + prodId);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.e("nmmorders", response.get());
                try {
                    JSONObject obj;
                    JSONObject object = new JSONObject(response.get());
                    if (object.optInt("code", 0) != 1000) {//未购买
                        isPurchase = 0;
                    } else {
                        obj = object.getJSONObject("data");
                        isPurchase = obj.optInt("isPurchase");
                        if (isPurchase == 1) {
                            orderSn = obj.optInt("orderSn");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                isPurchase = 0;
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after success or failure, so navigation uses the final state:
                // bought goes to the course, otherwise price "0" opens the free apply page and any
                // other price the order page, both under COURSEPAY so a successful return rechecks
                // the purchase.
                super.onFinish(what);
                if (isCallNativeProduct) {
                    Logger.e("nmmmjs", price);
                    if (isPurchase == 1) {//已购买
                        purchaseCourseIntent();
                    } else {//未购买
                        if ("0".equals(price)) {//免费
                            Intent intent = new Intent(DetailActivity.this, CourseApplyActivity.class);
                            intent.putExtra("commandArgs", prodArgs);
                            startActivityForResult(intent, COURSEPAY);
                        } else {
                            Intent intent = new Intent(DetailActivity.this, OrderDetailActivity.class);
                            intent.putExtra("commandArgs", prodArgs);
                            startActivityForResult(intent, COURSEPAY);
                        }
                    }
                }
            }
        });
    }

    /**
     * 已经购买
     */
    private void purchaseCourseIntent() {
        //跳转到H5课程视图,根据课程类型跳转到相应地方
        //已购买 的课程类型 跳转到相应的课程里去（点播，直播）
        Logger.e("fromclass", getIntent().getIntExtra("fromclass", 2) + "");
        // fromclass defaults to 2; 1 or 3 means this page was opened from an order or from another
        // page's course link, so it simply finishes, first setting RESULT_OK for a recorded course
        // (prodKind 1010) so the parent, waiting on ORDER_TO_COURSE, closes too.
        if (getIntent().getIntExtra("fromclass", 2) == 1 || getIntent().getIntExtra("fromclass", 2) == 3) {
            if (prodKind == 1010) {//点播
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // Otherwise recorded courses open the video player with orderSn and prodId, and other
            // kinds open a new DetailActivity on the order course URL with style 3 and the title
            // "订单详情".
            Intent intent = null;
            if (prodKind == 1010) {//点播
                intent = new Intent(DetailActivity.this, RecordedVideoCourseActivity.class);
                intent.putExtra("orderSn", orderSn);
                intent.putExtra("prodId", prodId);

            } else {//直播
                intent = new Intent(DetailActivity.this, DetailActivity.class);
                intent.putExtra("url", Config.OrderCourseDetailUrl + orderSn + "&productId=" + prodId);
                intent.putExtra("titlestyle", 3);
                intent.putExtra("title", "订单详情");
            }
            // The child gets fromclass 2 when this is a course detail page and 3 otherwise; this
            // page stays open only when it is a course detail page.
            if (url.contains("courseDetail.html")) {
                intent.putExtra("fromclass", 2);
            } else {
                intent.putExtra("fromclass", 3);
            }
            startActivity(intent);
            if (!url.contains("courseDetail.html"))
                finish();
        }
    }

    /**
     * 上报分享次数
     */
    private void updateShareNum() {
        // Posts the current page url to the share log endpoint; the response is only logged.
        Logger.e("nmmshare", "===================" + url);
        StringRequest request = new StringRequest(Config.ShareLogUrl, RequestMethod.POST);
        request.add("url", url);
        CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.e("nmmshare", response.get());
            }
        });
    }

    //----------权限问题(相册，相机)---------------------

    private void openGallery() {

        //需要权限判断
        isClick = false;
        // Choosing album or camera first asks for the storage or camera permission;
        // onPermissionResult opens the picker only when it is granted.
        final CharSequence[] items = {"相册", "相机", "取消"};

        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                isClick = true;
                                requestPermission(RequectCode_Sdcard, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                break;
                            case 1:
                                isClick = true;
                                requestPermission(RequectCode_Camera, Manifest.permission.CAMERA);
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).create();

        // Choosing an item also dismisses the dialog, so isClick keeps that dismissal from
        // cancelling the pending callback; a back press or "取消" sends null so the page's file
        // input can be used again.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isClick) {
                    cancleFileCall();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Only one callback is answered: the single-file one wins when both are set. Sending null and
     * clearing the field marks the request as finished.
     */
    private void cancleFileCall() {
        if (mSingleFileCallback != null) {
            mSingleFileCallback.onReceiveValue(null);
            mSingleFileCallback = null;
        } else if (mMultiFileCallback != null) {
            mMultiFileCallback.onReceiveValue(null);
            mMultiFileCallback = null;
        }
    }

    /**
     * 调用相机
     */
    private void openCamera() {
        //检查SD卡
        if (!SDCardHelper.isSDCardMounted()) {
            return;
        }

        // File name uses DateUtils.getSysDate(), so two photos with the same system date string
        // share one path.
        String fileName = "IMG_" + DateUtils.getSysDate() + ".jpg";
        File imagePath = new File(Environment.getExternalStorageDirectory(), fileName);
        //兼容7.0
        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, imagePath.getAbsolutePath());
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            cameraUri = Uri.fromFile(imagePath);
        }

        //打开拍照
        if (cameraUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, SELECT_CAMER);
        }
    }

    /**
     * 调用相册
     */
    private void openPicture() {
        Intent pictureIntent = new Intent();
        pictureIntent.setType("image/*");
        pictureIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pictureIntent, SELECT_PICTURE);
    }

    @Override
    protected void onPermissionResult(int requestCode, String permission, Boolean isSuccess) {

        // A granted scan request opens the scanner in scan mode and closes this page; a denied
        // request of any code cancels a pending file callback.
        if (isSuccess) {
            switch (requestCode) {
                case RequectCode_Sdcard:
                    openPicture();
                    break;
                case RequectCode_Camera:
                    openCamera();
                    break;
                case RequestCode_Scan:
                    Intent intent1 = new Intent(this, InvoiceScanActivity.class);
                    intent1.putExtra(Constants.ScanType, Constants.TypeScan);
                    startActivity(intent1);
                    finish();
                    break;
            }
        } else {
            cancleFileCall();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //原生页返回
        if (requestCode == ORDER_TO_COURSE && resultCode == RESULT_OK) {
            finish();
        }
        if (requestCode == COURSEPAY && resultCode == RESULT_OK) {
            isPurchased();
        }

        if (requestCode == REQUECT_LOGIN && shared.getBoolean("loginstate", false)) {
            logined();
        }
        if (requestCode == REQUECT_LOGIN_CALLBACK && shared.getBoolean("loginstate", false)) {
            webView.loadUrl("javascript:loginSucess()");
            logined();
        }

        if (requestCode == SELECT_CAMER) //拍照
        {
            // A photo is delivered only when a callback waits, a camera Uri exists and the capture
            // was not cancelled; otherwise the callback receives null.
            if ((mSingleFileCallback != null || mMultiFileCallback != null)
                    && cameraUri != null
                    && resultCode != RESULT_CANCELED) {

                if (mSingleFileCallback != null) {
                    mSingleFileCallback.onReceiveValue(cameraUri);
                    mSingleFileCallback = null;
                } else if (mMultiFileCallback != null) {
                    mMultiFileCallback.onReceiveValue(new Uri[]{cameraUri});
                    mMultiFileCallback = null;
                }

            } else {
                cancleFileCall();
            }
        } else {
            if (requestCode == SELECT_PICTURE) {//选择相册
                if ((mSingleFileCallback != null || mMultiFileCallback != null) && data != null) {
                    // The single-file callback gets data.getData() as is.
                    Uri tempUri = data.getData();

                    if (mSingleFileCallback != null) {
                        mSingleFileCallback.onReceiveValue(tempUri);
                        mSingleFileCallback = null;
                    } else if (mMultiFileCallback != null) {

                        // For the multi-file callback every ClipData item is collected, but a
                        // non-empty data string replaces that array with one Uri; e.g. a single
                        // pick with a data string yields one Uri, a multi-pick with only ClipData
                        // yields all items, and neither yields null.
                        Uri[] uris = null;
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            int i = clipData.getItemCount();
                            uris = new Uri[i];
                            for (int j = 0; j < i; j++) {
                                ClipData.Item item = clipData.getItemAt(j);
                                uris[j] = item.getUri();
                            }
                        }
                        if (!TextUtils.isEmpty(dataString)) {
                            uris = new Uri[]{Uri.parse(dataString)};
                        }
                        if (uris == null) {
                            mMultiFileCallback.onReceiveValue(null);
                            mMultiFileCallback = null;
                        } else {
                            mMultiFileCallback.onReceiveValue(uris);
                            mMultiFileCallback = null;
                        }
                    }
                } else {
                    cancleFileCall();
                }
            }

            // Copies the child's slide result (1 or 2) to this page and finishes, passing it on to
            // whatever opened this page.
            if (requestCode == RequestCode_H5){
                if (resultCode==1){
                    setResult(1);
                    finish();
                }else if (resultCode==2){
                    setResult(2);
                    finish();
                }
            }
        }
    }

    /**
     * 登录成功
     */
    private void logined() {
        // After login the token is refreshed and the page is told through
        // lemonAppUserPresenceState. A product page (type 2) rechecks the purchase and navigates
        // on its result; type 3 opens the order page with the stored product args.
        accesstoken = Methods.refreshToken(this);
        String call = "javascript:lemonAppUserPresenceState()";
        webView.loadUrl(call);

        if (detailType == 2) {
            isCallNativeProduct = true;
            isPurchased();
        } else if (detailType == 3) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("commandArgs", prodArgs);
            startActivity(intent);
        }
        //登录成功请求数据
        if (keyboardData == null) {
            return;
        }
        String tokentype = shared.getString("token_type", null);

        String token = tokentype + " " + Methods.refreshToken(this);

        StringRequest request = new StringRequest(Config.CollectUrl + "?ColType=" + keyboardData.getColType() + "&ItemID=" + keyboardData.getItemID());
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i("nmmmjs", "onSucceed: " + response.get());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response.get());
                    int code = obj.optInt("code");
                    if (1000 == code) {
                        // With code 1000 the item counts as collected when data is neither missing
                        // nor the literal "null"; otherwise the icon is left unchanged.
                        if (obj.optString("data") != null && !obj.optString("data").equals("null")) {
                            iscollect = true;
                            iv_collect.setImageResource(R.drawable.detail_news_collect_like);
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
     * Exposed to the page as "android"; its methods run on the WebView's bridge thread, so WebView
     * and view changes are posted to the UI thread.
     */
    public class JsInteration {

        /**
         * 左上角返回按钮
         */
        @JavascriptInterface
        public void back() {
            // The page's back button finishes only when a main screen exists; otherwise it opens
            // MainActivity on page 3, tab 0 without closing this page.
            if (BaseApplication.hasMainActivity) {
                finish();
            } else {
                Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                intent.putExtra("main_page", 3);
                intent.putExtra("info_page", 0);
                startActivity(intent);
            }
        }

        /**
         * Dispatches on funcName; commandArgs is JSON in most cases, and a parse failure throws
         * JSONException back to the bridge. Replies use callbackFromNative(callbackId, status,
         * data), with the callbackId inserted unquoted.
         */
        @JavascriptInterface
        public void postToNativeMessage(String funcName, String commandArgs) throws JSONException {

            Logger.e("nmmmjs", "funcName: " + funcName);
            Logger.e("nmmmjs", "commandArgs: " + commandArgs);
            switch (funcName) {
                case "getNewsDetailInfo":

                    // Answers with the newest stored body (by editDate) for the article id from
                    // the newsData extra, or an empty string when no row exists.
                    JSONObject object7 = new JSONObject(commandArgs);
                    String callbackId7 = object7.optString("callbackId");
                    String call7 = "javascript:callbackFromNative(%1$s,%2$s,'%3$s')";
                    String status7 = "1";
                    String data = "";
                    SQLiteDatabase db = new DBHelper(DetailActivity.this).getReadableDatabase();
                    Cursor cursor = db.query("lemon_newsdetail", null, "articleID=" + getIntent().getIntExtra("newsData", 0), null, null, null, "editDate desc");
                    if (cursor.moveToNext()) {
                        data = cursor.getString(cursor.getColumnIndex("body"));
                    }
                    cursor.close();
                    db.close();
                    //转义引号、反斜杠和换行
                    Logger.e("================", data);
                    Logger.e("================", data.replaceAll("\\\"", "\\\\\\\""));
                    // Escapes backslash first, then single and double quotes, then newline and
                    // carriage return, so the body fits on one line inside the single-quoted third
                    // argument; e.g. a'b becomes a\'b.
                    call7 = String.format(call7, callbackId7, status7, data.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r"));
                    final String finalCall1 = call7;
                    DetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(finalCall1);
                        }
                    });

                    break;
                // Shows the bottom comment bar and its layer once the page says it wants it.
                case "keyboardBarShow":
                    DetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sv_detail.setVisibility(View.VISIBLE);
                            tv_layer2.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                case "keyboardBarShowInitData"://自定义传过来的数据
                    // Page sends initial bar data: collect state sets the icon, and a non-zero
                    // comment count shows the badge; a count of 0 leaves the badge as it was.
                    Gson gson = new Gson();
                    keyboardData = gson.fromJson(commandArgs, KeyboardData.class);
                    Logger.e("nmmmjs", keyboardData.toString());
                    DetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iscollect = keyboardData.isIsCollection();
                            if (iscollect) {
                                iv_collect.setImageResource(R.drawable.detail_news_collect_like);
                            } else {
                                iv_collect.setImageResource(R.drawable.detail_news_collect);
                            }
                            commentcount = keyboardData.getCommentCount();
                            if (commentcount != 0) {
                                tv_commet_redpoint.setVisibility(View.VISIBLE);
                                tv_commet_redpoint.setText(commentcount + "");
                            }
                        }
                    });
                    break;
                case "callNativeHomePageBack":
                    finish();
                    break;
                // Called after a comment is deleted in the page; the badge hides when the count
                // reaches 0.
                case "keyboardBarShowUpdateCommentCountDecrement":
                    DetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commentcount--;
                            if (commentcount != 0) {
                                tv_commet_redpoint.setText(commentcount + "");
                            } else {
                                tv_commet_redpoint.setVisibility(View.GONE);
                            }
                        }
                    });

                    break;

                //点击首页资讯跳转新闻详情
                case "callNativeWebviewWithURLWithNaviBar":
                    // Opens the link in a new DetailActivity with a plain title bar (style 1) and
                    // an empty title; fromH5 makes its back button just finish.
                    JSONObject objectwithbar = new JSONObject(commandArgs);
                    Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
                    intent.putExtra("url", objectwithbar.optString("url"));
                    intent.putExtra("titlestyle", 1);
                    intent.putExtra("title", "");
                    intent.putExtra("fromH5", true);
                    startActivity(intent);
                    break;

                case "callNativeWebviewWithURL":
                    Logger.e("nmmmjs", "=============");
                    // Course links depend on fromclass (defaulting to 1 here): 2 returns RESULT_OK
                    // and closes this page, 1 opens the course with fromclass 1, anything else
                    // with fromclass 3, both under ORDER_TO_COURSE. Other links open under
                    // RequestCode_H5 with the article id, title and pull forwarded.
                    JSONObject objectwithurl = new JSONObject(commandArgs);
                    String callurl = objectwithurl.optString("url");
                    int id = objectwithurl.optInt("id");
                    String titleS = objectwithurl.optString("title");
                    Log.e("reading", "postToNativeMessage: " + titleS);
                    Log.e("reading", "postToNativeMessage: " + id);
                    Logger.e("fromclass", getIntent().getIntExtra("fromclass", 1) + "");
                    if (callurl.contains("courseDetail.html")) {
                        if (getIntent().getIntExtra("fromclass", 1) == 2) {//课程中的课程 返回
                            setResult(RESULT_OK);
                            finish();
                        } else if (getIntent().getIntExtra("fromclass", 1) == 1) {//订单里的课程点进去课程详情
                            intent = new Intent(DetailActivity.this, DetailActivity.class);
                            intent.putExtra("url", callurl);
                            intent.putExtra("fromclass", 1);
                            intent.putExtra("fromH5", true);
                            intent.putExtra("atr_id", id);
                            intent.putExtra("titleHistory", titleS);
                            startActivityForResult(intent, ORDER_TO_COURSE);
                        } else {
                            intent = new Intent(DetailActivity.this, DetailActivity.class);
                            intent.putExtra("url", callurl);
                            intent.putExtra("fromclass", 3);
                            intent.putExtra("fromH5", true);
                            intent.putExtra("atr_id", id);
                            intent.putExtra("titleHistory", titleS);
                            startActivityForResult(intent, ORDER_TO_COURSE);
                        }
                    } else {
                        intent = new Intent(DetailActivity.this, DetailActivity.class);
                        intent.putExtra("url", callurl);
                        intent.putExtra("fromH5", true);
                        intent.putExtra("atr_id", id);
                        intent.putExtra("titleHistory", titleS);
                        intent.putExtra("fromNewsList", pull);
                        startActivityForResult(intent,RequestCode_H5);
                    }


                    break;
                case "callNativeProduct":
                    // Stores product args and id, kind and price for later navigation. Logged-out
                    // users go to login first; logined then rechecks when this is a product page.
                    prodArgs = commandArgs;
                    JSONObject obj = new JSONObject(commandArgs);
                    prodId = obj.optInt("prodId");
                    prodKind = obj.optInt("prodKind");

                    price = obj.optString("price");
                    Logger.e("nmmmjs", price);
                    if (!shared.getBoolean("loginstate", false)) {
                        Intent intent1 = new Intent(DetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent1, REQUECT_LOGIN);
                    } else {
                        Logger.e("nmmm", obj.optInt("prodType") + ":" + detailType + ":" + isPurchase);
                        // For prodType 2010 with isPurchase not 0: 1 opens the course; -1 sets the
                        // flag and checks, except on a type-2 page where getIntentData already
                        // started the check and its onFinish will navigate. All other cases go
                        // straight to the apply page (price "0") or the order page.
                        if (obj.optInt("prodType") == 2010 && isPurchase != 0) {
                            if (isPurchase == 1) {
                                purchaseCourseIntent();
                            } else {
                                isCallNativeProduct = true;
                                if (detailType != 2) {
                                    isPurchased();
                                }
                            }
                        } else {//跳购买页面，去购买
                            if ("0".equals(price)) {
                                Intent intent1 = new Intent(DetailActivity.this, CourseApplyActivity.class);
                                intent1.putExtra("commandArgs", commandArgs);
                                startActivityForResult(intent1, COURSEPAY);
                            } else {
                                Intent intent1 = new Intent(DetailActivity.this, OrderDetailActivity.class);
                                intent1.putExtra("commandArgs", commandArgs);
                                startActivityForResult(intent1, COURSEPAY);
                            }
                        }
                    }
                    break;
                case "collectionSucceed":
                    Toast.makeText(DetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case "cancelCollectionSucceed":
                    Toast.makeText(DetailActivity.this, "已经取消收藏", Toast.LENGTH_SHORT).show();
                    break;

                case "callNativeWebLoginView":
                    //登录
                    if (!shared.getBoolean("loginstate", false)) {
                        Intent intent1 = new Intent(DetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent1, REQUECT_LOGIN_CALLBACK);
                    } else {
                        DetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:loginSucess()");
                            }
                        });

                    }
                    break;
                case "getNativeAccessToken"://获取access_token
                    // Status is "1" when a token is held and "0" when it is null; the token itself
                    // goes in the quoted third argument.
                    JSONObject object = new JSONObject(commandArgs);
                    String callbackId = object.optString("callbackId");
                    String call = "javascript:callbackFromNative(%1$s,%2$s,'%3$s')";
                    String s = "{\"access_token\":\"" + accesstoken + "\"}";
                    String status = "0";
                    if (accesstoken != null) {
                        status = "1";
                    }
                    call = String.format(call, callbackId, status, accesstoken);
                    final String finalCall = call;
                    DetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(finalCall);
                        }
                    });
                    break;
                case "callNativeWebShare":
                    // Opens the share dialog with the page's url, thumbnail, title, description
                    // and type; the share count is posted right away, not after the dialog reports
                    // success.
                    JSONObject shareObj = new JSONObject(commandArgs);
                    final String shareUrl = shareObj.optString("url");
                    final String thumbURL = shareObj.optString("thumbURL");
                    final String shareTitle = shareObj.optString("title");
                    final String descr = shareObj.optString("descr");
                    final int showtype = shareObj.optInt("type", 0);
                    Logger.e("webshare==", shareUrl);
                    if (shareUrl != null) {
                        ShareDialog.shareFriends(DetailActivity.this, thumbURL, shareUrl,
                                descr, shareTitle, showtype, new ShareState() {
                                    @Override
                                    public void getShareState(int state, SHARE_MEDIA plt) {
                                        if (state == ShareDialog.SUCCESSED) {

                                            showShortToast("分享成功！");
                                        }
                                    }
                                });
                        updateShareNum();
                    }
                    break;

                case "callNativeWebPageShare":
                    // Same as the web share but through shareUrlWithScreenByUrl, which takes no
                    // type value.
                    JSONObject shareObj1 = new JSONObject(commandArgs);
                    final String pageUrl = shareObj1.optString("url");
                    final String pageThubnail = shareObj1.optString("thumbURL");
                    final String pageTitle = shareObj1.optString("title");
                    final String pageDesc = shareObj1.optString("descr");
                    if (pageUrl != null) {

                        ShareDialog.shareUrlWithScreenByUrl(DetailActivity.this,
                                pageUrl, pageThubnail, pageTitle, pageDesc,
                                new ShareState() {
                                    @Override
                                    public void getShareState(int state, SHARE_MEDIA plt) {

                                        if (state == ShareDialog.SUCCESSED) {

                                            showShortToast("分享成功！");
                                        }
                                    }
                                });

                        updateShareNum();
                    }
                    break;

                case "callNativeOnlineService": //在线客服
                    // The chat number comes from the "QQ" field of the arguments; without the app
                    // installed only a toast is shown.
                    JSONObject qqObject = new JSONObject(commandArgs);
                    String qq = qqObject.optString("QQ");
                    if (CommonUtils.checkApkExist(mContext, "com.tencent.mobileqq")) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
                    } else {
                        Toast.makeText(mContext, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case "callNativeAttachmentShow": //查看附件
                    String urlFile = null;
                    String titleFile = null;
                    // A missing url or title throws inside the try; the exception is printed and
                    // ShowUtil is still created with the values read so far, possibly null.
                    try {
                        JSONObject fileObject = new JSONObject(commandArgs);
                        if (fileObject != null) {
                            urlFile = fileObject.getString("url");
                            titleFile = fileObject.getString("title");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ShowUtil(DetailActivity.this, urlFile, titleFile);
                    break;

                case "changeBarViewsState": //是否显示 bar
                    Logger.i(TAG, "changeBarViewsState");
                    JSONObject objectNew = new JSONObject(commandArgs);
                    boolean state = objectNew.optBoolean("state");
                    String callback = objectNew.optString("callbackId");
                    // state false: answer the callback first, then hide the bottom bar, title bar
                    // and layer and switch to full screen; state true shows them again and leaves
                    // full screen without answering the callback.
                    if (!state){
                        String call2 = "javascript:callbackFromNative(%1$s, '1', '1')";
                        call2 = String.format(call2, callback);
                        final String finalCall2 = call2;
                        DetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(finalCall2);
                                sv_detail.setVisibility(View.GONE);
                                rl_title.setVisibility(View.GONE);
                                tv_layer2.setVisibility(View.GONE);
                                DetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                DetailActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

                            }
                        });
                    }else {
                        //显示标题bar，底加bar
                        DetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sv_detail.setVisibility(View.VISIBLE);
                                tv_layer2.setVisibility(View.VISIBLE);
                                rl_title.setVisibility(View.VISIBLE);
                                DetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                        });


                    }
                    break;

                case "showMagnifiedPic": //查看大图
                    Logger.i(TAG, "showMagnifiedPic");
                    Logger.i(TAG, "commandArgs:" + commandArgs);
                    // urls is passed on as the raw string from the page, with the index of the
                    // picture to open first.
                    JSONObject o = new JSONObject(commandArgs);
                    Logger.i(TAG, "urls:" + o.optString("urls"));
                    Intent intent1 = new Intent(DetailActivity.this, ImageActivity.class);
                    intent1.putExtra(Constants.imageUrls, o.optString("urls"));
                    intent1.putExtra(Constants.imageIndex, o.optInt("index"));
                    startActivity(intent1);
                    break;

                case "saveImgToClient": //长按保存
                    JSONObject saveObject = new JSONObject(commandArgs);
                    // Downloads the image through NUtils and saves the returned bitmap to the
                    // gallery.
                    NUtils.get(1, saveObject.optString("imgUrl"), new NUtils.CallBitmap() {
                        @Override
                        public void responseBitmap(int code, String message, Bitmap bitmap) {
                            SDCardHelper.saveImageToGallery(DetailActivity.this, bitmap);
                        }
                    });
                    break;
                case "showScanCode"://扫码

                    // The scanner opens only after the camera permission is granted, in
                    // onPermissionResult.
                    requestPermission(RequestCode_Scan, Manifest.permission.CAMERA);
                    break;
                // The result codes 2 (up) and 1 (down) reach a parent waiting on RequestCode_H5,
                // which copies them and closes as well.
                case "slideToTop": //上滑
                    setResult(2);
                    finish();
                    overridePendingTransition(R.anim.alpha,R.anim.alpha_tran_in);
                    break;
                case "slideToBot"://下滑
                    setResult(1);
                    finish();
                    break;
                case "getAppUniqueUUID" ://获取APPuuid
                    try {
                        JSONObject getUUIDObject = new JSONObject(commandArgs);
                        String callbackId1 = getUUIDObject.optString("callbackId");
                        String call1 = "javascript:callbackFromNative(%1$s,%2$s,'%3$s')";
                        String status1 = "1";
                        // Replies with the stored device UUID, or an empty string when none is
                        // stored; posting through the WebView keeps the load on its own thread.
                        String uuid = SpUtils.getString("UUID", "");
                        Logger.i(TAG, "uuid:" + uuid);
                        call1 = String.format(call1, callbackId1, status1, uuid);
                        final String finalCall3 = call1;
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    webView.loadUrl(finalCall3);
                                } catch (Exception e) {
                                    Logger.e(TAG, "", e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Logger.e(TAG, "", e);
                    }
                    break;


            }
        }

        @JavascriptInterface
        public void updateSuccess() {
            // Shows the update-success image toast on the UI thread.
            DetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(DetailActivity.this, R.drawable.dialog_update_seccuss);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl;
        // Only the first back press event is handled, so a held key's repeats do nothing. It walks
        // the WebView history first, then leaves the page the same way as the title bar's back
        // button; returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (BaseApplication.hasMainActivity || getIntent().getBooleanExtra("fromH5", false)) {
                    finish();
                } else {
                    Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                    intent.putExtra("main_page", 3);
                    intent.putExtra("info_page", 0);
                    startActivity(intent);
                }
            }
            bl = true;
        } else {
            bl = super.onKeyDown(keyCode, event);
        }


        return bl;
    }

    /**
     * 获取assert 本地文件内容(资源目录)
     */
    public static String readAssertResource(Context context, String strAssertFileName) {
        // Returns the asset's text, or an empty string when it cannot be opened.
        AssetManager assetManager = context.getAssets();
        String strResponse = "";
        try {
            InputStream ims = assetManager.open(strAssertFileName);
            strResponse = getStringFromInputStream(ims);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strResponse;
    }

    /**
     * 转化为string 文件
     */
    private static String getStringFromInputStream(InputStream a_is) {
        // readLine strips line endings and the lines are joined without them, so "a\nb" comes back
        // as "ab"; a read error ends the loop and returns what was read so far.
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(a_is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }
}
