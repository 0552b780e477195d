// Stand-in for NoHttp's (com.yanzhenjie.nohttp.download) DownloadQueue: worker threads write the
// file (first into fileName.nohttp, resumed with a Range header when isRange), the listener is
// called on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

	private final ExecutorService executor;

	public DownloadQueue(int threadPoolSize) {
		executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
			Thread t = new Thread(r, "NoHttp-download");
			t.setDaemon(true);
			return t;
		});
	}

	/**
	 * Unlike NoHttp's DownloadQueue, this one has no cancelAll, cancelBySign or stop. A download
	 * halts only when request.isCanceled() turns true, and that is checked only after a read
	 * returns.
	 */
	public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
		executor.execute(() -> download(what, request, listener));
	}

	private void download(final int what, DownloadRequest request, final DownloadListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		final File file = new File(request.fileFolder, request.fileName);
		File temp = new File(request.fileFolder, request.fileName + ".nohttp");
		try {
			if (file.exists()) {
				if (!request.isDeleteOld) {
					main.post(() -> listener.onFinish(what, file.getAbsolutePath()));
					return;
				}
				file.delete();
			}
			file.getParentFile().mkdirs();
			long range = request.isRange && temp.exists() ? temp.length() : 0;
			if (range > 0) {
				request.addHeader("Range", "bytes=" + range + "-");
			}
			HttpURLConnection conn = request.connect();
			int code = conn.getResponseCode();
			if (code >= 400) {
				throw new IOException("Download failed, response code: " + code);
			}
			if (code != 206) {
				range = 0;
			}
			final Headers headers = new Headers(code, conn);
			final long rangeSize = range;
			final long allCount = headers.getContentLength() < 0 ? 0 : range + headers.getContentLength();
			main.post(() -> listener.onStart(what, rangeSize > 0, rangeSize, headers, allCount));
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp, range > 0);
			byte[] buf = new byte[8192];
			long count = range;
			long startTime = System.currentTimeMillis();
			int lastProgress = -1;
			int n;
			try {
				while ((n = in.read(buf)) != -1) {
					if (request.isCanceled()) {
						main.post(() -> listener.onCancel(what));
						return;
					}
					out.write(buf, 0, n);
					count += n;
					final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
					if (progress != lastProgress) {
						lastProgress = progress;
						final long fileCount = count;
						final long speed = (count - range) * 1000 / Math.max(1, System.currentTimeMillis() - startTime);
						main.post(() -> listener.onProgress(what, progress, fileCount, speed));
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			if (!temp.renameTo(file)) {
				throw new IOException("Cannot rename " + temp + " to " + file);
			}
			main.post(() -> listener.onFinish(what, file.getAbsolutePath()));
		} catch (final Exception e) {
			main.post(() -> listener.onDownloadError(what, e));
		}
	}
}
