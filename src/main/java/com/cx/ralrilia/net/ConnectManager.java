/*
 * Reconnects the chat session and starts or stops the four background services that depend on it.
 * reconnect queues a manager in ReConnectReceiver.pendingList and marks the app offline. It then
 * starts the ConnectThread of the manager at the head of that list. That thread rebuilds the
 * connection and calls back into stopServices and startServices, using this object's prefs and
 * toastHandler fields. While a manager's thread is still alive, reconnect calls
 * ConnectionHelper.ensureConnected instead of starting a second thread.
 */
package com.cx.ralrilia.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ralrilia.chat.ChatActivity;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.service.IMContactService;
import com.cx.ralrilia.service.IMSystemMsgService;
import com.cx.ralrilia.service.ReConnectReceiver;
import com.cx.ralrilia.service.ReConnectService;
import com.cx.ralrilia.util.ConnectionHelper;

public final class ConnectManager
{
    Handler toastHandler = null;
	protected SharedPreferences prefs;
	
    /**
     * Always this instance after construction; ConnectThread looks up and removes this value in
     * pendingList.
     */
    ConnectManager manager = null;
    
    private int retryCount = 0;

    Context context;
	private Thread connectThread;

	public ConnectManager(Context context){
		this.context = context;
		manager = this;
		if(toastHandler == null){
			toastHandler = new ToastHandler(this);
		}
		// A Thread can be started only once, so reconnect replaces a finished thread before
		// starting it again; a second start throws IllegalThreadStateException.
		connectThread = new ConnectThread(this, context); 
	}
	
	//重新连接函数
	public final void reconnect() {
		// A manager adds itself only when the list is empty, so it holds at most the manager that
		// queued first. A later manager calling while another is pending acts on the head's
		// thread, not its own.
		if (ReConnectReceiver.pendingList.size() <= 0 && !ReConnectReceiver.pendingList.contains(manager)) {
			ReConnectReceiver.pendingList.add(manager);
		}
		if (ReConnectReceiver.pendingList.size() > 0) {
			ReConnectReceiver.setOnline(false, context);
			ConnectManager conn = (ConnectManager) ReConnectReceiver.pendingList.get(0);
			if (!conn.connectThread.isAlive()) {
				ChatActivity.imConnection = null;
				if (conn.connectThread.getState() == Thread.State.TERMINATED) {
					conn.connectThread = new ConnectThread(conn, conn.context);
				}
				conn.connectThread.start();
			} else {
				ConnectionHelper.ensureConnected();
			}
		}
	}

	public final void startServices() {
		Intent i = new Intent(context, IMContactService.class);
		context.startService(i);
		i = new Intent(context, IMChatService.class);
		context.startService(i);
		i = new Intent(context, ReConnectService.class);
		context.startService(i);
		i = new Intent(context, IMSystemMsgService.class);
		context.startService(i);
	}

	public final void stopServices() {
		Intent i = new Intent(context, IMContactService.class);
		context.stopService(i);
		i = new Intent(context, IMChatService.class);
		context.stopService(i);
		i = new Intent(context, ReConnectService.class);
		context.stopService(i);
		i = new Intent(context, IMSystemMsgService.class);
		context.stopService(i);
	}
}
