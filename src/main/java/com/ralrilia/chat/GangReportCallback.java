/*
 * Tells the user the outcome of a group report request with a short success or failure toast.
 * onFinish adds nothing beyond the base handler.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class GangReportCallback extends JsonResponseHandler {

    GangReportCallback(GangSetActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject jsonobject) {
        super.onSuccess(statusCode, jsonobject);
        AppUtils.showToast(activity, "举报成功");
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        // The failure body is not read, so every failure, with or without JSON, shows the same
        // toast.
        super.onFailure(throwable, jsonobject);
        AppUtils.showToast(activity, "举报失败");
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }

    final GangSetActivity activity;
}
