/*
 * Adds two wrappers to loopj's parameters: an entity getter without a handler argument, and a
 * second name for the query string.
 */
package com.cx.ralrilia.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * The body of a request: loopj android-async-http's RequestParams (url-encoded UTF-8 without a
 * file, multipart with one), under the two names this app calls.
 */
public class RequestParams extends com.loopj.android.http.RequestParams
{
  /**
   * loopj reports multipart progress to a handler; a synchronous one that does nothing stands in.
   */
  public HttpEntity getEntity()
  {
    AsyncHttpResponseHandler progress = new AsyncHttpResponseHandler();
    progress.setUseSynchronousMode(true);
    try {
      return getEntity(progress);
    } catch (IOException e) {
      e.printStackTrace();
      // An IOException while the body is built yields null instead of an exception.
      return null;
    }
  }

  /**
   * The url-encoded parameters, k=v&..., without the files.
   */
  public String toParamString()
  {
    return getParamString();
  }
}
