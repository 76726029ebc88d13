/*
 * Handles the server reply to a follow request made from the other-user profile screen. A progress
 * dialog opens in onStart and closes in onFinish. On success the activity's follower count and
 * follow button text are updated and isFollowed is set. On failure the reply's numeric "ack" code
 * is turned into an error dialog.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.widget.TextView;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AddAttentionCallback extends JsonResponseHandler
{
  final SingleOtherFileActivity activity;
  /**
   * Status passed in by the caller; "0" selects the no_followers label after success, and any
   * other value selects cancelgz.
   */
  private final String status;

  AddAttentionCallback(SingleOtherFileActivity paramSingleOtherFileActivity, String paramString)
  {
    this.activity = paramSingleOtherFileActivity;
    this.status = paramString;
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
    // The count is raised locally rather than reread from the reply, so 12 followers become 13 and
    // the label is formatted with 13.
    this.activity.followersCount++;
    TextView localTextView = this.activity.followersLabel;
    String str1 = this.activity.getString(R.string.followers_count);
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = Integer.valueOf(this.activity.followersCount);
    String str2 = String.format(str1, arrayOfObject);
    localTextView.setText(str2);
    if ("0".equals(this.status))
      this.activity.followStatusText.setText(this.activity.getResources().getString(R.string.no_followers));
    else
      this.activity.followStatusText.setText(this.activity.getResources().getString(R.string.cancelgz));
    // isFollowed "1" marks the user as followed for the next toggle.
    this.activity.isFollowed = "1";
    super.onSuccess(paramJSONObject);
  }

  @Override
  public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject)
  {
    super.onFailure(paramThrowable, paramJSONObject);
    try
    {
      // A missing "ack" key throws JSONException and only a stack trace is printed; no dialog
      // appears.
      String str = paramJSONObject.getString("ack");
      Context localContext = this.activity.activity;
      int i = Integer.parseInt(str);
      AppUtils.showErrorDialog(localContext, i);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  @Override
  public final void onFinish()
  {
    super.onFinish();
    AppUtils.dismissProgress();
  }
}
