// Stand-in for NoHttp's (com.yanzhenjie.nohttp.rest) CacheMode; this replacement caches nothing.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
	DEFAULT, REQUEST_NETWORK_FAILED_READ_CACHE
}
