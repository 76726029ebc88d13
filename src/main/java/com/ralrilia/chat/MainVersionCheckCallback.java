/*
 * Reads the server's version-check reply for MainActivity and compares its versionCode with the
 * static MainActivity.versionCode. downloadUrl and the "log" text are stored first, so they are
 * kept even when no update is offered. A newer version shows centerTitle, sets
 * GetModifyInfoService.vibrateEnabled and opens the update dialog.
 */
package com.ralrilia.chat;

import android.view.ViewGroup;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.service.GetModifyInfoService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MainVersionCheckCallback
        extends JsonResponseHandler {
    final MainActivity activity;

    MainVersionCheckCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * A failure with an array body is only passed on to the base handler, so no update state
     * changes.
     */
    public final void onFailure(Throwable throwable, JSONArray jsonarray) {
        super.onFailure(throwable, jsonarray);
    }

    public final void onSuccess(JSONObject jsonobject) {
        try {
            int latestVersionCode = jsonobject.getInt("versionCode");
            activity.downloadUrl = jsonobject.getString("downloadUrl");
            // The "log" field is stored in userAccount.
            activity.userAccount = jsonobject.getString("log");
            // An equal or lower server version hides the marker and skips the update dialog.
            if (!(latestVersionCode > MainActivity.versionCode)) {
                MainActivity.centerTitle.setVisibility(ViewGroup.INVISIBLE);
                return;
            }

            MainActivity.centerTitle.setVisibility(ViewGroup.VISIBLE);
            // This flag is set only when a newer version exists.
            GetModifyInfoService.vibrateEnabled = true;
            MainActivity.showUpdateDialog(activity);
        }
        catch (JSONException jsonexception) {
            // A missing field ends parsing, but fields stored before it stay set. A missing "log",
            // for example, still leaves downloadUrl updated.
            jsonexception.printStackTrace();
        }
    }
}
