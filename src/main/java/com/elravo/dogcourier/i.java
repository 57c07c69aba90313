package com.elravo.dogcourier;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** 微信登录和微信支付 */
public class i {

	/** 微信AppID，订单里有appid时用订单的 */
	static final String a = "wx0000000000000000";

	private static IWXAPI b(String appId) {
		IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.l, appId, true);
		api.registerApp(appId);
		return api;
	}

	/** 微信登录 */
	public static void l() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = String.valueOf(System.currentTimeMillis());
		if (!b(a).sendReq(req)) {
			c("onWXLogin", "fail");
		}
	}

	/** 微信支付，orderId是JSON格式的支付参数 */
	public static void j(String orderId) {
		try {
			JSONObject order = new JSONObject(orderId);
			PayReq req = new PayReq();
			req.appId = order.optString("appid", a);
			req.partnerId = order.getString("partnerid");
			req.prepayId = order.getString("prepayid");
			req.nonceStr = order.getString("noncestr");
			req.timeStamp = order.getString("timestamp");
			req.packageValue = order.getString("package");
			req.sign = order.getString("sign");
			if (!b(req.appId).sendReq(req)) {
				c("onPayResult", "fail");
			}
		} catch (JSONException e) {
			c("onPayResult", "invalid order");
		}
	}

	/** 关闭等待框并通知Unity */
	private static void c(String method, String param) {
		MainActivity.k();
		JavaInterface._mainActivity.j(method, param);
	}
}
