package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the friends screen.
 */
final class FinishClickListener2 implements View.OnClickListener {

	final FriendsActivity activity;
	
	FinishClickListener2( FriendsActivity activity ) {
		this.activity= activity;
	}
	
	public void onClick(View view) {
		activity.finish();
	}
}
