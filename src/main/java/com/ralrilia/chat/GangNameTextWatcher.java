/*
 * Watches a name field in CEditGangNameActivity. It shows the activity's clear button while the
 * trimmed text is non-empty. It also removes an '@' typed as the last character and shows a short
 * toast.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

final class GangNameTextWatcher implements TextWatcher {
	final CEditGangNameActivity activity;

	GangNameTextWatcher(CEditGangNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		try {
			// The trimmed text is encoded as GBK only to get a length, and any non-blank text
			// gives a positive byte count; visibility 0 is VISIBLE and 8 is GONE.
			int i = paramCharSequence.toString().trim().getBytes("GBK").length;
			if (i > 0)
				this.activity.clearButton.setVisibility(0);
			else
				this.activity.clearButton.setVisibility(8);
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void afterTextChanged(Editable paramEditable) {
		int i = paramEditable.length() - 1;

		// Only the final character is checked, so an '@' in the middle stays. The guard on i skips
		// empty text, where i is -1.
		if ((i >= 0) && (paramEditable.charAt(i) == '@')) {
			paramEditable.delete(i, i + 1);
			Toast.makeText(this.activity, "不能输入特殊字符@", Toast.LENGTH_SHORT).show();
		}
	}
}
