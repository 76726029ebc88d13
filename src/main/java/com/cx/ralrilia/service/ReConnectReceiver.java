/*
 * Handles connectivity-change broadcasts, and only when auto-login is on. With an available
 * network it records the network type, refreshes open screens if the app is in the foreground, and
 * starts a reconnect. With no usable network it disconnects the shared XMPP connection and writes
 * is_online false to "eim_login_set". The handler is static, so it is shared by every instance.
 */
package com.cx.ralrilia.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.ralrilia.chat.MyApplication;
import com.ralrilia.chat.Session;
import com.cx.ralrilia.data.XmppManager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;

public class ReConnectReceiver extends BroadcastReceiver {

	/**
	 * Created from the first broadcast's context and reused for all later broadcasts.
	 */
	private static Handler reconnectHandler = null;
	public static final List pendingList = new ArrayList();
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(reconnectHandler == null){
				reconnectHandler = new ToastHandler(this,context);
			}
			// When auto-login is off nothing happens, not even the offline flag.
			Boolean autoLogin = Session.getInstance().isAutoLoginEnabled(context);
			if(autoLogin){
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.isAvailable()) {
					// This check repeats the outer one and is true here, so the available-network
					// path always returns before the offline flag is written.
					if (action != null
							&& action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						Log.d("mark", "网络状态已经改变");
						MyApplication.networkType = Session.getInstance().getNetworkType(context);

						if (GetModifyInfoService.isAppInBackground(context)) {

							Log.e("-------------------->>>", " 网络状态已经改变,程序处于后台");
						} else {
							Log.e("-------------------->>>", " 网络状态已经改变,程序处于前台");
							GetModifyInfoService.refreshActivities();
						}
						Log.i("flashchat","开始连接");
						GetModifyInfoService.reconnect(context);
						return;
					}
					Log.d("mark", "当前无网络");
				}else {
					XMPPConnection connection = XmppManager.getInstance().getConnection();
					// Disconnects only a connection that is currently connected.
					if(connection != null && connection.isConnected()){
						connection.disconnect();
					}
				}
				// Reached only on the no-network branch.
				setOnline(false, context);
			}
		}
	}
	
	
	/**
	 * Synchronized on ReConnectReceiver.class, a different lock from
	 * GetModifyInfoService.reconnect, so the two methods do not exclude each other.
	 */
	public static synchronized void reconnect(Context ctx){
		new com.cx.ralrilia.net.ConnectManager(ctx.getApplicationContext()).reconnect();
	}
	public static void setOnline(boolean online, Context ctx) {
		SharedPreferences settingsPref = ctx
				.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
		Editor editor = settingsPref.edit();
		editor.putBoolean("is_online", online);
		// commit writes synchronously and returns only after the write finishes.
		editor.commit();
	}

	/**
	 * Same test as GetModifyInfoService.isAppInBackground: true only when the top task's package
	 * is not the app's own, and false when no task is returned.
	 */
	public static boolean isAppInBackground(final Context context) {
		@SuppressWarnings("deprecation")
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(1);
		String runningActivity = null;
		if (tasks.size() > 0) {
			ComponentName componentInfo = tasks.get(0).topActivity;
			runningActivity = componentInfo.getPackageName();
		}
		if (runningActivity == null) {
			return false;
		} else {
			if (!"com.ralrilia.chat".equals(runningActivity))
				return true;
			else
				return false;
		}
	}
}
