/*
 * Receives the reply to a register request started by the login activity and closes the activity's
 * progress dialog either way. Success passes the JSON and the tag to handleRegisterResponse.
 * Failure shows an error dialog for the numeric "ack" code.
 */
package com.ralrilia.chat;

import android.content.Context;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class TencentRegisterCallback extends JsonResponseHandler
{
  final TencentLoginActivity activity;
  /**
   * The tag is set at construction and forwarded unchanged to handleRegisterResponse.
   */
  private final String tag;

  TencentRegisterCallback(TencentLoginActivity paramTencentLoginActivity, String paramString)
  {
    this.activity = paramTencentLoginActivity;
    this.tag = paramString;
  }

  @Override
  public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject)
  {
    super.onFailure(paramThrowable, paramJSONObject);
    try
    {
      // The dialog is closed before "ack" is read, so a missing key still leaves no dialog open.
      if (this.activity.progressDialog != null)
        this.activity.progressDialog.dismiss();
      String str1 = paramJSONObject.getString("ack");
      Context localContext = this.activity.context;
      int i = Integer.parseInt(str1);
      AppUtils.showErrorDialog(localContext, i);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
    this.activity.handleRegisterResponse(paramJSONObject, this.tag);
  }
}
