/*
 * Handles the reply to the delete-friend request sent by
 * OtherFileSimpleDeleteFriendDialogListener, using that listener's activity for context and
 * result. A fixed progress message is shown when the request starts, and every completion path
 * dismisses it. On success it shows a toast, refreshes a live ContactsActivity and finishes the
 * activity. A failure with a JSON body shows an error dialog for its numeric ack. Unlike
 * OtherFileDeleteFriendCallback, it deletes no local message or conversation data.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OtherFileSimpleDeleteFriendCallback extends JsonResponseHandler {
    final OtherFileSimpleDeleteFriendDialogListener owner;

    OtherFileSimpleDeleteFriendCallback(OtherFileSimpleDeleteFriendDialogListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        AppUtils.showProgress(this.owner.activity, "正在请求服务器，请稍后...");
        super.onStart();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        // The toast shows before the progress dialog is dismissed.
        AppUtils.showToastRes(this.owner.activity, R.string.friend_deleted);
        super.onSuccess(response);
        AppUtils.dismissProgress();


        // Refreshes the contacts screen so the deleted friend disappears, then result -1
        // (RESULT_OK) closes this one.
        ContactsActivity contactInstance = ContactsActivity.getInstance();
        if (contactInstance != null) {
            contactInstance.onRefresh();
        }
        this.owner.activity.setResult(-1);
        this.owner.activity.finish();

    }

    @Override
    public void onFailure(Throwable error, JSONObject response)
    {
        try
        {
            String ack = response.getString("ack");
            // If reading ack fails, the error dialog is skipped but the progress dialog is still
            // dismissed.
            AppUtils.showErrorDialog(this.owner.activity.activity, Integer.parseInt(ack));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onFailure(error, response);
        AppUtils.dismissProgress();
    }

    /**
     * A failure without a JSON body only dismisses the progress indicator, and no error dialog
     * appears.
     */
    @Override
    public void onFailure(Throwable error)
    {
        super.onFailure(error);
        AppUtils.dismissProgress();
    }

    /**
     * Adds nothing beyond the base handler.
     */
    @Override
    public void onFinish()
    {
        super.onFinish();
    }
}
