/*
 * Carries worker results to GangSetActivity on this handler's looper; other codes are ignored.
 * Code 100 shows the text as a long toast. Code 102 stamps lastReportTime in seconds and
 * reconnects, but only when a network is available.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;

final class GangSetHandler extends Handler {

    GangSetHandler(GangSetActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;
        case 100:
            Toast.makeText(activity, message.obj.toString(), 1).show();
            break;
        case 102:
            if (activity.isNetworkConnected()) {
                GangSetActivity.lastReportTime = System.currentTimeMillis() / 1000L;
                ReConnectReceiver.reconnect(activity);
            }
            break;
        }
    }

    final GangSetActivity activity;
}
