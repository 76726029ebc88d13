/*
 * Handler that receives join-application results on the UI thread and reacts by message code. Both
 * handled codes close the progress dialog first, and msg.obj must carry the text to show.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;
import com.cx.ralrilia.util.AppUtils;

final class JoinApplyHandler extends Handler {
    final ApplyJoinActivity activity;

    JoinApplyHandler(ApplyJoinActivity applyJoinActivity) {
        this.activity = applyJoinActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 100 shows the text from msg.obj as a long toast.
            case 100:
                AppUtils.dismissProgressDialog(this.activity.progressDialog);
                Toast.makeText(this.activity, msg.obj.toString(), 1).show();
                return;
            // Code 102 shows the text, records the apply time and reconnects, but only while the
            // network is connected.
            case 102:
                AppUtils.dismissProgressDialog(this.activity.progressDialog);
                if (this.activity.isNetworkConnected()) {
                    Toast.makeText(this.activity, msg.obj.toString(), 1).show();
                    // Stored in whole seconds, so 5,250 ms becomes 5.
                    ApplyJoinActivity.lastApplyTime = System.currentTimeMillis() / 1000;
                    ReConnectReceiver.reconnect(this.activity);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
