/*
 * Click handler that toggles the face panel. Opening it hides the soft keyboard, shows the text
 * input, hides the hold-to-talk and voice controls, and shows keyboardToggle only when faceButton
 * is not visible. The attach panel is hidden in both cases.
 */
package com.ralrilia.chat;

import android.view.View;

// 切换输入面板的事件监听器
final class ToggleInputPanelClickListener implements View.OnClickListener {
	
	ToggleInputPanelClickListener(MulChatActivity activity){
		this.activity = activity ;
	}
	final MulChatActivity activity ;

	public final void onClick(View v) {
		if (activity.facePanel.getVisibility() == View.GONE) {
			// The keyboard is hidden first so it and the face panel are not shown together.
			activity.hideKeyboard(activity.inputEdit);
			activity.facePanel.setVisibility(View.VISIBLE);
			activity.inputEdit.setVisibility(View.VISIBLE);
			if (activity.faceButton.getVisibility() == View.VISIBLE) {
				activity.keyboardToggle.setVisibility(View.GONE);
			} else {
				activity.keyboardToggle.setVisibility(View.VISIBLE);
			}
			activity.holdToTalkButton.setVisibility(View.GONE);
			activity.voiceToggle.setVisibility(View.GONE);
				
		} else {
			activity.facePanel.setVisibility(View.GONE);
		}
		// Runs in both branches, so the attach panel never stays open beside this panel.
		activity.attachPanel.setVisibility(View.GONE);
	}

}
