/*
 * Builds the main tabbed screen: five VideoListFragment pages in a ViewPager, a MagicIndicator tab
 * strip, and a banner carousel loaded from the server. When the page changes, the filter and
 * to-top buttons are updated, the indicator is synced and the new page is asked to refresh. The
 * city tab opens an address picker, and the picked or externally set city is shown as a shortened
 * tab title and pushed into that page's filter. Top-button visibility reads permission state held
 * in MsApplication. That state is reloaded whenever a MaleRefresh event arrives on RxBus, and this
 * fragment posts that event itself each time it becomes visible again.
 */
package com.melvovia.douyatang.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.BannerListBean;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.CustomerPermissionBean;
import com.melvovia.douyatang.module.bean.MaleRefresh;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.common.WebViewActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerListActivity;
import com.melvovia.douyatang.ui.main.activity.SearchPrintActivity;
import com.melvovia.douyatang.ui.main.adapter.MainPagerAdapter;
import com.melvovia.douyatang.ui.main.adapter.MainRankBannerAdapter;
import com.melvovia.douyatang.widget.AddressPickTask;
import com.melvovia.douyatang.widget.ScaleTransformer;
import com.melvovia.douyatang.widget.convenientbanner.ConvenientBanner;
import com.melvovia.douyatang.widget.convenientbanner.holder.CBViewHolderCreator;
import com.melvovia.douyatang.widget.convenientbanner.listener.OnItemClickListener;
import com.melvovia.douyatang.widget.framework.entity.City;
import com.melvovia.douyatang.widget.framework.entity.County;
import com.melvovia.douyatang.widget.framework.entity.Province;
import com.melvovia.douyatang.widget.magicindicator.FragmentContainerHelper;
import com.melvovia.douyatang.widget.magicindicator.MagicIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.ui.home.widget.BannerListHolder;
import app.util.DateUtils;
import app.util.DrawableClickHelper;
import app.util.LogUtils2;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import app.util.RxBus;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VideoFragment extends SimpleFragment {

    public static final String LOG_TAG = "MainFragment";

    /**
     * Page indices: they must match the order in which initData adds fragments and the order of
     * R.array.tabTitle, because the pager, the titles and titleViews are all indexed by these
     * values.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_ACTIVITY = 1;
    public static final int TAB_NEW_PEOPLE = 2;
    public static final int TAB_FOLLOW = 3;
    public static final int TAB_CITY = 4;

    /**
     * The screen opens on the activity tab, not on the recommend tab at index 0.
     */
    public static final int DEFAULT_TAB_INDEX = 1;

    @BindView(R.id.main_iv_filter)
    public ImageView mIvFilter;
    @BindView(R.id.iv_say_hi)
    public ImageView mIvSayHi;
    @BindView(R.id.main_indicator)
    public MagicIndicator mMainIndicator;
    @BindView(R.id.vp_container)
    public ViewPager mViewPagerContainer;
    @BindView(R.id.rl_to_top)
    public ImageView mRelTop;
    @BindView(R.id.video_fragment_banner)
    public ConvenientBanner mBanner;
    @BindView(R.id.fl_root_container)
    public LinearLayout mFrameLayout;

    private String[] tabTitles;

    private MainRankBannerAdapter bannerAdapter;

    /**
     * Assigned in initData and null until then, which is why refreshCurrentFragment checks it.
     */
    private List<VideoListFragment> fragments;

    /**
     * Filled in the order getTitleView is called, and read by position TAB_CITY; refreshCityTitle
     * checks the size first because the navigator may not have created the titles yet.
     */
    private List<SimplePagerTitleView> titleViews = new ArrayList<>();

    /**
     * "全国" is the default city, and refreshCityTitle skips all updates while it holds that value.
     */
    private String cityName = "全国";
    private String provinceName = "";

    @Inject
    public ActivityPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {
        // Dependency injection has to run here so that the @Inject fields are set before initData.
        getComponent().inject(this);
    }

    @Override
    public void initData() {
        setStatusBar();
        // Banners load asynchronously; showBanners runs only when the response arrives.
        loadBanners();

        VideoListFragment tj_Fragment = VideoListFragment.newInstance("recommend");
        VideoListFragment hd_Fragment = VideoListFragment.newInstance("activity");
        VideoListFragment xr_Fragment = VideoListFragment.newInstance("newPeople");
        VideoListFragment gz_Fragment = VideoListFragment.newInstance("follow");
        VideoListFragment cs_Fragment = VideoListFragment.newInstance("city");

        fragments = new ArrayList<>();
        fragments.add(tj_Fragment);
        fragments.add(hd_Fragment);
        fragments.add(xr_Fragment);
        fragments.add(gz_Fragment);
        fragments.add(cs_Fragment);

        tabTitles = context.getResources().getStringArray(R.array.tabTitle);

        MainPagerAdapter adapterPagerAdapter = new MainPagerAdapter(getChildFragmentManager(), tabTitles, fragments);

        mViewPagerContainer.setAdapter(adapterPagerAdapter);
        // The limit equals the page count (five), so every page stays alive and keeps its list
        // state when the user switches tabs.
        mViewPagerContainer.setOffscreenPageLimit(adapterPagerAdapter.getCount());

        mMainIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero while fragments is still unset, so the navigator builds no titles
                // too early.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 10dp line with rounded ends instead of matching the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(VideoFragment.this.getResources().getColor(R.color.main_text_black));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Requires tabTitles to have at least as many entries as fragments, or this index
                // overflows.
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setUnSelectTypeBold(true);
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setPadding(5);
                simplePagerTitleView.setNormalColor((context.getResources().getColor(R.color.main_text_color)));
                simplePagerTitleView.setSelectTypeBold(true);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_text_black));

                // Only the city title gets a trailing picker icon; tapping the icon opens the
                // picker at once, while tapping the text goes through onTitleClick.
                if (index == TAB_CITY) {
                    simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_select_city), null);
                    simplePagerTitleView.setCompoundDrawablePadding(10);
                    new DrawableClickHelper(simplePagerTitleView, new DrawableClickHelper.Callback() {
                        @Override
                        public void onDrawableClick(View view, Drawable drawable) {
                            showAddressPicker();
                        }

                        @Override
                        public void onDrawableReset(View view, Drawable drawable) {

                        }
                    });
                }

                simplePagerTitleView.setOnClickListener(v -> onTitleClick(index, v));

                LogUtils2.d(LOG_TAG, "index = " + index);
                // Appended on each creation, so the list position equals the tab index only when
                // titles are built once and in order.
                titleViews.add(simplePagerTitleView);

                return simplePagerTitleView;
            }
        });

        mMainIndicator.setNavigator(commonNavigator);
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(mMainIndicator);
        mViewPagerContainer.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The filter button is hidden on the follow tab only.
                if (position == TAB_FOLLOW)
                    mIvFilter.setVisibility(View.GONE);
                else
                    mIvFilter.setVisibility(View.VISIBLE);
                fragmentContainerHelper.handlePageSelected(position);
                // The top button depends on the selected tab through getCurrentPlateType, so it is
                // recomputed on every page change.
                updateTopButtonVisibility();
                fragments.get(position).refreshIfNeeded();
            }
        });

        // Selects the default tab after the listener is attached.
        mViewPagerContainer.setCurrentItem(DEFAULT_TAB_INDEX);

        //收到 MaleRefresh 事件时重新获取主页权益
        addDisposable(RxBus.getDefault().observe(MaleRefresh.class)
                .subscribeWith(new ApiObserver<MaleRefresh>() {
                    @Override
                    public void onNext(MaleRefresh status) {
                        //主页权益接口
                        addDisposable(appComponent.getCustomerHomePermission()
                                .compose(RxSchedulers.rxSchedulerHelper())
                                .compose(RxSchedulers.handleResult())
                                .subscribeWith(new ApiObserver<CustomerPermissionBean>() {
                                    // Stores the fresh permission globally and then recomputes the
                                    // top button; an exception here is printed and ignored.
                                    @Override
                                    public void onNext(CustomerPermissionBean bean) {
                                        try {
                                            MsApplication.customerPermission = bean;
                                            updateTopButtonVisibility();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
                    }
                })
        );

        // Applies the current cityName to the city tab; with the default value this does nothing.
        refreshCityTitle();

        updateSayHiVisibility();
    }

    @OnClick(R.id.iv_say_hi)
    public void onViewClicked() {
        // Opens the customer list from the say-hi button.
        startActivity(new Intent(context, CustomerListActivity.class));
    }

    /**
     * Shared click handler: the filter button opens the current page's picker, the to-top button
     * scrolls the current page through its presenter, and search opens SearchPrintActivity; any
     * other id is ignored.
     */
    @OnClick({2131297257, 2131297260, 2131297629, 2131297061})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_iv_filter:
                fragments.get(mViewPagerContainer.getCurrentItem()).showPicker();
                break;
            case R.id.rl_to_top:
                fragments.get(mViewPagerContainer.getCurrentItem()).presenter.backToTop();
                break;
            case R.id.iv_search:
                startActivity(new Intent(context, SearchPrintActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Binds banners to the carousel. On a click, type "2" opens jumpUrl in WebViewActivity, type
     * "3" starts the class named by localClass with each localParams key and value as an extra,
     * and other types do nothing.
     */
    public void showBanners(List<BannerListBean.BannerItemsBean> banners) {
        ConvenientBanner banner = mBanner
                .setPages(new CBViewHolderCreator<BannerListHolder>() {
                    @Override
                    public BannerListHolder createHolder() {
                        return new BannerListHolder();
                    }
                }, banners)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        BannerListBean.BannerItemsBean bannerItemsBean = banners.get(position);
                        if ("2".equals(bannerItemsBean.clickEventType)) {// 点击事件类型，2:打开内置webview
                            Intent intent = new Intent(VideoFragment.this.context, WebViewActivity.class);
                            intent.putExtra("url", bannerItemsBean.jumpUrl);
                            VideoFragment.this.context.startActivity(intent);
                        } else if ("3".equals(bannerItemsBean.clickEventType)) {//3:localClass 执行本地跳转类
                            try {
                                // If the class cannot be found, the error is printed and no screen
                                // opens.
                                Class localClass = DateUtils.loadClass(bannerItemsBean.localClass);
                                Intent intent = new Intent(VideoFragment.this.context, localClass);
                                List<BannerListBean.BannerItemsBean.LocalParamsBean> localParams = bannerItemsBean.localParams;
                                if (null != localParams && localParams.size() > 0) {
                                    for (BannerListBean.BannerItemsBean.LocalParamsBean localParam : bannerItemsBean.localParams) {
                                        intent.putExtra(localParam.key, localParam.value);
                                    }
                                }
                                VideoFragment.this.context.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // With exactly one banner, the dots, the scale transformer and auto-turning are skipped;
        // otherwise the carousel turns every 3000 ms.
        if (banners.size() == 1) {
            return;
        }
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicator(new int[]{R.drawable.sp_dot_normal, R.drawable.sp_dot_selected,})
                .setPageTransformer(new ScaleTransformer())
                .startTurning(3000);
    }

    /**
     * Shows the to-top button only when the customer center is present and certified, the
     * permission is loaded, ableToStick is true and plateType matches the current tab. Example: on
     * tab 1 the plate type is 2, so a permission with plateType 2 shows the button.
     */
    public void updateTopButtonVisibility() {
        LogUtils2.d(LOG_TAG, "MsApplication.mIsCanTop " + MsApplication.customerPermission);
        CustomerCenterBean customerCenterBean = MsApplication.customerCenter;
        if (null != customerCenterBean && customerCenterBean.certification && MsApplication.customerPermission != null) {
            if (MsApplication.customerPermission.ableToStick && MsApplication.customerPermission.plateType == getCurrentPlateType()) {
                mRelTop.setVisibility(View.VISIBLE);
            } else {
                mRelTop.setVisibility(View.GONE);
            }
        } else {
            mRelTop.setVisibility(View.GONE);
        }
    }

    /**
     * Maps tabs 0, 1 and 2 to plate types 1, 2 and 3; the follow tab, the city tab and any other
     * index map to 0.
     */
    private int getCurrentPlateType() {
        int currentPosition = mViewPagerContainer.getCurrentItem();
        switch (currentPosition) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    private void loadBanners() {
        addDisposable(appComponent.getBanner().compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<BannerListBean>() {
                    @Override
                    public void onNext(BannerListBean bannerModel) {
                        showBanners(bannerModel.bannerItems);
                    }
                }));
    }

    /**
     * 设置地址
     *
     * @param province 省份
     * @param city     城市
     */
    public void updateCityAndProvince(String province, String city) {
        // The province is always stored, but the city and the title change only when city is
        // non-blank after trimming; city must not be null.
        provinceName = province;
        if (!TextUtils.isEmpty(city.trim())) {
            cityName = city;
            refreshCityTitle();
        }
    }

    /**
     * 地址选择
     */
    private void showAddressPicker() {

        // The picker hides the county level, so only province and city are chosen.
        AddressPickTask task = new AddressPickTask(this.activity);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.show("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                cityName = city.getAreaName();
                cityName = DateUtils.trimCityName(cityName);

                provinceName = province.getAreaName();

                SimplePagerTitleView simplePagerTitleView = titleViews.get(TAB_CITY);
                String displayCity = cityName;

                String cityType = "";
                // For a normal city, "市" is removed; if the trimmed name is longer than three
                // characters, the first three characters of cityName plus "..." are shown instead.
                // Example: a four-character name shows three characters and "...".
                if (!cityName.equals("全省")) {
                    displayCity = cityName.replace("市", "");
                    if (cityName.length() > 3)
                        displayCity = cityName.substring(0, 3) + "...";
                    // "全国" gives filter type "3" and any other city gives "1"; the "全省" branch
                    // shows the province name and uses type "2".
                    if (cityName.equals("全国"))
                        cityType = "3";
                    else
                        cityType = "1";

                } else {
                    displayCity = provinceName;
                    if (provinceName.length() > 3)
                        displayCity = provinceName.substring(0, 3) + "...";

                    cityType = "2";
                }
                simplePagerTitleView.setText(displayCity);
                VideoListFragment fragment = fragments.get(VideoFragment.TAB_CITY);
                // The city page's filter is updated before switching to it, so the page loads with
                // the new location.
                fragment.updateFilter(cityName, provinceName, cityType, true);
                mViewPagerContainer.setCurrentItem(VideoFragment.TAB_CITY);
            }
        });
        // These values are passed as the picker's initial selection.
        task.execute("广东", "深圳");
    }

    public void setStatusBar() {
        LogUtils2.d(LOG_TAG, "setStatusBar");
        // Pads the root layout below the status bar; on API 23 and up it also requests dark
        // status-bar icons.
        StatusBarUtil.setPadding(activity, 0, mFrameLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 更新城市标签文本
     */
    private void refreshCityTitle() {
        if (!"全国".equals(cityName)) {
            String displayCity = cityName.replace("市", "");
            // Example: a six-character name with no "市" shows as its first three characters
            // followed by "...".
            if (displayCity.length() > 3) {
                displayCity = displayCity.substring(0, 3) + "...";
            }
            if (titleViews.size() > TAB_CITY) {
                SimplePagerTitleView simplePagerTitleView = titleViews.get(TAB_CITY);
                simplePagerTitleView.setText(displayCity);
                LogUtils2.d(LOG_TAG, "mTitleViews = ");
            }
            // The city page is told to refresh at once only when it is the tab being shown.
            boolean currentSelect = (null != mViewPagerContainer && mViewPagerContainer.getCurrentItem() == TAB_CITY) ? true : false;
            if (null != fragments.get(VideoFragment.TAB_CITY))
                fragments.get(VideoFragment.TAB_CITY).updateFilter(cityName, provinceName, "1", currentSelect);
        }
    }

    private void onTitleClick(int index, View view) {
        // Tapping the city title while it is already selected opens the picker; tapping any other
        // title, or the city title from another tab, switches pages.
        if (index == TAB_CITY && mViewPagerContainer.getCurrentItem() == TAB_CITY) {
            showAddressPicker();
        } else {
            mViewPagerContainer.setCurrentItem(index);
        }
    }

    /**
     * 打招呼按钮
     */
    private void updateSayHiVisibility() {
        CustomerCenterBean customerCenterBean = MsApplication.customerCenter;
        // Shown only to certified customers whose sexType is "0"; MsApplication.customerCenter
        // must be set before this runs.
        if (customerCenterBean.certification && "0".equals(customerCenterBean.sexType)) {
            mIvSayHi.setVisibility(View.VISIBLE);
        } else {
            mIvSayHi.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshCurrentFragment() {
        LogUtils2.d(LOG_TAG, "mCurrentPosition = " + mViewPagerContainer.getCurrentItem());
        if (null != fragments) {
            // Scrolls the page currently shown back to the top of its list.
            VideoListFragment fragment = fragments.get(mViewPagerContainer.getCurrentItem());
            if (null != fragment) {
                fragment.scrollToTop();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils2.d(LOG_TAG, "hidden = " + hidden);

        // When the fragment is shown again, the status bar is restored and MaleRefresh is posted;
        // this fragment's own subscription receives it and reloads the permission that drives the
        // top button.
        if (!hidden) {
            setStatusBar();
            RxBus.getDefault().post(new MaleRefresh());
            updateSayHiVisibility();
        }
    }
}
