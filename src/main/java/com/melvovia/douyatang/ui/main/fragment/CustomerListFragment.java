/*
 * Shows one tab of a paged customer list, queried either by city or from the general list, with
 * pull-to-refresh, load-more paging and per-row chat and say-hi actions. CustomerListActivity
 * creates each tab through newInstance with a city and a tab index. initData wires the list and
 * fetches only when this tab is the activity's current one and nothing has loaded yet. refreshData
 * and loadMoreData share mPage: a refresh resets it to 1 and each non-empty page received advances
 * it, so load-more asks for the next page. Both remove hidden entries before display, and
 * load-more skips customers already shown.
 */
package com.melvovia.douyatang.ui.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.SearchFriendBean;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.main.activity.CustomerListActivity;
import com.melvovia.douyatang.ui.main.adapter.CustomerListAdapter;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;

import app.network.api.observer.ApiObserver;
import app.util.LogUtils2;
import app.util.ToastUtils;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomerListFragment extends SimpleFragment implements BaseQuickAdapter.OnItemChildClickListener,
                                                                    SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "CustomerListFragment";

    @BindView(R.id.customer_list_recycler)
    public RecyclerView mSearchListRecycler;
    @BindView(R.id.sw_layout)
    public SwipeRefreshLayout mSwLayout;

    /**
     * Last refreshed result; while it is null, initData treats this tab as not yet loaded.
     */
    private SearchFriendBean mSearchBean;
    /**
     * Backing list handed to the adapter; showSearchList replaces it with each refreshed page.
     */
    private List<SearchFriendBean.SearchFriendsDtosBean> mDataList = new ArrayList<>();
    private CustomerListAdapter mAdapter;

    private CustomerListActivity mActivity;
    /**
     * Tab position from the arguments; index 1 selects the city query, and initData compares it
     * with the activity's current tab.
     */
    private int mIndex;
    /**
     * Next page to request, starting at 1; e.g. after a refresh returns page 1 it becomes 2, and
     * each non-empty load-more raises it by one.
     */
    private int mPage;

    /**
     * City passed to the city query; it is an empty string when none is set, including after
     * setCity receives 全国.
     */
    public String mCity = "";//用户城市

    /**
     * Packs city and tab index into the arguments bundle, which onCreate reads back.
     */
    public static CustomerListFragment newInstance(String city, int index) {
        Bundle args = new Bundle();
        CustomerListFragment fragment = new CustomerListFragment();
        args.putString("city", city);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The bundle is present when the fragment is built through newInstance; city falls back to
        // an empty string if it is absent.
        mIndex = bundle.getInt("index");
        mCity = bundle.getString("city", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_list;
    }

    @Override
    public void initData() {
        mActivity = (CustomerListActivity) getActivity();
        // Setup and the first fetch run only for the activity's current tab and only while no
        // result is stored, so any other tab skips setup here.
        if (mActivity != null && mActivity.getCurrentIndex() == mIndex && mSearchBean == null) {
            mSearchListRecycler.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false));
            mAdapter = new CustomerListAdapter(R.layout.item_customer_list, mDataList);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Posting defers the fetch to the recycler's message queue instead of running
                    // it inside the adapter's load-more callback.
                    mSearchListRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();
                        }
                    });
                }
            }, mSearchListRecycler);
            mAdapter.openLoadAnimation(); // 打开加载动画
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row is read from the adapter's current data, which load-more appends to
                    // in place.
                    SearchFriendBean.SearchFriendsDtosBean currentFriend = (SearchFriendBean.SearchFriendsDtosBean) adapter.getData().get(position);
                    NIMConversationActivity.start(context, currentFriend.customerId);
                }
            });
            mAdapter.setOnItemChildClickListener(this);
            mSearchListRecycler.setAdapter(mAdapter);
            mSwLayout.setOnRefreshListener(this);
            mSwLayout.setColorSchemeColors(Color.rgb(242, 96, 196));
            refreshData();
        }
    }

    private void refreshData() {
        // The spinner is shown explicitly because refreshData is also called from initData and
        // setCity, not only from a swipe.
        mSwLayout.setRefreshing(true);
        // A refresh always restarts at page 1; showSearchList advances mPage when the page has
        // entries.
        mPage = 1;
        // index 1 按城市查询，其余按通用列表查询
        addDisposable((mIndex == 1
                ? appComponent.searchFriendsByCity(mCity, mPage, 18)
                : appComponent.searchFriends(mPage, 18, 1))
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<SearchFriendBean>() {
                    @Override
                    public void onNext(SearchFriendBean searchFriendBean) {
                        // Hidden entries are removed before the result is stored, so mSearchBean
                        // never holds them.
                        searchFriendBean = removeHiddenFriends(searchFriendBean);
                        mSearchBean = searchFriendBean;
                        showSearchList(mSearchBean);
                        mSwLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the spinner stops; the list keeps its previous contents
                        // and mSearchBean is unchanged.
                        mSwLayout.setRefreshing(false);
                    }
                }));
    }

    private void loadMoreData() {
        // Requests mPage, which already points past the last page received.
        addDisposable((mIndex == 1
                ? appComponent.searchFriendsByCity(mCity, mPage, 18)
                : appComponent.searchFriends(mPage, 18, 1))
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<SearchFriendBean>() {
                    @Override
                    public void onNext(SearchFriendBean searchFriendBean) {
                        searchFriendBean = removeHiddenFriends(searchFriendBean);
                        // Filtering runs first, so a page whose entries are all hidden ends paging
                        // just like an empty or missing page.
                        if (searchFriendBean.searchFriendsDtos != null &&
                                searchFriendBean.searchFriendsDtos.size() > 0) {
                            mPage++;
                            List<SearchFriendBean.SearchFriendsDtosBean> currentDatas =
                                    mAdapter.getData();
                            for (SearchFriendBean.SearchFriendsDtosBean nearBean :
                                    searchFriendBean.searchFriendsDtos) {
                                // Entries are skipped by customerId, e.g. a customer who moved
                                // from page 1 to page 2 between requests appears only once.
                                if (!containsCustomer(currentDatas, nearBean)) {
                                    currentDatas.add(nearBean);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // mPage is not advanced on failure, so the next load-more asks for the
                        // same page again.
                        mAdapter.loadMoreFail();
                    }
                }));
    }

    /**
     * Linear scan by customerId equality; rows already in currentDatas must have a non-null
     * customerId, since equals is called on it.
     */
    private boolean containsCustomer(List<SearchFriendBean.SearchFriendsDtosBean> currentDatas,
                                     SearchFriendBean.SearchFriendsDtosBean customerInfo) {
        for (SearchFriendBean.SearchFriendsDtosBean current : currentDatas) {
            if (current.customerId.equals(customerInfo.customerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty result replaces the adapter data and advances mPage; a null or empty result
     * clears the list and shows the empty layout.
     */
    private void showSearchList(SearchFriendBean searchFriendBean) {
        if (searchFriendBean != null) {
            if (searchFriendBean.searchFriendsDtos != null &&
                    searchFriendBean.searchFriendsDtos.size() != 0) {
                LogUtils2.log(TAG, "searchFriendBean = " + searchFriendBean);
                mPage++;
                // The field now refers to the response list, so the field and the adapter share
                // one list.
                mDataList = searchFriendBean.searchFriendsDtos;
                mAdapter.setNewData(mDataList);
                return;
            }
        }
        final List<SearchFriendBean.SearchFriendsDtosBean> list = new ArrayList<>();
        mAdapter.setNewData(list);
        mAdapter.setEmptyView(View.inflate(context, R.layout.layout_search_empty, null));
    }

    /**
     * 针对后台设置“不展示”，前端删除不展示好友
     */
    private SearchFriendBean removeHiddenFriends(SearchFriendBean searchFriendBean) {
        // Removing through the iterator filters the list in place without a
        // ConcurrentModificationException; a null bean or a null list is returned unchanged.
        if (searchFriendBean != null && searchFriendBean.searchFriendsDtos != null) {
            Iterator<SearchFriendBean.SearchFriendsDtosBean> iterator =
                    searchFriendBean.searchFriendsDtos.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().showStatus) {
                    iterator.remove();
                }
            }
        }
        return searchFriendBean;
    }

    // 通知城市改变
    public void setCity(String city) {
        mCity = city;
        // 全国 is stored as an empty string, the same value used when no city is set.
        if ("全国".equals(city)) {
            mCity = "";
        }
        // Any city change restarts the list from page 1.
        refreshData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchFriendBean.SearchFriendsDtosBean currentCustomer =
                (SearchFriendBean.SearchFriendsDtosBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_to_im_chat:
                NIMConversationActivity.start(context, currentCustomer.customerId);
                break;
            // 撩一下
            case R.id.iv_say_hi:
                // callStatus limits say-hi to one tap per row: it is cleared before the request
                // and not restored here, so later taps return early even if the request fails.
                if (!currentCustomer.callStatus) {
                    return;
                }
                currentCustomer.callStatus = false;
                addDisposable(appComponent
                        .sayHi(currentCustomer.customerId)
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new ApiObserver<HttpResponse<Object>>() {
                            @Override
                            public void onNext(HttpResponse<Object> objectHttpResponse) {
                                if (objectHttpResponse.getCode() == 0) {
                                    ToastUtils.show("已发送");
                                } else {
                                    // A non-zero code shows the server message; concatenating with
                                    // an empty string shows the text null when the message is
                                    // null.
                                    ToastUtils.show("" + objectHttpResponse.getMessage());
                                }
                            }
                        }));
                // Redraws the row at once so it reflects the cleared callStatus without waiting
                // for the response.
                mAdapter.notifyItemChanged(position);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A swipe runs the same full reload as a city change.
        refreshData();
    }

}
