/*
 * Dialog button handler that only dismisses its dialog, whatever button index is passed.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

final class GangSetDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    GangSetDialogDismissListener(GangSetActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    final GangSetActivity activity;
}
