/*
 * Supplies device identifiers: a random UUID created once and kept in the "device" preferences,
 * and the OAID read from OaidService and passed to a callback.
 */
package com.elravo.dogcourier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import oaid.OaidService;

public class DeviceIds {

	/** 设备唯一标识：第一次生成后保存在SharedPreferences里 */
	public static synchronized String getDeviceUUID() {
		SharedPreferences preferences = MainActivity.appContext.getSharedPreferences("device", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", null);
		// synchronized keeps two concurrent first calls from storing different ids.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

	/** 向设备的OAID服务请求OAID，结果交给listener */
	public static void requestOaid(AppIdsUpdater listener) {
		String id = OaidService.id;
		listener.OnIdsAvalid(id != null, id);
	}
}
