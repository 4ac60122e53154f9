/*
 * Builds the invite screen from three requests that initWidget starts together. The first puts the
 * totals into the header text, the second puts the invited users into the list, and the third
 * shows the share code and wires the share button. Each request is run through rxSchedulerHelper
 * and then handleResult before it is subscribed. The replies can arrive in any order. The submit
 * button has no click listener of its own until the share-code reply has arrived.
 */
package com.melvovia.douyatang.ui.share.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.common.TitleActivity;
import com.melvovia.douyatang.ui.share.module.RewardResponseData;
import com.melvovia.douyatang.ui.share.module.ShareBean;
import com.melvovia.douyatang.ui.share.module.ShareUrlData;

import java.util.ArrayList;

import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.RxSchedulers;
import share.system.intent.ShareHelper;

/**
 * Invite and earn: how many I invited and what they earned me (app/getMyInvitedData), the invited
 * users (app/getMyInvitedList), and my share code and link (app/getShareCode) to share.
 */
public class ShareForMoneyActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_money;
    }

    @Override
    public void initWidget() {
        setTitle("分享赚钱");
        super.initWidget();
        ApiService api = MsApplication.getAppComponent().getApiService();
        // Rows reuse the order item layout. createdDate must be a numeric string, because
        // Long.parseLong throws NumberFormatException while binding if it is not. The reward gets
        // a plus sign, so a reward of 5 shows as "+" followed by formatNumber(5).
        BaseQuickAdapter<RewardResponseData.RewardBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<RewardResponseData.RewardBean, BaseViewHolder>(R.layout.item_order, new ArrayList<>()) {
                    @Override
                    public void convert(BaseViewHolder helper, RewardResponseData.RewardBean item) {
                        helper.setText(R.id.item_order_name, item.nickName)
                                .setText(R.id.item_order_time, DateUtils.formatTime(Long.parseLong(item.createdDate)))
                                .setText(R.id.item_oder_price, "+" + DateUtils.formatNumber(item.reward));
                    }
                };
        RecyclerView list = findViewById(R.id.rv_invited);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        addDisposable(api.getMyInvitedData()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<ShareBean>(this) {
                    @Override
                    public void onNext(ShareBean data) {
                        ((TextView) findViewById(R.id.tv_invite_data)).setText("已邀请" + data.inviteCount + "人，共获得"
                                + DateUtils.formatNumber(data.rewardTotal) + "金币");
                    }
                }));
        addDisposable(api.getMyInvitedList()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<RewardResponseData>() {
                    @Override
                    public void onNext(RewardResponseData data) {
                        // setNewData replaces the whole list, so the adapter holds only this
                        // reply's users.
                        adapter.setNewData(data.list);
                    }
                }));
        addDisposable(api.getShareCode()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<ShareUrlData>() {
                    @Override
                    public void onNext(ShareUrlData share) {
                        ((TextView) findViewById(R.id.tv_share_code)).setText("我的邀请码：" + share.shareCode);
                        // The listener captures this reply's code and url, so the shared text is
                        // 注册时填写邀请码, the code, a space and the link.
                        findViewById(R.id.btn_submit).setOnClickListener(v -> new ShareHelper.Builder(activity).setTitle("邀请好友")
                                .setText("注册时填写邀请码 " + share.shareCode + " " + share.url).build().share());
                    }
                }));
    }
}
