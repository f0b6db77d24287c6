/*
 * Stand-in for the China Mobile MM purchase kit (a billing service, not rebuilt): init answers
 * 100; order shows the sign dialog and, when the dialog ends, tells the listener. A confirmed
 * order ends 401 (unpaid), or 102 with its ids once a test calls setPaid(true).
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ccit.mmwlan.vo.SignView;

import java.util.HashMap;

import mm.purchasesdk.c.SignDialog;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_CANCELLED = 222;
	public static final int ORDER_UNPAID = 401;

	private static final String TAG = "Purchase";
	private static Purchase instance = null;
	private static boolean paid = false;
	private static int orders = 0;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static void setPaid(boolean paid) {
		Purchase.paid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.i(TAG, "app " + appId);
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public String order(Context context, String paycode, int count, String exData,
			final OnPurchaseListener listener) {
		String orderId = System.currentTimeMillis() + "" + (++orders);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 5) {
					SignDialog.Result result = (SignDialog.Result) msg.obj;
					listener.onBillingFinish(result.code, (HashMap) result.data);
				}
			}
		};
		new SignDialog(context, orderId, paycode, handler).show();
		return orderId;
	}

	/** the end of a signed order: what the dialog's result is set to */
	public static void settle(SignView signView, SignDialog.Result result) {
		Log.i(TAG, "order " + signView.getOrderId() + " signed with " + signView.getCode());
		if (!paid) {
			result.setResultCode(ORDER_UNPAID);
			result.setResultData(null);
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("OrderId", signView.getOrderId());
		data.put("TradeID", "T" + signView.getOrderId());
		data.put("Paycode", signView.getPayCode());
		result.setResultCode(ORDER_OK);
		result.setResultData(data);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_CANCELLED:
			return "用户取消";
		case ORDER_UNPAID:
			return "未付费，订购失败";
		default:
			return "未知错误";
		}
	}
}
