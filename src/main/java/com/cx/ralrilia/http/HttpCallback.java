/*
 * Receives the outcome of one HTTP request as numbered messages: 0 success, 1 failure, 2 start, 3
 * finish, 4 cached text. When it is built on a thread with a Looper, messages travel through a
 * ResponseHandlerProxy and are handled on that thread; otherwise sendMessage handles them at once
 * on the calling worker thread. RequestTask drives it in this order: cached text, start,
 * processResponse or handleResponse, finish. Subclasses override onStart, onFinish and the failure
 * hooks, and setting cancelled stops every later message from being handled.
 */
package com.cx.ralrilia.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.UpdateDialog;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class HttpCallback
{
  private Handler handler;
  protected boolean cancelled = false;

  /**
   * The Handler exists only when the constructing thread has a Looper, which ties delivery to that
   * thread; a callback built on the UI thread therefore gets its callbacks on the UI thread.
   */
  public HttpCallback() {
    if (Looper.myLooper() != null)
      this.handler = new ResponseHandlerProxy(this);
  }

  public void onStart()
  {
  }

  public void onFinish()
  {
  }

  public void onFailure(Throwable error)
  {
  }

  public void onFailureDetail(Throwable error, String content)
  {
    onFailure(error);
  }

  /**
   * Puts the boxed status code and the body into message 0.
   */
  protected void onSuccess(int statusCode, String content) {
    sendMessage(obtainMessage(0, new Object[] { new Integer(statusCode), content }));
  }

  protected final void sendFailureMessage(Throwable e, String responseBody)
  {
    sendMessage(obtainMessage(1, new Object[] { e, responseBody }));
  }

  /**
   * Sends message 1 like sendFailureMessage. RequestTask calls it, with a null body, only when the
   * callback is a BinaryResponseHandler.
   */
  protected void onFailureBytes(Throwable e, byte[] responseBody) {
    sendMessage(obtainMessage(1, new Object[] { e, responseBody }));
  }

  protected final void sendStartMessage() {
    sendMessage(obtainMessage(2, null));
  }

  protected final void sendFinishMessage() {
    sendMessage(obtainMessage(3, null));
  }

  protected final void sendStringMessage(String message) {
    sendMessage(obtainMessage(4, message));
  }

  /**
   * Default routing for a handled failure: it goes to onFailureDetail, which then calls onFailure.
   */
  protected void onFailureMessage(Throwable e, String responseBody) {
    onFailureDetail(e, responseBody);
  }

  /**
   * Runs on the Handler's thread when one exists. Once cancelled is true, every message is dropped
   * here, finish included.
   */
  protected void dispatchMessage(Message msg) {
    if (this.cancelled) {
      return;
    }

    switch (msg.what) {
    case 0: {
      // the success payload is not forwarded by this base class
      Object[] response = (Object[])(Object[])msg.obj;
      ((Integer)response[0]).intValue();
      break;
    }
    case 1: {
      Object[] response = (Object[])(Object[])msg.obj;
      onFailureMessage((Throwable)response[0], (String)response[1]);
      break;
    }
    case 2:
      onStart();
      break;
    case 3:
      onFinish();
      break;
    case 4: {
      Object response = msg.obj;
      break;
    }
    }
  }

  /**
   * Without a Handler the message is handled synchronously on the current thread, so the callbacks
   * run on RequestTask's pool thread.
   */
  protected final void sendMessage(Message msg)
  {
    if (this.handler != null)
      this.handler.sendMessage(msg);
    else
      dispatchMessage(msg);
  }

  /**
   * Takes a Message from the Handler's pool when there is one; otherwise it builds a plain Message
   * with the same what and obj, so sendMessage can handle it directly.
   */
  protected final Message obtainMessage(int responseMessage, Object response)
  {
    Message msg;
    if (this.handler != null) {
      msg = this.handler.obtainMessage(responseMessage, response);
    } else {
      msg = new Message();
      msg.what = responseMessage;
      msg.obj = response;
    }
    return msg;
  }

  /**
   * A failed body read sends a failure and nothing else. Any
   * status other than 200, including other 2xx codes, is a failure.
   */
  final void processResponse(HttpResponse response, String cacheFile)
  {
    HttpEntity entity = null;
    HttpEntity temp = null;
    StatusLine status = response.getStatusLine();
    String responseBody = null;
    try {
      if ((temp = response.getEntity()) != null) {
        // Buffering reads the whole body into memory before it is decoded as UTF-8; a response
        // with no entity leaves responseBody null.
        entity = new BufferedHttpEntity(temp);
        responseBody = EntityUtils.toString(entity, "UTF-8");
      }
    } catch (IOException e) {
      sendFailureMessage(e, (String)null);
      return;
    }
    // Example: status 404 with a body sends a failure carrying HttpResponseException(404, reason
    // phrase) together with that body, while status 200 goes to onSuccess.
    if (status.getStatusCode() != 200)
      sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
    else {
      onSuccess(status.getStatusCode(), responseBody);
    }

    // The cache file is written only for a status 200 response when a path is given.
    if (status.getStatusCode() == 200 && !(AppUtils.isEmpty(cacheFile)))
      UpdateDialog.writeFile(responseBody, cacheFile, "utf-8");
  }

  /**
   * Passes an empty cache path, so processResponse writes no cache file.
   */
  void handleResponse(HttpResponse response)
  {
    processResponse(response, "");
  }
}
