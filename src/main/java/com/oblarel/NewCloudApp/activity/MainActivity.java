/*
 * The main tabbed screen: it hosts five tab fragments (home, tools, info, study and mine) in one
 * container and switches between them by hiding the current one and adding or showing the chosen
 * one. A tab switch goes through selectPage, which resets all bottom tabs in initBottom, then
 * calls one to* method that creates its fragment on first use, marks its tab as selected and
 * passes the fragment to addFragment. Tab taps, launch extras and deep-link URIs all map onto the
 * same page numbers: 1 home, 2 tools, 3 info, 4 mine, 5 study. On creation it also requests
 * phone-state permission to read the device id, registers an RxBus observable, fetches and caches
 * an advertisement, and creates the reading-history table. On every resume and pause it asks the
 * server for message notifications to decide whether the message dot is shown.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.umeng.analytics.MobclickAgent;
import com.oblarel.NewCloudApp.RxJava.RxBus;
import com.oblarel.NewCloudApp.beans.Advertising;
import com.oblarel.NewCloudApp.beans.MsgNotifications;
import com.oblarel.NewCloudApp.fragment.HomeFragment;
import com.oblarel.NewCloudApp.fragment.InfoFragment;
import com.oblarel.NewCloudApp.fragment.MineFragment;
import com.oblarel.NewCloudApp.fragment.StudyFragment;
import com.oblarel.NewCloudApp.fragment.ToolsFragment;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.jiuwei117478.PermissionActivity;
import com.oblarel.NewCloudApp.push.PushUtil;
import com.oblarel.NewCloudApp.tools.CacheManager;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.DataBaseOpenHelper;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.NUtils;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;

/**
 * Implements View.OnClickListener so that all five tab views share the single onClick handler;
 * requestPermission and onPermissionResult come from PermissionActivity.
 */
public class MainActivity extends PermissionActivity implements View.OnClickListener {

    /**
     * Tab containers. The to* method for the selected tab makes its container unclickable, and
     * initBottom makes all of them clickable again, so tapping the tab that is already selected
     * does not run selectPage a second time.
     */
    private LinearLayout ll_tab_home;
    private LinearLayout ll_tab_tools;
    private RelativeLayout ll_tab_info;
    private RelativeLayout rl_tab_mine;
    private LinearLayout ll_tab_study;

    private ImageView iv_tab_home;
    private ImageView iv_tab_tools;
    private ImageView iv_tab_info;
    private ImageView iv_tab_mine;
    /**
     * Dot on the info tab; setInfoPoint shows it until toInfo() records the current week as seen.
     */
    private ImageView iv_point_info;
    private ImageView iv_tab_study;

    private TextView tv_tab_home;
    private TextView tv_tab_tools;
    private TextView tv_tab_info;
    private TextView tv_tab_mine;
    private TextView tv_tab_study;

    /**
     * Each tab fragment is created the first time its tab is opened and then reused; addFragment
     * also checks these fields to tell its own fragments apart from ones the manager restored.
     */
    private HomeFragment homeFragment;
    private InfoFragment infoFragment;
    private ToolsFragment toolsFragment;
    private MineFragment mineFragment;
    /**
     * The fragment addFragment hides when another one is shown; it stays null until the first
     * successful addFragment.
     */
    private Fragment currentFragment;//当前界面
    private StudyFragment studyFragment;

    /**
     * colorselected is applied to the selected tab's label and colortext to every other label in
     * initBottom.
     */
    private int colorselected;
    private int colortext;

    /**
     * The drawer is unlocked only while the home tab is selected; every other to* method locks it
     * closed.
     */
    public DrawerLayout drawer;
    public ListView lv_menu;
    public TextView tv_nav_as_name;
    public TextView tv_nav_as_status;
    public RelativeLayout ll_status;
    public RelativeLayout ll_maker;
    public TextView tv_nav_as_maker;

    private String TAG = "MainActivity";

    private BaseApplication app;

    /**
     * Time of the last back press that showed the exit toast; 0 at start, so the first press
     * always shows the toast.
     */
    private long mExitTime = 0;//退出计时
    private SharedPreferences shared = null;

