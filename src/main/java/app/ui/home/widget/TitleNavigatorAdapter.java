/*
 * Feeds a tab navigator with one color-changing title per string and a rounded line indicator, and
 * links title taps to pages of the given ViewPager. getCount treats a null title list as empty.
 * Each title view switches the pager to its own position when tapped, so the order of the titles
 * must match the pager's pages.
 */
package app.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {

    private final ViewPager viewPager;
    private final List<String> titles;

    public TitleNavigatorAdapter(List<String> titles, ViewPager viewPager) {
        this.titles = titles;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list counts as zero titles instead of failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        // The position indexes straight into titles, so it must be below the list size.
        simplePagerTitleView.setText(titles.get(position));
        simplePagerTitleView.setTextSize(20f);
        simplePagerTitleView.setPadding(3);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.main_text_grey));
        // Selected titles are bold and blue, unselected ones grey.
        simplePagerTitleView.setSelectTypeBold(true);
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.main_blue));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured final, so each title always opens the page with the
                // same index.
                viewPager.setCurrentItem(position);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // The line's height, width and corner radius are given in dp and converted to pixels for
        // the current screen.
        indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 10.0));
        indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        // The start of the line uses an accelerating interpolator, and the end uses a deceleration
        // factor of 2, stronger than DecelerateInterpolator's default of 1.
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(context.getResources().getColor(R.color.main_red));
        return indicator;
    }
}
