/*
 * Chooses what an avatar click does: a confirm dialog when the user's stored avatar equals the
 * activity's default avatar URL, otherwise the more menu anchored to the clicked view.
 */
package com.ralrilia.chat;

import android.view.View;

final class HeadImgClickListener
        implements View.OnClickListener {
    final MainActivity activity;

    HeadImgClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(View view) {
        // The key is the user ID followed by "defaultHeadImg", so user 42 gives
        // "42defaultHeadImg"; an absent key yields null, which fails the comparison and leads to
        // the menu.
        String s = activity.getSharedPreferences("isDefaultHeadimg", 0).getString((new StringBuilder()).append(activity.userManager.getUserId(activity)).append("defaultHeadImg").toString(), null);
        if (activity.defaultAvatarUrl.equals(s)) {
            activity.showConfirmDialog();
            return;
        }

        activity.showMoreMenu(activity, view);
    }
}
