/*
 * Keeps ModifyGroupName's counter label in step with its input as "typed/maximum"; for example, 5
 * characters against a maxLength of 20 shows "5/20".
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;

final class CharCountTextWatcher implements TextWatcher
{
	final ModifyGroupName activity;

	CharCountTextWatcher(ModifyGroupName act)
	{
		super();
		activity = act;
	}

	@Override
	public final void onTextChanged(CharSequence editable, int arg1, int arg2, int arg3)
	{
		// Both the onTextChanged and afterTextChanged callbacks write the same label from the
		// current text length, so the last one to run sets it.
		activity.countText.setText(editable.length() + "/" + activity.maxLength);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		activity.countText.setText(s.length() + "/" + activity.maxLength);
	}

}
