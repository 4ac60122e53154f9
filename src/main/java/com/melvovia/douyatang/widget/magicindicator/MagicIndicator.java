/*
 * Holds at most one CommonNavigator, which fills the whole frame, and passes selection and scroll
 * events on to it. FragmentContainerHelper calls the package-private relay methods, and these do
 * nothing while no navigator is set.
 */
package com.melvovia.douyatang.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Hosts one navigator and forwards page changes to it.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so it is not removed and re-added; null
        // empties the frame.
        if (this.navigator == navigator) {
            return;
        }
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    void onPageSelected(int index) {
        if (navigator != null) {
            navigator.onPageSelected(index);
        }
    }

    void onPageScrolled(int from, int to, float fraction) {
        if (navigator != null) {
            navigator.onPageScrolled(from, to, fraction);
        }
    }
}
