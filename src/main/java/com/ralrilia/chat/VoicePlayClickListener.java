/*
 * Click handler that plays a voice message saved as an .spx file in soundDir, using a new static
 * ChatActivity.sessionHelper VoiceEncoder started with start2. It mirrors
 * VoiceDownloadClickListener's state handling: a VoicePlayTimer runs for the message's seconds,
 * the previous icon is reset, and the new one is animated. A holder with getUnread() 0 is also
 * marked as read. A missing file shows a toast.
 */
package com.ralrilia.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

final class VoicePlayClickListener
    implements View.OnClickListener
{
    final ChatMessageAdapter holder;

    VoicePlayClickListener(ChatMessageAdapter paramChatMessageAdapter)
    {
        holder = paramChatMessageAdapter;
    }

    public final void onClick(View paramView)
    {
        ViewHolder localViewHolder = (ViewHolder)paramView.getTag();
        holder.chatActivity.playingHolder = localViewHolder;
        String str = localViewHolder.getState();
        holder.chatActivity.playingIndex = localViewHolder.getLevel();
        int i = Integer.parseInt(localViewHolder.getMessage());
        // A null or empty id returns after playingHolder and playingIndex have already been
        // updated.
        if ((str == null) || ("".equals(str)))
            return;
        holder.chatActivity.soundFileTemp = new File(holder.chatActivity.soundDir, "soundMessage" + str + ".spx");
        if (holder.chatActivity.soundFileTemp.exists())
        {
            // The old encoder is stopped before a new one starts, so only one file plays.
            // voicePlayer's recording flag is cleared both before and after the swap.
            if (holder.chatActivity.voicePlayer != null)
                holder.chatActivity.voicePlayer.setRecording(false);
            if (ChatActivity.sessionHelper != null)
                ChatActivity.sessionHelper.stop();
            ChatActivity.sessionHelper = new com.galranex.recorder.VoiceEncoder(holder.chatActivity.soundFileTemp.getAbsolutePath());
            ChatActivity.sessionHelper.start2();
            if (holder.chatActivity.voicePlayer != null)
                holder.chatActivity.voicePlayer.setRecording(false);
            if (holder.chatActivity.recordAnimation != null)
                holder.chatActivity.recordAnimation.stop();
            if (holder.chatActivity.soundTimer != null)
                holder.chatActivity.soundTimer.cancel();
            // A 3-second message gives a 3000 ms timer, whose onFinish resets this icon and moves
            // on to the next row.
            holder.chatActivity.soundTimer = new VoicePlayTimer(holder.chatActivity, i * 1000);
            holder.chatActivity.soundTimer.start();
            // Reset the icon of the previously playing message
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
                holder.chatActivity.unreadDot = localViewHolder.getIconView();
                holder.chatActivity.unreadDot.setVisibility(View.GONE);
                holder.chatActivity.currentIcon.setBackgroundDrawable(holder.chatActivity.getResources().getDrawable(R.drawable.animals_voic_left));
                holder.chatActivity.recordAnimation = ((AnimationDrawable)holder.chatActivity.currentIcon.getBackground());
                holder.chatActivity.recordAnimation.start();
                ((IMMessage)holder.chatActivity.messageList.get(localViewHolder.getLevel())).setReceiver("1");
                localViewHolder.setTag("1");
                // The view is re-tagged with the holder, now flagged "1", and cached in imageCache
                // so that VoicePlayTimer skips it when auto-advancing.
                paramView.setTag(localViewHolder);
                holder.chatActivity.imageCache.put(localViewHolder.getLevel(), (RelativeLayout)paramView);
                IMMessageDao.getInstance(holder.chatActivity);
                // Persists read status 1 under the holder's getPosition() key.
                IMMessageDao.updateReadStatus(localViewHolder.getPosition() + "", Integer.valueOf(1));
                return;
            }
            // Other holders only get the right-side animated background; their read state is left
            // unchanged.
            holder.chatActivity.currentIcon.setBackgroundDrawable(holder.chatActivity.getResources().getDrawable(R.drawable.animals_voic_right));
            holder.chatActivity.recordAnimation = ((AnimationDrawable)holder.chatActivity.currentIcon.getBackground());
            holder.chatActivity.recordAnimation.start();
            return;
        }
        AppUtils.showToast(holder.chatActivity, "语音文件不存在");
    }
}
