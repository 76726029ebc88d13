/*
 * Sends a message again on a background thread as a Smack group-chat packet addressed to the group
 * JID, with the label as body and the user's nickname and avatar attached. The outcome is written
 * back to the Setting's level and reported to the activity's handler.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.data.PacketFields;
import org.jivesoftware.smack.packet.Message;

import com.cx.ralrilia.model.Setting;

final class ResendThread extends Thread {
    final ResendConfirmListener2 listener;
    private final Setting message;

    ResendThread(ResendConfirmListener2 listener, Setting message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        Message packet = new Message();
        // The packet is built fresh each time, so only the label text is sent again, not an
        // earlier packet.
        packet.setType(Message.Type.groupchat);
        packet.setTo(MulChatActivity.groupJid);
        packet.setBody(this.message.getLabel());
        PacketFields.set(packet, "nickname", this.listener.owner.adapter.activity.nickname);
        PacketFields.set(packet, "avatar", this.listener.owner.adapter.activity.myAvatarUrl);
        try {
            MulChatActivity.sendPacket(this.listener.owner.adapter.activity, packet);
        } catch (Exception e) {
            // On any send error the level becomes 2 (the error icon shows again), and handler
            // message 102 carries a text; nothing is saved.
            this.message.setLevel(2);
            e.printStackTrace();
            this.listener.owner.adapter.activity.messageHandler.obtainMessage(102, "重新连接").sendToTarget();
            return;
        }
        // Only after a successful send is the level cleared, the conversation saved, and message
        // 100 sent, the same code used before sending.
        this.message.setLevel(0);
        MulChatActivity.saveConversation(this.listener.owner.adapter.activity, this.message);
        this.listener.owner.adapter.activity.messageHandler.obtainMessage(100, null).sendToTarget();
    }
}
