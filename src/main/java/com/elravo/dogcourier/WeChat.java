/*
 * Sends WeChat login and payment requests through the WeChat open SDK and, when a request cannot
 * be sent or the order is unusable, closes the waiting dialog and reports the failure to Unity.
 */
package com.elravo.dogcourier;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** 微信登录和微信支付 */
public class WeChat {

	/** 微信AppID，订单里有appid时用订单的 */
	static final String APP_ID = "wx0000000000000000";

	private static IWXAPI createApi(String appId) {
		IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.appContext, appId, true);
		api.registerApp(appId);
		return api;
	}

	/** 微信登录 */
	public static void login() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The current time in milliseconds serves as the request's state value.
		req.state = String.valueOf(System.currentTimeMillis());
		if (!createApi(APP_ID).sendReq(req)) {
			reply("onWXLogin", "fail");
		}
	}

	/** 微信支付，orderId是JSON格式的支付参数 */
	public static void pay(String orderId) {
		try {
			JSONObject order = new JSONObject(orderId);
			PayReq req = new PayReq();
			// appid is optional and falls back to APP_ID; the other six fields are required, and
			// any missing one raises JSONException, answered as "invalid order". getString also
			// turns a numeric timestamp such as 1 into "1".
			req.appId = order.optString("appid", APP_ID);
			req.partnerId = order.getString("partnerid");
			req.prepayId = order.getString("prepayid");
			req.nonceStr = order.getString("noncestr");
			req.timeStamp = order.getString("timestamp");
			req.packageValue = order.getString("package");
			req.sign = order.getString("sign");
			if (!createApi(req.appId).sendReq(req)) {
				reply("onPayResult", "fail");
			}
		} catch (JSONException e) {
			reply("onPayResult", "invalid order");
		}
	}

	/** 关闭等待框并通知Unity */
	private static void reply(String method, String param) {
		MainActivity.cancelWaiting();
		JavaInterface._mainActivity.callUnityFunc(method, param);
	}
}
