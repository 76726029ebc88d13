package com.cx.ralrilia.service;

import com.ralrilia.chat.UserSession;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.PingPacket;

import org.b.a.ap;

/**
 * Keep-alive loop that always reposts pollTask after retryIntervalMs, whatever the branch.
 */
final class HeartbeatTask implements Runnable {
  final IMChatService parent;

  HeartbeatTask(IMChatService service) {
    parent = service;
  }

  @Override
  public final void run() {
    synchronized (this) {
      if (!UserSession.isAutoLoginEnabled(parent)) {
        parent.mainHandler.postDelayed(parent.pollTask, parent.retryIntervalMs);
      }
      else {
        if (!UserSession.isNetworkAvailable(parent)) {
          parent.mainHandler.postDelayed(parent.pollTask, parent.retryIntervalMs);
        }
        else {
          ap localXmppConnection = XmppManager.getInstance().getConnection();
          if ((localXmppConnection != null) && (localXmppConnection.g())) {
            try {
              // Wraps the counter at 1000; since 1000 is a multiple of 5, the five-beat rhythm is
              // kept.
              if (parent.pendingCount >= 1000) {
                parent.pendingCount = 0;
              }
              // Every fifth beat sends a presence, the others a ping
              if (parent.pendingCount % 5 == 0) {
                org.b.a.d.m_2 localm = new org.b.a.d.m_2(org.b.a.d.o.available);
                localXmppConnection.a((org.b.a.d.k) localm);
                IMChatService.access$500(parent);
              }
              else {
                PingPacket localPingPacket = new PingPacket();
                localXmppConnection.a(localPingPacket);
                IMChatService.access$500(parent);
              }
              IMChatService service = parent;
              service.pendingCount = service.pendingCount + 1;
            } catch (Exception e) {
            }
          }
          else {
            // A missing or closed connection triggers a reconnect, then the loop still reposts.
            ReConnectReceiver.reconnect(parent);
          }
          parent.mainHandler.postDelayed(parent.pollTask, parent.retryIntervalMs);
        }
      }
    }
  }
}
