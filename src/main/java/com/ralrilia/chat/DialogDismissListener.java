/*
 * Closes the dialog it is attached to, whichever button was pressed, and ignores the button index.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final FactionMemberManager manager;

    DialogDismissListener(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
