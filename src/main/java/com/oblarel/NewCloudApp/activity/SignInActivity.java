/*
 * Shows a daily sign-in page. On creation it requests the day's sign data for the date passed in
 * the intent, parses the returned items by numeric type, and fills the coin total, week strip,
 * quote, reminder switch and three reward tasks. The coin-info item triggers setFunctionState,
 * which sets up the task buttons and calls signDialog. signDialog builds the sign dialog and, on a
 * worker thread, downloads a background picture and composes a share image, then hands control
 * back through mHandler, which reveals the page and shows the dialog once. Confirmed share tasks
 * add their reward to the local total allCoinNum, and the prize screen's result 1003 subtracts
 * from it.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wang.avi.AVLoadingIndicatorView;
import com.oblarel.NewCloudApp.beans.SignModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.jiuwei117478.CircleImageView;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.ImageRedraw;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.RoundImageView;
import com.oblarel.NewCloudApp.tools.RoundedImageView;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.SPUtil;
import com.oblarel.NewCloudApp.tools.ShareDialog;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:签到界面
 */
public class SignInActivity extends BaseActivity {

    private static final String TAG = "zc-SignInActivity";
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.myCoinsNum)
    TextView myCoinsNum;
    @Bind(R.id.cashPrizes)
    TextView cashPrizes;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.goldWords)
    TextView goldWords;
    @Bind(R.id.signDataNum)
    TextView signDataNum;
    @Bind(R.id.imgOne)
    ImageView imgOne;
    @Bind(R.id.dayOne)
    TextView dayOne;
    @Bind(R.id.imgTwo)
    ImageView imgTwo;
    @Bind(R.id.dayTwo)
    TextView dayTwo;
    @Bind(R.id.imgThree)
    ImageView imgThree;
    @Bind(R.id.dayThree)
    TextView dayThree;
    @Bind(R.id.dayFour)
    TextView dayFour;
    @Bind(R.id.imgFour)
    ImageView imgFour;
    @Bind(R.id.imgFive)
    ImageView imgFive;
    @Bind(R.id.dayFive)
    TextView dayFive;
    @Bind(R.id.imgSix)
    ImageView imgSix;
    @Bind(R.id.daySix)
    TextView daySix;
    @Bind(R.id.imgSeven)
    ImageView imgSeven;
    @Bind(R.id.daySeven)
    TextView daySeven;
    /**
     * Set from the reminder item while parsing and changed by the user. Only user taps send an
     * update to the server.
     */
    @Bind(R.id.signRemind)
    Switch signRemind;
    @Bind(R.id.shareGoldWords)
    ZCButton shareGoldWords;
    @Bind(R.id.shareApp)
    ZCButton shareApp;
    @Bind(R.id.readArticle)
    ZCButton readArticle;
    @Bind(R.id.checkAllRewards)
    TextView checkAllRewards;
    @Bind(R.id.help)
    ImageView help;
    @Bind(R.id.daysKeyWords)
    LinearLayout daysKeyWords;
    @Bind(R.id.one)
    TextView one;
    @Bind(R.id.two)
    TextView two;
    @Bind(R.id.three)
    TextView three;
    @Bind(R.id.four)
    TextView four;
    @Bind(R.id.five)
    TextView five;
    @Bind(R.id.six)
    TextView six;
    @Bind(R.id.seven)
    TextView seven;
    @Bind(R.id.shareKeyWordCoin)
    TextView shareKeyWordCoin;
    @Bind(R.id.shareAppCoin)
    TextView shareAppCoin;
    @Bind(R.id.readCoin)
    TextView readCoin;
    @Bind(com.wang.avi.R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.progressBar2)
    AVLoadingIndicatorView progressBar2;
    @Bind(R.id.loadCurrent)
    TextView loadCurrent;
    @Bind(R.id.proBarLine)
    RelativeLayout proBarLine;
    @Bind(R.id.userImg)
    CircleImageView userImg;
    @Bind(R.id.oneDate)
    TextView oneDate;
    @Bind(R.id.oneDateT)
    TextView oneDateT;
    @Bind(R.id.twoDate)
    TextView twoDate;
    @Bind(R.id.twoDateT)
    TextView twoDateT;
    @Bind(R.id.threeDate)
    TextView threeDate;
    @Bind(R.id.threeDateT)
    TextView threeDateT;
    @Bind(R.id.fourDate)
    TextView fourDate;
    @Bind(R.id.fourDateT)
    TextView fourDateT;
    @Bind(R.id.fiveDate)
    TextView fiveDate;
    @Bind(R.id.fiveDateT)
    TextView fiveDateT;
    @Bind(R.id.sixDate)
    TextView sixDate;
    @Bind(R.id.sixDateT)
    TextView sixDateT;
    @Bind(R.id.sevenDate)
    TextView sevenDate;
    @Bind(R.id.sevenDateT)
    TextView sevenDateT;
    @Bind(R.id.oneDateD)
    TextView oneDateD;
    @Bind(R.id.twoDateD)
    TextView twoDateD;
    @Bind(R.id.threeDateD)
    TextView threeDateD;
    @Bind(R.id.fourDateD)
    TextView fourDateD;
    @Bind(R.id.fiveDateD)
    TextView fiveDateD;
    @Bind(R.id.sixDateD)
    TextView sixDateD;
    @Bind(R.id.sevenDateD)
    TextView sevenDateD;
    @Bind(R.id.taskNum)
    TextView taskNum;
    @Bind(R.id.shareKey)
    TextView shareKey;
    @Bind(R.id.shareAppT)
    TextView shareAppT;
    @Bind(R.id.readT)
    TextView readT;
    /**
     * Shows the same downloaded background picture as the sign dialog, set when message 100 is
     * handled.
     */
    @Bind(R.id.voucher_icon)
    RoundedImageView icon;
    /**
     * Opened in onCreate. Every request reads token_type from it, so it must be assigned before
     * sign() is called.
     */
    private SharedPreferences shared = null;
    private Handler handler = new Handler();
    /**
     * Both flags are only ever set to true, inside analyticalData. The sign dialog appears only
     * when both are true.
     */
    boolean isSigned = false;
    boolean isGetCoin = false;
    /**
     * signTitle, signContent, dateT, monthT and lable are inflated with no parent and never
     * attached in this class. They serve as text sources that are turned into bitmaps for the
     * share image.
     */
    private TextView signTitle;
    /**
     * Resource images decoded in onCreate and scaled by fitBitmap with 120. erWeiMa is drawn into
     * the share image.
     */
    private Bitmap erWeiMa, zhiwen;
    private TextView signContent;
    private ImageRedraw ir;
    /**
     * Quote text from the 1050 item as read by signDialog. It is shown in the dialog and the share
     * image, and set on a text view in mHandler.
     */
    private String key;
    /**
     * Quote text as read by analyticalData, kept only when non-empty, and passed on to
     * DaysKeyWordsActivity.
     */
    private String keyWords;
    /**
     * Sign dialog created by signDialog and shown by mHandler. The share button inside it
     * dismisses it before sharing.
     */
    private AlertDialog dialog;
    /**
     * Background picture URL. imgUrl, from analyticalData, is handed to DaysKeyWordsActivity;
     * imgUrl1, from signDialog's own scan, is the one downloaded.
     */
    private String imgUrl, imgUrl1;
    /**
     * Written on signDialog's worker thread: the downloaded picture, its 760 by 760 crop and the
     * composed share image. The share listeners test secondBitmap for null because it stays null
     * until composition succeeds.
     */
    private Bitmap bitmap;
    private Bitmap centerCropBitmap;
    private Bitmap secondBitmap;
    private TextView coin;
    private String date1;
    /**
     * Picture view inside the sign dialog. signDialog assigns it before its worker starts, and the
     * worker and mHandler both use it.
     */
    private ImageView img;
    private TextView dateT;
    private TextView monthT;
    private TextView lable;
    private List<ImageView> imgList;
    private List<TextView> textViewList;
    /**
     * Task rewards taken from the award configuration by setOtherCoinNum. Each stays 0 when the
     * 1020 item lacks the matching sub key, and the dialogs and local total then use 0.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int readTaskCoinNum;
    private int shareAppCoinNum;
    private int shareKeyCoinNum;
    /**
     * Count shown in taskNum. setFunctionState adds one for each task already rewarded, and each
     * confirmed share adds one more.
     */
    private int taskFinishNum = 0;

    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Binding has to come before the signRemind listener is attached below, and before any
        // response handler writes to the views.
        ButterKnife.bind(this);
        // date1 is the sign date sent with every request from this page. It is also kept on the
        // application object.
        date1 = getIntent().getStringExtra("date");
        BaseApplication.getApplication().signDate = date1;

        ir = ImageRedraw.getInstance();
        // monthT receives today's month and day, a line break and the weekday. That layout later
        // becomes part of the share image.
        dateT = (TextView) LayoutInflater.from(SignInActivity.this).inflate(R.layout.date_view, null);
        dateT.setText(DateUtil.changeDateType(DateUtil.getStringDateShort(), "yyyy"));
        monthT = (TextView) LayoutInflater.from(SignInActivity.this).inflate(R.layout.month_view, null);
        monthT.setText(DateUtil.changeDateType(DateUtil.getStringDateShort(), "MM.dd") + "\n" + DateUtil.getWeek(DateUtil.getStringDateShort()));

        // Both drawables are decoded at full size first and then scaled by fitBitmap with a 120
        // parameter.
        erWeiMa = ir.fitBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.erweima), 120);
        zhiwen = ir.fitBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.zhiwen), 120);
        lable = (TextView) LayoutInflater.from(SignInActivity.this).inflate(R.layout.lable_view, null);
        signTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.sign_title_view, null);
        signTitle.setText("每日金句");
        signContent = (TextView) LayoutInflater.from(this).inflate(R.layout.text_view, null);
        // Fixes the text width at 600 pixels, because the view never gets a parent that would size
        // it before it is turned into a bitmap.
        signContent.setWidth(600);
        lable.setText("分享自[示例应用]App\n财务会计工作必备应用");

        // Mode 0 is Context.MODE_PRIVATE.
        shared = getSharedPreferences("lemonacc", 0);

        //签到提醒
        signRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onCheckedChanged: " + signRemind.isChecked());
                putSignRemind();
            }
        });
        // Called last, because it reads shared and its response writes to the bound views.
        sign();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1003 is handled whatever the requestCode. The returned coinNum is subtracted from
        // the local total: 250 minus 100.0 shows 150, intValue truncates so 150.7 shows 150, and a
        // missing extra counts as 0.
        Log.e(TAG, "onActivityResult: " + requestCode + " " + resultCode);
        int num;
        if (resultCode == 1003) {
            if (data != null) {
                allCoinNum = allCoinNum - data.getDoubleExtra("coinNum", 0);
                num = new Double(allCoinNum).intValue();
                myCoinsNum.setText(num + "");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * des:签到主接口
     */
    private void sign() {
        // The URL is Config.Sign with the date appended. The Authorization header is token_type, a
        // space, and the token returned by Methods.refreshToken.
        String url = Config.Sign + date1;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(SignInActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        // The 0 is the request's what value, which is passed back to each callback.
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                int code;
                Log.e(TAG, "signCoin: " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject != null) {
                        // Only code 1000 with a data object holding an items array goes further.
                        // Any other code is dropped without a message.
                        code = (int) jsonObject.get("code");
                        if (code == 1000) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            if (object != null) {
                                JSONArray signItemList;
                                signItemList = object.getJSONArray("items");
                                if (signItemList != null) {
                                    // Gson maps the items array onto SignModel's item beans. The
                                    // anonymous TypeToken subclass carries the generic list type
                                    // at run time.
                                    List<SignModel.DataBean.ItemsBean> model = new Gson().fromJson(signItemList.toString(), new TypeToken<List<SignModel.DataBean.ItemsBean>>() {
                                    }.getType());
                                    // hasSign is set as soon as an items array arrives, before the
                                    // items are parsed.
                                    BaseApplication.getApplication().hasSign = true;
                                    analyticalData(model);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed, and the page stays in its
                    // loading state.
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
     * Created during activity construction, so it runs on the main thread. Message 100 is the only
     * one handled, and it is sent once signDialog has tried to compose the share image.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                TextView text_tv = (TextView) LayoutInflater.from(SignInActivity.this).inflate(R.layout.text_view, null);
                text_tv.setWidth(600);
                text_tv.setText(key);
                text_tv.setPadding(25, 30, 25, 30);

                // icon shows the picture downloaded by the worker, or nothing when the download
                // gave null.
                icon.setImageBitmap(bitmap);
                try {
                    Bitmap bmHead;
                    // The header picture is read from local storage under HeaderImageUrl plus
                    // .jpg. If no file is found, the default header drawable is used; if an
                    // exception occurs, it is only logged and userImg keeps its old image.
                    bmHead = SDCardHelper.loadImgFromSDCard(1, Config.HeaderImageUrl + ".jpg");
                    if (bmHead != null) {
                        userImg.setImageBitmap(bmHead);
                    } else {
                        userImg.setImageResource(R.drawable.mine_header_view);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "handleMessage: " + e);
                }

                // Enables the drawing cache of the dialog's picture view and builds it now, before
                // the dialog may be shown.
                img.setDrawingCacheEnabled(true);
                img.buildDrawingCache();
                // isSigned and isGetCoin come from the 2010 and 2020 items, which analyticalData
                // may reach after the 1010 item. Reading them here, after the background work,
                // sees their final values. isFirst limits the sign dialog to one showing per
                // activity instance, and a page already left shows none.
                if (isSigned && isGetCoin && isFirst && !isFinishing()) {
                    dialog.show();
                    isFirst = false;
                }
                // The page content stays hidden behind the progress line until this message
                // arrives. A failed request or a code other than 1000 therefore leaves the loading
                // view on screen.
                scrollView.setVisibility(View.VISIBLE);
                proBarLine.setVisibility(View.GONE);
            }
        }
    };
    private boolean isFirst = true;
    /**
     * Local coin total. It is set from the 1010 item, raised by each confirmed share reward and
     * lowered by the prize screen's result, and always shown truncated to an int.
     */
    private double allCoinNum;

    /**
     * des:解析
     */
    public void analyticalData(List<SignModel.DataBean.ItemsBean> model) {

        // A null or empty list only logs. Each item is checked against every type, so list order
        // sets the order of updates, and a 1010 item starts signDialog from inside this loop.
        if (model != null && model.size() != 0) {
            for (int i = 0; i < model.size(); i++) {
                //1050    每日金句
                //2010    每日签到
                //2020    签到领取金币
                if (model.get(i).getItemType() == 2010) {
                    if (model.get(i).getSignStatus() == 1) {
                        isSigned = true;
                    }

                }
                if (model.get(i).getItemType() == 2020) {
                    if (model.get(i).getSignInGoldStatus() == 1) {
                        isGetCoin = true;
                    }
                }
                if (model.get(i).getItemType() == 1050) {
                    // The quote block applies only when its date is present and non-empty. The
                    // quote text also needs a non-empty value1; otherwise goldWords and keyWords
                    // keep their earlier values.
                    if (model.get(i).getQuotesModel().getQuotesDate() != null && !model.get(i).getQuotesModel().getQuotesDate().equals("")) {
                        // The shown date is the converted date string, a space, and the weekday
                        // worked out from the same raw date.
                        String currentDate = DateUtil.longStringToStr(model.get(i).getQuotesModel().getQuotesDate()) + " " + DateUtil.getWeek(model.get(i).getQuotesModel().getQuotesDate());
                        date.setText(currentDate);
                        setSignDay(model.get(i));
                        if (model.get(i).getQuotesModel().getCodeTable().getValue1() != null && !model.get(i).getQuotesModel().getCodeTable().getValue1().equals("")) {
                            keyWords = model.get(i).getQuotesModel().getCodeTable().getValue1();
                            goldWords.setText(keyWords);
                        }

                    }
                }
                //1040  签到天数
                if (model.get(i).getItemType() == 1040) {
                    // The count is shown followed by the day character, so 5 becomes 5天.
                    int signInCount = model.get(i).getSignInCount();
                    signDataNum.setText(signInCount + "天");
                    setSignImg(model.get(i));
                }
                //1030  签到提醒
                if (model.get(i).getItemType() == 1030) {
                    setSignRemind(model.get(i));
                }
                //1020  其它
                if (model.get(i).getItemType() == 1020) {
                    setOtherCoinNum(model.get(i));
                }
                //1060  背景图片信息
                if (model.get(i).getItemType() == 1060) {
                    // Only the URL is stored here. signDialog scans the list again for the 1060
                    // item to get the picture it downloads.
                    imgUrl = model.get(i).getBgImgModel().getCodeTable().getValue1();
                }

                //1010  金币信息
                if (model.get(i).getItemType() == 1010) {
                    // allCoinNum keeps the fraction but the label truncates, so 1234.9 shows as
                    // 1234.
                    allCoinNum = model.get(i).getTotalAmount();
                    int num = new Double(allCoinNum).intValue();
                    myCoinsNum.setText(num + "");
                    // The whole list is passed on because signDialog searches it for the quote and
                    // background items.
                    setFunctionState(model.get(i), model);
                }
            }
        } else {
            Log.e(TAG, "analyticalData: 解析失败");
        }
    }

    /**
     * Builds the sign dialog for one 1010 item and starts the share-image work. key and imgUrl1
     * take the values of the last 1050 and 1060 items in list. A missing item leaves the earlier
     * value, which is null on first use.
     */
    private void signDialog(double coinNum, List<SignModel.DataBean.ItemsBean> list) {
        int num;
        int m = 0;
        while (m < list.size()) {

            if (list.get(m).getItemType() == 1050) {
                key = list.get(m).getQuotesModel().getCodeTable().getValue1();
            }
            if (list.get(m).getItemType() == 1060) {
                imgUrl1 = list.get(m).getBgImgModel().getCodeTable().getValue1();
            }
            m++;
        }
        // The dialog goes into a field so that mHandler can show it after the worker finishes. The
        // close view only dismisses it.
        CommenDialog util = new CommenDialog(SignInActivity.this, R.layout.layout_dialog_sign);
        dialog = util.getDialog();
        img = (RoundImageView) util.getView(R.id.signImg);
        ImageView close = (ImageView) util.getView(R.id.close);
        close.setImageBitmap(readBitMap(SignInActivity.this, R.drawable.x));
        util.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        coin = (TextView) util.getView(R.id.coinNum);
        // A zero amount leaves the coin label with its layout text, so no +0 appears. An amount of
        // 12.0 shows +12金币.
        if (coinNum != 0.0) {
            num = new Double(coinNum).intValue();
            coin.setText("+" + num + "金币");
        }
        TextView content = (TextView) util.getView(R.id.content);
        content.setText(key);
        // signContent gets the same quote because it is the text drawn into the share image.
        signContent.setText(key);
        util.getView(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is shown from mHandler, also when the share image could not be
                // composed; then this does nothing. The image serves as both picture and thumbnail.
                if (secondBitmap != null) {
                    ShareImage(secondBitmap, secondBitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });

        //开启线程加载背景图
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = ImageRedraw.getbitmap(imgUrl1);
                    img.setImageBitmap(bitmap);
                    if (bitmap == null) {
                        Log.e(TAG, "run: null");
                    }
                    // The picture is cropped around its centre to 760 by 760. It is then laid,
                    // with the title, quote, erWeiMa, month view and label bitmaps, on a 760 by
                    // 1323 white canvas.
                    centerCropBitmap = ir.resizeBitmapByCenterCrop(bitmap, 760, 760);
                    Log.e(TAG, "aaaaaaaaa: " + centerCropBitmap.getWidth() + " ---- " + centerCropBitmap.getHeight());
                    TextView t = new TextView(SignInActivity.this);
                    t.setText("每日金句");
                    secondBitmap = ImageRedraw.getInstance().create310FinalBtimap(SignInActivity.this, ir.createFullColor(SignInActivity.this, 760, 1323, R.color.white), centerCropBitmap, ir.textViewToBitmap(signTitle), ir.textViewToBitmap(signContent), erWeiMa, ir.textViewToBitmap(monthT), ir.textViewToBitmap(lable));
                    // The composed image is also saved through SPUtil under bitmapA.
                    SPUtil.get(SignInActivity.this).put("bitmapA", secondBitmap);
                } catch (Exception e) {
                    Log.e(TAG, "run: " + e);
                }
                Log.e(TAG, "run: ");
                // The page is revealed also when the download, crop or composition throws and
                // secondBitmap is not set.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable runs on the main thread and queues message 100 for
                        // handleMessage.
                        mHandler.sendEmptyMessage(100);
                    }
                });
            }
        });
    }

    /**
     * Scales bm on each axis separately to exactly newWidth by newHeight, so the aspect ratio can
     * change. For example, 200 by 100 scaled to 100 by 100 uses factors 0.5 and 1.0. The true flag
     * turns on filtering.
     */
    public Bitmap setImgSize(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高.
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Also bound to shareGoldWords, shareApp and readArticle through the binder. Those ids have no
     * case here, so taps on them do nothing until setFunctionState installs their own listeners.
     */
    @OnClick({R.id.back, R.id.cashPrizes, R.id.shareGoldWords, R.id.shareApp, R.id.readArticle, R.id.checkAllRewards, R.id.help, R.id.daysKeyWords})
    public void onViewClicked(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.daysKeyWords:
                // Passes the background URL, quote text and sign date. imgUrl and keyWords are
                // null if the sign data has not been parsed yet.
                it = new Intent(SignInActivity.this, DaysKeyWordsActivity.class);
                it.putExtra("imgUrl", imgUrl);
                it.putExtra("word", keyWords);
                it.putExtra("date", date1);
                startActivity(it);
                isCost = false;
                break;
            case R.id.cashPrizes:
                // Request code 100 with the current total. onActivityResult acts on result code
                // 1003, not on this request code.
                it = new Intent(SignInActivity.this, CashPrizesActivity.class);
                it.putExtra("money", allCoinNum);
                startActivityForResult(it, 100);

                break;
            case R.id.help:
                // The help dialog is built fresh on each tap, and its confirm button dismisses it.
                CommenDialog util = new CommenDialog(this, R.layout.dialog_my_sign_help);
                final Dialog dialog = util.getDialog();
                dialog.show();
                util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.checkAllRewards:
                // Same screen and extras as cashPrizes.
                Intent check = new Intent(SignInActivity.this, CashPrizesActivity.class);
                check.putExtra("money", allCoinNum);
                startActivityForResult(check, 100);
                break;
        }
    }

    //分享APP
    public void shareApp() {
        // Shares the app link through ShareDialog with type 2. A SUCCESSED state confirms the task
        // with the server; every other state shows the failure dialog with the app-share reward.
        new ShareDialog(SignInActivity.this);
        ShareDialog.shareFriends(SignInActivity.this, "http://pic.app.example/PicLibrary/App/sharelogo.png", "http://m.app.example/download.aspx", "示例应用App,财务会计记账神器", "示例应用App,财务会计记账神器", 2, new ShareState() {
            @Override
            public void getShareState(int state, SHARE_MEDIA share_media) {
                if (state == ShareDialog.SUCCESSED) {
                    putSharAppData();
                } else if (state == ShareDialog.ERROR) {
                    showShareFailDialog(shareAppCoinNum);
                } else {
                    showShareFailDialog(shareAppCoinNum);
                }
            }
        });
    }

    boolean isCost = true;

    //分享成功或失败回调
    private void ShareImage(Bitmap image, Bitmap bitmap, final SHARE_MEDIA share_media) {
        final UMImage thumb = new UMImage(SignInActivity.this, image);
        thumb.setThumb(new UMImage(SignInActivity.this, bitmap));

        new ShareAction(SignInActivity.this).withMedia(thumb)
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            putShareDaylyWordsData();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        showShareFailDialog(shareKeyCoinNum);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        showShareFailDialog(shareKeyCoinNum);
                    }
                }).share();
    }

    /**
     * des:每日金句分享接口
     */
    private void putShareDaylyWordsData() {
        // Confirms the quote-share task for date1, with the same Authorization header as sign().
        String url = Config.shareDaylyWord(date1);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(SignInActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                int code;
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    code = (int) jsonObject.get("code");
                    // On code 1000 the reward is added locally instead of reloading, so a total of
                    // 120 with a reward of 10 shows 130. The button is then greyed and its
                    // listener removed, so this page cannot claim the reward twice. Other codes
                    // and failed requests change nothing.
                    if (code == 1000) {
                        allCoinNum = allCoinNum + shareKeyCoinNum;
                        int num = new Double(allCoinNum).intValue();
                        myCoinsNum.setText(num + "");
                        shareGoldWords.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_bg_310_gray));
                        shareGoldWords.setOnClickListener(null);
                        shareGoldWords.setText("已分享");
                        shareGoldWords.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorSignBtnGray));
                        // setElevation needs API 21, which the TargetApi annotation on onSucceed
                        // declares.
                        shareGoldWords.setElevation(0);
                        shareGoldWords.setIsAnim(0);
                        showShareSuccessDialog(shareKeyCoinNum);
                        taskFinishNum++;
                        taskNum.setText(taskFinishNum + "");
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
     * des:分享APP
     */
    private void putSharAppData() {
        // Same flow as putShareDaylyWordsData, for the app-share task and its reward. Here the
        // success dialog is shown before the button is greyed.
        String url = Config.shareApp(date1);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(SignInActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                int code;
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        allCoinNum = allCoinNum + shareAppCoinNum;
                        int num = new Double(allCoinNum).intValue();
                        myCoinsNum.setText(num + "");
                        showShareSuccessDialog(shareAppCoinNum);
                        shareApp.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_bg_310_gray));
                        shareApp.setOnClickListener(null);
                        shareApp.setText("已分享");
                        shareApp.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorSignBtnGray));
                        shareApp.setElevation(0);
                        shareApp.setIsAnim(0);
                        taskFinishNum++;
                        taskNum.setText(taskFinishNum + "");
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
     * Shows the reward dialog for num coins, for example 10 gives 恭喜你获得10金币～. Both the close and
     * confirm views only dismiss it.
     */
    private void showShareSuccessDialog(int num) {
        CommenDialog util = new CommenDialog(this, R.layout.dialog_share_success_one);
        ImageView img = (ImageView) util.getView(R.id.img);
        img.setImageBitmap(readBitMap(this, R.drawable.share_success));
        final Dialog success = util.getDialog();
        TextView message = (TextView) util.getView(R.id.message);
        message.setText("恭喜你获得" + num + "金币～");
        util.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success.dismiss();

            }
        });
        util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success.dismiss();
            }
        });
        success.show();
    }

    /**
     * Same dialog shape as the success one, stating that num coins need a successful share. Each
     * call builds a new dialog.
     */
    private void showShareFailDialog(int num) {
        CommenDialog util = new CommenDialog(this, R.layout.dialog_share_fail_one);
        final Dialog success = util.getDialog();
        ImageView img = (ImageView) util.getView(R.id.img);
        img.setImageBitmap(readBitMap(this, R.drawable.fenxiangshibai2x));
        TextView message = (TextView) util.getView(R.id.message);
        message.setText("分享成功才可以获得" + num + "个金币哦～");
        util.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success.dismiss();

            }
        });
        util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success.dismiss();
            }
        });
        success.show();
    }

    /**
     * 根据签到日期设置对应的样式
     */
    private void setSignDay(SignModel.DataBean.ItemsBean model) {
        // Fills the week strip for the quote date. weekJudge holds each slot's date for matching
        // against longStringToStr of the quote date, and week holds the changeDate form written
        // into the D cells. weekTV and weekendTv are the two cells recoloured for the matching
        // slot.
        List<String> week = new ArrayList<>();
        List<String> weekJudge = new ArrayList<>();
        List<TextView> weekendTv = new ArrayList<>();
        List<TextView> weekTV = new ArrayList<>();
        List<TextView> weekD = new ArrayList<>();
        Log.e(TAG, "setSignDay: " + DateUtil.longStringToStr(model.getQuotesModel().getQuotesDate()) + "-----" + DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "0"));
        // If the quote date equals the day getWeek gives for "0", that day fills the seventh slot
        // and the days for "1" to "6" are taken seven days earlier, so the strip ends on the quote
        // date. Otherwise the strip starts at the day for "1" and ends six days after it.
        if (DateUtil.longStringToStr(model.getQuotesModel().getQuotesDate()).equals(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "0"))) {
            Log.e(TAG, "setSignDay: 相等 ");
            String monday = DateUtil.changeDate(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "1")), -7));
            String tuesday = DateUtil.changeDate(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "2")), -7));
            String wednesday = DateUtil.changeDate(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "3")), -7));
            String thursday = DateUtil.changeDate(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "4")), -7));
            String friday = DateUtil.changeDate(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "5")), -7));
            String saturday = DateUtil.changeDate(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "6")), -7));
            String sunday = DateUtil.changeDate(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "0")), 0));

            weekJudge.add(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "1")), -7));
            weekJudge.add(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "2")), -7));
            weekJudge.add(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "3")), -7));
            weekJudge.add(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "4")), -7));
            weekJudge.add(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "5")), -7));
            weekJudge.add(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "6")), -7));
            weekJudge.add(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "0")), 0));

            week.add(monday);
            week.add(tuesday);
            week.add(wednesday);
            week.add(thursday);
            week.add(friday);
            week.add(saturday);
            week.add(sunday);


            weekTV.add(oneDate);
            weekTV.add(twoDate);
            weekTV.add(threeDate);
            weekTV.add(fourDate);
            weekTV.add(fiveDate);
            weekTV.add(sixDate);
            weekTV.add(sevenDate);

            weekendTv.add(oneDateT);
            weekendTv.add(twoDateT);
            weekendTv.add(threeDateT);
            weekendTv.add(fourDateT);
            weekendTv.add(fiveDateT);
            weekendTv.add(sixDateT);
            weekendTv.add(sevenDateT);

            weekD.add(oneDateD);
            weekD.add(twoDateD);
            weekD.add(threeDateD);
            weekD.add(fourDateD);
            weekD.add(fiveDateD);
            weekD.add(sixDateD);
            weekD.add(sevenDateD);
        } else {
            String monday = DateUtil.changeDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "1"));
            String tuesday = DateUtil.changeDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "2"));
            String wednesday = DateUtil.changeDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "3"));
            String thursday = DateUtil.changeDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "4"));
            String friday = DateUtil.changeDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "5"));
            String saturday = DateUtil.changeDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "6"));
            String sunday = DateUtil.changeDate(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "1")), 6));

            weekJudge.add(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "1"));
            weekJudge.add(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "2"));
            weekJudge.add(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "3"));
            weekJudge.add(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "4"));
            weekJudge.add(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "5"));
            weekJudge.add(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "6"));
            weekJudge.add(DateUtil.addDate(DateUtil.strToDate(DateUtil.getWeek(model.getQuotesModel().getQuotesDate(), "1")), 6));

            week.add(monday);
            week.add(tuesday);
            week.add(wednesday);
            week.add(thursday);
            week.add(friday);
            week.add(saturday);
            week.add(sunday);

            weekTV.add(oneDate);
            weekTV.add(twoDate);
            weekTV.add(threeDate);
            weekTV.add(fourDate);
            weekTV.add(fiveDate);
            weekTV.add(sixDate);
            weekTV.add(sevenDate);

            weekendTv.add(oneDateT);
            weekendTv.add(twoDateT);
            weekendTv.add(threeDateT);
            weekendTv.add(fourDateT);
            weekendTv.add(fiveDateT);
            weekendTv.add(sixDateT);
            weekendTv.add(sevenDateT);

            weekD.add(oneDateD);
            weekD.add(twoDateD);
            weekD.add(threeDateD);
            weekD.add(fourDateD);
            weekD.add(fiveDateD);
            weekD.add(sixDateD);
            weekD.add(sevenDateD);
        }
        // All four lists hold seven entries in the same slot order, which the shared index relies
        // on. A slot is highlighted only when its date matches the quote date, so none is
        // highlighted if the date falls outside the strip.
        for (int j = 0; j < week.size(); j++) {
            weekD.get(j).setText(week.get(j));
            if (weekJudge.get(j).equals(DateUtil.longStringToStr(model.getQuotesModel().getQuotesDate()))) {
                weekTV.get(j).setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.white));
                weekTV.get(j).setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.sign_date_bg));
                weekendTv.get(j).setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_orange));
                weekendTv.get(j).setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorOrange));
            }
        }
    }

    /**
     * des:设置签到信息
     */
    private void setSignImg(SignModel.DataBean.ItemsBean model) {
        Log.e(TAG, "setSignImg: 一周的第：" + DateUtil.getDateNumOfWeek(DateUtil.strToDate("2018-01-24")) + "天");
        // Marks each sign-in by its weekday number from getDateNumOfWeek: 1 lights the seventh
        // slot, 2 to 7 light slots one to six, and other values are ignored. A marked slot gets
        // setSignDay's highlight colours plus the signed-in image, and nothing here clears a slot.
        for (int i = 0; i < model.getSignIns().size(); i++) {
            Log.e(TAG, "setSignImg: 一周的第：" + DateUtil.getDateNumOfWeek(DateUtil.strToDate(model.getSignIns().get(i).getCreatedDate())) + "天");
            int weekInt = (int) DateUtil.getDateNumOfWeek(DateUtil.strToDate(model.getSignIns().get(i).getCreatedDate()));
            switch (weekInt) {
                case 1:
                    sevenDate.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.white));
                    sevenDate.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.sign_date_bg));
                    sevenDateT.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_orange));
                    sevenDateT.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorOrange));
                    imgSeven.setImageBitmap(readBitMap(SignInActivity.this, R.drawable.has_sign_in));
                    break;
                case 2:
                    oneDate.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.white));
                    oneDate.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.sign_date_bg));
                    oneDateT.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_orange));
                    oneDateT.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorOrange));
                    imgOne.setImageBitmap(readBitMap(SignInActivity.this, R.drawable.has_sign_in));
                    break;
                case 3:
                    twoDate.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.white));
                    twoDate.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.sign_date_bg));
                    twoDateT.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_orange));
                    twoDateT.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorOrange));
                    imgTwo.setImageBitmap(readBitMap(SignInActivity.this, R.drawable.has_sign_in));
                    break;
                case 4:
                    threeDate.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.white));
                    threeDate.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.sign_date_bg));
                    threeDateT.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_orange));
                    threeDateT.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorOrange));
                    imgThree.setImageBitmap(readBitMap(SignInActivity.this, R.drawable.has_sign_in));
                    break;
                case 5:
                    fourDate.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.white));
                    fourDate.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.sign_date_bg));
                    fourDateT.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_orange));
                    fourDateT.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorOrange));
                    imgFour.setImageBitmap(readBitMap(SignInActivity.this, R.drawable.has_sign_in));
                    break;
                case 6:
                    fiveDate.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.white));
                    fiveDate.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.sign_date_bg));
                    fiveDateT.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_orange));
                    fiveDateT.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorOrange));
                    imgFive.setImageBitmap(readBitMap(SignInActivity.this, R.drawable.has_sign_in));
                    break;
                case 7:
                    sixDate.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.white));
                    sixDate.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.sign_date_bg));
                    sixDateT.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_orange));
                    sixDateT.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorOrange));
                    imgSix.setImageBitmap(readBitMap(SignInActivity.this, R.drawable.has_sign_in));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * des:设置签到提醒
     */
    private void setSignRemind(SignModel.DataBean.ItemsBean model) {
        // No user record means off. SigninRemind 0 means on and any other value means off, the
        // same encoding putSignRemind sends. setChecked does not fire the switch's click listener.
        if (model.getPaUser() == null) {
            signRemind.setChecked(false);
        } else {
            if (model.getPaUser().getSigninRemind() == 0) {
                signRemind.setChecked(true);
            } else {
                signRemind.setChecked(false);
            }
        }
    }

    /**
     * des:签到提醒
     */
    @SuppressWarnings("HardCodedStringLiteral")
    private void putSignRemind() {
        String url = Config.signRemind;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(SignInActivity.this);
        // A PUT carrying the switch's new state (SigninRemind 0 = on), whose response is only logged.
        StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        request.add("SigninRemind", signRemind.isChecked() ? 0 : 1);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Only the response body is logged. The switch is not reverted when the request
                // fails.
                Log.e(TAG, "putSignRemind: " + response.get());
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

    private void setOtherCoinNum(SignModel.DataBean.ItemsBean model) {
        // Sub keys 1020, 1030 and 1040 give the quote-share, app-share and reading rewards. num1
        // is truncated to an int for both the field and the label, so 5.8 shows +5金币. A key that
        // does not appear leaves its field and label unchanged.
        for (int i = 0; i < model.getAwardConfigs().size(); i++) {
            if (model.getAwardConfigs().get(i).getSubKey() == 1020) {
                shareKeyCoinNum = (int) model.getAwardConfigs().get(i).getNum1();
                shareKeyWordCoin.setText("+" + (int) model.getAwardConfigs().get(i).getNum1() + "金币");
            }
            if (model.getAwardConfigs().get(i).getSubKey() == 1030) {
                shareAppCoinNum = (int) model.getAwardConfigs().get(i).getNum1();
                shareAppCoin.setText("+" + (int) model.getAwardConfigs().get(i).getNum1() + "金币");
            }
            if (model.getAwardConfigs().get(i).getSubKey() == 1040) {
                readTaskCoinNum = (int) model.getAwardConfigs().get(i).getNum1();
                readCoin.setText("+" + (int) model.getAwardConfigs().get(i).getNum1() + "金币");

            }
        }

    }

    /**
     * des:设置任务按钮状态和其它
     */

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("HardCodedStringLiteral")
    private void setFunctionState(SignModel.DataBean.ItemsBean model, List<SignModel.DataBean.ItemsBean> list) {
        // A goldCoins entry of type 1020, 1030 or 1040 means that task was already rewarded, so
        // its button is greyed and counted. Without one, the button gets an active listener and
        // animation. coinNum keeps the amount of the last 1010 entry, or 0 when there is none.
        boolean sign = true, shareWord = true, shareApp = true, read = true;
        double coinNum = 0;
        for (int i = 0; i < model.getGoldCoins().size(); i++) {
            if (model.getGoldCoins().get(i).getCoinType() == 1010) {
                sign = true;
                coinNum = model.getGoldCoins().get(i).getAmount();
            }
            if (model.getGoldCoins().get(i).getCoinType() == 1020) {
                shareWord = false;
            }
            if (model.getGoldCoins().get(i).getCoinType() == 1030) {
                shareApp = false;
            }
            if (model.getGoldCoins().get(i).getCoinType() == 1040) {
                read = false;
            }
        }
        // sign starts true and nothing here sets it false, so signDialog runs for every 1010 item.
        if (sign) {
            signDialog(coinNum, list);
        }
        //1020分享金句
        if (shareWord) {
            // A tap shares the composed image only once secondBitmap exists. Before the worker
            // finishes, or after composition fails, the tap does nothing.
            shareGoldWords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondBitmap != null) {
                        ShareImage(secondBitmap, secondBitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                }

            });
            shareGoldWords.setIsAnim(1);
        } else {
            taskFinishNum++;
            shareGoldWords.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_bg_310_gray));
            shareGoldWords.setText("已分享");
            shareGoldWords.setOnClickListener(null);
            shareGoldWords.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorSignBtnGray));
            shareGoldWords.setElevation(0);
            shareGoldWords.setIsAnim(0);
        }

        //1030  分享App
        if (shareApp) {
            // this.shareApp names the button field, because the local boolean shareApp hides it
            // inside this method.
            this.shareApp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    shareApp();
                }
            });
            this.shareApp.setIsAnim(1);
        } else {
            taskFinishNum++;
            this.shareApp.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_bg_310_gray));
            this.shareApp.setOnClickListener(null);
            this.shareApp.setText("已分享");
            this.shareApp.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorSignBtnGray));
            this.shareApp.setElevation(0);
            this.shareApp.setIsAnim(0);

        }
        //1040  读一篇好看的财会类文章
        if (read) {
            readArticle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reading happens outside this page. The page returns result 1000 with an
                    // intent whose action is read, leaves the reward amount on the application
                    // object, and closes.
                    Intent it = new Intent("read");
                    setResult(1000, it);
                    BaseApplication application = (BaseApplication) getApplication();
                    application.getReadTaskCoinNum = readTaskCoinNum;
                    finish();
                }
            });
            readArticle.setIsAnim(1);
        } else {
            taskFinishNum++;
            readArticle.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.btn_bg_310_gray));
            readArticle.setOnClickListener(null);
            readArticle.setText("已阅读");
            readArticle.setTextColor(ContextCompat.getColor(SignInActivity.this, R.color.colorSignBtnGray));
            readArticle.setElevation(0);
            readArticle.setIsAnim(0);
        }
        // Example: coins of types 1010 and 1030 leave the quote and reading buttons active, and
        // this shows 1.
        taskNum.setText(taskFinishNum + "");
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param context
     * @param resId
     * @return Bitmap
     */
    private Bitmap readBitMap(Context context, int resId) {
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel, so a 100 by
        // 100 image takes about 20,000 bytes.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

}
