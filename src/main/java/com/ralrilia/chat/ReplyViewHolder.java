/*
 * Plain holder for the views of one my_reply_item row. MyRepliesAdapter.getView fills all 23
 * fields with findViewById on every call and never stores the holder as a tag, so it lives only
 * for that call.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.view.MyHorizontalScrollView;

final class ReplyViewHolder {
    ImageView avatarView;
    ImageView peerAvatarView;
    TextView nameView;
    TextView contentView;
    LinearLayout imageContainer;
    LinearLayout voiceContainer;
    TextView voiceLengthView;
    TextView textView;
    LinearLayout textVoiceContainer;
    TextView textVoiceLengthView;
    TextView replyNameView;
    TextView replyButton;
    RelativeLayout quoteContainer;
    ImageView quoteAvatarView;
    TextView quoteNameView;
    TextView quoteTextView;
    LinearLayout quoteVoiceContainer;
    TextView quoteVoiceLengthView;
    TextView timeView;
    ImageView voiceIconView;
    ImageView textVoiceIconView;
    ImageView quoteVoiceIconView;
    MyHorizontalScrollView imageScrollView;
}
