/*
 * Opens OtherFileActivity for the bound request's user after closing the dialog. The target user
 * id comes from the Profile's location field, and isNew is passed as true.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Profile;

final class ShanYouFileClickListener implements View.OnClickListener {
	final NewShanYouActivity activity;
	private final Profile item;

	ShanYouFileClickListener(NewShanYouActivity newshanyouactivity,
			Profile paramWaveData) {
		activity = newshanyouactivity;
		item = paramWaveData;
	}

	public final void onClick(View view) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		Intent intent = new Intent(activity, OtherFileActivity.class);
		intent.putExtra("targetUserId", item.getLocation());
		intent.putExtra("isNew", true);
		activity.startActivity(intent);
	}

}
