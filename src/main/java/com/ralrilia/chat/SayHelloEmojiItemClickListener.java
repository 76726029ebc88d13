/*
 * Handles taps on the say-hello emoji grid and edits the activity's inputBox in place. Taps are
 * ignored while the press-to-talk button is visible. A negative resource id deletes backwards,
 * either one character or a whole bracketed tag. Any other emoji is decoded, scaled to 25 dp, and
 * inserted as its text tag under an ImageSpan at the cursor. If decoding fails, the plain tag is
 * inserted instead. Each decoded bitmap is appended to the activity's bitmaps list.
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
 * Inserts the tapped emoji into the input box as an image span, or deletes backwards when the
 * delete key is tapped.
 */
final class SayHelloEmojiItemClickListener implements AdapterView.OnItemClickListener {
	SayHelloEmojiItemClickListener(SayHelloActvity activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}

	@Override
	public final void onItemClick(AdapterView hormalFacesAdapter, View view, int position, long id) {
		// Ignored while the press-to-talk button is visible, meaning voice mode.
		if (this.activity.pressToTalkButton.getVisibility() == 0)
			return;
		// The cast assumes every grid item is an EmojiItem.
		EmojiItem emojiItem = (EmojiItem)this.gridView.getItemAtPosition(position);
		// a negative resource id marks the delete key
		if (emojiItem.getResId() < 0) {
			// This branch does nothing when the cursor is at position 0.
			int selectStart = this.activity.inputBox.getSelectionStart();
			String text = this.activity.inputBox.getEditableText().toString();
			// getSelectionStart returns -1 when the box has no cursor, which also skips deletion.
			if (selectStart > 0) {
				String lastChar = text.substring(selectStart - 1, selectStart);
				// The search starts at the character just before the cursor and looks left, so the
				// nearest "[" is found.
				int i = text.lastIndexOf("[", selectStart - 1);
				// If the character before the cursor is "]", the whole bracketed token is removed
				// back to the nearest "[". For example, with "hi[smile]" and the cursor at 9,
				// characters 2–9 are deleted.
				if ("]".equals(lastChar) && i >= 0) {
					Editable editable = this.activity.inputBox.getText();
					editable.delete(i, selectStart);
				} else {
					Editable edittable = this.activity.inputBox.getText();
					// Otherwise a single character is removed, e.g. "hi!" with the cursor at 3
					// becomes "hi".
					edittable.delete(selectStart - 1, selectStart);
				}
				return;
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			// A null bitmap selects the plain-text fallback below.
			Bitmap resoureBitmap = BitmapFactory.decodeResource(
					this.activity.getResources(), emojiItem.getResId(), options);
			if (resoureBitmap != null) {
				// Decoded bitmaps are kept on the activity, presumably so they can be recycled
				// later.
				this.activity.bitmaps.add(resoureBitmap);
				int width = resoureBitmap.getWidth();
				int height = resoureBitmap.getHeight();
				int newWidth = AppUtils.dpToPx(this.activity, 25.0F);
				int newHeight = AppUtils.dpToPx(this.activity, 25.0F);
				Matrix matrix = new Matrix();
				// Scales the bitmap to a 25 dp square from its actual width and height.
				matrix.postScale((float) newWidth / width, (float) newHeight / height);
				// The local reference now points at the scaled copy. With 25 dp = 50 px, a 60×60
				// source gets a factor of about 0.833 on both axes.
				resoureBitmap =  Bitmap.createBitmap(resoureBitmap, 0, 0, width,height, matrix, true);
				ImageSpan imageSpan = new ImageSpan(this.activity, resoureBitmap);
				String s = emojiItem.getText();
				SpannableString spannableString = new SpannableString(s);
				// The span covers only the "[...]" part of the token. getText must contain both
				// brackets, or setSpan gets invalid bounds.
				spannableString.setSpan(imageSpan, s.indexOf('['),s.indexOf(']') + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int selectionStart = this.activity.inputBox.getSelectionStart();
				Editable editable = this.activity.inputBox.getEditableText();
				// A cursor at the end or at -1 appends instead of inserting.
				if ((selectionStart >= 0)&& (selectionStart < editable.length())) {	
					editable.insert(selectionStart, spannableString);
				} else {
					editable.append(spannableString);
				}
			} else {
				// Fallback when the resource cannot be decoded: plain token text is inserted and
				// the cursor is moved past it.
				String str = this.activity.inputBox.getText().toString();
				// The whole text is rebuilt with setText from a plain string, so spans already in
				// the box are lost. The cursor moves to the old start plus the tag length, e.g. 4
				// + 8 = 12.
				int selectionStart = this.activity.inputBox.getSelectionStart();
				StringBuilder stringBuilder = new StringBuilder(str);
				stringBuilder
						.insert(selectionStart, emojiItem.getText());
				this.activity.inputBox.setText(stringBuilder.toString());
				this.activity.inputBox.setSelection(selectionStart
						+ emojiItem.getText().length());
			}
		}
	}

	final SayHelloActvity activity;
	private final GridView gridView;
}
