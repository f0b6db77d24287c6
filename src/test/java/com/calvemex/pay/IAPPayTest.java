/*
 * Tests MM billing from init through ordering to the sign dialog, whose views go by id: 1 code
 * field, 2 progress bar, 3 confirm, 4 clear, 5 cancel. Each test reads the engine answer from
 * ShadowPayManagement.responses and the order ids from ShadowIAPPay.orders. Both lists and the
 * paid flag of Purchase are static, so they are cleared before and reset after every test.
 */
package com.calvemex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calvemex.chexuan.Launcher;
import com.calvemex.engine.ShadowIAPPay;
import com.calvemex.engine.ShadowPayManagement;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAPPayTest {
	private final Launcher launcher = Robolectric.setupActivity(Launcher.class);

	@Before
	public void forgetEarlierAnswers() {
		ShadowPayManagement.responses.clear();
		ShadowIAPPay.orders.clear();
	}

	@After
	public void unpay() {
		Purchase.setPaid(false);
	}

	/**
	 * Runs the tasks queued on the main looper, so posted toasts and dialogs exist before the
	 * asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** inits the MM kit, orders, and gives back the sign dialog */
	private static Dialog order() {
		Launcher.InitIAPPay();
		idle();
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		Launcher.requestIAPPay("30000001", "order-7");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static JSONObject awaitResponse() throws Exception {
		JSONObject json = new JSONObject(EngineAnswers.await("MM_PAY_RESPONSE"));
		assertEquals("order-7", json.getString("orderId"));
		return json;
	}

	/**
	 * Returns the last message logged under the IAPListener tag, which the tests expect to carry
	 * the billing status code; it throws NullPointerException if nothing was logged under that
	 * tag.
	 */
	private static String billingCode() {
		ShadowLog.LogItem last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAPListener")) {
			last = item;
		}
		return last.msg;
	}

	@Test
	public void ordersThroughMM() throws Exception {
		Dialog dialog = order();
		// Ordering alone records { mm_orderId, orderId }, with the game's order id and a non-empty
		// MM id, before any code is typed.
		assertEquals("order-7", ShadowIAPPay.orders.get(0)[1]);
		assertFalse(ShadowIAPPay.orders.get(0)[0].isEmpty());

		((EditText) dialog.findViewById(1)).setText("8431");
		dialog.findViewById(3).performClick();
		// Confirming a non-blank code shows the progress bar; while unpaid, the order ends with
		// status 401 and the dialog closes.
		assertEquals(View.VISIBLE, dialog.findViewById(2).getVisibility());
		assertFalse(awaitResponse().getBoolean("ok"));
		assertEquals("billing finish, status code = 401", billingCode());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void keepsBlankInputAndClearsOrCancels() throws Exception {
		Dialog dialog = order();
		EditText input = (EditText) dialog.findViewById(1);
		// Confirming with a blank field sets an error on it and keeps the dialog open, with the
		// progress bar still hidden.
		dialog.findViewById(3).performClick();
		assertNotNull(input.getError());
		assertEquals(View.GONE, dialog.findViewById(2).getVisibility());
		assertTrue(dialog.isShowing());

		input.setText("8431");
		// Button 4 clears the typed code. Button 5 then cancels, which closes the dialog and ends
		// the order with status 222.
		dialog.findViewById(4).performClick();
		assertEquals("", input.getText().toString());

		dialog.findViewById(5).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(awaitResponse().getBoolean("ok"));
		assertEquals("billing finish, status code = 222", billingCode());
	}

	@Test
	public void paidOrderCarriesItsIds() throws Exception {
		// When paid, the answer carries ok true, the same MM order id that ordering recorded, and
		// an mm_tradeId.
		Purchase.setPaid(true);
		PayManagement.InitIAPPay();
		PayManagement.requestIAPPay("30000001", "order-7");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(1)).setText("8431");
		dialog.findViewById(3).performClick();
		JSONObject json = awaitResponse();
		assertTrue(json.getBoolean("ok"));
		assertEquals(ShadowIAPPay.orders.get(0)[0], json.getString("mm_orderId"));
		assertTrue(json.has("mm_tradeId"));
	}
}
