/*
 * Turns each finished body into JSON and picks a hook by its shape. Objects go to success or to
 * onFailureJson by their ack, arrays go to onFailureArray, and other text goes to the plain
 * failure. The default hooks do nothing, so subclasses override the ones they need.
 */
package com.cx.ralrilia.http;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses the body as JSON and calls the hooks below on the thread that created the callback. A
 * JSON object whose "ack" is "200" (or absent) on HTTP 200 is a success; any other ack, and any
 * failure that carries a JSON body, goes to onFailure(Throwable, JSONObject). The cached body
 * (code 4) is not handed on.
 */
public class JsonResponseHandler extends HttpCallback
{
  public void onSuccess(JSONObject response)
  {
  }

  public void onSuccess(int statusCode, JSONObject response)
  {
    onSuccess(response);
  }

  public void onFailure(Throwable e, JSONObject errorResponse)
  {
    onFailureJson(e, errorResponse);
  }

  public void onFailure(Throwable e, JSONArray errorResponse)
  {
    onFailureArray(e, errorResponse);
  }

  public void onFailure(Throwable e, String content)
  {
    onFailure(e);
  }

  public void onFailureJson(Throwable e, JSONObject errorResponse)
  {
  }

  public void onFailureArray(Throwable e, JSONArray errorResponse)
  {
  }

  protected void dispatchMessage(Message msg)
  {
    // Only code 0 is parsed here; every other code, and any message after cancel, takes the
    // parent's path.
    if (msg.what != 0 || this.cancelled) {
      super.dispatchMessage(msg);
      return;
    }
    Object[] response = (Object[])msg.obj;
    int statusCode = ((Integer)response[0]).intValue();
    String body = (String)response[1];
    try {
      Object json = parseResponse(body);
      if (json instanceof JSONObject) {
        JSONObject obj = (JSONObject)json;
        // A missing ack counts as success: {"x":1} reaches onSuccess, while {"ack":"500"} reaches
        // onFailureJson with an exception reading "ack 500".
        String ack = obj.optString("ack", "200");
        if ("200".equals(ack))
          onSuccess(statusCode, obj);
        else
          onFailure(new Exception("ack " + ack), obj);
      } else if (json instanceof JSONArray) {
        onFailure(new JSONException("JSON array where an object was expected"), (JSONArray)json);
      } else {
        onFailure(new JSONException("no JSON in the response"), body);
      }
    } catch (JSONException e) {
      onFailure(e, body);
    }
  }

  protected void onFailureMessage(Throwable e, String responseBody)
  {
    // A body that fails to parse is handed on as text, so every failure still reaches one of the
    // hooks.
    Object json = null;
    try {
      json = parseResponse(responseBody);
    } catch (JSONException ignored) {
    }
    if (json instanceof JSONObject)
      onFailure(e, (JSONObject)json);
    else if (json instanceof JSONArray)
      onFailure(e, (JSONArray)json);
    else
      onFailure(e, responseBody);
  }

  private static Object parseResponse(String body) throws JSONException
  {
    if (body == null)
      return null;
    body = body.trim();
    // Only text starting with a brace or bracket is parsed; for "OK" the trimmed string comes back
    // and counts as no JSON.
    if (body.startsWith("{") || body.startsWith("["))
      return new JSONTokener(body).nextValue();
    return body;
  }
}
