// Stand-in for NoHttp's (com.yanzhenjie.nohttp.rest) RequestQueue: worker threads run the requests,
// the listener is called on the main thread (onStart, onSucceed or onFailed, onFinish).
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

	private final ExecutorService executor;

	public RequestQueue(int threadPoolSize) {
		executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
			Thread t = new Thread(r, "NoHttp-worker");
			t.setDaemon(true);
			return t;
		});
	}

	/** A request cancelled before its reply is delivered gets no onSucceed/onFailed. */
	public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(() -> {
			if (request.isCanceled()) {
				return;
			}
			main.post(() -> listener.onStart(what));
			final Response<T> response = NoHttp.startRequestSync(request);
			main.post(() -> {
				if (!request.isCanceled()) {
					if (response.isSucceed()) {
						listener.onSucceed(what, response);
					} else {
						listener.onFailed(what, response);
					}
				}
				listener.onFinish(what);
			});
		});
	}
}
