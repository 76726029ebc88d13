/*
 * Shows a confirm dialog when a failed message's error icon is tapped; confirming hands the tapped
 * view to ResendConfirmListener2, cancelling only closes the dialog.
 */
package com.ralrilia.chat;

import android.app.AlertDialog;
import android.view.View;

final class ResendClickListener2 implements View.OnClickListener {
    final MessageAdapter adapter;

    ResendClickListener2(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is built on the static MulChatActivity instance, not on the adapter's
        // activity field.
        new AlertDialog.Builder(MulChatActivity.instance)
                .setMessage("是否重新发送？").setNegativeButton("取消", new ResendCancelListener(this))
                .setPositiveButton("确定", new ResendConfirmListener2(this, view)).create().show();
    }
}
