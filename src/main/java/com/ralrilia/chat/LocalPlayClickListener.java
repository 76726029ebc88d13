/*
 * Plays a voice message stored as an .amr file when its row in a mixed message is tapped, using
 * Android's MediaPlayer. The tapped ViewHolder becomes the activity's current message, and its
 * file id resolves to a file under the cache's soundmsg folder, which is downloaded in the
 * background if missing. Before playback it stops any earlier player, the static recorder and the
 * running animation. It then starts a VoicePlaybackTimer for the message's duration, returns the
 * previously playing icon to its idle image, and animates the new one. For an incoming message it
 * also records the message as played in memory and in IMMessageDao.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.model.ViewHolder;

import java.io.File;
import java.io.IOException;

final class LocalPlayClickListener implements View.OnClickListener {
    final MessageAdapter adapter;

    LocalPlayClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Compares canonical paths with a trailing separator, so only files strictly inside dir pass:
     * with dir /c/soundmsg, /c/soundmsg/a.amr passes, while /c/soundmsg/../a.amr (resolving to
     * /c/a.amr) and /c/soundmsgX/a.amr fail; an IOException counts as outside.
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
        MediaPlayer newPlayer = null;
        try {
            ViewHolder holder = (ViewHolder) view.getTag();
            this.adapter.activity.currentMessage = holder;
            this.adapter.activity.lastIndex = holder.getLevel();
            // The message text is the duration in whole seconds; a non-numeric value throws and
            // ends in the failure toast from the catch block.
            int seconds = Integer.parseInt(this.adapter.activity.currentMessage.getMessage());
            // A blank file id means there is nothing to fetch, so only a toast is shown and no
            // playback state changes.
            if (this.adapter.activity.currentMessage.getState().trim().length() <= 0) {
                Toast.makeText(this.adapter.activity, "语音文件下载失败", Toast.LENGTH_SHORT).show();
            } else {
                // Cleared first, so a file id whose path leaves the soundmsg folder leaves
                // imageDir null and the tap does nothing further.
                this.adapter.activity.imageDir = null;
                String fileId = this.adapter.activity.currentMessage.getState();
                File soundFile = new File(CacheDirectory.getCacheDir(this.adapter.activity),
                        "soundmsg/soundMessage" + fileId + ".amr");
                if (isInDirectory(new File(CacheDirectory.getCacheDir(this.adapter.activity), "soundmsg"), soundFile)) {
                    this.adapter.activity.imageDir = soundFile;
                }
                // execute returns before the download finishes, so the exists check below usually
                // fails on the first tap for a missing file, and playback then needs another tap.
                if (this.adapter.activity.imageDir != null && !this.adapter.activity.imageDir.exists()) {
                    String state = this.adapter.activity.currentMessage.getState();
                    String absolutePath = this.adapter.activity.imageDir.getAbsolutePath();
                    SpeechFileDownloadTask downloadTask = new SpeechFileDownloadTask(this.adapter.activity);
                    downloadTask.execute(new String[]{state, absolutePath});
                }
                if (this.adapter.activity.imageDir != null && this.adapter.activity.imageDir.exists()) {
                    // Only one MediaPlayer is kept on the activity; the old one is stopped and
                    // released before being replaced.
                    if (this.adapter.activity.mediaPlayer != null) {
                        this.adapter.activity.mediaPlayer.stop();
                        this.adapter.activity.mediaPlayer.release();
                        this.adapter.activity.mediaPlayer = null;
                    }
                    // Any playback or recording through the shared static recorder is stopped and
                    // cleared so the two outputs never run at once.
                    if (MulChatActivity.recorder != null) {
                        MulChatActivity.recorder.stop();
                        MulChatActivity.recorder = null;
                    }
                    if (this.adapter.activity.animation != null) {
                        this.adapter.activity.animation.stop();
                    }
                    // newPlayer tracks a player that is not yet started, so the catch block can
                    // release it; it is set back to null once start succeeds.
                    newPlayer = new MediaPlayer();
                    this.adapter.activity.mediaPlayer = newPlayer;
                    String path = this.adapter.activity.imageDir.getAbsolutePath();
                    this.adapter.activity.mediaPlayer.setDataSource(path);
                    this.adapter.activity.mediaPlayer.prepare();
                    MediaPlayer mediaPlayer = this.adapter.activity.mediaPlayer;
                    mediaPlayer.start();
                    newPlayer = null;
                    if (this.adapter.activity.retryTimer != null) {
                        this.adapter.activity.retryTimer.cancel();
                    }
                    // The timer length comes from the message duration, for example "5" seconds
                    // gives 5000 ms, and any earlier timer is cancelled first.
                    VoicePlaybackTimer voicePlaybackTimer = new VoicePlaybackTimer(this.adapter.activity, seconds * 1000);
                    this.adapter.activity.retryTimer = voicePlaybackTimer;
                    this.adapter.activity.retryTimer.start();
                    // The icon of the message played before goes back to its idle image; unread 0
                    // marks an incoming row because getView stores the message type there.
                    if (this.adapter.activity.playIconView != null && this.adapter.activity.playIconView.getTag() != null) {
                        if (((ViewHolder) this.adapter.activity.playIconView.getTag()).getUnread() == 0) {
                            Drawable idleOutDrawable = this.adapter.activity.getResources().getDrawable(R.drawable.sc_spk1_out);
                            this.adapter.activity.playIconView.setBackgroundDrawable(idleOutDrawable);
                        } else {
                            Drawable idleInDrawable = this.adapter.activity.getResources().getDrawable(R.drawable.sc_spk1_in);
                            this.adapter.activity.playIconView.setBackgroundDrawable(idleInDrawable);
                        }
                    }
                    // The tapped row's sound icon becomes both sendIconView and playIconView and
                    // is tagged with the holder, so the next tap can reset it as shown above.
                    ImageView avatarView = holder.getAvatarView();
                    this.adapter.activity.sendIconView = avatarView;
                    ImageView sendIconView = this.adapter.activity.sendIconView;
                    this.adapter.activity.playIconView = sendIconView;
                    this.adapter.activity.playIconView.setTag(holder);
                    Drawable background;
                    AnimationDrawable playAnimation;
                    // Incoming messages hide their new-message dot and use the incoming animation;
                    // outgoing ones only animate.
                    if (holder.getUnread() == 0) {
                        ImageView iconView = holder.getIconView();
                        this.adapter.activity.previewView = iconView;
                        this.adapter.activity.previewView.setVisibility(View.GONE);
                        Drawable playingOutDrawable = this.adapter.activity.getResources().getDrawable(R.drawable.sc_spk_out);
                        this.adapter.activity.sendIconView.setBackgroundDrawable(playingOutDrawable);
                        background = this.adapter.activity.sendIconView.getBackground();
                        playAnimation = (AnimationDrawable) background;
                        this.adapter.activity.animation = playAnimation;
                        this.adapter.activity.animation.start();
                        ((Setting) this.adapter.activity.messages.get(holder.getLevel())).setStatus(1);
                        holder.setTag("1");
                        this.adapter.activity.pendingMessages.put(holder.getLevel(), (RelativeLayout) view);
                        IMMessageDao messageDao = IMMessageDao.getInstance(this.adapter.activity);
                        String id = String.valueOf(holder.getPosition());
                        messageDao.updateReadStatus(id, Integer.valueOf(1));
                    } else {
                        Drawable playingInDrawable = this.adapter.activity.getResources().getDrawable(R.drawable.sc_spk_in);
                        this.adapter.activity.sendIconView.setBackgroundDrawable(playingInDrawable);
                        background = this.adapter.activity.sendIconView.getBackground();
                        playAnimation = (AnimationDrawable) background;
                        this.adapter.activity.animation = playAnimation;
                        this.adapter.activity.animation.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the player only when it was created in this call and never started, then
            // shows a failure toast for any error in the handler.
            if (newPlayer != null && newPlayer == this.adapter.activity.mediaPlayer) {
                newPlayer.release();
                this.adapter.activity.mediaPlayer = null;
            }
            Toast.makeText(this.adapter.activity, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }
}
