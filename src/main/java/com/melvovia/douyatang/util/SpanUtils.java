/*
 * append records where each piece begins, and every styling method spans from that point to the
 * current end, so several styles stack on the same piece. create and build return the same live
 * builder, not a copy.
 */
package com.melvovia.douyatang.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.melvovia.douyatang.app.MsApplication;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    /**
     * Appends a drawable resource as an image, aligned as DynamicDrawableSpan's ALIGN_* says.
     */
    public SpanUtils addImage(int resId, int align) {
        // The image span covers this placeholder space, so each image takes one character of the
        // text.
        append(" ");
        return span(new ImageSpan(MsApplication.getInstance(), resId, align));
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils foregroundColor(int color) {
        return setForegroundColor(color);
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    public SpanUtils setFontSize(int size, boolean isSp) {
        return span(new AbsoluteSizeSpan(size, isSp));
    }

    public SpannableStringBuilder create() {
        return builder;
    }

    public SpannableStringBuilder build() {
        return create();
    }

    private SpanUtils span(Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps later appends outside the span: after append("a") then
        // append("bc") with a colour, only characters 1 and 2 are coloured, even once more text
        // follows.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
