/*
 * Keeps contact-related listeners attached to the shared XMPP connection held by XmppManager.
 * onCreate connects with the saved "eim_login_set" login config when no connection exists yet,
 * then adds a FriendRequestListener filtered by SubscribePacketFilter. Each non-null start command
 * re-attaches a ChatMessageHandler as roster listener and reloads RosterCache. onDestroy removes
 * both listeners and clears the cache.
 */
package com.cx.ralrilia.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.cx.ralrilia.data.RosterCache;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.LoginConfig;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;

public class IMContactService extends Service {

	Context context;
	private SharedPreferences switchPrefs;

	protected SharedPreferences loginPrefs;

	Roster chatManager = null;
	private PacketListener connectionListener = new FriendRequestListener(
			this);
	private RosterListener messageListener = new ChatMessageHandler(this);
	public static NotificationManager notificationManager;

	@Override
	public void onCreate() {
		context = this;
		super.onCreate();

		loginPrefs = this
				.getSharedPreferences("eim_login_set", MODE_PRIVATE);
		switchPrefs = context.getSharedPreferences("switch",
				android.content.Context.MODE_PRIVATE);
		Log.i("flashchat", "IMContactService服务开始");
		if (XmppManager.getInstance().getConnection() == null) {
			Log.i("flashchat", "正在初始化XMPPConnection连接");
			LoginConfig config = LoginConfig.getInstance(this, loginPrefs);
			XmppManager.getInstance().connect(config);
		}

		SubscribePacketFilter filter = new SubscribePacketFilter(this);
		// Dereferences the connection directly, so this relies on connect having left a non-null
		// connection.
		XmppManager.getInstance().getConnection().addPacketListener(connectionListener, filter);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// On a sticky restart the packet listener from onCreate stays in place, but the roster
		// listener and cache are not set up here.
		if (intent == null) {
			return Service.START_STICKY;
		} else {
			// With no connection the service stops itself, yet still returns the normal start
			// result.
			if(XmppManager.getInstance().getConnection() == null ){
				Log.i("flashchat", "IMContactService服务stopSelf");
				stopSelf();
				return super.onStartCommand(intent, Service.START_STICKY, startId);
			}
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			if (XmppManager.getInstance().getConnection() != null) {
				chatManager = XmppManager.getInstance().getConnection()
						.getRoster();
				// Removing before adding keeps a single registration when onStartCommand runs
				// repeatedly.
				chatManager.removeRosterListener(messageListener);
				chatManager.addRosterListener(messageListener);
				RosterCache.loadRoster(XmppManager.getInstance().getConnection());
			}
			return super.onStartCommand(intent, Service.START_STICKY, startId);
		}
	}

	@Override
	public void onDestroy() {
		Log.i("flashchat", "IMContactService服务onDestroy");
		
		if(XmppManager.getInstance().getConnection() != null){
			XmppManager.getInstance().getConnection().removePacketListener(connectionListener);
		}
		// chatManager is set only by a start command that found a connection, so it can still be
		// null here.
		if (chatManager != null) {
			chatManager.removeRosterListener(messageListener);
		}
		// Empties the cached roster so contacts do not outlive the service.
		RosterCache.clear();
		super.onDestroy();
	}

}
