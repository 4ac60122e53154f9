/*
 * Tracks the four steps needed before applying: complete profile, uploaded photos, chat themes and
 * real-name certification. Each onResume loads the profile and customer center together, sets the
 * four step flags and shows a label for each step plus a done count. Album and tag results are
 * saved through EditInfoActivity.save, after which the status is loaded again. Submitting checks
 * the flags in order and, once all pass, calls presenter.applyForGoddess, posts BecomeGodEvent and
 * closes.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.CustomerInfoBean;
import com.melvovia.douyatang.module.bean.CustomerInfoUpdateDto;
import com.melvovia.douyatang.module.event.BecomeGodEvent;
import com.melvovia.douyatang.ui.base.SimpleActivity;

import app.network.api.ActivityPresenter;
import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.RxSchedulers;
import app.util.ToastUtils;

import io.reactivex.Flowable;

import javax.inject.Inject;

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
    /**
     * Set only when a status load succeeds; the click handlers treat null as not loaded yet.
     */
    private CustomerInfoBean customerInfo;
    private boolean hasPerfectInfo = false;
    private boolean hasUploadedPic = false;
    private boolean isAuthed = false;
    private boolean hasChatTheme = false;
    private static final int REQUEST_ALBUM = 1, REQUEST_TAGS = 2;
    private CustomerHomeBean.BaseInfoBean home;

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
        // Fills the injected presenter, which the submit handler needs.
        createComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume is how edits made in EditInfoActivity and AuthActivity, which
        // return no result, show up here.
        onInfoMissing();
    }

    /**
     * Loads my profile and certification and shows which of the four steps are done.
     */
    private void onInfoMissing() {
        ApiService api = MsApplication.getAppComponent().getApiService();
        // zip waits for both requests and pairs their results; if either one fails, the combined
        // load fails and the labels stay as they were.
        addDisposable(Flowable.zip(api.getCustomerInfo(MsApplication.customerId).compose(RxSchedulers.handleResult()),
                api.getCustomerCenter().compose(RxSchedulers.handleResult()), (home, center) -> {
                    this.home = home.baseInfo;
                    CustomerInfoBean info = new CustomerInfoBean();
                    info.certification = center.certification;
                    // All four fields must be present, e.g. name, avatar and city filled but age 0
                    // leaves the step unfinished.
                    hasPerfectInfo = !TextUtils.isEmpty(this.home.nickName) && !TextUtils.isEmpty(this.home.headUrl)
                            && !TextUtils.isEmpty(this.home.currentCity) && this.home.age > 0;
                    hasUploadedPic = !this.home.photoUrls.imgUrls.isEmpty();
                    hasChatTheme = !this.home.chatTheme.chatTheme.isEmpty();
                    // A certification still under review already counts as done for this step.
                    isAuthed = center.certification || center.selfCertificationIng;
                    // The returned bean carries only the certification flag; the step flags and
                    // home live in fields, and home is set before customerInfo, so a non-null
                    // customerInfo means home is loaded.
                    return info;
                })
                .compose(RxSchedulers.rxSchedulerHelper())
                .subscribeWith(new ApiObserver<CustomerInfoBean>(this, true, false) {
                    @Override
                    public void onNext(CustomerInfoBean info) {
                        customerInfo = info;
                        mTvSelfInfoStatus.setText(hasPerfectInfo ? "已完善" : "去完善");
                        mTvUploadStatus.setText(hasUploadedPic ? "已上传" : "去上传");
                        mTvChatThemeStatus.setText(hasChatTheme ? "已添加" : "去添加");
                        // Certified shows 已认证, under review shows 审核中, otherwise 去认证.
                        mTvSelfAuthStatus.setText(info.certification ? "已认证" : isAuthed ? "审核中" : "去认证");
                        // Counts finished steps, e.g. profile and photos done but no themes and no
                        // certification gives "2/4".
                        int done = (hasPerfectInfo ? 1 : 0) + (hasUploadedPic ? 1 : 0) + (hasChatTheme ? 1 : 0) + (isAuthed ? 1 : 0);
                        mTvSelfInfoStep.setText(done + "/4");
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album and tag screens' OK results with data are saved; other results are
        // ignored.
        if (resultCode == RESULT_OK && data != null && (requestCode == REQUEST_ALBUM || requestCode == REQUEST_TAGS)) {
            CustomerInfoUpdateDto update = new CustomerInfoUpdateDto();
            if (requestCode == REQUEST_ALBUM) {
                update.photoUrls = DateUtils.splitToList(data.getStringExtra("album"));
            } else {
                update.chatTheme = DateUtils.splitToList(data.getStringExtra("selectedTags"));
            }
            addDisposable(EditInfoActivity.save(update)
                    .compose(RxSchedulers.rxSchedulerHelper())
                    .subscribeWith(new ApiObserver<Object>(this) {
                        @Override
                        public void onNext(Object saved) {
                            // Reloads so the labels and count reflect what was just saved.
                            onInfoMissing();
                        }
                    }));
        }
    }

    @OnClick({R.id.iv_return, R.id.rl_perfect_container, R.id.rl_upload_self_pic, R.id.rl_add_chat_theme,
            R.id.rl_self_auth, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.rl_perfect_container:
                // A click before the first successful load starts a load instead of opening a
                // screen, because home would not be set yet.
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
                startActivityForResult(new Intent(this, AlbumActivity.class)
                        .putExtra("album", TextUtils.join(",", home.photoUrls.imgUrls)), REQUEST_ALBUM);

                break;
            case R.id.rl_add_chat_theme:
                //聊天主题
                if (customerInfo == null) {
                    onInfoMissing();
                    return;
                }
                // Current themes go in joined with commas, the options come from
                // R.array.chat_themes and at most 5 can be chosen; the reply arrives as
                // "selectedTags".
                TagActivity.start(this, "聊天话题", TextUtils.join(",", home.chatTheme.chatTheme),
                        getResources().getStringArray(R.array.chat_themes), 5, REQUEST_TAGS);
                break;
            case R.id.rl_self_auth:
                //实名认证
                if (customerInfo == null) {
                    onInfoMissing();
                    return;
                }
                Intent authIntent = new Intent(activity, AuthActivity.class);
                authIntent.putExtra("certification", customerInfo.certification);
                startActivity(authIntent);
                break;

            case R.id.btn_submit:
                //进行申请
                if (customerInfo == null) {
                    onInfoMissing();
                    return;
                }
                // Steps are checked in order, and only the first unfinished one gets a toast
                // before stopping.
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
                // On success the BecomeGodEvent(true) is posted on RxBus before the screen closes.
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
