/*
 * Opens SingleOtherFileActivity for the signed-in user. The user name from userSession is cut at
 * the first '@', so "abc@host" becomes "abc", and passed as targetUserId.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenUserFileClickListener implements View.OnClickListener
{
    final ChatMessageAdapter holder;

    OpenUserFileClickListener(ChatMessageAdapter paramChatMessageAdapter)
    {
        holder = paramChatMessageAdapter;
    }

    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent(holder.chatActivity, SingleOtherFileActivity.class);
        localIntent.putExtra("targetUserId", holder.chatActivity.userSession.getUserName(holder.chatActivity).split("@")[0]);
        holder.chatActivity.startActivity(localIntent);
    }
}
