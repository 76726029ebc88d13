/*
 * Cancel-button handler for the delete-topic dialog; its onClick does nothing, so pressing it only
 * closes the dialog.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener
{
    final DeleteClickListener owner;

    CancelDeleteListener(DeleteClickListener owner)
    {
      this.owner = owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}

}
