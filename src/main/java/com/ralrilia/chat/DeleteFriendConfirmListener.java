/*
 * Acts as the positive button of the delete-friend dialog. It closes the dialog, then posts the
 * current user id, the session token and the target user id to the delFriend endpoint, with a
 * SingleOtherFileDeleteFriendCallback handling the reply.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cx.ralrilia.net.RequestHelper;

final class DeleteFriendConfirmListener
  implements DialogInterface.OnClickListener
{
  final SingleOtherFileActivity activity;

  DeleteFriendConfirmListener(SingleOtherFileActivity paramSingleOtherFileActivity)
  {
    this.activity = paramSingleOtherFileActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is dismissed before the request is built, so it does not stay open while the
    // request runs.
    paramDialogInterface.dismiss();
    Bundle localBundle = new Bundle();
    String str1 = this.activity.session.getCurrentUserId(this.activity);
    localBundle.putString("userId", str1);
    String str2 = Session.getToken(this.activity);
    localBundle.putString("token", str2);
    // targetUserId is read from the activity at click time, not when the listener is created.
    String str3 = this.activity.targetUserId;
    localBundle.putString("targetUserId", str3);
    String str4 = "https://www.app.example/flashchat/1.3/delFriend";
    SingleOtherFileDeleteFriendCallback localSingleOtherFileDeleteFriendCallback = new SingleOtherFileDeleteFriendCallback(this);
    RequestHelper.request(str4, localBundle, Boolean.valueOf(false), localSingleOtherFileDeleteFriendCallback);
  }
}
