/*
 * Screen with two tabs of customer lists, "all" and "same city", each a CustomerListFragment
 * created with the current city and its tab index. A CommonNavigator draws the tab titles and a
 * line indicator; tapping a title moves the ViewPager, and each page change updates the indicator
 * through FragmentContainerHelper and calls initData on the newly selected fragment. The
 * right-hand text shows the city, and tapping it opens a city picker whose choice updates that
 * text, switches to the second tab and hands the city to that fragment.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.adapter.CustonerListPagerAdapter;
import com.melvovia.douyatang.ui.main.fragment.CustomerListFragment;
import com.melvovia.douyatang.widget.AddressPickTask;
import com.melvovia.douyatang.widget.framework.entity.City;
import com.melvovia.douyatang.widget.framework.entity.County;
import com.melvovia.douyatang.widget.framework.entity.Province;
import com.melvovia.douyatang.widget.magicindicator.FragmentContainerHelper;
import com.melvovia.douyatang.widget.magicindicator.MagicIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;

/**
 * Two CustomerListFragment tabs: everyone (index 0) and the chosen city (index 1). tv_right shows
 * the city and picks another one.
 */
public class CustomerListActivity extends SimpleActivity {
    /**
     * The array's length sets both the fragment count and the navigator's tab count, and index 1
     * is the tab the city picker targets.
     */
    private static final String[] TITLES = {"全部", "同城"};

    public ImageView mIvReturn;
    public TextView mTvRight;
    public ViewPager mViewPager;
    public MagicIndicator mIndicator;

    private final List<CustomerListFragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_list;
    }

    @Override
    public void initWidget() {
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        // Read once here: both fragments get this value at creation, and later only tab 1 is told
        // about a newly picked city.
        String city = MsApplication.customerCenter.currentCity;
        mTvRight.setText(city);
        for (int i = 0; i < TITLES.length; i++) {
            // The loop index is each fragment's tab index, 0 for everyone and 1 for the city.
            fragments.add(CustomerListFragment.newInstance(city, i));
        }
        mViewPager.setAdapter(new CustonerListPagerAdapter(getSupportFragmentManager(), TITLES, fragments));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(TITLES[index]);
                titleView.setNormalColor(getResources().getColor(R.color.main_text_grey));
                titleView.setSelectedColor(getResources().getColor(R.color.main_text_black));
                // Tapping a title only moves the pager; the indicator and data loading follow from
                // the page-change listener below.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new LinePagerIndicator(context);
            }
        });
        mIndicator.setNavigator(navigator);
        FragmentContainerHelper helper = new FragmentContainerHelper(mIndicator);
        // Each selection loads the chosen fragment again, including a return to a tab already
        // shown; ViewPager does not report the page shown at start, so this never runs for it.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                helper.handlePageSelected(position);
                fragments.get(position).initData();
            }
        });
    }

    /**
     * 0 is the "all" tab and 1 the city tab.
     */
    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    public void onViewClicked(View view) {
        // Any other view routed here opens the city picker.
        if (view.getId() == R.id.iv_return) {
            finish();
            return;
        }
        AddressPickTask task = new AddressPickTask(this);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.show("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                mTvRight.setText(city.getAreaName());
                // Coming from tab 0, this move fires the page-change listener, so tab 1's initData
                // runs before setCity passes it the new city.
                mViewPager.setCurrentItem(1);
                fragments.get(1).setCity(city.getAreaName());
            }
        });
        task.execute();
    }
}
