// Stand-in for NoHttp's (com.yanzhenjie.nohttp.rest) RestResponse.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class RestResponse<T> implements Response<T> {

	private final Headers headers;
	private final T result;
	/**
	 * This is stored only. NoHttp's Response exposes it through getException(), which this stub
	 * lacks.
	 */
	private final Exception exception;

	public RestResponse(Headers headers, T result, Exception exception) {
		this.headers = headers;
		this.result = result;
		this.exception = exception;
	}

	@Override
	public T get() {
		return result;
	}

	@Override
	public int responseCode() {
		return headers.getResponseCode();
	}

	@Override
	public boolean isSucceed() {
		return exception == null;
	}

	@Override
	public Headers getHeaders() {
		return headers;
	}
}
