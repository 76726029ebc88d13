/*
 * Times one voice message's playback in MulChatActivity and, on finishing, starts the next
 * unplayed message in pendingMessages with a new timer of that message's length, so playback
 * chains from message to message. The activity's animation, playIconView, lastIndex and static
 * recorder are shared and rewritten at each step.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.galranex.recorder.VoiceEncoder;

import java.io.File;

/**
 * 多人聊天 语音信息播放计时器
 */
final class VoicePlaybackTimer extends CountDownTimer {
	final MulChatActivity activity;
	public VoicePlaybackTimer( MulChatActivity activity, long millisInFuture) {
		super(millisInFuture, 1000);
		this.activity= activity;
	}

	@Override
	public final void onFinish() {
		if(activity.animation != null){
			activity.animation.stop();
		}
		// Puts the last played icon back to its idle background, chosen by its holder's unread
		// flag.
		if (activity.playIconView != null && activity.playIconView.getTag() != null) {
			ViewHolder tag = (ViewHolder) activity.playIconView.getTag();
			if (tag.getUnread() == 0) {
				activity.playIconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_messgae_bg));
			} else {
				activity.playIconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.unread_play_message_bg));
			}

		}
		if(activity.pendingMessages.size() > 0){
			activity.lastIndex++;
			// lastIndex moves on before the lookup, so each finish looks at the entry after the
			// one just played.
			RelativeLayout inflate = (RelativeLayout)activity.pendingMessages.get(activity.lastIndex);
			if(inflate != null){
				ViewHolder holder = (ViewHolder)inflate.getTag();
				// A holder tagged "1" has already been played and is skipped, which ends the
				// chain.
				if (holder.getTag() != null && holder.getTag().equals("1")) {
				} else {
					String state = holder.getState();
					// The message text must be the length in whole seconds as a decimal integer;
					// it sets the next timer, so "5" gives a 5000 ms countdown.
					int recordCount = Integer.parseInt(holder.getMessage());
					if(state != null && !"".equals(state)){
						// The state value names the cached file: the .spx file is tried first and
						// the .amr one when it is absent.
						activity.imageDir = new File(activity.soundCacheDir, "soundMessage"+state+".spx");
						if(!activity.imageDir.exists()){
							activity.imageDir = new File(activity.soundCacheDir, "soundMessage"+state+".amr");
						}
						activity.sendIconView = holder.getAvatarView();
						if(activity.imageDir.exists()){
							if (activity.audioRecord != null) {
								activity.audioRecord.setRecording(false);
							}
							// Stopping the held encoder first keeps the previous playback from
							// running alongside the new one.
							if(MulChatActivity.recorder !=null){
								MulChatActivity.recorder.stop();
							}
							MulChatActivity.recorder  = new VoiceEncoder(activity.imageDir.getAbsolutePath());
							MulChatActivity.recorder.start2();
							// Tagging the holder "1" and storing it back under its level marks
							// this message as played for later passes.
							holder.setTag("1");
							inflate.setTag(holder);
							activity.pendingMessages.put(holder.getLevel(), inflate);
							if (activity.audioRecord != null) {
								activity.audioRecord.setRecording(false);
							}
							activity.retryTimer = new VoicePlaybackTimer(activity, recordCount*1000);
							activity.retryTimer.start();
							if (activity.playIconView != null && activity.playIconView.getTag() != null) {
								ViewHolder tag = (ViewHolder) activity.playIconView.getTag();
								if (tag.getUnread() == 0) {
									activity.playIconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_messgae_bg));
								} else {
									activity.playIconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.unread_play_message_bg));
								}

							}
							// The new message's avatar view becomes playIconView so the next
							// finish restores it.
							activity.playIconView = activity.sendIconView;
							activity.playIconView.setTag(holder);
							// With unread 0 the message is marked read in the database by
							// position, its icon view is hidden, its Setting status is set to 1,
							// and the unread stop animation starts; otherwise the plain stop
							// animation runs.
							if (holder.getUnread() == 0) {
								IMMessageDao immDao = IMMessageDao.getInstance(activity);
								immDao.updateReadStatus(holder.getPosition()+"", 1);
								activity.previewView = holder.getIconView();
								activity.previewView.setVisibility(View.GONE);
								activity.sendIconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.voice_unread_stop));
								activity.animation = (AnimationDrawable)activity.sendIconView.getBackground();
								activity.animation.start();
								Setting setting = (Setting)activity.messages.get(holder.getLevel());
								setting.setStatus(1);
								IMMessageDao.getInstance(activity);
								IMMessageDao.updateReadStatus(holder.getPosition()+"", 1);
							} else {
								activity.sendIconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.voice_stop));
								activity.animation = (AnimationDrawable)activity.sendIconView.getBackground();
								activity.animation.start();
							}
						}else{
							// No .spx or .amr file exists for this message, so no new timer starts
							// and the chain stops here.
							AppUtils.showToast(activity, "语音文件不存在");
						}
					}
				}
			}
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
