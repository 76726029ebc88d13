/*
 * Closes MyInfoActivity's popup, if any, then opens the camera through the activity's static
 * openCamera.
 */
package com.ralrilia.chat;

import android.view.View;

final class DialogPositiveClickListener implements View.OnClickListener {

	final MyInfoActivity activity;
	DialogPositiveClickListener(MyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		// The popup can already be null because the back-key listener clears it.
		if(activity.popupWindow !=null){
			activity.popupWindow.dismiss();
		}
		MyInfoActivity.openCamera(activity);
	}

}
