package com.melvovia.douyatang.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.CustomerInfoBean;
import com.melvovia.douyatang.module.event.BecomeGodEvent;
import com.melvovia.douyatang.ui.base.SimpleActivity;

import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import app.util.ToastUtils;

import javax.inject.Inject;

/**
 * Checklist shown before applying. The application is sent only when the profile, picture, chat
 * theme and auth flags are all true.
 */
public class UpdateToGoddessActivity extends SimpleActivity {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_self_info_status)
    public TextView mTvSelfInfoStatus;
    @BindView(R.id.tv_upload_status)
    public TextView mTvUploadStatus;
    @BindView(R.id.rl_upload_self_pic)
    public RelativeLayout mRlUploadSelfPic;
    @BindView(R.id.tv_chat_theme_status)
    public TextView mTvChatThemeStatus;
    @BindView(R.id.tv_self_auth_status)
    public TextView mTvSelfAuthStatus;
    @BindView(R.id.tv_self_info_step)
    public TextView mTvSelfInfoStep;

    @Inject
    public ActivityPresenter presenter;
    private CustomerInfoBean customerInfo;
    private boolean hasPerfectInfo = false;
    private boolean hasUploadedPic = false;
    private boolean isAuthed = false;
    private boolean hasChatTheme = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_godness_info;
    }

    @Override
    public void initWidget() {
        mTvTitle.setText(R.string.tx_submit_perfect_info);
    }

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        // Injection happens here so that presenter is set before btn_submit can call
        // applyForGoddess.
        createComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onInfoMissing();
    }

    private void onInfoMissing() {
    }

    @OnClick({R.id.iv_return, R.id.rl_perfect_container, R.id.rl_upload_self_pic, R.id.rl_add_chat_theme,
            R.id.rl_self_auth, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            // Every row needs customerInfo; when it is null, the click only calls onInfoMissing.
            case R.id.rl_perfect_container:
                if (customerInfo == null) {
                    onInfoMissing();
                    return;
                }
                launchActivity(new Intent(this, EditInfoActivity.class));
                //个人信息
                break;
            case R.id.rl_upload_self_pic:
                if (customerInfo == null) {
                    onInfoMissing();
                    return;
                }
                //上传图片
                launchActivity(new Intent(this, AlbumActivity.class));

                break;
            case R.id.rl_add_chat_theme:
                //聊天主题
                if (customerInfo == null) {
                    onInfoMissing();
                    return;
                }
                launchActivity(new Intent(this, TagActivity.class));
                break;
            case R.id.rl_self_auth:
                //实名认证
                if (customerInfo == null) {
                    onInfoMissing();
                    return;
                }
                Intent authIntent = new Intent(activity, AuthActivity.class);
                // AuthActivity gets the current certification value; it is started without a
                // request code, so no result comes back here.
                authIntent.putExtra("certification", customerInfo.certification);
                startActivity(authIntent);
                break;

            case R.id.btn_submit:
                //进行申请
                if (customerInfo == null) {
                    onInfoMissing();
                    return;
                }
                // Checks run in this order, so only the first missing item is shown as a toast.
                if (!hasPerfectInfo) {
                    ToastUtils.showRes(R.string.tx_perfect_self_info);
                    return;
                } else if (!hasUploadedPic) {
                    ToastUtils.showRes(R.string.tx_upload_pic);
                    return;
                } else if (!hasChatTheme) {
                    ToastUtils.showRes(R.string.tx_add_chat_them);
                    return;
                } else if (!isAuthed) {
                    ToastUtils.showRes(R.string.tx_to_auth);
                    return;
                }
                // The subscription is registered through addDisposable. On success,
                // BecomeGodEvent(true) is posted on the RxBus before this screen closes.
                addDisposable(presenter.applyForGoddess().subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        app.util.RxBus.getInstance().post(new BecomeGodEvent(true));
                        finish();
                    }
                }));
                break;
            default:
                break;
        }
    }
}
