/*
 * Receives MM purchase SDK callbacks for IAPPay and turns them into results. onBillingFinish
 * treats codes 102 and 104 with a non-null result map as success and collects the map's order
 * details into a log string. It then sends a JSON response tagged MM_PAY_RESPONSE through
 * PayManagement, pairing the SDK ids with IAPPay's static mExData. onInitFinish forwards the init
 * result text to the IAPHandler; query and unsubscribe results are only printed.
 */
package com.calvemex.pay;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPListener implements OnPurchaseListener {
	
	private final String TAG = "IAPListener";
	
	private IAPPay iapPay;
	private IAPHandler iapHandler;
	
    public IAPListener(IAPPay iapPay, IAPHandler iapHandler) {
    	this.iapPay = iapPay;
    	this.iapHandler = iapHandler;
    }
	
	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {	

	}


	@Override
	public void onBeforeDownload() {

	}


	@Override
	public void onBillingFinish(int code, HashMap arg1) {
	    Log.d(TAG, "billing finish, status code = " + code);
	    
	    String result = "订购结果：订购成功";
	    String mm_orderId = null;
	    String mm_tradeId = null;
	    
	    Message msg = this.iapHandler.obtainMessage(10001);
	    
		boolean ok = false;
	    
	    // Success needs code 102 or 104 and a non-null map; a success code with a null map still
	    // reports ok=false with null ids.
	    if ((code == 102)||(code == 104)) {
		      String orderID = null;
		      if (arg1 != null) {
		        // Each map value is appended to the log text only when present and not blank, but
		        // OrderId and TradeID are kept for the JSON even when blank.
		        String LeftDay = (String)arg1.get("LeftDay");
	            if ((LeftDay != null) && (LeftDay.trim().length() != 0)) {
	              result = result + ",\u02a3\ufffd\ufffd\u02b1\ufffd\ufffd :" + LeftDay;
	            }

	            orderID = (String)arg1.get("OrderId");
	            mm_orderId = orderID;
	            if ((orderID != null) && (orderID.trim().length() != 0)) {
	              result = result + ",OrderID:" + orderID;
	            }
	            
	            String paycode = (String)arg1.get("Paycode");
	            if ((paycode != null) && (paycode.trim().length() != 0)) {
	              result = result + ",Paycode:" + paycode;
	            }

	            String tradeID = (String)arg1.get("TradeID");
	            mm_tradeId = tradeID;
	            if ((tradeID != null) && (tradeID.trim().length() != 0)) {
	              result = result + ",tradeID:" + tradeID;
	            }

	            String OrderType = (String)arg1.get("OrderType");
	            if ((OrderType != null) && (OrderType.trim().length() != 0)) {
	              result = result + ",ORDERTYPE:" + OrderType;
	            }
				ok = true;
		      }
	    }
	    else {
	      // Purchase.getReason turns the status code into text for the log.
	      result = "订购结果" + Purchase.getReason(code);
	    }
	    
	    
	    
		// On Android, put with a null value removes the key, so mm_orderId, mm_tradeId or orderId
		// are left out when null.
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("mm_orderId", mm_orderId);
			jsonobj.put("ok", ok);
			jsonobj.put("mm_tradeId", mm_tradeId);
			
			// get from IAPPay
			jsonobj.put("orderId", IAPPay.mExData);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Sent even when building the JSON threw, and then carries only the fields added before
		// the exception.
		PayManagement.PayResponse("MM_PAY_RESPONSE", jsonobj.toString());
	    
	    System.out.println(result);
	}

	@Override
	public void onInitFinish(int code) {
	    Log.d(TAG, "Init finish, status code = " + code);
	    String result = "初始化结果：" + Purchase.getReason(code);
	    
	    // The message text is the SDK's reason string for the init code.
	    Message msg = this.iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
	    msg.obj = result;
	    msg.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
	    Log.d(TAG, "license finish, status code = " + code);
	    String result = "查询成功,该商品已购买";
	    
	    Message msg = this.iapHandler.obtainMessage(10002);

	    // Only code 101 counts as a found purchase, and the map is read only in that case.
	    if (code != 101) {
	      result = "\ufffd\ufffd\u046f\ufffd\ufffd\ufffd" + Purchase.getReason(code);
	    }
	    else {
	        String LeftDay = (String)arg1.get("LeftDay");
	        if ((LeftDay != null) && (LeftDay.trim().length() != 0)) {
	          result = result + ",\u02a3\ufffd\ufffd\u02b1\ufffd\ufffd:" + LeftDay;
	        }

	        String orderID = (String)arg1.get("OrderId");
	        if ((orderID != null) && (orderID.trim().length() != 0)) {
	          result = result + ",OrderID:" + orderID;
	        }

	        String paycode = (String)arg1.get("Paycode");
	        if ((paycode != null) && (paycode.trim().length() != 0)) {
	          result = result + ",Paycode:" + paycode;
	        }
	    }
	    
	    
	    System.out.println(result);
	}

	@Override
	public void onUnsubscribeFinish(int code) {
	    String result = "退订结果：" + Purchase.getReason(code);
	    System.out.println(result);
	}
}
