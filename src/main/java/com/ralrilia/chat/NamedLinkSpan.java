/*
 * Styles linked text on the about-me screen by its trimmed tag. "msgcontent" and "reply" draw in
 * opaque black, and any other tag in the purple color resource; the text is never underlined. A
 * click does nothing, so the span only changes appearance.
 */
package com.ralrilia.chat;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class NamedLinkSpan extends ClickableSpan {
    private String tag;
    final DetailAboutMeActivity activity;

    NamedLinkSpan(DetailAboutMeActivity detailAboutMeActivity, String tag) {
        this.activity = detailAboutMeActivity;
        this.tag = tag;
    }

    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if ("msgcontent".equals(this.tag.trim())) {
            paint.setColor(-16777216);
        } else if ("reply".equals(this.tag.trim())) {
            paint.setColor(-16777216);
        } else {
            paint.setColor(this.activity.getResources().getColor(R.color.purple));
        }

        paint.setUnderlineText(false);
    }

    public final void onClick(View view) {
    }
}
