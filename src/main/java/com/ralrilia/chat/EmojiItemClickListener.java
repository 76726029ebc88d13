/*
 * Handles taps on the emoji grid by editing ChatActivity.inputEdit directly. Taps are ignored
 * while the hold-to-talk button is visible. An item with a negative resource id acts as backspace.
 * Any other item has its drawable decoded, scaled to 25 by 25 dp and inserted at the cursor as its
 * text, with an image span over the bracketed part. If decoding fails, the plain text is inserted
 * instead, and each decoded source bitmap is queued in bitmapsToRecycle.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.util.AppUtils;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    private final GridView gridView;
    final ChatActivity activity;

    EmojiItemClickListener(ChatActivity chatActivity, GridView gridView) {
        this.activity = chatActivity;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A visibility of 0 is View.VISIBLE.
        if (this.activity.holdToTalkButton.getVisibility() == 0) {
            return;
        }
        EmojiItem emojiItem = (EmojiItem) this.gridView.getItemAtPosition(position);
        if (emojiItem.getResId() < 0) {
            int index = this.activity.inputEdit.getSelectionStart();
            String inputText = this.activity.inputEdit.getEditableText().toString();
            // There is nothing to delete at the start of the text or with no selection (index -1).
            if (index <= 0) {
                return;
            }
            // If the character before the cursor is "]" and some "[" precedes it, everything from
            // that last "[" to the cursor is deleted as one token. For "hi[smile]" with the cursor
            // at 9, lastIndexOf("[") is 2, so deleteStart is 7 and the range 2 to 9 is removed.
            if ("]".equals(inputText.substring(index - 1, index)) && inputText.substring(0, index).lastIndexOf("[") >= 0) {
                int deleteStart = index - inputText.substring(0, index).lastIndexOf("[");
                Editable editable = this.activity.inputEdit.getText();
                int start = index - deleteStart;
                int end = index;
                editable.delete(start, end);
                return;
            }
            // Otherwise one character before the cursor is removed.
            Editable editable2 = this.activity.inputEdit.getText();
            int start2 = index - 1;
            int end2 = index;
            editable2.delete(start2, end2);
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        int resource = emojiItem.getResId();
        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), resource, options);
        if (bitmap == null) {
            // The fallback rebuilds the whole text as a plain String with the emoji text inserted
            // at the cursor. It then places the cursor just past the insertion; spans already in
            // the field are not carried into the new text.
            String oldText = this.activity.inputEdit.getText().toString();
            int cursor = this.activity.inputEdit.getSelectionStart();
            StringBuilder sb = new StringBuilder(oldText);
            sb.insert(cursor, emojiItem.getText());
            this.activity.inputEdit.setText(sb.toString());
            this.activity.inputEdit.setSelection(cursor + emojiItem.getText().length());
            return;
        }
        this.activity.bitmapsToRecycle.add(bitmap);

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = AppUtils.dpToPx(this.activity, 25.0f);
        int newHeight = AppUtils.dpToPx(this.activity, 25.0f);
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so any source ends up at 25 by 25 dp; e.g. a
        // 50x40 bitmap with a 75 px target gets factors 1.5 and 1.875.
        matrix.postScale(((float) newWidth) / ((float) originalWidth), ((float) newHeight) / ((float) originalHeight));
        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        ImageSpan span = new ImageSpan(this.activity, resized);
        String emojiName = emojiItem.getText();
        SpannableString spannable = new SpannableString(emojiName);
        // The span covers the first "[" through the first "]", e.g. 0 to 7 for "[smile]". Flag 33
        // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not absorbed into
        // the image.
        int spanStart = emojiName.indexOf('[');
        int spanEnd = emojiName.indexOf(']') + 1;
        int spanFlag = 33;
        spannable.setSpan(span, spanStart, spanEnd, spanFlag);
        int cursorPos = this.activity.inputEdit.getSelectionStart();
        Editable editable = this.activity.inputEdit.getEditableText();
        // A cursor at the end, or no selection, appends; a cursor inside the text inserts there.
        if (cursorPos < 0 || cursorPos >= editable.length()) {
            editable.append(spannable);
        } else {
            editable.insert(cursorPos, spannable);
        }
    }
}
