/*
 * Shows a two-column grid of list entries for one list type, fed by the injected presenter.
 * onRefresh asks the presenter for the first page and onLoadMoreRequested asks for the next one.
 * The presenter answers through showHomeList, which replaces the shared mItems list, or
 * appendHomeList, which adds to it. The adapter holds that same list object, so each change is
 * followed by notifyDataSetChanged. Tapping an item opens a customer profile, while tapping the
 * video-chat child view requests camera and microphone permission, fetches a channel and starts a
 * call.
 */
package com.melvovia.douyatang.ui.main.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ChanneGetBean;
import com.melvovia.douyatang.module.bean.HomeListBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.BaseFragment;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.main.adapter.MainListAdapter;
import com.melvovia.douyatang.ui.main.holder.RecListHeaderHolder;
import com.melvovia.douyatang.ui.video.activity.CallLiveActivity;
import com.melvovia.douyatang.widget.LoadingStatusLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.network.api.observer.ApiObserver;
import app.home.contract.HomeListContract;
import app.home.HomeListPresenter;
import app.binding.main.AgeFilterDialog;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.ToastUtils;
import app.util.DensityUtil;
import app.util.RxSchedulers;
import core.common.app.util.LogUtil;
import core.common.app.util.RecyclerUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the refresh, load-more, item-click and child-click listener,
 * so every list event comes back into this one object.
 */
