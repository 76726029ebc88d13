/*
 * Resolves Html img sources to drawables for the group chat screen. The resources come from
 * activity.context, while the pixel size is computed from the activity itself.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

// 表情图片的拾取实现
final class MulChatEmojiImageGetter implements Html.ImageGetter {
	
	MulChatEmojiImageGetter(MulChatActivity activity){
		this.activity = activity ;
	}
	final MulChatActivity activity ;

	public final Drawable getDrawable(String source) {
		
		Drawable d;
		// source must be a decimal resource id; any other text throws NumberFormatException. The
		// drawable is always sized to a 25dp square.
		int rId = Integer.parseInt(source);

		d = activity.context.getResources().getDrawable(rId);
		// Without bounds the drawable would have zero size and not appear in the Html text.
		d.setBounds(0, 0, AppUtils.dpToPx(activity, 25.0F), AppUtils.dpToPx(
				activity, 25.0F));
		return d;
	}

}
