/*
 * Response handler for the request that loads the signed-in user's own profile into
 * SingleOtherFileActivity. Its callbacks share that activity's progressDialog field: onStart
 * replaces the dialog and stores it, and onFinish dismisses it. Success passes the JSON body to
 * fillProfile, and failure shows the server's ack code in an error dialog.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles loading the signed-in user's own profile, with a dialog that replaces any earlier one.
 */
final class SingleOtherFileOwnFileCallback extends JsonResponseHandler
{
  final SingleOtherFileActivity activity;

  SingleOtherFileOwnFileCallback(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onStart()
  {
    // The old dialog is handed over so only one stays on screen; the field keeps the new one for
    // onFinish.
    this.activity.progressDialog = AppUtils.replaceProgressDialog(this.activity.progressDialog, this.activity, null, "正在请求服务器，请稍后...");
    super.onStart();
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    Log.i(SingleOtherFileActivity.TAG, "getOwnFile:" + paramJSONObject.toString());
    // This is the same entry point the other-profile callback uses, so both responses fill the
    // screen the same way.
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
      // A non-numeric ack throws NumberFormatException, which the JSONException catch does not
      // handle.
      int i = Integer.parseInt(str);
      AppUtils.showErrorDialog(localContext, i);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // Reached after the dialog attempt, including when the body has no ack.
    super.onFailure(paramThrowable, paramJSONObject);
  }

  @Override
  public final void onFinish()
  {
    super.onFinish();
    // Closes the dialog stored in onStart whether the request succeeded or failed.
    AppUtils.dismissProgressDialog(this.activity.progressDialog);
  }
}
