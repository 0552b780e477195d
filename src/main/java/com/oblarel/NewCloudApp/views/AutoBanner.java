package com.oblarel.NewCloudApp.views;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The banner at the top of the shop and course lists (info_banner in their header rows).
 */
public class AutoBanner extends Banner {

	public AutoBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
