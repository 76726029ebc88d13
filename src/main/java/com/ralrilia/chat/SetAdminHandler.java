/*
 * Handles SetAdminActivity messages: code 100 shows message.obj as a toast and shows the admin
 * count as one less than adminCount, code 102 records lastLoadTime and reconnects when a network
 * is up, and other codes are ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;

final class SetAdminHandler extends Handler {
	final SetAdminActivity activity;

	SetAdminHandler(SetAdminActivity setAdminActivity) {
		super();
		activity = setAdminActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;

		case 100:
			// adminCount itself is not decremented, so every code-100 message, including the
			// rate-limit one, shows adminCount - 1; 3 admins shows "2/4".
			if (activity.adminCount > 0) {
				activity.adminCountText.setText((new StringBuilder(String
						.valueOf(String.valueOf(activity.adminCount - 1)))).append("/4").toString());
			}
			Toast.makeText(activity, msg.obj.toString(), 1).show();
			return;
		case 102:
			if (activity.isNetworkConnected()) {
				// Setting lastLoadTime here also restarts the 10-second gap that
				// RemoveAdminConfirmListener checks.
				SetAdminActivity.lastLoadTime = System.currentTimeMillis() / 1000L;
				ReConnectReceiver.reconnect(activity);
			}
			break;
		}
	}
}
