// Stand-in for NoHttp's (com.yanzhenjie.nohttp) UserAgent: the default User-Agent of every request.
package com.yanzhenjie.nohttp;

import android.os.Build;

import java.util.Locale;

public class UserAgent {

	private static String userAgent;

	public static String instance() {
		if (userAgent == null) {
			Locale locale = Locale.getDefault();
			userAgent = String.format("Mozilla/5.0 (Linux; U; Android %s; %s-%s; %s Build/%s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30",
					Build.VERSION.RELEASE, locale.getLanguage(), locale.getCountry().toLowerCase(Locale.ENGLISH), Build.MODEL, Build.ID);
		}
		return userAgent;
	}
}
