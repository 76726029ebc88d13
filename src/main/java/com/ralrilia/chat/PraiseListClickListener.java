/*
 * Click handler for the avatar added by PraiseCallback. It opens OtherFileActivity with the
 * current user's id, read from the activity's session, as "targetUserId".
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class PraiseListClickListener implements View.OnClickListener {
	final PraiseCallback host;

	PraiseListClickListener(final PraiseCallback praiseCallback) {
		 this.host = praiseCallback;
	}

	@Override
	public final void onClick(final View v) {
		final Intent personalInfoIntent = new Intent(host.activity,
				OtherFileActivity.class);
		 personalInfoIntent.putExtra("targetUserId",
				host.activity.userSession.getCurrentUserId(host.activity.context));
		 host.activity.startActivity(personalInfoIntent);
	}
}
