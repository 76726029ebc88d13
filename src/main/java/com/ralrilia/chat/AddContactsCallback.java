/*
 * Handles the server reply to a contacts request from AddMobleContactsActivity. A progress
 * indicator shows from start to finish, a successful JSON body goes to the activity's
 * parseContacts, and a failure shows an error dialog chosen by the numeric "ack" field.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AddContactsCallback extends JsonResponseHandler {
    final AddMobleContactsActivity activity;

    AddContactsCallback(AddMobleContactsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        AppUtils.showProgress(this.activity, "正在请求服务器，请稍后...");
        super.onStart();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        this.activity.parseContacts(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse)
    {
        try {
            // A missing "ack" key is caught below and only printed, so no dialog appears;
            // super.onFailure still runs.
            String ack = errorResponse.getString("ack");
            AppUtils.showErrorDialog(this.activity.context, Integer.parseInt(ack));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        super.onFailure(e, errorResponse);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        AppUtils.dismissProgress();
    }
}
