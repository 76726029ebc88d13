/*
 * Click handler for a voice message kept as an .amr file under the cache directory. It records the
 * clicked holder as the one playing, starts a DownloadSpeechTask if the file is not cached, and
 * plays a cached file with a fresh MediaPlayer. A VoicePlayTimer runs for the message's length,
 * the row's avatar view is animated, and a holder with getUnread() 0 is marked read. Any exception
 * is printed and ends the click.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ViewHolder;

import java.io.File;

final class VoiceDownloadClickListener
    implements View.OnClickListener
{
    final ChatMessageAdapter holder;

    VoiceDownloadClickListener(ChatMessageAdapter paramChatMessageAdapter)
    {
        holder = paramChatMessageAdapter;
    }

    public final void onClick(View paramView)
    {
        try
        {
            // The view's tag must be a ViewHolder: getLevel() is its messageList index and
            // getMessage() its length in whole seconds.
            ViewHolder localViewHolder = (ViewHolder)paramView.getTag();
            holder.chatActivity.playingHolder = localViewHolder;
            holder.chatActivity.playingIndex = localViewHolder.getLevel();
            int i = Integer.parseInt(holder.chatActivity.playingHolder.getMessage());
            // getState() is the id used in the file name and the download; a blank id shows a
            // toast instead.
            if (holder.chatActivity.playingHolder.getState().trim().length() > 0)
            {
                holder.chatActivity.soundFileTemp = null;
                holder.chatActivity.soundFileTemp = new File(CacheDirectory.getCacheDir(holder.chatActivity), "soundmsg/" + "soundMessage" + holder.chatActivity.playingHolder.getState() + ".amr");
                // Start downloading the voice file if it is not cached yet
                if (!holder.chatActivity.soundFileTemp.exists())
                    new DownloadSpeechTask(holder.chatActivity).execute(new String[] { holder.chatActivity.playingHolder.getState(), holder.chatActivity.soundFileTemp.getAbsolutePath() });
                // The download task runs asynchronously, so right after it starts the file usually
                // still does not exist and nothing plays on this click.
                if ((holder.chatActivity.soundFileTemp != null) && (holder.chatActivity.soundFileTemp.exists()))
                {
                    // Earlier playback is torn down first (MediaPlayer, the static VoiceEncoder
                    // and the running animation), so only one voice plays at a time.
                    if (holder.chatActivity.mediaPlayer != null)
                    {
                        holder.chatActivity.mediaPlayer.stop();
                        holder.chatActivity.mediaPlayer.release();
                        holder.chatActivity.mediaPlayer = null;
                    }
                    if (ChatActivity.sessionHelper != null)
                    {
                        ChatActivity.sessionHelper.stop();
                        ChatActivity.sessionHelper = null;
                    }
                    if (holder.chatActivity.recordAnimation != null)
                        holder.chatActivity.recordAnimation.stop();
                    holder.chatActivity.mediaPlayer = new MediaPlayer();
                    holder.chatActivity.mediaPlayer.setDataSource(holder.chatActivity.soundFileTemp.getAbsolutePath());
                    holder.chatActivity.mediaPlayer.prepare();
                    holder.chatActivity.mediaPlayer.start();
                    if (holder.chatActivity.soundTimer != null)
                        holder.chatActivity.soundTimer.cancel();
                    // A 5-second message gives a 5000 ms timer; its onFinish resets this icon and
                    // tries the next cached row.
                    holder.chatActivity.soundTimer = new VoicePlayTimer(holder.chatActivity, i * 1000);
                    holder.chatActivity.soundTimer.start();
                    // The previously playing icon goes back to its static left or right drawable,
                    // chosen by the older holder's getUnread().
                    if ((holder.chatActivity.playingIcon != null) && (holder.chatActivity.playingIcon.getTag() != null))
                    {
                        if (((ViewHolder)holder.chatActivity.playingIcon.getTag()).getUnread() == 0)
                            holder.chatActivity.playingIcon.setBackgroundDrawable(holder.chatActivity.getResources().getDrawable(R.drawable.animals_voic_left_));
                        else
                            holder.chatActivity.playingIcon.setBackgroundDrawable(holder.chatActivity.getResources().getDrawable(R.drawable.animals_voic_right_));
                    }
                    holder.chatActivity.currentIcon = localViewHolder.getAvatarView();
                    holder.chatActivity.playingIcon = holder.chatActivity.currentIcon;
                    holder.chatActivity.playingIcon.setTag(localViewHolder);
                    if (localViewHolder.getUnread() == 0)
                    {
                        // The row's dot is hidden, its message and holder are flagged "1", and the
                        // row is cached in imageCache, where VoicePlayTimer skips rows tagged "1".
                        holder.chatActivity.unreadDot = localViewHolder.getIconView();
                        holder.chatActivity.unreadDot.setVisibility(View.GONE);
                        holder.chatActivity.currentIcon.setBackgroundDrawable(holder.chatActivity.getResources().getDrawable(R.drawable.animals_voic_left));
                        holder.chatActivity.recordAnimation = ((AnimationDrawable)holder.chatActivity.currentIcon.getBackground());
                        holder.chatActivity.recordAnimation.start();
                        ((IMMessage)holder.chatActivity.messageList.get(localViewHolder.getLevel())).setReceiver("1");
                        localViewHolder.setTag("1");
                        holder.chatActivity.imageCache.put(localViewHolder.getLevel(), (RelativeLayout)paramView);
                        IMMessageDao.getInstance(holder.chatActivity);
                        // Read status 1 is stored under the holder's getPosition(), not its list
                        // index.
                        IMMessageDao.updateReadStatus(localViewHolder.getPosition() + "", Integer.valueOf(1));
                    }
                    else
                    {
                        holder.chatActivity.currentIcon.setBackgroundDrawable(holder.chatActivity.getResources().getDrawable(R.drawable.animals_voic_right));
                        holder.chatActivity.recordAnimation = ((AnimationDrawable)holder.chatActivity.currentIcon.getBackground());
                        holder.chatActivity.recordAnimation.start();
                    }
                }
            }
            else
            {
                Toast.makeText(holder.chatActivity, "语音文件下载失败", 0).show();
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
