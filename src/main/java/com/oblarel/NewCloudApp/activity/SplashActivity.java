/*
 * Decides at launch between a three-page first-run guide, a cached advertisement with a skip
 * countdown, and a direct jump to MainActivity, and drives all three through delayed messages to
 * the one mHandler. onCreate reads the first-run flag and the stored ad id from SpUtils and posts
 * FirstLunch, OpenMain or Countdown. The handler then calls firstLaunch or openMain, or ticks the
 * countdown once a second. The paths meet in openMain, which cancels pending ticks, reports the ad
 * as not clicked and finishes; tapping the ad instead opens its link for a result and reports a
 * click.
 */
package com.oblarel.NewCloudApp.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.Advertising;
import com.oblarel.NewCloudApp.jiuwei117478.PermissionActivity;
import com.oblarel.NewCloudApp.tools.CacheManager;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.DataBaseOpenHelper;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.NUtils;
import com.oblarel.NewCloudApp.tools.PixelUtil;
import com.oblarel.NewCloudApp.tools.SpUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 引导界面
 */
public class SplashActivity extends PermissionActivity implements View.OnClickListener {
    private String TAG = "SplashActivity";
    private ImageView ivIcon, ivAd, ivGuide, ivPoint1, ivPoint2, ivPoint3, ivSlidePoint;
    private RelativeLayout llVpIndicator;
    private TextView tvTime;
    private Button btnEnter;
    /**
     * Seconds left on the ad. Ticks one, two and three second after start bring it to 2, 1 and 0,
     * and the tick that reaches 0 opens the main screen.
     */
    private int countTime = 3;
    /**
     * What-codes for mHandler; Web also serves as the request code for startActivityForResult,
     * which onActivityResult matches.
     */
    private final int Countdown = 1, Web = 3, FirstLunch = 4, OpenMain = 5;
    private ViewPager mViewPager;
    /**
     * Per-page drawables for the guide; the adapter takes its page count from splashBgs, so both
     * arrays must have the same length.
     */
    private int[] splashBgs, splashIcons;
    /**
     * Margin parameters of the sliding indicator, captured in firstLaunch and reused on every
     * scroll event; they stay null until firstLaunch has run.
     */
    RelativeLayout.LayoutParams layoutParams;
    private String mAdLink;
    private int mAdId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        setHistoryDB();

