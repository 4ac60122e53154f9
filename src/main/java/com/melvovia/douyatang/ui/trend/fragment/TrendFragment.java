/*
 * Runs the trend tab screen: a three-page ViewPager of TrendIndexFragment pages under a custom tab
 * strip, plus two horizontal strips of hot posts and recommended topics loaded from dataManager.
 * initData wires everything in this order: RxBus subscriptions, pages, tab titles, page listeners,
 * then the hot strips. The third tab also picks the city. Its title view is kept in titleViews so
 * the city event and the address picker can rename it. The picker pushes the chosen city and query
 * type into that page's fragment before asking it to reload. Showing or resuming the fragment
 * reapplies the status bar and refreshes the shared top audio view.
 */
package com.melvovia.douyatang.ui.trend.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.DynamicNewsNumberBean;
import com.melvovia.douyatang.module.bean.HotDynamicList;
import com.melvovia.douyatang.module.bean.TopicRecommendBean;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.base.SkinActivity;
import com.melvovia.douyatang.ui.main.adapter.RecommendPagerAdapter;
import com.melvovia.douyatang.ui.trend.activity.MoreTopicActivity;
import com.melvovia.douyatang.ui.trend.activity.TopicDetailActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendMsgListActivity;
import com.melvovia.douyatang.ui.trend.module.TrendCityEvent;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;
import com.melvovia.douyatang.widget.AddressPickTask;
import com.melvovia.douyatang.widget.CommonPopupWindow;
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

