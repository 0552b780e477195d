/*
 * Runs the main screen's startup pop-ups and the app self-update. handle stores the activity,
 * preferences and red-pack callback in static fields, then starts a version check and an ad fetch
 * side by side. The version result either opens an update dialog or moves on to checkRegist, which
 * uses launch and day counters in SpUtils to pick one of the red-pack, sign-in, register or ad
 * dialogs; closing those usually leads on to the ad. The fetched ad is kept in the static model,
 * and a pending flag lets a late ad response still show it. handle must run before redPacket,
 * redPackSwitch or isNewUser, which read the stored statics.
 */
package com.oblarel.NewCloudApp.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.RegisterPhoneActivity;
import com.oblarel.NewCloudApp.activity.SignInActivity;
import com.oblarel.NewCloudApp.beans.AdModel;
import com.oblarel.NewCloudApp.beans.CheckVersion;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CacheManager;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommenDialog;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗
 */
public class Dialogs {

    /**
     * Log tag passed to Logger in every callback here.
     */
    private static String TAG = "Dialogs";
    /**
     * Set only by handle; the red-pack requests pass it to Methods.refreshToken.
     */
    private static Activity myActivity;
    /**
     * Ad data from the last successful advertising response; it stays null until then, and
     * showAdvertising checks it before building the ad dialog.
     */
    private static AdModel.DataBean model = null;
    /**
     * Set when showAdvertising found no ad data yet, so the next successful advertising response
     * shows the ad at once instead of only storing it.
     */
    private static boolean hasNoModle = false;
    /**
     * Preferences handed to handle; the red-pack requests read token_type and loginstate from it,
     * so it must be set before they run.
     */
    private static SharedPreferences myShared = null;
    /**
     * Caller-supplied hook that redPacket hands the unshown dialog and its tv_get view to.
     */
    private static RedPackDialogIface myRedPackDialogIface;


