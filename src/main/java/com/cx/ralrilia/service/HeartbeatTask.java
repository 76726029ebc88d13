/*
 * Heartbeat for IMChatService that reposts parent.pollTask after retryIntervalMs on every branch,
 * so it keeps running once started. When auto login is off or there is no network it does nothing
 * else. With a live connection it sends a presence or a ping; otherwise it asks ReConnectReceiver
 * to reconnect.
 */
package com.cx.ralrilia.service;

import com.ralrilia.chat.Session;
import com.cx.ralrilia.data.XmppManager;
import org.jivesoftware.smackx.ping.packet.Ping;

import org.jivesoftware.smack.XMPPConnection;

final class HeartbeatTask implements Runnable {
  final IMChatService parent;

  HeartbeatTask(IMChatService service) {
    parent = service;
  }

  @Override
  public final void run() {
    synchronized (this) {
      if (!Session.isAutoLoginEnabled(parent)) {
        parent.mainHandler.postDelayed(parent.pollTask, parent.retryIntervalMs);
      }
      else {
        if (!Session.isNetworkAvailable(parent)) {
          parent.mainHandler.postDelayed(parent.pollTask, parent.retryIntervalMs);
        }
        else {
          XMPPConnection localXmppConnection = XmppManager.getInstance().getConnection();
          if ((localXmppConnection != null) && (localXmppConnection.isConnected())) {
            try {
              // Wrapping at 1000, a multiple of 5, keeps the presence cadence unbroken: counts 0,
              // 5 and 10 send presence and the rest send pings.
              if (parent.pendingCount >= 1000) {
                parent.pendingCount = 0;
              }
              // Every fifth beat sends a presence, the others a ping
              if (parent.pendingCount % 5 == 0) {
                org.jivesoftware.smack.packet.Presence localm = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.available);
                localXmppConnection.sendPacket((org.jivesoftware.smack.packet.Packet) localm);
                parent.onHeartbeatSent();
              }
              else {
                Ping localPingPacket = new Ping();
                localXmppConnection.sendPacket(localPingPacket);
                parent.onHeartbeatSent();
              }
              // Only a successful send advances the counter. If sendPacket throws, the exception
              // is swallowed and the same kind of beat is tried next time.
              IMChatService service = parent;
              service.pendingCount = service.pendingCount + 1;
            } catch (Exception e) {
            }
          }
          else {
            ReConnectReceiver.reconnect(parent);
          }
          parent.mainHandler.postDelayed(parent.pollTask, parent.retryIntervalMs);
        }
      }
    }
  }
}