public class VideoListFragment extends BaseFragment<HomeListPresenter> implements HomeListContract.HomeListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    public static final String TAG = "MainListFragment";
    @BindView(R.id.sw_container)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rc_view)
    public RecyclerView mRcView;
    @BindView(R.id.loading_layout)
    public LoadingStatusLayout mLoadingStatusLayout;
    /**
     * Read from the "type" argument and handed to the presenter; the value "activity" also
     * triggers a load as soon as the view is set up.
     */
    private String mType;
    /**
     * Keeps the last name filter passed to updateFilter.
     */
    private String mKeyword;
    /**
     * Stays true until an onRefresh call reaches a non-null presenter. refreshIfNeeded loads only
     * while it is true, and updateFilter refreshes only once it is false.
     */
    private boolean mNeedRefresh = true;
    private BaseQuickAdapter mAdapter;
    private List<HomeListBean.HomeDataDtosBean> mItems;
    /**
     * Spacing in dp, used both as the grid's left padding (converted to pixels) and as the
     * adapter's item margin.
     */
    private int mItemSpace = 7;
    private AgeFilterDialog mPicker;
    /**
     * Elapsed-realtime timestamp of the last video-chat start that passed the one-second guard.
     */
    private long mLastClickTime;

    /**
     * Stores the type in the arguments Bundle, where onCreate reads it back; the framework keeps
     * arguments when it recreates the fragment.
     */
    public static VideoListFragment newInstance(String type) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activite_list;
    }

    @Override
    public void initView() {
        // Injects dependencies, including the presenter that the other methods call.
        createComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments exist only when the fragment was built through newInstance.
        mType = getArguments().getString("type");
        LogUtil.debug(TAG, "type = " + mType);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Below API 21 the helper start method is used, without the photo extra or the transition.
        // From API 21 the intent is built here with isFromMain and photo, and the
        // customer_in/customer_out animations are played.
        if (Build.VERSION.SDK_INT < 21){
            CustomerInfoActivity.start(activity,mItems.get(position).customerId,false);
        }else {
            Intent intent = new Intent(activity,CustomerInfoActivity.class);
            intent.putExtra("customerId",mItems.get(position).customerId);
            intent.putExtra("isFromIm",false);
            intent.putExtra("isFromMain",true);
            intent.putExtra("photo",mItems.get(position).photo);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.customer_in,R.anim.customer_out);
        }
    }

    public void refreshIfNeeded() {
        // For example, a fragment whose type is not "activity" loads nothing in initData, so the
        // first call here loads it and later calls do nothing.
        if (mNeedRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The presenter replies through appendHomeList, or through showMessage on failure.
        presenter.loadNextPage();
    }

    public void scrollToTop(){
        RecyclerUtils.scrollToTop(mRcView);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.debug(TAG, "position = " + position + ",view = " + view);
        // The item is checked for null before its customerId is read.
        HomeListBean.HomeDataDtosBean item = (HomeListBean.HomeDataDtosBean) adapter.getItem(position);
        if (item != null) {
            // A tap on the signed-in user's own entry hides the tapped view instead of starting a
            // call to themselves.
            if (item.customerId.equals(MsApplication.customerId)) {
                view.setVisibility(View.GONE);
            } else {
                switch (view.getId()) {
                    case R.id.iv_chat_video:
                        // The subscription is added to the activity's disposables. RxPermissions
                        // emits true only when both permissions are granted.
                        activity.addDisposable(new RxPermissions(activity)
                                .request(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.RECORD_AUDIO)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (granted) {
                                            if (item != null) {
                                                startVideoChat(item.customerId);
                                            }
                                        } else {
                                            ToastUtils.show("权限获取失败!");
                                            showPermissionDeniedDialog();
                                        }
                                    }
                                }));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void startVideoChat(final String customerId) {
        // Example: taps at 5000 ms and 5600 ms differ by 600, so the second is ignored. A tap at
        // 6200 differs from 5000 by 1200, so it passes and becomes the new reference time.
        long currTime = SystemClock.elapsedRealtime();
        // ignore repeated taps within one second
        if (currTime - mLastClickTime < 1000L) {
            return;
        }
        mLastClickTime = currTime;
        // Requests a channel between the current user and the target, passing "1" and an empty
        // string. The reply's channel key, channel, session number and session token go to
        // CallLiveActivity.
        activity.addDisposable(
                activity.appComponent.getChannel(
                        MsApplication.customerId,
                        customerId,
                        "1",
                        "")
                .compose(
                        RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<ChanneGetBean>() {
                    @Override
                    public void onNext(ChanneGetBean bean) {
                        CallLiveActivity.start(
                                activity,
                                customerId,
                                bean.agoraChannelKey,
                                bean.agoraChannel,
                                bean.sessionNo,
                                bean.sessionToken,
                                1,
                                false);
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        super.onError(apiException);
                        // After the base observer's handling, the error is routed to the recharge
                        // dialog or a toast.
                        handleApiError(apiException);
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off during a refresh so a next-page request cannot interleave with
        // the first page. showHomeList switches it back on when more pages exist.
        if (mAdapter != null) {
            mAdapter.setEnableLoadMore(false);
        }
        if (presenter != null) {
            // Shows the spinner when the refresh was started from code rather than by a swipe.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            presenter.loadFirstPage();
            // Cleared only when the presenter exists, so refreshIfNeeded retries if no request
            // could be sent.
            mNeedRefresh = false;
        }
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void appendHomeList(HomeListBean homeListBean) {
        if (homeListBean != null) {
            List<HomeListBean.HomeDataDtosBean> listBeans = homeListBean.homeDataDtos;
            // Skips entries whose customerId is already in the list. For example, with A and B
            // shown and a page of B and C, only C is added. homeDataDtos must not be null here.
            for (HomeListBean.HomeDataDtosBean homeDataDtosBean : listBeans) {
                if (!containsCustomer(mItems, homeDataDtosBean)) {
                    mItems.add(homeDataDtosBean);
                }
            }
            mAdapter.notifyDataSetChanged();
            // lastPageType 1 ends paging; any other value leaves the footer ready for the next
            // request. A null page instead shows the load-more failure state.
            if (homeListBean.lastPageType == 1) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            mAdapter.loadMoreFail();
        }
    }

    private boolean containsCustomer(List<HomeListBean.HomeDataDtosBean> collection, HomeListBean.HomeDataDtosBean bean) {
        for (HomeListBean.HomeDataDtosBean item : collection) {
            // Compares by customerId, which must be non-null on existing items.
            if (item.customerId.equals(bean.customerId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showHomeList(HomeListBean listBean) {
        // Clears in place because the adapter holds this same list object.
        mItems.clear();
        if (listBean != null  && listBean.homeDataDtos.size() > 0) {
            mItems.addAll(listBean.homeDataDtos);
        }
        mAdapter.notifyDataSetChanged();
        // Only lastPageType 2 keeps paging enabled; any other value, or a null page, ends
        // load-more. This differs from appendHomeList, where only 1 ends it.
        if (listBean != null && listBean.lastPageType == 2) {
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
        // An empty result shows the no-data state, whose retry action calls onRefresh.
        if(mItems.size() > 0) {
            mLoadingStatusLayout.setSuccess();
        }else {
            mLoadingStatusLayout.setLoadingFailed(getString(R.string.tx_no_data),R.drawable.ic_list_empty);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void updateFilter(String name, String minAge, String maxAge, boolean refresh) {
        this.mKeyword = name;
        if (presenter != null) {
            presenter.setFilter(name, minAge, maxAge);
        }
        // Before the first load the filter is only stored in the presenter, and that first load
        // uses it. After it, a refresh is needed to apply the filter.
        if (refresh && !mNeedRefresh) {
            onRefresh();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingStatusLayout.setLoadingFailed(message, R.drawable.ic_net_errow);
        // The footer is marked failed only while a next page is loading, so a failed first page
        // leaves it alone.
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void initData() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner shows at once, before any request.
        mSwipeRefreshLayout.setRefreshing(true);
        if (presenter != null) {
            presenter.setListType(mType);
        }
        // Only the "activity" type loads during setup; other types wait for refreshIfNeeded or a
        // swipe.
        if ("activity".equals(mType)) {
            onRefresh();
        }
        mLoadingStatusLayout.setOnFiledListener(new LoadingStatusLayout.OnFailedClickListener() {
            @Override
            public void reLoad() {
                onRefresh();
            }
        });
        // This list object is shared with the adapter and is changed only in place.
        mItems = new ArrayList<>();
        mRcView.setPadding((int) DensityUtil.dp2px(mItemSpace), 0, 0, 0);
        mAdapter = new MainListAdapter(mItems);
        ((MainListAdapter) mAdapter).setItemMargin(mItemSpace);
        // Two columns per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 2);
        mRcView.setLayoutManager(mGridLayoutManager);
        mAdapter.setOnItemChildClickListener(this);
        // Load-more is bound to this RecyclerView and calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRcView);
        mRcView.setAdapter(mAdapter);
        RecListHeaderHolder recListHeaderHolder = new RecListHeaderHolder(activity);
        mAdapter.setOnItemClickListener(this);
        mLoadingStatusLayout.setSuccess();
    }

    public void showPicker() {
        // Creates the dialog on first use and reuses it afterwards.
        if (mPicker == null) {
            mPicker = new AgeFilterDialog();
        }
        mPicker.show(getActivity(), new AgeFilterDialog.OnCoinConfirmListener() {
            @Override
            public void onConfirm(int minCoin, int maxCoin, int minAge, int maxAge) {
                // Calls loadFirstPage directly rather than onRefresh, so the spinner, the
                // load-more switch and mNeedRefresh are left as they are.
                presenter.setRanges(minCoin, maxCoin, minAge, maxAge);
                presenter.loadFirstPage();
            }
        });
    }

    public void handleApiError(ApiException apiException) {
        // Error code 5001 shows a two-button dialog whose pay button opens recharge and whose
        // cancel button only dismisses. Any other code shows a toast.
        if (apiException.getCode() == 5001) {
            DialogUtils.showTwoButtonDialog(activity, apiException.getDisplayMessage(), getString(R.string.txt_to_pay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeviceUtils.openRecharge(activity);
                    dialog.dismiss();
                }
            }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            ToastUtils.show(apiException.getDisplayMessage());
        }
    }

    public void showPermissionDeniedDialog() {
        // The button opens this app's details page in system settings, built from the package
        // name.
        DialogUtils.showOneButtonDialog(activity, "您视频有权限没开启，点击下方设置去开启权限!", "设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", MsApplication.getInstance().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
