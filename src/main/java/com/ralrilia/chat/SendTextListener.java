/*
 * Handles the text send button. It refuses when there is no network, or when the trimmed input is
 * empty or equals the placeholder string. Otherwise it clears the saved draft for this
 * conversation and passes the built text body to sendText.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DraftStore;

final class SendTextListener implements View.OnClickListener {
    final ChatActivity activity;

    SendTextListener(ChatActivity c) {
        activity = c;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.userSession.isNetworkAvailable(activity)) {
            activity.uiHandler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
        } else {
            String s = activity.inputEdit.getText().toString().trim();
            if ("".equals(s) || activity.getResources().getString(R.string.generate_bar_message).equals(s))
                Toast.makeText(activity, "不能发送空消息", Toast.LENGTH_SHORT).show();
            else {
                try {
                    // The draft key joins user id, "unsend_message" and target id, so 42 and t1
                    // give "42unsend_messaget1". It is cleared before sending, so a failed send
                    // below leaves no draft behind.
                    DraftStore.saveDraft(activity.context, activity.userSession.getCurrentUserId(activity.context)
                            + "unsend_message" + activity.targetId, "");
                    activity.sendText(AppUtils.buildTextMessage(s));
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.uiHandler.obtainMessage(102, "重新连接").sendToTarget();
                }
            }
        }
    }
}
