/*
 * Starts the resend of the message tagged on the tapped error icon once the dialog is confirmed.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;
import android.view.View;

import com.cx.ralrilia.model.Setting;

final class ResendConfirmListener2 implements DialogInterface.OnClickListener {
    final ResendClickListener2 owner;
    private final View view;

    ResendConfirmListener2(ResendClickListener2 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Setting setting = (Setting) this.view.getTag();
        // Level 1 makes the row show its sending progress bar; message 100 asks the activity's
        // handler to update before the send thread starts.
        setting.setLevel(1);
        this.owner.adapter.activity.messageHandler.obtainMessage(100, null).sendToTarget();
        new ResendThread(this, setting).start();
    }
}
