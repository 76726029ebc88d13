/*
 * Routes packets to IMChatService's messageHandler by class: a ModifyInfo as what 200 and a
 * MUCAdmin as what 400. Other packets are ignored.
 */
package com.cx.ralrilia.service;

final class PacketDispatchListener implements org.jivesoftware.smack.PacketListener {
  final IMChatService parent;

  PacketDispatchListener(IMChatService service) {
    parent = service;
  }

  @Override
  public final void processPacket(org.jivesoftware.smack.packet.Packet packet) {
    if ((packet instanceof com.cx.ralrilia.data.ModifyInfo)) {
      // Posting instead of calling moves the handling onto the handler's thread.
      parent.messageHandler.obtainMessage(200, packet).sendToTarget();
    }
    else if ((packet instanceof org.jivesoftware.smackx.packet.MUCAdmin)) {
      // A group event from a room (a join application): IMChatService stores it.
      parent.messageHandler.obtainMessage(400, packet).sendToTarget();
    }
  }
}
