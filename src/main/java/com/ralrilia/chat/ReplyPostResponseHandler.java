/*
 * Handles the response to posting a reply. On success the activity reloads from its first page
 * through resetToFirstPage. On failure an error dialog is shown for the numeric "ack" code in the
 * response body.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyPostResponseHandler extends JsonResponseHandler
{

    ReplyPostResponseHandler(MyRepliesListActivityNew myRepliesListActivityNew)
    {
        super();
    	activity = myRepliesListActivityNew;
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
        super.onSuccess(jsonobject);
        activity.resetToFirstPage();
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject)
    {
        super.onFailure(throwable, jsonobject);
        try
        {
            // A missing "ack" key only prints the stack trace, so no dialog appears.
            AppUtils.showErrorDialog(activity, Integer.parseInt(jsonobject.getString("ack")));
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final MyRepliesListActivityNew activity;
}
