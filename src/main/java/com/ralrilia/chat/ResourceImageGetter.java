/*
 * Html.ImageGetter for ChatMessageAdapter that turns an img source into a drawable resource, sized
 * as a square of itemSize by itemSize.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class ResourceImageGetter implements Html.ImageGetter
{
    final ChatMessageAdapter holder;

    ResourceImageGetter(ChatMessageAdapter paramChatMessageAdapter)
    {
        holder = paramChatMessageAdapter;
    }

    // The source string is a drawable resource id.
    public final Drawable getDrawable(String paramString)
    {
        // A source that is not a decimal integer throws NumberFormatException.
        Drawable localDrawable = holder.context.getResources().getDrawable(Integer.parseInt(paramString));
        localDrawable.setBounds(0, 0, holder.itemSize, holder.itemSize);
        return localDrawable;
    }
}
