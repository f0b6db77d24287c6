/*
 * Stand-in for the Alipay kit's UI and log helper (not served).
 */
package com.alipay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class BaseHelper {

	public static void showDialog(Activity context, String title, String message, int iconId) {
		new AlertDialog.Builder(context).setIcon(iconId).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static void log(String tag, String text) {
		Log.i(tag, text);
	}
}
