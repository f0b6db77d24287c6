/*
 * Runs the game activity and routes payment work for Alipay and the MM purchase SDK. onCreate
 * keeps the activity in a static field and builds shared AlixPay and IAPPay objects. The static
 * entry points store request data and post a code to mHandle, whose handler makes the payment
 * call. Alipay results return through AlipayResponseCallLua, which invokes
 * JavaCallLua.AlipayResponse via L.
 */
package com.calvemex.chexuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calvemex.gamecommon.GameCommon;
import com.calvemex.pay.AlixPay;
import com.calvemex.pay.IAPPay;
import com.calvemex.pay.PayManagement;
import com.calvemex.pay.ShopItem;
import com.fenmelia.gameframe.GameFrame;

public class Launcher extends GameFrame{
	private static Launcher launcherInstance = null;
	
	private static AlixPay apay = null;
	private static IAPPay iapPay = null;
	
	private PayManagement payManagement = new PayManagement();

	public final static int REQ_ALIXPAY = 10;
	public final static int INIT_IAPPay = 11;
	public final static int REQ_IAPPay = 12;
	
	/**
	 * Gets the global JavaCallLua and fetches its AlipayResponse field; getTable(-2) indexes the
	 * table just below the pushed key. It then pushes the order number, success flag and fee, and
	 * calls the field with three arguments and no results.
	 */
	public static void AlipayResponseCallLua(String out_trade_no, boolean ok,
			float total_fee) {
		if(launcherInstance.L != null){
			launcherInstance.L.getGlobal("JavaCallLua");
			launcherInstance.L.pushString("AlipayResponse");
			launcherInstance.L.getTable(-2);
			launcherInstance.L.pushString(out_trade_no);
			launcherInstance.L.pushBoolean(ok);
			launcherInstance.L.pushNumber(total_fee);
			launcherInstance.L.call(3, 0);
		}
	}
	
	/**
	 * Only posts INIT_IAPPay, and iapPay.init runs later on mHandle's thread. It must have run
	 * before any REQ_IAPPay is handled, because order() uses the context, listener and purchase
	 * that init sets.
	 */
	public static void InitIAPPay(){
		if(launcherInstance != null){
			Message msg = new Message();
			msg.what = INIT_IAPPay;
			launcherInstance.mHandle.sendMessage(msg);
		}
	}
	
	public static void UnionPayResponseCallLua(String tn,
			String out_trade_no, boolean ok, float total_fee) {
		if(launcherInstance.L != null){
			launcherInstance.L.getGlobal("JavaCallLua");
			launcherInstance.L.pushString("UnionPayResponse");
			launcherInstance.L.getTable(-2);
			launcherInstance.L.pushString(tn);
			launcherInstance.L.pushString(out_trade_no);
			launcherInstance.L.pushBoolean(ok);
			launcherInstance.L.pushNumber(total_fee);
			launcherInstance.L.call(4, 0);
		}
	}

	/**
	 * Stores the paycode key and extra data in IAPPay's static fields at once, with ITEM0 (1) as
	 * the product count, then posts REQ_IAPPay. Always returns an empty string, not the order id.
	 */
	public static String requestIAPPay(String key, String data) {

		if(launcherInstance != null){
		    iapPay.setItem(key, IAPPay.ITEM0, data);

		    Message msg = new Message();
			msg.what = REQ_IAPPay;
			launcherInstance.mHandle.sendMessage(msg);
		}
		
		return "";
	}
	
	/**
	 * The ShopItem goes to AlixPay at once, and set_item also copies its partner, seller and key
	 * into PartnerConfig. The payment itself starts only when mHandle handles REQ_ALIXPAY.
	 */
	public static void requestPay(String out_trade_no, String subject, String body, float price, String notify_url) {

		if(launcherInstance != null){
			// 启动安全支付服务
			apay.set_item(new ShopItem(out_trade_no, subject, body, price, notify_url, null, null, null));
			Message msg = new Message();
			msg.what = REQ_ALIXPAY;
			launcherInstance.mHandle.sendMessage(msg);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		payManagement.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created with the activity, so its messages are handled on the thread that built the
	 * activity. Codes other than the three above are ignored.
	 */
	public Handler mHandle = new Handler(){
		public void handleMessage(Message msg) {
			// process incoming messages here
			switch(msg.what){
			case REQ_ALIXPAY:{
				
				apay.reqPay();
			}
			break;
			case INIT_IAPPay:{
				iapPay.init(launcherInstance);
			}
			break;
			case REQ_IAPPay:{

			    iapPay.order();
			}
			break;
			default:
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		launcherInstance = this;
		
		apay = new AlixPay(launcherInstance);
		iapPay = new IAPPay();
		
		payManagement.init(this, savedInstanceState);
		
		GameCommon.SetGameInfo(this);
	}
}
