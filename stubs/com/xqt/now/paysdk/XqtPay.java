/*
 * Stand-in for the Xqt (WeiXin) pay kit (a billing service, not rebuilt): the order fields that
 * the game sets, and Transit, which starts the kit's pay activity for a result.
 */
package com.xqt.now.paysdk;

import android.app.Activity;
import android.content.Intent;

public class XqtPay {
	public static final int PAY_REQUEST_CODE = 11;

	public static String consumerId;
	public static String mhtOrderNo;
	public static String mhtOrderName;
	public static String mhtOrderAmt;
	public static String mhtOrderDetail;
	public static String notifyUrl;
	public static String superid;
	public static String payChannelType;
	public static String sign;

	static boolean paid = false;

	public static void setPaid(boolean paid) {
		XqtPay.paid = paid;
	}

	public static void Transit(Activity activity) {
		activity.startActivityForResult(new Intent(activity, XqtPayActivity.class), PAY_REQUEST_CODE);
	}
}
