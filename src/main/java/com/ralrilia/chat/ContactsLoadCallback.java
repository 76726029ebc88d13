/*
 * Handles the reply to a friend-list request for ContactsActivity. Success passes the JSON to
 * parseFriendsList, and each of the four failure overloads falls back to the cached friends. Only
 * the JSONObject outcomes also stop a type-3 load's refresh and, when keepListVisible is false,
 * swap which of the contact list and the other container is shown.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContactsLoadCallback extends JsonResponseHandler {
    /**
     * Must not be null, because it is unboxed on both JSONObject outcomes.
     */
    private final Boolean keepListVisible;
    final ContactsActivity activity;

    ContactsLoadCallback(ContactsActivity activity, Boolean keepListVisible) {
        this.activity = activity;
        this.keepListVisible = keepListVisible;
    }

    public final void onFailure(Throwable throwable, String str) {
        this.activity.loadCachedFriends();
        super.onFailure(throwable, str);
    }

    public final void onFailure(Throwable throwable, JSONArray jsonArray) {
        this.activity.loadCachedFriends();
        super.onFailure(throwable, jsonArray);
    }

    public final void onFailure(Throwable throwable) {
        this.activity.loadCachedFriends();
        super.onFailure(throwable);
    }

    /**
     * Unlike the other three failure overloads, this one also stops the refresh and toggles the
     * views.
     */
    public final void onFailure(Throwable throwable, JSONObject jsonObject) {
        Log.i("flashchat", jsonObject.toString());
        super.onFailure(throwable, jsonObject);
        // Load type 3 is a pull-to-refresh, which must be stopped on both outcomes.
        if (this.activity.loadType == 3) {
            ContactsActivity.stopRefresh(this.activity);
        }
        this.activity.loadCachedFriends();
        if (!this.keepListVisible.booleanValue()) {
            // 8 is View.GONE and 0 is View.VISIBLE, so a failure hides the list and shows the
            // container, the reverse of onSuccess.
            this.activity.contactListView.setVisibility(8);
            this.activity.listContainer.setVisibility(0);
        }
    }

    public final void onSuccess(JSONObject jsonObject) {
        if (!this.keepListVisible.booleanValue()) {
            this.activity.contactListView.setVisibility(0);
            this.activity.listContainer.setVisibility(8);
        }
        if (this.activity.loadType == 3) {
            ContactsActivity.stopRefresh(this.activity);
        }
        // The views are switched and the refresh stopped before parsing, so they change even if
        // parsing fails.
        this.activity.parseFriendsList(jsonObject);
        Log.i("flashchat", jsonObject.toString());
        super.onSuccess(jsonObject);
    }
}
