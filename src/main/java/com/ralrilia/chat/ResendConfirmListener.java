/*
 * Positive-button handler of the resend dialog. It sets the message's sender field to "1", posts
 * what 100 to ChatActivity's uiHandler, and then sends the message on a new ResendMessageThread,
 * so the network call runs off the UI thread.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

import com.cx.ralrilia.model.IMMessage;

final class ResendConfirmListener
    implements DialogInterface.OnClickListener
{
    final ResendClickListener holder;
    private final IMMessage message;

    ResendConfirmListener(ResendClickListener paramResendClickListener, IMMessage paramIMMessage)
    {
        holder = paramResendClickListener;
        message = paramIMMessage;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.message.setSender("1");
        holder.holder.chatActivity.uiHandler.obtainMessage(100, null).sendToTarget();
        new ResendMessageThread(this, this.message).start();
    }
}
