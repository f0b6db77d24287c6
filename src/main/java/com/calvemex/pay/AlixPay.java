/*
 * Builds, signs and submits an Alipay order for one ShopItem, then parses the returned result
 * string and reports it. set_item stores the item and copies its partner, seller and private key
 * into PartnerConfig, which checkInfo and sign read, so it must be called before reqPay. reqPay
 * formats the order string, signs it and runs the SDK's PayTask on a new thread. That thread posts
 * the raw result to mHandler, which extracts the status code, order number and fee and sends a
 * JSON response through PayManagement.
 */
package com.calvemex.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.BaseHelper;
import com.alipay.android.PartnerConfig;
import com.alipay.android.ResultChecker;
import com.alipay.android.Rsa;
import com.alipay.sdk.app.PayTask;
import com.calvemex.chexuan.Launcher;
import com.calvemex.chexuan.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * 支付宝安全快捷支付接口调用.
 * 调用reqPay()方法，发起一个快捷支付
 * 
 */

public class AlixPay {
	private static final String TAG = "AlixPay";
	private ProgressDialog mProgress = null;
	private Activity _ac = null;

	ShopItem _item = null;
	
	public AlixPay(Activity ac)
	{
		_ac = ac;
	}
	
	
	public native static void nativeAlipayResponse(String out_trade_no, boolean ok, float total_fee);
	/**
	 * Forwards an Alipay result unchanged to Launcher.AlipayResponseCallLua.
	 */
	public static void AlipayResponse(String out_trade_no, boolean ok,
			float total_fee) {
		Launcher.AlipayResponseCallLua(out_trade_no, ok, total_fee);
	}
	
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param signType
	 *            签名方式
	 * @param content
	 *            待签名订单信息
	 * @return
	 */
	String sign(String signType, String content) {
		// Signs with the private key that set_item stored in PartnerConfig; signType does not
		// affect the call.
		return Rsa.sign(content, PartnerConfig.getPrivate());
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 * @return
	 */
	String getOutTradeNo() {
		// Builds a 10-character month-day-hour-minute-second stamp and appends a random int, which
		// may start with a minus sign. It keeps the first 15 characters, that is, the stamp plus
		// the first five characters of the number.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 * @return
	 */
	String getSignType() {
		// Returned as a ready key="value" pair so reqPay can append it directly to the order
		// string.
		return "sign_type=\"RSA\"";
	}

	/**
	 * get the order info. 获取订单信息
	 *  id , subject,  body,  price, notifyUrl
	 * @return
	 */
	String getOrderInfo(String out_trade_no, String subject, String body, float price,
			String notifyUrl) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PartnerConfig.getPartner()
				+ "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + PartnerConfig.getSeller() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// The result has the form partner="P"&seller_id="S"&...&_input_charset="utf-8"; a price of
		// 6.0 is written as total_fee="6.0" by float concatenation.
		return orderInfo;
	}
	
	/**
	 * 发起一个快捷支付
	 */
	public void reqPay(){
		// Reads _item directly, so set_item must have been called first.
		Log.v(TAG,"id="+_item._id + "subject=" + _item._subject + " body=" 
				+ _item._body + " price = " + _item._price + "notify_url" 
				+_item._notify_url + "v" + _item._strPartner + "_strSeller" 
				+_item._strSeller);
		
		// check to see if the account info is complete
		boolean _ret = checkInfo();
		
		// checkInfo fails when PartnerConfig lacks a partner or seller; an info dialog is then
		// shown and nothing is sent.
		if (_ret) {
			try
			{
				//   id , subject,  body,  price, notifyUrl
				String strOrderInfo = getOrderInfo(_item._id, _item._subject, _item._body, 
						_item._price, _item._notify_url);
				
				String signType = getSignType();
				// The signature covers strOrderInfo only. The sign pair and the sign_type pair are
				// appended after it, and only the signature is URL-encoded.
				String strSign = sign(signType, strOrderInfo);
				
				Log.v("sign:", strSign);
				
				// 完整的符合支付宝参数规范的订单信息
				final String payInfo = strOrderInfo + "&sign=\""+ URLEncoder.encode(strSign, "UTF-8") + "\"&" + signType;

				Log.v("orderInfo:", payInfo);
				
				// The pay call runs on its own thread and posts the raw result with what = 1 to
				// mHandler, so the dialogs and the PayManagement response happen on mHandler's
				// thread.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// start the pay. 调用pay接口，获得支付结果
						String result = new PayTask(_ac).pay(payInfo);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}

				};
				// start the pay in a new thread.
				Thread payThread = new Thread(payRunnable);
				payThread.start();

			}
			catch(Exception e)
			{
				// Reached when building, signing or encoding the order throws, or the thread
				// cannot start; errors inside the pay thread are not caught here.
				Toast.makeText(_ac, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
			}

		} else {
			BaseHelper.showDialog(_ac, "提示", "缺少partner或者seller，请在src/com/alipay/android/PartnerConfig.java中增加。", R.drawable.infoicon);
		}

	}

