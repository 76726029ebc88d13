/*
 * Plays a chat voice message when its view is tapped and animates the view's speaker icon while it
 * plays. Each instance owns one cached sound file, and each constructor starts a VoiceDownloadTask
 * when that file is missing. Players built from a ViewHolder play through VoiceEncoder and end
 * through VoicePlayTimer. Players built from JSON use MediaPlayer and end through
 * PlaybackCompletionListener. stop() undoes either path.
 */
package com.cx.ralrilia.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.ralrilia.chat.R;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.galranex.recorder.VoiceEncoder;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoicePlayer implements View.OnClickListener {
	
	private VoicePlayTimer timer;

	/**
	 * Shared by all instances. onClick stops the player held here and replaces it with the tapped
	 * view's tag, so a new tap first silences the previous clip.
	 */
	public static VoicePlayer current;

	File soundFile;

	private File cacheDir;

	private MediaPlayer player;

	private ViewHolder message;

	ImageView imageView;

	AnimationDrawable animation;

	Context context;

	VoiceEncoder speexPlayer;

	public VoicePlayer(Context context, ViewHolder message, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
		this.cacheDir = AppUtils.getSoundCacheDir();
		this.message = message;
		// The cache name comes from message.getState(); for example, a state of "42" gives
		// soundMessage42.spx, and the same value is the file id sent to the download.
		this.soundFile = new File(cacheDir, "soundMessage" + message.getState()	+ ".spx");
		if (!soundFile.exists()){
			new VoiceDownloadTask(this).execute(new String[] { message.getState() });			
		}
	}

	// 从 JSON 消息的 fileId 构造，语音文件为 amr 格式
	public VoicePlayer(Context context, ImageView imageView, JSONObject msgJson) {
		try {
			this.context = context;
			this.imageView = imageView;
			this.cacheDir = AppUtils.getSoundCacheDir();
			this.soundFile = new File(cacheDir, "soundMessage"
					+ msgJson.getString("fileId") + ".amr");
			if (!soundFile.exists())
				new VoiceDownloadTask(this)
						.execute(new String[] { msgJson.getString("fileId") });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View paramView) {
		try {
			if (current != null) // 如果当前有语音正在播放
				current.stop(); // 停止播放
			// The view's tag must be a VoicePlayer, because the animation below is also taken from
			// that tagged player's imageView.
			current = (VoicePlayer) paramView.getTag(); // 将要播放的语音设为当前播放的语音，方便下次Tag
			// While the file is still missing or downloading, a tap only stops the previous clip
			// and plays nothing.
			if ((this.soundFile != null) && (this.soundFile.exists())) {

				if (this.message != null) {
					// speex 语音，按消息给出的秒数计时结束
					speexPlayer = new VoiceEncoder(soundFile.getAbsolutePath());
					this.speexPlayer.start2();
					// The message text must parse as a whole number of seconds; for example, "5"
					// gives a 5000 ms timer. NumberFormatException is an IllegalArgumentException,
					// so the first catch takes it after the speex player has already started.
					int playTime =Integer.parseInt(message.getMessage());
					timer = new VoicePlayTimer(this,1000*playTime);
					timer.start();
				} else {
					this.player = new MediaPlayer();
					player.setDataSource(soundFile.getAbsolutePath());
					player.prepare();
					player.start();
					player.setOnCompletionListener(new PlaybackCompletionListener(this));
				}
				animation = (AnimationDrawable) ((VoicePlayer) paramView
						.getTag()).imageView.getBackground();
				this.animation.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Safe to call on either kind of player. The MediaPlayer is released and set to null so a
	 * second stop skips it. Cancelling the timer keeps its onFinish from running afterwards.
	 */
	public void stop() {
		if (speexPlayer != null)
			speexPlayer.stop();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (animation != null)
			animation.stop();
		if (imageView != null)
			imageView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.u225));
		if(timer!=null){
			timer.cancel();
		}
	}
}
