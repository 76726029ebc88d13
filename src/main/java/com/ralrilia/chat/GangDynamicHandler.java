/*
 * Turns worker-thread results into UI work for GangDynamicActivity on this handler's looper. Every
 * handled code first dismisses the progress dialog. Code 100 shows the text as a toast; 102 shows
 * it and reconnects when a network is up; 200 refreshes the list.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cx.ralrilia.service.ReConnectReceiver;
import com.cx.ralrilia.util.AppUtils;

final class GangDynamicHandler extends Handler {

    GangDynamicHandler(GangDynamicActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        case 100:
            AppUtils.dismissProgressDialog(activity.progressDialog);
            Toast.makeText(activity, msg.obj.toString(), 1).show();
            break;
        case 102:
            AppUtils.dismissProgressDialog(activity.progressDialog);
            if (activity.isNetworkConnected()) {
                Toast.makeText(activity, msg.obj.toString(), 1).show();
                // Stamps the reconnect time in seconds on the activity's shared static field.
                GangDynamicActivity.lastActionTime = System
                        .currentTimeMillis() / 1000L;
                ReConnectReceiver.reconnect(activity);
            }
            break;
        case 200:
            AppUtils.dismissProgressDialog(activity.progressDialog);
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }

    final GangDynamicActivity activity;
}
