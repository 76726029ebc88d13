/*
 * Closes the mind detail activity's deleteDialog when the view is clicked. The field is read at
 * click time, so the dialog may be created after this listener.
 */
package com.ralrilia.chat;

import android.view.View;

final class MindDetailPopupDismissClickListener implements View.OnClickListener
{
	final MindDetailActivity activity;

	MindDetailPopupDismissClickListener(MindDetailActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final void onClick(View view)
	{
		// Null check covers a click arriving before the dialog was built.
		if (activity.deleteDialog != null)
			activity.deleteDialog.dismiss();
	}
}
