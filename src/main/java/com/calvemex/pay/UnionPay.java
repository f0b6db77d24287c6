/*
 * Starts a UnionPay payment from a transaction number and, when the payment activity returns,
 * turns its pay_result extra into JSON sent through PayManagement.PayResponse. The order id and TN
 * are kept in statics between the two calls, so a result is always reported with the most recent
 * request's ids.
 */
package com.calvemex.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPay {
	/**
	 * Overwritten by each OnRequestUnionPay and read in onActivityResult.
	 */
	static String orderid;
	static String TN;
	public static void OnRequestUnionPay(Activity activity, String orderid,
			String TN, String notify_url, float price) {
		String servermode = "00"; // 启动银联正式环境
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, TN, servermode);
		// Stored after the launch call; the result arrives later, so they are set before it can be
		// read.
		UnionPay.orderid = orderid;
		UnionPay.TN = TN;

	}
	
	public static void onActivityResult(int request, int result, Intent data) {
		boolean bResult = false;
		if(data == null)
			return;
		Bundle bundle = data.getExtras();
		String str = bundle.getString("pay_result");
		// success gives true; fail, cancel or any other text gives false. For "cancel" the payload
		// is {"orderId":…,"ok":false,"unionTN":…}. With no pay_result nothing is reported.
		if (str != null) {
			if (str.equalsIgnoreCase("success")) {
				// 成功
				bResult = true;
			} else if (str.equalsIgnoreCase("fail")) {
				bResult = false;
			} else if (str.equalsIgnoreCase("cancel")) {
				bResult = false;
			}
		} else {
			return;
		}
		JSONObject response = new JSONObject();
		try {
			response.put("orderId", UnionPay.orderid);
			response.put("ok", bResult);
			response.put("unionTN",UnionPay.TN);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayManagement.PayResponse(PayManagement.UNION_PAY_RESPONSE, response.toString());

	}

	public static native void UnionPayResponse(String strOrderId, String TN,boolean bReponse, float fPrice);

}
