// Stand-in for NoHttp's (com.yanzhenjie.nohttp) Headers: the status and the response headers the app reads.
package com.yanzhenjie.nohttp;

import java.net.HttpURLConnection;

public class Headers {

	private final int responseCode;
	private final long lastModified;
	private final String cacheControl;
	private final String contentType;
	private final long contentLength;

	/** conn is null when no reply arrived. */
	public Headers(int responseCode, HttpURLConnection conn) {
		this.responseCode = responseCode;
		this.lastModified = conn == null ? 0 : conn.getLastModified();
		String cc = conn == null ? null : conn.getHeaderField("Cache-Control");
		this.cacheControl = cc == null ? "" : cc;
		this.contentType = conn == null ? null : conn.getContentType();
		this.contentLength = conn == null ? -1 : conn.getContentLengthLong();
	}

	public int getResponseCode() {
		return responseCode;
	}

	/** Epoch ms, 0 when the header is absent. */
	public long getLastModified() {
		return lastModified;
	}

	/** "" when the header is absent. */
	public String getCacheControl() {
		return cacheControl;
	}

	public String getContentType() {
		return contentType;
	}

	/** -1 when unknown. */
	public long getContentLength() {
		return contentLength;
	}
}
