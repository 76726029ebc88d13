/*
 * Opens the profile screen of the user whose avatar was tapped. The user is read from the
 * GangDynamic in the view's tag, and the local part of their JID is passed on.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.GangDynamic;

final class GangAvatarClickListener implements
        android.view.View.OnClickListener {

    private GangAvatarClickListener(GangDynamicActivity parent1) {
        activity = parent1;
    }

    GangAvatarClickListener(GangDynamicActivity parent1, byte ignored) {
        this(parent1);
    }

    @Override
    public final void onClick(View view) {
        GangDynamic gangdynamic = (GangDynamic) view.getTag();
        Intent intent = new Intent(activity, SingleOtherFileActivity.class);
        // Keeps the part before '@', so "1234@host" gives "1234" for the targetUserId extra.
        String s = gangdynamic.getUserJid().split("@")[0];
        intent.putExtra("targetUserId", s);
        activity.startActivity(intent);
    }

    final GangDynamicActivity activity;
}
