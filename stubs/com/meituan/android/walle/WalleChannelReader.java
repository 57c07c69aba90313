package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.util.zip.ZipFile;

/**
 * Replacement for Walle's channel reader: reads the channel data that the packer wrote into the app's own APK,
 * here a JSON object in the APK's zip comment ("channel" and any extra keys), as `zip -z` writes it.
 */
public final class WalleChannelReader {

	public static String getChannel(Context context, String defaultChannel) {
		String channel = get(context, "channel");
		return channel == null ? defaultChannel : channel;
	}

	/** null when the file, the data or the key isn't there */
	public static String get(Context context, String key) {
		try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
			return new JSONObject(apk.getComment()).optString(key, null);
		} catch (Exception e) {
			return null;
		}
	}
}
