/*
 * Closes ShowAlbumBigPic's picture options dialog when it exists, leaving the picture and the list
 * untouched.
 */
package com.ralrilia.chat;

import android.view.View;

final class DismissPicDialogListener implements
		android.view.View.OnClickListener {
	final ShowAlbumBigPic activity;

	DismissPicDialogListener(ShowAlbumBigPic showAlbumBigPic) {
		activity = showAlbumBigPic;
	}

	@Override
	public final void onClick(View view) {
		if (activity.optionsDialog != null) {
			activity.optionsDialog.dismiss();
		}
	}
}
