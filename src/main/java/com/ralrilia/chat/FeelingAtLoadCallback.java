/*
 * Drives the load of the praise list on the feeling screen. onStart shows a progress dialog and a
 * successful reply goes to FeelingAtActivity.parsePraiseList. A failure shows an error dialog for
 * the numeric "ack" code in the reply. onFinish closes the progress dialog, refreshes the grid and
 * ends the refresh view's loading state.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class FeelingAtLoadCallback extends JsonResponseHandler {
    final FeelingAtActivity activity;

    FeelingAtLoadCallback(FeelingAtActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        AppUtils.showProgress(this.activity, "正在请求服务器，请稍后...");
        super.onStart();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        FeelingAtActivity.parsePraiseList(this.activity, response);
        super.onSuccess(response);
    }

    @Override
    public final void onFailure(Throwable error, JSONObject objec) {
        try {
            // A missing "ack" key throws JSONException, which is caught below, so no dialog
            // appears.
            AppUtils.showErrorDialog(this.activity.context, Integer.parseInt(objec.getString("ack")));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        super.onFailure(error, objec);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        AppUtils.dismissProgress();
        this.activity.gridAdapter.notifyDataSetChanged();
        this.activity.refreshView.onLoadComplete();
    }
}
