/*
 * Opens AddMobleContactsActivity when a popup menu entry is tapped, then dismisses the host
 * activity's popup window so it is not left showing.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class AddFriendsMenuClickListener implements View.OnClickListener
{
	final AddFriendsActivity activity;

	AddFriendsMenuClickListener(AddFriendsActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, AddMobleContactsActivity.class);
		activity.startActivity(intent);
		activity.popupWindow.dismiss();
	}
}
