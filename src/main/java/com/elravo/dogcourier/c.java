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
public class c {

	/** 下载目录 */
	public static File d;

	public static void d(Context context) {
		d = new File(context.getExternalFilesDir(null), "download");
		d.mkdirs();
	}

	/** 在后台线程把url下载到下载目录的fileName */
	public static void b(final String url, final boolean isLoading, final String requestType, final boolean showTip, final String fileName, final b callback) {
		if (isLoading) {
			MainActivity.A("下载中");
		}
		MainActivity.background.execute(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod(requestType);
				int statusCode = connection.getResponseCode();
				if (statusCode >= 400) {
					a(showTip, callback, statusCode, connection.getResponseMessage());
				} else {
					File file = new File(d, fileName);
					long totalSize = connection.getContentLengthLong();
					long currentSize = 0;
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1; ) {
							out.write(buffer, 0, n);
							currentSize += n;
							callback.b(currentSize, totalSize);
						}
					}
					callback.c(statusCode, file, connection.getResponseMessage());
				}
				connection.disconnect();
			} catch (IOException e) {
				a(showTip, callback, 0, e.toString());
			}
			if (isLoading) {
				MainActivity.k();
			}
		});
	}

	private static void a(boolean showTip, b callback, int statusCode, final String msg) {
		callback.a(statusCode, msg);
		if (showTip) {
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MainActivity.l, msg, Toast.LENGTH_SHORT).show());
		}
	}

	public interface b {
		void a(int statusCode, String msg);

		void b(long currentSize, long totalSize);

		void c(int statusCode, File file, String msg);
	}
}
