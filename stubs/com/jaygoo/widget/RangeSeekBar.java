// Stands in for RangeSeekBar (com.jaygoo.widget): a bar with two thumbs choosing a range between rsb_min and rsb_max (app attributes, 0 and 100 when absent).
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private final float min;
    private final float max;
    private final float thumbRadius;
    private final SeekBar leftSeekBar;
    private final SeekBar rightSeekBar;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DecimalFormat indicatorFormat = new DecimalFormat("0.##");
    private OnRangeChangedListener listener;
    private SeekBar touching;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rsb_min and rsb_max are read in this stub; the library's other rsb_ attributes,
        // such as rsb_mode or rsb_steps, have no effect here.
        float readMin = readFloat(context, attrs, "rsb_min", 0f);
        float readMax = readFloat(context, attrs, "rsb_max", 100f);
        min = Math.min(readMin, readMax);
        max = Math.max(readMin, readMax) > min ? Math.max(readMin, readMax) : min + 1;
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        TypedValue accent = new TypedValue();
        int color = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true) ? accent.data : 0xFF3F51B5;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        leftSeekBar = new SeekBar(color, Color.DKGRAY, textSize);
        rightSeekBar = new SeekBar(color, Color.DKGRAY, textSize);
        leftSeekBar.value = min;
        rightSeekBar.value = max;
        linePaint.setColor(0xFFD7D7D7);
        linePaint.setStrokeWidth(2 * density);
        progressPaint.setColor(color);
        progressPaint.setStrokeWidth(2 * density);
    }

    private static float readFloat(Context context, AttributeSet attrs, String name, float fallback) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return fallback;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        float value = array.getFloat(0, fallback);
        array.recycle();
        return value;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setTypeface(Typeface typeface) {
        leftSeekBar.setTypeface(typeface);
        rightSeekBar.setTypeface(typeface);
        invalidate();
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorFormat = new DecimalFormat(formatPattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float leftValue, float rightValue) {
        float left = clamp(Math.min(leftValue, rightValue), min, max);
        float right = clamp(Math.max(leftValue, rightValue), min, max);
        leftSeekBar.value = left;
        rightSeekBar.value = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    private float lineLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - lineLeft());
    }

    private float xOf(float value) {
        return lineLeft() + (value - min) / (max - min) * lineWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + getPaddingBottom() + thumbRadius * 3.5f + leftSeekBar.textHeight());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - getPaddingBottom() - thumbRadius;
        float leftX = xOf(leftSeekBar.value);
        float rightX = xOf(rightSeekBar.value);
        canvas.drawLine(lineLeft(), y, lineLeft() + lineWidth(), y, linePaint);
        canvas.drawLine(leftX, y, rightX, y, progressPaint);
        leftSeekBar.draw(canvas, leftX, y, thumbRadius, indicatorFormat.format(leftSeekBar.value));
        rightSeekBar.draw(canvas, rightX, y, thumbRadius, indicatorFormat.format(rightSeekBar.value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftSeekBar.value));
                float toRight = Math.abs(x - xOf(rightSeekBar.value));
                touching = toLeft < toRight || (toLeft == toRight && x < xOf(leftSeekBar.value)) ? leftSeekBar : rightSeekBar;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touching == leftSeekBar);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching != null) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching != null && listener != null) {
                    listener.onStopTrackingTouch(this, touching == leftSeekBar);
                }
                touching = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = min + (x - lineLeft()) / lineWidth() * (max - min);
        if (touching == leftSeekBar) {
            leftSeekBar.value = clamp(value, min, rightSeekBar.value);
        } else {
            rightSeekBar.value = clamp(value, leftSeekBar.value, max);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, true);
        }
    }
}
