/*
 * Exposes Android platform services to a Unity game. Unity calls these methods, and results come
 * back either as return values or through UnityPlayer.UnitySendMessage to a GameObject whose name
 * the caller supplies. Instance methods mostly forward to the static _mainActivity, which must be
 * assigned before they run. Static helpers share fields that init() fills: the Unity activity, its
 * application Context, the AssetManager, the clipboard manager and the sound player. Because of
 * that, init() must run before the clipboard, sound, asset, install, download and package-launch
 * calls. init() also asks DeviceIds for an OAID, and the appIdsUpdater callback stores the answer
 * for GetAllID.
 */
package com.elravo.dogcourier;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.meituan.android.walle.WalleChannelReader;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaInterface {

	public static String PNS_ACTION = "com.elravo.dogcourier.pns";
	 /**设备唯一标识*/
	public String GetDeviceUUID() {
		return DeviceIds.getDeviceUUID();
	}

	public String GetPackageName() {
		return _mainActivity.getAppPackageName();
	}
	
	public void GetQueryID() {
		_mainActivity.getQueryID();
	}
	
	public void GetShareParam() {
		_mainActivity.getShareParam();
	}
	public void SetPostUrl(String url, int port) {
		_mainActivity.setPostUrl(url, port);
	}

	public void SetSafeSwitch(boolean on) {
		_mainActivity.setSafeSwitch(on);
	}
	public void callUnityFunc(String method, String param) {
		_mainActivity.callUnityFunc(method, param);
	}

	public void GetTaiJiDunIPAndPort(String ip, int port, int timeOut, String url) {
	}
	
	/**
	 * The subject string picks the payment route: "1" goes to requestAliPay, "2" to WeChat.pay,
	 * and any other value does nothing. A null subject throws NullPointerException on equals.
	 */
	public void requestPay(String orderId, String subject) {
		if (subject.equals("1")) {
			_mainActivity.requestAliPay(orderId);
		}else if (subject.equals("2")) {
			WeChat.pay(orderId);
		}
	}
	/**
	 * 请求登录
	 */
	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	public void requestWXLogin(){
		// The waiting dialog is shown before login starts, so the UI is blocked while the login
		// flow runs; it is dismissed separately through cancelWaiting.
		MainActivity.showWaiting("微信登陆中");
		WeChat.login();
	}

	/**
	 * 是否有sim卡
	 */
	public boolean hasSimCard(){
		return _mainActivity.hasSimCard();
	}
	public void setUnityGameObjectName(String name){
		_mainActivity.setUnityGameObjectName(name);
	}
	public void showToast(String text) {
		Toast.makeText(_mainActivity, text, Toast.LENGTH_SHORT).show();
	}

	public void startWating(String text) {
		MainActivity.showWaiting(text);
	}

	/**
	 * 检查并请求权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void checkAndRequestPermission(){
		_mainActivity.checkAndRequestPermission();
	}

	/**
	 * 是否有权限
	 */
@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	public boolean hasPermission(String permission){
		return _mainActivity.hasPermission(permission);
	}

	/**
	 * 请求权限
	 */
	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	public void requestPermission(String groupName, String permissions, String permissionName, String info, String explain){
		_mainActivity.requestPermission(groupName, permissions, permissionName, info, explain);
	}
	
	/**
	 * 请求权限
	 */
	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	public void requestPermissionWithouAsk(String p){
		// An empty name returns without asking; a null name throws NullPointerException on
		// isEmpty.
		if(p.isEmpty()){
			return;
		}
		
		// The request code is 1 here and in the list variant, so the activity's permission result
		// callback cannot tell the two requests apart by code.
		ActivityCompat.requestPermissions(_mainActivity,new String[]{p}, 1);
	}
	
	
	/**
	 * 请求权限，可请求多个权限，以逗号分隔
	 */
	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	public void requestPermissionListWithouAsk(String p){
		
		if(p.isEmpty()){
			return;
		}
		// Splits on commas without trimming, so "a,b" gives two names but "a, b" gives " b" with a
		// leading space.
		String [] pers = p.split(",");
		ActivityCompat.requestPermissions(_mainActivity,pers, 1);
	}
	

	/**
	 * 是否需要请求权限
	 */
	public boolean shouldShowRequestPermission(String permission){
		 // ActivityCompat returns true only when the user has denied this permission before and
		 // has not chosen to stop being asked.
		 return ActivityCompat.shouldShowRequestPermissionRationale(_mainActivity, permission);
	}

	/**
	 * 显示权限设置页面
	 */
	public void showApplicationSettingWin(){
		 _mainActivity.showApplicationSettingWin();
	}
	
	/**获取版本号*/
	public String getVersionCode(){
		return _mainActivity.getVersionCode();
	}
	
	/**
	 * 是否显示打开或者安装app弹窗
	 */
	public void showOpenOrInstallAppDialog(boolean visible){
		_mainActivity.showOpenOrInstallAppDialog(visible);
	}

	/**
	 * 获取网络类型
	 */
	public int GetNetType() {
		// Uses _contextUnity, so init() must have run first, otherwise getSystemService is called
		// on null.
		Context context = _contextUnity;
		int nType = 0;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// With no active network the result stays 0.
		if (networkInfo == null) {
			Log.d("networkInfo", "networkInfo = null");
		} else {
			nType = networkInfo.getType();
			Log.d("networkInfo", "nType = " + nType);
			// Maps platform types to the game's codes: Wi-Fi becomes 1, mobile becomes 2, and
			// every other type becomes 0. A 0 therefore means either no network or an unrecognised
			// type.
			if (nType == ConnectivityManager.TYPE_WIFI) {
				nType = 1;
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				nType = 2;
			} else {
				nType = 0;
			}
		}
		return nType;
	}

public static String GetChanel_QID(){
	// Reads the "qid" entry from the Walle channel info in the APK, using the Context that
	// AppStartUp.onCreate stored in MainActivity.appContext.
	String channel = WalleChannelReader.get(MainActivity.appContext,"qid");
	String channel_ex = com.bytedance.hume.readapk.a_2.e(MainActivity.appContext);
	// A missing, empty or "0" qid is replaced by channel_ex. If channel_ex is also null or empty,
	// "0" is returned. Example: qid "0" and channel_ex "" gives "0".
	if(channel==null||channel.isEmpty()||channel.equals("0")){
		channel = channel_ex;
	}
	if(channel!=null&&!channel.isEmpty()){
		return channel;
	}
	return "0";
}
	public static String GetChannel_Name(){
		// The second argument is the value returned when no channel is written into the APK.
		return WalleChannelReader.getChannel(MainActivity.appContext,"version_official");
	}
	public static String GetChannel_SQID(){
		return WalleChannelReader.get(MainActivity.appContext,"sqid");
	}
	public static String GetChannel_ApkName(){
		return WalleChannelReader.get(MainActivity.appContext,"apkname");
	}
	public static String GetChannel_XmlFile(){
		return WalleChannelReader.get(MainActivity.appContext,"xmlfile");
	}

	public String getCSJQID() {
		return "";
	}

	ArrayList<File> files = new ArrayList<File>();
	String[] stringItem = new String[6];
	public void initAudioManager(String dir) {}
	public void addAudioName(String names) {}
	public void playAudio(String name) throws IOException {}
	public void deleteAudio(String name) {}
	public void clear() {}
	/**
	 * Returns the current time in milliseconds, prefixed by type when it is not null. The ternary
	 * applies the concatenation only to the non-null branch.
	 */
	private static String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	// meta-data
	private String GetManifestMetaData(String key) {
		// Looks up the manifest meta-data of the current Unity activity's package, using
		// _contextUnity's PackageManager. Returns null if the package lookup fails or the key has
		// no string value.
		String ret = null;
		try {
			ApplicationInfo appInfo = _contextUnity.getPackageManager()
					.getApplicationInfo(
							UnityPlayer.currentActivity.getPackageName(),
							PackageManager.GET_META_DATA);

			ret = appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private Vibrator getVibrator() {
		// Caches the service after the first successful lookup. When _mainActivity is null, null
		// is returned and nothing is cached, so a later call tries again.
		if (this.mVibrator != null) {
			return this.mVibrator;
		}

		Vibrator vibrator = null;
		if(_mainActivity!=null)
			vibrator = (Vibrator) _mainActivity
					.getSystemService(Context.VIBRATOR_SERVICE);

		this.mVibrator = vibrator;
		return vibrator;
	}

	/**
	 * Needs API 26. Per VibrationEffect, milliseconds must be positive and amplitude must be 1 to
	 * 255 or VibrationEffect.DEFAULT_AMPLITUDE.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public void vibrateOneShot(long milliseconds, int amplitude) {
		Vibrator vibrator = getVibrator();
		if (vibrator != null) {
			VibrationEffect vibrationEffect = VibrationEffect.createOneShot(
					milliseconds, amplitude);
			vibrator.vibrate(vibrationEffect);
		}
	}

	/**
	 * timings and amplitudes must be the same length. A repeat of -1 plays the pattern once; any
	 * other value is the index in timings where looping restarts.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public void vibrateWaveform(long[] timings, int[] amplitudes, int repeat) {
		Vibrator vibrator = getVibrator();
		if (vibrator != null) {

			VibrationEffect vibrationEffect = VibrationEffect.createWaveform(
					timings, amplitudes, repeat);
			vibrator.vibrate(vibrationEffect);
		}
	}

	/**
	 * Predefined effects such as this click need API 29, as the annotation states, like the
	 * double-click and tick variants below.
	 */
	@RequiresApi(api = Build.VERSION_CODES.Q)
	public void vibrateClick() {
		Vibrator vibrator = getVibrator();
		if (vibrator != null) {
			VibrationEffect vibrationEffect = VibrationEffect
					.createPredefined(VibrationEffect.EFFECT_CLICK);
			vibrator.vibrate(vibrationEffect);
		}

	}
	@RequiresApi(api = Build.VERSION_CODES.Q)
	public void vibrateDoubleClick() {
		Vibrator vibrator = getVibrator();
		if (vibrator != null) {
			VibrationEffect vibrationEffect = VibrationEffect
					.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK);
			vibrator.vibrate(vibrationEffect);
		}

	}
	@RequiresApi(api = Build.VERSION_CODES.Q)
	public void vibrateTick() {
		Vibrator vibrator = getVibrator();
		if (vibrator != null) {
			VibrationEffect vibrationEffect = VibrationEffect
					.createPredefined(VibrationEffect.EFFECT_TICK);
			vibrator.vibrate(vibrationEffect);
		}

	}

	/**
	 * Cache filled lazily by getVibrator and shared by every vibrate method.
	 */
	private Vibrator mVibrator = null;
    public void onChannelGameAddiction(String isauth, String onlineminutes, String linkcode) {
    }
    public void onChannelEventRegister(String role_id, boolean register_for_account,
                                       String channel_name) {
    }
    public void onChannelEventPurchase(String pay_currency_type, String payment_channel,
                                       String currency_type, int currency_money, String order_id,
                                       String role_id, int trade_level, boolean register_for_account,
                                       String product_name) {
    }

	public static int GetAndroidSDKInt() {
		return Build.VERSION.SDK_INT;
	}
	public static String GetAndroidID() {
		// Reads ANDROID_ID through _contextUnity, so init() must have run first.
		return Settings.System.getString(_contextUnity.getContentResolver(), Settings.System.ANDROID_ID);
	}
	/**
	 * Returns the OAID stored by appIdsUpdater. The value is "" until DeviceIds has reported one
	 * with supplied set to true.
	 */
	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	public static String GetAllID() {
			
		if (!(oaid.isEmpty() || oaid.length() <= 0)) 
			return oaid;
		else
			return "" ;
	}
	public Bitmap decodeFile(String url) throws IOException{
		 //Decode image size
	    File f = new File(url);
		// First pass: inJustDecodeBounds fills only outWidth and outHeight, without allocating
		// pixels.
		BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;
	    // A fresh stream is opened for each pass, because the first decode has already consumed
	    // its stream.
	    InputStream is2 = new FileInputStream(f);
	    BitmapFactory.decodeStream(is2,null,o);
	    is2.close();
	
	    //Find the correct scale value. It should be the power of 2.
	    final int REQUIRED_SIZE=600;
	    int width_tmp=o.outWidth, height_tmp=o.outHeight;
	    int scale=1;
	    // Picks the power of two nearest to longest side / 600. Example: 2400x1800 gives ratio
	    // 0.25, log(0.25)/log(0.5) = 2, scale 4, so the result is 600x450. Because the power is
	    // rounded, 1300 pixels gives 1.115, rounded to 1, scale 2, so the result is 650 and can
	    // exceed 600.
	    if (width_tmp>REQUIRED_SIZE || height_tmp>REQUIRED_SIZE) {
	        final double heightRatio = (double)REQUIRED_SIZE / Math.max(height_tmp, width_tmp);
	        final int powerOf2 = (int) Math.round(Math.log(heightRatio) / Math.log(0.5));
	        scale = (int) Math.pow(2, powerOf2);
	    }
	
	    //Decode with inSampleSize
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inSampleSize=scale;
	    InputStream is = new FileInputStream(f);
	    Bitmap thumb = BitmapFactory.decodeStream(is, null, options);
		is.close();
	     return thumb; 
	}
	static String sGreenTimeJson = "{\"y\":%d,\"m\":%d,\"d\":%d,\"h\":%d,\"min\":%d,\"s\":%d,\"ShowLog\":%s}";
	/**
	 * Fills the JSON template once, at class load, with fixed values. %s inserts ShowLog unquoted,
	 * so it appears as the number 0. GetGreenTime returns this string unchanged.
	 */
	static String sGreenTime = String.format(sGreenTimeJson, 2024, 1, 30, 23, 59, 59, "0");

	public static int getCPUCoreNum() {
		return HardwareInfo.getCPUCoreNum();
	}
	public static String getCPUName() {
		return HardwareInfo.getCPUName();
	}
	public static int getCPUMaxFreqK() {
		return HardwareInfo.getCPUMaxFreqK();
	}

	public static long getTotalMemoryKB() {
		return HardwareInfo.getTotalMemoryKB();
	}
	public static long getAvailableMemoryKB() {
		return HardwareInfo.getAvailableMemoryKB();
	}

	//获取wifi 信号
	public static int getWifiLevel(int numLevels){
		return 0;
	}
	//获取4g 信号
	public static int get4GLevel(int numLevels){
		return 0;
	}
	public static String GetGreenTime(){
		return sGreenTime;
	}
	public static void registerBatteryChangeReceiver(){
		
	}
	
	public static void unloadSound(int soundId){

		// _soundEffectPlayer is created in init(), so this and the other sound calls need init()
		// first.
		_soundEffectPlayer.unload(soundId);
	}


	/**
	 * Returns false when init() has not run or when no activity in appName matches category.
	 * Otherwise the target is started with dataInfo under the extra key "extraInfo".
	 */
	public static boolean openPackage(String appName, String category , String dataInfo){
		if(_contextUnity == null){
			return false;
		}

		Intent pkg = getAppOpenIntentByPackageName(appName,category);
		if(pkg != null) {
			Bundle bdl = new Bundle();
			bdl.putString("extraInfo", dataInfo);
			pkg.putExtras(bdl);
			_contextUnity.startActivity(pkg);
			return true;
		}
		return false;
	}


	public static int getResId(String strName, String strType) {
		if(_contextUnity != null) {
			// getIdentifier returns 0 when no resource has this name and type, the same value
			// returned when there is no context.
			return _contextUnity.getResources().getIdentifier(strName, strType, _contextUnity.getPackageName());
		}
		return 0;
	}

	private static Intent getAppOpenIntentByPackageName(String packageName,String category) {
		if(_contextUnity == null){
			return null;
		}
		String mainAct = null;
		PackageManager pkgMag = _contextUnity.getPackageManager();
		// Lists every activity that handles ACTION_MAIN in the given category and uses the first
		// one whose package equals packageName.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(category);
		// NEW_TASK is required because the intent is started from an application Context rather
		// than an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		List<ResolveInfo> list = pkgMag.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		for (int i = 0; i < list.size(); i++) {
			ResolveInfo info = list.get(i);
			if (info.activityInfo.packageName.equals(packageName)) {
				mainAct = info.activityInfo.name;
				break;
			}
		}
		if (TextUtils.isEmpty(mainAct)) {
			return null;
		}
		intent.setComponent(new ComponentName(packageName, mainAct));
		return intent;
	}


	/****
	 * 检查时候有全部的权限
	 */
	public static boolean hasAllPermissionsGranted(int[] grantResults) {
		// An empty array has no denial, so it returns true.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	public static boolean startInstallAPK(String filePath) {
		Log.d("asyncdownload","1 startInstallAPK  " +filePath);
		// _activityUnity is set by init(). Without it, no install is attempted.
		if (_activityUnity == null) {
			return false;
		}

			return installApk(filePath);

	}

	/****
	 * @param filePath 文件路径
	 */
	private static boolean installApk(String filePath) {
		Log.d("asyncdownload","2 startInstallAPK");
		Uri apkUri;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// Below Android N the installer gets a plain file URI. From N on, the file is exposed
		// through FileProvider with authority "<package>.fileprovider", which must match a
		// provider declared in the manifest.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			File file = new File(filePath);
			if (!file.exists()) {
				Toast.makeText(_contextUnity, "【错误】文件路径不存在: "+filePath,Toast.LENGTH_SHORT).show();
				return false;
			}
			apkUri = Uri.fromFile(file);
		} else {
			Log.d("installApk 1","_apkFileName  " + _apkFileName);
			File file = new File(filePath);

			Log.d("installApk 2","AbsolutePath  " + file.getAbsolutePath());
			if (!file.exists()) {
				Toast.makeText(_contextUnity, "【错误】文件路径不存在: "+filePath,Toast.LENGTH_SHORT).show();
				return false;
			}
			String packageName = _contextUnity.getPackageName();
			packageName += ".fileprovider";
			Log.d("installApk 3","packageName  " + packageName);
			apkUri = FileProvider.getUriForFile(_contextUnity, packageName, file);

			Log.d("installApk 4","uri  " + apkUri.getPath());
			// The grant flags let the installer app open the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		}

		intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
		_activityUnity.startActivity(intent);
		return true;
	}



	public static int loadSound(String checkName){

		// Returns the sound id that PlaySound and unloadSound expect.
		return _soundEffectPlayer.load(checkName);
	}
	public static void PlaySound(int soundId,float volume) {
		_soundEffectPlayer.play(soundId,volume);
	}
	

	/**
	 * Must be called before the other static helpers. The application Context is stored rather
	 * than the activity, so it outlives the activity. The sound player is created only on the
	 * first call.
	 */
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	public static void init() {
		Log.d("asyncdownload","SystemUtilsOperation init:" );

		_activityUnity = UnityPlayer.currentActivity;
		if (_activityUnity != null) {
			_contextUnity = _activityUnity.getApplicationContext();
			_assetManager = _activityUnity.getAssets();
		}
		if (_contextUnity != null) {
			_clipBoardMgr = (ClipboardManager) _contextUnity.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		if(_soundEffectPlayer == null){
			_soundEffectPlayer = new SoundEffectPlayer(100, _activityUnity);
		}
		// The result comes back through appIdsUpdater, which fills oaid.
		DeviceIds.requestOaid(appIdsUpdater);
	}

	/**
	 * Initialises FileDownloader with _contextUnity, so it must follow init().
	 */
	@RequiresApi(api = Build.VERSION_CODES.FROYO)
	public static void initAsyncHttpClient(String url) {
		FileDownloader.init(_contextUnity);
	}

	/**
	 * Launches the installed package, or otherwise opens url with ACTION_VIEW. An empty appName
	 * does nothing.
	 */
	public static void GoToOtherApp(String appName,String url) {
		if (TextUtils.isEmpty(appName)) {
			return;
		}
		if (isAppInstalled(appName)) {
			Intent intent = _contextUnity.getPackageManager().getLaunchIntentForPackage(appName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_contextUnity.startActivity(intent);
		} else {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_contextUnity.startActivity(it);
		}
	}

	/**
	 * A NameNotFoundException means the package is absent, so false is returned.
	 */
	private static boolean isAppInstalled(String packagename) {
		PackageInfo packageInfo;
		try {
			packageInfo = _contextUnity.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public final static File GetFileFromLocal(String path) {
		return new File(path);
	}

	/**
	 * Returns "" before init() or when there is no clip. Otherwise it joins the text of every item
	 * with no separator, so items "ab" and "cd" give "abcd". coerceToText turns URI or intent
	 * items into text.
	 */
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	public static String getStringFromClipboard() {
		if (_clipBoardMgr == null) {
			return "";
		}
		if (!_clipBoardMgr.hasPrimaryClip()) {
			return "";
		}
		String strTmpRet = "";
		ClipData clipData=_clipBoardMgr.getPrimaryClip();
		int number = clipData.getItemCount();
		for(int i=0; i<number ;i++){
			ClipData.Item itemAt=clipData.getItemAt(i);
			CharSequence textInClipboard = itemAt.coerceToText(_contextUnity);
			strTmpRet += textInClipboard;
		}
		return strTmpRet;
	}

    public static String getUnityGameobjectName()  {
    	return MainActivity.getUnityGameObjectName();
    }
	public static void cancelWaiting()  {
    	MainActivity.cancelWaiting();
    }
	/**
	 * Stores str as plain text labelled "simple text". Before init() the manager is null and
	 * nothing is copied.
	 */
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	public static void copyString2Clipboard(String str) {
		ClipData clipData = ClipData.newPlainText("simple text", str);
		if (_clipBoardMgr != null) {
			_clipBoardMgr.setPrimaryClip(clipData);
		}
	}
	
	
	/**
	 * Shrinks the image to a height of at most 180, keeping the aspect ratio. For example,
	 * 720x1280 gives rate 0.5625 and a 101x180 image. It is drawn into an RGB_565 bitmap, which
	 * has no alpha.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, int maxKB) {
		int MAX_BYTES = maxKB * 1024;
		int imageHeight = bmp.getHeight();
		int imageWidth = bmp.getWidth();
		
		int quality = 91;
		
		float rate = (float) imageWidth / imageHeight;
		if (imageHeight > 180) {
			imageHeight = 180;
			imageWidth = (int) (rate * 180.0F);
		}
		Bitmap scaledBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
		Canvas currentCanvas = new Canvas(scaledBitmap);
		currentCanvas.drawBitmap(bmp, null, new Rect(0, 0, imageWidth, imageHeight), null);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
	
		// Encodes at quality 100 first, then at 91, 81, ... 1 until the size is at most maxKB*1024
		// bytes or quality drops to 0 or below. The result can still exceed the limit.
		scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		
		
		while (stream.toByteArray().length > MAX_BYTES && quality > 0) {
			stream.reset();
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			quality -= 10;
		}
		
		// The logged quality is already 10 lower than the last one used whenever the loop ran.
		Log.i("rqqlcxlog", "bmpToByteArray-----> quality:" + quality);
		
		byte[] ret = stream.toByteArray();
		
		try {
			stream.close();
		} catch (Exception e) {
			
		}
		return ret;
			
	}

	/**
	 * Crops a square from the top-left corner, with a side equal to the shorter edge, without
	 * scaling. For example, 720x1280 gives a 720x720 crop. It is encoded as a JPEG at quality 100.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, boolean recycle, int maxKB) {
		int needHeight,needWidth;
		if(bmp.getHeight()>bmp.getWidth()){
			needHeight= bmp.getWidth();
			needWidth= bmp.getWidth();
		}else{
			needHeight= bmp.getHeight();
			needWidth= bmp.getHeight();
		}

		Bitmap bmpTemp = Bitmap.createBitmap(needWidth, needHeight, Bitmap.Config.RGB_565);
		Canvas currentCanvas = new Canvas(bmpTemp);
		while (true) {
			currentCanvas.drawBitmap(bmp, new Rect(0, 0, needWidth, needHeight), new Rect(0, 0, needWidth,
					needHeight), null);

			// The source is recycled only after it has been drawn, because drawBitmap still reads
			// it.
			if(recycle)
			{
				bmp.recycle();
			}

			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			bmpTemp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			bmpTemp.recycle();
			
			byte[] ret = stream.toByteArray();
			
			// Closing a ByteArrayOutputStream has no effect, so the method returns on the first
			// pass.
			try {
				stream.close();
				return ret;
			} catch (Exception e) {
				needHeight = bmp.getHeight();
				needWidth = bmp.getHeight();
			}
		}
	}

	public static void asyncDownloadFile(String url, boolean isLoading, String requestType, String fileName,
										 int duration,String ex_params) {
		Log.d("asyncdownload","1 asyncDownloadFile begin url:" + url);

		// Without init() no download is started.
		if (_contextUnity == null) {
			return;
		}
		// The tip is shown for any name that does not contain ".amr". Names containing ".apk" are
		// remembered in _apkFileName, which installApk logs. Example: "update.apk" shows the tip
		// and is stored; "voice.amr" hides the tip.
		boolean apk = !fileName.contains(".amr");
		if(fileName.contains(".apk")){
			_apkFileName = fileName;
		}
		asyncDownloadFile(url, isLoading, requestType, apk, fileName, duration ,  ex_params);
	}

	public static void asyncDownloadFile(String url, boolean isLoading, String requestType, boolean showTip, String fileName, int duration, final String ex_params) {
		Log.d("asyncdownload","asyncDownloadFile begin url:" + url);
		// ex_params is the name of the Unity GameObject that receives onFailure, onProgress and
		// onSuccess with a JSON payload. When it is empty, no message is sent.
		FileDownloader.download(url, isLoading, requestType, showTip, fileName, new FileDownloader.Callback() {
			@Override
			public void onFailure(int statusCode, String msg) {
				JSONObject object = new JSONObject();
				try {
					object.put("statusCode", statusCode);
					object.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(ex_params)) {
					UnityPlayer.UnitySendMessage(ex_params, "onFailure", object.toString());
				}
			}

			@Override
			public void onProgress(long currentSize, long totalSize) {
				JSONObject object = new JSONObject();
				try {
					object.put("currentSize", currentSize);
					object.put("totalSize", totalSize);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(ex_params)) {
					UnityPlayer.UnitySendMessage(ex_params, "onProgress", object.toString());
				}
			}

			@Override
			public void onSuccess(int statusCode, File file, String msg) {
				Log.d("asyncdownload", "********* onSuccess");
				// A positive duration vibrates the device for that many milliseconds when the
				// download succeeds.
				if (duration > 0L) {
					((Vibrator) JavaInterface._contextUnity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
				}
				String filePath = file.getAbsolutePath();
				JSONObject object = new JSONObject();
				try {
					object.put("statusCode", statusCode);
					object.put("filePath", filePath);
					object.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(ex_params)) {
					UnityPlayer.UnitySendMessage(ex_params, "onSuccess", object.toString());
				}
			}
		});
	}

	public static String _strLog = "";
	public static String getLog()  {
    	return _strLog;
    }

	private static byte[] readtextbytes(InputStream associn) {
		int len;
		ByteArrayOutputStream swapstream = new ByteArrayOutputStream();
		// Reads chunks the size of available() until read reports end of stream. An IOException is
		// swallowed, and the bytes copied so far are returned.
		try {
			// 创建读取的缓冲区,一次性读完
			byte[] buf = new byte[associn.available()];
			// 定义读到的长度
			// 循环读取
			while ((len = associn.read(buf)) != -1) {
				// 写入流中数据
				swapstream.write(buf, 0, len);
			}
			// 关闭流
			swapstream.close();
			associn.close();
		} catch (IOException e) {
		}
		byte[] mybyte = swapstream.toByteArray();
		return mybyte;
	}

	public static byte[] GetAssetBundle(String checkName) {
		InputStream ins=null;
		try {

			// _assetManager comes from init(). When the asset cannot be opened, the message is
			// logged and null is returned.
			ins = _assetManager.open(checkName);

			} catch (IOException e)
			{
				Log.v("unity",e.getMessage());
				return null;
			}
		 return readtextbytes(ins);
	}


	/**
	 * Written only by appIdsUpdater; read by GetAllID.
	 */
	static String oaid = "";
	/**
	 * Set by init() from UnityPlayer.currentActivity; used to start the installer.
	 */
	public static Activity _activityUnity = null;
	public static Context _contextUnity = null;
	 private static ClipboardManager _clipBoardMgr = null;

	public static AssetManager _assetManager = null;

	public static SoundEffectPlayer _soundEffectPlayer = null;
	static String _apkFileName = "";
	/**
	 * Target of the instance methods. It must be assigned before they are called.
	 */
	public static MainActivity _mainActivity;

	 
	/**
	 * A report with supplied false leaves the previous oaid unchanged.
	 */
	private static AppIdsUpdater appIdsUpdater = new AppIdsUpdater() {

		@Override
		public void OnIdsAvalid(boolean supplied, String id) {
			if(supplied) {
				oaid = id;
			}
		}
	};
	
	static ProgressDialog _progress = null;



}
