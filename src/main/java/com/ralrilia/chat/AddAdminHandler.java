/*
 * Turns messages posted to the AddAdminFromMember screen's handler into UI actions on the looper
 * thread that created it. What 100 shows msg.obj as a long toast and what 102 may start a
 * reconnect. Any other code is ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;

final class AddAdminHandler extends Handler {
    final AddAdminFromMember activity;

    AddAdminHandler(AddAdminFromMember addAdminFromMember) {
        this.activity = addAdminFromMember;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // msg.obj must be non-null here, because toString is called on it directly.
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            case 102:
                // When canReconnect is false nothing happens. Otherwise the static lastActionTime
                // is set in whole seconds (milliseconds divided by 1000) just before
                // ReConnectReceiver.reconnect runs.
                if (this.activity.canReconnect()) {
                    AddAdminFromMember.lastActionTime = System.currentTimeMillis() / 1000L;
                    ReConnectReceiver.reconnect(this.activity);
                    break;
                }
                break;
        }
    }
}
