/*
 * Joins the group's multi-user chat room off the main thread. It sends a presence with the group
 * id, the nickname and the user id. On a "success" reply it stores the room chat and a ChatRoom
 * description in IMChatService's static maps, keyed by room JID, then finishes the activity.
 * Results reach the UI only as messages to the activity's handler, with codes 100 and 102.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.service.IMChatService;

import org.jivesoftware.smackx.muc.MultiUserChat;

final class GroupJoinThread extends Thread {
    final FactionDeatilActivity activity;

    GroupJoinThread(FactionDeatilActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        String nick = activity.accountManager.getNickName();
        try {
            String result = XmppManager.getInstance()
                    .sendPresence(String.valueOf(activity.groupId), nick,
                            activity.accountManager.getCurrentUserId(this.activity));
            if ("success".equals(result)) {
                // The room JID is the numeric group id followed by a fixed MUC domain suffix.
                String roomJid = this.activity.groupId + "@muc.im.chat.example";
                MultiUserChat roomChat = XmppManager.getInstance().getMultiUserChat(roomJid);
                ChatRoom chatRoom = new ChatRoom();
                chatRoom.setJid(roomJid);
                chatRoom.setName(this.activity.groupTitle);
                chatRoom.setDescription("");
                chatRoom.setHeadImg(this.activity.groupHeadImg);
                chatRoom.setType(1);
                IMChatService.chatsByJid.put(roomJid, roomChat);
                IMChatService.groupInfoByJid.put(roomJid, chatRoom);
                this.activity.handler.obtainMessage(100, "申请成功").sendToTarget();
                this.activity.finish();
                return;
            }

            // An "over" reply sends the group-full text with code 100. Any other reply, or any
            // exception, sends the failure text with code 102.
            if ("over".equals(result)) {
                this.activity.handler.obtainMessage(100, "该群已满员").sendToTarget();
            } else {
                this.activity.handler.obtainMessage(102, "申请失败").sendToTarget();
            }

        } catch (Exception exception) {
            this.activity.handler.obtainMessage(102, "申请失败").sendToTarget();
        }
    }
}
