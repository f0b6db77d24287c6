/*
 * Robolectric checks that a started Launcher carries a working Lua state, reports each listed pay
 * kind as available, and passes Alipay and UnionPay answers into Lua through the JavaCallLua
 * table.
 */
package com.calvemex.chexuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvemex.pay.AlixPay;
import com.calvemex.pay.PayManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void startsWithLuaAndPayModules() {
		Launcher launcher = Robolectric.setupActivity(Launcher.class);

		// string.rep gives "66", which Lua coerces to a number, so answer is 66 * 7 = 462;
		// LdoString returns 0 when the chunk runs without error.
		assertEquals(0, launcher.L.LdoString("answer = string.rep('6', 2) * 7"));
		launcher.L.getGlobal("answer");
		assertEquals("462", launcher.L.toString(-1));

		int[] kinds = { PayManagement.MM_Pay, PayManagement.ALI_Pay, PayManagement.JiangSu_Mobile_Pay,
				PayManagement.Union_Pay, PayManagement.NewUnion_Pay, PayManagement.WeiXin_Pay };
		for (int kind : kinds) {
			assertTrue(PayManagement.hasPaySDK(kind));
		}
		// A kind outside the list above is expected to be reported as unsupported.
		assertFalse(PayManagement.hasPaySDK(5));
	}

	@Test
	public void answersReachTheLuaGame() {
		Launcher launcher = Robolectric.setupActivity(Launcher.class);
		// The Lua handlers only store their arguments in the globals alipay and union, so the test
		// can read back exactly what Java passed; for example, a fee of 6f comes back as "6".
		assertEquals(0, launcher.L.LdoString("JavaCallLua = {}\n"
				+ "function JavaCallLua.AlipayResponse(id, ok, fee) alipay = id .. ',' .. tostring(ok) .. ',' .. fee end\n"
				+ "function JavaCallLua.UnionPayResponse(tn, id, ok, fee) union = tn .. ',' .. id .. ',' .. tostring(ok) .. ',' .. fee end"));

		AlixPay.AlipayResponse("A1", true, 6f);
		Launcher.UnionPayResponseCallLua("TN1", "U1", false, 3f);

		launcher.L.getGlobal("alipay");
		assertEquals("A1,true,6", launcher.L.toString(-1));
		launcher.L.getGlobal("union");
		assertEquals("TN1,U1,false,3", launcher.L.toString(-1));
	}
}
