/*
 * Handles messages for CGangDesActivity: code 100 shows message.obj as a toast, code 102 records
 * lastCreateTime and reconnects when a network is available, and other codes are ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;

final class CGangDesHandler extends Handler {
	final CGangDesActivity activity;

	CGangDesHandler(CGangDesActivity cgangdesactivity) {
		super();
		activity = cgangdesactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		case 100:
			// The literal 1 is Toast.LENGTH_LONG.
			Toast.makeText(activity, message.obj.toString(), 1).show();
			return;
		case 102:
			if (activity.isNetworkConnected()) {
				// lastCreateTime is kept in whole seconds.
				CGangDesActivity.lastCreateTime = System.currentTimeMillis() / 1000L;
				ReConnectReceiver.reconnect(activity);
			}
			break;
		}
	}
}
