/*
 * Drives Alipay orders through PayManagement and Launcher with a freshly made RSA key. It reads
 * each answer that the engine's PayResponse records in ShadowPayManagement.responses. That list
 * and the paid flag of PayTask are static, so they are cleared before and reset after each test to
 * keep tests apart.
 */
package com.calvemex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.calvemex.chexuan.Launcher;
import com.calvemex.chexuan.R;
import com.calvemex.engine.ShadowPayManagement;

import java.security.KeyPairGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlixPayTest {
	private static final String URL = "http://localhost/notify";

	private final Launcher launcher = Robolectric.setupActivity(Launcher.class);

	@Before
	public void forgetEarlierAnswers() {
		ShadowPayManagement.responses.clear();
	}

	@After
	public void unpay() {
		PayTask.setPaid(false);
	}

	/**
	 * Makes a new 1024-bit RSA private key, PKCS#8-encoded and base64 without line breaks, the
	 * form that Rsa.sign decodes.
	 */
	private static String newKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
	}

	@Test
	public void paysThroughAlipay() throws Exception {
		String key = newKey();
		PayManagement.requestAlixPay("A100", "coins", "60 coins", 0.01f, URL, "2088", "seller@example.com", key);
		// While PayTask is unpaid, the order comes back with ok false.
		assertTrue(EngineAnswers.await("ALI_PAY_RESPONSE").contains("\"ok\":false"));

		PayTask.setPaid(true);
		PayManagement.requestAlixPay("A100", "coins", "60 coins", 0.01f, URL, "2088", "seller@example.com", key);
		String paid = EngineAnswers.await("ALI_PAY_RESPONSE");
		assertTrue(paid, paid.contains("\"orderId\":\"A100\"") && paid.contains("\"ok\":true"));
		assertEquals("支付成功。交易状态码：9000",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void refusesOrdersItCannotMake() throws Exception {
		// No partner has been set for this order, so it is expected to stop with a dialog before
		// paying; idling the main looper lets that dialog show.
		Launcher.requestPay("A101", "coins", "60 coins", 0.01f, URL);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("缺少partner"));

		// A key that cannot be decoded is expected to end in the remote_call_failed toast.
		PayManagement.requestAlixPay("A102", "coins", "60 coins", 0.01f, URL, "2088", "seller@example.com", "not a key");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(launcher.getString(R.string.remote_call_failed), ShadowToast.getTextOfLatestToast());
		// Waits and idles again so that any late answer from a worker thread would have arrived
		// before the test checks that none did.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowPayManagement.responses.isEmpty());
	}
}
