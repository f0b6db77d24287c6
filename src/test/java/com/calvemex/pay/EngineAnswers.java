package com.calvemex.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvemex.engine.ShadowPayManagement;

/** the next answer that the engine stand-in got, awaited while a pay or sign thread works */
final class EngineAnswers {

	private EngineAnswers() {
	}

	static String await(String responseType) throws InterruptedException {
		// Polls for at most 500 × 10 ms, about 5 s. The main looper is drained each time, so
		// answers posted to it get delivered.
		for (int i = 0; i < 500 && ShadowPayManagement.responses.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// After a timeout the list is still empty, and remove(0) throws, which fails the test.
		String[] response = ShadowPayManagement.responses.remove(0);
		assertEquals(responseType, response[0]);
		return response[1];
	}
}
