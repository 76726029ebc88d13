/*
 * Turns a tap in the emoji grid into an edit of the activity's xwEditText. The grid item at the
 * tapped position decides the action. A delete entry removes one character, or a whole bracketed
 * code, before the cursor. An emoji entry is decoded, scaled to 25dp and inserted as an ImageSpan
 * over its text code. Each decoded bitmap is added to the activity's images list, which the two
 * classes share.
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
 * Handles taps in the emoji grid: a negative resource id deletes, any other id inserts the emoji
 * code.
 */
final class SendMindEmojiItemClickListener implements AdapterView.OnItemClickListener {
	final SendMindActivity activity;

	private final GridView gridView;

	SendMindEmojiItemClickListener(SendMindActivity activity, GridView paramGridView) {
		this.activity = activity;
		this.gridView = paramGridView;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// The grid's adapter must hold an EmojiItem at every position, or this cast fails.
		EmojiItem emoji = (EmojiItem) this.gridView.getItemAtPosition(i);
		if (emoji.getResId() < 0) {
			int j = this.activity.xwEditText.getSelectionStart();
			String text = this.activity.xwEditText.getEditableText()
					.toString();
			// The deletion rule: if the text before the cursor ends with ']', it deletes back to
			// the last '['.
			if (j > 0) {
				String str3 = text.substring(j - 1, j);
				// Searching back from j-1 finds the '[' that opens the code ending at the cursor.
				// For example, with text "hi[smile]" and the cursor at 9, i1 is 2 and delete(2, 9)
				// removes "[smile]".
				int i1 = text.lastIndexOf("[", j - 1);
				if ("]".equals(str3) && i1 >= 0) {
					Editable editText = this.activity.xwEditText.getText();
					editText.delete(i1, j);
				} else {
					// Otherwise only the single character before the cursor is removed. A cursor
					// at 0, or -1 with no selection, leaves the text unchanged.
					this.activity.xwEditText.getText().delete(j - 1, j);
				}
			}
		} else {
			// These flags let the decoder's pixel memory be reclaimed and shared on platforms that
			// honour them.
			BitmapFactory.Options picfactoryOptions = new BitmapFactory.Options();
			picfactoryOptions.inPurgeable = true;
			picfactoryOptions.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeResource(this.activity
					.getResources(), emoji.getResId(), picfactoryOptions);
			if (bitmap != null) {
				// The bitmap is kept on the activity after it is added to the text.
				this.activity.images.add(bitmap);
				int bmpWidth = bitmap.getWidth();
				int bmpHeigth = bitmap.getHeight();
				int scaleWidth = AppUtils.dpToPx(this.activity, 25.0F);
				int scaleHeigth = AppUtils.dpToPx(this.activity, 25.0F);
				Matrix matrix = new Matrix();
				// A 50px source at a target of 25dp (50px at density 2.0) gives a scale of 1.0.
				matrix.postScale((float) scaleWidth / bmpWidth, (float) scaleHeigth
						/ bmpHeigth);
				// createBitmap applies the matrix to make a scaled copy, with filtering on to
				// smooth the resize.
				Bitmap newPicMap = Bitmap.createBitmap(bitmap, 0, 0,
						bmpWidth, bmpHeigth, matrix, true);
				ImageSpan imgSpan = new ImageSpan(this.activity,
						newPicMap);
				String str1 =emoji.getLabel();
				SpannableString spannableString = new SpannableString(str1);
				// 91 and 93 are '[' and ']'; the image covers only the bracketed part of the code.
				int firstPosition = str1.indexOf(91);
				int lastPosition = str1.indexOf(93) + 1;
				spannableString.setSpan(imgSpan, firstPosition, lastPosition,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int currentPosition = this.activity.xwEditText
						.getSelectionStart();
				Editable edit = this.activity.xwEditText.getEditableText();
				// An out-of-range cursor, including one at the end, appends the emoji instead.
				if ((currentPosition >= 0)
						&& (currentPosition < edit.length())) {
					edit.insert(currentPosition, spannableString);
				} else {
					edit.append(spannableString);
				}
			} else {
				// If decoding fails, the plain code text is inserted and the cursor moves past it.
				String oldText = this.activity.xwEditText.getText()
						.toString();
				int index = this.activity.xwEditText
						.getSelectionStart();
				StringBuilder sBuilder = new StringBuilder(oldText);
				sBuilder.insert(index, emoji.getLabel());
				this.activity.xwEditText.setText(sBuilder
						.toString());
				// The selection is set after setText because setText resets the cursor. For
				// example, inserting a 7-character label at 3 leaves the cursor at 10.
				this.activity.xwEditText
						.setSelection(index + emoji.getLabel().length());
			}
		}
	}
}
