/*
 * Dismisses the resend dialog when its negative button is pressed; nothing is sent.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

final class ResendCancelListener implements DialogInterface.OnClickListener {
    final ResendClickListener2 owner;

    ResendCancelListener(ResendClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
