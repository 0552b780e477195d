// Stand-in for NoHttp's (com.yanzhenjie.nohttp.rest) StringRequest: the reply body as text.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends Request<String> {

	public StringRequest(String url) {
		this(url, RequestMethod.GET);
	}

	public StringRequest(String url, RequestMethod method) {
		super(url, method);
	}

	/** The body in the charset of Content-Type (UTF-8 if none); "" for an empty body. */
	@Override
	public String parseResponse(Headers headers, byte[] body) {
		String charset = "UTF-8";
		String type = headers.getContentType();
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim().replace("\"", "");
		}
		try {
			return new String(body, Charset.forName(charset));
		} catch (Exception e) {
			return new String(body, Charset.forName("UTF-8"));
		}
	}
}
