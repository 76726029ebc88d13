/*
 * Handles the reply to lifting a block on another user from the profile screen. A progress dialog
 * is shown in onStart and hidden in onFinish. Success resets the block button to the lahei label
 * and sets deFriend to "0", mirroring DeFriendCallback.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CancelDeFriendCallback extends JsonResponseHandler
{
  final SingleOtherFileActivity activity;

  CancelDeFriendCallback(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onStart()
  {
    AppUtils.showProgress(this.activity, "正在请求服务器，请稍后...");
    super.onStart();
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    Log.i(SingleOtherFileActivity.TAG, "cancelDeFriendOther:" + paramJSONObject.toString());
    this.activity.deFriendText.setText(this.activity.getResources().getString(R.string.lahei));
    // deFriend "0" pairs with the lahei label; DeFriendCallback sets "1" with the opposite label.
    this.activity.deFriend = "0";
    super.onSuccess(paramJSONObject);
  }

  @Override
  public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject)
  {
    // Failure only logs the reply before delegating; no error dialog is shown.
    try
    {
      Log.i(SingleOtherFileActivity.TAG, paramJSONObject.toString());
      paramJSONObject.getString("ack");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    super.onFailure(paramThrowable, paramJSONObject);
  }

  @Override
  public final void onFinish()
  {
    super.onFinish();
    AppUtils.dismissProgress();
  }
}
