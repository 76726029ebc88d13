package com.ralrilia.chat;

import com.cx.ralrilia.data.XmppManager;

import org.b.a.ap;

final class MainActivityThread extends Thread {
	final MainActivity activity;

	MainActivityThread(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ap xmppconnection = XmppManager.getInstance()
				.getConnection();
		// p() is called only when a connection exists and g() holds, before the data is refreshed.
		if (xmppconnection != null && xmppconnection.g())
			xmppconnection.p();
		// This runs on this thread, not on the UI thread.
		activity.refreshData();
	}
}
