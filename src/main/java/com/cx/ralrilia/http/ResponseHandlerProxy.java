/*
 * Handler bound to the Looper of the thread that created it. Every message it receives is passed
 * back to its HttpCallback's dispatchMessage on that thread.
 */
package com.cx.ralrilia.http;

import android.os.Handler;
import android.os.Message;

final class ResponseHandlerProxy extends Handler
{
  final HttpCallback owner;

  ResponseHandlerProxy(HttpCallback callback)
  {
    this.owner = callback;
  }

  public final void handleMessage(Message msg)
  {
    this.owner.dispatchMessage(msg);
  }
}
