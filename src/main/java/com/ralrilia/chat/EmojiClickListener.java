/*
 * Handles taps in the emoji grid that feed the comment field, and ignores them while the voice
 * input button is visible. A delete entry removes a character, or a bracketed token, before the
 * cursor. Any other entry is inserted at the cursor: drawn as a 25dp image over its bracketed text
 * when its resource decodes, and as plain text otherwise.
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
 * 
 * 说明： 表情点击监听
 */
final class EmojiClickListener implements AdapterView.OnItemClickListener {

	EmojiClickListener(TopicDetailActivity topicDetailActivity, GridView grid) {
		activity = topicDetailActivity;
		gridView = grid;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// View.VISIBLE is 0, so the grid acts only while the voice button is invisible or gone.
		if (activity.voiceInputButton.getVisibility() != 0) {
			EmojiItem e = (EmojiItem) gridView.getItemAtPosition(position);
			// a negative resource id marks the delete key
			if (e.getResourceId() < 0) {
				// Nothing is deleted when the cursor is at the start (0) or there is no cursor
				// (-1).
				int i = activity.commentEdit.getSelectionStart();
				String text = activity.commentEdit.getEditableText()
						.toString();
				if (i > 0) {
					// When the cursor is right after "]", the whole "[...]" token from the nearest
					// "[" before the cursor is removed; without such a "[", one character is.
					int k = text.lastIndexOf("[", i - 1);
					// e.g. text "hi[ab]" with the cursor at 6: the character before it is "]" and
					// k is 2, so delete(2, 6) leaves "hi".
					if ("]".equals(text.substring(i - 1, i)) && k >= 0) {
						activity.commentEdit.getText().delete(k, i);
					} else {
						activity.commentEdit.getText().delete(i - 1, i);
					}
				}
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeResource(
						activity.getResources(), e.getResourceId(),
						options);
				if (bitmap != null) {
					// The decoded bitmap is kept in the activity's bitmaps list; the span draws
					// the scaled copy made below.
					activity.bitmaps.add(bitmap);
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					// Both targets are 25dp, so the emoji becomes square whatever its source
					// shape; e.g. a 64x48 bitmap at density 3 is scaled by 75/64 and 75/48 to
					// 75x75 px.
					int x = AppUtils.dpToPx(activity, 25.0f);
					int y = AppUtils.dpToPx(activity, 25.0f);
					Matrix matrix = new Matrix();
					matrix.postScale(x / (float) w, y / (float) h);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h,
							matrix, true);
					ImageSpan imageSpan = new ImageSpan(activity,
							bitmap);
					String content = e.getText();
					SpannableString spannableString = new SpannableString(
							content);
					// The image covers the text from the first "[" through the first "]", so the
					// bracketed token stays in the text while only the picture is drawn.
					int start = content.indexOf('[');
					int end = content.indexOf(']') + 1;
					spannableString.setSpan(imageSpan, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int index = activity.commentEdit
							.getSelectionStart();
					Editable editable = activity.commentEdit
							.getEditableText();
					// An index at or past the end, or -1 with no cursor, appends; at exactly the
					// length this gives the same result as insert.
					if (index < 0 || index >= editable.length()) {
						editable.append(spannableString);
					} else {
						editable.insert(index, spannableString);
					}
				} else {
					String text = activity.commentEdit.getText()
							.toString();
					int index = activity.commentEdit.getSelectionStart();
					StringBuilder stringBuilder = new StringBuilder(text);
					// This is the fallback when the resource does not decode: the entry's text is
					// spliced in at the cursor and the cursor moves just past it; e.g. cursor 2
					// and text "[ab]" end with the cursor at 6.
					stringBuilder.insert(index, e.getText());
					activity.commentEdit.setText(stringBuilder
							.toString());
					activity.commentEdit.setSelection(index
							+ e.getText().length());
				}
			}
		}
	}

	final TopicDetailActivity activity;
	private final GridView gridView;
}
