/*
 * NetworkChangeReceiver posts this 5 seconds after a change to a connected network; it calls
 * GetModifyInfoService.reconnect with the context captured from that broadcast.
 */
package com.cx.ralrilia.service;

import android.content.Context;

final class ServiceStartTask implements Runnable {
  private final Context context;
  final NetworkChangeReceiver receiver;

  ServiceStartTask(NetworkChangeReceiver receiver2, Context context2) {
    this.receiver = receiver2;
    context = context2;
  }

  @Override
  public final void run() {
    GetModifyInfoService.reconnect(context);
  }
}
