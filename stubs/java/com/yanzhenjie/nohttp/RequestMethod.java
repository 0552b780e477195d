// Stand-in for NoHttp's (com.yanzhenjie.nohttp) RequestMethod.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
	GET, POST, PUT, DELETE, HEAD;

	/** POST, PUT and DELETE carry a body; GET and HEAD put their parameters in the URL. */
	public boolean allowRequestBody() {
		return this == POST || this == PUT || this == DELETE;
	}
}
