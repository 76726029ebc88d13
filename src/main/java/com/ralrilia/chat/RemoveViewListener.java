package com.ralrilia.chat;

import android.view.View;

/**
 * 确认移除图片监听器
 *
 */
final class RemoveViewListener implements View.OnClickListener {
    private final View v;
    final SendMindLongClickListener listener;

    RemoveViewListener(SendMindLongClickListener sendMindLongClickListener, View view) {
        listener = sendMindLongClickListener;
        v = view;
    }

    @Override
    public final void onClick(View view) {
        // The tag is read from the clicked button, not from the image view, so fileList_pic only
        // loses an entry if the button carries the path as its tag.
        String tag = (String) view.getTag();
        listener.activity.ll_addImageParent.removeView(v);
        listener.activity.fileList_pic.remove(tag);
        // Dismissed without a null check, unlike the cancel listener, so this relies on the dialog
        // still being set when confirm is clicked.
        listener.activity.dialog.dismiss();
    }
}
