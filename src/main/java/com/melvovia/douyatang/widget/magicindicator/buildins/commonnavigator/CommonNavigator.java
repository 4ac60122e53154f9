/*
 * Puts a LinearLayout of titles over an indicator layer inside a HorizontalScrollView. init()
 * rebuilds both from the adapter whenever the adapter is set or reports a change. onLayout then
 * reads each title's bounds into positions and hands them to the indicator, because bounds exist
 * only after layout. onPageSelected updates selected states, while onPageScrolled blends titles,
 * moves the indicator and scrolls. selectedIndex is shared by all of these and survives data
 * changes unless it falls out of range.
 */
package com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of titles from a CommonNavigatorAdapter, with the adapter's
 * indicator drawn beneath them.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    /**
     * Title bounds, rebuilt on every layout and passed to the indicator as this same list object
     * each time.
     */
    private final List<Rect> positions = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    /**
     * Fraction of the navigator's width at which the current title's center is kept when
     * scrolling; 0.5 centers it.
     */
    private float scrollPivotX = 0.5f;
    private int selectedIndex;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any adapter notification rebuilds all titles and the indicator.
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Skipping the same adapter keeps the observer from being registered twice, which
        // DataSetObservable would reject with an exception.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    private void init() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        // Cleared first so that a null adapter leaves no old indicator behind.
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each title must be both a View and an IPagerTitleView, for this cast and the one
            // below.
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A smaller adapter can leave the old selection past the end, so it falls back to 0; with
        // no items no title is touched.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        // onEnter(1) and onLeave(1) give the selected title its full selected look and the others
        // their full normal look from the start.
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == selectedIndex) {
                title.onSelected();
                title.onEnter(1f);
            } else {
                title.onDeselected();
                title.onLeave(1f);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are known only after layout. New titles added by init() request a layout, which
        // refreshes them here.
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            positions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            // Fraction 0 with from equal to to puts the indicator and the scroll at rest on the
            // current selection.
            indicator.onPageScrolled(selectedIndex, selectedIndex, 0f);
        }
        scrollToTitle(selectedIndex, selectedIndex, 0f);
    }

    /**
     * Only selected states change here; blending and movement come through onPageScrolled.
     */
    public void onPageSelected(int index) {
        selectedIndex = index;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
    }

    public void onPageScrolled(int from, int to, float fraction) {
        int count = titleContainer.getChildCount();
        // Events for indexes the current titles don't have are dropped.
        if (from >= count || to >= count) {
            return;
        }
        // When from equals to there is no move between titles, so they are left alone and only the
        // indicator and scroll are placed.
        if (from != to) {
            ((IPagerTitleView) titleContainer.getChildAt(from)).onLeave(fraction);
            ((IPagerTitleView) titleContainer.getChildAt(to)).onEnter(fraction);
        }
        if (indicator != null) {
            indicator.onPageScrolled(from, to, fraction);
        }
        scrollToTitle(from, to, fraction);
    }

    private void scrollToTitle(int from, int to, float fraction) {
        // positions trails titleContainer until the next layout, so it gets its own bounds check.
        if (from >= positions.size() || to >= positions.size()) {
            return;
        }
        // Linear blend of the two title centers. Centers 100 and 300 at fraction 0.25 give 150;
        // with width 400 and pivot 0.5, x is 150 − 200 = −50, which HorizontalScrollView clamps to
        // 0.
        float center = positions.get(from).centerX() + (positions.get(to).centerX() - positions.get(from).centerX()) * fraction;
        scrollView.scrollTo((int) (center - getWidth() * scrollPivotX), 0);
    }
}
