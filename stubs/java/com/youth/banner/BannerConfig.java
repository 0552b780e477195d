// Stand-in for youth banner 1.4.x's BannerConfig (the library is not served): the values the app
// passes as literals (setIndicatorGravity(7), updateBannerStyle(0)).
package com.youth.banner;

public class BannerConfig {
	public static final int NOT_INDICATOR = 0;
	public static final int CIRCLE_INDICATOR = 1;
	public static final int LEFT = 5;
	public static final int CENTER = 6;
	public static final int RIGHT = 7;
	public static final int TIME = 2000;
}
