/*
 * Shows one customer's profile page. initWidget reads the customer id from the intent, asks the
 * presenter for the profile, and builds a three-page ViewPager with a tab navigator over the info,
 * trend and guardian fragments. The presenter then calls showContent, which fills the header,
 * banner, counts and tab titles and passes the data on to the fragments. Clicks on the title and
 * bottom bars go to presenter actions such as follow, black list, video call and gift, and their
 * success callbacks rewrite customerHome.relation and the visible views. customerHome stays null
 * until the first showContent, so the click paths check it before acting.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ConfessionList;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.IMUserBean;
import com.melvovia.douyatang.module.bean.NimUserInfoImp;
import com.melvovia.douyatang.module.bean.OtherShareUrlBean;
import com.melvovia.douyatang.module.bean.VisitedBean;
import com.melvovia.douyatang.module.bean.WatchListBean;
import com.melvovia.douyatang.module.event.GuardianRefreshEvent;
import com.melvovia.douyatang.module.event.IMRelogIn;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.BaseActivity;
import com.melvovia.douyatang.ui.main.adapter.RecommendPagerAdapter;
import com.melvovia.douyatang.ui.main.fragment.CustomerInfoFragment;
import com.melvovia.douyatang.ui.main.fragment.CustomerTrendFragment;
import com.melvovia.douyatang.ui.main.fragment.GuardianFragment;
import com.melvovia.douyatang.ui.mine.activity.EditInfoActivity;
import com.melvovia.douyatang.ui.mine.activity.MarkNameActivity;
import com.melvovia.douyatang.ui.mine.activity.PhotoActivity;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;
import com.melvovia.douyatang.ui.trend.module.TrendListData;
import com.melvovia.douyatang.ui.video.activity.CallLiveActivity;
import com.melvovia.douyatang.widget.ConfessionView;
import com.melvovia.douyatang.widget.GuardianView;
import com.melvovia.douyatang.widget.MarkPagerTitleView;
import com.melvovia.douyatang.widget.convenientbanner.ConvenientBanner;
import com.melvovia.douyatang.widget.convenientbanner.holder.CBViewHolderCreator;
import com.melvovia.douyatang.widget.convenientbanner.holder.Holder;
import com.melvovia.douyatang.widget.convenientbanner.listener.OnItemClickListener;
import com.melvovia.douyatang.widget.dialog.AlertDialog;
import com.melvovia.douyatang.widget.magicindicator.FragmentContainerHelper;
import com.melvovia.douyatang.widget.magicindicator.MagicIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;

import app.db.DbManager;
import app.network.api.observer.ApiObserver;
import app.home.MainPresenter;
import app.core.common.presenter.contract.CustomerContract;
import app.binding.main.GiftDialog;
import app.util.DensityUtil;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import com.melvovia.douyatang.widget.framework.util.LogUtils;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;
import app.util.RxBus;
import app.util.RxSchedulers;
import com.tbruyelle.rxpermissions2.RxPermissions;
import share.system.intent.ShareHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Profile page for one customer, driven by presenter callbacks. initWidget must run before
 * showContent, which uses titles, navigatorAdapter and kefuList.
 */
public class CustomerInfoActivity extends BaseActivity<MainPresenter> implements CustomerContract.CallView, BaseQuickAdapter.OnItemClickListener {
    public static final String TAG = "CustomerInfoActivity";
    private static final int PAGE_SIZE = 5;
    private static final int COLUMN_COUNT = 3;
    /**
     * Request code passed to MarkNameActivity.startForResult from the more menu and matched in
     * onActivityResult to read the "markName" extra.
     */
    private static final int REQUEST_MARK_NAME = 51;

