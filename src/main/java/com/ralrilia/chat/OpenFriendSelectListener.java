/*
 * Click handler on the publish screen that closes the keyboard over the content field and opens
 * SelectFriendsActivity for a result under request code 200.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenFriendSelectListener implements View.OnClickListener {
    final PublishMnsActivity activity;

    OpenFriendSelectListener(PublishMnsActivity publishMnsActivity) {
        this.activity = publishMnsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideKeyboard(this.activity.contentEdit);
        Intent i = new Intent();
        i.setClass(this.activity, SelectFriendsActivity.class);
        this.activity.startActivityForResult(i, 200);
    }
}
