package com.ralrilia.chat;

import org.b.a.d.f;
import org.b.a.d.i;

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
        f packet = new f();
        packet.a(i.groupchat);
        packet.k(MulChatActivity.groupJid);
        packet.g(this.message.getLabel());
        packet.c(this.listener.owner.adapter.activity.nickname);
        packet.d(this.listener.owner.adapter.activity.myAvatarUrl);
        try {
            MulChatActivity.connect(this.listener.owner.adapter.activity, packet);
        } catch (Exception e) {
            this.message.setLevel(2);
            e.printStackTrace();
            this.listener.owner.adapter.activity.messageHandler.obtainMessage(102, "重新连接").sendToTarget();
            return;
        }
        this.message.setLevel(0);
        MulChatActivity.refreshItem(this.listener.owner.adapter.activity, this.message);
        this.listener.owner.adapter.activity.messageHandler.obtainMessage(100, null).sendToTarget();
    }
}
