package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

/**
 * Opens a replier's profile from their avatar; the Commodity comes from the view tag set during
 * binding.
 */
final class UserAvatarClickListener2 implements View.OnClickListener {
    final RepliesAdapter adapter;

    UserAvatarClickListener2(RepliesAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        Commodity user = (Commodity) v.getTag();
        Intent intent = new Intent(adapter.activity, OtherFileActivity.class);
        // A true getRefunded() flag marks the replier as anonymous, so only a toast is shown.
        if (user.getRefunded()) {
            AppUtils.showToast(adapter.activity, "匿名用户不能查看资料");
        } else {
            intent.putExtra("targetUserId", user.getAddress());
            adapter.activity.startActivity(intent);
        }
    }
}
