/*
 * Opens the post author's profile from the header avatar, using the session content and key
 * captured when the row was bound. A null or empty key counts as anonymous and only shows a toast.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Session;
import com.cx.ralrilia.util.AppUtils;

final class UserProfileClickListener2 implements View.OnClickListener {
    final RepliesAdapter adapter;
    private String nickname;
    private String userId;

    /**
     * Both values are read once here, so the listener keeps the strings the Session returned at
     * bind time.
     */
    UserProfileClickListener2(RepliesAdapter adapter, Session session) {
        this.adapter = adapter;
        this.userId = session.getContent();
        this.nickname = session.getSessionKey();
    }

    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, OtherFileActivity.class);
        if (this.nickname == null || this.nickname.isEmpty()) {
            AppUtils.showToast(adapter.activity, "匿名用户不能查看资料");
        } else {
            // Only the part before the first "@" is sent; for example, "abc@x" gives "abc", and an
            // id without "@" is passed whole. userId must not be null.
            intent.putExtra("targetUserId", this.userId.split("@")[0]);
            adapter.activity.startActivity(intent);
        }
    }
}
