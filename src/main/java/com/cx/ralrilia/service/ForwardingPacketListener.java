/*
 * Forwards every packet it receives to IMChatService's messageHandler as what 300, which
 * IMServiceHandler passes to handleStanza on the handler's thread.
 */
package com.cx.ralrilia.service;

final class ForwardingPacketListener implements org.jivesoftware.smack.PacketListener {
  final IMChatService parent;

  ForwardingPacketListener(IMChatService service) {
    parent = service;
  }

  @Override
  public final void processPacket(org.jivesoftware.smack.packet.Packet packet) {
    parent.messageHandler.obtainMessage(300, packet).sendToTarget();
  }
}
