/*
 * Handles keys for the my-mind list popup: the back key is consumed and closes and forgets
 * activity.popupWindow, and every other key returns false so it passes on unhandled.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;

final class MyMindListBackKeyListener implements View.OnKeyListener {

	MyMindListBackKeyListener(MyMindListActivity arg) {
		activity = arg;
	}

	final MyMindListActivity activity;

	public final boolean onKey(View paramAnonymousView, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent) {
		boolean bool = false;
		// Key code 4 is KEYCODE_BACK; it is consumed and the popup is cleared, and a null
		// popupWindow would throw here.
		if (paramAnonymousInt == 4) {
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
			bool = true;
		}
		return bool;
	}

}
