/*
 * Finishes FriendsActivity on any click of the view this listener is attached to.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * Closes the friends screen.
 */
final class FriendsFinishClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	FriendsFinishClickListener( FriendsActivity activity ) {
		this.activity= activity;
	}
	
	public void onClick(View view) {
		activity.finish();
	}
}
