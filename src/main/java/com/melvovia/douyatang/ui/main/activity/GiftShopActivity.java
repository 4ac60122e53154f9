/*
 * Lets the user give one gift to a post. start puts the post id in the "dynamicId" extra, and
 * initWidget sets up a four-column grid, loads the gift catalogue into it once, and wires each tap
 * to a saveDynamicGift request. On success a SendGiftSuccessData event goes out on RxBus and the
 * screen closes. Error code 5001 sends the user to recharge, and other errors show their message
 * as a toast. Every request is added to the activity's disposables.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.adapter.GiftShowAdapter;
import com.melvovia.douyatang.ui.trend.module.DynamicGiftDto;
import com.melvovia.douyatang.ui.trend.module.SendGiftSuccessData;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.DeviceUtils;
import app.util.RxBus;
import app.util.RxSchedulers;
import app.util.ToastUtils;

/**
 * Gives a gift to the post in the "dynamicId" extra: a tap sends the gift, announces
 * SendGiftSuccessData and closes; too small a balance (5001) opens the recharge.
 */
public class GiftShopActivity extends SimpleActivity {
    public TextView mTvTitle;
    public TextView mTvRight;
    public ImageView mIvTitleRight;
    public RecyclerView mRcvGiftList;

    public ActivityPresenter presenter;

    /**
     * The post id travels as an int extra, and initWidget reads it back under the same "dynamicId"
     * key.
     */
    public static void start(Context context, int dynamicId) {
        context.startActivity(new Intent(context, GiftShopActivity.class).putExtra("dynamicId", dynamicId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    @Override
    public void initBeforeView() {
        createComponent().injectGiftShopActivity(this);
    }

    @Override
    public void initWidget() {
        mTvTitle.setText("送礼物");
        // A missing extra falls back to 0, and that 0 is then sent as the post id.
        int dynamicId = getIntent().getIntExtra("dynamicId", 0);
        ApiService apiService = MsApplication.getAppComponent().getApiService();
        // The adapter starts empty and is filled by the getGifts call below; the tap handler reads
        // gifts from it by position.
        GiftShowAdapter adapter = new GiftShowAdapter(this, new ArrayList<>());
        // Each tap builds a DynamicGiftDto from the post id and the tapped gift's giftId, for
        // example post 42 and gift 7 give DynamicGiftDto(42, 7), and sends it through the same
        // scheduler and result-handling chain as the gift load.
        adapter.setOnItemClickListener((a, view, position) ->
                addDisposable(apiService.saveDynamicGift(new DynamicGiftDto(dynamicId, adapter.getItem(position).giftId))
                        .compose(RxSchedulers.rxSchedulerHelper())
                        .compose(RxSchedulers.handleResult())
                        .subscribeWith(new ApiObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                // Announcing success on RxBus lets other screens react to the new
                                // gift before this one closes.
                                RxBus.getDefault().post(new SendGiftSuccessData());
                                finish();
                            }

                            @Override
                            public void onError(ApiException e) {
                                // Code 5001 means the balance is too small, so the recharge screen
                                // opens instead of an error toast.
                                if (e.getCode() == 5001) {
                                    DeviceUtils.openRecharge(GiftShopActivity.this);
                                } else {
                                    ToastUtils.show(e.getDisplayMessage());
                                }
                            }
                        })));
        // Four columns per row.
        mRcvGiftList.setLayoutManager(new GridLayoutManager(this, 4));
        mRcvGiftList.setAdapter(adapter);
        // The catalogue is fetched once per initWidget, and setNewData replaces whatever the
        // adapter held.
        addDisposable(apiService.getGifts()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<List<GiftBean>>() {
                    @Override
                    public void onNext(List<GiftBean> gifts) {
                        adapter.setNewData(gifts);
                    }
                }));
    }

    /**
     * The view is not checked, so every view wired here closes the screen.
     */
    public void onViewClicked(View view) {
        finish();
    }
}
