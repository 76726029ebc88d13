/*
 * Handles the reply to a description change for ModifyGroupName. On success it shows a toast,
 * returns the new text under "newDes" with result code 600 and closes the screen. On failure it
 * only shows a toast, so the screen stays open.
 */
package com.ralrilia.chat;

import android.content.Intent;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class ModifyDescriptionCallback extends JsonResponseHandler
{
	final ModifyGroupName activity;
	private final String description;

	ModifyDescriptionCallback(ModifyGroupName act, String des)
	{
		super();
		activity = act;
		description = des;
	}

	@Override
	public final void onSuccess(int i, JSONObject json)
	{
		super.onSuccess(i, json);
		AppUtils.showToast(activity, "修改成功");
		Intent intent = new Intent();
		intent.putExtra("newDes", description);
		activity.setResult(600, intent);
		activity.finish();
	}

	@Override
	public final void onFailure(Throwable t, JSONObject json)
	{
		super.onFailure(t, json);
		AppUtils.showToast(activity, "修改失败");
	}
}
