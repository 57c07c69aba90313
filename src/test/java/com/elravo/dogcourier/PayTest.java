/*
 * Checks that payment and login results reach Unity: code "1" pays through Alipay and "2" through
 * WeChat, whose SDK refuses the requests here, so every WeChat call ends in a failure message.
 */
package com.elravo.dogcourier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;

public class PayTest extends AppStart {

	@Test
	public void alipayIsUnpaidUnlessTheTestSaysPaid() throws Exception {
		java.setUnityGameObjectName("Game");
		java.requestPay("order1", "1");
		idle();
		assertTrue(sent("Game onPayResult fail"));
		// Paid is switched on only for this call and reset in finally so later tests see unpaid.
		PayTask.setPaidForTest(true);
		try {
			java.requestPay("order1", "1");
			idle();
		} finally {
			PayTask.setPaidForTest(false);
		}
		assertTrue(sent("Game onPayResult success"));
	}

	@Test
	public void weChatLoginRefusedClosesTheWaitingDialogAndTellsUnity() throws Exception {
		java.setUnityGameObjectName("Game");
		java.requestWXLogin();
		idle();
		assertTrue(sent("Game onWXLogin fail"));
		assertFalse(JavaInterface._progress.isShowing());
	}

	@Test
	public void weChatPayRefusedOrMalformedIsToldToUnity() {
		java.setUnityGameObjectName("Game");
		java.requestPay("{\"partnerid\":\"1\",\"prepayid\":\"p\",\"noncestr\":\"n\",\"timestamp\":1,\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", "2");
		assertTrue(sent("Game onPayResult fail"));
		// Missing prepayid and the other required fields raise the JSON error, reported as
		// "invalid order".
		java.requestPay("{\"partnerid\":\"1\"}", "2");
		assertTrue(sent("Game onPayResult invalid order"));
	}
}
