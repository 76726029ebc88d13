/*
 * Supplies drawables for Html image tags in chat, turning each tag source into a resource drawable
 * sized to 25 dp with the chat activity's resources.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

final class ChatEmojiImageGetter implements Html.ImageGetter {
    /**
     * The activity supplies the resources context and is the context passed to the dp conversion.
     */
    final ChatActivity activity;

    ChatEmojiImageGetter(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    /**
     * The source must be a decimal drawable resource id; anything else throws
     * NumberFormatException. Each image is bounded to 25 dp square.
     */
    @Override
    public final Drawable getDrawable(String res) {
        Drawable drawable = activity.context.getResources().getDrawable(Integer.parseInt(res));
        drawable.setBounds(0, 0, AppUtils.dpToPx(activity, 25.0F), AppUtils.dpToPx(activity, 25.0F));
        return drawable;
    }
}
