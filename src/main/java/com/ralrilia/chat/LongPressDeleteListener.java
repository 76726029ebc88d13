/*
 * Long-press handler for a picked image on the publish screen that opens a delete-confirm dialog.
 * The dialog is stored in the activity's loadingDialog field so the confirm and cancel handlers
 * can dismiss it.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

final class LongPressDeleteListener implements View.OnLongClickListener {
    final PublishMnsActivity activity;

    LongPressDeleteListener(PublishMnsActivity publishMnsActivity) {
        this.activity = publishMnsActivity;
    }

    @Override
    public final boolean onLongClick(View v) {
        View dialogContent = LayoutInflater.from(this.activity.context).inflate(R.layout.dialog_del_photo, null);
        this.activity.loadingDialog = new Dialog(this.activity.context, R.style.custom_dialog);
        this.activity.loadingDialog.setContentView(dialogContent);
        this.activity.loadingDialog.setCanceledOnTouchOutside(true);
        this.activity.loadingDialog.show();
        Button del_btn = (Button) dialogContent.findViewById(R.id.delete_photo_confirm);
        Button cancel_del_photo = (Button) dialogContent.findViewById(R.id.cancel_del_photo);
        // The image path held in the pressed view's tag is copied to the delete button, where
        // DeleteConfirmListener reads it back.
        del_btn.setTag((String) v.getTag());
        del_btn.setOnClickListener(new DeleteConfirmListener(this, v));
        cancel_del_photo.setOnClickListener(new DialogDismissListener3(this));
        // Returning false leaves the long click unconsumed, so the view's normal click handling
        // can still run.
        return false;
    }
}
