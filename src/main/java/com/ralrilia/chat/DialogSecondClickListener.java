/*
 * Closes MyInfoActivity's popup, if any, then opens the gallery through the activity's static
 * openGallery.
 */
package com.ralrilia.chat;

import android.view.View;

final class DialogSecondClickListener implements View.OnClickListener {

	final MyInfoActivity activity;
	DialogSecondClickListener(MyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		// The popup can already be null because the back-key listener clears it.
		if(activity.popupWindow !=null){
			activity.popupWindow.dismiss();
		}
		MyInfoActivity.openGallery(activity);
	}

}
