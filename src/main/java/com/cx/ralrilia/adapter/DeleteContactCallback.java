/*
 * Handles the reply to a delete request for one friend of FriendRequestAdapter. Every outcome
 * hides the activity's progress view. Success also removes that friend from the adapter's friends
 * list and redraws. A failure carrying a body shows the error dialog for its numeric "ack" code.
 */
package com.cx.ralrilia.adapter;

import android.view.View;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

/**
 *  删除通讯录联系人
 */
final class DeleteContactCallback extends JsonResponseHandler {
    private final com.cx.ralrilia.model.FriendInfo friend;
    final FriendRequestAdapter owner;

    DeleteContactCallback(FriendRequestAdapter friendrequestadapter,
                          com.cx.ralrilia.model.FriendInfo friendinfo) {
        owner = friendrequestadapter;
        friend = friendinfo;
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject jsonobject) {
        super.onFailure(throwable, jsonobject);
        owner.activity.progressView.setVisibility(View.GONE);
        // A missing or non-numeric ack, or a null body, only prints the stack trace.
        try {
            String ack = jsonobject.getString("ack");
            AppUtils.showErrorDialog(owner.activity,Integer.parseInt(ack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        owner.activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        super.onSuccess(jsonobject);
        owner.activity.progressView.setVisibility(View.GONE);
        AppUtils.showToast(owner.activity,"删除成功");
        owner.friends.remove(friend);
        owner.notifyDataSetChanged();


    }
}
