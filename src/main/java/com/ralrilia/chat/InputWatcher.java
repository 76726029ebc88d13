/*
 * Watches the comment input. It warns when the text reaches 140 characters. After every change it
 * swaps the bottom buttons: typed text shows the emoticon button, and an empty field shows the
 * voice button.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cx.ralrilia.util.AppUtils;

final class InputWatcher implements TextWatcher {
	final MindDetailActivity activity;

	InputWatcher(final MindDetailActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onTextChanged(final CharSequence charSequence, final int start, final int before,
			final int count) {
		 // The toast appears on every change once the length is 140 or more, for example on each
		 // further keystroke. Nothing here trims the text.
		 if (charSequence.length() >= 140) {
	        	AppUtils.showToast(activity, "最大长度为140个,不能再输入");
	        }
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count,
			final int after) {
		
	}
	
	@Override
	public final void afterTextChanged(final Editable editable) {
	    // The text-mode switch button stays hidden in both branches.
	    if (editable.length() != 0) {
            activity.emoticonSwitchButton.setVisibility(View.VISIBLE);
            activity.switchToVoiceButton.setVisibility(View.GONE);
            activity.switchToTextButton.setVisibility(View.GONE);
        } else {
            activity.emoticonSwitchButton.setVisibility(View.GONE);
            activity.switchToVoiceButton.setVisibility(View.VISIBLE);
            activity.switchToTextButton.setVisibility(View.GONE);
        }
		
	}
}
