/*
 * Static helpers for the stored login tokens, device network details and the status bar. Token
 * state lives in the SharedPreferences named Config.SpName. refreshToken and getToken read it and
 * may start a background renewal, and delUserData wipes it and announces the logout on RxBus. The
 * status bar helpers work in pairs: setStatusBar lets content run under a transparent bar, and
 * setStatusBarHeight sizes a placeholder view to make room for it.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.oblarel.NewCloudApp.RxJava.RxBus;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 常用方法：令牌、设备信息、状态栏。
 */
public class Methods {

    private static final String TAG = "Methods";
    /** 正在用 refresh_token 换新令牌 */
    private static boolean refreshing;

    /**
     * 返回本地保存的 access_token。已登录且令牌过期（refresh_token 未过期）时，在后台用
     * refresh_token 向 /oauth/token 换新令牌并保存；本次仍返回旧令牌（界面线程上不能同步请求），
     * 之后的调用取到新令牌。
     */
    public static String refreshToken(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(Config.SpName, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Renews only when logged in, the access token's expiry has passed and the refresh token's
        // hasn't. A missing expiry reads as 0, so it counts as expired.
        if (!refreshing && sp.getBoolean("loginstate", false) && now > sp.getLong("expires", 0)
                && now < sp.getLong("refresh_expires", 0)) {
            refreshing = true;
            StringRequest request = new StringRequest(Config.LoginUrl, RequestMethod.POST);
            request.add("grant_type", "refresh_token");
            request.add("refresh_token", sp.getString("refresh_token", ""));
            request.add("client_id", "123456");
            request.add("client_secret", "abcdef");
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    // A non-200 reply is logged and the stored tokens are kept.
                    if (response.responseCode() != 200) {
                        Logger.e(TAG, "refresh token failed: " + response.get());
                        return;
                    }
                    try {
                        JSONObject o = new JSONObject(response.get());
                        long time = System.currentTimeMillis();
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("access_token", o.optString("access_token"));
                        // getString throws when token_type is missing, which skips apply, so
                        // nothing from this reply is saved.
                        ed.putString("token_type", o.getString("token_type"));
                        // expires_in is in seconds, so 7200 puts the expiry 7,200,000 ms after
                        // now.
                        ed.putLong("expires", o.optLong("expires_in") * 1000 + time);
                        if (o.has("refresh_token")) {
                            ed.putString("refresh_token", o.optString("refresh_token"));
                            // A new refresh token is given 30 days from now.
                            ed.putLong("refresh_expires", 30 * 24 * 3600 * 1000L + time);
                        }
                        ed.apply();
                    } catch (JSONException e) {
                        Logger.e(TAG, "refresh token", e);
                    }
                }

                @Override
                public void onFinish(int what) {
                    super.onFinish(what);
                    // Runs after success or failure, so a failed renewal can be retried on the
                    // next call.
                    refreshing = false;
                }
            });
        }
        // Null when no token was ever saved; any renewal started above hasn't finished at this
        // point.
        return sp.getString("access_token", null);
    }

    /**
     * 完整的 Authorization 头："token_type access_token"
     */
    public static String getToken(Context context) {
        String tokenType = context.getSharedPreferences(Config.SpName, Context.MODE_PRIVATE).getString("token_type", null);
        // For example, type bearer and token abc give "bearer abc".
        return tokenType + " " + refreshToken(context);
    }

    /**
     * 退出登录：清除登录信息，并通知各界面
     */
    public static void delUserData(SharedPreferences sp) {
        // commit writes synchronously, so subscribers reacting to the post below already read a
        // logged-out state.
        sp.edit().putBoolean("loginstate", false)
                .remove("token_type").remove("access_token").remove("refresh_token")
                .remove("expires").remove("refresh_expires")
                .remove("usersn").remove("nickname").remove("mobile").remove("maker").remove("password")
                .commit();
        RxBus.get().post(Constants.LOG_STATE, Constants.HAS_LOGOUT);
    }

    /**
     * 本机MAC地址（小写，冒号分隔），取不到时为null
     */
    public static String getMac() {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            // Tries wlan0 first, and otherwise the first interface with a 6-byte hardware address.
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) {
                for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (n.getHardwareAddress() != null && n.getHardwareAddress().length == 6) {
                        mac = n.getHardwareAddress();
                        break;
                    }
                }
            }
            if (mac == null) return null;
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // Two lower-case hex digits per byte, separated by colons, which makes 17
                // characters for six bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(TAG, "getMac", e);
            return null;
        }
    }

    /**
     * 本机IPv4地址（非回环），取不到时为null
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(n.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in enumeration order; IPv6
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getIPAddress", e);
        }
        return null;
    }

    /**
     * 沉浸模式：隐藏状态栏和导航栏，内容铺满全屏
     */
    public static void setImmersive(Activity a) {
        // Sticky immersive mode lets a swipe show the bars briefly, then hides them again on its
        // own.
        a.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下（页面用 setStatusBarHeight 的占位View留出高度）
     */
    public static void setStatusBar(Activity a) {
        Window window = a.getWindow();
        // Below API 21 there is no setStatusBarColor, so the bar is made translucent instead.
        if (Build.VERSION.SDK_INT < 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        // The translucent flag is cleared because it overrides setStatusBarColor, and the window
        // must draw the bar background for the colour to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity a, int colorResId) {
        // Does nothing below API 21, where the status bar colour can't be set.
        if (Build.VERSION.SDK_INT < 21) return;
        Window window = a.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(a, colorResId));
    }

    /**
     * 把占位View的高度设为状态栏高度
     */
    public static void setStatusBarHeight(Activity a, View statusBarView) {
        int id = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the system dimension isn't found, which collapses the placeholder.
        int height = id > 0 ? a.getResources().getDimensionPixelSize(id) : 0;
        // The view must already have layout params, meaning it was inflated inside a parent.
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = height;
        statusBarView.setLayoutParams(lp);
    }
}
