/*
 * Loads the package list for pay type 1 into the adapter and turns a tap into a PayHelper payment
 * of that package's commodity id. The activity itself is the PayCallback, so a success closes the
 * screen and a failure leaves it open with an error toast.
 */
package com.melvovia.douyatang.ui.order.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CommodityListBean;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.order.adapter.RechargeAdapter;

import java.util.ArrayList;

import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.pay.PayCallback;
import app.pay.PayHelper;
import app.util.RxSchedulers;
import app.util.ToastUtils;
import io.reactivex.disposables.Disposable;

/**
 * The recharge packages; a tap pays the package through Alipay.
 */
public class RechargeActivity extends TitleActivity implements PayCallback {
    /**
     * The same value chooses which packages are listed and which payment channel is used.
     */
    private static final int PAY_ALIPAY = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ApiService apiService = MsApplication.getAppComponent().getApiService();
        RechargeAdapter adapter = new RechargeAdapter(new ArrayList<>());
        // The tapped package's commodityId is passed as the order id.
        adapter.setOnItemClickListener((a, view, position) -> new PayHelper.PayBuilder()
                .setActivity(this)
                .setApiService(apiService)
                .setOrderId(adapter.getItem(position).commodityId)
                .setCallback(this)
                .pay(PAY_ALIPAY));
        RecyclerView recyclerView = findViewById(R.id.rcv_gift_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        addDisposable(apiService.getCommodityList(PAY_ALIPAY)
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<CommodityListBean>() {
                    @Override
                    public void onNext(CommodityListBean bean) {
                        // Replaces the adapter's data with the received packages.
                        adapter.setNewData(bean.walletCommodities);
                    }
                }));
    }

    /**
     * Public so that disposables made outside this class are disposed with the screen's own.
     */
    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void onSuccess() {
        ToastUtils.show("充值成功");
        finish();
    }

    @Override
    public void onFailure(String errorCode) {
        // errorCode is not shown, and the screen stays open for another try.
        ToastUtils.showError("支付失败");
    }
}
