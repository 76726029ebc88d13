/*
 * Handles the reply to a profile request from OtherFileSimpleActivity. On success it logs the JSON
 * and passes it to showUserInfo; on failure it logs the error body and shows an error dialog
 * chosen by its numeric "ack" field. Unlike GetOwnFileCallback, it shows no progress dialog.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class GetOtherFileCallback extends JsonResponseHandler {
    final OtherFileSimpleActivity activity;

    GetOtherFileCallback(OtherFileSimpleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        Log.i(OtherFileSimpleActivity.TAG, "getOtherFile:" + response.toString());
        this.activity.showUserInfo(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse)
    {
        try
        {
            Log.i(OtherFileSimpleActivity.TAG, errorResponse.toString());
            String ack = errorResponse.getString("ack");

            // If "ack" is missing, a JSONException is thrown and only printed, so no dialog
            // appears; super.onFailure still runs.
            AppUtils.showErrorDialog(this.activity.activity, Integer.parseInt(ack));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        super.onFailure(e, errorResponse);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
    }
}
