/*
 * On confirming the delete-friend dialog, dismisses it and posts the current user id, token and
 * target user id to the server's delete-friend endpoint. OtherFileDeleteFriendCallback handles the
 * reply.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cx.ralrilia.net.RequestHelper;

final class DeleteFriendDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final OtherFileActivity activity;

	DeleteFriendDialogListener(OtherFileActivity otherfileactivity) {
		activity = otherfileactivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Dismissing first closes the dialog whatever the request's outcome.
		dialogInterface.dismiss();
		Bundle bundle = new Bundle();
		bundle.putString("userId", activity.userManager
				.getCurrentUserId(activity));
		bundle.putString("token", Session
				.getToken(activity));
		bundle.putString("targetUserId", activity.targetUserId);
		RequestHelper.request("http://www.chat.example/flashchat/1.3/delFriend", bundle, Boolean.valueOf(false),
				new OtherFileDeleteFriendCallback(this));
	}
}
