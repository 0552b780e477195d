// Stand-in for NoHttp (com.yanzhenjie.nohttp.NoHttp): a small HTTP client on HttpURLConnection.
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.RestResponse;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class NoHttp {

	private static Context sContext;
	private static DownloadQueue sDownloadQueue;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static RequestQueue newRequestQueue(int threadPoolSize) {
		return new RequestQueue(threadPoolSize);
	}

	public static Request<String> createStringRequest(String url, RequestMethod method) {
		return new StringRequest(url, method);
	}

	public static Request<Bitmap> createImageRequest(String url) {
		return createImageRequest(url, RequestMethod.GET);
	}

	/** get() is the decoded Bitmap, or null when the body is no image. */
	public static Request<Bitmap> createImageRequest(String url, RequestMethod method) {
		return new Request<Bitmap>(url, method) {
			@Override
			public Bitmap parseResponse(Headers headers, byte[] body) {
				return body.length == 0 ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
			}
		};
	}

	public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
		return new DownloadRequest(url, method, fileFolder, fileName, isRange, isDeleteOld);
	}

	public static synchronized DownloadQueue getDownloadQueueInstance() {
		if (sDownloadQueue == null) {
			sDownloadQueue = new DownloadQueue(3);
		}
		return sDownloadQueue;
	}

	/**
	 * Runs the request on the calling thread. Any HTTP reply counts as a success, whatever its
	 * status; an I/O error gives a response with isSucceed() false and a null get().
	 */
	public static <T> Response<T> startRequestSync(Request<T> request) {
		try {
			HttpURLConnection conn = request.connect();
			int code = conn.getResponseCode();
			Headers headers = new Headers(code, conn);
			byte[] body = new byte[0];
			if (request.getRequestMethod() != RequestMethod.HEAD) {
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				if (in != null) {
					body = BasicRequest.readAll(in);
				}
			}
			conn.disconnect();
			return new RestResponse<>(headers, request.parseResponse(headers, body), null);
		} catch (Exception e) {
			return new RestResponse<>(new Headers(0, null), null, e);
		}
	}
}
