package com.bytedance.hume.readapk;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

/** Replacement for ByteDance's APK channel reader: its channel is the "hume_channel" key of the channel data in the app's own APK. */
public final class a_2 {

	public static String e(Context context) {
		return WalleChannelReader.get(context, "hume_channel");
	}
}
