// Stands in for NewbieGuide's GuidePage (com.app.hubert.guide.model): one page of a guide, its highlighted views and its layout.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import lib.guide.core.model.tip.HighLightTipInfo;

/**
 * Supports only view highlights with a shape, whereas the SDK also takes RectF highlights, round
 * corners and padding.
 */
public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutResId;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        highLights.add(new ViewHighLight(view, shape));
        return this;
    }

    public GuidePage setLayoutRes(@LayoutRes int resId) {
        layoutResId = resId;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    private static class ViewHighLight implements HighLight {
        private final View view;
        private final Shape shape;

        ViewHighLight(View view, Shape shape) {
            this.view = view;
            this.shape = shape;
        }

        @Override
        public RectF getHighlightRect(View targetView) {
            int[] target = new int[2];
            int[] viewLocation = new int[2];
            targetView.getLocationInWindow(target);
            view.getLocationInWindow(viewLocation);
            float left = viewLocation[0] - target[0];
            float top = viewLocation[1] - target[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        public Shape getShape() {
            return shape;
        }

        @Override
        public float getRadius() {
            return Math.max(view.getWidth(), view.getHeight()) / 2f;
        }

        /**
         * Always 0 here, whereas the SDK's addHighLight overloads let callers set a padding.
         */
        @Override
        public int getPadding() {
            return 0;
        }

        @Override
        public HighLightTipInfo getTipInfo() {
            return null;
        }
    }
}
