/*
 * Runs real downloads against a local HTTP server and checks the Unity messages, the saved file,
 * the vibration, the waiting dialog and the APK install intent that follow.
 */
package com.elravo.dogcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadTest extends AppStart {

	private HttpServer server;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which url() reads back. Only /game.apk has a
		// handler, answering with 3 bytes, so any other path gets a 404.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("apk".getBytes());
			exchange.close();
		});
		server.start();
		JavaInterface.initAsyncHttpClient("");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void downloadArrivesWholeAndInstalls() throws Exception {
		// The arguments are the URL, showing the waiting dialog, the method, the file name, a 30
		// that later shows up as 30 ms of vibration, and the Unity object that receives the
		// messages.
		JavaInterface.asyncDownloadFile(url("/game.apk"), true, "GET", "game.apk", 30, "Loader");
		// Waits for the background download and then the main looper, where dialog and toast work
		// is posted.
		idle();
		File file = new File(FileDownloader.downloadDir, "game.apk");
		assertEquals("apk", new String(Files.readAllBytes(file.toPath())));
		assertTrue(sent("Loader onProgress {\"currentSize\":3,\"totalSize\":3}"));
		assertTrue(sent("Loader onSuccess {\"statusCode\":200,\"filePath\":" + JSONObject.quote(file.getAbsolutePath())));
		assertEquals(30, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(JavaInterface._progress.isShowing());

		assertTrue(JavaInterface.startInstallAPK(file.getPath()));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The APK is offered through the app's file provider under the download path, not as a
		// file URI.
		assertEquals("content://com.elravo.dogcourier.fileprovider/download/game.apk", intent.getDataString());
	}

	@Test
	public void missingFileFailsAndIsNotInstalled() throws Exception {
		// No waiting dialog here; the server's 404 must reach Unity as onFailure with that status.
		JavaInterface.asyncDownloadFile(url("/none.apk"), false, "GET", "none.apk", 30, "Loader");
		idle();
		assertTrue(sent("Loader onFailure {\"statusCode\":404"));
		assertFalse(JavaInterface.startInstallAPK(new File(FileDownloader.downloadDir, "none.apk").getPath()));
		// The latest toast must be the missing-path error.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("【错误】文件路径不存在"));
	}
}
