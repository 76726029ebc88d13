/*
 * Lets the back key close MyInfoActivity's popup window.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;

final class DialogKeyListener implements View.OnKeyListener {
	final MyInfoActivity activity;
	DialogKeyListener(MyInfoActivity activity)
	{
		this.activity =activity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Back dismisses and nulls the popup and returns true to consume the key; any other key
		// returns false and passes on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
			return true;
		}
		return false;
	}
}
