/*
 * Handles the JSON response to the error report that LoginTask posts after a failed login; every
 * callback defers unchanged to JsonResponseHandler, and the task that built it is held in owner.
 */
package com.cx.ralrilia.login;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONObject;

final class ErrorReportCallback extends JsonResponseHandler {

	final com.cx.ralrilia.login.LoginTask owner;

	ErrorReportCallback(com.cx.ralrilia.login.LoginTask loginTask) {
		super();
		owner = loginTask;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(JSONObject jsonobject) {
		super.onSuccess(jsonobject);
	}

	@Override
	public final void onFailure(java.lang.Throwable throwable, JSONObject jsonobject) {
		super.onFailure(throwable, jsonobject);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}
	
}
