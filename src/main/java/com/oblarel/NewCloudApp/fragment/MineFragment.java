package com.oblarel.NewCloudApp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meng.d.ka.lo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.RxJava.RxBus;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.FeekBackActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.LoginBindActivity;
import com.oblarel.NewCloudApp.activity.LoginPhoneActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.MineSettingsActivity;
import com.oblarel.NewCloudApp.activity.MsgNotificationActivity;
import com.oblarel.NewCloudApp.activity.MyActivitiesActivity;
import com.oblarel.NewCloudApp.activity.MyCollectActivity;
import com.oblarel.NewCloudApp.activity.MyOrdersActivity;
import com.oblarel.NewCloudApp.activity.MyRedpacketsActivity;
import com.oblarel.NewCloudApp.activity.ReadingHistoryActivtiy;
import com.oblarel.NewCloudApp.activity.SignInActivity;
import com.oblarel.NewCloudApp.activity.SystemSettingsActivity;
import com.oblarel.NewCloudApp.beans.MsgNotifications;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.jiuwei117478.CircleImageView;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.MeMenus;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.MyRelativeLayout;
import com.oblarel.NewCloudApp.tools.NetWorkUtils;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.SPUtil;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.oblarel.NewCloudApp.tools.SweetAlertDialog;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {
    private SharedPreferences shared;
    private static final String C_CODES_STRING = "0123456789abcdef";
    private CircleImageView circleImageView;
    private MyRelativeLayout btn_signin;
    private TextView ibtn_settings;
    private FrameLayout frameLayout;
    private TextView pointNum;
    private TextView tv_nick;
    private LinearLayout myOrder;
    private LinearLayout myCollect;
    private LinearLayout ll_myRedpack;
    private List<MsgNotifications> Msglist;
    private List<MeMenus> list;
    private Intent intent;
    private String token;
    private List<MsgNotifications> listMsg;
    private View aboutRedPoint;//关于中的小红点
    @Bind(R.id.edit)
    EditText edit;
    @Bind(R.id.siOne)
    TextView siOne;
    @Bind(R.id.siTh)
    ImageView siTh;
    @Bind(R.id.siTw)
    TextView siTw;
    @Bind(R.id.is_login)
    RelativeLayout is_login;
    @Bind(R.id.no_login)
    RelativeLayout no_login;
    @Bind(R.id.zc_login)
    ZCButton zc_login;
    @Bind(R.id.sign_unlogin)
    TextView sign_unlogin;
    @Bind(R.id.phone_login)
    ImageView phone_login;
    @Bind(R.id.wechat_login)
    ImageView wechat_login;
    @Bind(R.id.qq_login)
    ImageView qq_login;
    @Bind(R.id.ll_redHistory)
    LinearLayout llRedHistory;

    private String TAG = "MineFragment";

    //菜单控件id
    private int[] llids = {R.id.ll_mine1, R.id.ll_mine2, R.id.ll_mine3, R.id.ll_mine4, R.id.ll_mine5, R.id.ll_mine6,
            R.id.ll_mine7, R.id.ll_mine8, R.id.ll_mine9};
    private int[] ivids = {R.id.iv_mine1, R.id.iv_mine2, R.id.iv_mine3, R.id.iv_mine4, R.id.iv_mine5, R.id.iv_mine6,
            R.id.iv_mine7, R.id.iv_mine8, R.id.iv_mine9};
    private int[] tvids = {R.id.tv_mine1, R.id.tv_mine2, R.id.tv_mine3, R.id.tv_mine4, R.id.tv_mine5, R.id.tv_mine6,
            R.id.tv_mine7, R.id.tv_mine8, R.id.tv_mine9};
    private LinearLayout[] lls = new LinearLayout[llids.length];
    private ImageView[] ivs = new ImageView[ivids.length];
    private TextView[] tvs = new TextView[tvids.length];
    //未读消息条数
    private int msgNoRead = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        circleImageView = (CircleImageView) view.findViewById(R.id.civ_portrait);
        btn_signin = (MyRelativeLayout) view.findViewById(R.id.btn_mine_signin);
        tv_nick = (TextView) view.findViewById(R.id.tv_mine_nick);
        aboutRedPoint = view.findViewById(R.id.v_about_red_point);
        ibtn_settings = (TextView) view.findViewById(R.id.ibtn_mine_settings);
        frameLayout = (FrameLayout) view.findViewById(R.id.redPoint);
        pointNum = (TextView) view.findViewById(R.id.pointNum);
        ll_myRedpack = (LinearLayout) view.findViewById(R.id.ll_myRedpack);
        ButterKnife.bind(this, view);
        //获取各菜单对象
        for (int i = 0; i < llids.length; i++) {
            lls[i] = (LinearLayout) view.findViewById(llids[i]);
            ivs[i] = (ImageView) view.findViewById(ivids[i]);
            tvs[i] = (TextView) view.findViewById(tvids[i]);
            lls[i].setOnClickListener(this);
        }
        myOrder = (LinearLayout) view.findViewById(R.id.ll_myOrder);
        myOrder.setOnClickListener(this);
        myCollect = (LinearLayout) view.findViewById(R.id.ll_myCollect);
        myCollect.setOnClickListener(this);

        llRedHistory.setOnClickListener(this);
        shared = getActivity().getSharedPreferences("lemonacc", getActivity().MODE_PRIVATE);
        sign_unlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        //签到监听
        btn_signin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean loginstate = shared.getBoolean("loginstate", false);
                //未登录
                if (!loginstate) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), SignInActivity.class);
                    //传入签到时间参数date
                    intent.putExtra("date", edit.getText().toString().trim());
                    startActivityForResult(intent,1000);
                }
            }
        });
        //设置
        ibtn_settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean loginstate = shared.getBoolean("loginstate", false);
                //未登录
                if (!loginstate) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), MineSettingsActivity.class);
                    startActivityForResult(intent, 6);
                }
            }
        });
        ll_myRedpack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean loginstate = shared.getBoolean("loginstate", false);
                //未登录
                if (!loginstate) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyRedpacketsActivity.class);
                    startActivityForResult(intent, 1010);

                }
            }
        });

        zc_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginPhoneActivity.class);
                intent.putExtra("notforResult",true);
                startActivity(intent);
            }
        });
        mShareAPI = UMShareAPI.get(getActivity());
        wechat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxLogin();
            }
        });
        qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               qqLogin();
            }
        });

        //获取消息条数
        getMsgNum();
        tv_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean loginstate = shared.getBoolean("loginstate", false);
                //未登录
                if (!loginstate) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), MineSettingsActivity.class);
                    startActivityForResult(intent, 6);
                }
            }
        });
        //版本号
        String newVersion = SpUtils.getString(Constants.newVersion, CommonUtils.getAppVersionName());
        if (!newVersion.equals(CommonUtils.getAppVersionName())) {
            aboutRedPoint.setVisibility(View.VISIBLE);
        }
        return view;
    }
    //qq登录
    private void qqLogin() {
        if (!isClicking) {
            provider = "QQ";
            boolean networkConnected = NetWorkUtils.isNetworkConnected(getActivity());
            if (!networkConnected) {
                ToastUtils.toastCommon(getActivity(), "网络故障,请稍后尝试！");
            } else {
                appid = "1030";
                isClicking = true;
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ,authListener);
            }
        }
    }
    //微信登录
    private void wxLogin() {
        if (!isClicking) {
            provider = "WX";
            boolean networkConnected = NetWorkUtils.isNetworkConnected(getActivity());
            if (!networkConnected) {
                ToastUtils.toastCommon(getActivity(), "网络故障,请稍后尝试");
            } else {
                appid = "1020";
                boolean wx_install = mShareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                if (!wx_install) {
                    ToastUtils.toastCommon(getActivity(), "您尚未安装微信");
                } else {
                    isClicking = true;
                    mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                }
            }
        }
    }

    private void saveToken(String tokenStr) {
        long now = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(tokenStr);
            access_token = jsonObject.optString("access_token");
            token_type = jsonObject.getString("token_type");
            expires_in = jsonObject.optLong("expires_in");
            refresh_token = jsonObject.optString("refresh_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("loginstate", true);
        editor.putString("token_type", token_type);
        editor.putString("access_token", access_token);
        editor.putString("refresh_token", refresh_token);
        editor.putLong("expires", expires_in*1000+now);
        editor.putLong("refresh_expires", 30L*24*60*60*1000+now);
        editor.commit();
        //更改"已登录"状态
        RxBus.get().post("log_state", "has_login");
        refresh();
    }

    //用户id,唯一标识
    private String openid;
    //用户昵称
    private String nick;
    private String appUserId;

    public void getMsgNum() {
        String mac = Methods.getMac();
        if (mac != null && mac.length() > 0) {
            char[] chars = mac.replaceAll(":", "").toCharArray();
            long sum = 0;
            int length = chars.length;
            for (int i = length - 1; i >= 0; i--) {
                sum += C_CODES_STRING.indexOf(chars[i]) * Math.pow(16, length - i - 1);
            }
            appUserId = String.valueOf(sum);
        } else {
            appUserId = null;
        }

        final String url_msgNotification = Config.MsgListUrl + appUserId;
        String tokenType = shared.getString("token_type", null);
        String accessToken = Methods.refreshToken(getActivity());
        token = tokenType + " " + accessToken;
        StringRequest request = new StringRequest(url_msgNotification);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                msgNoRead = 0;
                String responseStr = response.get();
                Msglist = JsonUtils.parseMsgNotification(responseStr);
                for (int i = 0; i < Msglist.size(); i++) {
                    if (Msglist.get(i).getFlag() == 0) {
                        msgNoRead++;
                    }
                }
                if (msgNoRead != 0) {
                    if (msgNoRead <= 99) {
                        pointNum.setText(msgNoRead + "");
                    } else {
                        pointNum.setText("99+");
                    }
                    frameLayout.setVisibility(View.VISIBLE);
                } else {
                    frameLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
    }

    //获取签到状态
    private void isSingMethod() {
        StringRequest stringRequest = new StringRequest(Config.isSign(""));
        String tokenType = shared.getString("token_type", null);
        String accessToken = Methods.refreshToken(getActivity());
        String token = tokenType + " " + accessToken;
        stringRequest.addHeader("Authorization", token);
        CallServer.getInstance().request(0, stringRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get());
                if (siOne == null || getActivity() == null) {
                    return;
                }
                try {
                    //如果返回1代表已签到
                    if (new JSONObject(response.get()).getInt("data") == 1) {
                        siOne.setText("已签到");
                        siTh.setVisibility(View.GONE);
                        siTw.setVisibility(View.GONE);
                        btn_signin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg_310));
                    } else {
                        //未签到
                        siOne.setText("签到");
                        siTh.setVisibility(View.VISIBLE);
                        siTw.setVisibility(View.VISIBLE);
                        btn_signin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg_310));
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
    public void onResume() {
        super.onResume();
        refresh();
    }

    //login state refresh
    private void refresh() {
        boolean loginstate = shared.getBoolean("loginstate", false);
        if (loginstate) {
            //true
            is_login.setVisibility(View.VISIBLE);
            no_login.setVisibility(View.GONE);
            if(BaseApplication.getApplication().hasSign){
                siOne.setText("已签到");
                siTw.setVisibility(View.GONE);
                siTh.setVisibility(View.GONE);
                btn_signin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg_310));
            }else {
                //获取签到状态
                isSingMethod();
            }
            header = SPUtil.get(getActivity()).getAsBitmap("header" + shared.getString("usersn", null));
            if (header != null) {
                circleImageView.setImageBitmap(header);
            }
            String nickname = shared.getString("nickname", null);
            if (nickname != null) {
                tv_nick.setText(nickname);
            }
            String tokenType = shared.getString("token_type", null);
            String accessToken = Methods.refreshToken(getActivity());
            String token = tokenType + " " + accessToken;
            Request<Bitmap> request = NoHttp.createImageRequest(Config.HeaderImageUrl, RequestMethod.POST);
            request.addHeader("Authorization", token);
            CallServer.getInstance().request(0, request, new SimpleResponseListener<Bitmap>() {
                @Override
                public void onSucceed(int what, Response<Bitmap> response) {
                    super.onSucceed(what, response);
                    header = response.get();
                    if (header != null && getActivity() != null) {
                        circleImageView.setImageBitmap(header);
                        SDCardHelper.saveFileToSDCard(header, Config.HeaderImageUrl + ".jpg");
                        SPUtil.putBitmap(getActivity(), "header" +shared.getString("usersn", null), header);
                    }
                }

                @Override
                public void onFailed(int what, Response<Bitmap> response) {
                    super.onFailed(what, response);
                }
            });

            StringRequest stringRequest = new StringRequest(Config.UserDetailUrl, RequestMethod.POST);
            stringRequest.addHeader("Authorization", token);
            CallServer.getInstance().request(1, stringRequest, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String NickName = jsonObject.optString("NickName");
                        tv_nick.setText(NickName);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("nickname", NickName);
                        editor.putString("usersn",jsonObject.optString("UserSn"));
                        editor.putString("mobile",jsonObject.optString("Mobile"));
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                }
            });
        } else {
            //false
            is_login.setVisibility(View.GONE);
            no_login.setVisibility(View.VISIBLE);
            circleImageView.setImageResource(R.drawable.mine_header_view);
            tv_nick.setText("示例应用");
        }
        //头像监听
        circleImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean loginstate = shared.getBoolean("loginstate", false);
                //未登录
                if (!loginstate) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), MineSettingsActivity.class);
                    startActivityForResult(intent, 6);
                }
            }
        });
        //改变信息条数
        getMsgNum();
    }

    @Override
    public void onPause() {
        super.onPause();
        final String url_msgNotification = Config.MsgListUrl + appUserId;
        String tokenType = shared.getString("token_type", null);
        String accessToken = Methods.refreshToken(getActivity());
        token = tokenType + " " + accessToken;
        StringRequest request = new StringRequest(url_msgNotification);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                String responseStr = response.get();
                listMsg = JsonUtils.parseMsgNotification(responseStr);
                int noreadNum = 0;
                if (null != listMsg && (listMsg.size() != 0)) {
                    for (MsgNotifications msgNotifications : listMsg) {
                        if (msgNotifications.getFlag() == 0) {
                            noreadNum++;
                        }
                    }
                }
                pointNum.setText(noreadNum + "");

                if (noreadNum != 0) {
                    frameLayout.setVisibility(View.VISIBLE);
                } else {
                    frameLayout.setVisibility(View.INVISIBLE);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //我的预约
            case R.id.ll_mine3:
                intent = new Intent(getActivity(), MyActivitiesActivity.class);
                startActivity(intent);
                break;
            //我的红包
            case R.id.ll_mine4:
                MobclickAgent.onEvent(getActivity(), "MyRedpacket");
                boolean loginstate = shared.getBoolean("loginstate", false);
                //未登录
                if (!loginstate) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), MyRedpacketsActivity.class);
                }
                Logger.i(TAG, "MyRedpacketsActivity");
                startActivityForResult(intent, 1010);
                break;
            //消息通知
            case R.id.ll_mine5:
                MobclickAgent.onEvent(getActivity(), "MsgNotification");
                boolean loginstate1 = shared.getBoolean("loginstate", false);
                //未登录
                if (!loginstate1) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), MsgNotificationActivity.class);
                }
                startActivityForResult(intent, 1);
                break;
            //我的收藏

            case R.id.ll_myCollect:
                MobclickAgent.onEvent(getActivity(), "MyCollect");
                boolean loginstate2 = shared.getBoolean("loginstate", false);
                if (!loginstate2) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), MyCollectActivity.class);
                }

                startActivity(intent);
                break;
            //我的阅读
            case R.id.ll_redHistory:
                Intent it = new Intent(getActivity(), ReadingHistoryActivtiy.class);
                startActivity(it);
                break;
            //我的订单

            case R.id.ll_myOrder:
                MobclickAgent.onEvent(getActivity(), "MyOrder");
                boolean loginstate3 = shared.getBoolean("loginstate", false);
                if (!loginstate3) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), MyOrdersActivity.class);
                }
                startActivity(intent);
                break;
            //在线客服
            case R.id.ll_mine6:
                MobclickAgent.onEvent(getActivity(), "OnlineCustomer");
                boolean qqClientAvailable = checkApkExist(getActivity(), "com.tencent.mobileqq");
                if (qqClientAvailable) {
                    String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(qqUrl)));
                } else {
                    Toast.makeText(getActivity(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
                break;
            //意见反馈
            case R.id.ll_mine7:
                MobclickAgent.onEvent(getActivity(), "FeekBack");
                boolean loginstate3f = shared.getBoolean("loginstate", false);
                //未登录
                if (!loginstate3f) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), FeekBackActivity.class);
                }
                startActivity(intent);

                break;
            //关于我们
            case R.id.ll_mine8:
                MobclickAgent.onEvent(getActivity(), "AboutUs");
                intent = new Intent(getActivity(), SystemSettingsActivity.class);
                startActivity(intent);
                break;
            //电脑专业版
            case R.id.ll_mine9:
                MobclickAgent.onEvent(getActivity(), "PCProfessional");
                intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("url", Config.ComputerUrl);
                intent.putExtra("titlestyle", 1);
                intent.putExtra("title", "电脑专业版");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 检测QQ，微信等是否安装
     *
     * @param context
     * @param packageName
     * @return true 应用存在，false 应用不存在
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: "+requestCode );

        if(BaseApplication.getApplication().hasSign){
            Log.e(TAG, "onActivityResult: 已签到" );
            siOne.setText("已签到");
            siTh.setVisibility(View.GONE);
            siTw.setVisibility(View.GONE);
            btn_signin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg_310));
        }else {
            siOne.setText("签到");
            siTh.setVisibility(View.VISIBLE);
            siTw.setVisibility(View.VISIBLE);
            btn_signin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_bg_310));
            //获取签到状态
            isSingMethod();
        }


        if (data != null) {
            msgNoRead = Math.max(0, msgNoRead - data.getIntExtra("changNum", 0));
            pointNum.setText(msgNoRead + "");
            if (msgNoRead == 0) {
                frameLayout.setVisibility(View.INVISIBLE);
            }
        }
        if(requestCode == 1000&&resultCode==1000){
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.selectPage(3,0);
            BaseApplication app = (BaseApplication) getActivity().getApplication();
            app.isGetReadTask = true;
        }
        if (requestCode == 1010 && resultCode == 1010) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.selectPage(3, 4);
        }
        if (requestCode==REQ_THIRDPARTY&&resultCode==RES_THIRDPARTY){
            RxBus.get().post("log_state", "has_login");
        }

    }

    private String provider=null;
    private String access_token=null;
    private String refresh_token=null;
    private String token_type=null;
    private long expires_in=0;

    private final int RES_THIRDPARTY = 3;
    private final int REQ_THIRDPARTY = 1;
    private String uid;
    private UMShareAPI mShareAPI;
    private String appid;
    private String iconurl;
    private boolean isClicking = false;
    private SweetAlertDialog waitingDialog;

    @Override
    public void onDestroy() {
        if (header != null && !header.isRecycled()) {
            header.recycle();
            header = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private Bitmap header;

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            waitingDialog = new SweetAlertDialog(getActivity(), 5);
            waitingDialog.setTitleText("登录中...");
            waitingDialog.setCancelable(false);
            waitingDialog.show();
        }

        @Override
        public void onComplete(final SHARE_MEDIA share_media, final int action, final Map<String, String> map) {

            Logger.e("nmmmuid", map.get("iconurl"));
            uid = map.get("uid");
            nick = map.get("name");
            openid = map.get("openid");
            iconurl = map.get("iconurl");

            StringRequest stringRequest = new StringRequest(Config.LoginUrl, RequestMethod.POST);
            stringRequest.add("grant_type", "client_credentials");
            stringRequest.add("client_id", "123456");
            stringRequest.add("client_secret", "abcdef");
            CallServer.getInstance().request(REQ_THIRDPARTY, stringRequest, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    String result = response.get();
                    Logger.e("nmmmreg", result);
                    JSONObject mJsonObject = null;
                    try {
                        mJsonObject = new JSONObject(result);
                        token = "bearer "+mJsonObject.optString("access_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringRequest stringRequest = new StringRequest(Config.ApiLoginUrl);
                    stringRequest.addHeader("Authorization", token);
                    stringRequest.add("appid",appid);
                    stringRequest.add("openUserSn",uid);
                    CallServer.getInstance().request(2, stringRequest, new SimpleResponseListener<String>() {

                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            String result = response.get();
                            String authCode = null;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                authCode = jsonObject.optString("AuthCode").trim();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                             if (authCode == null || authCode.length() == 0){
                                 //未绑定账号，进入绑定页面
                                  Intent intent = new Intent(getActivity(), LoginBindActivity.class);
                                  intent.putExtra("token", token);
                                  intent.putExtra("uid", uid);
                                  intent.putExtra("nick", nick);
                                  intent.putExtra("iconurl", iconurl);
                                  intent.putExtra("appid", appid);
                                  intent.putExtra("openid", openid);
                                  intent.putExtra("provider",provider);
                                  startActivityForResult(intent, 1);
                                  isClicking = false;
                                  waitingDialog.dismiss();
                            }else {
                                StringRequest ss = new StringRequest(Config.LoginUrl, RequestMethod.POST);
                                ss.add("code", authCode);
                                ss.add("grant_type", "authorization_code");
                                ss.add("client_id", "123456");
                                ss.add("client_secret", "abcdef");
                                ss.add("redirect_uri", "");
                                CallServer.getInstance().request(3, ss, new SimpleResponseListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        super.onSucceed(what, response);
                                        if (response.getHeaders().getResponseCode()==200){
                                            String tokenStr = response.get();
                                            saveToken(tokenStr);
                                        }else {
                                            ToastUtils.toastCommon(getActivity(), "登录失败,请稍后尝试");
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, Response<String> response) {
                                        super.onFailed(what, response);
                                        ToastUtils.toastCommon(getActivity(), "网络故障,请稍后尝试");
                                    }

                                    @Override
                                    public void onFinish(int what) {
                                        super.onFinish(what);
                                        isClicking = false;
                                        waitingDialog.dismiss();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            super.onFailed(what, response);
                            ToastUtils.toastCommon(getActivity(), "onFailed"+response.get());
                            isClicking = false;
                            waitingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    ToastUtils.toastCommon(getActivity(), "onFailed"+response.get());
                    isClicking = false;
                    waitingDialog.dismiss();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            isClicking = false;
            waitingDialog.dismiss();
            ToastUtils.toastCommon(getActivity(), "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            isClicking = false;
            waitingDialog.dismiss();
        }
    };
}
