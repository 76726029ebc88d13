/*
 * Turns worker messages into UI feedback for the faction detail screen on the thread that created
 * the handler. Code 100 closes the progress dialog and shows the message text as a long toast.
 * Code 102 does the same, then records the time and reconnects, but only when the network is up.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;
import com.cx.ralrilia.util.AppUtils;

final class FactionDetailHandler extends Handler {
    final FactionDeatilActivity activity;

    FactionDetailHandler(FactionDeatilActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 100:
                AppUtils.dismissProgressDialog(this.activity.progressDialog);
                Toast.makeText(this.activity, message.obj.toString(), 1).show();
                return;
            // Case 102 leaves the switch and runs the code below; every other code has already
            // returned.
            case 102:
        }
        AppUtils.dismissProgressDialog(this.activity.progressDialog);
        // With no network, the 102 text is never shown, though the progress dialog is still
        // closed.
        if (activity.isNetworkConnected()) {
            Toast.makeText(this.activity, message.obj.toString(), 1).show();
            // Stored in epoch seconds, so 1,700,000,000,123 ms becomes 1,700,000,000.
            FactionDeatilActivity.lastApplyTime = System.currentTimeMillis() / 1000L;
            ReConnectReceiver.reconnect(this.activity);
            return;
        }
    }
}
