/*
 * Handles messages posted to the member screen's handler, on the thread whose Looper it was built
 * with. Message 100 shows msg.obj as a long toast, and message 102 reconnects when a network is up
 * and records the time. All other codes are ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;

final class FactionMemberHandler extends Handler {
    final FactionMemberManager manager;

    FactionMemberHandler(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                Toast.makeText(manager, msg.obj.toString(), Toast.LENGTH_LONG).show();
                return;
            case 102:
                if (manager.isNetworkConnected()) {
                    // The value is in seconds since the epoch; KickMemberListener refuses to act
                    // within 10 seconds of it.
                    FactionMemberManager.sCounter = System.currentTimeMillis() / 1000;
                    ReConnectReceiver.reconnect(manager);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
