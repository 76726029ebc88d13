/*
 * Handler that turns the 'what' codes sent by the worker threads into UI work on its own thread. 1
 * shows obj as a long toast, 100 refreshes the adapter, 101 loads more messages and 102
 * reconnects; other codes are ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 群聊处理器
 final class MulChatHandler extends Handler {
	
	 MulChatHandler(MulChatActivity activity){
		this.activity = activity ;
	}
	final MulChatActivity activity ;
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// obj must be non-null; every sender of code 1 passes a string.
			Toast.makeText(activity.context, msg.obj.toString(), Toast.LENGTH_LONG).show();
			break;
		case 100:
			activity.adapter.refreshList();
			break;
		case 101:
			MulChatActivity.loadMoreMessages(activity);
			break;
		case 102:
			MulChatActivity.reconnect(activity);
			break;
		}
	}
}
