/*
 * Cancel handler for the delete-photo dialog; it dismisses the dialog kept in the publish screen's
 * loadingDialog field.
 */
package com.ralrilia.chat;

import android.view.View;

final class DialogDismissListener3 implements View.OnClickListener {
    final LongPressDeleteListener longPressListener;

    DialogDismissListener3(LongPressDeleteListener longPressDeleteListener) {
        this.longPressListener = longPressDeleteListener;
    }

    @Override
    public final void onClick(View v) {
        // The null check skips dismissal when no dialog has been stored.
        if (this.longPressListener.activity.loadingDialog != null) {
            this.longPressListener.activity.loadingDialog.dismiss();
        }
    }
}
