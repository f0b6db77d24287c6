/*
 * Handles messages for a SignDialog, acting only on what 100 and ignoring every other code.
 */
package mm.purchasesdk.c;

import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.vo.SignView;

class SignHandler extends Handler {
    final SignDialog dialog;

    SignHandler(SignDialog signDialog) {
        super();
        dialog = signDialog;
    }

    @Override
    public void handleMessage(Message message) {
        // 100: a sign view is ready for the dialog
        if (message.what == 100) {
            // The cast throws ClassCastException unless the sender put a SignView in obj.
            SignView signView = (SignView) message.obj;
            SignDialog.access$1400(dialog, signView);
        }
    }
}
