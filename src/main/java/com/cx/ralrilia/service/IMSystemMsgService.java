/*
 * Listens on the shared XMPP connection for messages of type normal through SystemMsgListener; the
 * static showNotification turns such events into status-bar notifications. onCreate connects with
 * the stored login config when no connection exists, prepares a SoundPool and an empty sound map,
 * and attaches the listener only if a connection is then present. onDestroy detaches the listener.
 */
package com.cx.ralrilia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralrilia.chat.R;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.util.AppUtils;

import java.util.HashMap;

import org.jivesoftware.smack.XMPPConnection;

public class IMSystemMsgService extends Service{
	
	Context context;
	HashMap sounds;
	SoundPool soundPool;
	SharedPreferences switchPrefs;
	protected SharedPreferences loginPrefs;
	org.jivesoftware.smack.PacketCollector chatConnection = null;
	org.jivesoftware.smack.PacketListener systemMsgListener = new SystemMsgListener(this);
	public static NotificationManager notificationManager;
	@Override
	public void onCreate() {
		
		context = this;
		super.onCreate();
		loginPrefs = getSharedPreferences("eim_login_set", MODE_PRIVATE);
		switchPrefs = getSharedPreferences("switch", MODE_PRIVATE);
		Log.i("flashchat", "IMSystemMsgService服务开始");
		if (XmppManager.getInstance().getConnection() == null) {
			Log.i("flashchat", "正在初始化XMPPConnection连接");
			LoginConfig config = LoginConfig.getInstance(this, loginPrefs);
			XmppManager.getInstance().connect(config);
		}
		// Allows up to 4 simultaneous streams on the music stream; the last argument is the
		// sample-rate quality setting.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sounds = new HashMap();
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		// If connect produced no connection, no listener is attached and this instance receives no
		// system messages.
		if (connection != null) {
			// Only Message.Type.normal packets reach systemMsgListener; chat and other types are
			// not delivered to it.
			connection.addPacketListener(systemMsgListener, new org.jivesoftware.smack.filter.MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.normal));
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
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
		Log.i("flashchat", "IMSystemMsgService服务onDestroy");
		// These checks let onDestroy finish without touching a connection that was never created.
		if(XmppManager.getInstance() != null && XmppManager.getInstance().getConnection() != null && systemMsgListener != null){
			XmppManager.getInstance().getConnection().removePacketListener(systemMsgListener);
		}
		super.onDestroy();
	}

	/**
	 * Static and given the service, so it reads that service's switches and context. It opens
	 * target directly as a new task and does not set FLAG_AUTO_CANCEL, so the notification stays
	 * after a tap. It posts under id 0, the same id used by GetModifyInfoService, so each replaces
	 * the other's notification.
	 */
	static void showNotification(IMSystemMsgService service, String ticker, String message, Class<?> target) {
		if(Boolean.valueOf(service.switchPrefs.getBoolean("checked_vibrate", false))){
			AppUtils.vibrate2(service.getApplicationContext());
		}
		Boolean soundEnabled = service.switchPrefs.getBoolean("checked_sound", true);
		Intent intent = new Intent(service, target);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
		// In this class the static field is assigned only here, on every call.
		notificationManager = (NotificationManager) service.context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.iconfont_shandongxingxin;
		notification.tickerText = ticker;

		if(soundEnabled==true){
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		RemoteViews contentView = new RemoteViews(service.getPackageName(), R.layout.custom_notification);
		contentView.setImageViewResource(R.id.notify_img, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.notyTitle, ticker);
		contentView.setTextViewText(R.id.notyText, message);

		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		notificationManager.notify(0, notification);
	}
}
