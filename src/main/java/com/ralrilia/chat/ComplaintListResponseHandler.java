/*
 * Callback for the JSON request behind ComplaintsActivity's report list. A successful response
 * stops the list's refresh and load-more indicators, then goes to parseReports. A JSON failure
 * stops both indicators and shows an error dialog built from the response's "ack" code. A progress
 * dialog is shown only for request type 1, but AppUtils.dismissProgress runs in every onFinish.
 * Each override also calls the JsonResponseHandler version.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ComplaintListResponseHandler extends JsonResponseHandler
{
    final ComplaintsActivity activity;
    private final int requestType;

    ComplaintListResponseHandler(ComplaintsActivity paramComplaintsActivity, int paramInt)
    {
        activity = paramComplaintsActivity;
        requestType = paramInt;
    }

    @Override
    public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject)
    {
        try
        {
            // The response object is dereferenced straight away. A missing or non-string "ack"
            // throws JSONException, which skips the error dialog but still reaches the super call
            // below.
            Log.i("getOwnReportList", paramJSONObject.toString());
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            AppUtils.showErrorDialog(activity.context, Integer.parseInt(paramJSONObject.getString("ack")));
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        super.onFailure(paramThrowable, paramJSONObject);
    }

    @Override
    public final void onFailure(Throwable paramThrowable)
    {
        super.onFailure(paramThrowable);
        // This failure path only stops load-more; the JSON failure path above stops refresh as
        // well.
        activity.listView.stopLoadMore();
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        AppUtils.dismissProgress();
    }

    @Override
    public final void onStart()
    {
        // No other request type shows progress, so for them the dismiss in onFinish has nothing to
        // close.
        if (requestType == 1)
            AppUtils.showProgress(activity, "正在请求服务器，请稍后...");
        super.onStart();
    }

    @Override
    public final void onSuccess(JSONObject paramJSONObject)
    {
        Log.i("getOwnReportList", paramJSONObject.toString());
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        // parseReports receives the whole response object after the pull-to-refresh and load-more
        // indicators have been stopped.
        activity.parseReports(paramJSONObject);
        super.onSuccess(paramJSONObject);
    }
}
