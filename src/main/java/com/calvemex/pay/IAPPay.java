/*
 * Wraps the MM purchase SDK's Purchase singleton to order one paycode at a time. init must run
 * first: it stores the context, builds the IAPListener with an IAPHandler, registers the app info
 * and starts SDK initialisation. setItem fills static order fields that both the no-argument
 * order() and IAPListener read, so a later setItem replaces an earlier one's data.
 */
package com.calvemex.pay;

import android.app.Activity;
import android.content.Context;

import mm.purchasesdk.Purchase;

public class IAPPay {
	
    private static final String APPID = "YOUR_MM_APPID";
    private static final String APPKEY = "YOUR_MM_APPKEY";

	private Context context;
	private IAPListener mListener;
	public static Purchase purchase;


	private static int mProductNum;
	private static String mPaycode;
    public static String mExData;
    
    public static final int ITEM0 = 1;
    public static final int ITEM1 = 2;

	public native void nativeIAPpayResponse(String mm_orderId, String mm_tradeId,
			String orderId, boolean ok, float total_fee);
	public native void nativeIAPpayOrderOk(String mm_orderId, String orderId);
	
	/**
	 * Uses the fields from setItem. After the order call returns, it reports the returned id and a
	 * copy of mExData to native code; any exception, including a null mExData, gives an empty
	 * string.
	 */
	public String order(){
		String strOrderId = "";
	    try {
	    	strOrderId = purchase.order(context, mPaycode, mProductNum, mExData, mListener);
			nativeIAPpayOrderOk(strOrderId, new String(mExData));
	    } catch (Exception e) {
	        e.printStackTrace();
	        strOrderId = "";
	    }

	    return strOrderId;
	}
	
	/**
	 * Orders with explicit arguments and makes no native call; on an exception the initial empty
	 * string is returned.
	 */
	public String order(String paycode, int productNum, String exData){
		String strOrderId = "";
	    try {
	    	strOrderId = purchase.order(context, paycode, productNum, exData, mListener);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    return strOrderId;
	}
	

	public void init(Context con) {
		this.context = con;
		// The context must be an Activity, or this cast throws ClassCastException.
		IAPHandler iapHandler = new IAPHandler((Activity) this.context);
		// Default paycode and count, used if order() runs before setItem.
		mPaycode = "2131";
		mProductNum = 1;
		
	    this.mListener = new IAPListener(this, iapHandler);
	    
	    purchase = Purchase.getInstance();
	    try {
	      purchase.setAppInfo(APPID, APPKEY);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }

	    try {
	      purchase.init(this.context, this.mListener);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}

	public void setItem(String key, int productNum, String exData) {
		mPaycode = key;
		mProductNum = productNum;
		mExData = exData;
	}
	
}
