// Stand-in for youth banner 1.4.x's OnBannerListener (the library is not served).
package com.youth.banner.listener;

public interface OnBannerListener {
	/** position is 0-based: the index in the list given to setImages. */
	void OnBannerClick(int position);
}
