/*
 * Shows the outcome of MM billing init to the player: a message whose what is INIT_FINISH has its
 * obj shown as a long toast on the given activity, and other messages are ignored.
 */
package com.calvemex.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 把MM计费的初始化结果显示给玩家
 */
public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;

	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			// msg.obj must be a String here, or the cast throws ClassCastException.
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}
