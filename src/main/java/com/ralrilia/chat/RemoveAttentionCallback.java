/*
 * Handles the reply to an unfollow request from the other-user profile screen and is the inverse
 * of AddAttentionCallback. A progress dialog spans onStart to onFinish. Success lowers the
 * follower count, refreshes the count label and the follow button text, and sets isFollowed to
 * "0".
 */
package com.ralrilia.chat;

import android.widget.TextView;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class RemoveAttentionCallback extends JsonResponseHandler
{
  final SingleOtherFileActivity activity;
  /**
   * Status from the caller; "0" selects the followers label after success, and any other value
   * selects guanzhu.
   */
  private final String status;

  RemoveAttentionCallback(SingleOtherFileActivity paramSingleOtherFileActivity, String paramString)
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

  /**
   * Only the JSONArray failure variant is overridden, and it just delegates to the base handler.
   */
  @Override
  public final void onFailure(Throwable paramThrowable, JSONArray paramJSONArray)
  {
    super.onFailure(paramThrowable, paramJSONArray);
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    // The count is lowered locally, so 13 followers become 12 in the formatted label.
    this.activity.followersCount--;
    TextView localTextView = this.activity.followersLabel;
    String str1 = this.activity.getString(R.string.followers_count);
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = Integer.valueOf(this.activity.followersCount);
    String str2 = String.format(str1, arrayOfObject);
    localTextView.setText(str2);
    if ("0".equals(this.status))
      this.activity.followStatusText.setText(this.activity.getResources().getString(R.string.followers));
    else
      this.activity.followStatusText.setText(this.activity.getResources().getString(R.string.guanzhu));
    // isFollowed "0" marks the user as not followed, which the follow toggle reads next time.
    this.activity.isFollowed = "0";
    super.onSuccess(paramJSONObject);
  }

  @Override
  public final void onFinish()
  {
    super.onFinish();
    AppUtils.dismissProgress();
  }
}
