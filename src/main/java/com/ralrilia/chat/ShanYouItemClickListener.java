/*
 * Opens a chat for the tapped request row. Any open ChatActivity is finished first, the row's
 * Profile becomes selectedRequest, and its fields are passed to ChatActivity.start.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Profile;

final class ShanYouItemClickListener implements AdapterView.OnItemClickListener {
	final NewShanYouActivity activity;

	ShanYouItemClickListener(NewShanYouActivity newshanyouactivity) {
		activity = newshanyouactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		if (ChatActivity.currentInstance != null
				&& !ChatActivity.currentInstance.isFinishing()) {
			ChatActivity.currentInstance.finish();
		}
		activity.selectedRequest = (Profile) activity.requests
				.get(position);
		// The fifth argument joins email, avatar and nickname with "~!~", so "hi", "7" and "Topic"
		// give "hi~!~7~!~Topic". String.valueOf turns a null email into "null".
		ChatActivity.start(activity, activity.selectedRequest.getLocation(),
				"1", activity.selectedRequest.getTagLine(), activity.selectedRequest
						.getCompany(), new StringBuilder(String
						.valueOf(activity.selectedRequest.getEmail()))
						.append("~!~").append(activity.selectedRequest.getAvatar())
						.append("~!~").append(activity.selectedRequest.getNickname())
						.toString(), activity.selectedRequest.getGender(),
						activity.selectedRequest.getHobby(), activity.selectedRequest.getLevel());
	}
}
