/*
 * Lets the emoji grid edit commentInput. The delete key removes the code or single character
 * before the cursor. Any other item is decoded, scaled to 25 dp and inserted as an ImageSpan over
 * its bracketed text code. Each decoded original is kept in the activity's bitmapCache. If the
 * resource cannot be decoded, the plain text code is spliced in instead.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.util.AppUtils;

/**
 * Handles a tap on the emoji grid: it inserts the tapped emoji or deletes backwards from the
 * cursor.
 */
final class DetailAboutMeEmojiItemClickListener implements AdapterView.OnItemClickListener
{
    final DetailAboutMeActivity activity;
    /**
     * The grid is kept so the tapped EmojiItem can be looked up by position.
     */
    private final GridView gridView;

    DetailAboutMeEmojiItemClickListener(DetailAboutMeActivity activity, GridView gridView)
    {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
    	int cursorPosition; 
        // Taps are ignored while sendButton is visible.
        if (this.activity.sendButton.getVisibility() == View.VISIBLE){
        	return;
        }
        
		EmojiItem emoji = (EmojiItem) gridView.getItemAtPosition(position);
		// a negative resource id marks the delete key
		if (emoji.getResId() < 0) {
			cursorPosition = activity.commentInput.getSelectionStart();
			String text = activity.commentInput.getEditableText().toString();
			// A cursor at 0, or at -1 when there is no selection, deletes nothing.
			if (cursorPosition > 0) {
				// For "hi[smile]" with the cursor at 9, the character before it is ']' and the
				// last '[' at or before index 8 is at 2, so 2..9 is deleted and "hi" remains.
				// Without a bracket pair, only one character is removed.
				int index = text.lastIndexOf("[", cursorPosition - 1);
				if ("]".equals(text.substring(cursorPosition - 1, cursorPosition)) && index >= 0) {
					activity.commentInput.getText().delete(index, cursorPosition);
				} else {
					activity.commentInput.getText().delete(cursorPosition - 1, cursorPosition);
				}
			}
			return ;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
				emoji.getResId(), options);
		if (bitmap != null) {
			// Only the decoded original goes into bitmapCache. The scaled copy is held by the
			// span.
			activity.bitmapCache.add(bitmap);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// At a density where 25 dp is 50 px, a 72 px source scales by 50/72, about 0.69, on
			// each axis.
			int newWidth = AppUtils.dpToPx(activity, 25);
			int newHeight = AppUtils.dpToPx(activity, 25);
			// 计算缩放率，新尺寸除原始尺寸
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 创建操作图片用的matrix对像
			Matrix matrix = new Matrix();
			// 缩放图片动作
			matrix.postScale(scaleWidth, scaleHeight);
			// 创建新的图片
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);
			ImageSpan imageSpan = new ImageSpan(activity, resizedBitmap);
			String value = emoji.getText();
			SpannableString spannableString = new SpannableString(value);
			// The span covers only the bracketed part of the text; the text must contain both '['
			// and ']'.
			spannableString.setSpan(imageSpan, value.indexOf('['),
					value.indexOf(']') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			cursorPosition = activity.commentInput.getSelectionStart();
			Editable mEditable = activity.commentInput.getEditableText();
			// A cursor at the end or unset (-1) appends instead of inserting.
			if (cursorPosition >= 0 && cursorPosition < mEditable.length()) {
				mEditable.insert(cursorPosition, spannableString);
			} else {
				mEditable.append(spannableString);
			}
		}else{
			// If decoding fails, the raw text code is inserted and the cursor moves past it.
			String text = activity.commentInput.getText().toString();
			int index = activity.commentInput.getSelectionStart();
			StringBuilder sb = new StringBuilder(text);
			sb.insert(index, emoji.getText());
			activity.commentInput.setText(sb.toString());
			// setText replaces the field's whole content with the rebuilt string. If index is 3
			// and the code is 7 characters long, the cursor lands at 10.
			activity.commentInput.setSelection(index + emoji.getText().length());
		}
    }
}
