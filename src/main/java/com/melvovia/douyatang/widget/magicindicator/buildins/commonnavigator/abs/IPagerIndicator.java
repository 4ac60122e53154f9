package com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Drawn under the titles; positions holds the bounds of each title.
 */
public interface IPagerIndicator {

    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int from, int to, float fraction);
}
