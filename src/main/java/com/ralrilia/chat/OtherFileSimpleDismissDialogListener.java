/*
 * Dialog button handler for OtherFileSimpleActivity that closes the dialog on any button, without
 * reading the stored activity.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
final class OtherFileSimpleDismissDialogListener implements DialogInterface.OnClickListener {
    final OtherFileSimpleActivity activity;

    OtherFileSimpleDismissDialogListener(OtherFileSimpleActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
