package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class FollowersClickListener implements View.OnClickListener {

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, LevelActivity.class);
		this.activity.startActivity(intent);
	}

	final OtherFileSimpleActivity activity;

	/**
	 * The byte argument is unused; the one-argument constructor does the work.
	 */
	FollowersClickListener(OtherFileSimpleActivity activity, byte b) {
		this(activity);
	}

	FollowersClickListener(OtherFileSimpleActivity activity2) {
		this.activity = activity2;
	}
}
