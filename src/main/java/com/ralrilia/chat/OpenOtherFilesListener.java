/*
 * Dismisses the more menu if it is set and opens OtherFileShowListActivity for the current user,
 * passing the user ID, nickname and stored avatar URL as extras.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenOtherFilesListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    OpenOtherFilesListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(View view) {
        if (activity.moreMenu != null)
            activity.moreMenu.dismiss();
        Intent intent = new Intent(activity, OtherFileShowListActivity.class);
        intent.putExtra("targetUserId", activity.userManager.getUserId(activity));
        intent.putExtra("nickName", activity.userManager.getNickName());
        // Same key as HeadImgClickListener: the user ID followed by "defaultHeadImg"; when no
        // avatar is stored, headImgUrl is sent as null.
        String s = activity.getSharedPreferences("isDefaultHeadimg", 0).getString((new StringBuilder()).append(activity.userManager.getUserId(activity)).append("defaultHeadImg").toString(), null);
        intent.putExtra("headImgUrl", s);
        activity.startActivity(intent);
    }
}
