/*
 * Fills the add-admin screen's candidate list from a server JSON reply. On success it ends the
 * pull-to-refresh, empties the activity's shared members list and rebuilds it from the
 * "membersList" array. It then points displayedMembers at that same list and refreshes the
 * adapter. Failures are passed to the base handler unchanged.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.AdminUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdminCandidateListCallback extends JsonResponseHandler {
    final AddAdminFromMember memberActivity;

    AdminCandidateListCallback(AddAdminFromMember memberActivity) {
        this.memberActivity = memberActivity;
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject object) {
        super.onSuccess(statusCode, object);
        this.memberActivity.memberList.stopRefresh();
        this.memberActivity.memberList.setRefreshTime("刚刚更新");
        // The list is cleared before parsing, so a reply that fails partway leaves only the
        // entries read before the bad one.
        this.memberActivity.members.clear();
        try {
            JSONArray array = object.getJSONArray("membersList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.getJSONObject(i);
                // getString throws JSONException when a key is missing, and that ends the whole
                // loop.
                String nickName = data.getString("nickName");
                String userId = data.getString("userId");
                String headImg = data.getString("headImg");
                String orientHeadImg = data.getString("orientHeadImg");
                AdminUser member = new AdminUser(userId, nickName, headImg, orientHeadImg);
                member.setPinyin(ContactsActivity.toPinyinKey(nickName.toUpperCase()));
                this.memberActivity.members.add(member);
            }
            // This assigns the same list object, not a copy, so later changes to members also show
            // in the displayed list.
            this.memberActivity.displayedMembers = this.memberActivity.members;
            this.memberActivity.memberAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.memberActivity.memberAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Throwable error, JSONObject objec) {
        super.onFailure(error, objec);
    }
}
