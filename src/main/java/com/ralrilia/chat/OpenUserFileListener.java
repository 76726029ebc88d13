/*
 * Opens SingleOtherFileActivity for the chat partner, passing the part of targetId before the
 * first '@' as targetUserId. It is started for a result with request code 7, which comes back to
 * ChatActivity.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenUserFileListener implements View.OnClickListener
{
    final ChatMessageAdapter holder;

    OpenUserFileListener(ChatMessageAdapter paramChatMessageAdapter)
    {
        holder = paramChatMessageAdapter;
    }

    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent(holder.chatActivity, SingleOtherFileActivity.class);
        localIntent.putExtra("targetUserId", holder.chatActivity.targetId.split("@")[0]);
        holder.chatActivity.startActivityForResult(localIntent, 7);
    }
}
