/*
 * Reacts to connectivity broadcasts for GetModifyInfoService while auto login is enabled, and
 * ignores every other action. When no usable network remains, it disconnects the XMPP connection.
 * When the network type differs from lastNetworkType, it records the type in
 * MyApplication.networkType. If that network is connected, it refreshes activities when in the
 * foreground and reconnects through ServiceStartTask five seconds later.
 */
package com.cx.ralrilia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.ralrilia.chat.MyApplication;
import com.ralrilia.chat.Session;
import com.cx.ralrilia.data.XmppManager;

import org.jivesoftware.smack.XMPPConnection;

final class NetworkChangeReceiver extends BroadcastReceiver {
  /**
   * -1 matches no network type, so the first available network after construction, or after a
   * loss, always counts as a change.
   */
  private int lastNetworkType;
  final GetModifyInfoService parent;

  NetworkChangeReceiver(GetModifyInfoService service) {
    this.lastNetworkType = -1;
    parent = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String str = intent.getAction();
    Object localObject;
    if (str.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
      localObject = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      Session.getInstance();
      if (!Session.isAutoLoginEnabled(context)) {
        return;
      }
    }
    else {
      return;
    }
    localObject = ((ConnectivityManager) localObject).getActiveNetworkInfo();
    // Null info or an unavailable network closes a live connection and resets lastNetworkType,
    // so the next network that comes up counts as a change.
    if ((localObject == null) || (!((NetworkInfo) localObject).isAvailable())) {
      // No usable network: close the open connection
      localObject = XmppManager.getInstance().getConnection();
      if ((localObject != null) && (((XMPPConnection) localObject).isConnected())) {
        ((XMPPConnection) localObject).disconnect();
      }
      this.lastNetworkType = -1;
      return;
    }
    if ((str == null) || (!str.equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
      Log.d("mark", "当前无网络");
      return;
    }
    Log.d("mark", "网络状态已经改变");
    Session.getInstance();
    MyApplication.networkType = Session.getNetworkType(context);
    Log.i("flashchat", "开始连接");
    // For example, a switch from Wi-Fi to mobile data changes the type and triggers a reconnect,
    // while a new broadcast for the same type does nothing.
    int type = ((NetworkInfo) localObject).getType();
    // Only react when the kind of network has changed
    if (type != this.lastNetworkType) {
      if (((NetworkInfo) localObject).isConnected()) {
        if (!GetModifyInfoService.isAppInBackground(context)) {
          GetModifyInfoService.refreshActivities();
        }
        // The reconnect waits 5 seconds on a Handler bound to the looper of the thread running
        // onReceive.
        new Handler().postDelayed(new ServiceStartTask(this, context), 5000L);
      }
      else {
        new Handler().postDelayed(new IdleLogTask(this), 5000L);
      }
      Log.e("-------", this.lastNetworkType+"");
      // This is updated even when the network is not yet connected, so a later broadcast for the
      // same type that is connected does not trigger a reconnect.
      this.lastNetworkType = type;
    }
  }
}
