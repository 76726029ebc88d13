/*
 * Dispatches the what codes posted to IMChatService's messageHandler. Code 1 shows obj's text as a
 * long toast, 200 passes a ModifyInfo to onModifyInfo, 300 passes a stanza to handleStanza, and
 * 400 passes a MUCAdmin to onGroupEvent. PacketDispatchListener posts 200 and 400, and
 * ForwardingPacketListener posts 300.
 */
package com.cx.ralrilia.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs on the service's handler thread; any what other than 1, 200, 300 or 400 is ignored.
 */
final class IMServiceHandler extends Handler {
    final IMChatService parent;

    IMServiceHandler(IMChatService parent2) {
        this.parent = parent2;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Toast.makeText(this.parent.context, message.obj.toString(), 1).show();
                return;
            case 200:
                // A 200 whose obj is not a ModifyInfo is dropped silently.
                if (message.obj instanceof com.cx.ralrilia.data.ModifyInfo) {
                    this.parent.onModifyInfo((com.cx.ralrilia.data.ModifyInfo) message.obj);
                    return;
                }
                return;
            case 300:
                this.parent.handleStanza(message.obj);
                return;
            case 400:
                // obj must be a MUCAdmin here, because the cast is unchecked.
                this.parent.onGroupEvent((org.jivesoftware.smackx.packet.MUCAdmin) message.obj);
                return;
            default:
                return;
        }
    }
}
