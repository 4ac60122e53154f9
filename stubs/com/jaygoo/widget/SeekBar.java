// Stands in for RangeSeekBar's SeekBar (com.jaygoo.widget): one thumb of the range bar, drawn with its value above it.
package com.jaygoo.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class SeekBar {
    float value;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    SeekBar(int thumbColor, int textColor, float textSize) {
        thumbPaint.setColor(thumbColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    float textHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    void draw(Canvas canvas, float x, float y, float radius, String text) {
        canvas.drawCircle(x, y, radius, thumbPaint);
        canvas.drawText(text, x, y - radius * 1.5f - textPaint.getFontMetrics().descent, textPaint);
    }
}
