/*
 * Turns the server's member reply into the sectioned list the member adapter shows. Creators,
 * admins and ordinary members come from "creatersList", "adminsList" and "membersList". Each
 * section is preceded by a one-argument AdminUser that the adapter draws as a header, and each
 * person is stored with role 3, 2 or 1. The rebuilt members list becomes displayedMembers, and an
 * empty result shows a toast. Failures show an error dialog for the reply's "ack" code.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MemberListCallback extends JsonResponseHandler {
    final FactionMemberManager manager;

    MemberListCallback(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject obj) {
        super.onSuccess(statusCode, obj);
        this.manager.memberList.stopRefresh();
        this.manager.memberList.setRefreshTime("刚刚更新");
        // The list is emptied before parsing, so a JSONException partway leaves only the rows read
        // so far, and displayedMembers is not reassigned.
        this.manager.members.clear();
        try {
            JSONArray array;
            int i;
            if (obj.has("creatersList")) {
                array = obj.getJSONArray("creatersList");
                // A header is added whenever the key exists, even for an empty array, so the
                // section can appear with no rows under it.
                this.manager.members.add(new AdminUser("帮主"));
                for (i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    String nickName = data.getString("nickName");
                    String userId = data.getString("userId");
                    String headImg = data.getString("headImg");
                    String orientHeadImg = data.getString("orientHeadImg");
                    // Role 3 marks creators; MemberListAdapter compares the role against the
                    // viewer's groupActor to decide whether the member can be removed.
                    AdminUser admin = new AdminUser(userId, nickName, headImg, orientHeadImg, 3);
                    admin.setPinyin(ContactsActivity.toPinyinKey(nickName.toUpperCase()));
                    this.manager.members.add(admin);
                }
            }
            if (obj.has("adminsList")) {
                array = obj.getJSONArray("adminsList");
                this.manager.members.add(new AdminUser("副帮主"));
                for (i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    String nickName = data.getString("nickName");
                    String userId = data.getString("userId");
                    String headImg = data.getString("headImg");
                    String orientHeadImg = data.getString("orientHeadImg");
                    AdminUser admin = new AdminUser(userId, nickName, headImg, orientHeadImg, 2);
                    admin.setPinyin(ContactsActivity.toPinyinKey(nickName.toUpperCase()));
                    this.manager.members.add(admin);
                }
            }
            if (obj.has("membersList")) {
                array = obj.getJSONArray("membersList");
                this.manager.members.add(new AdminUser("帮成员"));
                for (i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    String nickName = data.getString("nickName");
                    String userId = data.getString("userId");
                    String headImg = data.getString("headImg");
                    String orientHeadImg = data.getString("orientHeadImg");
                    AdminUser member = new AdminUser(userId, nickName, headImg, orientHeadImg, 1);
                    member.setPinyin(ContactsActivity.toPinyinKey(nickName.toUpperCase()));
                    this.manager.members.add(member);
                }
            }
            this.manager.displayedMembers = this.manager.members;
            this.manager.memberAdapter.notifyDataSetChanged();
            // The size is 0 only when none of the three keys is present, because each key that is
            // present adds a header row.
            if (this.manager.displayedMembers != null && this.manager.displayedMembers.size() == 0) {
                AppUtils.showToast(this.manager, this.manager.getResources().getString(R.string.nomembers));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.manager.memberAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Throwable error, JSONObject objec) {
        try {
            // A missing "ack" throws JSONException, which is caught here, and no dialog is shown.
            AppUtils.showErrorDialog(this.manager.context, Integer.parseInt(objec.getString("ack")));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        super.onFailure(error, objec);
    }
}
