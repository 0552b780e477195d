// Stand-in for NoHttp's (com.yanzhenjie.nohttp.rest) Request: a request whose reply body is parsed to T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {

	public Request(String url, RequestMethod method) {
		super(url, method);
	}

	/** Accepted; nothing is cached. */
	public void setCacheMode(CacheMode cacheMode) {
	}

	public abstract T parseResponse(Headers headers, byte[] body);
}
