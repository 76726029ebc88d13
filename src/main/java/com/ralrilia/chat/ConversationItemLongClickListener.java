/*
 * Handles long presses in the conversation list: reads the row's Profile from the view tag, which
 * ConversationListAdapter sets, and passes it to the activity's item dialog.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Profile;

final class ConversationItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final NewConversationActivity activity;

	ConversationItemLongClickListener(
			NewConversationActivity conversationActivityNew) {
		activity = conversationActivityNew;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Profile item = (Profile) view.getTag();
		NewConversationActivity.showItemDialog(activity, view, item);
		// Returning true consumes the press.
		return true;
	}
}
