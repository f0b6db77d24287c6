/*
 * Stand-in for the game engine's native library (not in this project): the native
 * IAPPay.nativeIAPpayOrderOk, as a Robolectric shadow. It logs each order and keeps it
 * for the tests, which clear the list.
 */
package com.calvemex.engine;

import android.util.Log;

import com.calvemex.pay.IAPPay;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IAPPay.class)
public class ShadowIAPPay {
	/** each order as { mm_orderId, orderId } */
	public static final List<String[]> orders = new ArrayList<String[]>();

	@Implementation
	protected void nativeIAPpayOrderOk(String mm_orderId, String orderId) {
		Log.i("Engine", "nativeIAPpayOrderOk " + mm_orderId + " " + orderId);
		orders.add(new String[] { mm_orderId, orderId });
	}
}
