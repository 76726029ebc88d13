/*
 * Plays a voice clip when a message view in OtherFileSimpleActivity is tapped. The clip is looked
 * up in the cache by the fileId of the JSON record stored as the view's tag. Playback state lives
 * in activity fields shared with other listeners: soundFile, mediaPlayer, speexPlayer, soundIcon
 * and recordAnimation. Each tap tears down any running MediaPlayer or speexPlayer, starts the new
 * clip, moves the animated icon to the tapped view and registers a PlaybackCompletionListener for
 * the clip's end.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONObject;

/**
 * 播放点击监听方法
 */
final class OtherFileSimpleVoicePlayClickListener implements View.OnClickListener {
	 final OtherFileSimpleActivity activity;

	OtherFileSimpleVoicePlayClickListener(OtherFileSimpleActivity activity)

	{
		this.activity=activity;
	}

	@Override
	public void onClick(View v)
	{


			// The view's tag must be the record's JSONObject, whose fileId names the cached file.
			JSONObject obj=(JSONObject)v.getTag();
			// The icon is looked up inside the tapped view, so each message row must contain an
			// iv_recording image.
			ImageView audioIcon=(ImageView)v.findViewById(R.id.iv_recording);
			try {
			// Plays only the cached "soundmsg/soundMessage<fileId>.amr"; if the file is missing,
			// the click does nothing.
			activity.soundFile = new File(CacheDirectory.getCacheDir(activity), "soundmsg/soundMessage" + obj.getString("fileId") + ".amr");

			if (activity.soundFile.exists()) {
				// Stops any running playback first so only one clip plays at a time.
				if(activity.mediaPlayer!=null){
					activity.mediaPlayer.stop();
					activity.mediaPlayer.release();
					activity.mediaPlayer=null;
				}
	      if (activity.speexPlayer != null) {
	    	  activity.speexPlayer.stop();
	    	  activity.speexPlayer = null;
		        }
				activity.mediaPlayer = new MediaPlayer();
				activity.mediaPlayer.setDataSource(activity.soundFile.getAbsolutePath());
				// prepare runs synchronously on the calling thread. If it throws, the catch below
				// handles it and mediaPlayer stays assigned but not started.
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.start();
		       
		        // Resets the icon of the clip playing before to its still state before the new
		        // icon starts its animation.
		        if(activity.soundIcon!=null){
		        	activity.soundIcon.setBackgroundDrawable(activity.getResources().getDrawable(
							R.anim.recording_volume_icon));
		        }
		        
		        activity.soundIcon=audioIcon;
		        // The icon's background must be an AnimationDrawable, or this cast throws.
		        activity.recordAnimation = (AnimationDrawable) audioIcon.getBackground();
		        activity.recordAnimation.start();
		        // Any failure while preparing or playing is only logged.
		        activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}


}
