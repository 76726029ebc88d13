/*
 * Response handler for the nickname existence check; on success it reads the integer "exist" field
 * and shows an alert when the value is positive.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NicknameCheckHandler extends JsonResponseHandler {
    final RegisterActivity activity;

    NicknameCheckHandler(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onFailure(Throwable e, JSONArray errorResponse) {
        super.onFailure(e, errorResponse);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // A missing or JSON-null "exist" skips the check; a value that cannot be read as an int
        // lands in the catch and only prints the trace.
        if (!response.isNull("exist")) {
            try {
                int status = response.getInt("exist");
                if (status > 0) {
                    AppUtils.showAlert(this.activity, "昵称已存在", "温馨提示");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
