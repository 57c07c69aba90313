package com.alipay.sdk.app;

import android.app.Activity;

/** Billing stand-in for Alipay's pay call, whose SDK no registry serves: no payment is made, and it answers unpaid unless a test's own call says paid. */
public class PayTask {

	private static boolean paid;

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	public PayTask(Activity activity) {
	}

	/** whether the order was paid */
	public boolean pay(String orderInfo) {
		return paid;
	}
}
