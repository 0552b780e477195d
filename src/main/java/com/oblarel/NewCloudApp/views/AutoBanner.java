package com.oblarel.NewCloudApp.views;

import android.content.Context;
import android.util.AttributeSet;

import com.oblarel.NewCloudApp.tools.GlideImageLoader;
import com.youth.banner.Banner;

/**
 * The banner at the top of the shop and course lists (info_banner in their header rows). Its
 * callers only hand it image URLs, so it loads them itself with Glide.
 */
public class AutoBanner extends Banner {

    public AutoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageLoader(new GlideImageLoader());
    }
}
