/*
 * Drives the phone-edit request: a progress dialog covers the call, success returns the new number
 * to the caller and closes the edit screen, and failure shows an error dialog built from the
 * server's ack code.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class MeModifyPhoneResponseHandler extends JsonResponseHandler {
    final MeModifyActivity activity;

    MeModifyPhoneResponseHandler(MeModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
        super.onStart();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        Log.i("MeModifyActivity", response.toString());
        Intent intent = new Intent(activity, MyInfoActivity.class);
        // The extra key is phonenum, and result code 600 tells the caller which field changed.
        intent.putExtra("phonenum", activity.phone);
        activity.setResult(600, intent);
        activity.finish();
    }

    @Override
    public final void onFailure(Throwable error, JSONObject response) {
        try {
            Log.i("MeModifyActivity", response.toString());
            // ack must be a numeric string; a missing key lands in the catch below, but a
            // non-numeric one throws NumberFormatException, which is not caught here.
            AppUtils.showErrorDialog(activity, Integer.parseInt(response.getString("ack")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onFailure(error, response);
    }

    @Override
    public final void onFinish() {
        AppUtils.dismissProgress();
        super.onFinish();
    }
}
