/*
 * Times the expected length of a speex clip for VoicePlayer. When the time is up, it stops and
 * clears the owner's speex player and resets the icon animation.
 */
package com.cx.ralrilia.audio;

import android.os.CountDownTimer;

import com.ralrilia.chat.R;

final class VoicePlayTimer extends CountDownTimer{

	public VoicePlayTimer(VoicePlayer owner, long millisInFuture) {
		// Ticks every second, but onTick is empty, so only the finish time matters.
		super(millisInFuture, 1*1000);
		this.owner=owner;
	}

	final VoicePlayer owner;
	@Override
	public void onTick(long millisUntilFinished) {

	}

	
	@Override
	public void onFinish() {
		if(owner.speexPlayer!=null){
			owner.speexPlayer.stop();
			owner.speexPlayer=null;
		}
		if(owner.animation!=null){
			owner.animation.stop();
			owner.imageView.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.u225));
		}
	}

}
