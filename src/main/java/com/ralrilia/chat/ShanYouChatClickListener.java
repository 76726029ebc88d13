/*
 * Click handler for a request dialog button: closes the dialog if there is one, then refuses the
 * bound request through the activity's refuseRequest.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.Profile;

final class ShanYouChatClickListener implements View.OnClickListener {
	final NewShanYouActivity activity;
	private final Profile item;
	ShanYouChatClickListener(NewShanYouActivity newshanyouactivity,
			Profile paramWaveData) {
		activity = newshanyouactivity;
		item = paramWaveData;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity.dialog != null)
		{
			this.activity.dialog.dismiss();
		}
		this.activity.refuseRequest(this.item);
	}
}
