/*
 * Lists one category of wallet bills, chosen by the type argument, with cursor paging,
 * pull-to-refresh and a detail dialog. onCreate reads type and the host activity, and initData
 * builds the list only when the host's current page equals type. Every request goes through
 * getBillList(lastBillId, type). A cursor of "0" fetches the first page, and setupBillList then
 * moves the cursor to the last walletBillId and turns on load-more. loadNextPage appends the
 * following pages from that cursor. A row tap merges the row's fields with a getOrderDetail
 * response and shows them in a dialog.
 */
package com.melvovia.douyatang.ui.order.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.BillListBean;
import com.melvovia.douyatang.module.bean.DialogOrderDetailBean;
import com.melvovia.douyatang.module.bean.OrderDetailBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.order.activity.OrderDetailActivity;

import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.LogUtils2;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 订单
 */
public class OrderFragment extends SimpleFragment implements BaseQuickAdapter.OnItemClickListener {
    public static final String TAG = "OrderFragment";
    @BindView(R.id.order_recycler)
    public RecyclerView mOrderRecycler;
    @BindView(R.id.swp_view)
    public SwipeRefreshLayout mSwpView;
    private BaseQuickAdapter<BillListBean.ListEntity, BaseViewHolder> orderAdapter;
    private ApiObserver<BillListBean> billObserver;
    /**
     * Starts as the adapter's list; setupBillList swaps in the response's list and passes it on
     * with setNewData.
     */
    private List<BillListBean.ListEntity> billList = new ArrayList<>();
    private String lastBillId = "0";//上一次拉取数据未尾对象id
    /**
     * Sent as the bill category, and also compared with the host's current page index in initData.
     */
    private int type;
    public OrderDetailActivity orderDetailActivity;
    /**
     * Latest first-page response; once non-null, initViews skips rebuilding the adapter and
     * fetching again.
     */
    private BillListBean bill;

    @Override
    public void initData() {
        // Fragments whose page is not current return without loading; they stay empty until
        // initViews is called on them.
        int pos = orderDetailActivity.getCurrentPosition();
        if (pos != type) {
            return;
        }

        initViews();
    }

