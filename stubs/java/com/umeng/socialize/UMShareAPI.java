// Stand-in for UMeng socialize's UMShareAPI (the library is not served). No platform app (QQ,
// WeChat) is reachable from here: isInstall is false and sign-in reports onStart, then onError
// saying the platform app is not installed, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	/** UMeng's action number for getPlatformInfo (ACTION_GET_PROFILE). */
	static final int ACTION_GET_PROFILE = 2;
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onError(platform, ACTION_GET_PROFILE, notInstalled(platform));
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No platform app was started, so no result belongs to it.
	}

	static Throwable notInstalled(SHARE_MEDIA platform) {
		return new Throwable("没有安装" + platform + "客户端 (platform app not installed)");
	}
}
