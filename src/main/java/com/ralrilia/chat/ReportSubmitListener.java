/*
 * Send handler for the report chat screen. It checks the network and that the input is not empty,
 * then adds the text as a message to the shown list, clears the input and hands the message to
 * sendReport.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;

import java.util.Calendar;

final class ReportSubmitListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportSubmitListener(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public final void onClick(View v) {
        if (!Session.isNetworkAvailable(ReportActivity.currentInstance)) {
            // Without a network, message 1 carrying the error text goes to the activity's handler
            // and nothing is sent.
            this.activity.handler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
            return;
        }
        String content = this.activity.inputEditText.getText().toString().trim();
        if ("".equals(content)) {
            Toast.makeText(ReportActivity.currentInstance, "请输入举报内容", 0).show();
            return;
        }
        try {
            // The send time uses a year-month-day pattern with a 24-hour clock down to seconds.
            String sendTime = DateUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
            IMMessage msg = new IMMessage();
            // The local copy is built and added before sending, so the list shows it at once; it
            // gets read state 1 and sender "1".
            msg.setReadState(1);
            msg.setSender("1");
            msg.setBody(AppUtils.buildTextMessage(content));
            msg.setSendTime(sendTime);
            this.activity.messages.add(msg);
            this.activity.showMessages(this.activity.messages);
            this.activity.inputEditText.setText("");
            this.activity.sendReport(AppUtils.buildTextMessage(content), msg);
        } catch (Exception e) {
            // Failures are only logged, and a message already added to the list stays there.
            Log.i(ReportActivity.TAG, e.toString());
            e.printStackTrace();
        }
    }
}
