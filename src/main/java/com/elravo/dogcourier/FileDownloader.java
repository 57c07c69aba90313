/*
 * Downloads a URL into the app's external download directory on MainActivity's single background
 * thread and reports progress, success or failure through Callback. init must run first, because
 * download resolves fileName against downloadDir. Callback methods are invoked on the background
 * thread, not the main thread; only the optional failure toast is posted to the main looper. An
 * optional waiting dialog is shown before the task is queued and closed when the task ends.
 */
package com.elravo.dogcourier;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 文件下载 */
public class FileDownloader {

	/** 下载目录 */
	public static File downloadDir;

	public static void init(Context context) {
		downloadDir = new File(context.getExternalFilesDir(null), "download");
		downloadDir.mkdirs();
	}

	/** 在后台线程把url下载到下载目录的fileName */
	public static void download(final String url, final boolean isLoading, final String requestType, final boolean showTip, final String fileName, final Callback callback) {
		if (isLoading) {
			MainActivity.showWaiting("下载中");
		}
		// Queued behind any earlier background work, such as a payment, because the executor runs
		// one task at a time.
		MainActivity.background.execute(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod(requestType);
				int statusCode = connection.getResponseCode();
				// Status 400 and above counts as failure and no file is written; a 404, for
				// example, gives onFailure(404, message).
				if (statusCode >= 400) {
					fail(showTip, callback, statusCode, connection.getResponseMessage());
				} else {
					File file = new File(downloadDir, fileName);
					// -1 when the server sends no length, so totalSize may then be -1 in every
					// onProgress call.
					long totalSize = connection.getContentLengthLong();
					long currentSize = 0;
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1; ) {
							out.write(buffer, 0, n);
							currentSize += n;
							// Reported after every chunk: a 3-byte body read at once gives a
							// single onProgress(3, 3) before onSuccess.
							callback.onProgress(currentSize, totalSize);
						}
					}
					callback.onSuccess(statusCode, file, connection.getResponseMessage());
				}
				connection.disconnect();
			} catch (IOException e) {
				// Connection and stream errors are reported with status 0 and the exception text.
				fail(showTip, callback, 0, e.toString());
			}
			if (isLoading) {
				MainActivity.cancelWaiting();
			}
		});
	}

	private static void fail(boolean showTip, Callback callback, int statusCode, final String msg) {
		callback.onFailure(statusCode, msg);
		if (showTip) {
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MainActivity.appContext, msg, Toast.LENGTH_SHORT).show());
		}
	}

	public interface Callback {
		void onFailure(int statusCode, String msg);

		void onProgress(long currentSize, long totalSize);

		void onSuccess(int statusCode, File file, String msg);
	}
}
