/*
 * Handles the reply to a send-message request from OtherFileSimpleActivity. On success it raises a
 * relation of 1 to 2 and sets alreadyFriend, then sets result code 111, relabels the send button
 * and shows a custom-view toast. On failure it shows an error dialog from the "ack" code.
 */
package com.ralrilia.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class SendMessageCallback extends JsonResponseHandler {
    final OtherFileSimpleActivity activity;

    SendMessageCallback(OtherFileSimpleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, JSONObject response)
    {
        super.onFailure(error, response);

        try
        {
            String ack = response.getString("ack");
            AppUtils.showErrorDialog(this.activity, Integer.parseInt(ack));
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);

        if(this.activity.friendItem.getRelation() == 1)
        {
            this.activity.friendItem.setRelation(2);
            this.activity.alreadyFriend = true;
        }
        // Result code 111 tells the calling activity that a message was sent.
        this.activity.setResult(111);
        this.activity.sendButton.setText("发送消息");
        View toastView = LayoutInflater.from(this.activity).inflate(R.layout.come_contacts, null);
        Toast toast = new Toast(this.activity);
        toast.setView(toastView);
        toast.setDuration(2000);
        toast.show();

    }
}
