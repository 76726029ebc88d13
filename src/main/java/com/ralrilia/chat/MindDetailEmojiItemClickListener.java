/*
 * Handles taps on the emoji grid for the mind detail comment box, acting only while
 * activity.sendButton is not visible. The tapped EmojiItem is looked up in the stored grid. A
 * delete item edits activity.commentInput just before the cursor. Any other item has its resource
 * decoded and its original added to activity.bitmapCache, then scaled into a new bitmap and laid
 * as an ImageSpan over the item's key at the cursor. When decoding yields no bitmap, the key is
 * inserted as plain text.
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
 * Adds or deletes emoji in the comment box; does nothing while the send button is visible.
 */
final class MindDetailEmojiItemClickListener implements AdapterView.OnItemClickListener {
	final MindDetailActivity activity;
	/**
	 * Positions from the click are looked up in this grid rather than in parent, so its adapter
	 * must hold EmojiItem objects or the cast below fails.
	 */
	private final GridView gridView;

	MindDetailEmojiItemClickListener(final MindDetailActivity mindDetailActivity,
			final GridView gridView) {
		activity = mindDetailActivity;
		this.gridView = gridView;
	}
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (activity.sendButton.getVisibility() != View.VISIBLE) {
			final EmojiItem item = (EmojiItem) gridView.getItemAtPosition(position);
			// A negative resource id marks the delete key.
			if (item.getResId() < 0) {
				// 删除按钮
				final int selectEnd = activity.commentInput
						.getSelectionStart();
				final String content = activity.commentInput
						.getEditableText().toString();
				// A selection start of 0 has nothing before it, and -1 (no cursor) is skipped as
				// well.
				if (selectEnd > 0) {
					final String lastChar = content.substring(selectEnd - 1, selectEnd);
					// The backward search starts at the "]" itself. For example, "ab[x]" with the
					// cursor at 5 gives 2, and "[x]" is deleted.
					final int lastIndex = content.lastIndexOf("[", selectEnd - 1);
					// A "]" before the cursor removes back to the last "[" before it, deleting an
					// emoji key as one unit.
					if ("]".equals(lastChar) && lastIndex >= 0) {
						activity.commentInput.getText().delete(lastIndex,
								selectEnd);
					} else {
						activity.commentInput.getText().delete(
								selectEnd - 1, selectEnd);
					}
				}
			} else {

				final BitmapFactory.Options options = new BitmapFactory.Options();
				// These flags let the system reclaim the decoded pixels on older Android versions;
				// newer versions ignore them.
				options.inPurgeable = true;
				options.inInputShareable = true;
				final Bitmap bitmap = BitmapFactory.decodeResource(
						activity.getResources(), item.getResId(), options);
				if (bitmap != null) {
					activity.bitmapCache.add(bitmap);
					// The emoji is scaled to 25dp square; e.g. a 50px image on a 2.0 density
					// screen gives a scale of 1.0.
					final int oldWidth = bitmap.getWidth();
					final int oldHeight = bitmap.getHeight();
					final int newWidth = AppUtils.dpToPx(activity, 25);
					final int newHeight = AppUtils.dpToPx(activity, 25);
					// 计算缩放率，新尺寸除原始尺寸
					final float scaleWidth = ((float) newWidth) / oldWidth;
					final float scaleHeight = ((float) newHeight)
							/ oldHeight;
					// 创建操作图片用的matrix对象
					final Matrix matrix = new Matrix();
					// 缩放图片动作
					matrix.postScale(scaleWidth, scaleHeight);
					// The scaled copy is a separate bitmap that only the span holds; the unscaled
					// original is the one kept in bitmapCache.
					final Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							oldWidth, oldHeight, matrix, true);
					
					final ImageSpan img = new ImageSpan(activity, newBitmap);
					
					// The key must contain "[" before "]". Otherwise indexOf gives -1 and setSpan
					// throws.
					final String key = item.getKey();
					final SpannableString face = new SpannableString(key);

					// The span covers the key from "[" to "]" inclusive, so the text keeps the key
					// and shows the image.
					face.setSpan(img, key.indexOf('['), key.indexOf(']') + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					final int index = activity.commentInput
							.getSelectionStart();// 获取光标所在位置
					final Editable edit = activity.commentInput
							.getEditableText();// 获取EditText的文字
					// A cursor at the end or missing appends; otherwise the emoji goes in at the
					// cursor.
					if (index < 0 || index >= edit.length()) {
						edit.append(face);
					} else {
						edit.insert(index, face);// 光标所在位置插入文字
					}
				} else {
					// Without a bitmap the plain key is inserted and the cursor moved past it.
					final String text = activity.commentInput
							.getText().toString();
					final int cursorPosition = activity.commentInput
							.getSelectionStart();
					final StringBuilder result = new StringBuilder(text);
					// This path needs a cursor between 0 and the text length; a selection start of
					// -1 makes StringBuilder.insert throw.
					result.insert(cursorPosition, item.getKey());
					activity.commentInput.setText(result
							.toString());

					activity.commentInput.setSelection(cursorPosition
							+ item.getKey().length());
				}
			}
		} 
	}
}
