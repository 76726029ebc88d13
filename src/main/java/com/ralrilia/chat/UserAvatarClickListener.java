/*
 * Opens OtherFileActivity for the user id given at construction when an avatar is tapped; the byte
 * parameter only selects the package-visible constructor.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class UserAvatarClickListener implements View.OnClickListener
{
	private String userId;

	final MindDetailActivity activity;

	private UserAvatarClickListener(MindDetailActivity act, String id)
	{
		super();
		activity = act;
		userId = id;
	}

	UserAvatarClickListener(MindDetailActivity act, String id, byte unused)
	{
		this(act, id);
	}

	@Override
	public final void onClick(View view)
	{
		// When the id equals the current user's id, only the part before the first "@" is sent, so
		// "a@b" becomes "a"; other ids pass unchanged.
		if (activity.userSession.getCurrentUserId(activity).equals(userId))
		{
			Intent intent = new Intent(activity, OtherFileActivity.class);
			String targetUserId = userId.split("@")[0];
			intent.putExtra("targetUserId", targetUserId);
			activity.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(activity, OtherFileActivity.class);
			intent.putExtra("targetUserId", userId);
			activity.startActivity(intent);
		}
	}

}
