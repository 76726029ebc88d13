/*
 * Handles taps in PublishMnsActivity's emoji grid by editing the activity's contentEdit text. An
 * item with a negative index acts as a delete key, and any other item carries a drawable resource
 * id and a label. The drawable is decoded, kept in the activity's bitmaps list, scaled to 25 dp
 * square and inserted at the cursor as an ImageSpan over the label's bracketed tag, so the text
 * still holds the label while the image is shown. If decoding fails, the plain label is inserted
 * instead.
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

final class PublishMnsEmojiItemClickListener implements AdapterView.OnItemClickListener {

	PublishMnsEmojiItemClickListener(PublishMnsActivity activity, GridView gridView) {
		this.activity = activity;
		this.grid = gridView;
	}

	/**
	 * Emoji input is ignored while voiceButton is visible.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.activity.voiceButton.getVisibility() != View.VISIBLE) {
			EmojiItem item = (EmojiItem) this.grid.getItemAtPosition(position);
			// A negative index is the delete key. It removes a whole "[...]" tag when the cursor
			// follows "]", otherwise one character.
			if (item.getIndex() < 0) {
				int selection = this.activity.contentEdit.getSelectionStart();
				String text = this.activity.contentEdit.getEditableText().toString();
				// With the cursor at 0 there is nothing before it, so the delete key does nothing.
				if (selection > 0) {
					String item2 = text.substring(selection - 1, selection);
					// The last "[" before the cursor.
					int start = text.lastIndexOf("[", selection - 1);
					// Example: for text "hi[smile]" with the cursor at 9, item2 is "]" and start
					// is 2, so delete(2, 9) leaves "hi".
					if ("]".equals(item2) && start >= 0) {
						Editable editable = this.activity.contentEdit.getText();
						editable.delete(start, selection);
					} else {
						this.activity.contentEdit.getText().delete(selection - 1, selection);
					}
				}
			} else {
				int height, width;
				String text;
				int desiredWidth, desiredHeight;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Lets the system purge the decoded pixels under memory pressure and decode them
				// again from the shared input.
				options.inPurgeable = true;
				options.inInputShareable = true;
				// For non-negative items, the index is the drawable resource id to decode.
				Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), item.getIndex(), options);

				if (bitmap != null) {
					// The list keeps the decoded original, not the scaled copy made below.
					this.activity.bitmaps.add(bitmap);
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					desiredWidth = AppUtils.dpToPx(this.activity.context, 25F);
					// Both sides target 25 dp, so a source that is not square is stretched into a
					// square.
					desiredHeight = AppUtils.dpToPx(this.activity.context, 25F);
					Matrix matrix = new Matrix();
					// The scale is target over source; for example, a 60 px side with a 30 px
					// target gives 0.5.
					float scaleWidth = ((float) desiredWidth) / width;
					float scaleHeight = ((float) desiredHeight) / height;
					matrix.postScale(scaleWidth, scaleHeight);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
					ImageSpan span = new ImageSpan(this.activity.context, bitmap);
					text = item.getLabel();
					SpannableString spannableString1 = new SpannableString(text);
					// The span runs from the label's first "[" through its first "]". The label
					// must contain both, or setSpan receives a negative index.
					spannableString1.setSpan(span, text.indexOf('['), text.indexOf(']') + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// getSelectionStart returns -1 when the field has no cursor, and that case
					// also takes the append branch.
					int index = this.activity.contentEdit.getSelectionStart();
					Editable editable = this.activity.contentEdit.getEditableText();
					// A cursor at or past the end appends the emoji; otherwise it is inserted at
					// the cursor.
					if (index < 0 || index >= editable.length()) {
						editable.append(spannableString1);
					} else {
						editable.insert(index, spannableString1);
					}
				} else {
					// When decoding fails, the plain label is inserted at the cursor, and the
					// cursor moves past it. index2 must be 0 or more.
					String text2 = this.activity.contentEdit.getText().toString();
					int index2 = this.activity.contentEdit.getSelectionStart();
					StringBuilder sb = new StringBuilder(text2);
					sb.insert(index2, item.getLabel());
					// setText with a plain String replaces the whole content, so ImageSpans
					// already in the field are not carried over.
					this.activity.contentEdit.setText(sb.toString());
					int startIndex = index2 + item.getLabel().length();
					this.activity.contentEdit.setSelection(startIndex);
				}
			}
		}
	}

	final PublishMnsActivity activity;
	/**
	 * The grid this listener is attached to, used to look up the tapped item by position.
	 */
	private final GridView grid;
}
