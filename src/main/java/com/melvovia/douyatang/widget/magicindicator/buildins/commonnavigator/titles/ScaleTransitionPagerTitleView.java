/*
 * Adds scaling to the inherited color blend: as fraction goes from 0 to 1, onEnter grows from
 * MIN_SCALE to 1 and onLeave shrinks from 1 to MIN_SCALE.
 */
package com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A color transition title that also shrinks to MIN_SCALE when it is not selected.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(float fraction) {
        super.onEnter(fraction);
        // At fraction 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875.
        setScale(MIN_SCALE + (1f - MIN_SCALE) * fraction);
    }

    @Override
    public void onLeave(float fraction) {
        super.onLeave(fraction);
        setScale(1f + (MIN_SCALE - 1f) * fraction);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
