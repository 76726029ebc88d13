/*
 * Uploads each path in imagePaths, in order, on this thread, after first storing their count in
 * selectedIndex.
 */
package com.ralrilia.chat;

final class UploadThread extends Thread {

	UploadThread(PublishMnsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.selectedIndex = this.activity.imagePaths.size();
		for (int i = 0; i < this.activity.imagePaths.size(); i++) {
			this.activity.uploadImage((String) this.activity.imagePaths.get(i));
		}
		super.run();
	}

	final PublishMnsActivity activity;
}
