/*
 * Opens the sender's profile screen when a chat avatar is tapped, reading the message's Setting
 * from the view tag. Before leaving it recycles the activity's cached bitmaps. The user id is cut
 * from the icon field in a different way for incoming and outgoing messages.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.cx.ralrilia.model.Setting;

import java.util.List;

final class ProfileOpenListener implements View.OnClickListener {
    final MessageAdapter adapter;

    ProfileOpenListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Setting setting = (Setting) view.getTag();
        // Messages in mode 1 ignore the tap.
        if (setting.getMode() != 1) {
            List<Bitmap> bitmaps = (List<Bitmap>) this.adapter.activity.bitmaps;
            // Recycled bitmaps are skipped so none is recycled twice.
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            String targetUserId;
            // Incoming icons are split on "/" and take the second part ("room/u42" gives "u42");
            // others take the text before "@" ("u42@host" gives "u42").
            if (setting.getType() == 0) {
                targetUserId = setting.getIcon().split("/")[1];
            } else {
                targetUserId = setting.getIcon().split("@")[0];
            }
            Intent intent = new Intent(adapter.activity, SingleOtherFileActivity.class);
            intent.putExtra("targetUserId", targetUserId);
            adapter.activity.startActivity(intent);
        }
    }
}
