/*
 * Turns a bare selection into an animated move. handlePageSelected marks the new index selected at
 * once, then a ValueAnimator feeds fractions from 0 to 1 over DURATION into onPageScrolled, from
 * the old index to the new one.
 */
package com.melvovia.douyatang.widget.magicindicator;

import android.animation.ValueAnimator;

/**
 * Moves the indicator to a selected page with a short animation, for pagers that only report
 * selections.
 */
public class FragmentContainerHelper {

    private static final long DURATION = 150;

    private final MagicIndicator magicIndicator;
    private int lastIndex;
    private ValueAnimator animator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void handlePageSelected(final int index) {
        // lastIndex starts at 0, so selecting page 0 first does nothing.
        if (index == lastIndex) {
            return;
        }
        final int from = lastIndex;
        lastIndex = index;
        // Ending a running animation jumps it to its final fraction before the next one starts.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        magicIndicator.onPageSelected(index);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> magicIndicator.onPageScrolled(from, index, (float) animation.getAnimatedValue()));
        animator.start();
    }
}
