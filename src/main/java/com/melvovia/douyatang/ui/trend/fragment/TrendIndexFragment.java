/*
 * Shows one feed of trend posts in a pull-to-refresh list, with the feed chosen by the type
 * argument: recommended, followed authors, or a city. initData builds the list, subscribes to
 * delete and follow bus events and loads the first page, but only while the host activity's trend
 * position equals this fragment's type and no first page has arrived yet. loadData and
 * loadCityTrends fetch a first page, which showData puts into the adapter and uses to arm paging.
 * loadMore then appends further pages, keyed by mLastDynamicId, the id of the last item received.
 * Scrolling records the visible range and the distance travelled. When scrolling stops, the
 * handler starts a one-second Timer that about three seconds later posts reportExposure to send
 * the visible item ids; a new drag or fling stops it.
 */
package com.melvovia.douyatang.ui.trend.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.DynamicNewsNumberBean;
import com.melvovia.douyatang.module.bean.DynamicPageView;
import com.melvovia.douyatang.module.bean.DynamicsEntity;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.TrendCustomerInfoBean;
import com.melvovia.douyatang.module.event.FollowTrendEvent;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;
import com.melvovia.douyatang.ui.trend.adapter.TrendAdapter;
import com.melvovia.douyatang.ui.trend.module.DeleteTrendEvent;
import com.melvovia.douyatang.ui.trend.module.TrendCityEvent;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.core.common.util.KeyboardUtils;
import app.util.LogUtils2;
import app.core.common.util.ResponseUtils;
import app.util.RxBus;
import app.util.RxSchedulers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as its own adapter's item click listener in initData, so taps on rows land in
 * onItemClick.
 */
