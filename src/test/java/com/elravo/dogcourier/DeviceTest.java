/*
 * Checks device-facing JavaInterface calls against Robolectric shadows and the host's own proc
 * files: identity, OAID, hardware figures, sound, network type, vibration, clipboard, resource ids
 * and launching other apps.
 */
package com.elravo.dogcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import oaid.OaidService;

public class DeviceTest extends AppStart {

	@Test
	public void identityStaysAcrossCallsAndStarts() {
		String uuid = java.GetDeviceUUID();
		assertEquals(uuid, java.GetDeviceUUID());
		// Restarting the activity and JavaInterface must not change the stored UUID.
		start(null);
		assertEquals(uuid, java.GetDeviceUUID());
		assertEquals("com.elravo.dogcourier", java.GetPackageName());
		assertEquals("1", java.getVersionCode());
	}

	@Test
	public void allIdIsTheOaidThatTheServiceGives() {
		assertEquals("", JavaInterface.GetAllID());
		// JavaInterface.init reads OaidService.id, so it is set only around that call and reset in
		// finally to leave null for other tests.
		OaidService.id = "oaid-1";
		try {
			JavaInterface.init();
		} finally {
			OaidService.id = null;
		}
		assertEquals("oaid-1", JavaInterface.GetAllID());
	}

	@Test
	public void hardwareFiguresAgreeWithTheSystem() throws Exception {
		// Robolectric runs on the host JVM, so the figures are compared with the host's /proc
		// files rather than fixed numbers.
		String memInfo = new String(Files.readAllBytes(Paths.get("/proc/meminfo")));
		assertTrue(memInfo.matches("(?s).*MemTotal:\\s+" + JavaInterface.getTotalMemoryKB() + " kB.*"));
		assertTrue(JavaInterface.getAvailableMemoryKB() > 0 && JavaInterface.getAvailableMemoryKB() <= JavaInterface.getTotalMemoryKB());
		assertEquals(Runtime.getRuntime().availableProcessors(), JavaInterface.getCPUCoreNum());
		assertTrue(new String(Files.readAllBytes(Paths.get("/proc/cpuinfo"))).contains(JavaInterface.getCPUName()));
	}

	@Test
	public void soundLoadsPlaysAndUnloads() throws Exception {
		// An empty temporary file is enough, since the shadow SoundPool records played paths and
		// volumes instead of decoding audio.
		File sound = File.createTempFile("click", ".ogg");
		int soundId = JavaInterface.loadSound(sound.getPath());
		JavaInterface.PlaySound(soundId, 0.5f);
		assertTrue(shadowOf(JavaInterface._soundEffectPlayer.soundPool).wasPathPlayed(sound.getPath()));
		// The 0.5 volume must reach the left channel exactly, with a delta of 0.
		assertEquals(0.5f, shadowOf(JavaInterface._soundEffectPlayer.soundPool).getPathPlaybacks(sound.getPath()).get(0).leftVolume, 0f);
		JavaInterface.unloadSound(soundId);
	}

	@Test
	public void netTypeAndVibration() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi must map to 1, mobile to 2 and no active network to 0.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, java.GetNetType());
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, java.GetNetType());
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(0, java.GetNetType());
		// Vibrating for 40 ms at amplitude 255 must show as 40 ms on the shadow Vibrator.
		java.vibrateOneShot(40, 255);
		assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void clipboardResourcesAndOtherApps() {
		JavaInterface.copyString2Clipboard("abc");
		assertEquals("abc", JavaInterface.getStringFromClipboard());
		// Lookup by name and type gives a non-zero id for an existing xml resource and 0 for an
		// unknown name.
		assertNotEquals(0, JavaInterface.getResId("file_paths", "xml"));
		assertEquals(0, JavaInterface.getResId("none", "xml"));
		// openPackage reports false for a package that is not installed.
		assertFalse(JavaInterface.openPackage("com.other.game", Intent.CATEGORY_LAUNCHER, "x"));
		// With the package absent, GoToOtherApp must still start an activity whose data is the
		// given link.
		JavaInterface.GoToOtherApp("com.other.game", "https://example.com/game");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://example.com/game", intent.getDataString());
		ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Once the package has a launcher activity, the same call must start that component
		// instead.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, filter);
		JavaInterface.GoToOtherApp("com.other.game", "https://example.com/game");
		assertEquals(other, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
		assertNull(JavaInterface.GetAssetBundle("none"));
	}
}
