/*
 * Sends each path in the static selectedFiles list as an image message, one after another on this
 * thread.
 */
package com.ralrilia.chat;

// 逐个发送已选择的文件
final class ResendQueueThread extends Thread {
	
	ResendQueueThread(MulChatActivity activity){
		this.activity = activity ;
	}
	final MulChatActivity activity ;

	public final void run() {

		// Both the null check and the size are re-read on every pass, so an emptied or nulled list
		// stops the loop.
		for (int i = 0; MulChatActivity.selectedFiles != null && i < MulChatActivity.selectedFiles.size(); i++) {
			activity.sendImageMessage((String) MulChatActivity.selectedFiles.get(i));
		}

		super.run();
	}

}
