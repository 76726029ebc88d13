/*
 * Runs the background side of the chat connection. onCreate makes sure an XMPP connection exists
 * and attaches four packet listeners to it. Once the connection is authenticated, onStartCommand
 * announces presence and fetches the group list, only once per service instance. Package-private
 * methods record packet times, store group events, report receipts and post notifications.
 * onHeartbeatSent reconnects when no packet has been seen for three intervals. The public static
 * maps hold the group caches for other classes.
 */
package com.cx.ralrilia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.cx.ralrilia.data.GangDynamicDao;
import com.cx.ralrilia.data.ModifyInfo;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.model.ParsedMessage;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.ralrilia.chat.R;
import com.ralrilia.chat.Session;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.MUCAdmin;

/**
 * 单聊与群聊消息服务：注册消息监听，按jid缓存群会话与群信息，显示通知，定时发送心跳
 */
public class IMChatService extends Service {
	public static Map chatsByJid = new HashMap();//群jid -> MultiUserChat
	public static Map groupInfoByJid = new HashMap();//群jid -> ChatRoom
	public static Map unusedCache = new HashMap();//消息id -> ParsedMessage，用于去重
	/**
	 * Static and set in onCreate; notify depends on onCreate having run first.
	 */
	public static NotificationManager notificationManager;

