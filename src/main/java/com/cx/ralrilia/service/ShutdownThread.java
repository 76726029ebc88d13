package com.cx.ralrilia.service;

import android.content.Context;
import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;

/**
 * connection.disconnect() is called on this worker thread, not the caller's. The receiver is notified only
 * after it returns.
 */
final class ShutdownThread extends Thread {
	final ShutdownReceiver receiver;
	private final XMPPConnection connection;
	private final Context context;

	ShutdownThread(ShutdownReceiver shutdownreceiver,
			XMPPConnection xmppconnection, Context context1) {
		super();
		receiver = shutdownreceiver;
		connection = xmppconnection;
		context = context1;
	}

	@Override
	public final void run() {
		Log.i("flashchat", "shutDown thread started");
		connection.disconnect();
		Log.i("flashchat", "shutDown thread finished");
		// This runs after the connection call returns normally. If that call throws, it is never
		// reached.
		ShutdownReceiver.stopAllServices(context);
	}
}
