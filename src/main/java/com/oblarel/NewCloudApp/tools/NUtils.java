/*
 * Loads bitmaps asynchronously and hands them back on the Handler thread through CallBitmap. get()
 * runs a blocking HTTP GET on a fixed pool of five threads, decodes the body only on status 200,
 * and posts the result through mHandler. getImg() instead sends a NoHttp image request through the
 * CallServer queue, with a cache mode that reads the cache when the network request fails, and
 * posts a 200 result the same way. In both paths, failures and non-200 responses give no callback
 * at all.
 */
package com.oblarel.NewCloudApp.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NUtils {
    public static final int TYPE_TXT = 0;
    public static final int TYPE_IMG = 1;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, which
     * here is the thread that first initializes this class. That thread needs a Looper, and it is
     * the thread that receives every callback.
     */
    private static Handler mHandler = new Handler();
    /**
     * At most five downloads from get() run at once; further calls wait in the pool's queue.
     */
    private static ExecutorService service = Executors.newFixedThreadPool(5);

    public interface CallJson {
        void responseJson(String json);
    }

    public interface CallBitmap {
        void responseBitmap(int id, String url, Bitmap bitmap);
    }

    /**
     * id and url are only passed through to the callback, so a caller can match replies to its
     * requests; replies may arrive in any order.
     */
    public static void get(final int id, final String url, final CallBitmap callBitmap) {


        service.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty url makes the task do nothing, and no callback follows.
                if (!TextUtils.isEmpty(url)) {
                    HttpClient aClient = new DefaultHttpClient();
                    HttpGet aGet = new HttpGet(url);
                    InputStream is = null;

                    try {
                        HttpResponse httpResponse = aClient.execute(aGet);
                        int statusCode = (httpResponse.getStatusLine().getStatusCode());
                        // On 200 the body is decoded. BitmapFactory.decodeStream returns null when
                        // it cannot decode the bytes, and that null is passed on to the callback.
                        if (statusCode == 200) {
                            HttpEntity httpEntity = httpResponse.getEntity();
                            is = httpEntity.getContent();
                            final Bitmap bitmap = BitmapFactory.decodeStream(is);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBitmap.responseBitmap(id, url, bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the stream and shuts down this call's own
                        // client on every path, so no connection outlives the task.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        aClient.getConnectionManager().shutdown();
                    }
                }

            }
        });
    }

    /**
     * what is the request identifier passed to the CallServer queue and echoed back in onSucceed.
     * id and url are passed through to CallBitmap unchanged.
     */
    public static void getImg(int what, final int id, final String url, final CallBitmap callBitmap) {

        Request<Bitmap> request = NoHttp.createImageRequest(url);
        // This cache mode reads from the network and falls back to the cached image when the
        // network request fails.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        CallServer.getInstance().request(what, request, new SimpleResponseListener<Bitmap>() {
            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                super.onSucceed(what, response);
                // Only status 200 reaches the callback. The failure path is not overridden, so
                // failed requests are dropped silently.
                if (response.responseCode() == 200) {

                    final Bitmap bitmap = response.get();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBitmap.responseBitmap(id, url, bitmap);
                        }
                    });

                }
            }
        });
    }

}
