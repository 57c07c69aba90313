/*
 * Checks MainActivity's registration with JavaInterface, the waiting dialog, toasts, messages to
 * the named Unity object, permission dialogs and requests, and the settings page intent.
 */
package com.elravo.dogcourier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppStart {

	@Test
	public void startRegistersTheActivityAndTheWaitingDialogShowsAndGoes() throws Exception {
		assertSame(activity, JavaInterface._mainActivity);
		// Being on the main thread, the test sees the dialog right after startWating; idle() runs
		// any work cancelWaiting left queued before checking that it is gone.
		java.startWating("请稍候");
		assertTrue(JavaInterface._progress.isShowing());
		JavaInterface.cancelWaiting();
		idle();
		assertFalse(JavaInterface._progress.isShowing());
		java.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unityMessagesGoToTheNamedObject() {
		java.setUnityGameObjectName("Game");
		assertEquals("Game", JavaInterface.getUnityGameobjectName());
		java.callUnityFunc("onTest", "42");
		java.GetShareParam();
		assertTrue(sent("Game onTest 42"));
		// Without a link the share parameter is empty, so the captured message ends right after
		// the method name with the line break.
		assertTrue(sent("Game onShareParam \n"));
		// Restarting from a link puts it in the intent, and it must come back unchanged.
		start("dogcourier://share?room=7");
		java.GetShareParam();
		assertTrue(sent("Game onShareParam dogcourier://share?room=7"));
	}

	@Test
	public void permissionDialogAsksOnConfirmAndTheAnswerGoesToUnity() throws Exception {
		java.setUnityGameObjectName("Game");
		// An empty permission list has nothing missing, so no dialog appears.
		java.requestPermission("存储", "", "写入", "需要", "说明");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		java.requestPermission("存储", Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入", "需要", "说明");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Nothing is requested until the positive button is clicked.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// One denial among the results makes Unity get false; all granted gives true.
		activity.onRequestPermissionsResult(1, new String[] {"a", "b"}, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		assertTrue(sent("Game onPermissionResult false"));
		activity.onRequestPermissionsResult(1, new String[] {"a"}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(sent("Game onPermissionResult true"));
	}

	@Test
	public void checkAndRequestPermissionAsksOnlyForWhatIsMissing() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.VIBRATE);
		assertTrue(java.hasPermission(Manifest.permission.INTERNET));
		java.checkAndRequestPermission();
		// With INTERNET and VIBRATE granted, only the manifest's remaining three permissions are
		// requested, in manifest order.
		assertArrayEquals(new String[] {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// An already granted permission must not open the explanation dialog.
		java.requestPermission("网络", Manifest.permission.INTERNET, "网络", "需要", "说明");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingsPageOpensThisApp() {
		java.showApplicationSettingWin();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals("package:com.elravo.dogcourier", intent.getDataString());
	}
}
