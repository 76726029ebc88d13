/*
 * Opens OtherFileActivity for the user id given at construction. If that id equals the signed-in
 * user's id, only the part before the first "@" is passed as targetUserId; otherwise the whole id
 * is passed.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class UserFileClickListener2 implements View.OnClickListener {
	final TopicDetailActivity activity;

	private UserFileClickListener2(TopicDetailActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	private String userId;
	/**
	 * The byte argument is ignored; this constructor only makes the private one reachable within
	 * the package.
	 */
	UserFileClickListener2(TopicDetailActivity activity, String userId, byte b) {
		this(activity, userId);
	}

	@Override
	public final void onClick(View v) {
		if (activity.session.getUserId(activity)
				.equals(userId)) {

			final Intent myFileIntent = new Intent(activity,
					OtherFileActivity.class);
			// For example, "123@host" gives "123", while an id without "@" is passed unchanged.
			final String[] phoneIds = userId.split("@");
			myFileIntent.putExtra(
					"targetUserId", phoneIds[0]);
			activity.startActivity(myFileIntent);

		} else {
			final Intent fileIntent = new Intent(activity,
					OtherFileActivity.class);
			fileIntent.putExtra(
					"targetUserId", userId);
			activity.startActivity(fileIntent);
		}
	}
}
