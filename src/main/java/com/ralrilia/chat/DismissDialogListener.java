/*
 * Negative-button handler for the resend confirmation that ResendClickListener builds; clicking it
 * just dismisses the dialog.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

final class DismissDialogListener
    implements DialogInterface.OnClickListener
{
    final ResendClickListener holder;

    DismissDialogListener(ResendClickListener paramResendClickListener)
    {
        holder = paramResendClickListener;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
    }
}
