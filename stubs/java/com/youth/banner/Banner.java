// Stand-in for youth banner 1.4.x's Banner (the library is not served): a ViewPager of images with
// dot indicators that turns a page every BannerConfig.TIME ms. Pages come from the
// ImageLoaderInterface; a click on page i calls OnBannerListener.OnBannerClick(i), 0-based.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
	private final ViewPager pager;
	private final LinearLayout indicator;
	private final List<View> pages = new ArrayList<>();
	private List<?> images = new ArrayList<>();
	private ImageLoaderInterface imageLoader;
	private OnBannerListener listener;
	private int style = BannerConfig.CIRCLE_INDICATOR;
	private int indicatorGravity = BannerConfig.CENTER;
	private boolean started;

	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				// After the last page this goes back to page 0 by scrolling back across every
				// page. Youth banner instead adds an extra page at each end, so its turning always
				// moves forward.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
			}
			// The banner keeps turning while the user touches it. Youth banner stops its auto play
			// on touch down and resumes it on release.
			postDelayed(this, BannerConfig.TIME);
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		int pad = dp(8);
		indicator.setPadding(pad, pad, pad, pad);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	public Banner setImages(List<?> images) {
		this.images = images;
		return this;
	}

	public Banner setImageLoader(ImageLoaderInterface imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setIndicatorGravity(int gravity) {
		indicatorGravity = gravity;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	public Banner setOffscreenPageLimit(int limit) {
		pager.setOffscreenPageLimit(limit);
		return this;
	}

	public Banner updateBannerStyle(int bannerStyle) {
		style = bannerStyle;
		indicator.setVisibility(style == BannerConfig.NOT_INDICATOR ? GONE : VISIBLE);
		return this;
	}

	/** Makes the pages from the images and starts turning them. */
	@SuppressWarnings("unchecked")
	public Banner start() {
		pages.clear();
		indicator.removeAllViews();
		if (imageLoader == null) {
			Log.e("banner", "Please set images loader.");
		}
		for (int i = 0; i < images.size(); i++) {
			final int position = i;
			View page = imageLoader == null ? new View(getContext()) : imageLoader.createImageView(getContext());
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), images.get(i), page);
			}
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnBannerClick(position);
					}
				}
			});
			pages.add(page);
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.setMargins(dp(3), 0, dp(3), 0);
			indicator.addView(dot, lp);
		}
		indicator.setGravity(indicatorGravity == BannerConfig.LEFT ? Gravity.LEFT
				: indicatorGravity == BannerConfig.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
		indicator.setVisibility(style == BannerConfig.NOT_INDICATOR || pages.size() < 2 ? GONE : VISIBLE);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		markDot(0);
		started = true;
		removeCallbacks(turnPage);
		postDelayed(turnPage, BannerConfig.TIME);
		return this;
	}

	private void markDot(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : 0x88ffffff);
			indicator.getChildAt(i).setBackground(d);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (started) {
			removeCallbacks(turnPage);
			postDelayed(turnPage, BannerConfig.TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turnPage);
		super.onDetachedFromWindow();
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}
}
