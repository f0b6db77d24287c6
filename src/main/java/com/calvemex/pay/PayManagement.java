/*
 * Static entry points turn payment requests into messages on mHandle, so the provider work runs on
 * the thread whose Looper the handler took when this object was built. init must run first: it
 * stores the activity, this instance and the provider objects in statics, and every static method
 * dereferences them. Requests put their data either into a Bundle on the message or straight onto
 * the provider object before posting. Results come back through onActivityResult, which the host
 * must forward, and reach native code through PayResponse.
 */
package com.calvemex.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashSet;

public class PayManagement {
	
	/**
	 * Provider ids are matched only by value, through hasPaySDK and SDKPaySet; they are not
	 * consecutive (7 and 9 follow 4), so never treat them as a range.
	 */
	public static final int MM_Pay = 1;
	public static final int ALI_Pay = 2;
	public static final int JiangSu_Mobile_Pay = 3;
	public static final int Union_Pay = 4;
	public static final int WeiXin_Pay = 9;
	public static final int NewUnion_Pay = 7;

	/**
	 * Empty until init adds all six ids; before that hasPaySDK returns false for every id.
	 */
	public HashSet<Integer> SDKPaySet = new HashSet<Integer>();
	/**
	 * All provider statics stay null until init runs, and a second init replaces them.
	 */
	private static Activity gmActivity = null;
	private static PayManagement payManagement = null;
	public static AlixPay  alixPay = null;
	private static IAPPay iapPay = null;
	private static WeiXinPay  weixinpay = null;

	/**
	 * Tags passed as the first argument of PayResponse, so the native side can tell which provider
	 * answered.
	 */
	public static final String ALI_PAY_RESPONSE = "ALI_PAY_RESPONSE";
	public static final String MM_PAY_RESPONSE = "MM_PAY_RESPONSE";
	public static final String UNION_PAY_RESPONSE = "UNION_PAY_RESPONSE";
	public static final String JIANGSU_PAY_RESPONSE = "JIANGSU_PAY_RESPONSE";
	
	/**
	 * Codes for mHandle's switch; their values differ from the provider ids above, so the two sets
	 * never collide.
	 */
	public static final int REQ_UnionPay = 10;
	public static final int REQ_ALIXPAY = 11;
	public static final int INIT_IAPPay = 12;
	public static final int REQ_IAPPay = 13;
	public static final int REQ_WeiXin = 14;
	
	/**
	 * Only posts the request; iapPay.init runs later inside mHandle with gmActivity, so calling
	 * this before init fails with NullPointerException.
	 */
	public static void InitIAPPay(){
		Message msg = new Message();  
	    msg.what = INIT_IAPPay;  
	    payManagement.mHandle.sendMessage(msg); 
	}	
	
	/**
	 * The item is set on iapPay right away on the caller's thread, and only order() is deferred to
	 * the handler; the return value is always an empty string.
	 */
	public static String requestIAPPay(String strPayCode, String strPayOrder ){
		iapPay.setItem(strPayCode, IAPPay.ITEM0, strPayOrder);
	
		Message msg = new Message();  
	    msg.what = REQ_IAPPay;  
	    payManagement.mHandle.sendMessage(msg); 
		return "";
	}

	/**
	 * Implemented natively; UnionPay passes a JSON string with orderId, ok and unionTN as
	 * orderInfo.
	 */
	public static native void PayResponse(String responseType, String orderInfo);

	/**
	 * The int is autoboxed to Integer, so the lookup matches ids stored by init.
	 */
	public static boolean hasPaySDK(int typePayTypeValue) {	
		return payManagement.SDKPaySet.contains(typePayTypeValue);
	}
	
	/**
	 * Method requestAlixPay. 拉起支付宝
	 * 
	 * @param orderinfo
	 * @param subject
	 * @param body
	 * @param price
	 * @param notify_url
	 * @param _strPartner
	 * @param _strSeller
	 * @param _strRSAPrivate
	 */
	public static void requestAlixPay(String orderinfo,String subject,String body,float price,String notify_url, String _strPartner,String _strSeller,String _strRSAPrivate)
	{
		//<封装本次订单项目的所有信息>
		ShopItem sp = new ShopItem(orderinfo, subject, body,
				price, notify_url, _strPartner, _strSeller, _strRSAPrivate);
		// The item is stored before the message is posted, so reqPay in the handler already sees
		// this order.
		alixPay.set_item(sp);
	    
		Message msg = new Message();  
	    msg.what = REQ_ALIXPAY;  
	    payManagement.mHandle.sendMessage(msg); 

	}
	
