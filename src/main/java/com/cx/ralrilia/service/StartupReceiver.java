/*
 * Starts the app's five background services on any broadcast it receives, but only when the saved
 * login config has auto-login on and Session reports a logged-in user.
 */
package com.cx.ralrilia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralrilia.chat.Session;
import com.cx.ralrilia.model.LoginConfig;

public class StartupReceiver extends BroadcastReceiver {

	protected Session settings;

	protected SharedPreferences loginPrefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context != null) {
			settings = Session.getInstance();
			loginPrefs = context.getSharedPreferences("eim_login_set",
					Context.MODE_PRIVATE);
			LoginConfig config = LoginConfig.getInstance(context, loginPrefs);
			// getInstance may return null, in which case nothing starts.
			if (config != null && config.isAutoLogin()) {
				if (settings.isLoggedIn(context)) {
					
					// Each call creates the service if it isn't running; otherwise it only
					// delivers another onStartCommand.
					context.startService(new Intent(context, GetModifyInfoService.class));
					context.startService(new Intent(context, IMContactService.class));
					context.startService(new Intent(context, IMChatService.class));
					context.startService(new Intent(context, ReConnectService.class));
					context.startService(new Intent(context, IMSystemMsgService.class));
				}
			}
		}
	}

}
