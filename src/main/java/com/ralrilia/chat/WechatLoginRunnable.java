/*
 * Runs on the login activity's handler: reuses or creates the progress dialog, shows it, then
 * calls requestWechatLogin with the cached ID and token and the gender, avatar URL and nickname
 * taken from the result map.
 */
package com.ralrilia.chat;

final class WechatLoginRunnable
        implements Runnable {
    final WechatLoginListener listener;

    private final String gender;
    private final String headImgUrl;
    private final String nickname;

    WechatLoginRunnable(WechatLoginListener listener, String gender, String headImgUrl, String nickname) {
        this.listener = listener;
        this.gender = gender;
        this.headImgUrl = headImgUrl;
        this.nickname = nickname;
    }

    public final void run() {
        if (listener.activity.progressDialog == null)
            listener.activity.progressDialog = listener.activity.getProgressDialog();
        listener.activity.progressDialog.setMessage("\u6b63\u5728\u52A0\u8F7D\u6570\u636E....");
        listener.activity.progressDialog.show();
        listener.activity.requestWechatLogin(listener.activity.cachedUserId, listener.activity.cachedPassword, gender, headImgUrl, nickname);
    }
}
