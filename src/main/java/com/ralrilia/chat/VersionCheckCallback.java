/*
 * Reads the server's version reply for ForgedMainActivity and stores its "downloadUrl" and "log"
 * values in loginToken and loginName. When the server's version code is higher than the app's, it
 * shows tabThreeText, enables vibration in GetModifyInfoService and opens the update dialog.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.service.GetModifyInfoService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckCallback extends JsonResponseHandler {
	final ForgedMainActivity activity;
	
	VersionCheckCallback( ForgedMainActivity a ) {
		this.activity = a;
	}
	
    @Override
    public void onFailure(Throwable e, JSONArray errorResponse) {
    	super.onFailure(e, errorResponse);
    }

    @Override
    public void onSuccess(JSONObject response) {
    	try {
    		int newVcode = response.getInt("versionCode");
    		// These values are stored before the comparison, so they hold the latest reply even
    		// when no update is offered.
    		activity.loginToken = response.getString("downloadUrl");
    		activity.loginName = response.getString("log");
    		// The check is strictly greater: an equal code, e.g. 12 against 12, offers no update.
    		if ( newVcode > ForgedMainActivity.versionCode ) {
    			ForgedMainActivity.tabThreeText.setVisibility(View.VISIBLE);
    			GetModifyInfoService.vibrateEnabled = true;
    			ForgedMainActivity.showUpdateDialog(activity);
    		}
    	} catch ( JSONException e ) {
    		// A missing key stops the method here, and any fields already set keep their new
    		// values.
    		e.printStackTrace();
    	}
    }
}
