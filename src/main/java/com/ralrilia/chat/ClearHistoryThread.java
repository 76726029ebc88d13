/*
 * Calls sendImageMessage with a null argument on its own thread instead of the caller's.
 */
package com.ralrilia.chat;

/**
 * 在后台线程中以空参数调用 sendImageMessage
 */
final class ClearHistoryThread extends Thread {
	
	ClearHistoryThread(MulChatActivity activity){
		this.activity = activity ;
	}
	final MulChatActivity activity ;

	public final void run() {

		activity.sendImageMessage(null);

		super.run();
	}

}
