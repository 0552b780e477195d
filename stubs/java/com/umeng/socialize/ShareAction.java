// Stand-in for UMeng socialize's ShareAction (the library is not served). share() reaches no
// platform app: the callback gets onStart, then onError saying the app is not installed, on the
// main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
	private final Activity activity;
	private BaseMediaObject media;
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withMedia(BaseMediaObject media) {
		this.media = media;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		final UMShareListener l = callback;
		final SHARE_MEDIA p = platform;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onStart(p);
				l.onError(p, UMShareAPI.notInstalled(p));
			}
		});
	}
}
