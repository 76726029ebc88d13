/*
 * Plays a plain voice message stored as an .spx file under the activity's sound cache when its row
 * is tapped. The tapped ViewHolder becomes the current message; if its file exists inside the
 * cache, any recording is switched off, the static recorder is stopped and replaced by a
 * VoiceEncoder that plays the file through start2. A VoicePlaybackTimer sized to the message
 * duration is started, the previously playing icon is reset to idle, and the new icon is animated.
 * Incoming messages are also marked as played in memory and in IMMessageDao.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;
import java.io.IOException;

final class RecordPlayClickListener implements View.OnClickListener {
    final MessageAdapter adapter;

    RecordPlayClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * True only for files strictly inside dir by canonical path; an IOException counts as outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final void onClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        this.adapter.activity.currentMessage = holder;
        String fileId = holder.getState();
        this.adapter.activity.lastIndex = holder.getLevel();
        // The holder message is the duration in whole seconds and must parse as an integer.
        int seconds = Integer.parseInt(holder.getMessage());
        // A null or empty file id leaves the tap without effect and without a toast.
        if ((fileId != null) && (!"".equals(fileId))) {
            File soundFile = new File(this.adapter.activity.soundCacheDir, "soundMessage" + fileId + ".spx");
            this.adapter.activity.imageDir = soundFile;
            // The file must lie inside the sound cache and already exist; this listener never
            // starts a download, and otherwise shows a toast.
            if (isInDirectory(new File(this.adapter.activity.soundCacheDir, "."), soundFile)
                    && this.adapter.activity.imageDir.exists()) {
                if (this.adapter.activity.audioRecord != null) {
                    this.adapter.activity.audioRecord.setRecording(false);
                }
                // The old recorder is stopped before the static field is replaced, so only one
                // instance is active.
                if (MulChatActivity.recorder != null) {
                    MulChatActivity.recorder.stop();
                }
                com.galranex.recorder.VoiceEncoder player = new com.galranex.recorder.VoiceEncoder(this.adapter.activity.imageDir.getAbsolutePath());
                MulChatActivity.recorder = player;
                MulChatActivity.recorder.start2();
                if (this.adapter.activity.audioRecord != null) {
                    this.adapter.activity.audioRecord.setRecording(false);
                }
                if (this.adapter.activity.animation != null) {
                    this.adapter.activity.animation.stop();
                }
                // Any earlier timer is cancelled so only the new one runs; a 3-second message
                // gives a 3000 ms timer.
                if (this.adapter.activity.retryTimer != null) {
                    this.adapter.activity.retryTimer.cancel();
                }
                VoicePlaybackTimer playbackTimer = new VoicePlaybackTimer(this.adapter.activity, seconds * 1000);
                this.adapter.activity.retryTimer = playbackTimer;
                this.adapter.activity.retryTimer.start();
                // Returns the previously playing icon to its idle image, chosen by whether its
                // holder is incoming (unread 0).
                if ((this.adapter.activity.playIconView != null) && (this.adapter.activity.playIconView.getTag() != null)) {
                    if (((ViewHolder) this.adapter.activity.playIconView.getTag()).getUnread() == 0) {
                        Drawable idleOutDrawable = this.adapter.activity.getResources().getDrawable(R.drawable.sc_spk1_out);
                        this.adapter.activity.playIconView.setBackgroundDrawable(idleOutDrawable);
                    } else {
                        Drawable idleInDrawable = this.adapter.activity.getResources().getDrawable(R.drawable.sc_spk1_in);
                        this.adapter.activity.playIconView.setBackgroundDrawable(idleInDrawable);
                    }
                }
                // The tapped row's icon becomes the current playing icon, tagged with its holder
                // for the next reset.
                ImageView avatarView = holder.getAvatarView();
                this.adapter.activity.sendIconView = avatarView;
                ImageView sendIconView = this.adapter.activity.sendIconView;
                this.adapter.activity.playIconView = sendIconView;
                this.adapter.activity.playIconView.setTag(holder);
                // Incoming rows hide the dot and use the incoming animation; outgoing rows only
                // animate.
                if (holder.getUnread() == 0) {
                    ImageView iconView = holder.getIconView();
                    this.adapter.activity.previewView = iconView;
                    this.adapter.activity.previewView.setVisibility(View.GONE);
                    Drawable playingOutDrawable = this.adapter.activity.getResources().getDrawable(R.drawable.sc_spk_out);
                    this.adapter.activity.sendIconView.setBackgroundDrawable(playingOutDrawable);
                    ImageView animatedView = this.adapter.activity.sendIconView;
                    AnimationDrawable outAnimation = (AnimationDrawable) animatedView.getBackground();
                    this.adapter.activity.animation = outAnimation;
                    this.adapter.activity.animation.start();
                    // Marks the message played in the shared list, the holder tag and the view
                    // tag, so a rebound row will not show the dot again.
                    Setting setting = (Setting) this.adapter.activity.messages.get(holder.getLevel());
                    setting.setStatus(1);
                    holder.setTag("1");
                    view.setTag(holder);
                    RelativeLayout voiceLayout = (RelativeLayout) view;
                    // The row stays in pendingMessages under its list index, and the read flag is
                    // saved by holder position.
                    this.adapter.activity.pendingMessages.put(holder.getLevel(), voiceLayout);
                    IMMessageDao messageDao = IMMessageDao.getInstance(this.adapter.activity);
                    String messageId = String.valueOf(holder.getPosition());
                    messageDao.updateReadStatus(messageId, Integer.valueOf(1));
                } else {
                    Drawable playingInDrawable = this.adapter.activity.getResources().getDrawable(R.drawable.sc_spk_in);
                    this.adapter.activity.sendIconView.setBackgroundDrawable(playingInDrawable);
                    ImageView animatedView = this.adapter.activity.sendIconView;
                    AnimationDrawable inAnimation = (AnimationDrawable) animatedView.getBackground();
                    this.adapter.activity.animation = inAnimation;
                    this.adapter.activity.animation.start();
                }
            } else {
                AppUtils.showToast(this.adapter.activity, "语音文件不存在");
            }
        }
    }
}
