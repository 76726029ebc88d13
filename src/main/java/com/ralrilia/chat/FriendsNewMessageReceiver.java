/*
 * Listens for the "roster.newmessage" broadcast and makes FriendsActivity redraw its friend list.
 */
package com.ralrilia.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the friend list whenever a new-message broadcast arrives.
 */
final class FriendsNewMessageReceiver extends BroadcastReceiver 
{
	final FriendsActivity activity;
	
	FriendsNewMessageReceiver( FriendsActivity a ) {
		this.activity = a;
	}
			
	@Override
	public void onReceive( Context context, Intent intent )
	{
		// Other actions are ignored.
		if( "roster.newmessage".equals( intent.getAction() ) )
		{
			// Only the adapter is notified and no data is reloaded here, so the redraw shows
			// whatever the adapter already holds.
			activity.friendAdapter.notifyDataSetChanged();
		}
	}
}
