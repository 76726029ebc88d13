/*
 * Response handler for the delete-friend request started from a DeleteFriendConfirmListener,
 * reaching the profile activity through that listener. onStart shows a progress indicator. On
 * success it shows a toast, removes the friend's stored messages and chat records, refreshes the
 * contacts and conversation screens if they exist, and closes the profile. On failure it shows the
 * server's ack code as an error dialog.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a successful friend delete, clears local chat data and refreshes the open lists.
 */
final class SingleOtherFileDeleteFriendCallback extends JsonResponseHandler
{
  /**
   * Gives access to the activity whose targetUserId names the friend being deleted.
   */
  final DeleteFriendConfirmListener parent;

  SingleOtherFileDeleteFriendCallback(DeleteFriendConfirmListener paramDeleteFriendConfirmListener)
  {
    this.parent = paramDeleteFriendConfirmListener;
  }

  @Override
  public final void onStart()
  {
    AppUtils.showProgress(this.parent.activity, "正在请求服务器，请稍后...");
    super.onStart();
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    AppUtils.showToastRes(this.parent.activity, R.string.del_friends_success);
    super.onSuccess(paramJSONObject);
    // The progress is closed here and in onFailure, since onFinish does not close it.
    AppUtils.dismissProgress();
    // Remove the local messages and chat records of the deleted friend.
    String str1 = this.parent.activity.targetUserId + "@im.chat.example";
    // getInstance is called for its set-up effect; its return value is not used.
    IMMessageDao.getInstance(this.parent.activity);
    // Messages are keyed by the full address built above, while chat records use the bare user id.
    IMMessageDao.deleteMessagesFrom(str1);
    ChatRecordDao.getInstance(this.parent.activity.activity);
    String str2 = this.parent.activity.targetUserId;
    ChatRecordDao.deleteByUser(str2);
    // Those screens are refreshed only if an instance currently exists.
    if (ContactsActivity.getInstance() != null)
      ContactsActivity.getInstance().onRefresh();
    if (NewConversationActivity.getInstance() != null)
      NewConversationActivity.getInstance().requestRefresh();
    // Result -1 (RESULT_OK) tells the caller the friend is gone before this screen closes.
    this.parent.activity.setResult(-1);
    this.parent.activity.finish();
  }

  @Override
  public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject)
  {
    try
    {
      String str = paramJSONObject.getString("ack");
      int i = Integer.parseInt(str);
      AppUtils.showErrorDialog(this.parent.activity.activity, i);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // The progress indicator is closed last, even when no ack could be read.
    super.onFailure(paramThrowable, paramJSONObject);
    AppUtils.dismissProgress();
  }

  /**
   * This overload handles failures without a JSON body, so it shows no error dialog and only
   * closes the indicator.
   */
  @Override
  public final void onFailure(Throwable paramThrowable)
  {
    super.onFailure(paramThrowable);
    AppUtils.dismissProgress();
  }

  @Override
  public final void onFinish()
  {
    super.onFinish();
  }
}
