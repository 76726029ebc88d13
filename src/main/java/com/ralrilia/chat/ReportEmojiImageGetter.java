/*
 * Renders emoji inside Html text on the report screen. Each img source is parsed as a drawable
 * resource id and loaded from the activity's resources. Every drawable then gets the same 25 dp
 * square bounds, converted to pixels with AppUtils.dpToPx.
 */
package com.ralrilia.chat;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cx.ralrilia.util.AppUtils;

/**
 * Turns an Html img source into a drawable; the source must be a decimal resource id.
 */
final class ReportEmojiImageGetter implements Html.ImageGetter {
    final ReportActivity activity;

    ReportEmojiImageGetter(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public final Drawable getDrawable(String source) {
        int id = Integer.parseInt(source);
        Drawable d = this.activity.getResources().getDrawable(id);
        // Fixed 25 dp square, so the emoji matches the line height whatever its native size.
        d.setBounds(0, 0, AppUtils.dpToPx(ReportActivity.currentInstance, 25.0f), AppUtils.dpToPx(ReportActivity.currentInstance, 25.0f));
        return d;
    }
}
