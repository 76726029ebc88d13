/*
 * On a successful server reply, removes the bound Profile from the request list and refreshes the
 * adapter; nothing here changes the list on failure.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Profile;

import org.json.JSONObject;

final class ShanYouRemoveCallback extends JsonResponseHandler {
	private final Profile item;
	final NewShanYouActivity activity;

	ShanYouRemoveCallback(NewShanYouActivity newshanyouactivity,Profile item) {
		activity = newshanyouactivity;
		this.item = item;
	}
	
	public final void onSuccess(JSONObject jsonobject) {
		// remove uses equals and drops only the first matching entry.
		this.activity.requests.remove(item);
		this.activity.adapter.notifyDataSetChanged();
		super.onSuccess(jsonobject);
	}
}
