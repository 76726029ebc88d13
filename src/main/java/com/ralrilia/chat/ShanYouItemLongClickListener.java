/*
 * Long press on a request row stores its Profile as selectedRequest and shows the request dialog
 * for it.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Profile;

final class ShanYouItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NewShanYouActivity activity;

	ShanYouItemLongClickListener(NewShanYouActivity newshanyouactivity) {
		activity = newshanyouactivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview,
			View view, int position, long id) {
		// position indexes requests directly, so the list view must have no header rows.
		activity.selectedRequest = (Profile) activity.requests
				.get(position);
		NewShanYouActivity.showRequestDialog(activity, activity.selectedRequest);
		// Returns true, so the long press is consumed.
		return true;
	}
}
