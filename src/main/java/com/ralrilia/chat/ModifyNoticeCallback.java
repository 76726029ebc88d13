/*
 * Handles the reply to a notice change. On success it shows a toast, returns the notice under
 * "groupNotice" with result code 700 and finishes ModifyGroupName. On failure it only shows a
 * toast.
 */
package com.ralrilia.chat;

import android.content.Intent;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class ModifyNoticeCallback extends JsonResponseHandler
{
	final ModifyGroupName activity;
	private final String notice;

	ModifyNoticeCallback(ModifyGroupName act, String notic)
	{
		super();
		activity = act;
		notice = notic;
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject json)
	{
		super.onSuccess(statusCode, json);
		AppUtils.showToast(activity, "修改成功");
		Intent intent = new Intent();
		intent.putExtra("groupNotice", notice);
		activity.setResult(700, intent);
		activity.finish();
	}

	@Override
	public final void onFailure(Throwable t, JSONObject json)
	{
		super.onFailure(t, json);
		AppUtils.showToast(activity, "修改失败");
	}
}
