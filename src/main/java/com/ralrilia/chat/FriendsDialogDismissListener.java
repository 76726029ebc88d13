/*
 * Closes the activity's shared dialog on click. The null check covers a click made when no dialog
 * exists.
 */
package com.ralrilia.chat;

import android.view.View;

final class FriendsDialogDismissListener implements
        android.view.View.OnClickListener {

    FriendsDialogDismissListener(FriendsActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onClick(View view) {
        if (activity.dialog != null)
            activity.dialog.dismiss();
    }

    final FriendsActivity activity;
}
