package com.cx.ralrilia.service;

/**
 * Hands packets to the service handler thread: what 200 for one packet type, 400 for another; all
 * other types are dropped.
 */
final class PacketDispatchListener implements org.b.a.q {
  final IMChatService parent;

  PacketDispatchListener(IMChatService service) {
    parent = service;
  }

  @Override
  public final void a(org.b.a.d.k packet) {
    if ((packet instanceof org.b.a.d.j)) {
      parent.messageHandler.obtainMessage(200, packet).sendToTarget();
    }
    else if ((packet instanceof org.b.b.e.p)) {
      // IMServiceHandler has no case for 400, so these messages reach no handling there.
      parent.messageHandler.obtainMessage(400, packet).sendToTarget();
    }
  }
}
