/*
 * Shows the user's red-packet balance and withdrawal allowance, and runs a daily flow of sign-in,
 * new-user and share packets through chained authorized HTTP requests and dialogs. Each request
 * sends an Authorization header built from the stored token_type and a refreshed token, goes
 * through CallServer, and reads a JSON envelope in which code 1000 means success. Callbacks set
 * the int field state, and state decides what the getRedPacket button does. Raw bodies of earlier
 * GET responses are stored and sent back verbatim as the JSON body of the PUT that opens a packet,
 * so each GET must finish before its matching PUT.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.meng.d.ka.lo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.adapter.RedPacketRecordAdapter;
import com.oblarel.NewCloudApp.beans.AllRedPacket;
import com.oblarel.NewCloudApp.beans.CheckRedPacket;
import com.oblarel.NewCloudApp.beans.RedPacketCodes;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DialogUtil;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.MsgDialog;
import com.oblarel.NewCloudApp.tools.SPUtil;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class MyRedpacketsActivity extends BaseActivity {
    private static final String TAG = "myRedPack";
    /**
     * Bound fields are package-private so the binder in the same package can assign them. They are
     * null before binding and after unbind.
     */
    @Bind(R.id.ibtn_back)
    ImageButton ibtnBack;
    @Bind(R.id.redPacketRecords)
    TextView redPacketRecords;
    @Bind(R.id.moneyLeft)
    TextView moneyLeft;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.redPacketReads)
    TextView redPacketReads;
    @Bind(R.id.withDraw)
    ZCButton withDraw;
    @Bind(R.id.getRedPacket)
    TextView getRedPacket;
    @Bind(R.id.redPacketReadsR)
    RelativeLayout redPacketReadsR;
    private RedPacketRecordAdapter adapter;
    /**
     * Preferences holding mobile and token_type. Each request method reads it, so it must be set
     * before any request is made; initView assigns it first.
     */
    private SharedPreferences shared = null;
    private List<RedPacketCodes.DataBean.RedPacketsBean> list;
    /**
     * Raw body of the last sign-in check response, kept unparsed so openPutRedPacketData can send
     * it back as-is. It stays null until getRedPacketData succeeds.
     */
    private String bodyInfo;
    /**
     * Raw body from setOneShareRedPacketData, sent back verbatim by openShareRedPacketData to open
     * the generated share packet.
     */
    private String shareRedPacketBody;
    /**
     * Amount of the generated share packet. It stays 0 until setOneShareRedPacketData parses a
     * 1000 response, and while it is 0 openShareSuccessRedPacket shows nothing.
     */
    private double shareRedPacketNum;
    /**
     * Sign-in packet data from getRedPacketData, replaced by the open response in
     * openPutRedPacketData. Its amount fills the second packet dialog.
     */
    private CheckRedPacket.DataBean redPackMessage;
    /**
     * New-user packet data from the newPeople GET. putRedpack reads its amount once the PUT
     * returns.
     */
    private CheckRedPacket.DataBean redPackMessageNew;
    /**
     * Drives the getRedPacket button. 0 runs the new-user check, 1 opens the sign-in packet, 2
     * does nothing, and 3 shows the today-signed share dialog. Several callbacks write it, and the
     * last response to arrive wins.
     */
    private int state = 0;
    /**
     * Packet type from the last open response, 0 before any. The value 1020 stops the share button
     * in the second packet dialog from getting a listener.
     */
    private int redPacketType = 0;
    private static final int NEWUSER = 0x04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_redpackets);
        // Binding must come before initView, because initView subscribes to clicks on
        // getRedPacket, which is null until bound.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        shared = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        // Starts the balance request. Its success chains into redPackSwitch, which may call
        // showRed to decide whether the packet button is visible.
        getRedPacketMessage();
        // RxView.clicks installs its own click listener on getRedPacket, replacing the one the
        // binder attached, so taps are handled here rather than in onViewClicked. throttleFirst
        // passes the first tap and drops any others in the following second.
        RxView.clicks(getRedPacket).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Log.e("zc", state + "值");
                if (state == 0) {
                    //没签到
                    getRedpack();
                }
                if (state == 1) {
                    //签到红包未领取
                    openRedPacket();
                }
                if (state == 2) {
                    //分享红包已经被领取
                }
                if (state == 3) {
                    //分享红包未被领取
                    toDayHasSigned();
                }
            }
        });
    }

    /**
     * 判断该用户是否是新人接口：如果是则拿出当前用户的新人红包金额
     */
    public void getRedpack() {
        // A null or unknown mobile matches no stored entry, so it goes to the server check below.
        String mobile = shared.getString("mobile", null);
        // The local "user" list holds mobiles already found not to be new users, which lets repeat
        // visits skip the newPeople request.
        boolean isUser = forSearch(mobile);
        // A known mobile goes straight to the sign-in check.
        if (isUser) {
            getRedPacketData();
            Log.e("zc", "getRedpack: 不是新人逻辑");
        } else {

            String url = Config.newPeople;
            // The header value is token_type, a space, then the token returned by
            // Methods.refreshToken. Every request method in this class builds it the same way.
            String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
            StringRequest request = new StringRequest(url);
            request.addHeader("Authorization", token);
            // Every request here passes 0 as the what id, and no callback checks it, so responses
            // are told apart only by their listener.
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Log.e("zc", response.get());
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        int code = (int) jsonObject.get("code");
                        // A 1000 code marks a new user whose packet comes back in data. Any other
                        // code is treated as a user who is not new.
                        if (code == 1000) {
                            Log.e(TAG, "该用户是新人");
                            // org.json's getJSONObject throws when data is missing or not an
                            // object, so that case lands in the catch instead of the null check.
                            JSONObject object = jsonObject.getJSONObject("data");
                            if (object != null) {
                                // Gson maps data onto the same DataBean used for sign-in packets,
                                // and postRedpack then starts claiming it.
                                redPackMessageNew = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                                if (redPackMessageNew != null) {
                                    postRedpack();
                                }
                            }
                        } else {
                            Log.e(TAG, "该用户不是新人");
                            // The sign-in check runs asynchronously, so the mobile is recorded
                            // below before its response arrives. The next visit then takes the
                            // local shortcut in forSearch.
                            getRedPacketData();
                            ArrayList<String> list2 = (ArrayList<String>) SPUtil.get(MyRedpacketsActivity.this).getAsObject("user");
                            list2.add(mobile);
                            SPUtil.get(MyRedpacketsActivity.this).put("user", list2);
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

    public List<String> searchSP() {
        // Returns the stored mobile list. When the list is missing or empty, it stores a fresh
        // empty list and returns that instead.
        ArrayList<String> list = (ArrayList<String>) SPUtil.get(MyRedpacketsActivity.this).getAsObject("user");
        if (list == null || list.size() == 0) {
            list = new ArrayList<String>();
            SPUtil.get(MyRedpacketsActivity.this).put("user", list);
        }
        return list;
    }

    public boolean forSearch(String mobile) {
        // Linear scan that reloads the list through searchSP on each condition and each get. For
        // example, a stored list of one mobile that equals the argument returns true on the first
        // pass.
        for (int i = 0; i < searchSP().size(); i++) {
            if (searchSP().get(i).equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取新人红包的post接口
     */
    public void postRedpack() {
        String url = Config.newPeople;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc", response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    putRedpack();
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
     * Last step of the new-user claim: a PUT to newPeople. Any JSON reply then shows the amount
     * saved from the earlier GET, not an amount from this reply.
     */
    public void putRedpack() {
        String url = Config.newPeople;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc", response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    openNewUserRedPacket(redPackMessageNew.getAmount());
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
     * 判断用户当天是否签到
     */
    public void getRedPacketData() {
        String url = Config.SignRedPacket;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                bodyInfo = response.get();
                Log.e("zc: ", "getRedPacketData:" + bodyInfo);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    // Code 1000 with a packet in data sets state 1 and opens the packet dialog
                    // right away, without waiting for a tap.
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object != null) {
                            redPackMessage = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                            if (redPackMessage == null) {
                                Log.e("zc", "该用户已经领取了签到红包");
                            } else {
                                state = 1;
                                openRedPacket();
                                Log.e("zc ", "该用户还未领取签到红包");
                            }
                        }
                    }
                    // Code 2000 means today's sign-in packet is already taken, so state 2 makes
                    // the button do nothing until getAllRedPacketMessage can change it.
                    if (code == 2000) {
                        Log.e("zc", "该用户已经领取了签到红包");
                        state = 2;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            // onFinish runs after success or failure, so today's packet list is always checked
            // after this request. That check can overwrite the state set above: a 2000 reply sets
            // state 2, then an unreceived 1020 entry in the list turns it into state 3 and shows
            // the dialog.
            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                getAllRedPacketMessage();
            }
        });
    }

    /**
     * GETs the balance and withdrawal counts, then updates the balance text, the withdraw button
     * and the message line. Besides initView, it runs again after packets are opened and after
     * returning from another activity.
     */
    public void getRedPacketMessage() {
        String url = Config.RedPacketRecords;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            // The TargetApi annotation covers the setElevation calls below, which need API 21.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc", "getRedPacketMessage:" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // The keys are read exactly as the server spells them. A missing key
                        // throws and skips both the UI update and redPackSwitch.
                        double totolAmount = object.getDouble("totolAmount");
                        int todayMaxTime = object.getInt("withdrawTimesDaliy");
                        int todayHas = object.getInt("todayWithdrawTimes");
                        // The pattern gives two decimal places and at least one integer digit. For
                        // example, 0.5 shows as 0.50 and 12.345 as 12.34 or 12.35 depending on
                        // rounding.
                        DecimalFormat df = new DecimalFormat("######0.00");
                        moneyLeft.setText(df.format(totolAmount) + "");
                        // The button is disabled only when the remaining count is exactly zero.
                        // For example, 3 allowed minus 3 used is 0, which greys it out. Any other
                        // difference falls through to the balance check.
                        if (todayMaxTime - todayHas == 0) {
                            withDraw.setBackground(ContextCompat.getDrawable(MyRedpacketsActivity.this, R.drawable.btn_bg_310_gray));
                            // Clearing the listener also removes the binder's debouncing listener,
                            // so a greyed button neither opens the withdrawal screen nor reaches
                            // onViewClicked.
                            withDraw.setOnClickListener(null);
                            withDraw.setIsAnim(0);
                            withDraw.setElevation(0f);
                        } else {
                            // The button is enabled only when withdrawals remain and the balance
                            // is at least 10. The amount goes to WithDrawActivity under request
                            // code 1, which onActivityResult checks. Below 10 the button turns
                            // grey and loses its listener, animation and elevation.
                            if (totolAmount >= 10) {
                                withDraw.setBackground(ContextCompat.getDrawable(MyRedpacketsActivity.this, R.drawable.btn_bg_310));
                                withDraw.setIsAnim(1);
                                withDraw.setTextColor(ContextCompat.getColor(MyRedpacketsActivity.this, R.color.white));
                                withDraw.setElevation(10f);
                                withDraw.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent it = new Intent(MyRedpacketsActivity.this, WithDrawActivity.class);
                                        // The balance is passed as a double extra, and request
                                        // code 1 ties the result to the check in onActivityResult.
                                        it.putExtra("totolAmount", totolAmount);
                                        startActivityForResult(it, 1);
                                    }
                                });
                            } else {
                                withDraw.setBackground(ContextCompat.getDrawable(MyRedpacketsActivity.this, R.drawable.btn_bg_310_gray));
                                withDraw.setOnClickListener(null);
                                withDraw.setIsAnim(0);
                                withDraw.setElevation(0f);
                            }

                        }
                        // Shows the remaining withdrawals computed as allowed minus used. For
                        // example, 3 allowed with 1 used shows 2.
                        message.setText("金额超过10元可提现，今天还可提现" + (todayMaxTime - todayHas) + "次");
                    }
                    // Runs for any reply that parses, whatever its code, so the switch check is
                    // not gated on a successful balance load.
                    redPackSwitch();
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
     * GETs the feature switch. With code 1000 and data 0, the packet button and info row follow
     * the local isTen flag: when the flag is set both are hidden, otherwise showRed decides the
     * button and the row is shown. Any other data or code hides both, and a parse failure leaves
     * their visibility as it was.
     */
    public void redPackSwitch() {
        String url = Config.redpackSwitch();
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "redPackSwitch: " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        int  data = (int) jsonObject.get("data");
                        if(data==0){
                            Log.e(TAG, "redPackSwitch: "+SpUtils.getBoolen("isTen",false) );
                            if(SpUtils.getBoolen("isTen",false)){
                                getRedPacket.setVisibility(View.GONE);
                                redPacketReadsR.setVisibility(View.GONE);
                            }else{
                                showRed();
                                redPacketReadsR.setVisibility(View.VISIBLE);
                            }
                        }else{
                            getRedPacket.setVisibility(View.GONE);
                            redPacketReadsR.setVisibility(View.GONE);
                        }

                    }else{
                        getRedPacket.setVisibility(View.GONE);
                        redPacketReadsR.setVisibility(View.GONE);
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
     * The binder wires all six ids to this method. withDraw and getRedPacket have no case here,
     * and their binder listeners are replaced in code anyway.
     */
    @OnClick({R.id.ibtn_back, R.id.redPacketRecords, R.id.hongbaohuodong, R.id.withDraw, R.id.getRedPacket, R.id.redPacketReadsR})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ibtn_back:
                // If no MainActivity is running, one is started before this screen closes, so
                // leaving never ends with no screen behind it.
                if (!BaseApplication.hasMainActivity) {
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.redPacketRecords:
                Intent it = new Intent(this, MyRedpacketRecords.class);
                // The "data" extra carries the literal string data to MyRedpacketRecords.
                it.putExtra("data", "data");
                startActivity(it);
                break;
            case R.id.hongbaohuodong:
                Logger.i(TAG,"hongbaohuodong");
                // Hands the caller result code 1010 with an intent whose action is "book", then
                // closes. The calling activity decides what that result triggers.
                Intent it1 = new Intent("book");
                setResult(1010, it1);
                finish();
              break;
            case R.id.redPacketReadsR:
                // Shows an info dialog whose sure button only dismisses it.
                CommenDialog dialogUtil = new CommenDialog(this, R.layout.dialog_my_redpacket);
                Dialog dialog = dialogUtil.getDialog();
                dialog.show();
                dialogUtil.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 拆红包逻辑
     */
    private void openRedPacket() {
        final DialogUtil util = new DialogUtil(this, R.layout.dialog_redpacket_first, DialogUtil.REDPACKET);
        final Dialog dialog = util.getDialog();
        dialog.show();
        //拆开红包
        util.getOpen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //向后台提交：contentBody
                openPutRedPacketData();
                dialog.dismiss();
                final DialogUtil utilSecond = new DialogUtil(MyRedpacketsActivity.this, R.layout.dialog_redpacket_second, DialogUtil.REDPACKETSECONE);
                final Dialog dialogSecond = utilSecond.getDialog();
                dialogSecond.show();
                TextView num = utilSecond.getRedPacketNum();
                // redPackMessage can still be null when state 1 came from getAllRedPacketMessage
                // alone, and then the layout's default text stays.
                if (redPackMessage != null) {
                    num.setText(redPackMessage.getAmount() + "");
                }
                ///显示
                RxView.clicks(utilSecond.getShow()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MsgDialog.share(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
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
                                    case 4:
                                        break;
                                }
                            }
                        });
                    }
                });
                //分享
                if (redPacketType != 1020) {
                    RxView.clicks(utilSecond.getShare()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Shares straight to the WX_CRICLE target. On success the
                            // share-success dialog appears before the generate request is sent, so
                            // its amount may not be loaded yet when the user taps it.
                            MsgDialog.shareFriends(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", MsgDialog.WX_CRICLE, new ShareState() {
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
                                        case 4:
                                            break;
                                    }
                                }
                            });
                        }
                    });
                }
                utilSecond.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogSecond.dismiss();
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
     * Retry dialog shown after a failed or cancelled share. A later success routes the same way as
     * in the packet dialog and then closes it; any other result leaves it open.
     */
    public void showCancelErrorDialog() {
        DialogUtil util = new DialogUtil(this, R.layout.dialog_redpacket_show_error_cancel, DialogUtil.REDPACKET);
        final Dialog dialog = util.getDialog();
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RxView.clicks(util.getOpen()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                MsgDialog.share(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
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
     * PUTs the stored sign-in response back to open the packet. A 1010 reply records the type,
     * sets state 3 and refreshes the balance. A 1020 reply only records the type, and any other
     * type changes nothing.
     */
    public void openPutRedPacketData() {
        final String url = Config.OpenRedPacket;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        // bodyInfo is the unparsed body of the last sign-in check, sent as the JSON request body.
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
                            if (redPackMessage != null) {
                                switch (redPackMessage.getPacketType()) {
                                    case 1010:
                                        redPacketType = 1010;
                                        state = 3;
                                        getRedPacketMessage();
                                        break;
                                    case 1020:
                                        redPacketType = 1020;
                                        break;
                                }

                                if (redPackMessage.getPacketType() == 1010) {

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

    /**
     * Retry dialog shown after sharing to a target other than the circle. A further non-circle
     * success opens another copy of this dialog, and any non-success opens the cancel-or-error
     * dialog. It is dismissed after any result.
     */
    public void showFriendSuccessDialog() {
        DialogUtil util = new DialogUtil(this, R.layout.dialog_redpacket_show_friend_success, DialogUtil.REDPACKET);
        final Dialog dialog = util.getDialog();
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RxView.clicks(util.getOpen()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                MsgDialog.share(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                    @Override
                    public void getShareState(int state, SHARE_MEDIA share_media) {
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
     * 当天已经签到
     */
    public void toDayHasSigned() {
        final DialogUtil util = new DialogUtil(this, R.layout.dialog_get_today_redpacket, DialogUtil.GETTODAYREDPACKET, 0.9, 0.9);
        final Dialog getDialog = util.getDialog();
        RxView.clicks(util.getOpen()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                MsgDialog.share(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                    @Override
                    public void getShareState(int state, SHARE_MEDIA share_media) {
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
                        getDialog.dismiss();
                    }
                });
            }
        });
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog.dismiss();
            }
        });
        getDialog.show();
    }

    /**
     * Retry dialog shown after a direct circle share fails. Unlike showCancelErrorDialog, it
     * closes after any result, and a failure here leads to no further dialog.
     */
    public void shareCancelErrorDialog() {
        DialogUtil util = new DialogUtil(this, R.layout.dialog_redpacket_share_error_cancel, DialogUtil.REDPACKET);
        final Dialog dialog = util.getDialog();
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RxView.clicks(util.getOpen()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                MsgDialog.share(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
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
     * Its open button sends the open PUT for the share packet and, at the same moment, shows the
     * amount read from the generate request. If the generate request has not returned yet, the PUT
     * sends the previous body and, with the amount still 0, no amount dialog appears.
     */
    public void shareSuccessDialog() {
        DialogUtil util = new DialogUtil(this, R.layout.dialog_redpacket_share_success, DialogUtil.REDPACKET);
        final Dialog dialog = util.getDialog();
        util.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RxView.clicks(util.getOpen()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openShareRedPacketData();
                openShareSuccessRedPacket();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * GETs a newly generated share packet. It keeps the raw body for the later open PUT and the
     * amount for the success dialog; neither is updated unless the reply parses.
     */
    public void setOneShareRedPacketData() {
        final String url = Config.SetOneShareRedPacket;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                shareRedPacketBody = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    Log.e("zc", "生成分享红包: " + response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object != null) {
                            CheckRedPacket.DataBean shareRedPacket = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                            if (shareRedPacket != null) {
                                shareRedPacketNum = shareRedPacket.getAmount();
                                Log.e("zc ", "生成的：" + shareRedPacketNum);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A zero amount means no share packet was generated or parsed, so nothing is shown.
     */
    public void openShareSuccessRedPacket() {
        if (shareRedPacketNum != 0) {
            CommenDialog util = new CommenDialog(this, R.layout.dialog_redpacket_re_share_success);
            final Dialog dialog = util.getDialog();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_redpacket_re_share_success);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

            // These lines make the dialog cover the whole screen by copying the display's pixel
            // width and height into the window attributes.
            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            p.height = d.getHeight();   //高度设置为屏幕的高度
            p.width = d.getWidth();    //宽度设置为屏幕的宽度
            window.setAttributes(p);     //设置生效
            TextView view = (TextView) util.getView(R.id.redPacketCount);
            // The amount is shown without DecimalFormat, so 2.0 appears as 2.0, unlike the
            // two-decimal text used elsewhere.
            view.setText(shareRedPacketNum + "");
            util.getView(R.id.closeRedPacket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            RxView.clicks(util.getView(R.id.show)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    MsgDialog.share(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
                        @Override
                        public void getShareState(int state, SHARE_MEDIA share_media) {
                            // Share result 1 replaces this dialog with the final success dialog.
                            // Any other result, including 4, shows the final failure dialog
                            // instead.
                            if (state == 1) {
                                dialog.dismiss();
                                final CommenDialog dialog1 = new CommenDialog(MyRedpacketsActivity.this, R.layout.dialog_redpacket_final);
                                final Dialog one = dialog1.getDialog();
                                one.show();
                                Window window = one.getWindow();
                                window.setContentView(R.layout.dialog_redpacket_final);
                                WindowManager m = getWindowManager();
                                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

                                WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                                p.height = d.getHeight();   //高度设置为屏幕的高度
                                p.width = d.getWidth();    //宽度设置为屏幕的宽度
                                window.setAttributes(p);     //设置生效
                                dialog1.getView(R.id.closeRedPacket).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        one.dismiss();
                                    }
                                });
                            } else {
                                dialog.dismiss();
                                final CommenDialog dialog1 = new CommenDialog(MyRedpacketsActivity.this, R.layout.dialog_redpacket_final_fail);
                                final Dialog one = dialog1.getDialog();
                                one.show();
                                Window window = one.getWindow();
                                window.setContentView(R.layout.dialog_redpacket_final_fail);
                                WindowManager m = getWindowManager();
                                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

                                WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                                p.height = d.getHeight();   //高度设置为屏幕的高度
                                p.width = d.getWidth();    //宽度设置为屏幕的宽度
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
     * The parameter shadows the field of the same name and holds the new-user amount. A zero
     * amount shows nothing.
     */
    public void openNewUserRedPacket(double shareRedPacketNum) {
        if (shareRedPacketNum != 0) {
            DialogUtil utilSecond = new DialogUtil(this, R.layout.dialog_redpacket_second, DialogUtil.REDPACKETSECONE);
            final Dialog dialogSecond = utilSecond.getDialog();
            TextView num = utilSecond.getRedPacketNum();
            DecimalFormat df = new DecimalFormat("######0.00");
            // Formatted to two decimals, so an amount of 5 shows as 5.00.
            num.setText(df.format(shareRedPacketNum) + "");
            utilSecond.getCloseRedPacket().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSecond.dismiss();
                }
            });
            // Refreshes the balance as the dialog opens, since the new-user claim has already gone
            // through.
            getRedPacketMessage();
            dialogSecond.show();
            ///显示
            RxView.clicks(utilSecond.getShow()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    MsgDialog.share(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", new ShareState() {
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
                                case 4:
                                    break;
                            }
                        }
                    });
                }
            });
            //分享
            if (redPacketType != 1020) {
                RxView.clicks(utilSecond.getShare()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MsgDialog.shareFriends(MyRedpacketsActivity.this, "https://img.example/PicLibrary/App/shareredpacket.png", "http://m.share.example/WXShare/Packet.aspx", "仅限财务会计！第一次有大红包哦！100%可领取！", "我在使用示例记账，每天还有现金红包领，快来一起吧！", MsgDialog.WX_CRICLE, new ShareState() {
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
                                    case 4:
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * PUTs the stored generate response back to open the share packet. A 1020 reply sets state 2,
     * hides the button and refreshes the balance; a 1010 reply only logs.
     */
    public void openShareRedPacketData() {
        final String url = Config.OpenShareRedPacket;
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        request.setDefineRequestBodyForJson(shareRedPacketBody);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc", ":::::::::::::::::" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object != null) {
                            CheckRedPacket.DataBean shareRedPacket = new Gson().fromJson(object.toString(), CheckRedPacket.DataBean.class);
                            if (shareRedPacket != null) {
                                switch (shareRedPacket.getPacketType()) {
                                    case 1010:
                                        Log.e("zc: ", "拆开了一个签到红包");
                                        break;
                                    case 1020:
                                        state = 2;
                                        Log.e("zc: ", "拆开了一个签到红包");
                                        //分享的红包被领取了，隐藏领取按钮
                                        getRedPacket.setVisibility(View.INVISIBLE);
                                        getRedPacketMessage();
                                        break;
                                }

                                if (shareRedPacket.getPacketType() == 1010) {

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

    /**
     * 此方法是查询所有红包接口
     */
    public void showRed() {
        // The date uses the device's default time zone in year-month-day form, so the server sees
        // the device's local day.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        String url = Config.AllRedPacketMessage(date);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "showRed:" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONArray object = jsonObject.getJSONArray("data");
                        if (object != null) {
                            Log.e(TAG, "1000: 不为空");
                            List<AllRedPacket.DataBean> redPackMessage = new Gson().fromJson(object.toString(), new TypeToken<List<AllRedPacket.DataBean>>() {
                            }.getType());
                            if (redPackMessage != null) {
                                Log.e(TAG, "1000: redPackMessage不为空");
                                boolean is1020 = false;
                                // The loop stops at the first 1020 entry with a non-zero receive
                                // status and leaves is1020 true; every entry before it resets the
                                // flag to false. The button is therefore hidden exactly when such
                                // an entry exists. For example, a 1010 entry followed by a
                                // received 1020 entry hides it.
                                for (int i = 0; i < redPackMessage.size(); i++) {
                                    if (redPackMessage.get(i).getPacketType() == 1020) {
                                        if (redPackMessage.get(i).getReceiveStatus() == 0) {
                                            getRedPacket.setVisibility(View.VISIBLE);
                                            is1020 = false;
                                        } else {
                                            is1020 = true;
                                            break;
                                        }
                                    } else {
                                        is1020 = false;
                                    }
                                    Log.e(TAG, "" + is1020);
                                }

                                if (is1020) {
                                    getRedPacket.setVisibility(View.INVISIBLE);
                                } else {
                                    getRedPacket.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Log.e(TAG, "redpacket为空");
                                // Gson can return null for a JSON null value, and then the button
                                // is shown.
                                getRedPacket.setVisibility(View.VISIBLE);

                            }

                        } else {
                            Log.e(TAG, "object为空");
                        }
                    } else {
                        Log.e(TAG, "返回码不是1000");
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
        });
    }

    /**
     * 判断红包状态
     */
    public void getAllRedPacketMessage() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        String url = Config.AllRedPacketMessage(date);
        String token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyRedpacketsActivity.this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("zc", "getAllRedPacketMessage:" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = (int) jsonObject.get("code");
                    if (code == 1000) {
                        JSONArray object = jsonObject.getJSONArray("data");
                        if (object != null) {
                            List<AllRedPacket.DataBean> redPackMessage = new Gson().fromJson(object.toString(), new TypeToken<List<AllRedPacket.DataBean>>() {
                            }.getType());
                            if (redPackMessage != null) {
                                boolean is1020 = false;
                                // Each 1020 entry sets state on its own, so with several entries
                                // the last one decides. An unreceived entry gives state 3 and
                                // shows the dialog; a received one gives state 0 and hides the
                                // button.
                                for (int i = 0; i < redPackMessage.size(); i++) {
                                    if (redPackMessage.get(i).getPacketType() == 1020) {
                                        if (redPackMessage.get(i).getReceiveStatus() == 0) {
                                            state = 3;
                                            toDayHasSigned();
                                        } else {
                                            state = 0;
                                            getRedPacket.setVisibility(View.INVISIBLE);
                                        }
                                        is1020 = true;

                                    }
                                }

                                // 1010 entries are checked only when no 1020 entry exists. An
                                // unreceived one gives state 1; a received one gives state 3 and
                                // shows the dialog. For example, a single received 1010 entry
                                // gives state 3, while an empty list leaves state unchanged.
                                if (!is1020) {
                                    for (int i = 0; i < redPackMessage.size(); i++) {
                                        if (redPackMessage.get(i).getPacketType() == 1010) {
                                            if (redPackMessage.get(i).getReceiveStatus() == 0) {
                                                Log.e("zc", "onSucceed: 签到红包未领取");
                                                state = 1;
                                            } else {
                                                Log.e("zc", "onSucceed: 签到红包已经领取");
                                                state = 3;
                                                toDayHasSigned();
                                            }
                                        }
                                    }
                                }


                            } else {
                                Log.e("zc", "redpacket为空");

                            }

                        } else {
                            Log.e("zc", "object为空");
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The balance is reloaded on every return, whatever the request or result code.
        getRedPacketMessage();
        // Request code 1 is the withdrawal screen, and result 1010 from it shows a confirmation
        // dialog whose sure button dismisses it.
        if (requestCode == 1 && resultCode == 1010) {
            final CommenDialog util = new CommenDialog(this, R.layout.dialog_withdraw_success);
            util.getDialog().show();
            util.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    util.getDialog().dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, then MainActivity is started if none is running, the
        // same as the header back button.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}
