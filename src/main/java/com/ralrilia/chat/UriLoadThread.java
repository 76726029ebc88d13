/*
 * Runs activity.sendCameraImage on its own thread so the caller is not blocked while the camera
 * image is sent.
 */
package com.ralrilia.chat;

import android.net.Uri;

final class UriLoadThread extends Thread {
    final ChatActivity activity;
    private final Uri uri;

    UriLoadThread(ChatActivity c, Uri u) {
        activity = c;
        uri = u;
    }

    @Override
    public final void run() {
        activity.sendCameraImage();
        super.run();
    }
}
