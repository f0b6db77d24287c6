/*
 * Stand-in for the Xqt kit's pay activity (a billing service, not rebuilt): finishes at once with
 * respCode "01" and a reason when an order field is missing, else "02" (unpaid), or "00" once a
 * test calls XqtPay.setPaid(true).
 */
package com.xqt.now.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class XqtPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent answer = new Intent();
		String[] fields = { XqtPay.consumerId, XqtPay.mhtOrderNo, XqtPay.mhtOrderAmt, XqtPay.sign };
		String[] names = { "consumerId", "mhtOrderNo", "mhtOrderAmt", "sign" };
		answer.putExtra("respCode", XqtPay.paid ? "00" : "02");
		for (int i = 0; i < fields.length; i++) {
			if (TextUtils.isEmpty(fields[i])) {
				answer.putExtra("respCode", "01").putExtra("respMsg", "缺少" + names[i]);
			}
		}
		setResult(RESULT_OK, answer);
		finish();
	}
}