import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.DrawableClickHelper;
import app.util.LogUtils2;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;
import app.util.RxBus;
import app.util.RxSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends SimpleFragment{
    public static final String TAG = "TrendFragment";
    @BindView(R.id.ll_layout)
    public FrameLayout mLinearLayout;

    @BindView(R.id.iv_arrow)
    public ImageView mIvArrow;

    @BindView(R.id.main_indicator)
    public MagicIndicator mMagicIndicator;

    @BindView(R.id.top_audio_view)
    public AudioTopView mTopAudioView;

    @BindView(R.id.trend_viewpager)
    public ViewPager mTrendViewpager;

    @BindView(R.id.btn_new_msg)
    public Button mBtnNewMsg;

    @BindView(R.id.tv_more_hot)
    public TextView mTvMoreHot;

    @BindView(R.id.recycler_hot_trend)
    public RecyclerView mRecyclerHotTrend;

    @BindView(R.id.tv_more_topic)
    public TextView mTvMoreTopic;

    @BindView(R.id.recycler_hot_topic)
    public RecyclerView mRecyclerHotTopic;

    private CommonPopupWindow cityPopupWindow;
    /**
     * The page at index 2. The address picker writes its mQueryType and mCurrentCity and then
     * calls loadCityTrends on it.
     */
    private TrendIndexFragment trendIndexFragment;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    /**
     * The city used for the third tab. initData seeds it from customerCenter, each picked city
     * replaces it, and it is passed to the picker as the starting value.
     */
    private String currentCity;
    private String[] titles;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Filled in the order getTitleView creates the title views, so entry 2 is the city tab. Every
     * writer checks size() > 2 before touching that entry.
     */
    private List<SimplePagerTitleView> titleViews = new ArrayList<>();


    private BaseQuickAdapter<HotDynamicList.DynamicHotListBean, BaseViewHolder> hotTrendAdapter;
    private BaseQuickAdapter<TopicRecommendBean.ListBean, BaseViewHolder> hotTopicAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_trend;
    }

    @Override
    public void initData() {
        // City events arrive through RxBus. Status 1 shows currentCity on the city tab; any other
        // status resets the tab to 全国. The city is shortened the same way as in getTitleView: a
        // five-character name ending in 市 loses the suffix (four characters left), and since that
        // is over three it becomes its first three characters plus "...".
        addDisposable(RxBus.getInstance().toObservable(TrendCityEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<TrendCityEvent>() {
                    @Override
                    public void onNext(TrendCityEvent trendCityEvent) {
                        LogUtils2.log(TAG, "trendCiyEvent.mustCityQueryStatus = " + trendCityEvent.mustCityQueryStatus);
                        LogUtils2.log(TAG, "mCity = " + currentCity);
                       // Exceptions from the trimming or setText are caught and printed here
                       // instead of reaching the stream.
                       try {
                           if (1 == trendCityEvent.mustCityQueryStatus) {
                               String showCity = currentCity;
                               if (showCity.contains("市")) {
                                   showCity = showCity.replace("市", "");
                               }
                               if (showCity.length()>3){
                                   showCity = showCity.substring(0,3)+"...";
                               }
                               if (titleViews.size() > 2 ){
                                   titleViews.get(2).setText(showCity);
                               }
                           } else {
                               if (titleViews.size() > 2 ){
                                   titleViews.get(2).setText("全国");
                               }
                           }
                       }catch (Exception ex){
                           ex.printStackTrace();
                       }
                    }
                }));

        // Unread-count events toggle the new-message button, observed on the main thread. For
        // example, newsNumber 3 shows the button with trend_new_msg formatted with 3, while 0 or
        // below hides it.
        addDisposable(RxBus.getInstance().toObservable(DynamicNewsNumberBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<DynamicNewsNumberBean>() {
                    @Override
                    public void onNext(DynamicNewsNumberBean dynamicNewsNumberBean) {
                        if (dynamicNewsNumberBean.newsNumber > 0) {
                            mBtnNewMsg.setVisibility(View.VISIBLE);
                            mBtnNewMsg.setText(getString(R.string.trend_new_msg, dynamicNewsNumberBean.newsNumber));
                        } else {
                            mBtnNewMsg.setVisibility(View.GONE);
                        }
                    }
                }));
        // 初始化内容
        currentCity = MsApplication.customerCenter.currentCity;

        // Each page is a TrendIndexFragment built with its own index from 0 to 2. The order added
        // to fragments is the page order, which titleViews and the cast in onPageSelected depend
        // on.
        final TrendIndexFragment trendRecommendFragment = TrendIndexFragment.newInstance(0);
        final TrendIndexFragment trendGuanzhuFragment = TrendIndexFragment.newInstance(1);
        trendIndexFragment = TrendIndexFragment.newInstance(2);
        fragments.add(trendRecommendFragment);
        fragments.add(trendGuanzhuFragment);
        fragments.add(trendIndexFragment);

        // Publishes the top audio view in a static field of MsApplication so code outside this
        // fragment can reach it.
        MsApplication.audioTopView = mTopAudioView;
        // Titles come from the trendTitle array. titles[index] is read for every index below
        // fragments.size(), so the array needs at least as many entries as there are pages.
        titles = context.getResources().getStringArray(R.array.trendTitle);
        // 初始化Tab
        RecommendPagerAdapter recommendPagerAdapter = new RecommendPagerAdapter(getChildFragmentManager(), titles, fragments);
        mTrendViewpager.setAdapter(recommendPagerAdapter);
        // The limit equals the page count (3), so all pages stay alive while switching and keep
        // their loaded content.
        mTrendViewpager.setOffscreenPageLimit(recommendPagerAdapter.getCount());
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows fragments, not titles.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.main_text_black));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // The city tab shows titles[2] when customerCenter has an empty current city.
                // Otherwise it shows that city with 市 removed, cut to three characters plus "..."
                // when longer.
                if (index == 2) {
                    String addrCity = "";
                    if (MsApplication.customerCenter != null && TextUtils.isEmpty(MsApplication.customerCenter.currentCity)) {
                        addrCity = titles[index];
                    } else {
                        addrCity = MsApplication.customerCenter.currentCity;
                        if (addrCity.contains("市")) {
                            addrCity = addrCity.replace("市", "");
                        }
                        if (addrCity.length() > 3) {
                            addrCity = addrCity.substring(0, 3) + "...";
                        }
                    }
                    scaleTransitionPagerTitleView.setText(addrCity);
                } else {
                    scaleTransitionPagerTitleView.setText(titles[index]);
                }
                scaleTransitionPagerTitleView.setUnSelectTypeBold(true);
                scaleTransitionPagerTitleView.setTextSize(20);
                scaleTransitionPagerTitleView.setPadding(5);
                scaleTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.main_text_color));
                // 选中颜色等
                scaleTransitionPagerTitleView.setSelectTypeBold(true);
                scaleTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.main_text_black));
                // Only the city tab gets the trailing select-city icon. DrawableClickHelper opens
                // the picker when the icon itself is tapped, whichever page is current.
                if (index == 2) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_select_city);
                    scaleTransitionPagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    scaleTransitionPagerTitleView.setCompoundDrawablePadding(10);
                    new DrawableClickHelper(scaleTransitionPagerTitleView, new DrawableClickHelper.Callback() {
                        @Override
                        public void onDrawableClick(View v, Drawable drawable) {
                            showAddressPicker();
                        }

                        @Override
                        public void onDrawableTouch(View v, Drawable drawable) {

                        }
                    });

                }
                // 点击事件
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the city title opens the picker only when that page is already
                        // showing; the first tap just switches to it.
                        if (index == 2 && mTrendViewpager.getCurrentItem() == 2) {
                            showAddressPicker();
                        } else {
                            mTrendViewpager.setCurrentItem(index);
                        }
                    }
                });
                LogUtils2.log(TAG,"index = "+ index);
                // One view is appended per created title, so titleViews holds index 2 only once
                // the navigator has built the third title.
                titleViews.add(scaleTransitionPagerTitleView);
                return scaleTransitionPagerTitleView;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards each page selection to the indicator through FragmentContainerHelper, so the
        // highlighted tab follows swipes.
        final FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        mTrendViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mFragmentContainerHelper.handlePageSelected(position);
            }
        });

        // Added alongside the listener above, so both run on each selection. Each selected page is
        // reinitialised and refreshed, which relies on every element of fragments being a
        // TrendIndexFragment.
        mTrendViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtils2.log(TAG, "position = " + position);
                TrendIndexFragment item = (TrendIndexFragment) fragments.get(position);
                item.initData();
                item.refreshAdapter();
            }
        });
        initRecyclerViews();
    }

    /**
     * Opens the city picker with counties and the all-province entry hidden. On a pick it updates
     * currentCity and sets the city page's query type: 2 for 全国, 1 for a named city. It then hands
     * that page the city, reloads it and retitles the city tab with the unshortened name.
     */
    private void showAddressPicker() {
        AddressPickTask task = new AddressPickTask(activity);
        task.setHideCounty(true);
        task.setHiddenAllProvince(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.show("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // 全国 is stored as is; any other name goes through DateUtils.formatCityName first.
                if ("全国".equals(city.getAreaName())) {
                    currentCity = city.getAreaName();
                } else {
                    currentCity = DateUtils.formatCityName(city.getAreaName());
                }
                if ("全国".equals(currentCity)) {
                    trendIndexFragment.mQueryType = 2;
                } else {
                    trendIndexFragment.mQueryType = 1;
                }
                trendIndexFragment.mCurrentCity = currentCity;
                trendIndexFragment.loadCityTrends();
                if (titleViews.size() > 2) {
                    titleViews.get(2).setText(currentCity);
                    LogUtils2.log(TAG, "mCity = " + currentCity);
                }
            }
        });
        // The picker starts at currentCity without 市. If that call throws, the task is executed
        // with 全国 for both arguments instead.
        try {
            task.execute(currentCity.replace("市", ""));
        } catch (Exception e) {
            e.printStackTrace();
            task.execute("全国", "全国");
        }
    }

    /**
     * Both strips scroll horizontally and start with empty lists. The arrow is hidden, and
     * loadHotContent then fills the strips.
     */
    private void initRecyclerViews() {
        mRecyclerHotTrend.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        hotTrendAdapter = createHotTrendAdapter();
        mRecyclerHotTrend.setAdapter(hotTrendAdapter);


        hotTopicAdapter = createHotTopicAdapter();
        mRecyclerHotTopic.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mRecyclerHotTopic.setAdapter(hotTopicAdapter);
        mIvArrow.setVisibility(View.GONE);
        loadHotContent();
    }

    /**
     * 热门话题
     */
    @NonNull
    private BaseQuickAdapter<TopicRecommendBean.ListBean, BaseViewHolder> createHotTopicAdapter() {
        // Each topic card shows the title formatted through topic_area, the slogan, and a 480
        // preview of the image (an empty URL when imgUrl is empty). It also shows a label image,
        // hidden when labelUrl is empty. Tapping opens TopicDetailActivity with the item's
        // topicId.
        BaseQuickAdapter<TopicRecommendBean.ListBean, BaseViewHolder> adapter;
        List<TopicRecommendBean.ListBean> data = new ArrayList<>();
        adapter = new BaseQuickAdapter<TopicRecommendBean.ListBean, BaseViewHolder>(R.layout.item_rec_topic, data) {
            @Override
            public void convert(BaseViewHolder holder, TopicRecommendBean.ListBean item) {
                holder.setText(R.id.tv_topic_title, TextUtils.isEmpty(item.title) ? "" : mContext.getString(R.string.topic_area, item.title))
                        .setText(R.id.tv_topic_content, TextUtils.isEmpty(item.slogan) ? "" : item.slogan);

                ImageView imageView = holder.getView(R.id.iv_topic_bac);
                ImageLoader.load(mContext, !TextUtils.isEmpty(item.imgUrl) ? ImageUrlHelper.url480Preview(item.imgUrl) : "", imageView);

                ImageView ivLabel = holder.getView(R.id.iv_label);
                if (!TextUtils.isEmpty(item.labelUrl)) {
                    ImageLoader.load(mContext, item.labelUrl, ivLabel);
                    ivLabel.setVisibility(View.VISIBLE);
                } else {
                    ivLabel.setVisibility(View.GONE);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicRecommendBean.ListBean item = (TopicRecommendBean.ListBean) adapter.getItem(position);
                TopicDetailActivity.start(context, item.topicId);
            }
        });
        return adapter;
    }

    /**
     * 热门动态
     */
    @NonNull
    private BaseQuickAdapter<HotDynamicList.DynamicHotListBean, BaseViewHolder> createHotTrendAdapter() {
        // Each hot post shows its photo at url480 with ic_load_none as the placeholder, and shows
        // the audio tag only when dynamicType is 2. Tapping opens TrendDetailActivity for the
        // item's dynamicId in TYPE_DISCUSS mode.
        BaseQuickAdapter<HotDynamicList.DynamicHotListBean, BaseViewHolder> adapter;
        List<HotDynamicList.DynamicHotListBean> data = new ArrayList<>();
        adapter = new BaseQuickAdapter<HotDynamicList.DynamicHotListBean, BaseViewHolder>(R.layout.item_hot_dynamic, data) {
            @Override
            public void convert(BaseViewHolder helper, HotDynamicList.DynamicHotListBean item) {
                ImageView imageView = helper.getView(R.id.item_iv_hot_dynamic);
                helper.setVisible(R.id.tv_audio_type, item.dynamicType == 2);
                ImageLoader.loadWithPlaceholder(mContext, ImageUrlHelper.url480(item.photo), R.drawable.ic_load_none, imageView);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotDynamicList.DynamicHotListBean item = (HotDynamicList.DynamicHotListBean) adapter.getItem(position);
                TrendDetailActivity.start(context, item.dynamicId, TrendDetailActivity.TYPE_DISCUSS);
            }
        });
        return adapter;
    }


    /**
     * Runs when this fragment is shown or hidden. On becoming visible it reapplies the status bar
     * and checks certification. When the audio view is bound, it also reinitialises that view and
     * refreshes the city page, as onResume does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtils2.log(TAG, "hidden = " + hidden);
        if (!hidden) {
            applyStatusBar();
            checkCertifiedUser();
            if (mTopAudioView != null) {
                Log.d(TAG, "onHiddenChanged: ");
                mTopAudioView.initView();
                if (trendIndexFragment != null)
                    trendIndexFragment.refreshAdapter();
            }
        }
    }


    private void checkCertifiedUser() {
        // Only certified customers get the notification tip, called with false; for everyone else
        // nothing happens.
        if (MsApplication.customerCenter != null && MsApplication.customerCenter.certification) {
            DeviceUtils.showNotificationTip(context, false);
        }
    }

    /**
     * Makes the status bar translucent over mLinearLayout. From API 23 it also sets the light
     * status bar flag, which replaces any other system UI visibility flags on the decor view.
     */
    private void applyStatusBar() {
        LogUtils2.log(TAG, "setStatusBar");
        StatusBarUtil.setTranslucentForView(activity, 0, mLinearLayout);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @OnClick({R.id.tv_more_topic, R.id.tv_more_hot})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_more_topic) {
            context.startActivity(new Intent(context, MoreTopicActivity.class));
        }
    }

    @OnClick(R.id.btn_release)
    public void onReleaseClicked() {
        // The context is cast to SkinActivity, so this fragment must be hosted by one.
        DialogUtils.showReleaseDialog((SkinActivity) context);
    }

    @OnClick(R.id.btn_new_msg)
    public void onBtnMsgClicked() {
        startActivity(new Intent(context, TrendMsgListActivity.class));
    }

    /**
     * Returns 0 before the pager is bound.
     */
    public int getCurrentPageIndex() {
        return mTrendViewpager == null ? 0 : mTrendViewpager.getCurrentItem();
    }

    /**
     * Each resume reinitialises the audio view and refreshes the city page, matching what
     * onHiddenChanged does when the fragment is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.log(TAG, "onResume");
        if (mTopAudioView != null) {
            mTopAudioView.initView();
            if (trendIndexFragment != null)
                trendIndexFragment.refreshAdapter();
        }
    }

    /**
     * Starts two independent requests, each registered through addDisposable. A success replaces
     * the whole list of its strip with the response data, and either response can arrive first.
     */
    public void loadHotContent() {
        // load hot dynamic
        addDisposable(dataManager.getHotDynamicList()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<HotDynamicList>() {
                    @Override
                    public void onNext(HotDynamicList dynamicList) {
                        hotTrendAdapter.setNewData(dynamicList.dynamicHotList);
                    }

                }));

        // load hot topics
        addDisposable(dataManager.getTopicRecommend()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<TopicRecommendBean>() {
                    @Override
                    public void onNext(TopicRecommendBean dynamicList) {
                        hotTopicAdapter.setNewData(dynamicList.list);
                    }
                }));

    }
}
