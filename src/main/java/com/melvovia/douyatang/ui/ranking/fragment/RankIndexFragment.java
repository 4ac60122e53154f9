/*
 * Shows one leaderboard kind, fixed per instance by the "type" argument, for a day, week or month
 * period, with the first three entries on a podium and the rest in a RecyclerView. Tab clicks,
 * swipe-to-refresh and initData all go through loadByStatus, which picks a load method by
 * rankType; each load method either reuses the cached list for the current tabIndex or fetches it
 * through dataManager on an IO scheduler. Results then flow through saveRankList into the dayRank,
 * weekRank or monthRank cache and through showRankList onto the views. Pull-to-refresh is enabled
 * only while the app bar is fully expanded and the list is at its top.
 */
package com.melvovia.douyatang.ui.ranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.RankListBean;
import com.melvovia.douyatang.module.bean.Top3List;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.ranking.adapter.RankIndexAdapter;
import com.melvovia.douyatang.ui.share.module.RankResponseData;
import com.melvovia.douyatang.util.SpanUtils;
import com.google.android.material.appbar.AppBarLayout;

import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.core.common.util.ResponseUtils;
import app.util.LogHelper;
import app.util.RxSchedulers;
import app.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener and app bar offset listener, so that swipe gestures and
 * collapse state feed back into loadByStatus and the swipe layout's enabled flag.
 */
