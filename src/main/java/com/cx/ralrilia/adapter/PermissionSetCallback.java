/*
 * Applies a permission change to one friend once the server confirms it, then redraws the adapter.
 * A failure with a body shows the error dialog for its numeric "ack" code, and parsing errors are
 * only printed.
 */
package com.cx.ralrilia.adapter;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

/**
 * 设置好友通话权限回调
 */
final class PermissionSetCallback extends JsonResponseHandler {
    private final int mode;
    private final com.cx.ralrilia.model.FriendInfo friend;
    final FriendRequestAdapter owner;

    PermissionSetCallback(FriendRequestAdapter friendrequestadapter, int mode,
                          com.cx.ralrilia.model.FriendInfo friendinfo) {
        owner = friendrequestadapter;
        this.mode = mode;
        friend = friendinfo;
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject jsonobject) {
        super.onFailure(throwable, jsonobject);
        try {
            String ack = jsonobject.getString("ack");
            AppUtils.showErrorDialog(owner.activity,Integer.parseInt(ack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
    	super.onSuccess(jsonobject);
        // mode selects the stored value: 0 sets 4, 1 sets 2, and 2 sets 3 with a confirmation
        // toast. Any other mode changes nothing.
        if (mode == 0) {
            friend.setPermission(4);
            owner.notifyDataSetChanged();
        } else if (mode == 1) {
            friend.setPermission(2);
            owner.notifyDataSetChanged();
        } else if (mode == 2) {
            friend.setPermission(3);
            owner.notifyDataSetChanged();
            AppUtils.showToast(owner.activity,"成功设置");
        }
    }
}