    @BindView(R.id.cood_root_container)
    public CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.ll_send_gift)
    public LinearLayout mLlSendGift;
    @BindView(R.id.ll_chat_im)
    public LinearLayout mLlChatIm;
    @BindView(R.id.ll_chat_video)
    public LinearLayout mLlChatVideo;
    @BindView(R.id.iv_send_gift)
    public GifImageView mIvSendGift;
    @BindView(R.id.iv_chat_im)
    public ImageView mIvChatIm;
    @BindView(R.id.iv_chat_video)
    public ImageView mIvChatVideo;
    /**
     * Text switches between the followed and not-followed strings as relation changes in
     * showContent and in the follow callbacks.
     */
    @BindView(R.id.tv_follow)
    public TextView mTvFllow;
    @BindView(R.id.customer_banner)
    public ConvenientBanner mBanner;


    @BindView(R.id.mg_customer_info)
    public MagicIndicator mMagicIndicator;
    @BindView(R.id.info_viewpager)
    public ViewPager mMessageViewpager;
    @BindView(R.id.tv_nick_name)
    public TextView mTvNickName;
    @BindView(R.id.tv_custom_id)
    public TextView mTvCustomId;
    @BindView(R.id.tv_custom_location)
    public TextView mTvCustomLocation;
    @BindView(R.id.iv_sex)
    public ImageView mIvGender;
    @BindView(R.id.tv_age)
    public TextView mTvAge;
    @BindView(R.id.tv_price)
    public TextView mTvPrice;
    /**
     * Both this and the confession view are hidden on the user's own profile; otherwise they
     * receive the customer id and sexType in showContent.
     */
    @BindView(R.id.iv_guardian)
    public GuardianView mIvGuardian;
    @BindView(R.id.iv_confession)
    public ConfessionView mIvConfession;
    @BindView(R.id.tv_fans_cnt)
    public TextView mTvFansCnt;
    @BindView(R.id.tv_follow_cnt)
    public TextView mTvFollowCnt;
    @BindView(R.id.layout_age_sex)
    public LinearLayout mLayoutSex;
    @BindView(R.id.iv_plate)
    public ImageView mIvPlate;
    @BindView(R.id.tv_edit)
    public TextView mTvEdit;
    /**
     * Shown while the app bar is less than fully collapsed, as decided in the offset listener set
     * up in initWidget.
     */
    @BindView(R.id.view_line)
    public View mLineView;
    /**
     * The three fragments are created in initWidget, so each use elsewhere is null-checked in case
     * initWidget returned early on an empty id.
     */
    private CustomerInfoFragment infoFragment;
    private CustomerTrendFragment trendFragment;
    private GuardianFragment guardianFragment;
    @BindView(R.id.appbar_container)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.view_divider)
    public View mViewDivider;
    /**
     * Follow toggle; hidden on the user's own profile and when relation is 3.
     */
    @BindView(R.id.ll_relation_container)
    public LinearLayout mLlRelationContainer;

    /**
     * Bottom action bar (gift, chat, video); hidden for isFromMine, for the user's own profile and
     * for relation 3.
     */
    @BindView(R.id.rl_bottom_container)
    public LinearLayout mRlBottomContainer;


    /**
     * Latest profile from showContent; null until the first response, and its relation field is
     * overwritten locally by the follow and black callbacks so that the next click picks the
     * opposite action.
     */
    private CustomerHomeBean customerHome;

    /**
     * Nickname, or the customer id when the nickname is empty; a mark name returned from
     * MarkNameActivity replaces it, and it is passed to infoFragment and MarkNameActivity.
     */
    private String displayName;
    /**
     * When true, the chat button finishes this screen instead of opening a new conversation.
     */
    private boolean isFromIm;


    /**
     * Set by onGuardianChanged, it draws a dot on tab index 2; it is cleared when page 2 is
     * selected.
     */
    private boolean guardianUpdated;
    /**
     * Tab labels shared by the pager adapter and the navigator; showContent rewrites entries 1 and
     * 2 in place, so the array needs at least three entries.
     */
    private String[] titles;
    /**
     * Filled from the "customerId" intent extra; initWidget finishes the activity when it is
     * empty.
     */
    private String customerId = "";
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Blocks repeated video call requests: it is set when the video button is tapped and reset in
     * onVideoCallEnded.
     */
    private boolean videoCalling = false;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Banner images, with the head image first when present; banner click positions index into
     * this list.
     */
    private List<String> albumList;
    private boolean isFromMain;
    /**
     * Comes from startFromMine; when true, showContent hides the bottom bar.
     */
    private boolean isFromMine = false;

    private GiftDialog giftDialog;
    private GiftDialog.GiftActionListener giftActionListener;
    /**
     * True only when sexType is "1"; it hides the video chat button and price and picks the gender
     * icon and background.
     */
    private boolean isMale;
    /**
     * Ids from R.array.kefu_list; a matching customer id gets the ic_guanfang drawable beside the
     * nickname.
     */
    private List<String> kefuList;
    /**
     * Screen width, height and diagonal are computed once in initWidget from the default display.
     */
    private int screenWidth;
    private int screenHeight;
    private double screenDiagonal;
    /**
     * Flipped in onResume and onPause before the super calls.
     */
    public boolean isResumed = false;

    public boolean isDisplayed = false;
    /**
     * Set just before the first getCustomerInfo request, so showContent can log the elapsed
     * milliseconds.
     */
    private long startTime;

    /**
     * Opens PhotoActivity over albumList at the given index with delete and download hidden; the
     * index matches albumList because setupBanner receives that same list.
     */
    private void openPhotoPreview(int payIndex) {
        PhotoActivity.Builder builder = new PhotoActivity.Builder();
        builder.setPhotoUrls(albumList).setShowDelete(false).setCurrentPosition(payIndex).setShowDownload(false);
        PhotoActivity.start(activity, builder);
    }


    @Override
    public void onVisitedLoaded(VisitedBean visitedBean) {

    }

    @Override
    public void showContent(CustomerHomeBean customerHome) {
        LogUtils.d(TAG, "showContent");
        // Elapsed time since initWidget sent the request; a response arriving 350 ms later logs
        // "time = 350".
        Log.d(TAG, "time = " + (System.currentTimeMillis() - startTime));
        this.customerHome = customerHome;
        String currentCity;
        // An empty city shows a fixed placeholder string instead.
        if (TextUtils.isEmpty(customerHome.baseInfo.currentCity)) {
            currentCity = "未知";
        } else {
            currentCity = customerHome.baseInfo.currentCity;
        }
        mTvCustomLocation.setText(currentCity);
        String nickName = customerHome.baseInfo.nickName;
        String videoPrice = customerHome.baseInfo.videoCollectFees;
        // The age is concatenated with "" because IMUserBean takes it as a String.
        IMUserBean imUserBean = new IMUserBean(customerId, customerHome.baseInfo.headUrl, nickName, customerHome.baseInfo.sexType, customerHome.baseInfo.age + "");
        DbManager.getInstance().getImUserDao().insertOrReplace(imUserBean);

        // An empty photo is normalized to "" before the user is put into the NIM cache.
        NimUserInfoImp userInfo = new NimUserInfoImp(imUserBean.customerId, imUserBean.nickName,
                TextUtils.isEmpty(imUserBean.photo) ? "" : imUserBean.photo, imUserBean.sex, imUserBean.age);
        NimUserInfoCache.getInstance().addOrUpdateUsers(userInfo, true);


        // Comparing from the literal side also handles a null sexType, which falls to the non-male
        // branch.
        isMale = "1".equals(customerHome.baseInfo.sexType);

        // Own-profile check: the guardian and confession widgets are hidden; otherwise they get
        // the id and sexType before their icons are set.
        if ((customerId).equals(MsApplication.customerId)) {
            mIvGuardian.setVisibility(View.GONE);
            mIvConfession.setVisibility(View.GONE);
        } else {
            mIvGuardian.initData(customerId, customerHome.baseInfo.sexType);
            mIvConfession.initData(customerId, customerHome.baseInfo.sexType);
            mIvGuardian.setImageResource(R.drawable.ic_guardian_png);
            mIvConfession.setImageResource(R.drawable.ic_confession_png);
        }


        mLlChatVideo.setVisibility(isMale ? View.GONE : View.VISIBLE);
        mIvGender.setImageResource(isMale ? R.drawable.ic_mine_male : R.drawable.ic_mine_female);
        mLayoutSex.setBackgroundResource(isMale ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg);
        // Ages of 18 or below display as "18", so 16 shows "18" and 25 shows "25".
        if (customerHome.baseInfo.age > 18) {
            mTvAge.setText("" + customerHome.baseInfo.age);
        } else {
            mTvAge.setText("18");
        }
        // Relation 1 or 4 shows the followed text, 3 hides the follow toggle and bottom bar, and
        // any other value leaves the layout's default text.
        if ((1 == customerHome.relation) || (4 == customerHome.relation)) {
            //已关注
            mTvFllow.setText(R.string.tx_has_focus);
        } else if (3 == customerHome.relation) {
            //黑名单,隐藏底部操作栏和关注
            mLlRelationContainer.setVisibility(View.GONE);
            mRlBottomContainer.setVisibility(View.GONE);
        }


        displayName = customerHome.baseInfo.nickName;
        if (TextUtils.isEmpty(displayName)) {
            displayName = customerId;
        }
        Log.d(TAG, "(customerInfoBean.videoOnOff = " + customerHome.baseInfo.videoOnOff);
        // The video icon needs all four flags: a female anchor with videoOnOff "1" but
        // callBusyStatus "0" gets no icon.
        boolean isCallBusy = "1".equals(customerHome.baseInfo.callBusyStatus);
        boolean videoOn = "1".equals(customerHome.baseInfo.videoOnOff);
        boolean isAnchor = customerHome.baseInfo.anchorType;
        boolean isShowVideoChat = videoOn && isCallBusy && !isMale && isAnchor;


        // isFromMine takes precedence and only hides the bottom bar; the own-profile branch also
        // hides edit and divider; any other user sees the bar, with the video icon set from
        // isShowVideoChat.
        if (isFromMine) {
            mRlBottomContainer.setVisibility(View.GONE);
        } else if (MsApplication.customerId.equals(customerId)) {
            mRlBottomContainer.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
        } else {
            //其他用户主页
            mRlBottomContainer.setVisibility(View.VISIBLE);
            mIvChatVideo.setVisibility(isShowVideoChat ? View.VISIBLE : View.GONE);
            mTvEdit.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
        }

        if (customerId.equals(MsApplication.customerId)) {
            mRlBottomContainer.setVisibility(View.GONE);
        }
        // setCompoundDrawables needs bounds already set on the drawable, hence setBounds with its
        // minimum size first.
        if (kefuList.contains(customerId)) {
            //官方客服账号显示官方标识
            Drawable drawable = getResources().getDrawable(R.drawable.ic_guanfang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvNickName.setCompoundDrawables(null, null, drawable, null);
        }
        mTvNickName.setText(displayName);
        // The id is inserted into the R.string.msid format and made selectable so it can be
        // copied.
        mTvCustomId.setText(getString(R.string.msid, customerId));
        mTvCustomId.setTextIsSelectable(true);
        // The fee string is parsed as a double and truncated toward zero, so "12.9" shows 12.
        int videoCollectFees = (int) Double.parseDouble(videoPrice);
        mTvPrice.setText(getString(R.string.txt_fee_customer, videoCollectFees));
        mTvPrice.setVisibility(isMale ? View.GONE : View.VISIBLE);

        // A fresh list on every call, with the head URL inserted at index 0: head h with images
        // [a, b] gives [h, a, b], and banner position 1 opens a.
        albumList = new ArrayList<>();
        if (customerHome.baseInfo.photoUrls != null) {
            if (customerHome.baseInfo.photoUrls.imgUrls != null) {
                albumList.addAll(customerHome.baseInfo.photoUrls.imgUrls);
            }
        }
        if (!TextUtils.isEmpty(customerHome.baseInfo.headUrl)) {
            albumList.add(0, ImageUrlHelper.nonNullUrlOrEmpty(customerHome.baseInfo.headUrl));
        }
        setupBanner(albumList);
        LogUtils.d(TAG, "mAlbumList = " + JSON.toJSONString(albumList));
        mTvFansCnt.setText(getString(R.string.tx_fans_customer, customerHome.fanCount));
        mTvFollowCnt.setText(getString(R.string.tx_follow_customer, customerHome.followCount));

        // The trend tab title gets the count only when it is nonzero; notifyDataSetChanged makes
        // the navigator call getTitleView again with the new text.
        TrendListData dynamicListDto = customerHome.dynamicListDto;
        if (dynamicListDto != null) {
            if (dynamicListDto.totalSize != 0) {
                titles[1] = String.format(getString(R.string.tx_trend_num), customerHome.dynamicListDto.totalSize + "");
                navigatorAdapter.notifyDataSetChanged();
            }
        }
        // Same rule for the guardian tab at index 2, using watchInfo.amount.
        CustomerHomeBean.WatchInfoBean watchInfo = customerHome.watchInfo;
        if (watchInfo != null) {
            if (watchInfo.amount != 0) {
                titles[2] = String.format(getString(R.string.tx_guard_num), customerHome.watchInfo.amount + "");
                navigatorAdapter.notifyDataSetChanged();
            }
        }


        // The male flag is set on infoFragment before bindData so the binding can read it.
        if (trendFragment != null) {
            trendFragment.setTrendData(customerHome.dynamicListDto);
        }
        if (infoFragment != null) {
            LogUtils.d(TAG, "showContent111");
            infoFragment.male = isMale;
            infoFragment.bindData(customerHome, customerId, displayName);
        }

    }

    @Override
    public void onRequestFailed(int code, String m) {
        if (code == 5001) {
            DialogUtils.showTwoButtonDialog(activity, m, activity.getString(R.string.txt_to_pay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeviceUtils.openRecharge(activity);
                    dialog.dismiss();
                }
            }, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            DialogUtils.showTipDialog(activity, m, activity.getText(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFollowSuccess() {
        // Relation 1 makes the next tap on the relation container call cancelFollow.
        customerHome.relation = 1;
        mTvFllow.setText(R.string.tx_has_focus);
        ToastUtils.show(getString(R.string.txt_follow_suc));
    }

    @Override
    public void onCancelFollowSuccess() {
        // Relation 0 makes the next tap on the relation container call follow.
        customerHome.relation = 0;
        mTvFllow.setText(R.string.tx_focus);
        ToastUtils.show(getString(R.string.txt_follow_can_celsuc));
    }

    @Override
    public void onBlackSuccess() {
        // Marks the relation as 3, hides both bars, shows a toast and closes the page.
        customerHome.relation = 3;
        mRlBottomContainer.setVisibility(View.GONE);
        mLlRelationContainer.setVisibility(View.GONE);
        ToastUtils.show(getString(R.string.txt_black_suc));
        finish();
    }

    @Override
    public void onCancelBlackSuccess() {
        // Restores both bars that relation 3 had hidden.
        customerHome.relation = 0;
        mRlBottomContainer.setVisibility(View.VISIBLE);
        mLlRelationContainer.setVisibility(View.VISIBLE);
        ToastUtils.show(getString(R.string.txt_cancel_black_suc));
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onWatchListLoaded(WatchListBean watchListBean) {

    }

    @Override
    public void performChatClick() {
        mLlChatIm.performClick();
    }

    @Override
    public void requestVideoPermission() {
        // The open button goes to openAppSettings; the other button only cancels the dialog.
        DialogUtils.showTwoButtonDialog(activity, getString(R.string.open_permission_video_tips), getString(R.string.open),
                this::openAppSettings, getString(R.string.not_open), (dialog, which) -> dialog.cancel());
    }

    @Override
    public void startVideoCall(String appId, String channelName, String token, String uid) {
        // Starts the call screen for this customer with the channel values the presenter supplies;
        // 1 and false are passed through as they are.
        CallLiveActivity.start(this, customerId, appId, channelName, token, uid, 1, false);
    }

    @Override
    public void onVideoCallEnded() {
        // Clears the guard so the video button can request a call again.
        videoCalling = false;
    }

    @Override
    public void onCallError(ApiException e) {
        // Codes 10015 and 10020 show a single-button dialog whose OK also closes this page; other
        // errors only show a toast.
        if (e.getCode() == 10015 ||
                e.getCode() == 10020) {
            DialogUtils.showSingleButtonDialog(activity, e.getDisplayMessage(), activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, false);
        } else {
            ToastUtils.show(e.getDisplayMessage());
        }
    }

    /**
     * Slides a view up by animating translationY from 200 to 0 with a spring of the given tension
     * and friction 7; a null view is ignored. The listener is added before setEndValue, because
     * setting the end value is what starts the motion.
     */
    private void animateViewIn(final View view, double tension) {
        if (view == null) {
            return;
        }
        final Spring spring = SpringSystem.create()
                .createSpring();
        double startY = 200;
        spring.setCurrentValue(startY);
        spring.setSpringConfig(new SpringConfig(tension, 7));
        view.setVisibility(View.VISIBLE);

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                float y = (float) spring.getCurrentValue();
                view.setTranslationY(y);
            }
        });
        spring.setEndValue(0);
    }


    @Override
    public void onGuardianChanged() {
        guardianUpdated = true;
        navigatorAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_info2;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_MARK_NAME) {
                displayName = data.getStringExtra("markName");
                if (TextUtils.isEmpty(displayName)) {
                    displayName = customerId;
                }
                mTvNickName.setText(displayName);
            }
        }
    }

    /**
     * 表白列表交给资料页显示
     *
     * @param list
     */
    @Override
    public void setupConfession(ConfessionList list) {
        if (infoFragment != null) {
            infoFragment.setupConfession(list);
        }
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();

    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * createView makes one center-cropped ImageView per holder, and UpdateUI loads the page's URL
     * into it, so createView has to run first.
     */
    public class BannerHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            ImageLoader.load(activity, data, imageView);
        }

    }


    @OnClick({2131297226, 2131297006, 2131297052, 2131296962, 2131297197, 2131297230, 2131297199, 2131298297})
    public void onViewClicked(View view) {
        // Dispatches by view id. Chat needs a loaded profile and a token: an empty token shows a
        // re-login toast and posts IMRelogIn instead of opening a conversation. Video runs only
        // when no request is in flight, and the relation container unfollows on relation 1 or 4
        // and follows otherwise.
        switch (view.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.iv_right_more:
                showMoreMenu();
                break;
            case R.id.ll_chat_im:
                if (isFromIm) {
                    finish();
                } else {
                    if(customerHome==null){
                        return;
                    }
                    if (TextUtils.isEmpty(MsApplication.token)) {
                        ToastUtils.show(getString(R.string.tx_relog_in));
                        RxBus.getDefault().post(new IMRelogIn());
                    } else {
                        NIMConversationActivity.start(this, customerId);
                    }
                }
                break;
            case R.id.ll_chat_video:

                if (customerHome != null && !videoCalling) {
                    videoCalling = true;
                    presenter.requestVideoCall(new RxPermissions(this), customerId);
                }
                break;
            case R.id.ll_relation_container:
                if (customerHome != null) {
                    if (1 == customerHome.relation || 4 == customerHome.relation) {
                        //已关注
                        presenter.cancelFollow(customerId, activity);
                    } else {
                        presenter.follow(customerId, activity);
                    }
                }
                break;
            case R.id.tv_edit:
                launchActivity(new Intent(activity, EditInfoActivity.class));
                break;

            case R.id.ll_send_gift:
                if (customerHome != null) {
                    showGiftDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showApiError(ApiException e) {

        if (e.getCode() == 5001) {
            DialogUtils.showTwoButtonDialog(activity, e.getDisplayMessage(), getString(R.string.txt_to_pay), new DialogInterface.OnClickListener() {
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
            ToastUtils.show(e.getDisplayMessage());
        }
    }


    /**
     * Picks the black-list or normal item array by relation 3. Positions 0 to 3 map to share,
     * report, black toggle and mark name in both arrays, so the arrays must keep that order.
     * Report and mark name are refused on the user's own profile.
     */
    private void showMoreMenu() {
        if (customerHome == null) {
            return;
        }
        String[] items;
        if (3 == customerHome.relation) {
            items = getResources().getStringArray(R.array.custom_more_black);
        } else {
            items = getResources().getStringArray(R.array.custom_more);
        }
        DialogUtils.showListDialog(activity, Arrays.asList(items), 1, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        //分享
                        shareVideoInvite();
                        break;
                    case 1:
                        //举报
                        if (customerId.equals(MsApplication.customerId)) {
                            ToastUtils.show("自己不可举报自己");
                        } else {
                            Intent intent = new Intent(activity, ComplainForMainActivity.class);
                            intent.putExtra("customId", customerId);
                            activity.startActivity(intent);
                        }
                        break;
                    case 2:
                        //拉黑或取消
                        if (3 == customerHome.relation) {
                            presenter.cancelBlack(customerId, activity);
                        } else {
                            presenter.addBlack(customerId, activity);
                        }
                        break;
                    case 3:
                        //备注
                        if (customerId.equals(MsApplication.customerId)) {
                            ToastUtils.show("自己不可设置备注");
                        } else {
                            MarkNameActivity.startForResult(activity, customerId, displayName, REQUEST_MARK_NAME);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, getString(R.string.cancel), null);
    }


    /**
     * Fetches this customer's share URL through appComponent. On success the title uses
     * orgNickName when it is set, or else nickName, followed by a fixed invite suffix, and the URL
     * is shared as plain text.
     */
    private void shareVideoInvite() {
        presenter.addSubscription(appComponent.getShareUrl(customerId)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<OtherShareUrlBean>() {
                    @Override
                    public void onNext(OtherShareUrlBean otherShareUrlBean) {
                        LogUtils.d(TAG, "URL = " + otherShareUrlBean.url);
                        String nickName = customerHome.baseInfo.nickName;
                        if (!TextUtils.isEmpty(customerHome.baseInfo.orgNickName)) {
                            nickName = customerHome.baseInfo.orgNickName;
                        }
                        nickName += "邀请你视频聊天";
                        String text = getString(R.string.share_default_content);
                        new ShareHelper.Builder(activity).setContentType("text/plain").setTitle(nickName).setText(otherShareUrlBean.url).build().share();
                    }
                }));
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initWidget() {

        kefuList = Arrays.asList(getResources().getStringArray(R.array.kefu_list));
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customerId");
        isFromIm = intent.getBooleanExtra("isFromIm", false);
        isFromMine = intent.getBooleanExtra("isFromMine", false);
        isFromMain = intent.getBooleanExtra("isFromMain", false);

        // Finishing and returning here means no request and no pager setup happen without an id.
        if (TextUtils.isEmpty(customerId)) {
            finish();
            return;
        }
        startTime = System.currentTimeMillis();
        presenter.getCustomerInfo(customerId);
        // On the user's own profile it also loads the presenter's home data and hides the follow
        // toggle.
        if (customerId.equals(MsApplication.customerId)) {
            presenter.loadMyHomeData(customerId);
            mLlRelationContainer.setVisibility(View.GONE);
        }


        WindowManager wm = getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Diagonal by Pythagoras: 1080 by 1920 gives about 2203.
        screenDiagonal = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
        if (isFromMain) {

            // The listener removes itself on the first layout pass, so the translucent status bar
            // is applied once and only on API 21 or later.
            mCoordinatorLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        StatusBarUtil.setTranslucentForView(activity, 0, mCoordinatorLayout);
                    }
                }
            });
        }

        // Each GuardianRefreshEvent triggers a new profile request through refreshCustomerInfo.
        presenter.addSubscription(RxBus.getDefault().toObservable(GuardianRefreshEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<GuardianRefreshEvent>() {
                    @Override
                    public void onNext(GuardianRefreshEvent event) {
                        refreshCustomerInfo();
                    }
                }));

        infoFragment = new CustomerInfoFragment();
        trendFragment = CustomerTrendFragment.newInstance(customerId);
        guardianFragment = GuardianFragment.newInstance(customerId);

        titles = getResources().getStringArray(R.array.custom_info_title);

        fragments.add(infoFragment);
        fragments.add(trendFragment);
        fragments.add(guardianFragment);

        RecommendPagerAdapter pagerAdapter = new RecommendPagerAdapter(getSupportFragmentManager(), titles, fragments);
        mMessageViewpager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three fragments loaded, so data passed to them
        // is not lost when pages scroll away.
        mMessageViewpager.setOffscreenPageLimit(titles.length);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setScrollPivotX(0.65f);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));

                indicator.setLineWidth(UIUtil.dip2px(context, 10));

                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setYOffset(30);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.main_text_black));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setTextSize(20);
                titleView.setPadding(5);
                titleView.setNormalColor(getResources().getColor(R.color.main_text_color));
                titleView.setSelectTypeBold(true);
                titleView.setSelectedColor(getResources().getColor(R.color.main_text_black));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMessageViewpager.setCurrentItem(index);
                        mAppBarLayout.setExpanded(false, true);
                    }
                });
                MarkPagerTitleView markPagerTitleView = new MarkPagerTitleView(activity);
                markPagerTitleView.addPagerTitleView(titleView);
                markPagerTitleView.refreshDot((index == 2 && guardianUpdated));
                return markPagerTitleView;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        // Forwards selection to the helper so the indicator follows swipes. Page 2 refreshes
        // guardian data and clears the dot, and page 0 binds the info fragment again with the
        // current profile.
        mMessageViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
                LogUtils.d(TAG, "position = " + position);
                if (position == 2) {
                    if (guardianFragment != null) {
                        guardianFragment.refreshData();
                        if (guardianUpdated) {
                            guardianUpdated = false;
                            navigatorAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (position == 0) {
                    if (infoFragment != null) {
                        infoFragment.bindData(customerHome, customerId, displayName);

                    }
                }
            }
        });
        mMessageViewpager.setCurrentItem(0);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mAppBarLayout != null) {
                    // Threshold is the total scroll range minus 29 dp: with a 600 px range and 29
                    // dp at 87 px, offsets up to 512 px keep the line visible and 513 px or more
                    // hide it.
                    int height = (int) (mAppBarLayout.getTotalScrollRange() - DensityUtil.dp2px(29));
                    if (Math.abs(verticalOffset) < height) {
                        mLineView.setVisibility(View.VISIBLE);
                    } else {
                        mLineView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Loads the animated gift icon from a raw resource with a loop count of 65535; any failure
        // falls back to the static gift drawable.
        try {
            InputStream inputStream = activity.getResources().openRawResource(R.raw.ic_send_git_gif);
            GifDrawable gifFromStream = new GifDrawable(inputStream);
            gifFromStream.setLoopCount(65535);
            mIvSendGift.setImageDrawable(gifFromStream);
            if (!gifFromStream.isPlaying()) {
                gifFromStream.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIvSendGift.setImageResource(R.drawable.ic_send_gift);
        }


    }

    /**
     * Opens this app's system details screen, where the user can grant the camera permission, then
     * dismisses the dialog.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", MsApplication.getInstance().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        dialog.dismiss();
    }


    /**
     * The dialog and its listener are created once and reused. When the locally stored gift list
     * is null or empty, this call loads the list through the presenter instead of showing
     * anything; onSend sends the chosen gift to this customer and dismisses the dialog.
     */
    private void showGiftDialog() {

        if (giftDialog == null) {
            giftDialog = new GiftDialog();
            giftActionListener = new GiftDialog.GiftActionListener() {
                @Override
                public void onPay() {
                    DeviceUtils.openRecharge(activity);
                }

                @Override
                public void onSend(GiftBean giftBean, String message, AlertDialog alertDialog) {
                    presenter.sendGift(customerId, giftBean);
                    alertDialog.dismiss();
                }
            };
        }
        List<GiftBean> giftBeen = DbManager.getInstance().getGiftList();
        if (giftBeen != null && giftBeen.size() > 0) {
            giftDialog.show(activity, giftBeen, giftActionListener);
        } else {
            presenter.loadGiftList();
        }
    }

    @Override
    public void initInject() {
        // The status bar is set up against the title container before the component injects this
        // activity.
        StatusBarUtil.setStatusBar(this, 88, findViewById(R.id.rl_title_container));
        createComponent().inject(this);

    }


    /**
     * Leaves out isFromMine, so initWidget reads it as false.
     */
    public static void start(Context context, String customId, boolean isFromIm) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra("customerId", customId);
        intent.putExtra("isFromIm", isFromIm);
        context.startActivity(intent);
    }

    public static void startFromMine(Context context, String customId, boolean isFromIm, boolean isFromMine) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra("customerId", customId);
        intent.putExtra("isFromIm", isFromIm);
        intent.putExtra("isFromMine", isFromMine);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the banner pages from albums with dot indicators and turns pages every 3000 ms. A
     * click opens the preview only once customerHome is set.
     */
    private void setupBanner(List<String> albums) {
        mBanner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, albums)
                .setPageIndicator(new int[]{R.drawable.sp_dot_normal, R.drawable.sp_dot_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(3000)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (customerHome != null) {
                            openPhotoPreview(position);
                        }
                    }
                });
    }

    /**
     * Sends the same profile request as initWidget.
     */
    private void refreshCustomerInfo() {
        presenter.getCustomerInfo(customerId);
    }
}
