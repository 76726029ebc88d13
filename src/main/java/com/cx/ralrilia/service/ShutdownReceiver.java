/*
 * On the shutdown broadcast, hands a live XMPP connection to a ShutdownThread and shows a short
 * toast. stopAllServices stops four of the app's background services.
 */
package com.cx.ralrilia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cx.ralrilia.data.XmppManager;

import org.jivesoftware.smack.XMPPConnection;

public class ShutdownReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.ACTION_SHUTDOWN")) {
			if (context != null) {
				XMPPConnection connection = XmppManager.getInstance()
						.getConnection();
				// The thread starts only for a connection that is still connected; otherwise only
				// the toast is shown.
				if (connection != null && connection.isConnected()) {
					new ShutdownThread(this, connection, context)
							.start();
				}
				
			}
			Toast toast = Toast.makeText(context, "关机中", 500);
			toast.setGravity(17, 0, 0);
			toast.show();
		}
	}
	/**
	 * GetModifyInfoService is not stopped here, so it keeps running after this call.
	 */
	public static void stopAllServices(Context context){
		
		context.stopService(new Intent(context, IMContactService.class));
		context.stopService(new Intent(context, IMChatService.class));
		context.stopService(new Intent(context, ReConnectService.class));
		context.stopService(new Intent(context, IMSystemMsgService.class));
	}
}
