/*
 * Banner that wraps a ViewPager and a row of dot images in a relative layout. setPages installs an
 * adapter whose page count is the data size times LOOP_FACTOR. It starts near the middle on a page
 * that maps to item 0, so swiping either way looks endless. Each page index maps back to a data
 * item by modulo. The dots are rebuilt when the data or the drawables change, and recoloured on
 * every page change. A posted Runnable advances one page per interval, and touch, attach and
 * detach remove or repost it.
 */
package com.melvovia.douyatang.widget.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvovia.douyatang.widget.convenientbanner.holder.CBViewHolderCreator;
import com.melvovia.douyatang.widget.convenientbanner.holder.Holder;
import com.melvovia.douyatang.widget.convenientbanner.listener.OnItemClickListener;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping image pager with page dots. Pages come from holders made by a CBViewHolderCreator;
 * startTurning moves to the next page at a fixed interval, paused while touched or detached.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    /**
     * Multiplies the page count only when there are at least two items; for example, 3 items give
     * 3000 pages.
     */
    private static final int LOOP_FACTOR = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private OnItemClickListener onItemClickListener;
    /**
     * Null until setPageIndicator is called; while it is null, no dots are drawn or updated.
     */
    private int[] indicatorIds;
    private long turningTime;
    /**
     * Once startTurning has set this, releasing a touch and re-attaching to the window repost
     * turnTask.
     */
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page and reposts itself with the same delay, so it repeats until
            // removeCallbacks removes it.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.bottomMargin = params.rightMargin = UIUtil.dip2px(context, 10);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data == null ? new ArrayList<T>() : data;
        viewPager.setAdapter(new BannerAdapter());
        int count = getPageCount();
        // The start page is count / 2 rounded down to a multiple of the data size, so it shows
        // item 0 with pages on both sides. For example, 3 items give 3000 pages and 1500 - 1500 %
        // 3 = 1500. Math.max avoids a modulo by zero on empty data, where count and start are both
        // 0.
        viewPager.setCurrentItem(count / 2 - count / 2 % Math.max(1, this.data.size()), false);
        buildIndicator();
        return this;
    }

    /**
     * Sets the dot drawables: index 0 for other pages, index 1 for the current page.
     */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        this.turningTime = turningTime;
        turning = true;
        removeCallbacks(turnTask);
        postDelayed(turnTask, turningTime);
        return this;
    }

    private int getPageCount() {
        // With zero or one item there is no looping, so a single-item banner has exactly one page.
        return data.size() > 1 ? data.size() * LOOP_FACTOR : data.size();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // No dots are drawn when drawables are missing or there are fewer than two items. setPages
        // and setPageIndicator both call this, so either call order works.
        if (indicatorIds == null || data.size() < 2) {
            return;
        }
        int margin = UIUtil.dip2px(getContext(), 3);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorIds == null || indicatorLayout.getChildCount() == 0) {
            return;
        }
        // Dots exist only when data has at least two items, so this modulo is safe. It uses the
        // same page-to-item mapping as instantiateItem.
        int current = viewPager.getCurrentItem() % data.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A press stops automatic turning so the page does not move under the finger.
            removeCallbacks(turnTask);
        } else if (turning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // Release or cancel restarts a full interval only if startTurning was called. Removing
            // first keeps a single copy of the task queued.
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts after re-attach because onDetachedFromWindow removed the task.
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Only called when the count is above 0, so data is non-empty here. realPosition is
            // fixed when the page is built and captured by the click listener, so clicks report
            // the data index, not the pager page.
            final int realPosition = position % data.size();
            // A new holder and view are made for every page instantiated; nothing is reused.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, data.get(realPosition));
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(realPosition);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, which is why
            // isViewFromObject compares by identity and this cast holds.
            container.removeView((View) object);
        }
    }
}
