/*
 * Stand-in for the game engine's native library (not in this project): the native
 * PayManagement.PayResponse, as a Robolectric shadow. It logs each answer and keeps it
 * for the tests, which clear the list.
 */
package com.calvemex.engine;

import android.util.Log;

import com.calvemex.pay.PayManagement;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PayManagement.class)
public class ShadowPayManagement {
	/** each answer as { responseType, orderInfo } */
	public static final List<String[]> responses = new ArrayList<String[]>();

	@Implementation
	public static void PayResponse(String responseType, String orderInfo) {
		Log.i("Engine", "PayResponse " + responseType + " " + orderInfo);
		responses.add(new String[] { responseType, orderInfo });
	}
}
