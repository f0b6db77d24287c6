/*
 * Pays through UnionPay and through the Xqt WeiXin kit. Each time, the Launcher starts the kit's
 * pay activity, the test runs that activity, and its result is handed back. UnionPay answers reach
 * the engine as UNION_PAY_RESPONSE, while WeiXin results are only shown in a dialog. The kits'
 * static paid flags are reset after each test.
 */
package com.calvemex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calvemex.chexuan.Launcher;
import com.calvemex.engine.ShadowPayManagement;
import com.unionpay.uppay.PayActivity;
import com.xqt.now.paysdk.XqtPay;
import com.xqt.now.paysdk.XqtPayActivity;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnionAndWeiXinPayTest {
	private static final String URL = "http://localhost/notify";

	private final Launcher launcher = Robolectric.setupActivity(Launcher.class);

	@Before
	public void forgetEarlierAnswers() {
		ShadowPayManagement.responses.clear();
	}

	@After
	public void unpay() {
		PayActivity.setPaid(false);
		XqtPay.setPaid(false);
	}

	/** runs the pay activity that the launcher started, and hands its answer back as Android would */
	private void runPayActivity(Class<? extends Activity> payActivity) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(payActivity.getName(), request.intent.getComponent().getClassName());
		ShadowActivity pay = shadowOf(Robolectric.buildActivity(payActivity, request.intent).create().get());
		shadowOf(launcher).receiveResult(request.intent, pay.getResultCode(), pay.getResultIntent());
	}

	private static JSONObject unionResponse() throws Exception {
		JSONObject json = new JSONObject(EngineAnswers.await("UNION_PAY_RESPONSE"));
		assertEquals("U1", json.getString("orderId"));
		assertEquals("TN123", json.getString("unionTN"));
		return json;
	}

	private static String weiXinResult() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void paysThroughUnionPay() throws Exception {
		PayManagement.requestUnionPay("U1", "TN123", URL, 1f);
		runPayActivity(PayActivity.class);
		// While unpaid, the UnionPay answer has ok false, and it must still carry orderId U1 and
		// unionTN TN123.
		assertFalse(unionResponse().getBoolean("ok"));

		PayActivity.setPaid(true);
		PayManagement.requestUnionPay("U1", "TN123", URL, 1f);
		runPayActivity(PayActivity.class);
		assertTrue(unionResponse().getBoolean("ok"));
	}

	@Test
	public void paysThroughWeiXin() throws Exception {
		PayManagement.requestWeiXinPay("W1", "partner", 1f, "1.00", "mark", URL, "B1", "K1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("B1", XqtPay.consumerId);
		assertEquals("W1", XqtPay.mhtOrderNo);
		assertEquals("1.00", XqtPay.mhtOrderAmt);
		// The sign is the MD5 of customerid, sdcustomno and orderAmount joined as a query string
		// with the key K1 appended, written as 32 uppercase hex digits; %032X keeps any leading
		// zeros that BigInteger would drop.
		byte[] md5 = MessageDigest.getInstance("MD5").digest("customerid=B1&sdcustomno=W1&orderAmount=1.00K1".getBytes("UTF-8"));
		assertEquals(String.format("%032X", new BigInteger(1, md5)), XqtPay.sign);
		runPayActivity(XqtPayActivity.class);
		// While unpaid, the result dialog reports a cancel; once paid, it reports a success.
		assertEquals("交易状态:取消", weiXinResult());

		XqtPay.setPaid(true);
		PayManagement.requestWeiXinPay("W1", "partner", 1f, "1.00", "mark", URL, "B1", "K1");
		runPayActivity(XqtPayActivity.class);
		assertEquals("交易状态:成功", weiXinResult());
		// No answer reaches the engine for WeiXin in either run.
		assertTrue(ShadowPayManagement.responses.isEmpty());
	}

	@Test
	public void offersNetworkSettingsWithoutNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the request only offers the network settings and starts no pay
		// activity.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PayManagement.requestWeiXinPay("W1", "partner", 1f, "1.00", "mark", URL, "B1", "K1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有可用网络,是否进入设置面板", weiXinResult());
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
	}
}
