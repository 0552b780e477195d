/*
 * Shows app settings: whether a newer version is recorded, the current cache size, and actions to
 * clear stored data, check for an update or open the about page. onCreate compares the version
 * stored under Constants.newVersion with the running version name to choose between a red dot and
 * a plain status text, then fills the cache size. Clicks from the bound views all land in
 * onViewClicked, which dispatches by view id. Clearing data refreshes the size afterwards.
 * Checking for an update first asks in a dialog, then requests the server and opens the update
 * dialog only on a matching reply.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.CheckVersion;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.DataBaseOpenHelper;
import com.oblarel.NewCloudApp.tools.DataCleanManager;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.oblarel.NewCloudApp.views.Dialogs;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.util.ArrayList;

public class SystemSettingsActivity extends BaseActivity {
    private static final String TAG = "SystemSettings";
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.clearData)
    RelativeLayout clearData;
    @Bind(R.id.openPush)
    Switch openPush;
    @Bind(R.id.iv_mine5)
    ImageView ivMine5;
    @Bind(R.id.tv_mine5)
    TextView tvMine5;
    @Bind(R.id.pointRed)
    TextView pointRed;
    @Bind(R.id.redPoint)
    FrameLayout redPoint;
    @Bind(R.id.check_update)
    LinearLayout checkUpdate;
    @Bind(R.id.iv_myCollect)
    ImageView ivMyCollect;
    @Bind(R.id.tv_myCollect)
    TextView tvMyCollect;
    @Bind(R.id.about)
    LinearLayout about;
    @Bind(R.id.caceNum)
    TextView caceNum;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.tvVerContent)
    TextView tvVerContent;
    /**
     * Reused for each launch of the about screen; it is not read anywhere else.
     */
    private Intent intent;
    /**
     * Opened in onCreate and later handed to the data cleaner, so clearing data also covers this
     * preferences file.
     */
    private SharedPreferences shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        ButterKnife.bind(this);
        shared = getSharedPreferences("lemonnews", MODE_PRIVATE);
        // The stored value defaults to the running version name, so when nothing has been stored
        // the two match and the screen shows the status text instead of the red dot.
        if (!SpUtils.getString(Constants.newVersion, CommonUtils.getAppVersionName()).equals(CommonUtils.getAppVersionName())) {
            redPoint.setVisibility(View.VISIBLE);
            tvVerContent.setVisibility(View.GONE);
        } else {
            redPoint.setVisibility(View.GONE);
            tvVerContent.setVisibility(View.VISIBLE);
            tvVerContent.setText("当前已经是最新版本");
        }
        setCaceNum();
    }

    /**
     * Registered for five ids; the openPush case does nothing here.
     */
    @OnClick({R.id.back, R.id.check_update, R.id.clearData, R.id.about, R.id.openPush})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.openPush:
                break;
            case R.id.clearData:
                // Clears the cache, empties two helper databases, each opened with its name,
                // schema number and an empty list, then clears application data including the
                // shared preferences and a folder on the SD card.
                DataCleanManager.clearAllCache(this);
                DataBaseOpenHelper.getInstance(SystemSettingsActivity.this, "userDetail", 1, new ArrayList<>()).clear();
                DataBaseOpenHelper.getInstance(SystemSettingsActivity.this, "lemon.db", 2, new ArrayList<>()).clear();
                DataCleanManager.cleanApplicationData(this, shared, SDCardHelper.getSDCardPath() + File.separator + "lemonacc");
                // Recomputed after the cleanup so the label shows the size left over rather than
                // the old figure.
                setCaceNum();
                break;
            case R.id.check_update:
                // The update prompt appears only when checkVersion reports a mismatch; when the
                // stored and running versions are equal, a click does nothing visible.
                if (!checkVersion()) showDialog();
                break;
            case R.id.about:
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Any exception from measuring the cache is printed and swallowed, leaving the label with its
     * previous text.
     */
    private void setCaceNum() {
        try {
            caceNum.setText(DataCleanManager.getTotalCacheSize(this) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the stored version name equals the running one, including the default case
     * where nothing is stored; false means a different version has been recorded.
     */
    private boolean checkVersion() {
        boolean isNewVersion = false;
        String newVerson = SpUtils.getString(Constants.newVersion, CommonUtils.getAppVersionName());
        if (newVerson.equals(CommonUtils.getAppVersionName())) {
            Log.e(TAG, "checkVersion: " + newVerson + "==" + CommonUtils.getAppVersionName());
            isNewVersion = true;
        }
        return isNewVersion;
    }

    private void showDialog() {
        // mContext is inherited from BaseActivity and is used as the dialog's context.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mContext);
        normalDialog.setTitle("是否升级到最新版本");
        normalDialog.setMessage("示例账本更新啦！推出更多新功能，快来体验吧！");
        normalDialog.setPositiveButton("更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The request URL is the check-version endpoint from Config with the
                        // running version name appended directly, without a separator.
                        StringRequest request = new StringRequest(Config.CheckVersion + CommonUtils.getAppVersionName());
                        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                // Only an HTTP 200 body is parsed; any other status is ignored
                                // without feedback.
                                if (response.responseCode() == 200) {
                                    CheckVersion checkVersion = JsonUtils.toBean(response.get(), CheckVersion.class);
                                    // The parsed object's code must be 1000 for the update dialog
                                    // to open; other codes are dropped silently.
                                    if (checkVersion.code == 1000)
                                        Dialogs.updateVersion(SystemSettingsActivity.this, checkVersion);
                                }
                            }

                            @Override
                            public void onFailed(int what, Response<String> response) {
                                super.onFailed(what, response);
                            }
                        });
                    }
                });
        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it after
        // their listener runs.
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        normalDialog.show();
    }
}