    /**
     * 提醒更新
     * 如果不更新，调用checkRegist判断是否弹出签到弹窗或者广告
     */
    public static void remindUpdate(final MainActivity activity) {
        // The request URL is the check endpoint with the running version name appended.
        StringRequest request = new StringRequest(Config.CheckVersion + CommonUtils.getAppVersionName());
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "remindUpdate:onSucceed:" + response.get());
                // Every non-200 code, unparsable body or missing section ends in checkRegist, so
                // the pop-up chain continues whatever the server returns.
                if (response.responseCode() == 200) {
                    CheckVersion checkVersion = JsonUtils.toBean(response.get(), CheckVersion.class);
                    if (checkVersion != null && checkVersion.code == 1000 && checkVersion.data != null && checkVersion.data.appVersion != null && checkVersion.data.versionContent != null) {
                        // Exact string comparison: any difference from the server's number,
                        // including an older one, is treated as an update.
                        if (!CommonUtils.getAppVersionName().equals(checkVersion.data.versionContent.num)) {
                            SpUtils.setString(Constants.newVersion, checkVersion.data.versionContent.num);
                            // 0 shows no update dialog and continues the chain; 1 allows
                            // cancelling; 2 hides the cancel icon. Any other value shows nothing
                            // and calls no further dialog.
                            switch (checkVersion.data.appVersion.updateMethod) {
                                case 0:
                                    checkRegist(activity);
                                    break;
                                case 1:
                                    showUpdateDialog(activity, checkVersion, false);
                                    break;
                                case 2:
                                    showUpdateDialog(activity, checkVersion, true);
                                    break;
                            }
                        } else {
                            checkRegist(activity);
                        }
                    } else {
                        checkRegist(activity);
                    }
                } else {
                    checkRegist(activity);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "checkVersion:onFailed:" + response.get());
                // A failed check still continues the pop-up chain.
                checkRegist(activity);
            }
        });
    }


    /**
     * 处理弹窗
     */
    public static void handle(MainActivity activity, SharedPreferences shared, RedPackDialogIface redPackDialogIface) {
        Logger.i(TAG, "handle");
        /**红包使用*/
        myActivity = activity;
        // The statics are stored before any request starts, because the first-launch red-pack
        // dialog reached through checkRegist reads them.
        myRedPackDialogIface = redPackDialogIface;
        myShared = shared;


        // The ad fetch runs alongside the version check, so the ad data is usually ready by the
        // time the chain reaches showAdvertising.
        remindUpdate(activity);
        advertising(activity);
    }

    /**
     * 弹窗次序及相关条件
     */
    private static void checkRegist(MainActivity activity) {
        boolean loginState = SpUtils.getBoolen("loginstate", false);
        String strDate = DateUtil.getStringDateShort();
        // On first run or after an app upgrade the stored version name differs, so the day
        // counter, open date and register flag are reset and the register prompt can appear again
        // for this version.
        if (!SpUtils.getString(Constants.versionName, "").equals(CommonUtils.getAppVersionName())) {
            SpUtils.setString(Constants.versionName, CommonUtils.getAppVersionName());
            SpUtils.remove(Constants.openDate);
            SpUtils.remove(Constants.logoutActivityDays);
            SpUtils.remove(Constants.hasShowRegister);
        }
        // Counts distinct calendar days opened while logged out: openDate is rewritten, so a
        // second open on the same date adds nothing. Logged-out opens on Monday, Monday and
        // Tuesday give 2.
        if (!loginState && !strDate.equals(SpUtils.getString(Constants.openDate, ""))) {
            SpUtils.setString(Constants.openDate, strDate);
            SpUtils.setInteger(Constants.logoutActivityDays, SpUtils.getInt(Constants.logoutActivityDays, 0) + 1);
        }
        int launchTime = SpUtils.getInt(Constants.launchTimes, 0);
        Logger.i(TAG, "launchTime:" + launchTime);
        // Incremented on every pass and never reset here, so the red-pack and sign-in branches
        // below each run once per install.
        SpUtils.setInteger(Constants.launchTimes, launchTime + 1);
        // Call 0 shows the red-pack dialog and call 1 the sign-in dialog; both return so nothing
        // else opens. From the third call on, the register or ad path below is used.
        if (launchTime != 0 && launchTime != 1) {
        } else {
            switch (launchTime) {
                case 0:
                    redPacket(activity);
                    break;
                case 1:
                    //第二次广告前签到
                    signIn(activity);
                    break;
            }
            return;
        }

        // Only exactly the third logged-out day shows the prompt; register sets hasShowRegister,
        // and on a fourth day the equality fails, so it appears at most once per version.
        if (SpUtils.getInt(Constants.logoutActivityDays, 0) == 3 && !SpUtils.getBoolen(Constants.hasShowRegister, false)) {
            register(activity);
            return;
        }
        showAdvertising(activity);
    }

    /**
     * 更新弹窗
     */
    private static void showUpdateDialog(final MainActivity activity, final CheckVersion checkVersion, final boolean forceUpdate) {
        // Showing and dismissing first makes the AlertDialog create its window and default layout,
        // so the setContentView below replaces it rather than being replaced on the later show.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.myCorDialog).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.dismiss();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_update_version);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Sizes the window to the full display, as the other dialogs here do.
        p.height = d.getHeight();
        p.width = d.getWidth();
        window.setAttributes(p);
        final ImageView ivCancel = (ImageView) window.findViewById(R.id.iv_cancel);
        // A forced update hides the only close control; with setCancelable(false) the back key
        // cannot close it either.
        ivCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        TextView tvVersionCode = (TextView) window.findViewById(R.id.tv_version_code);
        tvVersionCode.setText("发现新版本" + checkVersion.data.versionContent.num);
        final TextView tvRecommend = (TextView) window.findViewById(R.id.tv_recommend);
        final TextView tvVersionDesc = (TextView) window.findViewById(R.id.tv_version_desc);
        tvVersionDesc.setText(checkVersion.data.versionContent.note);
        final TextView tvUpdate = (TextView) window.findViewById(R.id.tv_update);
        final TextView tvProgress = (TextView) window.findViewById(R.id.tv_progress);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the update resumes the normal pop-up chain.
                checkRegist(activity);
                dialog.dismiss();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the dialog into progress mode and removes every close control, so the
                // download cannot be abandoned; downLoad writes the percentage into tvProgress and
                // dismisses the dialog when it ends.
                tvRecommend.setText("正在更新中，请稍后...");
                dialog.setCancelable(false);
                ivCancel.setVisibility(View.GONE);
                tvUpdate.setVisibility(View.GONE);
                tvVersionDesc.setVisibility(View.GONE);
                tvProgress.setVisibility(View.VISIBLE);
                downLoad(activity, checkVersion.data.versionContent.updateURL, SDCardHelper.path, "lemonacc.apk", dialog, tvProgress);
            }
        });
        // This second show displays the custom layout configured above.
        dialog.show();
    }

    /**
     * 签到弹窗
     */
    public static void signIn(final MainActivity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.myCorDialog).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.dismiss();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_sign_in);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        window.setAttributes(p);
        ImageView ivCancel = (ImageView) window.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sign-in leads on to the ad, the same as the other dialogs' cancel paths.
                dialog.dismiss();
                showAdvertising(activity);
            }
        });

        window.findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login for a result under request code 600 instead
                // of the sign-in screen.
                if (!SpUtils.getBoolen("loginstate", false)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 600);
                } else {
                    Intent intent = new Intent(activity, SignInActivity.class);
                    activity.startActivity(intent);
                }
                // The dialog closes on both branches; this path does not go on to the ad.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 注册弹窗
     */
    public static void register(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.myCorDialog).create();
        // Same show-then-dismiss step as the other dialogs, so the custom content set below
        // survives the final show.
        dialog.show();
        dialog.dismiss();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_register);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        window.setAttributes(p);

        window.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RegisterPhoneActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showAdvertising(activity);
            }
        });
        dialog.show();
        // The flag is set when the prompt is displayed, not when it is tapped, so closing it still
        // stops checkRegist from showing it again.
        SpUtils.setBoolen(Constants.hasShowRegister, true);

    }

    /**
     * 获取广告数据
     */
    public static void advertising(final Activity activity) {

        // The Authorization header carries the token from Methods, and the URL ends with the
        // device IMEI from BaseApplication.
        String token = Methods.getToken(activity);
        StringRequest request = new StringRequest(Config.getADMessage + BaseApplication.imei);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "advertising:response:" + response.get());
                try {
                    JSONObject objAdMessage = new JSONObject(response.get());
                    // Only code 1000 is handled; any other code leaves model unchanged.
                    int code = (int) objAdMessage.get("code");
                    if (code == 1000) {
                        // A missing or non-object data field throws JSONException, which the catch
                        // below logs, leaving model as it was.
                        JSONObject object = objAdMessage.getJSONObject("data");
                        if (object != null && object.optString("subCode") != null) {
                            Logger.i(TAG, "advertising:object:" + object.toString());
                            // Gson maps the data object onto AdModel.DataBean; this replaces any
                            // earlier ad data.
                            model = new Gson().fromJson(object.toString(), AdModel.DataBean.class);
                            // Set only when showAdvertising ran before data arrived, so a response
                            // the chain is waiting for shows the ad immediately.
                            if (hasNoModle) {
                                showAdvertising(activity);
                            }
                        }
                    }
                } catch (org.json.JSONException e) {
                    Logger.e(TAG, "advertising:" + e);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Failure only logs, so model stays null and the pending ad never appears from
                // this response.
                Logger.e(TAG, "adDialog:onFailed" + response);
            }
        });
    }

    /**
     * 显示广告图
     */
    private static void showAdvertising(final Activity activity) {
        // No data yet: mark the ad as pending and fetch again; the success callback of that
        // request then calls back here with model set.
        if (model == null) {
            hasNoModle = true;
            advertising(activity);
        } else {
            try {
                // A missing announcement throws NullPointerException, which the catch-all below
                // logs, so no ad is shown.
                String imgUrl = model.getAnnouncement().getPicture();
                final String link = model.getAnnouncement().getLink();
                final CommenDialog util = new CommenDialog(activity, R.layout.dialog_ad_layout);
                Window window = util.getDialog().getWindow();
                window.setContentView(R.layout.dialog_ad_layout);
                WindowManager m = activity.getWindowManager();
                // Dims the screen behind the ad by 40%.
                util.getDialog().getWindow().setDimAmount(0.4F);
                Display d = m.getDefaultDisplay();
                android.view.WindowManager.LayoutParams p = window.getAttributes();
                // The ad covers 90% of each display dimension; a 1080 by 1920 display gives a 972
                // by 1728 window.
                p.height = (int) (d.getHeight() * 0.9);
                p.width = (int) (d.getWidth() * 0.9);
                window.setAttributes(p);

                ImageView img = (ImageView) util.getView(R.id.adImage);
                CacheManager.loadImage(activity, imgUrl, img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the picture passes the link to CommonUtils.dispatchPushAction
                        // and then closes the ad.
                        CommonUtils.dispatchPushAction(activity, link);
                        util.getDialog().dismiss();
                    }
                });
                util.getDialog().show();
                util.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        util.getDialog().dismiss();
                    }
                });
            } catch (Exception e) {
                Logger.e(TAG, "showAdvertising", e);
            }
        }
    }

    /**
     * 直接显示下载进度并开始更新
     */
    public static void updateVersion(Activity activity, CheckVersion checkVersion) {
        Logger.i(TAG, "updateVersionDialog");
        // If any section is missing nothing is shown and no download starts.
        if (checkVersion != null && checkVersion.data != null && checkVersion.data.appVersion != null && checkVersion.data.versionContent != null) {
            final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.myCorDialog).create();
            dialog.setCancelable(false);
            dialog.show();
            dialog.dismiss();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_update_version);
            WindowManager m = activity.getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.height = d.getHeight();
            p.width = d.getWidth();
            window.setAttributes(p);
            ImageView ivCancel = (ImageView) window.findViewById(R.id.iv_cancel);
            TextView tvVersionCode = (TextView) window.findViewById(R.id.tv_version_code);
            tvVersionCode.setText("发现新版本" + checkVersion.data.versionContent.num);
            TextView tvRecommend = (TextView) window.findViewById(R.id.tv_recommend);
            TextView tvVersionDesc = (TextView) window.findViewById(R.id.tv_version_desc);
            TextView tvUpdate = (TextView) window.findViewById(R.id.tv_update);
            TextView tvProgress = (TextView) window.findViewById(R.id.tv_progress);
            // Unlike showUpdateDialog, the dialog opens directly in progress mode with no buttons
            // and starts downloading without asking.
            tvRecommend.setText("正在更新中，请稍后...");
            ivCancel.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvVersionDesc.setVisibility(View.GONE);
            tvProgress.setVisibility(View.VISIBLE);
            // The download starts before the dialog is shown; progress text is posted to the UI
            // thread, and the dialog is dismissed when the download ends.
            downLoad(activity, checkVersion.data.versionContent.updateURL, SDCardHelper.path, "lemonacc.apk", dialog, tvProgress);
            dialog.show();
        }
    }

    /**
     * 下载App并安装
     */
    public static void downLoad(final Activity activity, final String url, final String saveDir, final String fileName, final AlertDialog alertDialog, final TextView tv) {
        // OkHttp runs enqueue callbacks on its own background threads, so every UI change below
        // goes through runOnUiThread or showUpdateFailed.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i(TAG, "url:" + url + "onFailure:", e);
                // Network failure shows the failure toast and closes the progress dialog.
                showUpdateFailed(activity);
                alertDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Logger.i(TAG, "Response:" + response.message());
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File filePath = new File(saveDir);
                // Creates the target directory, with any missing parents, before the file is
                // opened.
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                try {
                    is = response.body().byteStream();
                    // A non-2xx reply throws here; the catch below then shows the failure toast
                    // instead of installing.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp reports -1 when the length is unknown; the loop then skips progress
                    // updates and only writes the file.
                    long total = response.body().contentLength();

                    File file = new File(saveDir, fileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total <= 0) {
                            continue;
                        }
                        // Percent of bytes received, truncated: 512000 of 2048000 bytes gives 25.
                        final int progress = (int) ((1.0f * sum / total) * 100);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv.setText(progress + "%");
                            }
                        });

                    }

                    fos.flush();
                    Logger.i(TAG, "下载完成");
                    Logger.i(TAG, "path:" + SDCardHelper.path + File.separator + "lemonacc.apk");
                    // The installer is given SDCardHelper.path plus the fixed name, so it finds
                    // the download only when saveDir and fileName match those, as both calls in
                    // this class pass.
                    installApk(SDCardHelper.path + File.separator + "lemonacc.apk", activity);
                } catch (Exception e) {
                    Logger.i(TAG, "下载失败");
                    showUpdateFailed(activity);
                    alertDialog.dismiss();
                } finally {
                    // Runs on every outcome, closing the dialog and both streams after success, an
                    // HTTP error or a read error.
                    alertDialog.dismiss();
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Logger.i(TAG, "", e);
                    }

                }
            }
        });

    }

    /**
     * 下载回调在OkHttp的线程上，Toast要回到界面线程
     */
    private static void showUpdateFailed(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "版本更新失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 安装app
     */
    private static void installApk(String filePath, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 7.0以上 利用包名 + fileProvider 获取文件路径
            File file = new File(filePath);
            // NEW_TASK starts the installer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws.
            Uri apkUri = FileProvider.getUriForFile(activity, "com.oblarel.NewCloudApp.jiuwei117478.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
        // Ends this app's own process right after launching the installer, so the app exits while
        // the installer runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /*------------------------红包--------------------------*/
    /**
     * 红包弹窗
     */
    public static void redPacket(final Activity activity) {
        // The dialog is built here but not shown; redPackSwitch, and isNewUser after it, decide
        // whether it appears.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.myCorDialog).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.dismiss();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_red_packet);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        window.setAttributes(p);
        window.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the red-pack dialog goes on to the ad.
                showAdvertising(activity);
                dialog.dismiss();
            }
        });
        /**使用控制类提供位置*/
        myRedPackDialogIface.getPosition(window.findViewById(R.id.tv_get), dialog);
        // If the switch check hides the dialog, no further pop-up follows on this launch.
        redPackSwitch(dialog);
    }

    /**
     * 该功能需要后端进行红包开关接口
     */
    public static void redPackSwitch(final Dialog dialog) {
        String url = Config.redpackSwitch();
        // The header is token_type from preferences, a space, then the refreshed token; a missing
        // token_type makes the prefix the text null through string concatenation.
        String token = myShared.getString("token_type", null) + " " + Methods.refreshToken(myActivity);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);//带上请求头的token
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int messageCode = (int) jsonObject.get("code");//请求成功或失败
                    if (messageCode == 1000) {
                        // A data value of 0 means enabled; any other value or code only logs, and
                        // the dialog stays hidden.
                        int reSwitch = (int) jsonObject.get("data");
                        if (reSwitch == 0) {/**红包开启*/
                            /**判断用户是否登录成功*/
                            if (!myShared.getBoolean("loginstate", false)) {
                                /**没登录，直接显示按钮*/
                                Log.e("redPack", "controlRedPacketGone判读该用户未登录，红包按钮显示");
                                dialog.show();
                            } else { //登录了
                                Log.e("redPack", "controlRedPacketGone判读该用户已登录，走isNewUser");
                                isNewUser(dialog);
                            }
                        } else {/**关闭*/
                            Log.e("redPack", "进入页面后，判断红包功能开关结果为：关闭。返回码为1000");
                        }
                    } else {
                        Log.e("redPack", "进入页面后，判断红包功能开关结果为：关闭。此时返回码错误");
                    }
                } catch (JSONException e) {
                    // A parse error is only printed, and the dialog stays hidden.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request leaves the dialog hidden.
                super.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

    /**
     * 判断是否新用户，是则显示红包，否则查询签到红包
     */
    public static void isNewUser(final Dialog dialog) {
        String url = Config.newPeople;
        String token = myShared.getString("token_type", null) + " " + Methods.refreshToken(myActivity);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);//带上请求头的token
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int messageCode = (int) jsonObject.get("code");//请求成功或失败
                    // Code 1000 from this endpoint shows the dialog; any other code falls back to
                    // the sign red-pack query below.
                    if (messageCode == 1000) {
                        dialog.show();
                    } else {
                        String url = Config.SignRedPacket;
                        // Builds the same Authorization header as redPackSwitch.
                        String token = myShared.getString("token_type", null) + " " + Methods.refreshToken(myActivity);
                        StringRequest request = new StringRequest(url);
                        request.addHeader("Authorization", token);//带上请求头的token
                        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                try {
                                    JSONObject jsonObject2 = new JSONObject(response.get());
                                    int messageCode2 = (int) jsonObject2.get("code");//请求成功或失败
                                    String subCode = "";
                                    // subCode stays empty when the field is missing or not a
                                    // string, since the exception is swallowed.
                                    try {
                                        subCode = (String) jsonObject2.get("subCode");
                                    } catch (Exception e) {
                                    }

                                    if (messageCode2 == 1000) {
                                        // data must be a JSON object; otherwise getJSONObject
                                        // throws before show and the dialog stays hidden.
                                        JSONObject jsonData = jsonObject2.getJSONObject("data");
                                        dialog.show();
                                    }
                                    if (messageCode2 == 2000 && subCode.equals("3000")) {
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int what, Response<String> response) {
                                // A failed query leaves the dialog hidden.
                                super.onFailed(what, response);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed new-user check leaves the dialog hidden, and the sign red-pack query is
                // not made.
                super.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

    /**
     * Implemented by whoever calls handle; redPacket passes it the tv_get view and the dialog
     * before the dialog is shown.
     */
    public interface RedPackDialogIface {
        void getPosition(View view, Dialog dialog);
    }
}
