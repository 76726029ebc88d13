/*
 * Runs one reconnect cycle off the main thread for a ConnectManager. It disconnects any live
 * connection, stops the services and resets XmppManager, then reconnects with the stored
 * LoginConfig and logs in. After that it restarts the services, toasts when the chat screen is on
 * top and prunes ReConnectReceiver.pendingList. The app is marked online only when that list ends
 * up empty. On an exception, the connection is dropped and the owner leaves the list, and the
 * offline flag set by reconnect stays.
 */
package com.cx.ralrilia.net;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.service.ReConnectReceiver;
import com.cx.ralrilia.util.ConnectionHelper;

import org.jivesoftware.smack.XMPPConnection;

import java.util.List;

final class ConnectThread extends Thread
{
	final ConnectManager owner;
	private final Context context;

	ConnectThread(ConnectManager owner,Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	public final void run() {
			// On Android's scale, negative values rank above the default of 0, so -4 favors this
			// thread over normal background work.
			android.os.Process.setThreadPriority(-4);
		    XMPPConnection conn = null;
		    ConnectionHelper.ensureConnected();
			try {
				//如果连接之前不为空
				conn = XmppManager.getInstance().getConnection();
				if (conn != null && conn.isConnected()) {
					conn.disconnect();
				}

				owner.stopServices();

				XmppManager.reset();

				owner.prefs = owner.context.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
				LoginConfig loginConfig = LoginConfig.getInstance(context,owner.prefs);
				XmppManager.getInstance().connect(loginConfig);

				String serverIp = loginConfig.getUserId();
				String imPwd = loginConfig.getImPassword();
				// With no stored password the thread leaves pendingList and ends here without
				// logging in or restarting services.
				if(imPwd==null||imPwd.trim().equals("")){
					if (ReConnectReceiver.pendingList.contains(owner.manager)) {
						ReConnectReceiver.pendingList.remove(owner.manager);
					}
					return;
				}
				Log.d("userId", serverIp);
				conn = XmppManager.getInstance().getConnection();

				if (!conn.isConnected()) {
					conn.connect();
					conn.login(serverIp, imPwd);
				}
				// The restarted IMChatService sends the presence once its listeners are on.
				owner.startServices();
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
				ComponentName cn = runningTaskInfos.isEmpty() ? null : runningTaskInfos.get(0).topActivity;
				//如果处于聊天页面，提示连接成功
				if(cn!=null){
					String className = cn.getClassName();
					if(className.equals("com.ralrilia.chat.ChatActivity")){
						if (owner.toastHandler != null) {
							owner.toastHandler.obtainMessage(1, "连接成功").sendToTarget();
						}
					}
				}
				Log.d("flashchat", "用户已上线!");
				// The owner's entry goes first, then one more head entry if any remain. Example:
				// with [owner, B] both are removed, the list is empty and setOnline(true) runs.
				if (ReConnectReceiver.pendingList.contains(owner.manager)) {
					ReConnectReceiver.pendingList.remove(owner.manager);
				}
				if (ReConnectReceiver.pendingList.size() > 0) {
					ReConnectReceiver.pendingList.remove(0);
				}
				if (ReConnectReceiver.pendingList.size() == 0) {
					ReConnectReceiver.setOnline(true, owner.context);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (conn != null && conn.isConnected()) {
					conn.disconnect();
				}

				if (ReConnectReceiver.pendingList.contains(owner.manager)) {
					ReConnectReceiver.pendingList.remove(owner.manager);
				}
			}
	}

}
