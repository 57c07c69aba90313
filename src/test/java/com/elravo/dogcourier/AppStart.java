package com.elravo.dogcourier;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/** Starts the app as Android does (the Application, then MainActivity) and calls JavaInterface.init() as Unity does; keeps what Unity is sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStart {

	private final PrintStream console = System.out;
	protected final ByteArrayOutputStream unity = new ByteArrayOutputStream();
	protected final JavaInterface java = new JavaInterface();
	protected MainActivity activity;

	@Before
	public void setUp() {
		System.setOut(new PrintStream(new FilterOutputStream(console) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				unity.write(b, off, len);
				out.write(b, off, len);
			}
		}, true));
		if (System.getProperty("apk") != null) {
			RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = System.getProperty("apk");
		}
		start(System.getProperty("link"));
	}

	@After
	public void tearDown() {
		System.setOut(console);
	}

	/** launched from a link when one is given */
	protected void start(String link) {
		Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		JavaInterface.init();
	}

	/** lets queued work finish: the background thread, then the main looper */
	protected void idle() throws Exception {
		MainActivity.background.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected boolean sent(String message) {
		return unity.toString().contains("UnitySendMessage " + message);
	}
}
