/*
 * CountDownTimer that spans one voice message and does all its work in onFinish. It stops the
 * animation, resets the finished icon and then tries to auto-play the next row. That row comes
 * from imageCache at playingIndex + 1 and plays only if it is cached, not flagged "1", has a
 * non-empty id and has an existing .spx or .amr file. Playing it starts another VoicePlayTimer, so
 * consecutive eligible rows play in a chain.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

final class VoicePlayTimer extends CountDownTimer
{
    final ChatActivity activity;

    public VoicePlayTimer(ChatActivity paramChatActivity, long paramLong)
    {
        // paramLong is the total length in milliseconds; the one-second ticks do nothing.
        super(paramLong, 1000L);
        activity = paramChatActivity;
    }

    // When a voice message finishes, continue with the next one that has not been played yet
    public final void onFinish()
    {
        if (activity.recordAnimation != null)
            activity.recordAnimation.stop();
        if ((activity.playingIcon != null) && (activity.playingIcon.getTag() != null))
        {
            if (((ViewHolder)activity.playingIcon.getTag()).getUnread() == 0)
                activity.playingIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.animals_voic_left_));
            else
                activity.playingIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.animals_voic_right_));
        }
        // An empty imageCache ends playback. playingIndex advances before the lookup, so after row
        // 4 the row at 5 is tried, and a null there ends the chain with playingIndex left at 5.
        if (activity.imageCache.size() > 0)
        {
            activity.playingIndex = (1 + activity.playingIndex);
            RelativeLayout localRelativeLayout = (RelativeLayout)activity.imageCache.get(activity.playingIndex);
            if (localRelativeLayout != null)
            {
                ViewHolder localViewHolder1 = (ViewHolder)localRelativeLayout.getTag();
                // A row already flagged "1" by an earlier playback is skipped, and that also ends
                // the chain.
                if ((localViewHolder1.getTag() == null) || (!localViewHolder1.getTag().equals("1")))
                {
                    String str = localViewHolder1.getState();
                    // getMessage() is the next row's length in seconds, so 7 gives a 7000 ms
                    // timer.
                    int i = Integer.parseInt(localViewHolder1.getMessage());
                    if ((str != null) && (!"".equals(str)))
                    {
                        // The .spx name is tried first, with the .amr name in soundDir as the
                        // fallback; either one is played through VoiceEncoder.
                        activity.soundFileTemp = new File(activity.soundDir, "soundMessage" + str + ".spx");
                        if (!activity.soundFileTemp.exists())
                            activity.soundFileTemp = new File(activity.soundDir, "soundMessage" + str + ".amr");
                        activity.currentIcon = localViewHolder1.getAvatarView();
                        if (activity.soundFileTemp.exists())
                        {
                            if (activity.voicePlayer != null)
                                activity.voicePlayer.setRecording(false);
                            if (ChatActivity.sessionHelper != null)
                                ChatActivity.sessionHelper.stop();
                            ChatActivity.sessionHelper = new com.galranex.recorder.VoiceEncoder(activity.soundFileTemp.getAbsolutePath());
                            ChatActivity.sessionHelper.start2();
                            // The row is flagged "1" and cached again before playback continues,
                            // so it is never auto-played twice.
                            localViewHolder1.setTag("1");
                            localRelativeLayout.setTag(localViewHolder1);
                            activity.imageCache.put(localViewHolder1.getLevel(), localRelativeLayout);
                            if (activity.voicePlayer != null)
                                activity.voicePlayer.setRecording(false);
                            // The new timer replaces soundTimer without a cancel, since the
                            // current one is already finishing.
                            activity.soundTimer = new VoicePlayTimer(activity, i * 1000);
                            activity.soundTimer.start();
                            if ((activity.playingIcon != null) && (activity.playingIcon.getTag() != null))
                            {
                                if (((ViewHolder)activity.playingIcon.getTag()).getUnread() == 0)
                                    activity.playingIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.animals_voic_left_));
                                else
                                    activity.playingIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.animals_voic_right_));
                            }
                            activity.playingIcon = activity.currentIcon;
                            activity.playingIcon.setTag(localViewHolder1);
                            // Rows whose getUnread() is 0 are marked read in IMMessageDao and in
                            // messageList, have their dot hidden and get the left animation; other
                            // rows get the right animation.
                            if (localViewHolder1.getUnread() == 0)
                            {
                                IMMessageDao.getInstance(activity);
                                IMMessageDao.updateReadStatus(localViewHolder1.getPosition() + "", Integer.valueOf(1));
                                activity.unreadDot = localViewHolder1.getIconView();
                                activity.unreadDot.setVisibility(8);
                                activity.currentIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.animals_voic_left));
                                activity.recordAnimation = ((AnimationDrawable)activity.currentIcon.getBackground());
                                activity.recordAnimation.start();
                                ((IMMessage)activity.messageList.get(localViewHolder1.getLevel())).setReceiver("1");
                                IMMessageDao.getInstance(activity);
                                IMMessageDao.updateReadStatus(localViewHolder1.getPosition() + "", Integer.valueOf(1));
                            }
                            else
                            {
                                activity.currentIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.animals_voic_right));
                                activity.recordAnimation = ((AnimationDrawable)activity.currentIcon.getBackground());
                                activity.recordAnimation.start();
                            }
                        }
                        else
                        {
                            // The id was set but neither file exists, so a toast is shown and the
                            // chain stops.
                            AppUtils.showToast(activity, "语音文件不存在");
                        }
                    }
                }
            }
        }
    }

    public final void onTick(long paramLong)
    {
    }
}
