/*
 * Options-dialog action that asks ShowAlbumBigPic to delete the given picture using the signed-in
 * user's id and a valid token, then closes the dialog.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.Response;

final class PicActionClickListener implements
		android.view.View.OnClickListener {
	final ShowAlbumBigPic activity;

	private final Response pic;

	PicActionClickListener(ShowAlbumBigPic showAlbumBigPic,
			Response response) {
		activity = showAlbumBigPic;
		pic = response;
	}

	@Override
	public final void onClick(View view) {
		activity.deleteAlbumPic(activity.accountManager.userId,
				activity.accountManager.getValidToken(activity), pic);
		// The dialog closes as soon as the request is issued, not when it completes.
		activity.optionsDialog.dismiss();
	}
}
