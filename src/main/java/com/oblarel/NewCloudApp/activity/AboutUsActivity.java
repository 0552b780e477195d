/*
 * Shows the about screen: a rounded logo, the installed version name, whether a different stored
 * version is known, and links to the user agreement. onCreate inflates the layout and binds views,
 * then initView fills in the static parts and checkVersion compares a stored version string with
 * the installed one. Only when the two differ does the version row get a click listener, which
 * leads to showDialog and, on confirmation, a network version query. Back actions start
 * MainActivity first when BaseApplication.hasMainActivity is false, so leaving this screen lands
 * on MainActivity.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.CheckVersion;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.oblarel.NewCloudApp.views.Dialogs;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound fields are package-visible so the binder in the same package can assign them; they are
     * null before binding and after unbinding.
     */
    @Bind(R.id.img)
    ImageView img;

    @Bind(R.id.rl_aboutus_useragreement)
    RelativeLayout rl_useragreement;

    @Bind(R.id.rl_check_ver)
    RelativeLayout rlCheckVer;

    @Bind(R.id.tv_ver_content)
    TextView tvVerContent;

    @Bind(R.id.tv_version_name)
    TextView tvVersionName;

    @Bind(R.id.ibtn_back)
    ImageButton ibtnBack;

    /**
     * This TextView serves as the new-version marker whose visibility checkVersion toggles.
     */
    @Bind(R.id.v_about_red_point)
    TextView v_about_red_point;

    @Bind(R.id.oneT)
    TextView oneT;

    @Bind(R.id.userXieYi)
    TextView userXieYi;

    private String TAG = "AboutUsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        // Views must be bound before initView and checkVersion, because both touch the bound
        // fields right away.
        ButterKnife.bind(this);

        initView();

        checkVersion();


    }

    private void initView() {
        ButterKnife.bind(this);

        // The radius 20 is handed to RoundedBitmapDrawable.setCornerRadius, which treats it as
        // pixels, not dp.
        loadRoundImage(this, 20, img);

        // The label is a fixed prefix followed by the installed version name.
        tvVersionName.setText("版本号：" + CommonUtils.getAppVersionName());
        rl_useragreement.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
    }

    private void checkVersion() {

        String version = SpUtils.getString(Constants.newVersion, CommonUtils.getAppVersionName());
        // 对比版本号
        if (version.equals(CommonUtils.getAppVersionName())) {
            tvVerContent.setText("当前已经是最新版本");
            v_about_red_point.setVisibility(View.GONE);
        } else {
            tvVerContent.setText("有新版本更新");
            v_about_red_point.setVisibility(View.VISIBLE);
            // The version row becomes clickable only in this branch, so the rl_check_ver case in
            // onClick, and with it the update dialog, is reachable only when the stored version
            // differs from the installed one.
            rlCheckVer.setOnClickListener(this);
        }

    }

    /**
     * glide 加载圆角图片
     *
     * @param context
     * @param cornerRadius
     * @param imageView
     */
    public void loadRoundImage(final Context context, final int cornerRadius, final ImageView imageView) {

        // Glide decodes the logo drawable as a bitmap with all cache layers on, and the custom
        // target swaps in a rounded copy once the bitmap is ready; the passed imageView, not a
        // bound field, receives it.
        Glide
                .with(context)
                .load(R.drawable.logo)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The parent call first shows the plain bitmap; the next lines replace it
                        // with a rounded drawable built from the same bitmap and the context's
                        // resources.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    @Override
    public void onClick(View v) {

        // Both the back button and the agreement row route here through setOnClickListener(this);
        // the version row joins them only when checkVersion found a differing version.
        switch (v.getId()) {
            case R.id.ibtn_back:
                // Starting MainActivity before finish means the user lands on the main screen even
                // when this activity was opened without it beneath.
                if (!BaseApplication.hasMainActivity) {//判断是否有主页
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.rl_aboutus_useragreement:
                // Same destination as onViewClicked, which handles the userXieYi text.
                Intent intent = new Intent(this, AboutUserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_check_ver:
                showDialog();
                break;
        }
    }

    // 判断升级
    private void showDialog() {

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        normalDialog.setTitle("是否升级到最新版本");
        normalDialog.setMessage("柠檬云记账更新啦！推出更多新功能，快来体验吧！");
        // Nothing is requested until the user confirms; the installed version name is appended
        // directly to Config.CheckVersion to form the query URL.
        normalDialog.setPositiveButton("更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 请求网络 查看版本
                        StringRequest stringRequest = new StringRequest(Config.CheckVersion + CommonUtils.getAppVersionName());
                        // The value 0 is the what passed back to both callbacks; this screen
                        // issues a single kind of request, so the callbacks never inspect it.
                        CallServer.getInstance().request(0, stringRequest, new SimpleResponseListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);

                                // Only HTTP 200 is parsed; any other status falls through without
                                // feedback.
                                if (response.responseCode() == 200) {

                                    Logger.i(TAG, "checkVersion" + response.get());

                                    CheckVersion checkVersion = JsonUtils.toBean(response.get(), CheckVersion.class);

                                    Logger.i(TAG, "checkVersion:" + checkVersion.code);
                                    // Only a parsed code equal to 1000 opens
                                    // Dialogs.updateVersion; any other code is only logged.
                                    if (checkVersion.code == 1000) {
                                        Dialogs.updateVersion(AboutUsActivity.this, checkVersion);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int what, Response<String> response) {
                                super.onFailed(what, response);

                                // Failures are logged and nothing is shown to the user.
                                Logger.i(TAG, "checkVersion:onFailed:" + response.get());
                            }
                        });

                    }
                });
        // The cancel listener is empty; the dialog's buttons close it on their own.
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The parent back handling runs first, then MainActivity is started when hasMainActivity
        // is false, matching the back button but without an explicit finish here.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.userXieYi)
    public void onViewClicked() {
        // Reached through the binder's debounced listener rather than through onClick, and opens
        // the same agreement screen as the agreement row.
        Intent intent = new Intent(this, AboutUserAgreementActivity.class);
        startActivity(intent);
    }
}
