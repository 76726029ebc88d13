/*
 * Long-running background service that watches connectivity, keeps the shared XMPP connection
 * alive and shows app notifications. onCreate registers a NetworkChangeReceiver for connectivity
 * broadcasts and posts a ConnectionCheckTask to run 10 seconds later. onDestroy undoes both. The
 * package-private static helpers take the service as a parameter and read its context and settings
 * fields, which onCreate sets, so they must only run after onCreate. The static fields,
 * notificationManager in particular, are shared with other classes and only hold a manager once
 * onCreate has run.
 */
package com.cx.ralrilia.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralrilia.chat.GroupEventListener;
import com.ralrilia.chat.LoginActivity;
import com.ralrilia.chat.MainActivity;
import com.ralrilia.chat.MeActivity;
import com.ralrilia.chat.NewConversationActivity;
import com.ralrilia.chat.R;
import com.ralrilia.chat.Session;
import com.ralrilia.chat.TopicActivity;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.util.AppUtils;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;

public class GetModifyInfoService extends Service implements GroupEventListener {
	public ReConnectReceiver reconnectReceiver;
	Handler handler;
	public static Boolean vibrateEnabled = false;
	public static int unreadCount;
	public static NotificationManager notificationManager;
	public static Boolean active = false;
	public static int lastCheckCount = 0;
	public static int lastSoundCount = 0;
	public static int lastVibrateCount = 0;
	public static String lastTicker = null;
	/**
	 * Built with this service at field initialisation; posted once from onCreate and removed in
	 * onDestroy.
	 */
	Runnable reconnectTask = new ConnectionCheckTask(this);
	
	BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	Context context;
	/**
	 * Static, so the count outlives a single service instance in the same process; onCreate resets
	 * it to 0.
	 */
	static int reconnectAttempts = 0;
	Session settings;
	private SharedPreferences prefs;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("flashchat", "GetModifyInfoService服务开始");
		context = this;
		reconnectAttempts = 0;
		settings = Session.getInstance();
		this.reconnectReceiver = new ReConnectReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver,filter);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The "switch" preferences hold the vibrate and sound toggles that showNotification reads.
		prefs = getSharedPreferences("switch", Context.MODE_PRIVATE);
		if(null==handler){
			// A Handler made here binds to the thread running onCreate, which for a service is the
			// main thread, so reconnectTask runs there.
			handler = new Handler();
		}
		// The first check runs 10000 ms, that is 10 s, after creation.
		handler.postDelayed(reconnectTask, 10000);
	}

	// Shows a reminder notification at most once every 48 hours
	static void showReminderIfIdle(GetModifyInfoService service) {
		// Seconds since the epoch, cast to int, compared with the stored last notice time in the
		// same unit. For example, with a stored 1000 and now 173801 the gap is 172801, which is
		// more than 172800, so the notice is shown.
		int now = (int) (System.currentTimeMillis() / 1000L);
		if (now - Session.getUpdateNoticeTime(service.context) > 172800) {
			// Auto-login users who tap the notice go straight to MainActivity; everyone else lands
			// on LoginActivity.
			if (service.settings.isAutoLoginEnabled(service.context)) {
				service.showNotification("亲,有更多精彩匿名心事更新",
						"点击查看更多精彩内容", MainActivity.class);
			} else {
				service.showNotification("亲,有更多精彩匿名心事更新",
						"点击查看更多精彩内容", LoginActivity.class);
			}
			// The time is saved only after a notice is shown, so the next window starts from the
			// last notice.
			Session.saveUpdateNoticeTime(service.context, now);
		}
	}

	/**
	 * Reconnects only when canReconnect and auto-login both hold and the shared connection is
	 * missing or disconnected; otherwise it does nothing.
	 */
	static void reconnectIfDisconnected(GetModifyInfoService service) {
		if (service.settings.canReconnect(service.context)) {
			if (service.settings.isAutoLoginEnabled(service.context)) {
				XMPPConnection connection = XmppManager.getInstance().getConnection();
				if (connection == null || !connection.isConnected()) {
					reconnect(service.context);
				}
			}
		}
	}

	/**
	 * Cancels notification id 0, the id that showNotification always uses; before onCreate has set
	 * notificationManager it only clears lastTicker.
	 */
	public static void clearNotification() {
		lastTicker = null;
		if (notificationManager != null) {
			notificationManager.cancel(0);
		}
	}
	public static Boolean getActive() {
		return active;
	}
	
	public static void setActive(Boolean active) {
		GetModifyInfoService.active = active;
	}
	
	/**
	 * Each screen is refreshed only when its getInstance() returns a non-null instance.
	 */
	public static void refreshActivities() {
		
		if (TopicActivity.getInstance() != null){
			TopicActivity.getInstance().onRefresh();
		}
		if(NewConversationActivity.getInstance() != null){
			NewConversationActivity.getInstance().onRefresh();
		}
		
		if(MeActivity.getInstance() != null){
			MeActivity.getInstance().refreshOwnInfo();
		}
	}
	
	/**
	 * Synchronized on this class, so concurrent callers of this method take turns; each call
	 * builds a fresh ConnectManager on the application context.
	 */
	public synchronized static void reconnect(Context ctx){
		new com.cx.ralrilia.net.ConnectManager(ctx.getApplicationContext()).reconnect();
	}
	
	/**
	 * Inspects the top activity of the most recent task and returns true only when its package
	 * differs from the app's own package; it returns false when the package matches and also when
	 * no task is returned.
	 */
	public static boolean isAppInBackground(final Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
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
	/**
	 * Vibrates if "checked_vibrate" is on (default off) and adds the default sound unless
	 * "checked_sound" is off (default on). It posts a custom-layout notification under id 0, so
	 * each call replaces the previous one. Tapping launches target as a launcher main intent;
	 * FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent.
	 */
	final void showNotification(String ticker, String message,Class<?> target) {
		
		if(Boolean.valueOf(prefs.getBoolean("checked_vibrate", false))){
		 AppUtils.vibrate2(getApplicationContext());	
		}
		Boolean soundEnabled = prefs.getBoolean("checked_sound",true);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.setClass(this, target);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.iconfont_shandongxingxin;
		notification.tickerText=ticker;

		if(soundEnabled==true){  
			  notification.defaults = Notification.DEFAULT_SOUND;
			 }
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
		contentView.setImageViewResource(R.id.notify_img, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.notyTitle, ticker);
		contentView.setTextViewText(R.id.notyText, message);
		
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		notificationManager.notify(0, notification);
	}
	
	public void onDestroy() {
		Log.i("flashchat", "GetModifyInfoService服务onDestroy");
		// Pairs with the registerReceiver and postDelayed calls in onCreate, so no callback
		// reaches the destroyed service.
		this.unregisterReceiver(this.networkReceiver);
		handler.removeCallbacks(reconnectTask);
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is what a sticky service gets when the system restarts it after killing
		// it.
		if (intent == null) {
			return Service.START_STICKY;
		} else {
			return super.onStartCommand(intent, Service.START_STICKY, startId);
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
