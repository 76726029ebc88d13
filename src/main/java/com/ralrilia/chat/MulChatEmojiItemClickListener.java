/*
 * Handles taps on the group chat emoji grid and edits activity.inputEdit at its selection start.
 * An EmojiItem with a negative resource id deletes backwards. Any other item has its image
 * decoded, kept in activity.bitmaps and scaled into a new bitmap, which an ImageSpan lays over the
 * item's getText value. A failed decode falls back to inserting that text unstyled.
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

import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.model.EmojiItem;

// 表情的监听事件
final class MulChatEmojiItemClickListener implements AdapterView.OnItemClickListener {
	
	MulChatEmojiItemClickListener(MulChatActivity activity ,GridView gridView){
		this.activity = activity ;
		this.gridView = gridView ;
	}
	final MulChatActivity activity ;
	/**
	 * Positions are looked up in this grid, not in parent, so its adapter must supply EmojiItem
	 * objects for the cast.
	 */
	private final GridView gridView ;

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 如果按住说话按钮不可见，即非语音消息输入模式
		if (activity.holdToTalkButton.getVisibility() != View.VISIBLE) {
			EmojiItem ei = (EmojiItem) gridView.getItemAtPosition(position);
			// A negative resource id marks the delete key.
			if (ei.getResId() < 0) {// 这里表示点击的是删除按钮
				// Only the selection start counts, so with a range selected the text before the
				// range is deleted and the range itself stays.
				int index = activity.inputEdit.getSelectionStart();// 获取坐标，便于删除坐标的内容
				// 获取输入框内容
				String text = activity.inputEdit.getEditableText().toString();
				// At cursor position 0 there is nothing to delete.
				if (index > 0) {
					// When the character before the cursor is ']', the whole text emoji, e.g.
					// "[smile]", is removed from the last '[' before it up to the cursor.
					String endText = text.substring(index - 1, index);
					// The search starts at index - 1, the "]" itself. For example, "hi[ok]" with
					// index 6 gives start 2, and "[ok]" is removed.
					int start = text.lastIndexOf("[", index - 1);
					if ("]".equals(endText) && start >= 0) {// 文字表情
						int end = index;
						activity.inputEdit.getText().delete(start, end);
						// Returning here keeps the single-character delete below from also
						// running.
						return;
					}
					// Otherwise a single character before the cursor is deleted.
					activity.inputEdit.getText().delete(index - 1, index);// 删除光标前的一个字符
				}
			} else {// 否则即可以选择的表情
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// These decode flags let older Android versions reclaim the pixel memory; newer
				// versions ignore them.
				opt.inPurgeable = true;
				opt.inInputShareable = true;

				Bitmap bitmap = BitmapFactory.decodeResource(
						activity.getResources(), ei.getResId(), opt);
				if (bitmap != null) {
					// The bitmap is kept so it can be recycled when the chat is left.
					activity.bitmaps.add(bitmap);
					int i_width = bitmap.getWidth();
					int i_height = bitmap.getHeight();
					// The emoji is scaled to a 25dp square, e.g. a 50px source at density 2 gives
					// a scale of 1.0.
					int iconType_width = AppUtils.dpToPx(activity, 25.0F);
					int iconType_height = AppUtils.dpToPx(activity, 25.0F);
					// 计算缩放比例  
			        float scaleWidth = ((float) iconType_width) / i_width;  
			        float scaleHeight = ((float) iconType_height) / i_height;  
			        Matrix matrix = new Matrix();  
			        matrix.postScale(scaleWidth, scaleHeight);  
			        // Only this scaled copy is shown by the span; the unscaled source is the one
			        // recorded in activity.bitmaps.
			        Bitmap bi = Bitmap.createBitmap(bitmap, 0, 0, i_width,  
			                i_height, matrix, true);
					ImageSpan imageSpan = new ImageSpan(activity, bi);
					// The text must hold "[" before "]". If either is missing, indexOf returns -1
					// and setSpan throws.
					String emojiStr = ei.getText();
					SpannableString spannableString = new SpannableString(
							emojiStr);
					// The image span covers '[' through ']' inclusive, so the emoji text stays in
					// the editable and is what gets sent.
					spannableString
							.setSpan(
									imageSpan,
									emojiStr.indexOf('['),
									emojiStr.indexOf(']') + 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int index = activity.inputEdit.getSelectionStart();// 获取坐标，便于插入坐标的内容
					Editable editable = activity.inputEdit.getEditableText();// 获取输入框内容
					// A cursor that is out of range or at the end appends the emoji instead of
					// inserting it.
					if (index < 0 || index >= editable.length()) {
						editable.append(spannableString);
					} else {
						editable.insert(index, spannableString);
					}
				} else {
					// If decoding fails, the plain emoji text is inserted and the cursor is moved
					// past it.
					String oldText = activity.inputEdit.getText().toString();
					int index = activity.inputEdit.getSelectionStart();
					StringBuilder sb = new StringBuilder(oldText);
					// Unlike the span path, this needs a selection start from 0 to the length, or
					// StringBuilder.insert throws.
					sb.insert(index, ei.getText());
					activity.inputEdit.setText(sb.toString());
					activity.inputEdit.setSelection(index
							+ ei.getText().length());
				}
			}
		}
	}

}
