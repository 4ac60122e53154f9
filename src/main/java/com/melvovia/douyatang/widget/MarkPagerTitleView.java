/*
 * Frame layout that holds a small red oval dot and one pager title view. The dot is built in the
 * constructor and stays hidden until refreshDot(true). The title view is added later through
 * addPagerTitleView. Every IPagerTitleView callback is forwarded to that stored title view, so
 * addPagerTitleView must be called before the navigator selects, deselects or scrolls this title.
 */
package com.melvovia.douyatang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Wraps a title view and can show a red dot at its top right corner.
 */
public class MarkPagerTitleView extends FrameLayout implements IPagerTitleView {

    private final View dot;
    private IPagerTitleView titleView;

    public MarkPagerTitleView(Context context) {
        super(context);
        dot = new View(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        dot.setBackground(background);
        dot.setVisibility(GONE);
        // The dot is 6 dp square, pinned to the top end corner and pushed 8 dp down from the top
        // edge.
        int size = UIUtil.dip2px(context, 6);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        params.topMargin = UIUtil.dip2px(context, 8);
        addView(dot, params);
    }

    public void addPagerTitleView(SimplePagerTitleView view) {
        titleView = view;
        // Index 0 draws the title beneath the dot, so the dot stays on top. The title is centred
        // and takes the full height.
        addView(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void refreshDot(boolean show) {
        dot.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onSelected() {
        titleView.onSelected();
    }

    @Override
    public void onDeselected() {
        titleView.onDeselected();
    }

    @Override
    public void onEnter(float fraction) {
        titleView.onEnter(fraction);
    }

    @Override
    public void onLeave(float fraction) {
        titleView.onLeave(fraction);
    }
}
