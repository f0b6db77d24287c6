/*
 * Stand-in for the MM kit's purchase-confirm dialog (a billing service, not rebuilt): a field for
 * the player's code (id 1), a hidden progress bar (id 2) and the buttons 3 (confirm), 4 (alternate: clear the
 * field) and 5 (cancel), all handled by ButtonClickListener. The result goes to the caller's
 * handler as what 5.
 */
package mm.purchasesdk.c;

import android.content.Context;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ccit.mmwlan.vo.SignView;

import mm.purchasesdk.Purchase;

public class SignDialog extends Dialog {

	/** what the dialog ends with: a result code of Purchase, and its data */
	public static class Result {
		public int code;
		public Object data;

		public void setResultCode(int code) {
			this.code = code;
		}

		public void setResultData(Object data) {
			this.data = data;
		}
	}

	final Result result = new Result();
	final Handler callbackHandler;
	final SignHandler signHandler;
	final String orderId;
	final String payCode;
	private final EditText input;
	private final ProgressBar progress;

	public SignDialog(Context context, String orderId, String payCode, Handler callbackHandler) {
		super(context);
		this.orderId = orderId;
		this.payCode = payCode;
		this.callbackHandler = callbackHandler;
		signHandler = new SignHandler(this);
		setTitle("确认购买");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		input.setId(1);
		input.setHint("请输入验证码");
		layout.addView(input);
		progress = new ProgressBar(context);
		progress.setId(2);
		progress.setVisibility(View.GONE);
		layout.addView(progress);
		String[] labels = { "确认", "换一张", "取消" };
		ButtonClickListener listener = new ButtonClickListener(this);
		for (int i = 0; i < labels.length; i++) {
			Button button = new Button(context);
			button.setId(3 + i);
			button.setText(labels[i]);
			button.setOnClickListener(listener);
			layout.addView(button);
		}
		setContentView(layout);
	}

	String getInput() {
		return input.getText().toString();
	}

	boolean validateInput() {
		if (getInput().trim().length() == 0) {
			input.setError("验证码不能为空");
			return false;
		}
		return true;
	}

	void showProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	boolean isAlternateActionAllowed() {
		return SignState.state == 0;
	}

	void runAlternateAction() {
		input.setText("");
	}

	static void access$1300(SignDialog dialog, View view) {
		InputMethodManager manager = (InputMethodManager) dialog.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	static void access$1400(SignDialog dialog, SignView signView) {
		dialog.progress.setVisibility(View.GONE);
		Purchase.settle(signView, dialog.result);
		SignState.state = 0;
		dialog.dismiss();
		dialog.callbackHandler.obtainMessage(5, dialog.result).sendToTarget();
	}
}
