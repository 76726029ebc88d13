/*
 * On its own thread, sets index_ to the number of picked images before starting any upload, so no
 * finish can reach zero early. It then calls uploadImageSpeechFile for each path in fileList_pic.
 */
package com.ralrilia.chat;

final class SendMindUploadThread extends Thread {
	final SendMindActivity activity;

	SendMindUploadThread(SendMindActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.index_ = this.activity.fileList_pic.size();
		for (int i = 0; i < this.activity.fileList_pic.size(); i++)
			this.activity.uploadImageSpeechFile((String) this.activity.fileList_pic.get(i));
		super.run();
	}
}
