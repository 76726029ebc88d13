/*
 * Click handler for one praiser avatar built by TopicDetailCallback. It opens OtherFileActivity
 * with that praiser's user id, fixed when the listener is created, as "targetUserId".
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class PraiserClickListener implements View.OnClickListener {
	private final String targetUserId;
	final TopicDetailCallback host;

	PraiserClickListener(final TopicDetailCallback topicDetailCallback,
			final String userId) {
		 host = topicDetailCallback;
		targetUserId = userId;
	}
	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(host.activity,
				OtherFileActivity.class);
		 intent.putExtra("targetUserId",
				targetUserId);
		host.activity.startActivity(intent);
	}
}