public class TrendIndexFragment extends SimpleFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * initData compares mStatus with MainActivity.getTrendPosition(), so each of these values has
     * to equal the position of its tab in the host for that tab ever to load.
     */
    public static final int TYPE_RECOMMEND = 0;

    public static final int TYPE_FOLLOW = 1;

    public static final int TYPE_CITY = 2;

    public static final String TAG = "TrendIndexFragment";

    public MainActivity mainActivity;

    @BindView(R.id.sw_layout)
    public SwipeRefreshLayout mSwLayout;
    @BindView(R.id.recycler_trend)
    public RecyclerView mRecyclerTrend;
    @BindView(R.id.iv_return_top)
    public ImageView mIvReturnTop;

    //type --0 推荐 ， 1.关注 , 2.同城
    private int mStatus;

    private Flowable<TrendListData> mFlowable;
    private TrendAdapter mAdapter;
    private List<DynamicsEntity> mDynamics;
    /**
     * Paging cursor: the dynamicId of the last item received, or 0 to ask for the first page.
     * loadData and loadCityTrends reset it, and showData and loadMore advance it.
     */
    private int mLastDynamicId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Refreshed by updateVisiblePositions on every scroll and read by reportExposure once the
     * timer fires.
     */
    private int mFirstVisiblePos;
    private int mLastVisiblePos;
    public String mCurrentCity = "";
    public int mQueryType;
    /**
     * The last first-page response. While it is null, initData keeps doing setup, and
     * reportExposure resolves positions against its dynamics list only.
     */
    private TrendListData mTrendListData;

    private int mScreenHeight;
    /**
     * Running sum of scroll dy. Once it exceeds one screen height the return-to-top button shows;
     * onViewClicked resets it.
     */
    private int mScrollY;

    /**
     * The type is stored under the "type" key that onCreate reads back. A fragment built any other
     * way has no arguments, and onCreate would then fail on a null Bundle.
     */
    public static TrendIndexFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        TrendIndexFragment fragment = new TrendIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mStatus = arguments.getInt("type");
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_trend_index;
    }

    @Override
    public void initData() {
        //动态不在这个页面的时候不做刷新操作
        if (null != mainActivity) {
            int status = mainActivity.getTrendPosition();
            // Setup repeats on each call until a first page has been stored in mTrendListData.
            // After that, later calls only reach the "no load" log below.
            if (status == mStatus && mTrendListData == null) {
                // Recommend and city both get a city and query type here, but only the city
                // requests read them; recommend requests pass fixed arguments.
                if (mStatus != TYPE_FOLLOW) {//不是关注才需要同城
                    if (MsApplication.customerCenter != null) {
                        // With no current city on record, the fixed city string that recommend
                        // requests also send is used instead.
                        if (TextUtils.isEmpty(MsApplication.customerCenter.currentCity)) {
                            mCurrentCity = "全国";
                        } else {
                            mCurrentCity = DateUtils.formatCity(MsApplication.customerCenter.currentCity);
                        }
                    }
                    mQueryType = 3;
                }

                mSwLayout.setColorSchemeColors(Color.rgb(0xf2, 0x60, 0xc4));
                mSwLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        loadData();
                    }
                });
                // The adapter starts on this empty list; showData later hands it each fresh first
                // page through setNewData.
                mDynamics = new ArrayList<>();
                mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                mRecyclerTrend.setLayoutManager(mLayoutManager);
                mAdapter = new TrendAdapter(activity, mDynamics);
                mAdapter.setOnItemClickListener(this);
                mRecyclerTrend.setAdapter(mAdapter);
                mSwLayout.setRefreshing(false);
                mRecyclerTrend.setOnScrollListener(new TrendScrollListener());
                mScreenHeight = DeviceUtils.getScreenHeight();

                // Any deleted post triggers a full first-page reload rather than removing the
                // single row.
                Disposable disposable = RxBus.getDefault().register(DeleteTrendEvent.class)
                        .compose(RxSchedulers.<DeleteTrendEvent>ioTransformer())
                        .subscribeWith(new ApiObserver<DeleteTrendEvent>() {
                            @Override
                            public void onNext(DeleteTrendEvent deleteTrendEvent) {
                                try {
                                    loadData();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    loadData();
                                }
                            }

                        });
                addDisposable(disposable);


                // A follow change updates the followMySelf flag on every loaded post whose
                // author's customerId matches the event, then redraws the whole list, so all posts
                // by one author stay consistent.
                Disposable followDisposable = RxBus.getDefault().register(FollowTrendEvent.class)
                        .compose(RxSchedulers.<FollowTrendEvent>ioTransformer())
                        .subscribeWith(new ApiObserver<FollowTrendEvent>() {
                            @Override
                            public void onNext(FollowTrendEvent followTrendEvent) {
                                if (null != mAdapter) {
                                    List<DynamicsEntity> data = mAdapter.getData();
                                    int size = data.size();
                                    for (int i = 0; i < size; i++) {
                                        DynamicsEntity dynamicsEntity = data.get(i);
                                        if (null != dynamicsEntity) {
                                            TrendCustomerInfoBean customerInfoDto = dynamicsEntity.customerInfoDto;
                                            if (null != customerInfoDto) {
                                                if (customerInfoDto.customerId.equals(followTrendEvent.customerId)) {
                                                    dynamicsEntity.followMySelf = followTrendEvent.isFollow;
                                                }
                                            }
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                        });
                addDisposable(followDisposable);

                // Setup has to finish before this call, because loadData and showData use
                // mSwLayout, mAdapter and mRecyclerTrend.
                loadData();
                LogUtils2.debug(TAG, "initEventAndData 刷数据 mStatus = " + mStatus);
                return;
            }
        }

        LogUtils2.debug(TAG, "initEventAndData 不加载 mStatus = " + mStatus);
    }

    public void refreshAdapter() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        mSwLayout.setRefreshing(true);
        // Resetting the cursor makes each branch ask for the first page. The city branch reads
        // this field, so it gets 0 as well.
        mLastDynamicId = 0;
        switch (mStatus) {

            case TYPE_RECOMMEND:
                //获取推荐
                mFlowable = dataManager.getDynamicList(0, 2, "全国").map(ResponseUtils.extract());
                addDisposable(mFlowable.compose(RxSchedulers.<TrendListData>ioTransformer()).
                        compose(RxSchedulers.<TrendListData>mainTransformer())
                        .subscribeWith(new ApiObserver<TrendListData>() {
                            @Override
                            public void onNext(TrendListData trendListData) {

                                mTrendListData = trendListData;
                                showData(trendListData);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                // Only the spinner is cleared on failure; the list keeps whatever
                                // it showed before.
                                mSwLayout.setRefreshing(false);
                            }
                        }));
                break;

            case TYPE_FOLLOW:
                mFlowable = dataManager.getFollowDynamicList(0).map(ResponseUtils.extract());

                addDisposable(mFlowable.compose(RxSchedulers.<TrendListData>ioTransformer()).
                        compose(RxSchedulers.<TrendListData>mainTransformer())
                        .subscribeWith(new ApiObserver<TrendListData>() {
                            @Override
                            public void onNext(TrendListData trendListData) {
                                mTrendListData = trendListData;

                                showData(trendListData);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                mSwLayout.setRefreshing(false);
                            }
                        }));
                break;

            case TYPE_CITY:
                LogUtils2.debug(TAG, "mCurrentCity = " + mCurrentCity);
                mFlowable = dataManager.getDynamicList(mLastDynamicId, mQueryType, mCurrentCity).map(ResponseUtils.extract());
                addDisposable(mFlowable.compose(RxSchedulers.<TrendListData>ioTransformer()).
                        compose(RxSchedulers.<TrendListData>mainTransformer())
                        .subscribeWith(new ApiObserver<TrendListData>() {
                            @Override
                            public void onNext(TrendListData trendListData) {

                                mTrendListData = trendListData;
                                showData(trendListData);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                mSwLayout.setRefreshing(false);
                            }
                        }));
                break;
        }

        // Alongside every refresh, the new-post count is fetched and broadcast on RxBus for other
        // listeners; this fragment does not use it.
        addDisposable(dataManager.getDynamicNewsNumber().compose(RxSchedulers.<DynamicNewsNumberBean>httpTransformer()).compose(RxSchedulers.<DynamicNewsNumberBean>mainTransformer())
                .subscribeWith(new ApiObserver<DynamicNewsNumberBean>() {
                    @Override
                    public void onNext(DynamicNewsNumberBean wrapDynamicNewsNumber) {
                        RxBus.getDefault().post(wrapDynamicNewsNumber);
                    }

                }));
    }

    private void loadMore() {
        switch (mStatus) {

            //获取推荐
            case TYPE_RECOMMEND:
                mFlowable = dataManager.getDynamicList(mLastDynamicId, 2, "全国").map(ResponseUtils.extract());
                addDisposable(mFlowable.compose(RxSchedulers.<TrendListData>ioTransformer()).compose(RxSchedulers.<TrendListData>mainTransformer())
                        .subscribeWith(new ApiObserver<TrendListData>() {
                            @Override
                            public void onNext(TrendListData recommand) {
                                int lastPageType = recommand.lastPageType;
                                // For recommend and city, only lastPageType 2 lets a page be
                                // appended; any other value ends paging even if items came back.
                                if (lastPageType == 2) {
                                    if (recommand.dynamics == null || recommand.dynamics.size() <= 0) {

                                        mAdapter.loadMoreEnd();
                                    } else {

                                        // The next request continues after the last id of this
                                        // page. For example, a page ending in dynamicId 812 makes
                                        // the next call ask from 812.
                                        mLastDynamicId = recommand.dynamics.get(recommand.dynamics.size() - 1).dynamicId;
                                        mAdapter.addData(recommand.dynamics);
                                        mAdapter.loadMoreComplete();
                                    }
                                } else {
                                    mAdapter.loadMoreEnd();
                                }


                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                // Marks the load-more footer as failed instead of ended, so paging
                                // is not closed by a failed request.
                                mAdapter.loadMoreFail();
                            }
                        }));
                break;
            case TYPE_FOLLOW:
                mFlowable = dataManager.getFollowDynamicList(mLastDynamicId).map(ResponseUtils.extract());
                addDisposable(mFlowable
                        .compose(RxSchedulers.<TrendListData>ioTransformer()).compose(RxSchedulers.<TrendListData>mainTransformer())
                        .subscribeWith(new ApiObserver<TrendListData>() {
                            @Override
                            public void onNext(TrendListData recommand) {

                                // The follow feed ignores lastPageType and stops only when a page
                                // comes back empty.
                                if (recommand.dynamics == null || recommand.dynamics.size() <= 0) {

                                    mAdapter.loadMoreEnd();
                                } else {

                                    mLastDynamicId = recommand.dynamics.get(recommand.dynamics.size() - 1).dynamicId;
                                    mAdapter.addData(recommand.dynamics);
                                    mAdapter.loadMoreComplete();
                                }

                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                mAdapter.loadMoreFail();
                            }
                        }));
                break;
            case TYPE_CITY:
                mFlowable = dataManager.getDynamicList(mLastDynamicId, mQueryType, mCurrentCity).map(ResponseUtils.extract());
                addDisposable(mFlowable.compose(RxSchedulers.<TrendListData>ioTransformer()).
                        compose(RxSchedulers.<TrendListData>mainTransformer())
                        .subscribeWith(new ApiObserver<TrendListData>() {
                            @Override
                            public void onNext(TrendListData trendListData) {

                                int lastPageType = trendListData.lastPageType;
                                if (lastPageType == 2) {
                                    if (trendListData.dynamics == null || trendListData.dynamics.size() <= 0) {
                                        mAdapter.loadMoreEnd();
                                    } else {

                                        mLastDynamicId = trendListData.dynamics.get(trendListData.dynamics.size() - 1).dynamicId;
                                        mAdapter.addData(trendListData.dynamics);
                                        mAdapter.loadMoreComplete();
                                    }
                                } else {
                                    mAdapter.loadMoreEnd();
                                }

                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                mAdapter.loadMoreFail();
                            }
                        }));
                break;
        }
    }

    /**
     * Replaces the list with a first page. lastPageType 0 enables paging only if the page is
     * non-empty; 1, or an empty page, shows the empty view with no paging; any other value enables
     * paging and reads the last item as the cursor.
     */
    private void showData(TrendListData trendListData) {

        mSwLayout.setRefreshing(false);
        // The field now points at the response's list, so the list the adapter was built on in
        // initData is no longer referenced here.
        mDynamics = trendListData.dynamics;

        if (mStatus == TYPE_CITY) {
            // Only the city tab broadcasts the server's mustCityQueryStatus, for whatever listens
            // for TrendCityEvent.
            RxBus.getDefault().post(new TrendCityEvent(trendListData.mustCityQueryStatus));
        }

        int lastPageType = trendListData.lastPageType;
        if (lastPageType == 0) {
            if (mDynamics == null || mDynamics.size() == 0) {
                mAdapter.setEmptyView(View.inflate(context, R.layout.layout_list_empty, null));
                mAdapter.setNewData(mDynamics);
            } else {
                // For example, ten items whose last dynamicId is 500 set the cursor to 500 for the
                // first loadMore.
                mLastDynamicId = mDynamics.get(mDynamics.size() - 1).dynamicId;
                mAdapter.setEnableLoadMore(true);
                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // loadMore is posted to the RecyclerView's queue, so it runs after the
                        // adapter's load-more callback returns rather than inside it.
                        mRecyclerTrend.post(new Runnable() {
                            @Override
                            public void run() {
                                loadMore();
                            }
                        });
                    }
                }, mRecyclerTrend);
                mAdapter.setNewData(mDynamics);
            }
        } else if (lastPageType == 1 || mDynamics == null || mDynamics.size() == 0) {
            mAdapter.setEmptyView(View.inflate(context, R.layout.layout_list_empty, null));
            mAdapter.setNewData(mDynamics);
            mAdapter.setEnableLoadMore(false);
        } else {
            mLastDynamicId = mDynamics.get(mDynamics.size() - 1).dynamicId;
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mRecyclerTrend.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }, mRecyclerTrend);
            mAdapter.setNewData(mDynamics);
        }
    }


    /**
     * Reloads the city feed from cursor 0 with the current mCurrentCity and mQueryType. Unlike
     * loadData, it does not toggle the refresh indicator.
     */
    public void loadCityTrends() {
        // The cursor must be reset before the request, or the city feed would resume from the last
        // page's position instead of its start.
        mLastDynamicId = 0;
        LogUtils2.debug(TAG, "mCurrentCity = " + mCurrentCity);
        addDisposable(dataManager.getDynamicList(mLastDynamicId, mQueryType, mCurrentCity).map(ResponseUtils.extract()).compose(RxSchedulers.<TrendListData>ioTransformer()).compose(RxSchedulers.<TrendListData>mainTransformer())
                .subscribeWith(new ApiObserver<TrendListData>(context) {


                    @Override
                    public void onNext(TrendListData trendListData) {
                        mTrendListData = trendListData;
                        showData(trendListData);
                    }
                }));
    }

    /**
     * Timer state shared between startTimer, stopTimer and onDestroy. The two message codes are
     * how the scroll listener drives that state through mHandler.
     */
    private TimerTask mTimerTask;
    public static final int MSG_START_TIMER = 1;
    public static final int MSG_STOP_TIMER = 2;

    /**
     * 记录当前可见的首尾位置,供曝光上报使用
     *
     * @param view
     */
    private void updateVisiblePositions(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        // With any other layout manager, the previous visible positions are kept unchanged.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            mLastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
            mFirstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();


        }
    }

    /**
     * This starts as a live Timer, so even the first startTimer call passes its check and cancels
     * it before creating a new one.
     */
    public Timer mTimer = new Timer();

    private void reportExposure() {
        // The count is last minus first, and the loop runs from 0 to count inclusive. For example,
        // first 2 and last 5 give count 3 and report positions 2 through 5, four ids. A single
        // visible row, or -1 for both positions, gives count 0, and nothing is sent.
        int count = mLastVisiblePos - mFirstVisiblePos;
        if (count <= 0) {
            return;
        }
        final List<Integer> ids = new ArrayList<>();
        for (int i = 0; i <= count; i++) {
            int pos = mFirstVisiblePos + i;
            if (mTrendListData != null) {
                // Positions past the end of the first-page list, such as rows added by loadMore,
                // are skipped rather than looked up.
                if (mTrendListData.dynamics != null && mTrendListData.dynamics.size() > pos) {
                    DynamicsEntity dynamicsEntity = mTrendListData.dynamics.get(pos);
                    if (dynamicsEntity != null) {
                        ids.add(dynamicsEntity.dynamicId);
                    }
                }
            }
        }
        if (ids.size() > 0) {
            addDisposable(dataManager.reportDynamicPageView(ids)
                    .compose(RxSchedulers.<DynamicPageView>ioTransformer())
                    .compose(RxSchedulers.<DynamicPageView>mainTransformer())
                    .subscribeWith(new ApiObserver<DynamicPageView>() {
                        // The server's reply is not used; the call only records views.
                        @Override
                        public void onNext(DynamicPageView response) {

                        }
                    }));
        }
    }

    public void startTimer() {
        if (mTimer != null || mTimerTask != null) {
            stopTimer();
        }
        // A fresh Timer is needed each time, because stopTimer cancels the old one and a cancelled
        // Timer cannot schedule again.
        mTimer = new Timer();
        mTickCount = 0;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mTickCount >= 3) {
                    // This runs on the Timer's background thread, so the report is posted to the
                    // main thread, where the list is changed.
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                reportExposure();
                            }
                        });
                    }
                    // Cancelling the task after one report means each idle period sends exposure
                    // at most once, until the next idle state starts a new timer.
                    this.cancel();
                    mTickCount = 0;
                } else {

                    mTickCount++;
                }

            }
        };
        // The task runs at 0, 1, 2 and 3 seconds: the first three runs raise the count from 0 to
        // 3, and the fourth run reports.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Counts runs of the current task. It is written on the Timer thread and reset to 0 by
     * startTimer.
     */
    public int mTickCount = 0;

    public void stopTimer() {
        if (mTimer != null) {
            //终止此计时器，丢弃所有当前已安排的任务。
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            //取消此计时器任务。 从记时器的任务队列中删除此任务。
            mTimerTask.cancel();
        }
        // Nulling both fields makes a later startTimer call build everything anew. It also lets
        // onDestroy's own check see that the timer is already gone.
        mTimer = null;
        mTimerTask = null;
    }


    /**
     * Drives exposure timing through mHandler messages, and tracks the scroll offset for the
     * return-to-top button.
     */
    public class TrendScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // 滚动停止且手指离开屏幕
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (mHandler != null) {
                        // Idle starts the countdown; dragging and settling below both cancel it,
                        // so only a list at rest for about three seconds is reported.
                        mHandler.sendEmptyMessage(MSG_START_TIMER);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING: //手指拖动屏幕
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_STOP_TIMER);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING: //快速滑动 手指离开屏幕
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_STOP_TIMER);
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This is an accumulated delta, not a position read from the view, so any jump that
            // bypasses dy leaves it stale until it is reset.
            mScrollY += dy;
            if (mScrollY > mScreenHeight) {
                mIvReturnTop.setVisibility(View.VISIBLE);
            } else {
                mIvReturnTop.setVisibility(View.GONE);
            }
            updateVisiblePositions(recyclerView);

        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. It turns scroll-state messages
     * into startTimer and stopTimer calls.
     */
    public Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_TIMER:
                    startTimer();
                    break;
                case MSG_STOP_TIMER:
                    stopTimer();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_START_TIMER);
            mHandler.removeMessages(MSG_STOP_TIMER);
            // Nulling the handler makes the scroll listener and any pending timer task skip
            // posting, because both check it for null first.
            mHandler = null;
        }
        stopTimer();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        List<DynamicsEntity> data = mAdapter.getData();
        // The position indexes the adapter's current data, which includes pages appended by
        // loadMore.
        DynamicsEntity dynamicsEntity = data.get(position);
        if (null != dynamicsEntity) {
            // The detail screen opens on its discuss tab.
            TrendDetailActivity.start(context, dynamicsEntity.dynamicId, TrendDetailActivity.TYPE_DISCUSS);
        }
    }

    @OnClick(R.id.iv_return_top)
    public void onViewClicked() {
        KeyboardUtils.hideKeyboard(mRecyclerTrend);
        mRecyclerTrend.scrollToPosition(0);
        // scrollToPosition does not report the jump distance through onScrolled dy, so the offset
        // is reset here by hand.
        mScrollY = 0;
        mIvReturnTop.setVisibility(View.GONE);
    }
}
