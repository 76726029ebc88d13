/*
 * Closes MyInfoActivity's popup window when the bound view is clicked, leaving the field itself
 * set.
 */
package com.ralrilia.chat;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

	final MyInfoActivity activity;
	DialogDismissClickListener(MyInfoActivity activity)
	{
		this.activity =activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
