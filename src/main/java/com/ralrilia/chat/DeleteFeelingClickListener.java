/*
 * Dialog button handler that deletes one of the user's feelings on the server. It closes the
 * dialog and posts the current user id, session token and topic id. The reply goes to a
 * DeleteFeelingCallback that also holds the topic id for local cleanup.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cx.ralrilia.net.RequestHelper;

final class DeleteFeelingClickListener implements DialogInterface.OnClickListener {

	DeleteFeelingClickListener(MyMindListActivity arg, String topicId) {
		activity = arg;
		this.topicId = topicId;

	}

	final MyMindListActivity activity;

	private final String topicId;

	public final void onClick(DialogInterface dialog, int paramAnonymousInt) {
		dialog.dismiss();
		Bundle localBundle1 = new Bundle();
		localBundle1.putString("userId", activity.userManager.getCurrentUserId(activity));
		Bundle localBundle2 = localBundle1;
		Session localUserSession = activity.userManager;
		localBundle2.putString("token", Session.getToken(activity));
		localBundle1.putString("topicId", topicId);
		// The topic id goes both into the request and to the callback, which deletes the local
		// copy only when the server reports success.
		RequestHelper.request("http://www.chatservice.example/flashchat/1.3/deleteFeeling", localBundle1,
				Boolean.valueOf(false), new DeleteFeelingCallback(
				this, topicId));
	}

}