        ivAd = (ImageView) findViewById(R.id.iv_ad);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        ivAd.setOnClickListener(this);
        //获取文件读写授权
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // An id of 0, the default, means no ad has been cached yet, so the ad screen is skipped.
        mAdId = SpUtils.getInt(Constants.AdId, 0);
        // The flag defaults to true, so a fresh install shows the guide after 2 s; firstLaunch
        // clears it.
        if (SpUtils.getBoolen("isFirst", true)) {
            tvTime.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(FirstLunch, 2000);
        } else {
            if (mAdId == 0) {
                tvTime.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(OpenMain, 1000);
            } else {
                // Shows the starting value before the first tick arrives one second later.
                tvTime.setText(countTime + " 跳过");
                mHandler.sendEmptyMessageDelayed(Countdown, 1000);
                setAd();
            }
        }
        saveUUID();
    }

    /**
     * Generates an id only when none is stored, so the value stays the same across launches; the
     * dashes are removed before saving and logging.
     */
    private void saveUUID() {
        //sp存储中还没有UUID时,生成一个随机UUID并保存
        if (TextUtils.isEmpty(SpUtils.getString("UUID", ""))) {
            String uuid = UUID.randomUUID().toString();
            SpUtils.setString("UUID", uuid.replace("-", ""));
            Logger.i(TAG, "UUID:" + uuid.replace("-", ""));
        }
    }

    /**
     * Swaps the icon and ad for the guide pager and its dot indicator. The first-run flag is
     * cleared at once, so a user who leaves mid-guide will not see it again.
     */
    private void firstLaunch() {
        Logger.i(TAG, "firstLaunch");
        ivIcon.setVisibility(View.GONE);
        ivAd.setVisibility(View.GONE);
        SpUtils.setBoolen("isFirst", false);

        mViewPager = (ViewPager) findViewById(R.id.first_viewpager);
        llVpIndicator = (RelativeLayout) findViewById(R.id.ll_vp_indicator);
        LinearLayout llSkip = (LinearLayout) findViewById(R.id.ll_skip);
        llSkip.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        llVpIndicator.setVisibility(View.VISIBLE);
        ivPoint1 = (ImageView) findViewById(R.id.iv_point1);
        ivPoint2 = (ImageView) findViewById(R.id.iv_point2);
        ivPoint3 = (ImageView) findViewById(R.id.iv_point3);
        ivSlidePoint = (ImageView) findViewById(R.id.iv_slide_point);

        layoutParams = (RelativeLayout.LayoutParams) ivSlidePoint.getLayoutParams();

        ivPoint1.setImageResource(R.drawable.shape_oval_white);
        ivPoint2.setImageResource(R.drawable.shape_oval_white);
        ivPoint3.setImageResource(R.drawable.shape_oval_white);
        ivSlidePoint.setImageResource(R.drawable.shape_arc_green_17);

        llSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });

        splashBgs = new int[]{
                R.drawable.splash_bg1,
                R.drawable.splash_bg2,
                R.drawable.splash_bg3};

        splashIcons = new int[]{
                R.drawable.splash_icon1,
                R.drawable.splash_icon2,
                R.drawable.splash_icon3
        };

        mViewPager.setAdapter(new GuidePagerAdapter());
        // With three pages, a limit of 3 keeps every page attached, so each page is inflated once.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus offset gives a continuous value from 0 to 2; halfway between pages
                // 0 and 1 it is 0.5.
                setIvSlide(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Restores the ad from earlier launches: the link from preferences and the bitmap from the
     * disk cache, keyed by the id as a string.
     */
    private void setAd() {
        mAdLink = SpUtils.getString(Constants.AdLink, "");
        Bitmap adBitmap = CacheManager.getBmpFromDisk(mAdId + "");
        ivAd.setImageBitmap(adBitmap);
    }

    /**
     * Fetches the ad description as JSON, downloads its image and shows it. A response code other
     * than 200 is ignored, and parse errors are logged.
     */
    private void loadAd() {
        StringRequest request = new StringRequest(Config.Advertising);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (response.responseCode() == 200) {
                    Advertising advertising;
                    try {
                        advertising = JsonUtils.toBean(response.get(), Advertising.class);
                        Logger.i(TAG, "loadAd:adrertising:adId:" + advertising.adId + ":adUrl:" + advertising.adUrl + ":adLink：" + advertising.adLink);
                        NUtils.get(1, advertising.adUrl, new NUtils.CallBitmap() {
                            @Override
                            public void responseBitmap(int id, String url, Bitmap bitmap) {
                                ivAd.setImageBitmap(bitmap);
                                mAdLink = advertising.adLink;
                                mAdId = advertising.adId;

                                // Id and link are persisted only after the bitmap is saved, so a
                                // later setAd never finds an id without its cached image.
                                if (CacheManager.saveBitmap(advertising.adId + "", bitmap)) {
                                    SpUtils.setInteger(Constants.AdId, advertising.adId);
                                    SpUtils.setString(Constants.AdLink, advertising.adLink);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Logger.e(TAG, "获取广告失败", e);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
    }

    /**
     * The start margin is dp2px(23) times the scroll state, truncated to int; a state of 1.5 gives
     * 1.5 × dp2px(23).
     */
    private void setIvSlide(float state) {
        Logger.i(TAG, "state:" + state);
        layoutParams.setMarginStart((int) (PixelUtil.dp2px(23) * state));
        ivSlidePoint.setLayoutParams(layoutParams);
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Countdown:
                    // With countTime at 1 this tick makes it 0 and opens main instead of posting
                    // another tick.
                    countTime--;
                    tvTime.setText(countTime + " 跳过");
                    if (countTime == 0) {
                        openMain();
                    } else {
                        mHandler.sendEmptyMessageDelayed(Countdown, 1000);
                    }
                    break;
                case FirstLunch:
                    firstLaunch();
                    break;
                case OpenMain:
                    openMain();
                    break;
            }
        }
    };

    /**
     * Removing Countdown first stops a tick that is already queued from calling openMain a second
     * time. The not-clicked report uses the current mAdId, which may still be 0.
     */
    private void openMain() {
        mHandler.removeMessages(Countdown);
        handleAdResult(0);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad:
                if (!TextUtils.isEmpty(mAdLink)) {
                    // Stops the countdown so the main screen does not open behind the link; the
                    // return arrives through onActivityResult.
                    mHandler.removeMessages(Countdown);
                    Intent webIntent = CommonUtils.dispatchGetIntent(this, mAdLink);
                    startActivityForResult(webIntent, Web);
                    handleAdResult(1);
                }
                break;
            case R.id.tv_time:
                openMain();
                break;
            // The button exists only on the guide pages, where the adapter wires it to this
            // listener.
            case R.id.btn_enter:
                openMain();
                break;
        }
    }

    /**
     * Posts to the ad endpoint with the ad id, the device IP, a fixed type and the click flag (0
     * or 1). The reply is only logged, so callers go on without waiting.
     */
    private void handleAdResult(int isClick) {
        StringRequest request = new StringRequest(Config.Advertising, RequestMethod.POST);
        request.add("AdId", mAdId);
        request.add("Ip", Methods.getIPAddress(this));
        request.add("Type", "1020");
        request.add("IsClick", isClick);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "handleAdResult#onSucceed:" + response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "handleAdResult#onFailed:" + response.get());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the ad link leads on to the main screen.
        switch (requestCode) {
            case Web:
                openMain();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending FirstLunch, OpenMain or Countdown message, so none of them fires
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Loads a drawable resource. Disk caching is turned off for it.
     */
    public void setImageBitmap(ImageView imageView, int imageRes) {
        Glide.with(this)
                .load(imageRes)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Builds each guide page from item_guide: title and text by position, an icon loaded without
     * disk cache, and a background set once Glide delivers the bitmap.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Before firstLaunch fills splashBgs the pager reports zero pages.
            return splashBgs == null ? 0 : splashBgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the root view that instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_guide, null);
            // The field is overwritten for every page inflated, so it ends up holding the button
            // of whichever page was built last.
            btnEnter = (Button) view.findViewById(R.id.btn_enter);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            switch (position) {
                case 0:
                    tvTitle.setText("手机记账");
                    tvDesc.setText("记账就是快");
                    break;
                case 1:
                    tvTitle.setText("会计头条");
                    tvDesc.setText("资讯干货一手掌握");
                    break;
                case 2:
                    tvTitle.setText("新人领红包");
                    tvDesc.setText("更多福利等你拿");
                    break;
            }
            btnEnter.setOnClickListener(SplashActivity.this);
            ivGuide = (ImageView) view.findViewById(R.id.iv_guide);
            setImageBitmap(ivGuide, splashIcons[position]);

            Glide.with(SplashActivity.this)
                    .load(splashBgs[position])
                    .asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = new BitmapDrawable(resource);
                            view.setBackground(drawable);
                        }
                    });
            // Only the last page (index 2 of 3) shows the enter button.
            btnEnter.setVisibility(position == splashBgs.length - 1 ? View.VISIBLE : View.GONE);
            container.addView(view);
            return view;
        }
    }

    //阅读记录存储的本地数据库
    private void setHistoryDB() {
        // Creates the history table in database "readhistory", version 1, if it does not yet
        // exist; it runs before the views are set up on each start.
        Log.e("ReadingHistory", "开始创建数据库: ");
        List<String> sqls = new ArrayList<>();
        String createTable = "create table if not exists history(id integer primary key autoincrement,atr_id text,title text," +
                "url text,date text,time date)";
        sqls.add(createTable);
        DataBaseOpenHelper.getInstance(this, "readhistory", 1, sqls);
    }
}
