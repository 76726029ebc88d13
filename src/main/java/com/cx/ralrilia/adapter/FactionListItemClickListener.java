package com.cx.ralrilia.adapter;

import android.content.Intent;
import android.view.View;

import com.ralrilia.chat.FactionDeatilActivity;
import com.cx.ralrilia.model.ChatRoom;

/**
 * Opens the detail screen for the ChatRoom in the row's tag, passing only its id.
 */
final class FactionListItemClickListener implements android.view.View.OnClickListener {
	FactionListItemClickListener(FactionListAdapter adapter) {
		outerAdapter = adapter;
	}

	public final void onClick(View v) {
		ChatRoom group = (ChatRoom) v.getTag();
		Intent intent = new Intent(outerAdapter.context,
				FactionDeatilActivity.class);
		// The id goes out under the extra key "GroupId".
		intent.putExtra("GroupId", group.getId());
		outerAdapter.context.startActivity(intent);
	}

	final FactionListAdapter outerAdapter;
}
