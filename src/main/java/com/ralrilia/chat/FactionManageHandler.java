/*
 * Reacts to worker messages for the faction management screen. Code 100 shows its text as a long
 * toast. Code 102 shows nothing and acts only when the network is up. Any other code is ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;

final class FactionManageHandler extends Handler {
    final FactionManage manage;

    FactionManageHandler(FactionManage manage) {
        this.manage = manage;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 100:
                Toast.makeText(this.manage, message.obj.toString(), 1).show();
                return;
            // Only 102 reaches the code after the switch.
            case 102:
        }
        if (manage.isNetworkConnected()) {
            // Stores the time in epoch seconds, then reconnects while the network is up.
            FactionManage.lastApplyTime = System.currentTimeMillis() / 1000L;
            ReConnectReceiver.reconnect(this.manage);
            return;
        }
    }
}
