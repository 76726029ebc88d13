/*
 * Opens the download page through whatever app handles ACTION_VIEW for that address, whichever
 * dialog button index i is pressed, using the login activity reached through the handler that
 * built the alert.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class WeixinDownloadListener
        implements DialogInterface.OnClickListener {
    final LoginHandler loginHandler;

    WeixinDownloadListener(LoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        Uri uri = Uri.parse("http://weixin.qq.com/m");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        loginHandler.activity.startActivity(intent);
    }
}
