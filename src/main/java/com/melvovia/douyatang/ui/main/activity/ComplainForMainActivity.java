package com.melvovia.douyatang.ui.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.widget.flowlayout.TagFlowLayout;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;

import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.ToastUtils;

/**
 * Reports the customer in the "customId" extra; with the switch on, that customer is also
 * blocked.
 */
public class ComplainForMainActivity extends SimpleActivity {
    public TextView mTvTitle;
    public TextView mTvRight;
    public EditText mEdtContent;
    public TextView mEdtTvSum;
    public TagFlowLayout mFlowLayout;
    public Button mBtnSubmit;
    public RecyclerView mRecyclerView;
    public SwitchButton mSbtnAddBlack;

    public ActivityPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complain_for_main;
    }

    @Override
    public void initBeforeView() {
        createComponent().injectComplainForMainActivity(this);
    }

    @Override
    public void initWidget() {
        mTvTitle.setText("举报");
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_return) {
            finish();
        }
    }

    public void onViewClicked() {
        String customId = getIntent().getStringExtra("customId");
        ApiService apiService = MsApplication.getAppComponent().getApiService();
        if (mSbtnAddBlack.isChecked()) {
            addDisposable(apiService.addBlackList(MsApplication.customerId, customId)
                    .compose(RxSchedulers.rxSchedulerHelper())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new ApiObserver<Object>() {
                        @Override
                        public void onNext(Object o) {
                        }
                    }));
        }
        addDisposable(apiService.complainCustomer(customId)
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.show("举报成功");
                        finish();
                    }
                }));
    }
}
