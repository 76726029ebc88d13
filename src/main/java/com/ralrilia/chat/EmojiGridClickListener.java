/*
 * Handles taps on the reply screen's emoji grid by editing the activity's input field. A delete
 * entry removes the emoji tag or the single character before the cursor. Any other entry inserts
 * its text, drawn as a scaled image when its drawable decodes and as plain text when it does not.
 * Taps are ignored while the activity's voice button is visible. The grid and activity are fixed
 * at construction, and every edit goes through the activity's inputEdit field.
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

final class EmojiGridClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    EmojiGridClickListener(MyRepliesListActivityNew myRepliesListActivityNew, GridView gridview)
    {
        super();
        activity = myRepliesListActivityNew;
        gridView = gridview;
    }

	final MyRepliesListActivityNew activity;
    private final GridView gridView;
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

    // getVisibility returns 0 for View.VISIBLE, so nothing happens while the voice button is
    // shown.
    int randomFactor = activity.voiceButton.getVisibility();
    if(randomFactor == 0)
    	return;

	EmojiItem emojiItem = (EmojiItem)gridView.getItemAtPosition(position);
    // 资源 id 小于 0 表示删除键
    if(emojiItem.getResId() < 0)
    {
    	// At selection start 0 there is nothing before the cursor, so the delete tap is a no-op.
    	int iscursol = activity.inputEdit.getSelectionStart();
    	String s_input = activity.inputEdit.getEditableText().toString();
        if(iscursol > 0)
        {
            String lastchar = s_input.substring(iscursol - 1, iscursol);
            // Example: text "hi[smile]" with the cursor at 9 gives lastchar "]" and startpostion
            // 2, so characters 2 to 9 are deleted, leaving "hi".
            int startpostion = s_input.lastIndexOf("[", iscursol - 1);
            // When the character before the cursor is "]", the whole bracketed emoji tag is
            // removed, back to the last "[" before the cursor; without one, one char is removed.
            if("]".equals(lastchar) && startpostion >= 0)
            {
                activity.inputEdit.getText().delete(startpostion, iscursol);
            } else
            {
            	activity.inputEdit.getText().delete(iscursol - 1, iscursol);
            }
        }
    } else
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        
        // decodeResource returns null when the resource cannot be decoded as a bitmap; that case
        // falls through to plain-text insertion below.
        Bitmap source = BitmapFactory.decodeResource(activity.getResources(), emojiItem.getResId(), opts);
        if(source != null)
        {
        	// The unscaled source bitmap is kept in the activity's emojiGroups list; only the
        	// scaled copy goes into the span.
        	activity.emojiGroups.add(source);
            int sour_width = source.getWidth();
            int sour_height = source.getHeight();
            int dst_width = AppUtils.dpToPx(activity, 25F);
            int dst_height = AppUtils.dpToPx(activity, 25F);
            Matrix matrix = new Matrix();
            // Both axes are scaled independently to a 25dp square, ignoring aspect ratio. Example:
            // with a 64x64 source and 25dp equal to 50px, both factors are 50/64, about 0.78.
            matrix.postScale((float)dst_width / sour_width, (float)dst_height / sour_height);
            Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, sour_width, sour_height, matrix, true);
            ImageSpan spannableImage = new ImageSpan(activity, scaledBitmap);
            String imgString = emojiItem.getText();
            SpannableString spannableString = new SpannableString(imgString);
            // The image covers only the text from the first "[" through the first "]". The value
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not absorbed
            // into the image.
            spannableString.setSpan(spannableImage, imgString.indexOf('['), imgString.indexOf(']') + 1, 33);
            int cursor = activity.inputEdit.getSelectionStart();
            Editable editable = activity.inputEdit.getEditableText();
            // A negative cursor, or a cursor at the very end (equal to length), appends; any other
            // position inserts at the cursor.
            if(cursor < 0 || cursor >= editable.length())
                editable.append(spannableString);
            else
                editable.insert(cursor, spannableString);
        } else
        {
        	// setText with a String replaces the whole content, so image spans already in the
        	// field are not kept. The cursor is then placed just after the inserted text.
        	String stringBefore = activity.inputEdit.getText().toString();
            int startPositon = activity.inputEdit.getSelectionStart();
            StringBuilder stringBuilder = new StringBuilder(stringBefore);
            stringBuilder.insert(startPositon, emojiItem.getText());
            activity.inputEdit.setText(stringBuilder.toString());
            activity.inputEdit.setSelection(startPositon + emojiItem.getText().length());
        }
    }
	}
}
