/*
 * Completes a delete-friend request started by DeleteFriendClickListener. On success the friend
 * leaves the shared friend list, the adapter gets the updated list and the activity's cache is
 * updated for that user id. On failure the ack code is shown in an error dialog, and in every case
 * onFinish dismisses the activity's dialog.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteFriendCallback extends JsonResponseHandler {
    final DeleteFriendClickListener listener;
    private final FriendInfo user;

    DeleteFriendCallback(DeleteFriendClickListener listener, FriendInfo user) {
        this.listener = listener;
        this.user = user;
    }

    public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject) {
        super.onFailure(paramThrowable, paramJSONObject);
        try {
            // ack must be a numeric string; a non-number or missing key is printed and no dialog
            // appears.
            AppUtils.showErrorDialog(listener.activity.context,
                    Integer.parseInt(paramJSONObject.getString("ack")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onFinish() {
        super.onFinish();
        listener.activity.dialog.dismiss();
    }

    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Removal relies on FriendInfo equality; if the list is null or no longer holds the user,
        // neither the view nor the cache changes.
        if ((ContactsActivity.friendList != null) && (ContactsActivity.friendList.contains(this.user))) {
            ContactsActivity.friendList.remove(this.user);
            listener.activity.contactsAdapter.updateContacts(ContactsActivity.friendList);
            listener.activity.updateCache(this.user.getUserId());
        }
    }
}