	/**
	 * Does nothing when mProgress is null, and clears it after dismissing so a second call does
	 * nothing.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * the handler use to receive the pay result. 接受支付结果，并转发
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				Log.e(TAG, strRet);
				switch (msg.what) {
				case 1: {
					closeProgress();
					BaseHelper.log(TAG, strRet);
					try
					{
						// For a result like resultStatus={9000};memo={...}, the substring starts
						// after resultStatus={ and ends before };memo=, giving 9000.
						int noCIndex = strRet.indexOf("resultStatus=");
						// 解析状态码
						String finishCode = strRet.substring(
								noCIndex + "resultStatus={".length(),
								strRet.indexOf("};memo="));
						ResultChecker resultChecker = new ResultChecker(strRet);
						resultChecker.checkSign();

						String state = "";
						String out_trade_no = "";
						String total_fee = "";
						boolean ok = false;
						
						// Only status 9000 counts as success; any other status sends ok=false with
						// an empty orderId.
						if(finishCode.equals("9000"))
						{
							String next = "out_trade_no=\"";
							// Takes the text between out_trade_no=" and the next quote; for
							// out_trade_no="0123" this yields 0123.
							int start = strRet.indexOf(next) + next.length();
							int end = strRet.indexOf('\"', start);
							if(start >= 0 && end >= 0){
								out_trade_no = strRet.substring(start, end);
							}
							Log.v(TAG, "orderId = " + out_trade_no);
							
							next = "total_fee=\"";
							start = strRet.indexOf(next) + next.length();
							end = strRet.indexOf('\"', start);
							if(start >= 0 && end >= 0){
								total_fee = strRet.substring(start, end);
							}
							Log.v(TAG, "totalFee = " + total_fee);
							// A missing or non-numeric fee throws here, which skips the success
							// dialog and the PayManagement response; the catch below shows the raw
							// result instead.
							float fTotalFee = Float.parseFloat(total_fee);
							
							ok = true;
							state = "支付成功。交易状态码：" + finishCode;
							
							BaseHelper.showDialog(_ac, "提示", state, R.drawable.infoicon);
						}
						
						
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("orderId", out_trade_no);
						jsonobj.put("ok", ok);
						// The response carries only orderId and ok; the parsed fee is not
						// included.
						PayManagement.PayResponse("ALI_PAY_RESPONSE", jsonobj.toString());
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
						BaseHelper.showDialog(_ac, "提示", strRet, R.drawable.infoicon);
					}
				}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * check the account info. 检测账户信息是否齐全
	 * 
	 * @return
	 */
	private boolean checkInfo() {
		// Reads the values set_item copied from the ShopItem; a null or empty partner or seller
		// fails the check.
		String partner = PartnerConfig.getPartner();
		String seller = PartnerConfig.getSeller();
		
		if (partner == null || partner.length() <= 0
				|| seller == null || seller.length() <= 0)
			return false;
		
		return true;
	}



	/**
	 * Must precede reqPay. Besides storing the item, it fills the static PartnerConfig values that
	 * checkInfo and sign read, replacing any earlier ones.
	 */
	public void set_item(ShopItem item) {

		_item = item;

		PartnerConfig.setPartner(_item._strPartner);
		PartnerConfig.setSeller(_item._strSeller);
		PartnerConfig.setPrivate(_item._strRSAPrivate);;
	}
		 
		 
}