	Context context;
	Session userSession;
	SharedPreferences showMsgPrefs;
	private SharedPreferences switchPrefs;
	Handler messageHandler;
	Handler mainHandler = new Handler();
	/**
	 * Posted once in onCreate, 30 s after start, and removed in onDestroy.
	 */
	Runnable pollTask = new HeartbeatTask(this);
	long retryIntervalMs = 30000;//心跳间隔
	int pendingCount = 0;//心跳次数
	/**
	 * Starts at construction, so the first silence check counts from service start rather than
	 * from zero.
	 */
	private long lastPacketTime = System.currentTimeMillis();
	private boolean online = false;//已上线并加载群列表
	/**
	 * Held in fields so onDestroy can remove the exact instances that onCreate added.
	 */
	private PacketListener chatListener = new ChatMessageListener(this);
	private PacketListener groupListener = new GroupMessageListener(this);
	private PacketListener forwardingListener = new ForwardingPacketListener(this);
	private PacketListener iqListener = new PacketDispatchListener(this);

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		Log.i("flashchat", "IMChatService服务开始");
		userSession = Session.getInstance();
		showMsgPrefs = getSharedPreferences("is_show_msg", Context.MODE_PRIVATE);
		switchPrefs = getSharedPreferences("switch", Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		messageHandler = new IMServiceHandler(this);
		// A new connection is made only when none exists. If getConnection is still null
		// afterwards, no listener is attached, and nothing else in this class attaches them later.
		if (XmppManager.getInstance().getConnection() == null) {
			LoginConfig config = LoginConfig.getInstance(this, getSharedPreferences("eim_login_set", MODE_PRIVATE));
			XmppManager.getInstance().connect(config);
		}
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		if (connection != null) {
			connection.addPacketListener(chatListener, new MessageTypeFilter(Message.Type.chat));
			connection.addPacketListener(groupListener, new MessageTypeFilter(Message.Type.groupchat));
			// A null filter lets every packet through to this listener.
			connection.addPacketListener(forwardingListener, null);
			connection.addPacketListener(iqListener, new PacketTypeFilter(IQ.class));
		}
		mainHandler.postDelayed(pollTask, retryIntervalMs);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//每次IM登录后都会再启动本服务：连接已认证时监听已在连接上，此时才上线（服务器随即送出离线消息）并加入各群
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		// online makes this run once per service instance, even though onStartCommand runs on
		// every start.
		if (!online && connection != null && connection.isAuthenticated()) {
			online = true;
			connection.sendPacket(new Presence(Presence.Type.available));
			loadGroups(connection);
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can be started but not bound.
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i("flashchat", "IMChatService服务onDestroy");
		// Cancels the pending heartbeat so it cannot fire after the service is gone.
		mainHandler.removeCallbacks(pollTask);
		XMPPConnection connection = XmppManager.getInstance().getConnection();
		if (connection != null) {
			connection.removePacketListener(chatListener);
			connection.removePacketListener(groupListener);
			connection.removePacketListener(forwardingListener);
			connection.removePacketListener(iqListener);
		}
		super.onDestroy();
	}

	//取得我的群列表，加入各群会话（GroupListCallback）
	private void loadGroups(XMPPConnection connection) {
		Bundle params = new Bundle();
		params.putString("request", "getMyGroupsList");
		params.putString("userId", userSession.getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		RequestHelper.request("http://www.app-server.example/flashchat/1.3/getMyGroupsList", params, false,
				new GroupListCallback(this, connection));
	}

	//任一数据包到达，连接仍然可用
	final void handleStanza(Object packet) {
		// The packet itself is ignored; only the arrival time matters, to onHeartbeatSent.
		lastPacketTime = System.currentTimeMillis();
	}

	//发出心跳后：三个间隔内未收到任何数据包则重连
	final void onHeartbeatSent() {
		// With the 30 s interval the limit is 90 s: a last packet 95 s ago triggers a reconnect,
		// one 80 s ago does not. Resetting the time first gives the reconnect another 90 s before
		// the next attempt.
		if (System.currentTimeMillis() - lastPacketTime > 3 * retryIntervalMs) {
			lastPacketTime = System.currentTimeMillis();
			ReConnectReceiver.reconnect(this);
		}
	}

	//服务器通知资料有变化，刷新相关界面
	final void onModifyInfo(ModifyInfo info) {
		GetModifyInfoService.refreshActivities();
	}

	//群动态（入帮申请）：房间发来的muc#admin，存入群动态列表
	final void onGroupEvent(MUCAdmin admin) {
		// Only the first item is used; an admin packet with no items throws NoSuchElementException
		// here.
		MUCAdmin.Item item = (MUCAdmin.Item) admin.getItems().next();
		ChatRoom room = (ChatRoom) groupInfoByJid.get(admin.getFrom());
		GangDynamic dynamic = new GangDynamic();
		dynamic.setDynamicId(admin.getPacketID());
		dynamic.setDynamicType(1);
		dynamic.setDynamicHeadImg(item.getActor());
		dynamic.setFromNickname(item.getNick());
		// The room name is null when the group's info has not yet been cached in groupInfoByJid.
		dynamic.setRoomName(room == null ? null : room.getTitle());
		dynamic.setDynamicReason(item.getReason());
		dynamic.setRoomId(admin.getFrom());
		dynamic.setFromId(item.getJid());
		// Stored as whole seconds, so 12345678 ms becomes "12345".
		dynamic.setDynamicTime(String.valueOf(System.currentTimeMillis() / 1000));
		// getInstance runs with this context before the static insertDynamic; its result is not
		// kept.
		GangDynamicDao.getInstance(this);
		GangDynamicDao.insertDynamic(dynamic);
	}

	//向服务器报告已收到对方的消息
	final void cacheMessage(ParsedMessage message) {
		Bundle params = new Bundle();
		params.putString("request", "receiveChatMessage");
		params.putString("userId", userSession.getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		// Sends only the sender's local part: "1001@host/res" becomes "1001".
		params.putString("fromUserId", message.getFrom().split("@")[0]);
		RequestHelper.request("http://www.chat.example/flashchat/1.3/receiveChatMessage", params, false,
				new ServiceRequestCallback(this));
	}

	//单个好友的消息通知，点击进入与该好友的聊天
	final void showChatNotification(String title, String text, Class<?> target, String jid, String nickname, String avatar) {
		Intent intent = new Intent(this, target);
		intent.putExtra("targetUserId", jid.split("@")[0]);
		intent.putExtra("nickName", nickname);
		intent.putExtra("headImgUrl", avatar);
		notify(title, text, intent, 1);
	}

	//单个群的消息通知，点击进入群聊
	final void showGroupNotification(String title, String text, Class<?> target, String groupJid, String groupTitle) {
		Intent intent = new Intent(this, target);
		intent.putExtra("GroupId", groupJid.split("@")[0]);
		intent.putExtra("GroupTitle", groupTitle);
		ChatRoom room = (ChatRoom) groupInfoByJid.get(groupJid);
		if (room != null) {
			// The group avatar is added only when the group's info is cached.
			intent.putExtra("GroupUrl", room.getHeadImg());
		}
		notify(title, text, intent, 2);
	}

	//多人来信的汇总通知，id 1 为单聊、2 为群聊
	final void showNotification(String title, String text, Class<?> target, String jid, int id, boolean group) {
		// The intent carries no extras, so the target screen opens without a particular chat
		// chosen.
		notify(title, text, new Intent(this, target), id);
	}

	private void notify(String title, String text, Intent intent, int id) {
		// Vibration is off unless its switch is set, while sound below is on unless turned off.
		if (switchPrefs.getBoolean("checked_vibrate", false)) {
			AppUtils.vibrate2(getApplicationContext());
		}
		// Needed because the activity is started from a service context, which has no task of its
		// own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The id doubles as the request code. With FLAG_UPDATE_CURRENT, a later notification with
		// the same id replaces the earlier intent's extras, so a tap opens the latest chat.
		PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.iconfont_shandongxingxin;
		notification.tickerText = text;
		if (switchPrefs.getBoolean("checked_sound", true)) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
		contentView.setImageViewResource(R.id.notify_img, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.notyTitle, title);
		contentView.setTextViewText(R.id.notyText, text);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// Reusing id 1 or 2 replaces the previous notification of that kind instead of adding
		// another.
		notificationManager.notify(id, notification);
	}
}
