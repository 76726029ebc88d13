package com.ralrilia.chat;

import com.cx.ralrilia.data.XmppManager;

import org.jivesoftware.smack.XMPPConnection;

final class MainActivityThread extends Thread {
	final MainActivity activity;

	MainActivityThread(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		XMPPConnection xmppconnection = XmppManager.getInstance()
				.getConnection();
		// disconnect() is called only when a connection exists and isConnected() holds, before the services are stopped.
		if (xmppconnection != null && xmppconnection.isConnected())
			xmppconnection.disconnect();
		// This runs on this thread, not on the UI thread.
		activity.stopServices();
	}
}
