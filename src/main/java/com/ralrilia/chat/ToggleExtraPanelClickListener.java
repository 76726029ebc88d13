/*
 * Opens or closes the attachment panel under MulChatActivity's input; the keyboard and face panel
 * are hidden first, so the panels do not overlap.
 */
package com.ralrilia.chat;

import android.view.View;

final class ToggleExtraPanelClickListener implements View.OnClickListener
{
	final MulChatActivity activity;

	ToggleExtraPanelClickListener(MulChatActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final void onClick(View view)
	{
		activity.hideKeyboard(activity.inputEdit);
		activity.facePanel.setVisibility(View.GONE);
		// Opening returns to text input: the edit box shows, the voice controls hide, and
		// keyboardToggle shows only when faceButton is not visible.
		if (activity.attachPanel.getVisibility() == View.GONE)
		{
			activity.attachPanel.setVisibility(View.VISIBLE);
			activity.inputEdit.setVisibility(View.VISIBLE);
			if (activity.faceButton.getVisibility() == View.VISIBLE)
			{
				activity.keyboardToggle.setVisibility(View.GONE);
			}
			else
			{
				activity.keyboardToggle.setVisibility(View.VISIBLE);
			}
			activity.voiceToggle.setVisibility(View.GONE);
			activity.holdToTalkButton.setVisibility(View.GONE);
		}
		else
		{
			activity.attachPanel.setVisibility(View.GONE);
		}
	}
}
