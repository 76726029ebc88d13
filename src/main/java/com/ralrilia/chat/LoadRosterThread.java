/*
 * Looks up the chat thread for activity.peerId through the XmppManager connection's chat manager.
 * It stores the result in the static MulChatActivity.xmppConnection, or null when the connection
 * or chat manager is absent.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.data.XmppManager;

// 加载好友信息
final class LoadRosterThread extends Thread {
	
	LoadRosterThread(MulChatActivity activity){
		this.activity = activity ;
	}
	final MulChatActivity activity ;

	@Override
	public void run() {
		if ((XmppManager.getInstance().getConnection() != null)
				&& (XmppManager.getInstance().getConnection().getChatManager() != null)) {
			MulChatActivity.xmppConnection = XmppManager.getInstance()
					.getConnection().getChatManager()
					.getThreadChat(activity.peerId);
		} else {
			MulChatActivity.xmppConnection = null;
		}

		super.run();
	}

}
