/*
 * Edits activity.commentInput of MyRepliesListActivity at its selection start, using the EmojiItem
 * found at the tapped grid position. Any other item is decoded from resources, kept in
 * activity.bitmapCache and scaled into a new bitmap. That bitmap is shown through an ImageSpan
 * laid over the item's text. A failed decode falls back to inserting the bare text.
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
 * Inserts the tapped emoji into the comment input, or deletes backwards for the delete key.
 */
final class MyRepliesListEmojiItemClickListener implements AdapterView.OnItemClickListener {
	MyRepliesListEmojiItemClickListener(MyRepliesListActivity activity, GridView grid) {
		this.activity = activity;
		this.grid = grid;
	}
	/**
	 * Positions are resolved in this grid rather than in the callback's parent, so its adapter
	 * must hold EmojiItem objects.
	 */
	private final GridView grid;

	final MyRepliesListActivity activity;
	
	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		// Emoji are ignored while the voice record button is showing, as text input is then
		// hidden.
		if (this.activity.recordButton.getVisibility() == View.VISIBLE) {
			return;
		}
		EmojiItem item = (EmojiItem) this.grid.getItemAtPosition(position);

		// A negative resource id marks the delete key
		if (item.getResId() < 0) {
			// A selected range is not removed; only text before the selection start is deleted.
			int selection = this.activity.commentInput.getSelectionStart();
			String text = this.activity.commentInput.getEditableText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				// The search starts at the "]" itself. For example, "a[hi]" with selection 5 finds
				// 1, and "[hi]" is deleted.
				int start = text.lastIndexOf("[", selection - 1);
				// If the character before the cursor is a closing bracket, the whole bracketed
				// code up to the last opening bracket before it is removed in one step.
				if ("]".equals(text2) && start >= 0) {
					this.activity.commentInput.getText().delete(start, selection);
				} else {
					this.activity.commentInput.getText().delete(selection - 1, selection);
				}
			}
		} else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;
			// These flags let older Android versions reclaim the decoded pixels; newer versions
			// ignore them.
			opt.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), item.getResId(),
					opt);
			if (bitmap != null) {
				// The decoded bitmap is kept in a cache held by the activity.
				this.activity.bitmapCache.add(bitmap);
				int bitmapHeight = bitmap.getHeight();
				int bitmapWidth = bitmap.getWidth();
				// Emoji are scaled to 25 dp square, e.g. 75 px at density 3, whatever the source
				// size.
				int scaleWidth = AppUtils.dpToPx(this.activity, 25
						);
				int scaleHeight = AppUtils.dpToPx(this.activity, 25
						);
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth / (float) bitmapWidth,
						scaleHeight / (float) bitmapHeight);
				// bitmap now refers to the scaled copy used by the span; the cache still holds the
				// unscaled original.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
						bitmapHeight, matrix, true);
				ImageSpan span = new ImageSpan(this.activity, bitmap);
				String str = item.getText();
				SpannableString ss = new SpannableString(str);
				// Both are -1 when the text lacks that bracket, which makes setSpan throw, so
				// emoji text must contain "[" before "]".
				int start = str.indexOf('[');
				int end = str.indexOf(']');
				// The image covers the text from the first opening bracket through the first
				// closing bracket; text outside that stays plain.
				ss.setSpan(span, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int selection = this.activity.commentInput.getSelectionStart();
				Editable editable = this.activity.commentInput.getEditableText();
				// A cursor at the end or unset appends instead of inserting.
				if (selection >= 0 && selection < editable.length()) {
					editable.insert(selection, ss);
				} else {
					editable.append(ss);
				}
			} else {
				// Without a bitmap the plain emoji text is inserted and the cursor placed right
				// after it.
				String str = this.activity.commentInput.getText().toString();
				int keyPosition = this.activity.commentInput.getSelectionStart();
				StringBuilder sb = new StringBuilder(str);
				// Unlike the span path, this insert needs a selection start from 0 to the length,
				// or StringBuilder.insert throws.
				sb.insert(keyPosition, item.getText());
				String newString = sb.toString();
				this.activity.commentInput.setText(newString);
				// For example, inserting "[hi]" at position 3 leaves the cursor at 7.
				this.activity.commentInput.setSelection(keyPosition + item.getText().length());
			}
		}
	}
}
