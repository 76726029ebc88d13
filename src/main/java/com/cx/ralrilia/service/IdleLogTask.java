/*
 * Only writes a fixed error-level log line; NetworkChangeReceiver posts it 5 seconds after the
 * network type changes to one that is not connected.
 */
package com.cx.ralrilia.service;

import android.util.Log;

final class IdleLogTask implements Runnable {
  final NetworkChangeReceiver parent;

  IdleLogTask(NetworkChangeReceiver receiver) {
    parent = receiver;
  }

  @Override
  public final void run() {
    Log.e("---------->>", "不执行");
  }
}
