/*
 * Sticky service that implements Smack's ConnectionListener, but its callbacks only log connection
 * events. onCreate reads the "eim_login_set" preferences and builds a connectivity IntentFilter.
 * The callbacks fire only once this instance is registered on a connection.
 */
package com.cx.ralrilia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class ReConnectService extends Service implements org.jivesoftware.smack.ConnectionListener {

	private Context context;
	Handler handler = new Handler();
	protected SharedPreferences loginPrefs;

	@Override
	public void onCreate() {
		context = this;
		super.onCreate();
		Log.i("flashchat", "ReConnectService服务开始");
		loginPrefs = getSharedPreferences("eim_login_set", MODE_PRIVATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent marks a system restart of the sticky service.
		if(intent == null){
			return START_STICKY;
		}else{
			
			return super.onStartCommand(intent, START_STICKY, startId);
		}
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		Log.i("Honesty", "ReConnectService服务onDestroy");
		super.onDestroy();
	}
	
	
	@Override
	public final void connectionClosedOnError(Exception e) {
	    Log.i("ReConnectionListener", "连接关闭异常");
	}

	@Override
	public final void reconnectingIn(int seconds) {
		Log.i("connection", "reconnectingIn" + seconds);
	}

	@Override
	public final void reconnectionFailed(Exception e) {
		Log.i("connection", "reconnectionFailed", e);
	}

	@Override
	public final void reconnectionSuccessful() {
		Log.i("connection", "reconnectionSuccessful");
	}

	/**
	 * A normal, requested close is deliberately ignored.
	 */
	@Override
	public final void connectionClosed() {
	}
}