    public void initViews() {
        // Any exception in the setup is printed and swallowed, so the list stays empty instead of
        // crashing the screen.
        try {
            initSwipeRefresh();
            // bill is set only when the first response arrives, so a second call made before then
            // builds a new adapter and sends another request.
            if (bill == null) {
                mOrderRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                (orderAdapter = new BaseQuickAdapter<BillListBean.ListEntity, BaseViewHolder>(R.layout.item_order, billList) {
                    @Override
                    public void convert(BaseViewHolder helper, BillListBean.ListEntity item) {
                        helper.setText(R.id.item_order_name, item.description)
                                .setText(R.id.item_order_time, DateUtils.formatDate(Long.valueOf(item.createTime)));
                        TextView tv_price;
                        tv_price = helper.getView(R.id.item_oder_price);
                        String unitStr = "";
                        // consumptionType 1 uses the tx_s_paper unit; any other value uses petal.
                        // The same unit is appended to the balance text and shown in tx_unit.
                        if (1 == item.consumptionType) {
                            unitStr = getString(R.string.tx_s_paper);
                        } else {
                            unitStr = getString(R.string.petal);
                        }
                        String coinAfter = mContext.getString(R.string.coin_after, item.coinAfter);
                        // Zero and negative amounts take the grey branch with no sign added; 30,
                        // for example, shows as "+" followed by the formatted 30, in green.
                        if (item.coin <= 0) {
                            tv_price.setText(DateUtils.formatNumber(item.coin));
                            tv_price.setTextColor(mContext.getResources().getColor(R.color.main_text_grey));
                        } else {
                            tv_price.setText("+" + DateUtils.formatNumber(item.coin));
                            tv_price.setTextColor(mContext.getResources().getColor(R.color.main_text_green));
                        }
                        helper.setText(R.id.tv_coin_after, coinAfter + unitStr);
                        helper.setText(R.id.tx_unit, unitStr);
                    }
                }).setOnItemClickListener(
                        new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            }
                        }
                );
                // Row taps are routed to this fragment's onItemClick.
                orderAdapter.setOnItemClickListener(this);
                mOrderRecycler.setAdapter(orderAdapter);
                // Saves the response in bill before binding it, which marks the setup as done for
                // later initViews calls.
                billObserver = new ApiObserver<BillListBean>(context) {

                    @Override
                    public void onNext(BillListBean data) {
                        bill = data;
                        setupBillList(bill);
                    }
                };
                // The "0" cursor requests the first page; the disposable is tracked so the request
                // can be disposed with the fragment.
                lastBillId = "0";
                addDisposable(appComponent.getBillList(lastBillId, type)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribeWith(billObserver));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initSwipeRefresh() {
        mSwpView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reloadBills();
                // The spinner is cleared as soon as the request starts, not when its response
                // arrives.
                mSwpView.setRefreshing(false);
            }
        });
        mSwpView.setColorSchemeColors(Color.rgb(242, 96, 196));
    }

    private void reloadBills() {
        // A fresh observer with the three-argument constructor is created for each refresh; its
        // response also goes through setupBillList.
        billObserver = new ApiObserver<BillListBean>(context, true, false) {

            @Override
            public void onNext(BillListBean data) {
                bill = data;
                setupBillList(bill);
            }
        };
        // Resetting the cursor makes the refresh fetch the first page again, which setupBillList
        // then puts in place with setNewData.
        lastBillId = "0";
        addDisposable(appComponent.getBillList(lastBillId, type)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(billObserver));
    }

    private void setupBillList(BillListBean data) {
        billList = data.list;
        // On a null or empty page, the method returns before moving the cursor, enabling load-more
        // or handing data to the adapter.
        if (billList == null || billList.size() == 0) {
            orderAdapter.setEmptyView(View.inflate(context, R.layout.layout_list_empty, null));
            return;
        }
        // The cursor for the next page is the last row's walletBillId; if it is "1057", for
        // example, the next call is getBillList("1057", type).
        lastBillId = billList.get(billList.size() - 1).walletBillId;
        orderAdapter.setEnableLoadMore(true);
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting runs loadNextPage from the RecyclerView's message queue after the
                // load-more callback returns, not inside it.
                mOrderRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                });
            }
        }, mOrderRecycler);
        orderAdapter.setNewData(billList);
    }

    private void loadNextPage() {
        addDisposable(appComponent.getBillList(lastBillId, type)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<BillListBean>() {
                    @Override
                    public void onNext(BillListBean data) {
                        List<BillListBean.ListEntity> list = data.list;
                        // A non-empty page moves the cursor forward and appends rows; an empty or
                        // null page calls loadMoreEnd, which stops further load-more requests.
                        if (list != null && list.size() > 0) {
                            lastBillId = list.get(list.size() - 1).walletBillId;
                            orderAdapter.addData(list);
                            orderAdapter.loadMoreComplete();
                        } else {
                            orderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                        // Marks the load-more footer as failed; lastBillId is unchanged, so a
                        // retry asks for the same page.
                        orderAdapter.loadMoreFail();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        // The "type" key must match the one onCreate reads. A fragment made without newInstance
        // has no arguments, and getArguments() then returns null.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.type = getArguments().getInt("type");
        // The host must be an OrderDetailActivity, or this cast throws ClassCastException;
        // initData depends on it.
        orderDetailActivity = (OrderDetailActivity) context;
        LogUtils2.log(TAG, "type = " + this.type);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillListBean.ListEntity listEntity = (BillListBean.ListEntity) adapter.getItem(position);
        // Row fields are copied before the request; the bean is final so the observer can finish
        // filling it.
        final DialogOrderDetailBean dialogBean = new DialogOrderDetailBean();
        dialogBean.associatedSerialNo = listEntity.associatedSerialNo;
        dialogBean.description = listEntity.description;
        dialogBean.createTime = listEntity.createTime;
        dialogBean.billType = listEntity.consumptionType;
        addDisposable(appComponent.getOrderDetail(listEntity.walletBillId)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<OrderDetailBean>() {
                    @Override
                    public void onNext(OrderDetailBean data) {
                        // The dialog opens only after a non-null detail response; a failed request
                        // or a null body shows nothing.
                        if (data != null) {
                            copyDetailFields(data, dialogBean);
                        }
                    }
                })
        );
    }

    /**
     * Adds the server-side detail fields to the bean prepared from the row, then opens the dialog
     * right away.
     */
    private void copyDetailFields(OrderDetailBean data, DialogOrderDetailBean dialogBean) {
        dialogBean.customerId = data.customerId;
        dialogBean.photo = data.headLogo;
        dialogBean.serviceFee = data.serverFee;
        dialogBean.serverFeeScale = data.serverFeeScale;
        dialogBean.remark = data.remark;
        dialogBean.receivable = data.receivable;
        dialogBean.actualHarvest = data.actualHarvest;
        dialogBean.billTypeText = data.billTypeText;
        showDetailDialog(dialogBean);
    }

    private void showDetailDialog(DialogOrderDetailBean dialogBean) {
        DialogUtils.showOrderDetailDialog(context, dialogBean);
    }

}
