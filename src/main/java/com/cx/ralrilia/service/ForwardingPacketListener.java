package com.cx.ralrilia.service;

/**
 * Sends every packet to the handler as what 300, with no filtering.
 */
final class ForwardingPacketListener implements org.b.a.q {
  final IMChatService parent;

  ForwardingPacketListener(IMChatService service) {
    parent = service;
  }

  @Override
  public final void a(org.b.a.d.k packet) {
    parent.messageHandler.obtainMessage(300, packet).sendToTarget();
  }
}
