/*
 * Stand-in for the UnionPay kit's pay activity (a billing service, not rebuilt): finishes at once
 * with pay_result "fail" without a tn, else "cancel" (unpaid), or "success" once a test calls
 * setPaid(true).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayActivity extends Activity {
	private static boolean paid = false;

	public static void setPaid(boolean paid) {
		PayActivity.paid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = TextUtils.isEmpty(getIntent().getStringExtra("tn")) ? "fail"
				: paid ? "success" : "cancel";
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
