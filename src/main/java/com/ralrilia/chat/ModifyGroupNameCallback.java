/*
 * Handles the reply to a group rename. On success it also writes the new name into the local chat
 * record store, returns it under "groupName" with result code 20 and finishes ModifyGroupName. On
 * failure it only shows a toast.
 */
package com.ralrilia.chat;

import android.content.Intent;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class ModifyGroupNameCallback extends JsonResponseHandler
{
	final ModifyGroupName activity;
	private final String groupName;

	ModifyGroupNameCallback(ModifyGroupName act, String name)
	{
		super();
		activity = act;
		groupName = name;
	}

	@Override
	public final void onSuccess(int i, JSONObject json)
	{
		super.onSuccess(i, json);
		AppUtils.showToast(activity, "修改成功");
		// getInstance runs with the context before the static updateField call, and its return
		// value is not kept; the numeric groupId becomes a string key.
		ChatRecordDao.getInstance(activity.context);
		ChatRecordDao.updateField(activity.groupId + "", groupName, "name");
		Intent intent = new Intent();
		intent.putExtra("groupName", groupName);
		activity.setResult(20, intent);
		activity.finish();
	}

	@Override
	public final void onFailure(Throwable t, JSONObject json)
	{
		super.onFailure(t, json);
		AppUtils.showToast(activity, "修改失败");
	}
}