public class RankIndexFragment extends SimpleFragment implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Log tag used by the debug calls in this class.
     */
    public static final String TAG = "RankIndexFragment";

    /**
     * ButterKnife view bindings, resolved from the ids inside the layout returned by getLayoutId.
     */
    @BindView(R.id.appbar)
    public AppBarLayout mAppbar;
    @BindView(R.id.swipe_layout)
    public SwipeRefreshLayout mSwView;
    @BindView(R.id.iv_rank_top_bg)
    public ImageView mRankTopBg;
    @BindView(R.id.rank_my_rank)
    public TextView mRankMyRank;
    @BindView(R.id.tv_my_coin)
    public TextView mRankMyCoin;
    @BindView(R.id.tv_rank_type)
    public TextView mRankMyType;
    @BindView(R.id.tv_overload)
    public TextView mRankOverload;
    @BindView(R.id.rank_rg)
    public RadioGroup mRankRg;
    @BindView(R.id.rcv_list)
    public RecyclerView mRecyclerRank;
    @BindView(R.id.rank_rb_day)
    public RadioButton mRankRbDay;
    @BindView(R.id.rank_rb_week)
    public RadioButton mRankRbWeek;
    @BindView(R.id.rank_rb_month)
    public RadioButton mRankRbMonth;
    /**
     * The three podium avatars, sized and placed by updateTopLayout and filled with images and
     * click targets by showRankList.
     */
    @BindView(R.id.iv_top1)
    public ImageView mIvTop1;
    @BindView(R.id.iv_top2)
    public ImageView mIvTop2;
    @BindView(R.id.iv_top3)
    public ImageView mIvTop3;
    @BindView(R.id.tv_top2_name)
    public TextView mTvTop2Name;
    @BindView(R.id.tv_top1_name)
    public TextView mTvTop1Name;
    @BindView(R.id.tv_top3_name)
    public TextView mTvTop3Name;
    @BindView(R.id.tv_top2_num)
    public TextView mTvTop2Num;
    @BindView(R.id.tv_top1_num)
    public TextView mTvTop1Num;
    @BindView(R.id.tv_top3_num)
    public TextView mTvTop3Num;
    /**
     * Copied from this.context in onCreate; initData does nothing while it is null.
     */
    private Context attachedContext;
    /**
     * Rank kind read from the "type" argument in onCreate; every switch on RankFragment.TYPE_*
     * constants in this class branches on it.
     */
    private int rankType;
    /**
     * Created on the first successful showRankList and reused after that, so later lists only swap
     * its data.
     */
    private RankIndexAdapter adapter;

    private static final int TAB_DAY = 0;
    private static final int TAB_WEEK = 1;
    private static final int TAB_MONTH = 2;
    /**
     * Selected period, one of TAB_DAY, TAB_WEEK or TAB_MONTH; it picks both the request parameter
     * and the cache slot.
     */
    private int tabIndex;

    /**
     * Passed as the first argument of fetchRankData: REWARD by the reward load and PEOPLES by the
     * invite load.
     */
    public static final String REWARD = "reward";
    public static final String PEOPLES = "peoples";
    private LinearLayoutManager layoutManager;

    /**
     * Per-period cache for this fragment's single rankType; null means "not loaded yet" and forces
     * a fetch on the next load.
     */
    private RankListBean dayRank;
    private RankListBean weekRank;
    private RankListBean monthRank;

    /**
     * Podium entries rebuilt by each showRankList call; the delayed runnable and the avatar click
     * listeners read this field when they run, so they always see the newest podium.
     */
    private Top3List top3;

    /**
     * Last vertical offset from onOffsetChanged; 0 means fully expanded, and negative values mean
     * partly collapsed.
     */
    private int appBarOffset;

    /**
     * Last first-visible adapter position seen by the scroll listener; it is -1 when the list has
     * no items.
     */
    private int firstVisiblePosition;

    /**
     * Returns the cached list for tabIndex; any unknown index falls back to the day cache.
     */
    private RankListBean getCurrentRankList() {
        switch (this.tabIndex) {
            case RankIndexFragment.TAB_WEEK:
                return weekRank;
            case RankIndexFragment.TAB_MONTH:
                return monthRank;
            default:
                return dayRank;
        }
    }

    /**
     * Reports whether the current period still needs a first fetch. An out-of-range tabIndex
     * counts as empty, so it always triggers a request.
     */
    private boolean isCurrentRankEmpty() {
        switch (tabIndex) {
            case TAB_DAY:
                return dayRank == null;
            case TAB_WEEK:
                return weekRank == null;
            case TAB_MONTH:
                return monthRank == null;
            default:
                return true;
        }
    }

    /**
     * Places the podium views as fixed fractions of the measured background image. It must run
     * after layout, because getWidth and getHeight return 0 before that; initData therefore posts
     * it.
     */
    private void updateTopLayout() {
        int mTopBgW = mRankTopBg.getWidth();
        int mTopBgH = mRankTopBg.getHeight();
        int screenW = DensityUtil.getScreenWidth();
        // Horizontal gap between the screen edge and a background narrower than the screen,
        // assuming it is centred: a 1080 px screen with a 960 px background gives 60.
        float tMargin = (screenW - mTopBgW) / 2f;
        LogHelper.debug(TAG, "width = " + mTopBgW + " ,leftMargin = " + tMargin);
        RelativeLayout.LayoutParams top2params = (RelativeLayout.LayoutParams) mIvTop2.getLayoutParams();
        // Integer arithmetic multiplies before dividing, so results truncate. With a 960 px
        // background this avatar is 217 px square and its left margin is 60 + 62 = 122.
        top2params.height = top2params.width = mTopBgW * 217 / 960;
        top2params.leftMargin = (int) (tMargin + mTopBgW * 62 / 960);
        top2params.topMargin = (int) (0 + mTopBgH * 155 / 615);
        mIvTop2.setLayoutParams(top2params);

        RelativeLayout.LayoutParams top1params = (RelativeLayout.LayoutParams) mIvTop1.getLayoutParams();
        top1params.height = top1params.width = mTopBgW * 232 / 960;
        top1params.leftMargin = (int) (tMargin + mTopBgW * 368 / 960);
        top1params.topMargin = (int) (0 + mTopBgH * 50 / 615);
        mIvTop1.setLayoutParams(top1params);

        RelativeLayout.LayoutParams top3params = (RelativeLayout.LayoutParams) mIvTop3.getLayoutParams();
        top3params.height = top3params.width = mTopBgW * 215 / 960;
        // The third avatar is measured from the right edge, mirroring the second one from the
        // left.
        top3params.rightMargin = (int) (tMargin + mTopBgW * 52 / 960);
        top3params.topMargin = (int) (0 + mTopBgH * 184 / 615);
        mIvTop3.setLayoutParams(top3params);

        LogHelper.debug(TAG, "x = " + (float) mIvTop2.getBaseline() + "," + "y = " + (float) mIvTop2.getBaseline());
        RelativeLayout.LayoutParams top2NameParams = (RelativeLayout.LayoutParams) mTvTop2Name.getLayoutParams();
        // One shared inset, about 130 px for a 960 px background, is applied to the second-place
        // labels from the left and to the third-place labels from the right.
        int nameB = mTopBgW * 130 / 960;

        top2NameParams.leftMargin = nameB;
        mTvTop2Name.setLayoutParams(top2NameParams);

        RelativeLayout.LayoutParams top3NameParams = (RelativeLayout.LayoutParams) mTvTop3Name.getLayoutParams();
        top3NameParams.rightMargin = nameB;
        mTvTop3Name.setLayoutParams(top3NameParams);

        RelativeLayout.LayoutParams top2NumParams = (RelativeLayout.LayoutParams) mTvTop2Num.getLayoutParams();
        top2NumParams.leftMargin = nameB;
        mTvTop2Num.setLayoutParams(top2NumParams);

        RelativeLayout.LayoutParams top3NumParams = (RelativeLayout.LayoutParams) mTvTop3Num.getLayoutParams();
        top3NumParams.rightMargin = nameB;
        mTvTop3Num.setLayoutParams(top3NumParams);
    }

    /**
     * Adapts the RankResponseData used by the reward and invite endpoints into the RankListBean
     * shape the rest of the class expects.
     */
    private RankListBean convertToRankList(RankResponseData data) {
        RankListBean rankListBean = new RankListBean();
        RankListBean.CustomerEntity ce = new RankListBean.CustomerEntity();
        rankListBean.customer = ce;
        // The viewer's id and nickname come from the application-wide customer record; if that
        // record is null, these fields keep their defaults while rank and coin still come from the
        // response.
        CustomerCenterBean customerCenterBean = MsApplication.customerCenter;
        if (customerCenterBean != null) {
            ce.customerId = customerCenterBean.customerId;
            ce.nickName = customerCenterBean.nickName;
        }
        ce.coin = data.reward;
        // parseInt throws on null or non-numeric text, and so do the per-item parseInt and
        // parseDouble below. The exception is raised inside onNext, before any cache update.
        ce.ranking = Integer.parseInt(data.number);

        // The list is never null after conversion, even when rankingList is absent, so
        // showRankList can copy it directly.
        rankListBean.list = new ArrayList<>();
        if (data.rankingList != null) {
            for (int i = 0; i < data.rankingList.size(); i++) {
                com.melvovia.douyatang.ui.share.module.RankListBean item = data.rankingList.get(i);
                RankListBean.ListEntity le = new RankListBean.ListEntity();
                le.photo = item.photo;
                le.ranking = Integer.parseInt(item.no);
                le.coin = Double.parseDouble(item.reward);

                rankListBean.list.add(le);
            }
        }
        return rankListBean;
    }

    /**
     * Builds a coin icon followed by the formatted amount, for the podium labels of coin-valued
     * ranks.
     */
    private SpannableStringBuilder buildCoinSpannable(double coin) {
        return new SpanUtils()
                .addImage(R.drawable.ic_rank_coin, 2)
                .append(" " + formatCoin(coin)).build();
    }

    /**
     * Values below 10000 are truncated to a whole number, so 9876.9 gives "9876" and -3.7 gives
     * "-3". Larger values are divided by 10000, passed to DateUtils.formatWan, and given a suffix
     * character, so 25000 becomes formatWan(2.5) plus that suffix.
     */
    private String formatCoin(double coin){
        String data = coin + "";
        if(coin < 10000){
            data =  Double.valueOf(data).intValue()  + "";
        }else {
            data = DateUtils.formatWan(coin/ 10000d) + "\u4E07";
        }

        return data;
    }

    /**
     * Loads the reward rank. It fetches when the current period has no cache or when autoRfresh is
     * true, and otherwise redraws from the cache without any network call.
     */
    private void loadRewardRank(boolean autoRfresh) {
        boolean needAutoFresh = isCurrentRankEmpty();

        // The spinner is shown only for a first load. A user swipe has already shown its own
        // spinner, which the callbacks clear either way.
        if (needAutoFresh) {
            mSwView.setRefreshing(true);
        }
        RankListBean cur = getCurrentRankList();
        if (needAutoFresh || autoRfresh) {
            // Captures the period at request time. A response arriving after the user has switched
            // tabs is then dropped instead of being stored under, and drawn for, the wrong period.
            final int requestTab = tabIndex;
            // The period parameter comes from mapTabToPeriod, not from tabIndex directly.
            this.addDisposable(dataManager.fetchRankData(RankIndexFragment.REWARD, mapTabToPeriod(tabIndex))
                    .compose(RxSchedulers.applyIo())
                    .compose(RxSchedulers.applyMain())
                    .subscribeWith(new ApiObserver<RankResponseData>(this.context, true, false) {
                        @Override
                        public void onNext(RankResponseData value) {
                            if (requestTab == tabIndex) {
                                RankListBean mRankList = convertToRankList(value);
                                saveRankList(mRankList);
                                showRankList(mRankList);
                            }
                            // Cleared whether or not the response was used, so a stale response
                            // still ends the spinner.
                            mSwView.setRefreshing(false);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            mSwView.setRefreshing(false);
                        }
                    })
            );
        } else {
            showRankList(cur);
        }
    }

    /**
     * Same fetch-or-reuse pattern, but the coin endpoint takes tabIndex itself and returns a
     * wrapped RankListBean that ResponseUtils.extract unwraps.
     */
    private void loadCoinRank(boolean autoRfresh) {
        boolean needAutoFresh = isCurrentRankEmpty();

        if (needAutoFresh) {
            mSwView.setRefreshing(true);
        }

        RankListBean cur = getCurrentRankList();

        if (needAutoFresh || autoRfresh) {
            final int requestTab = tabIndex;
            this.addDisposable(dataManager.fetchCoinRank(tabIndex)
                    .map(ResponseUtils.extract())
                    .compose(RxSchedulers.applyIo())
                    .compose(RxSchedulers.applyMain())
                    .subscribeWith(new ApiObserver<RankListBean>(this.context, true, false) {
                        @Override
                        public void onNext(RankListBean value) {
                            if (requestTab == tabIndex) {
                                saveRankList(value);
                                showRankList(value);
                            }
                            mSwView.setRefreshing(false);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            mSwView.setRefreshing(false);
                        }
                    })
            );
        } else {
            showRankList(cur);
        }
    }

    /**
     * Consume rank, with the same fetch-or-reuse flow and stale-tab guard as loadCoinRank.
     */
    private void loadConsumeRank(boolean autoRfresh) {
        boolean needAutoFresh = isCurrentRankEmpty();

        if (needAutoFresh) {
            mSwView.setRefreshing(true);
        }

        RankListBean cur = getCurrentRankList();

        if (needAutoFresh || autoRfresh) {
            final int requestTab = tabIndex;
            this.addDisposable(dataManager.fetchConsumeRank(tabIndex)
                    .map(ResponseUtils.extract())
                    .compose(RxSchedulers.applyIo())
                    .compose(RxSchedulers.applyMain())
                    .subscribeWith(new ApiObserver<RankListBean>(this.context, true, false) {
                        @Override
                        public void onNext(RankListBean value) {
                            if (requestTab == tabIndex) {
                                saveRankList(value);
                                showRankList(value);
                            }
                            mSwView.setRefreshing(false);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            mSwView.setRefreshing(false);
                        }
                    })
            );
        } else {
            showRankList(cur);
        }
    }

    /**
     * Gift rank, with the same fetch-or-reuse flow and stale-tab guard as loadCoinRank.
     */
    private void loadGiftRank(boolean autoRfresh) {
        boolean needAutoFresh = isCurrentRankEmpty();

        if (needAutoFresh) {
            mSwView.setRefreshing(true);
        }

        RankListBean cur = getCurrentRankList();

        if (needAutoFresh || autoRfresh) {
            final int requestTab = tabIndex;
            this.addDisposable(dataManager.fetchGiftRank(tabIndex)
                    .map(ResponseUtils.extract())
                    .compose(RxSchedulers.applyIo())
                    .compose(RxSchedulers.applyMain())
                    .subscribeWith(new ApiObserver<RankListBean>(this.context, true, false) {
                        @Override
                        public void onNext(RankListBean value) {
                            if (requestTab == tabIndex) {
                                saveRankList(value);
                                showRankList(value);
                            }
                            mSwView.setRefreshing(false);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            mSwView.setRefreshing(false);
                        }
                    })
            );
        } else {
            showRankList(cur);
        }
    }

    /**
     * Routes to the load method for rankType. TYPE_CONFESS uses the coin endpoint, and a type
     * matching none of these cases loads nothing.
     */
    private void loadByStatus(boolean autoFresh) {
        LogHelper.debug(TAG, "status = " + rankType);
        switch (rankType) {
            case RankFragment.TYPE_GUARDIAN:
                loadGuardianRank(autoFresh);
                break;
            case RankFragment.TYPE_CONSUME:
                loadConsumeRank(autoFresh);
                break;
            case RankFragment.TYPE_GIFT:
                loadGiftRank(autoFresh);
                break;
            case RankFragment.TYPE_CONFESS:
                loadCoinRank(autoFresh);
                break;
            case RankFragment.TYPE_INCOME:
                loadIncomeRank(autoFresh);
                break;
            case RankFragment.TYPE_TOTAL:
                loadTotalRank(autoFresh);
                break;
            case RankFragment.TYPE_INVITE:
                loadInviteRank(autoFresh);
                break;
            case RankFragment.TYPE_REWARD:
                loadRewardRank(autoFresh);
                break;

        }
    }

    /**
     * Invite rank. Like the reward rank, it goes through fetchRankData with the mapped period and
     * convertToRankList, using PEOPLES as the first argument.
     */
    private void loadInviteRank(boolean autoRfresh) {
        boolean needAutoFresh = isCurrentRankEmpty();

        if (needAutoFresh) {
            mSwView.setRefreshing(true);
        }

        RankListBean cur = getCurrentRankList();

        if (needAutoFresh || autoRfresh) {
            final int requestTab = tabIndex;
            this.addDisposable(
                    dataManager.fetchRankData(RankIndexFragment.PEOPLES, mapTabToPeriod(tabIndex))
                            .compose(RxSchedulers.applyIo())
                            .compose(RxSchedulers.applyMain())
                            .subscribeWith(new ApiObserver<RankResponseData>(this.context, true, false) {
                                @Override
                                public void onNext(RankResponseData value) {
                                    if (requestTab == tabIndex) {
                                        RankListBean mRankList = convertToRankList(value);
                                        saveRankList(mRankList);
                                        showRankList(mRankList);
                                    }
                                    mSwView.setRefreshing(false);
                                }

                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                    mSwView.setRefreshing(false);
                                }
                            })
            );
        } else {
            showRankList(cur);
        }
    }

    /**
     * Income rank, with the same fetch-or-reuse flow and stale-tab guard as loadCoinRank.
     */
    private void loadIncomeRank(boolean autoRfresh) {
        boolean needAutoFresh = isCurrentRankEmpty();

        if (needAutoFresh) {
            mSwView.setRefreshing(true);
        }

        RankListBean cur = getCurrentRankList();

        if (needAutoFresh || autoRfresh) {
            final int requestTab = tabIndex;
            this.addDisposable(dataManager.fetchIncomeRank(tabIndex)
                    .map(ResponseUtils.extract())
                    .compose(RxSchedulers.applyIo())
                    .compose(RxSchedulers.applyMain())
                    .subscribeWith(new ApiObserver<RankListBean>(this.context, true, false) {
                        @Override
                        public void onNext(RankListBean value) {
                            if (requestTab == tabIndex) {
                                saveRankList(value);
                                showRankList(value);
                            }
                            mSwView.setRefreshing(false);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            mSwView.setRefreshing(false);
                        }
                    })
            );
        } else {
            showRankList(cur);
        }
    }

    /**
     * Guardian rank, with the same fetch-or-reuse flow and stale-tab guard as loadCoinRank.
     */
    private void loadGuardianRank(boolean autoRfresh) {
        boolean needAutoFresh = isCurrentRankEmpty();

        if (needAutoFresh) {
            mSwView.setRefreshing(true);
        }

        RankListBean cur = getCurrentRankList();

        if (needAutoFresh || autoRfresh) {
            final int requestTab = tabIndex;
            this.addDisposable(dataManager.fetchGuardianRank(tabIndex)
                    .map(ResponseUtils.extract())
                    .compose(RxSchedulers.applyIo())
                    .compose(RxSchedulers.applyMain())
                    .subscribeWith(new ApiObserver<RankListBean>(this.context, true, false) {
                        @Override
                        public void onNext(RankListBean value) {
                            if (requestTab == tabIndex) {
                                saveRankList(value);
                                showRankList(value);
                            }
                            mSwView.setRefreshing(false);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            mSwView.setRefreshing(false);
                        }
                    })
            );
        } else {
            showRankList(cur);
        }
    }

    /**
     * Total rank. initData relabels its two visible tabs, but they still send TAB_DAY or TAB_WEEK
     * as the index.
     */
    private void loadTotalRank(boolean autoRfresh) {
        boolean needAutoFresh = isCurrentRankEmpty();

        if (needAutoFresh) {
            mSwView.setRefreshing(true);
        }

        RankListBean cur = getCurrentRankList();

        if (needAutoFresh || autoRfresh) {
            final int requestTab = tabIndex;
            this.addDisposable(dataManager.fetchTotalRank(tabIndex)
                    .map(ResponseUtils.extract())
                    .compose(RxSchedulers.applyIo())
                    .compose(RxSchedulers.applyMain())
                    .subscribeWith(new ApiObserver<RankListBean>(this.context, true, false) {
                        @Override
                        public void onNext(RankListBean value) {
                            if (requestTab == tabIndex) {
                                saveRankList(value);
                                showRankList(value);
                            }
                            mSwView.setRefreshing(false);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            mSwView.setRefreshing(false);
                        }
                    })
            );
        } else {
            showRankList(cur);
        }
    }

    /**
     * The only shown way to set the "type" argument; onCreate reads it back with getArguments, so
     * an instance created without arguments fails there.
     */
    public static RankIndexFragment newInstance(int status) {
        RankIndexFragment fragment = new RankIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", RankFragment.getRankType(status));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Splits a list into podium and remainder and updates the adapter and the viewer's own row,
     * then fills the podium 200 ms later. Any exception, including a null bean or bean.list, is
     * printed and ends the method early.
     */
    private void showRankList(RankListBean bean) {

        try {
            // Empty entries stand in for missing places, so the podium code below never
            // dereferences a null slot when fewer than three entries exist.
            top3 = new Top3List();
            top3.firstData = new RankListBean.ListEntity();
            top3.secData = new RankListBean.ListEntity();
            top3.thirdData = new RankListBean.ListEntity();

            // Removes the podium entries from a copy, so the cached bean keeps its full list and
            // can be shown again from cache with the same podium.
            List<RankListBean.ListEntity> list = new ArrayList<>();
            list.addAll(bean.list);
            // This moves up to three leading entries into the podium. Each pass takes index 0
            // because the previous pass removed it, so the adapter is left with rank 4 onward.
            // With fewer than three entries the later top3 slots keep their empty entries.
            for (int i = 0; i < 3; i++) {
                if (!(list.size() <= 0 || list.get(0) == null)) {
                    if (i == 0) {
                        top3.firstData = list.get(0);
                    } else if (i == 1) {
                        top3.secData = list.get(0);
                    } else if (i == 2) {
                        top3.thirdData = list.get(0);
                    }
                    list.remove(0);
                }
            }

            // The layout manager and adapter are built on first use only, which is why
            // getLayoutManager returns null until a list has been shown.
            if (adapter == null) {
                this.layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
                mRecyclerRank.setLayoutManager(this.layoutManager);
                adapter = new RankIndexAdapter(list,rankType);
                if (list.size() == 0) {
                    adapter.setEmptyView(View.inflate(this.context, R.layout.layout_list_empty, null));
                }
                mRecyclerRank.setAdapter(adapter);

                // Opens the tapped entry's profile only when it has a customerId. The listener's
                // adapter parameter shadows the field.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        RankListBean.ListEntity entity = (RankListBean.ListEntity) adapter.getData().get(position);
                        if (entity != null && !TextUtils.isEmpty(entity.customerId)) {
                            CustomerInfoActivity.start(context, entity.customerId,false);
                        }
                    }
                });

            } else {
                // The empty view is attached only when the remaining list is empty. Three or fewer
                // entries count as empty here, because all of them went to the podium.
                if (list.size() == 0) {
                    adapter.setEmptyView(View.inflate(this.context, R.layout.layout_list_empty, null));
                }
                adapter.setNewData(list);
            }

            // A missing customer block leaves the viewer row showing its previous values.
            if(bean.customer != null){
                // Rank 0 is shown with the after100 string resource instead of a number.
                if(bean.customer.ranking == 0){
                    mRankMyRank.setText(getString(R.string.after100));
                }else {
                    mRankMyRank.setText(bean.customer.ranking + "名");
                }
                mRankMyCoin.setText(DateUtils.formatAmount(bean.customer.coin));

                // Sets the label before the viewer's value. For guardian and confess ranks, the
                // formatAmount text set just above is replaced with the same whole-number or
                // divided-by-10000 format that formatCoin uses. Invite and reward ranks keep the
                // previous label.
                switch (rankType){
                    case RankFragment.TYPE_GUARDIAN:
                        mRankMyType.setText("守护符数量: ");

                        String guardianInfo = bean.customer.coin < 10000 ? String.valueOf(new Double(bean.customer.coin).intValue()) : DateUtils.formatWan(bean.customer.coin/ 10000d) + "万";
                        mRankMyCoin.setText(guardianInfo);
                        break;
                    case RankFragment.TYPE_CONSUME:
                        mRankMyType.setText("消费金币: ");
                        break;
                    case RankFragment.TYPE_GIFT:
                        mRankMyType.setText("礼物总值: ");
                        break;
                    case RankFragment.TYPE_CONFESS:
                        mRankMyType.setText("表白符数量: ");

                        String coin = bean.customer.coin < 10000 ? String.valueOf(new Double(bean.customer.coin).intValue()) : DateUtils.formatWan(bean.customer.coin/ 10000d) + "万";
                        mRankMyCoin.setText(coin);
                        break;
                    case RankFragment.TYPE_INCOME:
                        mRankMyType.setText("收益的金币: ");
                        break;
                    case RankFragment.TYPE_TOTAL:
                        mRankMyType.setText("金币总额: ");
                        break;
                }
            }


            // The podium update is posted to the view's UI thread with a delay. It reads top3 when
            // it runs, so two calls within 200 ms both draw the later podium.
            mIvTop1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogHelper.debug(TAG, "name = " + Thread.currentThread().getName());

                    // The placeholder depends on sex: "1" picks ic_boy, and anything else,
                    // including a null value in an empty slot, picks ic_girl.
                    ImageLoader.loadImage(context, top3.firstData.photo, "1".equals(top3.firstData.sex) ? R.drawable.ic_boy : R.drawable.ic_girl, mIvTop1);
                    ImageLoader.loadImage(context, top3.secData.photo, "1".equals(top3.secData.sex) ? R.drawable.ic_boy : R.drawable.ic_girl, mIvTop2);
                    mIvTop1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(top3.firstData.customerId)) {
                                CustomerInfoActivity.start(context, top3.firstData.customerId,false);
                            }
                        }
                    });
                    mIvTop2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(top3.secData.customerId)) {
                                CustomerInfoActivity.start(context, top3.secData.customerId,false);
                            }
                        }
                    });
                    ImageLoader.loadImage(context, top3.thirdData.photo, "1".equals(top3.thirdData.sex) ? R.drawable.ic_boy : R.drawable.ic_girl, mIvTop3);
                    mIvTop3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(top3.thirdData.customerId)) {
                                CustomerInfoActivity.start(context, top3.thirdData.customerId,false);
                            }
                        }
                    });

                    // Invite ranks show the invite count in the name views and reward ranks show a
                    // coin spannable there. For both, the number views keep their previous text.
                    if(rankType == RankFragment.TYPE_INVITE){
                        mTvTop1Name.setText("邀请" + formatCoin(top3.firstData.coin) + "人");
                        mTvTop2Name.setText("邀请" + formatCoin(top3.secData.coin) + "人");
                        mTvTop3Name.setText("邀请" + formatCoin(top3.thirdData.coin) + "人");
                    }else if(rankType == RankFragment.TYPE_REWARD){
                        mTvTop1Name.setText(buildCoinSpannable(top3.firstData.coin));
                        mTvTop2Name.setText(buildCoinSpannable(top3.secData.coin));
                        mTvTop3Name.setText(buildCoinSpannable(top3.thirdData.coin));
                    }else {
                        mTvTop1Name.setText(top3.firstData.nickName);
                        mTvTop2Name.setText(top3.secData.nickName);
                        mTvTop3Name.setText(top3.thirdData.nickName);

                        // Confess and guardian ranks show a plain count with a unit character, and
                        // the other ranks show the coin spannable.
                        if(rankType == RankFragment.TYPE_CONFESS || rankType == RankFragment.TYPE_GUARDIAN){
                            mTvTop1Num.setText(formatCoin(top3.firstData.coin) + "个");
                            mTvTop2Num.setText(formatCoin(top3.secData.coin) + "个");
                            mTvTop3Num.setText(formatCoin(top3.thirdData.coin) + "个");
                        }else {
                            mTvTop1Num.setText(buildCoinSpannable(top3.firstData.coin));
                            mTvTop2Num.setText(buildCoinSpannable(top3.secData.coin));
                            mTvTop3Num.setText(buildCoinSpannable(top3.thirdData.coin));
                        }
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores under the current tabIndex. The load callbacks call it only when that still equals
     * the requesting tab, so the slot matches the data. An unknown index stores nothing.
     */
    private void saveRankList(RankListBean list) {
        switch (this.tabIndex) {
            case RankIndexFragment.TAB_DAY:
                this.dayRank = list;
                break;
            case RankIndexFragment.TAB_WEEK:
                this.weekRank = list;
                break;
            case RankIndexFragment.TAB_MONTH:
                this.monthRank = list;
                break;
        }
    }

    /**
     * Wires the listeners, sets up the tab buttons and starts the first load. It returns early
     * when onCreate saw no context.
     */
    @Override
    public void initData() {
        if (this.attachedContext == null) {
            return;
        }
        mAppbar.addOnOffsetChangedListener(this);
        mSwView.setOnRefreshListener(this);
        mRecyclerRank.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // Pull-to-refresh is allowed only when the app bar is fully expanded and the
                    // first visible position is 0 or -1 (no items). This keeps a downward swipe
                    // from both expanding the bar and triggering a refresh.
                    if (appBarOffset >= 0 && firstVisiblePosition <= 0) {
                        mSwView.setEnabled(true);
                    } else {
                        //当AppBarLayout可以向下滚动时，不能响应下拉刷新
                        mSwView.setEnabled(false);
                    }
                }else{
                    if (appBarOffset >= 0) {
                        mSwView.setEnabled(true);
                    } else {
                        //当AppBarLayout可以向下滚动时，不能响应下拉刷新
                        mSwView.setEnabled(false);
                    }
                }
            }
        });
        // getResources().getColor(int) is the single-argument form, which is deprecated on newer
        // API levels but still returns the color.
        mSwView.setColorSchemeColors(getResources().getColor(R.color.main_red));
        // The total rank offers only two periods: the month button is hidden and the day and week
        // buttons get new labels.
        if(rankType == RankFragment.TYPE_TOTAL){
            mRankRbMonth.setVisibility(View.GONE);
            mRankRbDay.setText("本月榜");
            mRankRbWeek.setText("上月榜");
        }
        // Checks the day button only when no period is already checked, and keeps tabIndex
        // consistent with that default.
        if (!mRankRbDay.isChecked() && !mRankRbWeek.isChecked() && !mRankRbMonth.isChecked()) {
            mRankRbDay.setChecked(true);
            tabIndex = TAB_DAY;
        }
        // A non-forced load, so it fetches only if the current period has no cache.
        loadByStatus(false);


        // Posting defers updateTopLayout until after layout, when the background's size is known;
        // its exceptions are printed and otherwise ignored.
        mIvTop1.post(new Runnable() {
            @Override
            public void run() {
                try {
                    updateTopLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Read-only access to the selected period.
     */
    public int getTabIndex() {
        return this.tabIndex;
    }

    /**
     * Null until the first showRankList has created the adapter.
     */
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_rank_index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here, which holds only for instances built by newInstance.
        rankType = getArguments().getInt("type");

        // Captured so initData can detect a fragment created without a context.
        attachedContext = this.context;
    }

    /**
     * Mirrors the scroll listener's rule. Each path records its own input (offset here, position
     * there) and reads the other path's last value.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarOffset = verticalOffset;
        if (layoutManager != null) {

            if (verticalOffset >= 0 && firstVisiblePosition <= 0) {
                mSwView.setEnabled(true);
            } else {
                //当AppBarLayout可以向下滚动时，不能响应下拉刷新
                mSwView.setEnabled(false);
            }
        } else {
            if (verticalOffset >= 0) {
                mSwView.setEnabled(true);
            } else {
                //当AppBarLayout可以向下滚动时，不能响应下拉刷新
                mSwView.setEnabled(false);
            }
        }
    }

    /**
     * A user swipe always refetches the current period, even when it is cached.
     */
    @Override
    public void onRefresh() {
        loadByStatus(true);
    }

    /**
     * Updates tabIndex before loading, so the request, the stale-response check and the cache slot
     * all use the newly chosen period.
     */
    @OnClick({R.id.rank_rb_day, R.id.rank_rb_month, R.id.rank_rb_week})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rank_rb_day:

                tabIndex = TAB_DAY;
                loadByStatus(false);
                break;
            case R.id.rank_rb_week:
                tabIndex = TAB_WEEK;
                loadByStatus(false);
                break;
            case R.id.rank_rb_month:
                tabIndex = TAB_MONTH;
                loadByStatus(false);
                break;
        }
    }

    /**
     * Converts a tab index into the period value sent with fetchRankData: day gives 3, week gives
     * 2 and month gives 1. Any other index gives 0.
     */
    private int mapTabToPeriod(int tab){
       int type = 0;
        switch (tab) {
            case TAB_DAY:
                type = 3;
                break;
            case TAB_WEEK:
                type = 2;
                break;
            case TAB_MONTH:
                type = 1;
                break;
        }
        return type;
    }
}
