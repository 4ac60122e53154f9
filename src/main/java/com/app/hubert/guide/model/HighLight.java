package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

import lib.guide.core.model.tip.HighLightTipInfo;

/**
 * 高亮区域
 */
public interface HighLight {

    /**
     * Outline shape of the highlight. getRadius and getPadding are read together with the chosen
     * value.
     */
    enum Shape {
        CIRCLE,//圆
        RECTANGLE,//长方形
        OVAL,//椭圆
        ROUND_RECTANGLE,//圆角长方形
    }

    /**
     * Returns the highlighted area for targetView as a float rectangle.
     */
    RectF getHighlightRect(View targetView);

    /**
     * Higlight Shape
     */
    Shape getShape();

    /**
     * HighLight Radius
     */
    float getRadius();

    /**
     * HighLight padding
     */
    int getPadding();

    /**
     * 提示控件
     *
     * @return TipInfo
     */
    @Nullable
    HighLightTipInfo getTipInfo();
}
