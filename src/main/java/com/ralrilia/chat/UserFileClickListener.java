/*
 * Opens OtherFileActivity for a user. It passes as targetUserId the part of the stored id before
 * the first @, e.g. "u123@host" gives "u123", and an id without @ passes whole. The constructor's
 * byte argument is ignored.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class UserFileClickListener implements View.OnClickListener {
	final MyRepliesAdapter adapter;
	private String userId;
	
	private UserFileClickListener(MyRepliesAdapter adapter, String paramString) {
		this.adapter = adapter;
		this.userId = paramString;
	}

	UserFileClickListener(MyRepliesAdapter adapter, String paramString, byte marker) {
		this(adapter, paramString);
	}

	@Override
	public final void onClick(View paramView) {
		Intent i;
		i = new Intent(adapter.activity, OtherFileActivity.class);
		i.putExtra("targetUserId", userId.split("@")[0]);
		adapter.activity.startActivity(i);
	}
}
