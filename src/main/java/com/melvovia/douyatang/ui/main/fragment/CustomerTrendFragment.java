/*
 * Shows one customer's dynamics as a paged list and opens the detail screen when a row is tapped.
 * A caller passes the first page to setTrendData; if the adapter does not exist yet, the data is
 * only cached in mTrendData, and initData replays it. Later pages are fetched by cursor:
 * mLastDynamicId holds the id of the last loaded item and is sent with getCustomerTrends. RxBus
 * deletion events remove rows, and when the shown customer is the logged-in user the release
 * button and the new-message badge are enabled.
 */
package com.melvovia.douyatang.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.DynamicNewsNumberBean;
import com.melvovia.douyatang.module.bean.DynamicsEntity;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.base.SkinActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendMsgListActivity;
import com.melvovia.douyatang.ui.trend.adapter.TrendAdapter;
import com.melvovia.douyatang.ui.trend.module.DeleteTrendEvent;
import com.melvovia.douyatang.ui.trend.module.TrendListData;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;

import app.network.api.observer.ApiObserver;
import app.util.DialogUtils;
import app.util.RxBus;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerTrendFragment extends SimpleFragment {
    @BindView(R.id.custom_trend_recycler)
    public RecyclerView mCustomTrendRecycler;
    @BindView(R.id.iv_release_dynamic)
    public ImageView mIvRelDynamic;
    @BindView(R.id.top_audio_view)
    public AudioTopView mTopAudioView;

    @BindView(R.id.btn_new_msg)
    public TextView mBtnNewMsg;

    /**
     * First page as last passed to setTrendData, replayed by initData.
     */
    private TrendListData mTrendData;
    private TrendAdapter mAdapter;
    private List<DynamicsEntity> mDynamics;
    /**
     * Paging cursor, the dynamicId of the last loaded item; e.g. if a page ends with id 57, the
     * next request passes 57.
     */
    private int mLastDynamicId;

    private String mCustomerId;

    public static CustomerTrendFragment newInstance(String customerId) {

        Bundle args = new Bundle();

        CustomerTrendFragment fragment = new CustomerTrendFragment();
        args.putString("customerId", customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_trend;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Concatenation turns a missing id into the text null rather than a null reference.
            mCustomerId = "" + args.getString("customerId");
        }
        mDynamics = new ArrayList<>();
        mCustomTrendRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        mAdapter = new TrendAdapter(getActivity(), mDynamics);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDynamics, the list last set by setTrendData.
                int dynamicId = mDynamics.get(position).dynamicId;
                TrendDetailActivity.start(context, dynamicId, TrendDetailActivity.TYPE_DISCUSS);
            }
        });
        mAdapter.setSelfInfo(true, mCustomerId);
        mCustomTrendRecycler.setAdapter(mAdapter);

        addDisposable(RxBus.getInstance().events(DeleteTrendEvent.class)
                .compose(RxSchedulers.<DeleteTrendEvent>ioToMain())
                .subscribeWith(new ApiObserver<DeleteTrendEvent>() {
                    @Override
                    public void onNext(DeleteTrendEvent deleteTrendEvent) {
                        try {
                            // The event position is checked against the data size and then shifted
                            // down by the header count; e.g. with one header, position 3 removes
                            // data index 2. Any exception, such as an index out of range, is
                            // caught and printed.
                            int headerLayout = mAdapter.getHeaderLayoutCount();
                            if (mAdapter.getData().size() > deleteTrendEvent.position) {
                                mAdapter.remove(deleteTrendEvent.position - headerLayout);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Replays data cached by an earlier setTrendData call; if none has arrived, the null value
        // shows the empty layout.
        setTrendData(mTrendData);

        // Only on the user's own profile: fetch the unread count and show the release button.
        if (mCustomerId.equals(MsApplication.customerId)) {
            addDisposable(appComponent
                    .getDynamicNewsNumber()
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new ApiObserver<DynamicNewsNumberBean>() {
                        @Override
                        public void onNext(DynamicNewsNumberBean response) {
                            int newsNumber = response.newsNumber;
                            // The badge stays hidden when the count is zero or less.
                            if (newsNumber > 0) {
                                mBtnNewMsg.setVisibility(View.VISIBLE);
                                mBtnNewMsg.setText(getString(R.string.trend_new_msg, newsNumber));
                            }
                        }
                    }));
            mIvRelDynamic.setVisibility(View.VISIBLE);
        }

    }

    public void setTrendData(TrendListData data) {
        // Null shows the empty layout and leaves the cached data unchanged; this path needs
        // mAdapter to exist already.
        if (data == null) {
            mAdapter.setEmptyView(View.inflate(context, R.layout.layout_list_empty, null));
            return;
        }
        this.mTrendData = data;

        mDynamics = data.dynamics;
        // Before initData the data is only cached; initData calls this method again to apply it.
        if (mAdapter == null) {
            return;
        }
        if (mDynamics == null || mDynamics.size() == 0) {
            mAdapter.setEmptyView(View.inflate(context, R.layout.layout_list_empty, null));
        } else {
            // Seeds the paging cursor from the last item of this first page.
            mLastDynamicId = mDynamics.get(mDynamics.size() - 1).dynamicId;

            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mCustomTrendRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadTrendList();
                        }
                    });
                }
            }, mCustomTrendRecycler);

            mAdapter.setNewData(mDynamics);
            // lastPageType 1 marks this page as the last, so load-more ends at once; false keeps
            // the end view visible.
            if (data.lastPageType == 1) {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    private void loadTrendList() {
        addDisposable(appComponent
                .getCustomerTrends(mLastDynamicId, mCustomerId)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<TrendListData>() {
                    @Override
                    public void onNext(TrendListData trendListData) {
                        // A null or empty page ends paging; otherwise the cursor moves to the new
                        // last item before the page is appended.
                        if (trendListData.dynamics != null && trendListData.dynamics.size() > 0) {
                            mLastDynamicId = trendListData.dynamics.get(
                                    trendListData.dynamics.size() - 1).dynamicId;
                            mAdapter.addData(trendListData.dynamics);
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The cursor is unchanged on failure, so the next load-more requests the
                        // same page.
                        mAdapter.loadMoreFail();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_release_dynamic)
    public void onIvReleaseClicked() {
        SkinActivity activity = (SkinActivity) getActivity();
        DialogUtils.showReleaseDynamic(activity, "");
    }

    @OnClick(R.id.btn_new_msg)
    public void onBtnNewClicked() {
        startActivity(new Intent(context, TrendMsgListActivity.class));
        // Hides the badge once the message list has been opened.
        mBtnNewMsg.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTopAudioView != null) {
            // On each resume, refreshes the audio bar and redraws every row.
            mTopAudioView.initView();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
