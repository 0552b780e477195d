/*
 * Shows a full-screen pager over a list of image URLs passed as a JSON string, starting at a given
 * index. initInten parses the intent, and intiView builds a ViewPager whose pages load each URL
 * with Glide, keeping mPosition and the "n/total" label in step with the selected page. The save
 * button loads the current URL again as a bitmap into simpleTarget, which writes it to the gallery
 * or shows a failure toast. Tapping a picture or the back icon closes the screen with a fade.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.SwipeBackActivity;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.SDCardHelper;

import java.util.ArrayList;

public class ImageActivity extends SwipeBackActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ViewPager vpImage;
    private TextView tvSave;
    private String TAG = "ImageActivity";
    private ArrayList<String> imageList;
    private TextView tvPage;
    private int index;
    /**
     * The page shown: the start page, then updated in onPageSelected.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // The intent must be parsed before intiView, which needs imageList for the adapter and the
        // page label.
        initInten(getIntent());

        getSwipeBackLayout().setEdgeTrackingEnabled(5);

        intiView();
    }

    private void initInten(Intent intent) {
        String strUrls = intent.getStringExtra(Constants.imageUrls);
        index = intent.getIntExtra(Constants.imageIndex,0);
        Logger.i(TAG, "#strUrls:" + strUrls + "#index:" + index);
        // The URL list is parsed from the JSON array text stored under Constants.imageUrls, and
        // the start index defaults to 0.
        imageList = JsonUtils.toBean(strUrls, ArrayList.class);
    }

    /**
     * 描述：初始化layout.
     */
    private void intiView() {
        vpImage = (ViewPager) findViewById(R.id.vp_image);
        tvSave = (TextView) findViewById(R.id.tv_save);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPage = (TextView) findViewById(R.id.tv_page);
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        vpImage.setAdapter(new GuidePagerAdapter(imageList));
        // The start page, mPosition and the label are set by hand because the page listener is
        // attached only afterwards. For example, index 2 of five images shows "3/5".
        vpImage.setCurrentItem(index);
        mPosition = index;
        tvPage.setText((index + 1) + "/" + imageList.size());
        vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvPage.setText((position + 1) + "/" + imageList.size());
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                Logger.i(TAG, "imageList.get(mPosition):" + imageList.get(mPosition));
                // Loads the current page's URL again as a bitmap. Because simpleTarget is a single
                // field, a new tap replaces a load still pending on it.
                Glide.with(this).load(imageList.get(mPosition)).asBitmap().into(simpleTarget);
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the bitmap for the save button and hands it to SDCardHelper to store in the
     * gallery; a load error shows a toast instead.
     */
    SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            Logger.i(TAG, "simpleTarget");
            SDCardHelper.saveImageToGallery(ImageActivity.this, resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            Logger.i(TAG, "加载图片失败", e);
            Toast.makeText(ImageActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The page object is the inflated view itself, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<String> imageAdapList;

        public GuidePagerAdapter(ArrayList<String> imageList) {
            this.imageAdapList = imageList;
        }

        public void setData(ArrayList<String> imageList) {
            this.imageAdapList = imageList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return imageAdapList == null ? 0 : imageAdapList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh with no parent, filled by Glide with full disk caching,
            // and added to the container before it is returned.
            View view = LayoutInflater.from(ImageActivity.this).inflate(R.layout.item_image, null);
            ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageActivity.this.finish();
                    ImageActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            Glide.with(ImageActivity.this)
                    .load(imageAdapList.get(position))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage);
            container.addView(view);
            return view;
        }
    }
}
