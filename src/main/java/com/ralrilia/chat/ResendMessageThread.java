/*
 * Background thread that rebuilds a Smack Message from a stored IMMessage and sends it again
 * through ChatActivity.sendOutbound. The sender is the session user name plus a fixed domain, the
 * recipient is targetId, and nickname and avatar are attached through PacketFields. On success the
 * parsed packet goes to sendMessageAttempt with the original message and a true flag; an exception
 * is handled by the catch block below instead.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ParsedMessage;

import com.cx.ralrilia.data.PacketFields;
import org.jivesoftware.smack.packet.Message;

final class ResendMessageThread extends Thread
{
    final ResendConfirmListener holder;
    private final IMMessage message;

    ResendMessageThread(ResendConfirmListener paramResendConfirmListener, IMMessage paramIMMessage)
    {
        holder = paramResendConfirmListener;
        message = paramIMMessage;
    }

    public final void run()
    {
        Message localf = new Message();
        localf.setFrom(this.holder.holder.holder.chatActivity.userSession.getUserName(this.holder.holder.holder.chatActivity) + "@" + "im.chat.example");
        localf.setTo(this.holder.holder.holder.chatActivity.targetId);
        localf.setBody(this.message.getBody());
        PacketFields.set(localf, "nickname", this.holder.holder.holder.chatActivity.nickname);
        PacketFields.set(localf, "avatar", this.holder.holder.holder.chatActivity.defaultHeadImg);
        ParsedMessage localParsedMessage = ParsedMessage.parse(localf);
        try
        {
            this.holder.holder.holder.chatActivity.sendOutbound(localf);
            // If ParsedMessage.parse returned null, the packet is still sent but
            // sendMessageAttempt is skipped.
            if (localParsedMessage == null)
                return;
        }
        catch (Exception localException)
        {
            // A failed send marks the message failed again, refreshes the rows (what 100) and
            // posts what 102 with a "reconnect" text to the UI handler.
            localException.printStackTrace();
            this.message.setSender("2");
            this.holder.holder.holder.chatActivity.uiHandler.obtainMessage(100, null).sendToTarget();
            this.holder.holder.holder.chatActivity.uiHandler.obtainMessage(102, "重新连接").sendToTarget();
            return;
        }
        this.holder.holder.holder.chatActivity.sendMessageAttempt(localParsedMessage, this.message, true);
    }
}
