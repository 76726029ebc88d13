/*
 * All three callbacks call removeAccount on the activity's weiboPlatform, so the account is
 * dropped whether the attempt is cancelled, completes or fails; the callback's own platform
 * argument and result map are not read.
 */
package com.ralrilia.chat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class LoginShareAuthListener
        implements PlatformActionListener {
    final LoginActivity activity;

    LoginShareAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(Platform platform, int i) {
        activity.weiboPlatform.removeAccount();
    }

    public final void onComplete(Platform platform, int i,
                                 HashMap hashmap) {
        activity.weiboPlatform.removeAccount();
    }

    public final void onError(Platform platform, int i,
                              Throwable throwable) {
        activity.weiboPlatform.removeAccount();
    }
}
