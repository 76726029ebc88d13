/*
 * Rebuilds the activity's image list from every chat message each time an image is tapped, then
 * opens ShowAlbumBigPic at the tapped picture. The loop fills pendingList with Response entries
 * holding each image's subtitle and date, counts them in unreadCount, and records in avatarMap
 * which image index each message position maps to. lastMessage then carries the finished list to
 * the viewer as the picList extra.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;

import java.io.Serializable;

/**
 * Opens the big-picture viewer from a chat message, passing only the image messages and the image
 * index of the tapped one.
 */
final class ImageClickListener2 implements View.OnClickListener{
	
	final MessageAdapter host;
	ImageClickListener2(MessageAdapter host)
	{
		this.host = host;
	}
	@Override
	public final void onClick(View v) {
		// Clears the image list and the counter before rebuilding, so repeated taps do not add
		// duplicates.
		host.activity.pendingList.removeAll(host.activity.pendingList);
		host.activity.unreadCount=0;
		// 收集消息中的图片，并记录消息位置到图片序号的对应关系
		for(int i=0;i < host.activity.messages.size();i++){
			// Every message is cast to Setting; a message with a null label is skipped and never
			// gets an avatarMap entry.
			Setting setting = (Setting)host.activity.messages.get(i);
			String lable = setting.getLabel();
			if(lable != null){
				ViewHolder viewHolder = AppUtils.parseMessage(lable);
				if("image".equals(viewHolder.getKey())){
					String url = viewHolder.getSubtitle();
					String date = viewHolder.getDate();
					Response response = new Response();
					response.setData(url);
					response.setMessage(date);
					host.activity.pendingList.add(response);
					// Maps message position to image index: if images sit at positions 1, 4 and 7,
					// the map gets 1→0, 4→1 and 7→2.
					host.activity.avatarMap.put(i, host.activity.unreadCount);
					host.activity.unreadCount++;
				}
			}
		}
		// The list is handed over only after the loop, so the viewer always receives the complete
		// set.
		host.activity.lastMessage.setItems(host.activity.pendingList);
		// The view tag holds the message position in unsentList. It is converted to an image index
		// on line 47.
		int position = (Integer) v.getTag();
		Intent i = new Intent(host.activity, ShowAlbumBigPic.class);
		// isDel false: images opened from chat cannot be deleted in the viewer.
		i.putExtra("isDel", false);
		// With the mapping above, tapping the image at message position 4 sends position 1 to the
		// viewer.
		i.putExtra("position", (Serializable) host.activity.avatarMap.get(position));
		i.putExtra("targetUserId",String.valueOf(-1));
		i.putExtra("picList", host.activity.lastMessage);
		host.activity.startActivity(i);
	}
}
