/*
 * Stand-in for the MM kit's sign thread (a billing service, not rebuilt): signs the dialog's order
 * with the code the player typed, and hands the sign to the dialog's SignHandler as what 100.
 */
package mm.purchasesdk.c;

import com.ccit.mmwlan.vo.SignView;

class SignThread extends Thread {
	private final SignDialog dialog;
	private final String code;

	SignThread(ButtonClickListener listener) {
		dialog = listener.dialog;
		code = dialog.getInput();
	}

	@Override
	public void run() {
		SignState.state = 1;
		SignView signView = new SignView(dialog.orderId, dialog.payCode, code);
		dialog.signHandler.obtainMessage(100, signView).sendToTarget();
	}
}
