// Stand-in for NoHttp's (com.yanzhenjie.nohttp.rest) Response.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public interface Response<T> {

	/** The parsed body; null after an I/O error. */
	T get();

	int responseCode();

	/** False only when no HTTP reply arrived. */
	boolean isSucceed();

	Headers getHeaders();
}
