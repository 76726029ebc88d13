/*
 * Periodic connection check for GetModifyInfoService that always reposts parent.reconnectTask 15
 * seconds later. The static reconnectAttempts counter is shared by all three branches and spaces
 * out the reconnectIfDisconnected calls. A call happens on every pass in the foreground, on every
 * 20th pass in the background with no header title, and on every second pass otherwise.
 */
package com.cx.ralrilia.service;

import android.util.Log;

import com.ralrilia.chat.MainActivity;

final class ConnectionCheckTask implements Runnable {
  final GetModifyInfoService parent;

  ConnectionCheckTask(GetModifyInfoService service) {
    parent = service;
  }

  @Override
  public final void run() {
    synchronized (this) {
      // In the foreground the counter resets and reconnectIfDisconnected runs on every pass.
      if (!ReConnectReceiver.isAppInBackground(parent.context)) {
        GetModifyInfoService.reconnectAttempts = 0;
        GetModifyInfoService.reconnectIfDisconnected(parent);
        Log.i("flashchat", "等待15秒");
        parent.handler.postDelayed(parent.reconnectTask, 15 * 1000L);
        return;
      }
      if (MainActivity.headerTitle == null) {
        // With no header title, every 20th pass (about 300 seconds at 15 seconds each) runs
        // showReminderIfIdle then reconnectIfDisconnected.
        if (GetModifyInfoService.reconnectAttempts >= 20) {
          GetModifyInfoService.showReminderIfIdle(parent);
          GetModifyInfoService.reconnectIfDisconnected(parent);
          GetModifyInfoService.reconnectAttempts = 0;
        }
        if (GetModifyInfoService.reconnectAttempts == 0) {
          Log.i("flashchat", "等待300秒");
        }
        GetModifyInfoService.reconnectAttempts = GetModifyInfoService.reconnectAttempts + 1;
        parent.handler.postDelayed(parent.reconnectTask, 15 * 1000L);
        return;
      }
      // Traced from 0: the first pass moves the counter to 1 and the second to 2. The third pass
      // reconnects, resets and leaves it at 1, so from then on a reconnect happens every second
      // pass, about every 30 seconds.
      if (GetModifyInfoService.reconnectAttempts >= 2) {
        GetModifyInfoService.reconnectIfDisconnected(parent);
        GetModifyInfoService.reconnectAttempts = 0;
      }
      if (GetModifyInfoService.reconnectAttempts == 0) {
        Log.i("flashchat", "等待30秒");
      }
      GetModifyInfoService.reconnectAttempts = GetModifyInfoService.reconnectAttempts + 1;
      parent.handler.postDelayed(parent.reconnectTask, 15 * 1000L);
    }
  }
}
