/*
 * Broadcast receiver for "roster.newmulmessage". It reads the serialized message from
 * "mulmessage.key", adds it to the activity's list only if it belongs to the current group, and
 * then asks the handler to refresh.
 */
package com.ralrilia.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 接收群消息
 final class NewMulMessageReceiver extends BroadcastReceiver {
	
	 NewMulMessageReceiver(MulChatActivity activity){
		this.activity = activity ;
	}	
	 final MulChatActivity activity ;
	public final void onReceive(Context context, Intent intent) {// 处理接收到新消息反馈
		String action = intent.getAction();// 得到接收到的广播Action
		if ("roster.newmulmessage".equals(action)) {
			com.cx.ralrilia.model.Setting message = (com.cx.ralrilia.model.Setting) intent
					.getSerializableExtra("mulmessage.key");//获取序列化的数据
			// The icon holds the sender's JID; the part before "/" is the room, so
			// "room@conf/nick" gives "room@conf".
			String fromJid = message.getIcon().split("/")[0];
			if (MulChatActivity.groupJid.equals(fromJid)) {
				activity.messages.add(message);
				activity.messageHandler
						.obtainMessage(100, null)
						.sendToTarget();
			}
		}
	}
}
