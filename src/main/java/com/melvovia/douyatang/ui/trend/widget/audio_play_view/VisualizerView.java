/*
 * Keeps the latest sample buffer and redraws it as 32 evenly spaced white bars. Each bar is
 * mirrored above and below the vertical centre, with its height set by how far its sample lies
 * from the unsigned midpoint 128.
 */
package com.melvovia.douyatang.ui.trend.widget.audio_play_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws 8-bit unsigned waveform samples as bars around the vertical centre.
 */
public class VisualizerView extends View {

    private static final int BAR_COUNT = 32;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] bytes;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        float slot = getWidth() / (float) BAR_COUNT;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Samples are picked by an even stride, so any non-empty buffer works: with 1024
            // bytes, bar 5 reads index 160, and the index always stays below the length.
            int sample = (bytes[i * bytes.length / BAR_COUNT] & 0xFF) - 128;
            float half = Math.max(1f, Math.abs(sample) / 128f * centerY);
            float left = i * slot + slot / 4;
            canvas.drawRect(left, centerY - half, left + slot / 2, centerY + half, paint);
        }
    }
}
