/*
 * Click handler on a message's resend control that asks for confirmation in an AlertDialog. The
 * negative button only dismisses it; the positive button passes the stored IMMessage to
 * ResendConfirmListener.
 */
package com.ralrilia.chat;

import android.app.AlertDialog;
import android.view.View;

import com.cx.ralrilia.model.IMMessage;

final class ResendClickListener implements View.OnClickListener
{
    final ChatMessageAdapter holder;
    private final IMMessage message;

    ResendClickListener(ChatMessageAdapter paramChatMessageAdapter, IMMessage paramIMMessage)
    {
        holder = paramChatMessageAdapter;
        message = paramIMMessage;
    }

    public final void onClick(View paramView)
    {
        // The dialog's context is the static ChatActivity.currentInstance, not the adapter's
        // chatActivity field.
        new AlertDialog.Builder(ChatActivity.currentInstance).setMessage("是否重新发送？").setNegativeButton("取消", new DismissDialogListener(this)).setPositiveButton("确定", new ResendConfirmListener(this, message)).create().show();
    }
}
