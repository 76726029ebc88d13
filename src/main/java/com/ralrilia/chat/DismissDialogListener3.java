/*
 * Closes the SendMindActivity dialog reached through SendMindLongClickListener if one has been
 * created; nothing else changes.
 */
package com.ralrilia.chat;

import android.view.View;

/**
 * 关闭对话框监听器
 *
 */
final class DismissDialogListener3 implements View.OnClickListener {
    final SendMindLongClickListener listener;

    DismissDialogListener3(SendMindLongClickListener sendMindLongClickListener) {
        listener = sendMindLongClickListener;
    }

    @Override
    public final void onClick(View view) {
        // The null check covers a click arriving before any dialog was assigned.
        if (listener.activity.dialog != null) {
            listener.activity.dialog.dismiss();
        }
    }
}
