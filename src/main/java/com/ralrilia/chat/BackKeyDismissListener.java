/*
 * Closes the topic screen's popup window when the back key reaches the view this listener is
 * attached to.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyDismissListener implements View.OnKeyListener {
	
	final TopicActivity activity;
	
	BackKeyDismissListener(TopicActivity topicActivity) {
		activity = topicActivity;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed and the popup reference is cleared; any other key returns false, so
		// normal key handling goes on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
			flag = true;
		}
		return flag;
	}
}
