/*
 * On confirm, returns the selected friends' nicknames to the caller under the extra "friendslist"
 * and closes SelectFriendsActivity.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class SelectFriendsConfirmListener implements View.OnClickListener {
	final SelectFriendsActivity activity;

	SelectFriendsConfirmListener(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity.context,
				PublishMnsActivity.class);
		localIntent.putStringArrayListExtra("friendslist",
				this.activity.selectedFriends);
		// -1 equals Activity.RESULT_OK.
		this.activity.setResult(-1, localIntent);
		this.activity.finish();
	}
}
