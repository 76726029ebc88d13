package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

/**
 * Opens another user's profile from an avatar tap; anonymous authors only get a toast.
 */
final class UserProfileClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private String userId;
    private String nickName;

    UserProfileClickListener(CommentAdapter adapter, Commodity order) {
        this.adapter = adapter;
        // The user id and nickname are captured when the row is built, so later changes to the
        // Commodity do not affect the click.
        userId = order.getAddress();
        nickName = order.getName();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, OtherFileActivity.class);
        // Anonymity is detected only by the "楼主" nickname. A null nickname would throw here.
        if (!nickName.equals("楼主")) {
            // Only the part before "@" is passed as the target id; an id without "@" is passed
            // whole.
            intent.putExtra("targetUserId", userId.split("@")[0]);
            adapter.activity.startActivity(intent);
        } else {
            AppUtils.showToast(adapter.activity, "匿名用户不能查看资料");
        }
    }
}
