/*
 * Handles clicks in a SignDialog, choosing the action by view id: 3 submits, 4 runs an alternate
 * action, 5 cancels, and any other id is ignored.
 */
package mm.purchasesdk.c;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final SignDialog dialog;

	ButtonClickListener(SignDialog signDialog) {
		dialog = signDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 3:
			// Nothing happens when validation fails; otherwise progress shows before the
			// SignThread starts, and the clicked view goes to SignDialog.access$1300 last.
			if (dialog.validateInput()) {
				dialog.showProgress();
				(new SignThread(this)).start();
				SignDialog.access$1300(dialog, v);
			}
			break;

		case 4:
			if (dialog.isAlternateActionAllowed())
				dialog.runAlternateAction();
			break;

		case 5:
			// cancel: reset state, close the dialog and report code 222 to the caller
			SignState.state = 0;
			dialog.dismiss();
			dialog.result.setResultCode(222);
			dialog.result.setResultData(null);
			Message message = dialog.callbackHandler.obtainMessage();
			// Code and data are set on the result before it is sent as obj with what 5, so the
			// receiver reads the final values.
			message.what = 5;
			message.obj = dialog.result;
			message.sendToTarget();
			break;

		default:
			break;
		}
	}
}
