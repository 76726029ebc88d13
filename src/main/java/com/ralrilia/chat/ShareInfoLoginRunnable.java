/*
 * Executes on the thread of the activity's handler: prepares and shows the progress dialog,
 * creating it through getProgressDialog only if none exists, then calls requestQqLogin with the
 * cached ID and token and the captured gender, icon URL and nickname.
 */
package com.ralrilia.chat;

final class ShareInfoLoginRunnable
        implements Runnable {
    final ShareInfoLoginListener listener;

    private final String gender;
    private final String iconUrl;
    private final String nickname;

    ShareInfoLoginRunnable(ShareInfoLoginListener listener, String gender, String iconUrl, String nickname) {
        this.listener = listener;
        this.gender = gender;
        this.iconUrl = iconUrl;
        this.nickname = nickname;
    }

    public final void run() {
        if (listener.activity.progressDialog == null)
            listener.activity.progressDialog = listener.activity.getProgressDialog();
        listener.activity.progressDialog.setMessage("\u6b63\u5728\u52A0\u8F7D\u6570\u636E....");
        listener.activity.progressDialog.show();
        listener.activity.requestQqLogin(listener.activity.cachedUserId, listener.activity.cachedPassword, gender, iconUrl, nickname);
    }
}
