/*
 * Opens the full-screen picture viewer for an image message in the chat. It rebuilds
 * ChatActivity's picture list from every image message in messageList and records which message
 * index maps to which picture index. It then launches ShowAlbumBigPic at the clicked image's
 * position, with deletion turned off.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;

import java.io.Serializable;

final class ImageClickListener implements View.OnClickListener
{
    final ChatMessageAdapter holder;

    ImageClickListener(ChatMessageAdapter paramChatMessageAdapter)
    {
        holder = paramChatMessageAdapter;
    }

    public final void onClick(View paramView)
    {
        // Empties the list and resets the counter so the scan below rebuilds them from the current
        // messages.
        holder.chatActivity.picList.removeAll(holder.chatActivity.picList);
        holder.chatActivity.picCount = 0;
        // Collect all image messages and map message index to picture index
        for (int i = 0; i < holder.chatActivity.messageList.size(); i++)
        {
            ViewHolder localViewHolder2 = AppUtils.parseMessage(((IMMessage)holder.chatActivity.messageList.get(i)).getBody());
            if ("image".equals(localViewHolder2.getKey()))
            {
                String str = localViewHolder2.getSubtitle();
                String localString = localViewHolder2.getDate();
                Response r = new Response();
                r.setData(str);
                r.setMessage(localString);
                holder.chatActivity.picList.add(r);
                // Maps message index to picture index: with images at message indices 2 and 5, the
                // map gets 2 to 0 and 5 to 1, and picCount ends at 2.
                holder.chatActivity.picPositionMap.put(i, Integer.valueOf(holder.chatActivity.picCount));
                holder.chatActivity.picCount = (1 + holder.chatActivity.picCount);
            }
        }
        holder.chatActivity.picListModel.setItems(holder.chatActivity.picList);
        // The clicked view's tag must be an Integer message index. It is looked up in
        // picPositionMap to give the viewer's starting position.
        int j = ((Integer)paramView.getTag()).intValue();
        Intent localIntent = new Intent(holder.chatActivity, ShowAlbumBigPic.class);
        localIntent.putExtra("isDel", false);
        localIntent.putExtra("position", (Serializable)holder.chatActivity.picPositionMap.get(Integer.valueOf(j)));
        localIntent.putExtra("targetUserId", String.valueOf(-1));
        localIntent.putExtra("picList", holder.chatActivity.picListModel);
        holder.chatActivity.startActivity(localIntent);
    }
}
