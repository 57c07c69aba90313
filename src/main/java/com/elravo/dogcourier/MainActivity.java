/*
 * Unity's host activity: it registers itself with JavaInterface on creation, sends results back to
 * a named Unity game object through UnitySendMessage, and offers waiting dialogs, permission
 * requests, package information, share-link data and Alipay payment. The static waiting helpers
 * and callUnityFunc depend on onCreate having run, because they reach the activity through
 * JavaInterface._mainActivity. Work that must leave the UI thread goes to one shared single-thread
 * executor, so payments and downloads run one after another in submission order.
 */
package com.elravo.dogcourier;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends UnityPlayerActivity {

	public static Context appContext;
	/** 后台任务（支付、下载）依次在这个线程上执行 */
	static final ExecutorService background = Executors.newSingleThreadExecutor();
	/**
	 * Static, so the target object set through one instance is used by every caller; until it is
	 * set, the object name passed to Unity is null.
	 */
	private static String gameObjectName;
	String postUrl;
	int postPort;
	boolean safeSwitch;
	boolean openOrInstallAppDialogVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JavaInterface._mainActivity = this;
	}

	/** 显示等待框 */
	public static void showWaiting(final String text) {
		final MainActivity activity = JavaInterface._mainActivity;
		// Dismisses any dialog already showing before the new one replaces
		// JavaInterface._progress; both steps go through runOnUiThread, so they keep this order
		// even when called from the background thread.
		cancelWaiting();
		activity.runOnUiThread(() -> JavaInterface._progress = ProgressDialog.show(activity, null, text));
	}

	/** 关闭等待框 */
	public static void cancelWaiting() {
		JavaInterface._mainActivity.runOnUiThread(() -> {
			// Null until the first showWaiting, so cancelling before any dialog has been shown
			// does nothing.
			if (JavaInterface._progress != null) {
				JavaInterface._progress.dismiss();
			}
		});
	}

	public void setUnityGameObjectName(String name) {
		gameObjectName = name;
	}

	public static String getUnityGameObjectName() {
		return gameObjectName;
	}

	/** 调用Unity方法 */
	public void callUnityFunc(String method, String param) {
		UnityPlayer.UnitySendMessage(getUnityGameObjectName(), method, param);
	}

	public String getAppPackageName() {
		return getPackageName();
	}

	/** 版本号 */
	public String getVersionCode() {
		try {
			// Returns the manifest versionCode as text, or an empty string if the package lookup
			// fails.
			return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public void getQueryID() {
		callUnityFunc("onQueryID", JavaInterface.GetChanel_QID());
	}

	/** 分享链接带来的参数 */
	public void getShareParam() {
		String data = getIntent().getDataString();
		// An app opened without a link has no data string, so Unity receives an empty parameter
		// instead of null.
		callUnityFunc("onShareParam", data == null ? "" : data);
	}

	public void setPostUrl(String url, int port) {
		postUrl = url;
		postPort = port;
	}

	public void setSafeSwitch(boolean on) {
		safeSwitch = on;
	}

	public void showOpenOrInstallAppDialog(boolean visible) {
		openOrInstallAppDialogVisible = visible;
	}

	/** 支付宝支付 */
	public void requestAliPay(final String orderId) {
		// Runs on the background executor and sends "success" or "fail" to Unity's onPayResult
		// from that thread.
		background.execute(() -> callUnityFunc("onPayResult", new PayTask(this).pay(orderId) ? "success" : "fail"));
	}

	/** 是否有sim卡 */
	public boolean hasSimCard() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only the ready state counts; absent, locked or unknown SIM states all give false.
		return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** 请求清单里还没有的权限 */
	public void checkAndRequestPermission() {
		try {
			// Checks every permission the manifest declares and asks once, with request code 1,
			// for just those not yet granted.
			String[] missing = missing(getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
			if (missing.length > 0) {
				ActivityCompat.requestPermissions(this, missing, 1);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 先弹框说明，确定后再请求权限 */
	public void requestPermission(String groupName, String permissions, String permissionName, String info, String explain) {
		// permissions is a comma-separated list; empty entries are dropped, so "" or an
		// all-granted list returns without a dialog.
		final String[] missing = missing(permissions.split(","));
		if (missing.length == 0) {
			return;
		}
		// Permissions are requested only when the user confirms; choosing cancel requests nothing,
		// so no result reaches Unity.
		new AlertDialog.Builder(this)
				.setTitle(groupName + permissionName)
				.setMessage(info + "\n" + explain)
				.setPositiveButton("确定", (dialog, which) -> ActivityCompat.requestPermissions(this, missing, 1))
				.setNegativeButton("取消", null)
				.show();
	}

	private String[] missing(String[] permissions) {
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (!permission.isEmpty() && !hasPermission(permission)) {
				missing.add(permission);
			}
		}
		return missing.toArray(new String[0]);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The request code and permission names are ignored; Unity gets "true" only when
		// JavaInterface.hasAllPermissionsGranted accepts the grant results, and "false" for, say,
		// one granted and one denied.
		callUnityFunc("onPermissionResult", String.valueOf(JavaInterface.hasAllPermissionsGranted(grantResults)));
	}

	/** 打开应用设置页 */
	public void showApplicationSettingWin() {
		startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
	}
}
