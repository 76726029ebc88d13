/*
 * Opens MyInfoActivity from MindDetailActivity, then dismisses the activity's deleteDialog.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class MyInfoMenuClickListener implements View.OnClickListener
{
	final MindDetailActivity activity;

	MyInfoMenuClickListener(MindDetailActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final void onClick(View view)
	{
		MindDetailActivity myAct = activity;
		myAct.startActivity(new Intent(myAct, MyInfoActivity.class));
		activity.deleteDialog.dismiss();
	}
}
