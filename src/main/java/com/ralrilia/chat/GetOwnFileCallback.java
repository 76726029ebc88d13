/*
 * Handles the reply to a profile request from OtherFileSimpleActivity, with a progress dialog kept
 * in the activity's progressDialog field. onStart puts up the dialog, success passes the JSON to
 * showUserInfo, and failure shows an error dialog from the "ack" code. onFinish dismisses the
 * dialog, so the activity field is the shared state that links the start and end of the request.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class GetOwnFileCallback extends JsonResponseHandler {

    final OtherFileSimpleActivity activity;

    GetOwnFileCallback(OtherFileSimpleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        // The returned dialog is stored back on the activity so that onFailure and onFinish can
        // find it and dismiss it.
        this.activity.progressDialog = AppUtils.replaceProgressDialog(this.activity.progressDialog, this.activity, null, "正在请求服务器，请稍后...");
        super.onStart();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        Log.i(OtherFileSimpleActivity.TAG, "getOwnFile:" + response.toString());

        this.activity.showUserInfo(response);

        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse)
    {
        try {
            Log.i(OtherFileSimpleActivity.TAG, errorResponse.toString());
            String ack = errorResponse.getString("ack");
            AppUtils.showErrorDialog(this.activity.activity, Integer.parseInt(ack));
            // This dismissal runs only after "ack" was read; onFinish also dismisses the dialog
            // whenever the field is non-null.
            if (this.activity.progressDialog != null) {
              AppUtils.dismissProgressDialog(this.activity.progressDialog);
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }

        super.onFailure(e, errorResponse);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();

        if (this.activity.progressDialog != null)
            AppUtils.dismissProgressDialog(this.activity.progressDialog);
    }
}
