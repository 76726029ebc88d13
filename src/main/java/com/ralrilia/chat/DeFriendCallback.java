/*
 * Handles the reply to blocking another user from the profile screen and is the counterpart of
 * CancelDeFriendCallback. A progress dialog spans onStart to onFinish. Success switches the block
 * button to the cancelahei label and sets deFriend to "1". Failure is logged and then passed to
 * the base handler.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DeFriendCallback extends JsonResponseHandler
{
  final SingleOtherFileActivity activity;

  DeFriendCallback(SingleOtherFileActivity paramSingleOtherFileActivity)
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
    Log.i(SingleOtherFileActivity.TAG, "deFriendOther:" + paramJSONObject.toString());
    this.activity.deFriendText.setText(this.activity.getResources().getString(R.string.cancelahei));
    // deFriend "1" is the state that CancelDeFriendCallback later resets to "0".
    this.activity.deFriend = "1";
    super.onSuccess(paramJSONObject);
  }

  @Override
  public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject)
  {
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
