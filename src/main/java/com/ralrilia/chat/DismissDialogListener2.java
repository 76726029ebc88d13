package com.ralrilia.chat;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final OtherFileSimpleActivity activity;

    DismissDialogListener2(OtherFileSimpleActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
