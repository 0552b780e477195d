// Stand-in for NoHttp's (com.yanzhenjie.nohttp.rest) OnResponseListener; all calls come on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

	void onStart(int what);

	/** Every HTTP reply, whatever its status. */
	void onSucceed(int what, Response<T> response);

	/** I/O errors only (no reply). */
	void onFailed(int what, Response<T> response);

	void onFinish(int what);
}
