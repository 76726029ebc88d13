/*
 * Two static logging helpers under the "flashchat" tag.
 */
package com.cx.ralrilia.util;

import android.util.Log;

import com.cx.ralrilia.data.XmppManager;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Logs the state of the XMPP connection for the reconnect code. It only reports; the reconnect
 * thread does the connecting.
 */
public final class ConnectionHelper {

	public static void ensureConnected() {
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		// A connection that exists but is disconnected is logged as not connected.
		Log.d("flashchat", "connection: " + (connection != null && connection.isConnected() ? "connected" : "not connected"));
	}

	public static void getDebugInfo() {
		// The new Throwable makes Log.d print the caller's stack trace.
		Log.d("flashchat", "debug", new Throwable());
	}
}
