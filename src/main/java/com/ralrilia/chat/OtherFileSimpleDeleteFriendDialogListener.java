/*
 * Confirm-button handler for the delete-friend dialog of OtherFileSimpleActivity. On click it
 * builds the request parameters from the activity's session and target user, then sends them
 * through RequestHelper, and OtherFileSimpleDeleteFriendCallback handles the reply.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cx.ralrilia.net.RequestHelper;

final class OtherFileSimpleDeleteFriendDialogListener implements DialogInterface.OnClickListener {
    final OtherFileSimpleActivity activity;

    OtherFileSimpleDeleteFriendDialogListener(OtherFileSimpleActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The dialog is closed before sending the delete request with the session's user id, token and
     * target.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        Bundle args = new Bundle();
        args.putString("userId", this.activity.sessionManager.getCurrentUserId(this.activity));
        args.putString("token", this.activity.sessionManager.getToken(this.activity));
        args.putString("targetUserId", this.activity.targetUserId);

        String url = "https://www.chatserver.example/flashchat/1.3/delFriend";
        // The callback receives this listener so it can reach the same activity to show progress
        // and toasts and to finish it.
        RequestHelper.request(url, args, false, new OtherFileSimpleDeleteFriendCallback(this));
    }
}