    /**
     * Only the deep-link branch of handleIntent writes this field; the intent-extra branch
     * declares a local variable with the same name.
     */
    int mainPage = 0;
    /**
     * Sub-page index passed to the fragment's own selectPage for the info and study tabs.
     */
    int infoPage = 0;

    /**
     * Recomputed from scratch in every successful notification response before it is used to set
     * the message dot.
     */
    boolean isHasNews = false;

    private String imei, token;//唯一码
    /**
     * Request code passed to requestPermission and returned as "what" in onPermissionResult.
     */
    private static final int IMEI = 9;//获取唯一码请求码
    public ImageView iv_msgnotify_flag;
    private List<MsgNotifications> list;
    /**
     * Registered under the key "log_state" in onCreate and unregistered under the same key in
     * onDestroy.
     */
    public Observable<String> logState;

    /**
     * One flag per fragment tag, set the first time addFragment adds a fragment under that tag.
     * Once a flag is set, addFragment does not add a fragment under that tag again.
     */
    private boolean isAddedHome = false;
    private boolean isAddedTool = false;
    private boolean isAddedInfo = false;
    private boolean isAddedMine = false;
    private boolean isAddedStudy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs whether the activity starts fresh (true) or is being restored from saved state
        // (false).
        Logger.e("savedInstanceState", "Main:" + (savedInstanceState == null));
        super.onCreate(savedInstanceState);
        // The content view has to be set before initView, and initView has to run before
        // initIntent, because handleIntent calls selectPage, which uses the tab views and the
        // drawer.
        setContentView(R.layout.activity_main);
        getImeiPermission();
        BaseApplication.hasMainActivity = true;
        // app must be assigned before initIntent, because selectPage(int) writes
        // app.isGetReadTask.
        app = (BaseApplication) getApplication();
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.enableEncrypt(true);
        initView();
        initIntent(getIntent());
        // Read by isHasNews, which first runs in onResume, after onCreate has finished.
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        registerRxBus();
        loadAd();
        PushUtil.getCurrPush();
        setHistoryDB(); // 创建阅读历史数据库
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent delivered to the existing instance is routed with the same rules as the launch
        // intent.
        super.onNewIntent(intent);
        Logger.i(TAG, "onNewIntent");
        handleIntent(intent);
    }

    //获取IMEI唯一码
    private void getImeiPermission() {
        // The outcome arrives in onPermissionResult, which is where the device id is read.
        requestPermission(IMEI, "android.permission.READ_PHONE_STATE");
    }

    private void initIntent(Intent intent) {
        Logger.i(TAG, "initIntent");
        handleIntent(intent);
    }

    /**
     * Chooses the page and sub-page from the intent. With no URI it uses the extras: main_page 7
     * becomes study sub-page 1, and 6 becomes study sub-page 0. With a URI it uses the "page"
     * query parameter: "DriedFood" gives info sub-page 0 and "DriedFoodRead" gives study sub-page
     * 1. A null intent selects home through selectPage(1).
     */
    private void handleIntent(Intent intent) {
        if (null == intent) {
            Logger.i(TAG, "null == intent");
            selectPage(1);
        } else {
            Uri uri = intent.getData();
            if (null == uri) {
                // With no main_page extra the default is 1, the home tab.
                int mainPage = intent.getIntExtra("main_page", 1);
                infoPage = intent.getIntExtra("info_page", 0);
                switch (mainPage) {
                    case 6:
                        mainPage = 5;
                        infoPage = 0;
                        break;
                    case 7:
                        mainPage = 5;
                        infoPage = 1;
                        break;
                }
                // The two-argument selectPage passes infoPage to the info and study tabs and,
                // unlike selectPage(int), does not touch app.isGetReadTask.
                selectPage(mainPage, infoPage);
            } else {
                // String.valueOf turns a missing parameter into the text "null". That text matches
                // none of the branches, so the page and sub-page are whatever the fields already
                // hold; both start at 0, and page 0 only resets the bottom tabs.
                String c = String.valueOf(uri.getQueryParameter("page"));
                Logger.i(TAG, "c:" + c);
                if (c.equals("HomePage")) {
                    mainPage = 1;
                } else if (c.equals("DriedFood")) {
                    mainPage = 3;//jump info
                    infoPage = 0;
                } else if (c.equals("Tool")) {
                    mainPage = 2;
                } else if (c.equals("Profile")) {
                    mainPage = 4;
                } else if (c.equals("DriedFoodCourse")) {
                    mainPage = 5;//jump study
                    infoPage = 0;
                } else if (c.equals("DriedFoodRead")) {
                    mainPage = 5;
                    infoPage = 1;
                }
                selectPage(mainPage, infoPage);
            }
        }
    }

    private void initView() {

        // The drawer is looked up first because setSwitch and the scrim setting below depend on
        // the rest of the layout, and every to* method uses the drawer.
        drawer = findViewById(R.id.drawer_layout);

        ll_tab_home = findViewById(R.id.ll_tab_home);
        ll_tab_tools = findViewById(R.id.ll_tab_tools);
        ll_tab_info = findViewById(R.id.rl_tab_info);
        rl_tab_mine = findViewById(R.id.rl_tab_mine);
        iv_tab_home = findViewById(R.id.iv_tab_home);
        iv_tab_tools = findViewById(R.id.iv_tab_tools);
        iv_tab_info = findViewById(R.id.iv_tab_info);
        iv_tab_mine = findViewById(R.id.iv_tab_mine);
        iv_point_info = findViewById(R.id.iv_point_info);
        iv_tab_study = findViewById(R.id.iv_tab_study);
        tv_tab_home = findViewById(R.id.tv_tab_home);
        tv_tab_tools = findViewById(R.id.tv_tab_tools);
        tv_tab_info = findViewById(R.id.tv_tab_info);
        tv_tab_mine = findViewById(R.id.tv_tab_mine);
        tv_tab_study = findViewById(R.id.tv_tab_study);
        ll_tab_study = findViewById(R.id.ll_tab_study);
        iv_msgnotify_flag = findViewById(R.id.iv_msgnotify_flag);

        // Label colours are read once here and reused by initBottom and by each to* method.
        colortext = getResources().getColor(R.color.colorA2);
        colorselected = getResources().getColor(R.color.color22);

        ll_tab_home.setOnClickListener(this);
        ll_tab_tools.setOnClickListener(this);
        ll_tab_info.setOnClickListener(this);
        ll_tab_study.setOnClickListener(this);
        rl_tab_mine.setOnClickListener(this);

        lv_menu = findViewById(R.id.lv_menu);

        tv_nav_as_name = findViewById(R.id.tv_nav_as_name);
        tv_nav_as_status = findViewById(R.id.tv_nav_as_status);
        ll_status = findViewById(R.id.rl_nav_as_status);
        ll_maker = findViewById(R.id.ll_nav_as_maker);
        tv_nav_as_maker = findViewById(R.id.tv_nav_as_maker);

        setSwitch();

        // Colour of the mask drawn over the content while the drawer is open.
        drawer.setScrimColor(getResources().getColor(R.color.mask_30));

        setInfoPoint();
    }

    /**
     * Shows the info dot when the stored week differs from the current one. For example, at 3 a.m.
     * on a Sunday in week 20 the count drops to 19, so a stored 19 hides the dot until 4 a.m.
     * toInfo() computes the week the same way, and the two must stay in step.
     */
    private void setInfoPoint() {
        // 取当前周数，周日凌晨4点前仍算上一周
        Calendar c = Calendar.getInstance();
        int weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && c.get(Calendar.HOUR_OF_DAY) < 4) {
            weekOfYear--;
        }
        Logger.i(TAG, "weekOfYear:" + weekOfYear);

        // SpUtils returns 0 when nothing is stored, so the dot shows until the info tab is opened
        // for the first time.
        iv_point_info.setVisibility(weekOfYear == SpUtils.getInt(Constants.Week_Of_Year, 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * The switch icon is shown, and opens ServerActivity, only when CommonUtils.isDebug() is true;
     * otherwise the view keeps whatever visibility the layout gives it.
     */
    private void setSwitch() {

        ImageView ivSwitch = (ImageView) findViewById(R.id.iv_switch);

        if (CommonUtils.isDebug()) {
            ivSwitch.setVisibility(View.VISIBLE);
            ivSwitch.setImageResource(R.drawable.logo);

            ivSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ServerActivity.class);

                    startActivity(intent);
                }
            });
        }
    }

    /**
     * currentFragment changes only when addFragment accepts the fragment, meaning it is not null.
     */
    private void showFragment(Fragment aFragment, String tag) {
        if (addFragment(aFragment, tag)) {
            currentFragment = aFragment;
        }
    }

    /**
     * When aFragment is null nothing happens, and position is not applied.
     */
    private void showInfoFragment(InfoFragment aFragment, String tag, int position) {
        if (addFragment(aFragment, tag)) {
            // Called right after addFragment has committed the transaction, so the fragment
            // receives the sub-page index whether it was just added or only shown.
            aFragment.selectPage(position);
            currentFragment = aFragment;
        }
    }

    private void showStudyFragment(StudyFragment aFragment, String tag, int position) {
        if (addFragment(aFragment, tag)) {
            aFragment.selectPage(position);
            currentFragment = aFragment;
        }
    }

    /**
     * Returns false only for a null fragment. Example: with home current, the first tap on tools
     * finds toolsFragment not yet added and isAddedTool false, so tools is added under
     * "tools_tag", home is hidden in the same transaction, and the caller then makes tools the
     * current fragment.
     */
    private boolean addFragment(Fragment aFragment, String tag) {
        Logger.i(TAG, "addFragment:" + tag);
        if (null != aFragment) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Logger.i(TAG, "addFragment1:" + aFragment.isAdded());
            Logger.i(TAG, "addFragment2:" + fm.findFragmentByTag(tag));
            // A fragment not yet in the manager is added, and tab fragments restored from a saved
            // state that no field holds are removed, so none stays visible; otherwise it is only shown.
            if (!aFragment.isAdded()) {
                for (String t : new String[]{"home_tag", "tools_tag", "info_tag", "mine_tag", "study_tag"}) {
                    Fragment restored = fm.findFragmentByTag(t);
                    if (restored != null && restored != homeFragment && restored != toolsFragment
                            && restored != infoFragment && restored != mineFragment && restored != studyFragment) {
                        ft.remove(restored);
                    }
                }
                // isAdded stays false until the committed transaction runs, so these flags stop a
                // second call made before then from adding the same fragment to the container
                // twice.
                switch (tag) {
                    case "home_tag":
                        if (!isAddedHome) {
                            isAddedHome = true;
                            ft.add(R.id.container, aFragment, tag);
                        }
                        break;
                    case "tools_tag":
                        if (!isAddedTool) {
                            isAddedTool = true;
                            ft.add(R.id.container, aFragment, tag);
                        }
                        break;
                    case "info_tag":
                        if (!isAddedInfo) {
                            isAddedInfo = true;
                            ft.add(R.id.container, aFragment, tag);
                        }
                        break;
                    case "mine_tag":
                        if (!isAddedMine) {
                            isAddedMine = true;
                            ft.add(R.id.container, aFragment, tag);
                        }
                        break;
                    case "study_tag":
                        if (!isAddedStudy) {
                            isAddedStudy = true;
                            ft.add(R.id.container, aFragment, tag);
                        }
                        break;
                }
            } else {
                // A fragment that is already added was hidden when another tab was chosen, so here
                // it is only shown again.
                ft.show(aFragment);
            }

            // When the selected fragment is already the current one it is not hidden, so choosing
            // the same tab again leaves it visible.
            if (currentFragment != null && currentFragment != aFragment) {
                ft.hide(currentFragment);
            }
            ft.commit();
            return true;
        }
        return false;
    }

    /**
     * position is used only by pages 3 and 5; any number other than 1 to 5 only resets the bottom
     * tabs.
     */
    public void selectPage(int page, int position) {
        initBottom();
        switch (page) {
            case 1:
                toHome();
                break;
            case 2:
                toTools();
                break;
            case 3:
                toInfo(position);
                break;
            case 4:
                toMine();
                break;
            case 5:
                toStudy(position);
                break;
        }
    }

    /**
     * Clears app.isGetReadTask for every page except 3, the info tab, which leaves the flag as it
     * is.
     */
    public void selectPage(int page) {
        initBottom();
        switch (page) {
            case 1:
                toHome();
                app.isGetReadTask = false;
                break;
            case 2:
                toTools();
                app.isGetReadTask = false;
                break;
            case 3:
                toInfo();
                break;
            case 4:
                toMine();
                app.isGetReadTask = false;
                break;
            case 5:
                toStudy();
                app.isGetReadTask = false;
                break;
        }
    }

    /**
     * Locks the drawer closed, shows the study fragment under "study_tag", and marks the study tab
     * as selected.
     */
    private void toStudy() {
        Methods.setStatusBar(this);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (studyFragment == null) {
            studyFragment = new StudyFragment();
        }
        showFragment(studyFragment, "study_tag");
        ll_tab_study.setClickable(false);
        iv_tab_study.setBackgroundResource(R.drawable.tab_study_selected);
        tv_tab_study.setTextColor(colorselected);
    }

    /**
     * Passes position to infoFragment first, then to the study fragment. If infoFragment is still
     * null (the info tab was never opened), the first call does nothing. If it exists, it is shown
     * and becomes current, and then the study call hides it again, so only the sub-page index is
     * left applied to it.
     */
    private void toStudy(int position) {
        Methods.setStatusBar(this);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (studyFragment == null) {
            studyFragment = new StudyFragment();
        }
        showInfoFragment(infoFragment, "info_tag", position);
        showStudyFragment(studyFragment, "study_tag", position);
        ll_tab_study.setClickable(false);
        iv_tab_study.setBackgroundResource(R.drawable.tab_study_selected);
        tv_tab_study.setTextColor(colorselected);
    }

    /**
     * Locks the drawer closed, shows the mine fragment and marks the mine tab as selected.
     */
    private void toMine() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        showFragment(mineFragment, "mine_tag");
        rl_tab_mine.setClickable(false);
        iv_tab_mine.setBackgroundResource(R.drawable.tab_mine_selected);
        tv_tab_mine.setTextColor(colorselected);
    }

    /**
     * Besides selecting the info tab, this clears the weekly dot: the week number is stored with
     * the same early-Sunday rule that setInfoPoint uses, so the dot stays hidden until that number
     * changes.
     */
    private void toInfo() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Methods.setStatusBar(this);
        if (infoFragment == null) {
            infoFragment = new InfoFragment();
        }
        ll_tab_info.setClickable(false);
        iv_tab_info.setBackgroundResource(R.drawable.tab_info_selected);
        tv_tab_info.setTextColor(colorselected);
        showFragment(infoFragment, "info_tag");
        // isShown is true only when the dot and all of its ancestors are visible, so the week is
        // written only on the first visit while the dot is showing.
        if (iv_point_info.isShown()) {
            Calendar c = Calendar.getInstance();
            int wey = c.get(Calendar.WEEK_OF_YEAR);
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && c.get(Calendar.HOUR_OF_DAY) < 4) {
                wey--;
            }
            SpUtils.setInteger(Constants.Week_Of_Year, wey);
            iv_point_info.setVisibility(View.GONE);
        }
    }

    /**
     * Locks the drawer closed, shows the tools fragment and marks the tools tab as selected.
     */
    private void toTools() {
        Methods.setStatusBar(this);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (toolsFragment == null) {
            toolsFragment = new ToolsFragment();
        }
        showFragment(toolsFragment, "tools_tag");
        ll_tab_tools.setClickable(false);
        iv_tab_tools.setBackgroundResource(R.drawable.tab_tools_selected);
        tv_tab_tools.setTextColor(colorselected);
    }

    /**
     * This is the only tab that unlocks the drawer, so the user can swipe it open only while home
     * is selected.
     */
    private void toHome() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        showFragment(homeFragment, "home_tag");
        ll_tab_home.setClickable(false);
        iv_tab_home.setBackgroundResource(R.drawable.tab_home_selected);
        tv_tab_home.setTextColor(colorselected);
    }

    /**
     * Selects the info tab with a given sub-page. Unlike toInfo(), it does not store the week or
     * hide the info dot.
     */
    private void toInfo(int page) {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Methods.setStatusBar(this);
        if (infoFragment == null) {
            infoFragment = new InfoFragment();
        }
        ll_tab_info.setClickable(false);
        iv_tab_info.setBackgroundResource(R.drawable.tab_info_selected);
        tv_tab_info.setTextColor(colorselected);
        showInfoFragment(infoFragment, "info_tag", page);
    }

    /**
     * Puts every tab back to its unselected icon and colour and makes each one clickable again;
     * selectPage calls this before the to* method marks a single tab.
     */
    private void initBottom() {
        ll_tab_home.setClickable(true);
        ll_tab_tools.setClickable(true);
        ll_tab_info.setClickable(true);
        rl_tab_mine.setClickable(true);
        ll_tab_study.setClickable(true);

        iv_tab_home.setBackgroundResource(R.drawable.tab_home);
        tv_tab_home.setTextColor(colortext);

        iv_tab_tools.setBackgroundResource(R.drawable.tab_tools);
        tv_tab_tools.setTextColor(colortext);

        iv_tab_info.setBackgroundResource(R.drawable.tab_info);
        tv_tab_info.setTextColor(colortext);

        iv_tab_mine.setBackgroundResource(R.drawable.tab_mine);
        tv_tab_mine.setTextColor(colortext);

        iv_tab_study.setBackgroundResource(R.drawable.tab_study);
        tv_tab_study.setTextColor(colortext);
    }

    @Override
    public void onClick(View v) {
        // The tab ids map onto the same page numbers that handleIntent uses; the mine tab is 4 and
        // the study tab is 5.
        switch (v.getId()) {
            case R.id.ll_tab_home:
                selectPage(1);
                break;
            case R.id.ll_tab_tools:
                selectPage(2);
                break;
            case R.id.rl_tab_info:
                selectPage(3);
                break;
            case R.id.ll_tab_study:
                selectPage(5);
                break;
            case R.id.rl_tab_mine:
                selectPage(4);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, onKeyDown passes the back key on to the superclass, and this
        // closes the drawer instead of leaving the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first key-down of a back press, ignoring repeats from holding the key,
        // and only while the drawer is closed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && !drawer.isDrawerOpen(Gravity.START)) {
            // Double press to exit. A first press at 10000 ms stores 10000 and shows the toast; a
            // second press at 11500 is 1500 ms later, which is within 2000, so the activity
            // finishes. A second press at 12500 is 2500 ms later, so it shows the toast again and
            // stores the new time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                mExitTime = System.currentTimeMillis();
                showCenterShortToast("再按一次退出");
            } else {
                finish();
            }

            // Consumes the key, so the superclass back handling does not run while the drawer is
            // closed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void switchDrawer() {
        // Opens the drawer from the start edge whatever the current lock mode is.
        drawer.openDrawer(Gravity.START);
    }

    /**
     * Only a granted READ_PHONE_STATE is handled here. Every other result, a denied
     * READ_PHONE_STATE included, goes to homeFragment once it exists.
     */
    @Override
    protected void onPermissionResult(int what, String permission, Boolean isGranted) {
        super.onPermissionResult(what, permission, isGranted);
        //获取IMEI唯一码
        if (permission.equals("android.permission.READ_PHONE_STATE") && isGranted) {
            // Any exception thrown while reading the id is dropped, which leaves imei and the
            // application's copy as they were.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                // Also stored on the application object, where other code can read it without this
                // activity.
                BaseApplication.getApplication().imei = imei;
                Log.e(TAG, "onPermissionResult: " + imei);
            } catch (Exception e) {
            }
        } else if (homeFragment != null) {
            homeFragment.afterRequestPermission(what, permission, isGranted);
        }
    }

    //注册RxBus
    private void registerRxBus() {
        // Returns the observable for the "log_state" key and keeps it in logState so onDestroy can
        // unregister the same instance.
        logState = RxBus.get().register("log_state", String.class);
    }

    /**
     * Asks the server for the message list and sets the message dot. The user id in the URL is the
     * MAC address with its colons removed, read as base 16: "00:00:00:00:00:1A" becomes
     * "00000000001A", which gives 26. The Authorization header has the form "<token_type>
     * <token>", taking the type from the "lemonacc" preferences and the token from
     * Methods.refreshToken.
     */
    private void isHasNews() {
        // AppUserId is the device MAC read as a hex number, as in MineFragment.
        String mac = Methods.getMac();
        // A null or empty MAC appends the text "null" to the URL.
        String url = Config.MsgListUrl + (mac == null || mac.length() == 0 ? null : String.valueOf(Long.parseLong(mac.replaceAll(":", ""), 16)));
        token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        StringRequest request = new StringRequest(url);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new
                SimpleResponseListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        // Reset before parsing, so a response with no notifications clears any
                        // earlier result.
                        isHasNews = false;
                        list = JsonUtils.parseMsgNotification(response.get());
                        // A null or empty list leaves isHasNews false; any notification with flag
                        // 0 sets it to true.
                        if (null != list && list.size() != 0) {
                            for (MsgNotifications msgNotifications : list) {
                                if (msgNotifications.getFlag() == 0) {
                                    isHasNews = true;
                                }
                            }
                        }
                        // The dot is hidden only when there is no flag-0 notification and the
                        // stored newVersion equals the running version name. With no stored value
                        // the default is the running version, so that check alone never shows the
                        // dot. For example, one flag-0 message, or a stored version that differs,
                        // shows the dot.
                        if (!isHasNews &&
                                SpUtils.getString(Constants.newVersion, CommonUtils.getAppVersionName()).equals(CommonUtils.getAppVersionName())) {
                            iv_msgnotify_flag.setVisibility(View.GONE);
                        } else {
                            iv_msgnotify_flag.setVisibility(View.VISIBLE);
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
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume===============" + System.currentTimeMillis());
        // Refreshes the message dot each time the screen comes back to the foreground.
        isHasNews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause===============" + System.currentTimeMillis());
        // Also refreshes when the screen leaves the foreground.
        isHasNews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same key and observable that registerRxBus used.
        RxBus.get().unregister("log_state", logState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 600 is handled; a result of RESULT_OK opens SignInActivity, and all
        // other codes and results are ignored.
        switch (requestCode) {
            case 600:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, SignInActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    //广告
    private void loadAd() {
        StringRequest request = new StringRequest(Config.Advertising);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Only HTTP 200 is processed; other successful responses leave the cached
                // advertisement as it is.
                if (response.responseCode() == 200) {
                    Logger.i(TAG, "loadAd#url:" + Config.Advertising + "#onSucceed:" + response.get());
                    try {
                        JSONObject obj = new JSONObject(response.get());
                        Logger.i(TAG, "loadAd#adId:" + obj.optInt("adId"));
                        // optInt returns 0 when adId is missing or is not a number, so such a
                        // response also takes the removal branch.
                        if (obj.optInt("adId") == 0) {
                            // With no stored id the lookup returns 0, so the file name passed to
                            // deleteFile is "0".
                            CacheManager.deleteFile(String.valueOf(SpUtils.getInt(Constants.AdId, 0)));
                            SpUtils.remove(Constants.AdId);
                            SpUtils.remove(Constants.AdLink);
                        } else {
                            final Advertising advertising = JsonUtils.toBean(response.get(), Advertising.class);
                            Logger.i(TAG, "loadAd #adrertising #adId : " + advertising.adId + " #adUrl : " + advertising.adUrl + " #adLink : " + advertising.adLink);
                            NUtils.get(1, advertising.adUrl, new NUtils.CallBitmap() {
                                @Override
                                public void responseBitmap(int what, String url, Bitmap bitmap) {
                                    // Runs when the image download completes, after onSucceed has
                                    // already returned; a save that fails leaves the previous id
                                    // and link in place.
                                    if (CacheManager.saveBitmap(String.valueOf(advertising.adId), bitmap)) {
                                        SpUtils.setInteger(Constants.AdId, advertising.adId);
                                        SpUtils.setString(Constants.AdLink, advertising.adLink);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "获取广告失败", e);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "loadAd#url:" + Config.Advertising + "#onFailed:" + response.get());
            }
        });
    }

    //创建阅读历史数据库
    private void setHistoryDB() {
        Log.e("ReadingHistory", "开始创建数据库: ");
        List<String> list = new ArrayList<>();// 创建数据库表SQL语句
        String CREAT_TABLE_USERINFO = "create table if not exists history" +
                "(id integer primary key autoincrement," +
                "atr_id text," +
                "title text," +
                "url text," +
                "date text," +
                "time date)";
        list.add(CREAT_TABLE_USERINFO); //添加语句列表
        DataBaseOpenHelper.getInstance(this, "readhistory", 1, list);
    }

}
