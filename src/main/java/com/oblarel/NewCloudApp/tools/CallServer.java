/*
 * Lazily created singleton that owns one NoHttp request queue with a pool of 20. Every request
 * goes through request, which sets a User-Agent carrying the app version and the stored UUID and
 * then queues the request. The what value is handed back to the listener to tell requests apart.
 */
package com.oblarel.NewCloudApp.tools;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.UserAgent;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;

public class CallServer {

	/**
	 * volatile is needed so the double-checked locking in getInstance never exposes a partly built
	 * instance.
	 */
	private static volatile CallServer instance;
	private RequestQueue queue;

	public static CallServer getInstance() {
		if (instance == null) {
			synchronized (CallServer.class) {
				if (instance == null) {
					instance = new CallServer();
				}
			}
		}
		return instance;
	}

	private CallServer() {
		queue = NoHttp.newRequestQueue(20);
	}

	/**
	 * <p>
	 * 描述：添加网络请求
	 * </p>
	 * 
	 * @param what
	 * @param request
	 * @param listener
	 */
	public <T> void request(int what, Request<T> request, SimpleResponseListener<T> listener) {
		// UserAgent
		String userAgent = UserAgent.instance() + "/lemonapp/" + CommonUtils.getAppVersionName()

				+ "/DeviceID:" + SpUtils.getString("UUID", "") + "/";
		// With no stored UUID, the agent ends in "/DeviceID:/".
		request.setUserAgent(userAgent);
		Logger.i("UserAgent:", userAgent);
		queue.add(what, request, listener);
	}

}
