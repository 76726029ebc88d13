/*
 * OK-button handler for the delete-topic dialog: it passes the clicked row's Commodity to the list
 * activity's deleteTopic.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;
import android.view.View;

import com.cx.ralrilia.model.Commodity;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
    private final View view;
    final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener owner, View val)
    {
      this.owner = owner;
      this.view = val;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// OtherFileListAdapter.getView sets this tag on the delete button, so it holds that row's
		// item.
		Commodity item=(Commodity)view.getTag();
		
		this.owner.adapter.activity.deleteTopic(item);
      
	}

}
