/*
 * Confirms deletion of one picked image by removing its thumbnail from the publish screen's
 * container, dropping its path from the path list and closing the shared dialog.
 */
package com.ralrilia.chat;

import android.view.View;

final class DeleteConfirmListener implements View.OnClickListener {
    final LongPressDeleteListener longPressListener;
    private final View targetView;

    DeleteConfirmListener(LongPressDeleteListener longPressDeleteListener, View view) {
        this.longPressListener = longPressDeleteListener;
        this.targetView = view;
    }

    @Override
    public final void onClick(View v) {
        // The tag comes from the clicked delete button, which LongPressDeleteListener tagged with
        // the long-pressed view's path string.
        String imgUrl = (String) v.getTag();
        this.longPressListener.activity.imageContainer.removeView(this.targetView);
        this.longPressListener.activity.imagePaths.remove(imgUrl);
        this.longPressListener.activity.loadingDialog.dismiss();
    }
}
