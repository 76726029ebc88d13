/*
 * Forwards phone call events to the handler taken from ChatActivity.mainHandler: an outgoing call
 * sends message what 0, an incoming ring sends what 1, and later off-hook or idle states are only
 * logged when a ring was seen first. The static ringing flag carries that state from one broadcast
 * to the next, across receiver instances.
 */
package com.cx.ralrilia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralrilia.chat.ChatActivity;

public class PhoneStatReceiver extends BroadcastReceiver {
 
    /**
     * Static so that a ring seen in one broadcast is still known when the later off-hook or idle
     * broadcast arrives.
     */
    private static boolean ringing=false;
    private static String phoneNumber = null;
    
    private Message message;
    /**
     * Read once, when the receiver object is built; if mainHandler is null at that moment, this
     * instance drops every event.
     */
    private Handler handler = ChatActivity.mainHandler;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(handler != null){
	        message = handler.obtainMessage();
        
	        // An outgoing call clears ringing, so the off-hook state that follows is not logged as
	        // an accepted incoming call.
	        if (intent.getAction().equals(
	                "android.intent.action.NEW_OUTGOING_CALL")) {
	            ringing = false;
	            message.what = 0;
	            handler.sendMessage(message);
	        } else {
	            TelephonyManager tm = (TelephonyManager) context
	                    .getSystemService(Context.TELEPHONY_SERVICE);
	            switch (tm.getCallState()) {
	            case TelephonyManager.CALL_STATE_RINGING:
	                message.what = 1;
	                handler.sendMessage(message);
	                ringing = true;
	                break;
	            case TelephonyManager.CALL_STATE_OFFHOOK:
	                
	                // Off-hook after a ring means the incoming call was answered rather than
	                // dialled out.
	                if (ringing) {
	                    Log.i("PhoneStatReceiver", "incoming ACCEPT :"+phoneNumber);
	                }
	                break;
	            case TelephonyManager.CALL_STATE_IDLE:
	            	
	                if (ringing) {
	                	Log.i("PhoneStatReceiver", "incoming IDLE");
	                }
	                break;
	            }
	        }
        }
    }
}
