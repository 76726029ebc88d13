/*
 * Posts code 101 to the activity's handler, which then calls loadMoreMessages on the handler's
 * thread.
 */
package com.ralrilia.chat;

/**
 * 通知处理器刷新信息
 */
final class RefreshMessageRunnable implements Runnable {
		
	RefreshMessageRunnable(MulChatActivity activity){
		this.activity = activity ;
	}
	final MulChatActivity activity ;
	
	public void run() {
		activity.messageHandler.obtainMessage(101,
				null).sendToTarget();
	}
}
