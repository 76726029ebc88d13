/*
 * Click handler for a row's delete button: it builds and shows a confirmation dialog whose OK
 * button runs ConfirmDeleteListener and whose Cancel button does nothing.
 */
package com.ralrilia.chat;

import android.app.AlertDialog;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener
{
    final OtherFileListAdapter adapter;

    DeleteClickListener(OtherFileListAdapter adapter)
    {
      this.adapter = adapter;
    }
    
	@Override
	public void onClick(View v)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
	    builder.setTitle(this.adapter.activity.getString(R.string.delete_topic)).setMessage(this.adapter.activity.getString(R.string.delete_topic_confirm));
	    // The clicked view is passed on because its tag carries the Commodity to delete.
	    builder.setPositiveButton(this.adapter.activity.getString(R.string.OK), new ConfirmDeleteListener(this, v));
	    builder.setNegativeButton(this.adapter.activity.getString(R.string.Cancel), new CancelDeleteListener(this));
	    AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
	}

}
