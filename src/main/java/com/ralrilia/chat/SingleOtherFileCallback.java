/*
 * Response handler for the request that loads another user's profile. On success it logs the JSON
 * body and passes it to the activity's fillProfile. On failure it parses the body's "ack" code and
 * shows it with AppUtils.showErrorDialog on the activity's context. Every override then hands on
 * to JsonResponseHandler.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles loading another user's profile; unlike the own-profile callback it shows no progress
 * dialog.
 */
final class SingleOtherFileCallback extends JsonResponseHandler
{
  final SingleOtherFileActivity activity;

  SingleOtherFileCallback(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onStart()
  {
    super.onStart();
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    Log.i(SingleOtherFileActivity.TAG, "getOtherFile:" + paramJSONObject.toString());
    this.activity.fillProfile(paramJSONObject);
    super.onSuccess(paramJSONObject);
  }

  @Override
  public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject)
  {
    try
    {
      Log.i(SingleOtherFileActivity.TAG, paramJSONObject.toString());
      String str = paramJSONObject.getString("ack");
      Context localContext = this.activity.activity;
      // A non-numeric ack throws NumberFormatException here, as the catch only covers
      // JSONException.
      int i = Integer.parseInt(str);
      AppUtils.showErrorDialog(localContext, i);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // The base handler is told of the failure after the dialog, and also when the body has no ack.
    super.onFailure(paramThrowable, paramJSONObject);
  }

  @Override
  public final void onFinish()
  {
    super.onFinish();
  }
}
