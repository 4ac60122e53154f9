/*
 * Gets title bounds from the navigator through onPositionDataProvide. On each onPageScrolled it
 * computes the line's rectangle between the from and to titles and redraws, while onDraw only
 * paints the last rectangle computed. The left and right edges are interpolated separately, so
 * different interpolators stretch the line during a move. The color is picked by page index from
 * colors and switches halfway.
 */
package com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected title. In MODE_EXACTLY it has lineWidth and is centred on the
 * title; otherwise it spans the title. The start and end interpolators move its two ends.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    /**
     * Any value other than MODE_EXACTLY, the default 0 included, makes the line span the whole
     * title.
     */
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * Null or empty keeps the paint's default color.
     */
    private List<Integer> colors;
    private List<Rect> positions;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int from, int to, float fraction) {
        // Nothing is computed until bounds arrive, and indexes past them are ignored.
        if (positions == null || from >= positions.size() || to >= positions.size()) {
            return;
        }
        Rect a = positions.get(from);
        Rect b = positions.get(to);
        // MODE_EXACTLY centers a line lineWidth wide: a title from 100 to 200 with lineWidth 30
        // gives 135 to 165.
        float inset = mode == MODE_EXACTLY ? lineWidth / 2 : 0;
        float fromLeft = mode == MODE_EXACTLY ? a.centerX() - inset : a.left;
        float fromRight = mode == MODE_EXACTLY ? a.centerX() + inset : a.right;
        float toLeft = mode == MODE_EXACTLY ? b.centerX() - inset : b.left;
        float toRight = mode == MODE_EXACTLY ? b.centerX() + inset : b.right;
        // Each edge follows its own interpolator; with linear ones at fraction 0.5, moving from
        // 135–165 to 335–365 puts the line at 235–265.
        line.left = fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(fraction);
        line.right = fromRight + (toRight - fromRight) * endInterpolator.getInterpolation(fraction);
        // yOffset lifts the line off the bottom of the view, and the line is lineHeight tall above
        // that point.
        line.bottom = getHeight() - yOffset;
        line.top = line.bottom - lineHeight;
        if (colors != null && !colors.isEmpty()) {
            // Colors cycle by page index: the from page's color before halfway, the to page's
            // color from halfway on. With two colors, page 3 uses the second one.
            paint.setColor(colors.get((fraction < 0.5f ? from : to) % colors.size()));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the first onPageScrolled the rectangle is all zeros, so nothing visible is drawn.
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
