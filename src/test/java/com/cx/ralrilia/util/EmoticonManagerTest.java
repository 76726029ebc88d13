/*
 * Checks that EmoticonManager turns bracketed emoticon codes into HTML image tags whose src is a
 * drawable resource id, and leaves unknown codes as plain text. The HTML is parsed with an image
 * getter that resolves those ids, so each known code becomes one ImageSpan.
 */
package com.cx.ralrilia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ralrilia.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is still out of the build
public class EmoticonManagerTest {
    @Test
    public void emojiCodesBecomeTheirImagesInHtml() {
        Application app = RuntimeEnvironment.getApplication();
        EmoticonManager manager = new EmoticonManager(app);
        // The screens' image getters parse the src as a drawable id, as this one does.
        Spanned text = Html.fromHtml(manager.replaceEmoticons("hi [微笑][OK] [nope]"),
                source -> app.getResources().getDrawable(Integer.parseInt(source)), null);
        // Spans come back in text order: [微笑] first as f023, then [OK] as f064, while [nope] has
        // no entry and stays as literal text at the end.
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(String.valueOf(R.drawable.f023), spans[0].getSource());
        assertEquals(String.valueOf(R.drawable.f064), spans[1].getSource());
        assertNotNull(spans[0].getDrawable());
        assertEquals("[nope]", text.toString().substring(text.length() - 6));
        // emoticonIds is the lookup the replacement uses, keyed by the full code including its
        // brackets.
        assertEquals(Integer.valueOf(R.drawable.f023), manager.emoticonIds.get("[微笑]"));
    }
}
