/*
 * Handles taps on the report screen's emoji grid and edits the activity's inputEditText in place.
 * The tapped EmojiItem is read back from the grid. The backspace item removes either one character
 * or a whole bracketed tag. Any other item decodes its drawable, scales a copy to 25 dp, and
 * inserts its text tag under an ImageSpan at the cursor. Every decoded bitmap is also added to the
 * activity's bitmaps list.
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

/**
 * Inserts the tapped emoji at the cursor, or deletes backwards for the backspace item.
 */
final class ReportEmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ReportActivity activity;
    private final GridView gridView;

    ReportEmojiItemClickListener(ReportActivity reportActivity, GridView gridView2) {
        this.activity = reportActivity;
        this.gridView = gridView2;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The cast assumes every item in the grid's adapter is an EmojiItem.
        EmojiItem emoji = (EmojiItem) this.gridView.getItemAtPosition(arg2);
        // a negative resource id marks the backspace item
        if (emoji.getResId() < 0) {
            // getSelectionStart can return -1 when there is no cursor; like 0, that fails the
            // check below, so nothing is deleted.
            int selectionIndex = this.activity.inputEditText.getSelectionStart();
            String content = this.activity.inputEditText.getEditableText().toString();
            if (selectionIndex > 0) {
                // Just after a ], removes back to the last [ before it, so a whole [tag] is deleted at once.
                int start = content.lastIndexOf("[", selectionIndex - 1);
                // Example: with "hi[smile]" and the cursor at 9, the last character is "]" and
                // lastIndexOf finds "[" at 2, so characters 2 to 9 are removed, leaving "hi".
                if ("]".equals(content.substring(selectionIndex - 1, selectionIndex)) && start >= 0) {
                    this.activity.inputEditText.getText().delete(start, selectionIndex);
                } else {
                    // Any other character before the cursor is removed singly, e.g. "abc" with the
                    // cursor at 3 becomes "ab".
                    this.activity.inputEditText.getText().delete(selectionIndex - 1, selectionIndex);
                }
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Lets the system reclaim the decoded pixels when memory is short.
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A null result, meaning the resource could not be decoded as a bitmap, skips to the
        // plain-text insertion at the end.
        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), emoji.getResId(), options);
        if (bitmap != null) {
            // Bitmaps are kept in the activity list so they stay reachable while spans use them.
            this.activity.bitmaps.add(bitmap);
            int bmpHeight = bitmap.getHeight();
            int bmpWidth = bitmap.getWidth();
            int imgWidth = AppUtils.dpToPx(ReportActivity.currentInstance, 25.0f);
            int imgHeight = AppUtils.dpToPx(ReportActivity.currentInstance, 25.0f);
            Matrix matrix = new Matrix();
            // Width and height are scaled separately, so a non-square image is stretched to a
            // square. With 25 dp = 50 px, a 50×40 bitmap gets factors 1.0 and 1.25.
            matrix.postScale(((float) imgWidth) / ((float) bmpWidth), ((float) imgHeight) / ((float) bmpHeight));
            // createBitmap returns a filtered, scaled copy; only the unscaled original is put in
            // the bitmaps list.
            Bitmap footer = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
            ImageSpan span = new ImageSpan(ReportActivity.currentInstance, footer);
            String text = emoji.getText();
            SpannableString sp = new SpannableString(text);
            // The image covers the tag from [ through ]. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so
            // text typed at either edge is not pulled into the span.
            sp.setSpan(span, text.indexOf('['), text.indexOf(']') + 1, 33);
            int linePostion = this.activity.inputEditText.getSelectionStart();
            Editable editable = this.activity.inputEditText.getEditableText();
            // An invalid cursor or one at the end appends; otherwise the emoji is inserted at the
            // cursor.
            if (linePostion < 0 || linePostion >= editable.length()) {
                editable.append(sp);
            } else {
                editable.insert(linePostion, sp);
            }
            return;
        }
        // If decoding fails, inserts the plain tag text and puts the cursor after it.
        String content2 = this.activity.inputEditText.getText().toString();
        // This path rebuilds the field with setText from a plain string, so any image spans
        // already in the text are not kept.
        int index = this.activity.inputEditText.getSelectionStart();
        StringBuilder builder = new StringBuilder(content2);
        builder.insert(index, emoji.getText());
        this.activity.inputEditText.setText(builder.toString());
        // The cursor lands just after the inserted tag, e.g. index 3 plus a 7-character tag gives
        // 10.
        this.activity.inputEditText.setSelection(emoji.getText().length() + index);
    }
}
