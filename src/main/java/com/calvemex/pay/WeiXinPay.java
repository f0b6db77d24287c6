/*
 * Fills XqtPay's static order fields, signs them and starts payment with XqtPay.Transit, or offers
 * the wireless settings when no network is connected. init is the entry point: it sets the static
 * activity and key that Sign, goToPay and onActivityResult read, and it must fill every signed
 * field before Sign runs. onActivityResult only shows the outcome in a dialog and sends nothing to
 * PayManagement.PayResponse.
 */
package com.calvemex.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.xqt.now.paysdk.XqtPay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WeiXinPay  {
	private static Activity act=null;
	private static ProgressDialog progressDialog=null;
	private static  String key=null;
	/**
	 * Reads the XqtPay fields, so prePayMessage and mhtOrderNo must be set first; the key is
	 * appended with no separator, and the hex MD5 is upper-cased.
	 */
	private  String Sign(){
		String str="customerid="+XqtPay.consumerId+"&sdcustomno="+XqtPay.mhtOrderNo+"&orderAmount="+XqtPay.mhtOrderAmt+key;
		str=getMD5(str).toUpperCase();
		return str;
	}
	
	/**
	 * Each digest byte becomes two hex digits, high nibble first; & 0xf drops sign extension, so
	 * byte -1 gives "ff". A 16-byte MD5 gives 32 characters.
	 */
	private static String getHashString(MessageDigest digest) {

		StringBuilder builder = new StringBuilder();

		for (byte b : digest.digest()) {

			builder.append(Integer.toHexString((b >> 4) & 0xf));

			builder.append(Integer.toHexString(b & 0xf));

		}

		return builder.toString();

	}
	/**
	 * Returns null if MD5 is unavailable; getBytes uses the platform's default charset, which
	 * affects the hash for non-ASCII input.
	 */
	public static String getMD5(String message) {


		String digest = null;

		try {

			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(message.getBytes());

			digest = getHashString(md); 

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

		}

		return digest;

		}
	

	
	/**
	 * With no connected network nothing is retried: after the dialog, either choice leaves the
	 * payment unstarted.
	 */
	private void goToPay(){
		
		ConnectivityManager cm = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo == null || !activeNetInfo.isConnected()) {
			
			// 进入系统网络设置界面
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle("网络状态");
			builder.setMessage("没有可用网络,是否进入设置面板");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(
					Settings.ACTION_WIRELESS_SETTINGS);
					act.startActivity(intent);
				}
			});

			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(act, "联网失败", Toast.LENGTH_SHORT).show();
				}
			});

			builder.create().show();
		} else {
			XqtPay.Transit(act);
		
		}
	}
	
	/**
	 * Only the order name, amount, notify URL and consumer id vary; detail and superid are fixed.
	 */
	private void prePayMessage(String notifyURL,String orderAmount,String mark,String businessID) {
		XqtPay.consumerId = businessID;
		XqtPay.mhtOrderName = mark;
		XqtPay.mhtOrderAmt = orderAmount;
		XqtPay.mhtOrderDetail = "游戏币充值";
		XqtPay.notifyUrl = notifyURL;
		XqtPay.superid = "100000";
	}
	
	
	
	public void init(Activity act,String orderid,String notifyURL,String orderAmount,String mark,String businessID,String businessKey) {
		System.out.println("...........name:WeiXinPay init");	
		WeiXinPay.act = act;
		key=businessKey;
		prePayMessage(notifyURL,orderAmount ,mark,businessID);
		// The order number and channel are set after prePayMessage but before Sign, which includes
		// the order number.
		XqtPay.mhtOrderNo = orderid;
		XqtPay.payChannelType = "13";
		
		XqtPay.sign= Sign();
		
		goToPay();
	}

	/**
	 * Protected, so it is reached from PayManagement in the same package. A respCode other than
	 * the four handled leaves the dialog message empty.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(data==null){
		
			return ;
		}
	
		String respCode = data.getExtras().getString("respCode");
		String respMsg = data.getExtras().getString("respMsg");


			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle("支付结果通知");
			StringBuilder sb = new StringBuilder();
			// Separate ifs, but the codes are distinct, so at most one line is appended.
			if (respCode.equals("00")) {
				sb.append("交易状态:成功");
			}

			if (respCode.equals("02")) {
				sb.append("交易状态:取消");
			}

			if (respCode.equals("01")) {
				sb.append("交易状态:失败").append("\n").append("原因:" + respMsg);
			}

			if (respCode.equals("03")) {
				sb.append("交易状态:未知").append("\n").append("原因:" + respMsg);

			}

			builder.setMessage(sb.toString());
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});

			builder.create().show();

	}
	
}
