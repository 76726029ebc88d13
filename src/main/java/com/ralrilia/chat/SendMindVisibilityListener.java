/*
 * Shows the voice button while the linked compound button is checked and hides it when unchecked
 * (0 is VISIBLE, 8 is GONE).
 */
package com.ralrilia.chat;

import android.widget.CompoundButton;

final class SendMindVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {
	final SendMindActivity activity;

	SendMindVisibilityListener(SendMindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		if (paramBoolean)
			this.activity.bt_voice.setVisibility(0);
		else
			this.activity.bt_voice.setVisibility(8);
	}
}
