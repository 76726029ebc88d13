/*
 * Runs on the thread of the login activity's handler: shows the progress dialog, creating it only
 * on first use, then sends the cached ID, token, gender, icon URL and nickname to
 * requestWeiboLogin.
 */
package com.ralrilia.chat;

final class QqLoginRunnable
        implements Runnable {
    final QqLoginListener listener;

    private final String gender;
    private final String iconUrl;

    QqLoginRunnable(QqLoginListener listener, String gender, String iconUrl) {
        this.listener = listener;
        this.gender = gender;
        this.iconUrl = iconUrl;
    }

    public final void run() {
        if (listener.activity.progressDialog == null)
            listener.activity.progressDialog = listener.activity.getProgressDialog();
        listener.activity.progressDialog.setMessage("\u6b63\u5728\u52A0\u8F7D\u6570\u636E....");
        listener.activity.progressDialog.show();
        // The nickname is read from lastNickName when this runs, not captured with gender and
        // icon.
        listener.activity.requestWeiboLogin(listener.activity.cachedUserId, listener.activity.cachedPassword, gender, iconUrl, listener.activity.lastNickName);
    }
}