	public static void requestUnionPay(String orderid, String TN, String notify_url, float price)
	{	
		// Returns silently before init. notify_url and price are not put into the bundle; the
		// handler passes null and 0.0f instead.
		if(gmActivity == null)
			return;
		
		Bundle b = new Bundle();
		b.putString("orderid", orderid);
		b.putString("TN", TN);
		Message msg = new Message();  
	    msg.what = REQ_UnionPay;
	    msg.setData(b);
	    payManagement.mHandle.sendMessage(msg); 
	}
	
	
	/**
	 * price and _strPartner are not forwarded, and TN travels under the key "orderid", which the
	 * handler reads back.
	 */
	public static void requestWeiXinPay(String TN, String _strPartner,float price,String orderAmount
			,String mark,String notifyURL,String businessID,String businessKey){	
		System.out.println("...........name:requestWeiXinPay");
		Bundle b = new Bundle();
		b.putString("orderid", TN);
		b.putString("orderAmount", orderAmount);
		b.putString("mark", mark);
		b.putString("notifyURL", notifyURL);
		b.putString("businessID", businessID);
		b.putString("businessKey", businessKey);
		Message msg = new Message();  
		msg.what = REQ_WeiXin;
		msg.setData(b);
		payManagement.mHandle.sendMessage(msg); 
	}
	
	/**
	 * Must run before any static request; HashSet ignores repeated ids if init runs again.
	 */
	public void init(Activity activity , Bundle bundle) 
	{
		gmActivity = activity;
		payManagement = this;
		alixPay= new AlixPay(activity);
		iapPay = new IAPPay();
		weixinpay = new WeiXinPay();
		SDKPaySet.add(MM_Pay);
		SDKPaySet.add(ALI_Pay);
		SDKPaySet.add(JiangSu_Mobile_Pay);
		SDKPaySet.add(Union_Pay);
		SDKPaySet.add(NewUnion_Pay);
		SDKPaySet.add(WeiXin_Pay);
	}
	
	private void OnRequestUnionPay(Activity activity, String orderid,String TN,String notify_url,float price)
	{
		UnionPay.OnRequestUnionPay(activity,orderid,TN,notify_url,price);

	}
	
	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
	 * PayManagement; unknown codes fall through and nothing happens.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandle = new Handler()
    {
        public void handleMessage(Message msg)
        {
         
            switch (msg.what)
            {
             case REQ_UnionPay:
            	 Bundle b = msg.getData();
            	 String orderID  = b.getString("orderid");
            	 String TN  = b.getString("TN");
            	 OnRequestUnionPay(gmActivity,orderID,TN,null,0.0f);
               break;
			
             case REQ_ALIXPAY:
            	 alixPay.reqPay();
            	 break;
             case REQ_IAPPay:
            	 iapPay.order();
             	 break;
             case INIT_IAPPay:
            	 iapPay.init(gmActivity);
               	 break;
             case REQ_WeiXin:
            	 System.out.println("...........name:weixin微信支付");	
 				Bundle b1 = msg.getData();
	    	    // Bundle keys here must match those written in requestWeiXinPay; a missing key
	    	    // reaches init as null.
	    	    weixinpay.init(gmActivity,b1.getString("orderid"),b1.getString("notifyURL"),b1.getString("orderAmount"),b1.getString("mark"),b1.getString("businessID"), b1.getString("businessKey"));
            	 break;
				 
            }
            
        }
    };
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
    	// WeiXinPay results are recognised only by the respCode extra, while UnionPay gets every
    	// result and returns early itself when there is no data or no pay_result.
    	if (data != null && data.hasExtra("respCode"))
    		weixinpay.onActivityResult(requestCode, resultCode, data);
    	UnionPay.onActivityResult(requestCode,resultCode,data);
	}
	

}
