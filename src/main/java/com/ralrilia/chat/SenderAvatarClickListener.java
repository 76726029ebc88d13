/*
 * Opens the post sender's profile from the tapped avatar, reading the Commodity that the adapter
 * stored in the view tag. When getSold() is true, it only shows a toast refusing an anonymous
 * profile; otherwise it starts OtherFileActivity with getCategory() as targetUserId.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

final class SenderAvatarClickListener implements View.OnClickListener {
    final RepliesAdapter adapter;

    SenderAvatarClickListener(RepliesAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        Commodity goods = (Commodity) v.getTag();
        // The intent is built in both cases but only started when the profile may be shown.
        Intent intent = new Intent(adapter.activity, OtherFileActivity.class);
        if (goods.getSold()) {
            AppUtils.showToast(adapter.activity, "匿名用户不能查看资料");
        } else {
            intent.putExtra("targetUserId", goods.getCategory());
            adapter.activity.startActivity(intent);
        }
    }
}
