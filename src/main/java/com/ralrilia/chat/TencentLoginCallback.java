/*
 * Receives the reply to a login request started by the login activity. Both success and failure
 * close the activity's progress dialog. Success hands the JSON and the tag to handleLoginResponse.
 * Failure shows an error dialog for the numeric "ack" code.
 */
package com.ralrilia.chat;

import android.content.Context;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class TencentLoginCallback extends JsonResponseHandler
{
  final TencentLoginActivity activity;
  /**
   * The tag is set at construction and forwarded unchanged to handleLoginResponse.
   */
  private final String tag;

  TencentLoginCallback(TencentLoginActivity paramTencentLoginActivity, String paramString)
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
      // The dialog is closed before "ack" is read, so it goes away even when the key is missing.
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
  public final void onSuccess(int paramInt, JSONObject paramJSONObject)
  {
    super.onSuccess(paramInt, paramJSONObject);
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
    this.activity.handleLoginResponse(paramJSONObject, this.tag);
  }
}
