/*
 * Reshapes MulChatActivity's bottom bar as the message text changes: typing shows the face button
 * and hides the keyboard and voice toggles, while clearing the box narrows the bar and brings back
 * the keyboard toggle. Only onTextChanged acts; the other two callbacks do nothing.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cx.ralrilia.util.AppUtils;

/**
 * 消息 输入内容监听器
 */
final class InputLengthWatcher implements TextWatcher {
	final MulChatActivity activity;
	private int maxLength;
	private EditText editText;

	public InputLengthWatcher(MulChatActivity activity, EditText editText) {
		this.maxLength = 0;
		this.editText = null;
		this.activity =activity;
		this.maxLength = 140;
		this.editText = editText;
	}

	public void afterTextChanged(Editable editable) {
		return;
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
		return;
	}

	public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
		if(charSequence.length() !=0){
			// When groupCode is "0" the bar also widens to 100 dp and the at button appears; in
			// any other group the width and at button are left as they are.
			if("0".equals(activity.groupCode)){
				int dpToPx = AppUtils.dpToPx(activity.context, 100);
				android.view.ViewGroup.LayoutParams layoutParams = activity.bottomBar.getLayoutParams();
				layoutParams.width = dpToPx;
				activity.bottomBar.setLayoutParams(layoutParams);
				activity.faceButton.setVisibility(View.VISIBLE);

				activity.atButton.setVisibility(View.VISIBLE);
				activity.keyboardToggle.setVisibility(View.GONE);
				activity.voiceToggle.setVisibility(View.GONE);
			}else{
				activity.faceButton.setVisibility(View.VISIBLE);
				activity.keyboardToggle.setVisibility(View.GONE);
				activity.voiceToggle.setVisibility(View.GONE);
			}
		}else{
			// An empty box returns the bar to 50 dp and hides both the face and at buttons
			// whatever the group.
			int dpToPx =  AppUtils.dpToPx(activity.context, 50);
			android.view.ViewGroup.LayoutParams layoutParams = activity.bottomBar.getLayoutParams();
			layoutParams.width = dpToPx;
			activity.bottomBar.setLayoutParams(layoutParams);
			activity.faceButton.setVisibility(View.GONE);
			activity.atButton.setVisibility(View.GONE);
			activity.keyboardToggle.setVisibility(View.VISIBLE);
			activity.voiceToggle.setVisibility(View.GONE);
		}
	}
}
