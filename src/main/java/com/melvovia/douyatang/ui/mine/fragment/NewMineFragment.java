/*
 * Builds the profile tab: three grids of menu entries, the user's profile header, balances and
 * counters, and the taps that open other screens. initData fills the item lists from parallel
 * type, text and icon arrays, wires the adapters and listeners, subscribes to news counts over
 * RxBus and asks the presenter for user data. The same request is sent again whenever the fragment
 * is resumed while visible or un-hidden. The presenter answers through the MineView callbacks,
 * chiefly showCustomerInfo, which caches the profile in customerInfo and MsApplication, fills the
 * header, and writes name and avatar to the local database and the NIM user service. Badge counts
 * are stored on MineItemBean objects found by item type, then the box adapter is refreshed; most
 * click handlers read the cached customerInfo and ask for a reload while it is still null.
 */
package com.melvovia.douyatang.ui.mine.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ApplyGoddessBean;
import com.melvovia.douyatang.module.bean.BannerEntity;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.DynamicNewsNumberBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.IMUserBean;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.InitHttpBean;
import com.melvovia.douyatang.module.bean.InitPromptBean;
import com.melvovia.douyatang.module.bean.MineItemBean;
import com.melvovia.douyatang.module.bean.NewConfessionNumberBean;
import com.melvovia.douyatang.module.bean.NewWatchNumberBean;
import com.melvovia.douyatang.module.bean.NimUserInfoImp;
import com.melvovia.douyatang.module.bean.VideoFeeBean;
import com.melvovia.douyatang.module.bean.VisitCountBean;
import com.melvovia.douyatang.module.event.InitEvent;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.BaseFragment;
import com.melvovia.douyatang.ui.common.WebViewActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerListActivity;
import com.melvovia.douyatang.ui.mine.activity.AccessListActivity;
import com.melvovia.douyatang.ui.mine.activity.ApplyGirlGodActivity;
import com.melvovia.douyatang.ui.mine.activity.AuthActivity;
import com.melvovia.douyatang.ui.mine.activity.ConfessionActivity;
import com.melvovia.douyatang.ui.mine.activity.EditInfoActivity;
import com.melvovia.douyatang.ui.mine.activity.FanListActivity;
import com.melvovia.douyatang.ui.mine.activity.FeedbackActivity;
import com.melvovia.douyatang.ui.mine.activity.FollowListActivity;
import com.melvovia.douyatang.ui.mine.activity.GuardianActivity;
import com.melvovia.douyatang.ui.mine.activity.PhotoActivity;
import com.melvovia.douyatang.ui.mine.activity.PosterActivity;
import com.melvovia.douyatang.ui.mine.activity.TeenProtectActivity;
import com.melvovia.douyatang.ui.mine.activity.VerifiedActivity;
import com.melvovia.douyatang.ui.mine.activity.WhoVisitedMeActivity;
import com.melvovia.douyatang.ui.mine.adapter.MineItemAdapter;
import com.melvovia.douyatang.ui.order.activity.CashAlipayActivity;
import com.melvovia.douyatang.ui.order.activity.OrderDetailActivity;
import com.melvovia.douyatang.ui.setting.activity.GuanWActivity;
import com.melvovia.douyatang.ui.setting.activity.SettingActivity;
import com.melvovia.douyatang.ui.share.activity.ShareForMoneyActivity;
import com.melvovia.douyatang.ui.trend.activity.CustomerTrendActivity;
import com.melvovia.douyatang.ui.video.activity.BeautySettingActivity;
import com.melvovia.douyatang.widget.ScaleTransformer;
import com.melvovia.douyatang.widget.convenientbanner.ConvenientBanner;
import com.melvovia.douyatang.widget.convenientbanner.holder.CBViewHolderCreator;
import com.melvovia.douyatang.widget.convenientbanner.holder.Holder;
import com.melvovia.douyatang.widget.convenientbanner.listener.OnItemClickListener;
import com.melvovia.douyatang.widget.dialog.AlertDialog;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import app.db.DbManager;
import app.home.contract.MineContract;
import app.home.ProfilePresenter;
import app.inject.event.CallStatusEvent;
import app.network.api.observer.ApiObserver;
import app.util.DeviceUtils;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.PreferenceUtils;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;
import app.util.RxBus;
import app.util.RxSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter-driven view for the profile tab; it also serves as the click and long-click listener
 * for its item grids, so one onItemClick dispatches for all three adapters by item type.
 */
public class NewMineFragment extends BaseFragment<ProfilePresenter> implements MineContract.MineView,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    public static final String TAG = "NewMineFragment";
    @BindView(R.id.cood_root_container)
    public CoordinatorLayout mCoodRootContainer;
    @BindView(R.id.appbar_container)
    public AppBarLayout mAppbarContainer;
    @BindView(R.id.iv_header_bg)
    public ImageView mIvHeaderBg;
    @BindView(R.id.iv_mine_header)
    public ImageView mIvMineHeader;
    @BindView(R.id.tv_mine_name)
    public TextView mTvMineName;
    @BindView(R.id.iv_sex)
    public ImageView mIvSex;
    @BindView(R.id.tv_age)
    public TextView mTvAge;
    @BindView(R.id.layout_age_sex)
    public LinearLayout mLayoutSex;
    @BindView(R.id.tv_plate)
    public TextView mTvPlate;
    @BindView(R.id.tv_mine_customid)
    public TextView mTvMineCustomid;
    @BindView(R.id.tv_tobe_bozhu)
    public TextView mTvTobeLiaozhu;
    @BindView(R.id.tv_edit)
    public TextView mTvEdit;
    @BindView(R.id.layout_header_bottom)
    public LinearLayout mLayoutHeaderBottom;
    @BindView(R.id.tv_follow_num)
    public TextView mTvFollowNewNum;
    @BindView(R.id.rl_fans_container)
    public RelativeLayout mRlFansContainer;
    @BindView(R.id.mine_fragment_banner)
    public ConvenientBanner mMineFragmentBanner;
    @BindView(R.id.tv_price_show)
    public TextView mTvPriceShow;
    @BindView(R.id.layout_title)
    public FrameLayout mLayoutTitle;
    @BindView(R.id.rl_video_online)
    public RelativeLayout mLayoutCoinSetting;
    @BindView(R.id.tv_video_name)
    public TextView mTvVideoName;
    @BindView(R.id.tv_recharge_btn)
    public TextView mTvRechargeBtn;
    @BindView(R.id.sbtn_online)
    public SwitchButton mScMineVideoStatus;
    @BindView(R.id.tv_recharge_bal)
    public TextView mTvRechargeBal;
    @BindView(R.id.tv_gain_bal)
    public TextView mTvGainBal;
    @BindView(R.id.tv_excharge_rmb)
    public TextView mTvExchargeRmb;
    @BindView(R.id.tv_bill)
    public TextView mTvBill;
    @BindView(R.id.rl_bill_detail)
    public RelativeLayout mRlBillDetail;
    @BindView(R.id.rl_title_container)
    public RelativeLayout mRlTitleContainer;
    @BindView(R.id.tv_paper_status)
    public TextView mTvPaperStatus;
    @BindView(R.id.tv_paper_name)
    public TextView mTvPaperName;
    @BindView(R.id.recycler_promotion)
    public RecyclerView mRecyclerPromotion;
    @BindView(R.id.tv_focus_cnt)
    public TextView mTvFocusCnt;
    @BindView(R.id.tv_fans_cnt)
    public TextView mTvFansCnt;
    @BindView(R.id.tv_foot_cnt)
    public TextView mTvFootCnt;
    @BindView(R.id.recycler_box)
    public RecyclerView mRecyclerBox;
    @BindView(R.id.recycler_school)
    public RecyclerView mRecyclerSchool;
    @BindView(R.id.tv_title_name)
    public TextView mTvTitleName;
    @BindView(R.id.layout_channel)
    public LinearLayout mLayoutChannel;
    @BindView(R.id.iv_mine_setting)
    public TextView mIvMineSetting;
    @BindView(R.id.nsc_container)
    public NestedScrollView mNscContainer;

    /**
     * Backs the promotion grid; initData assigns it to the shareAdapter local variable instead, so
     * this field stays unset in the code shown.
     */
    private MineItemAdapter itemAdapter;
    /**
     * Created in initData after the RxBus subscription is registered; the badge callbacks call
     * notifyDataSetChanged on it and the male branch of showCustomerInfo removes an entry through
     * it.
     */
    private MineItemAdapter boxAdapter;
    private MineItemAdapter schoolAdapter;
    /**
     * AppBarLayout最大滚动距离
     */
    private float titleScrollRange;
    /**
     * Replaced by customerInfo.banner on each showCustomerInfo; setupBanner reads it for both the
     * pages and the click lookup, so positions in the banner match indexes here.
     */
    private ArrayList<BannerEntity> bannerList = new ArrayList<>();

    /**
     * The three parallel arrays per grid must line up index by index: the type at i goes with the
     * icon at i and with entry i of the matching string array; onItemClick switches on these type
     * values and findItemByType searches for them.
     */
    public List<MineItemBean> shareItems = new ArrayList<>();
    public int[] shareItemTypes = new int[]{0, 1, 17};
    public int[] shareIconIds = new int[]{R.drawable.ic_mine_share, R.drawable.ic_mine_url_collect, R.drawable.ic_mine_poster};
    public List<MineItemBean> boxItems = new ArrayList<>();
    /**
     * Eight entries; showCustomerInfo relies on this count when it removes index 7, the type-8
     * entry, for male users.
     */
    public int[] boxItemTypes = new int[]{5, 3, 6, 7, 15, 16, 12, 8};
    public int[] boxIconIds = new int[]{R.drawable.ic_my_home, R.drawable.ic_mine_visited, R.drawable.ic_mine_guardian, R.drawable.ic_mine_biaobai,
            R.drawable.ic_mine_verity, R.drawable.ic_mine_teen, R.drawable.ic_mine_beauty_tv, R.drawable.ic_group_say_hi};
    public List<MineItemBean> schoolItems = new ArrayList<>();
    public int[] schoolItemTypes = new int[]{9, 10, 13, 2};
    public int[] schoolIconIds = new int[]{R.drawable.ic_new_book, R.drawable.ic_mine_common_problem, R.drawable.ic_user_feed_back, R.drawable.ic_mine_kefu};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    /**
     * Sets up the tab once its views are bound: lists first, then listeners, then the adapters
     * that display the lists.
     */
    @Override
    public void initData() {
        setStatusBar();
        LogUtils2.debug(TAG, "deviceBrand = " + DeviceUtils.getBrand() + ",systemModel = " + DeviceUtils.getDeviceModel());
        // Must run before the adapters below are built, since they wrap these same list objects.
        loadMenuItems();//数据源加载
        // Every user toggle of the online switch goes straight to the presenter; failed requests
        // come back through toggleVideoSwitch or onSwitchCallback, which flip the switch back.
        mScMineVideoStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.toggleVideo(isChecked);
            }
        });
        // Scroll distance over which the title bar fades in, converted to pixels; at density 3
        // this is 465 px.
        titleScrollRange = DensityUtil.dp2px(155);
        mAppbarContainer.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is zero or negative as the app bar collapses, so its absolute value
                // grows with scrolling; with a range of 465 px, an offset of -232 gives alpha of
                // about 0.5 and a full collapse to -465 gives 1.
                float alpha = Math.abs(verticalOffset) / titleScrollRange;
                mLayoutTitle.setVisibility(View.VISIBLE);
                mLayoutTitle.setAlpha(alpha);
            }
        });
        //订阅动态新消息数
        presenter.addSubscription(RxBus.getDefault().toObservable(DynamicNewsNumberBean.class).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ApiObserver<DynamicNewsNumberBean>() {
            @Override
            public void onNext(DynamicNewsNumberBean bean) {
                if (bean != null) {
                    // Looks up the type-4 entry; when no list holds that type the count is dropped
                    // but the adapter is still refreshed.
                    MineItemBean itemBean = findItemByType(4);
                    if (itemBean != null) {
                        itemBean.setShowNum(bean.newsNumber);
                    }
                }
                boxAdapter.notifyDataSetChanged();
            }
        }));
        LogUtils2.debug(TAG, "MsApplication.sCustomId = " + MsApplication.customerId);
        // First profile request; the reply arrives later in showCustomerInfo, the fee in
        // showVideoFee, and badge counts in the other show methods.
        presenter.loadUserData(MsApplication.customerId);

        // The box grid uses its own item layout; the other two adapters use the adapter's default
        // layout.
        boxAdapter = new MineItemAdapter(R.layout.item_mine_box_view, boxItems);
        schoolAdapter = new MineItemAdapter(schoolItems);

        // Five columns, so the eight box items take two rows, or seven items after the male
        // removal.
        mRecyclerBox.setLayoutManager(new GridLayoutManager(activity, 5));
        mRecyclerBox.setAdapter(boxAdapter);
        boxAdapter.setOnItemClickListener(this);
        boxAdapter.setOnItemLongClickListener(this);

        mRecyclerSchool.setLayoutManager(new GridLayoutManager(activity, 4));
        mRecyclerSchool.setAdapter(schoolAdapter);
        schoolAdapter.setOnItemClickListener(this);
        MineItemAdapter shareAdapter = new MineItemAdapter(shareItems);
        mRecyclerPromotion.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerPromotion.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(this);
        // Replacing the paint flags with only the underline flag would drop anti-aliasing, so it
        // is switched back on right after.
        mTvBill.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvBill.getPaint().setAntiAlias(true);
    }

    /**
     * Messages from the presenter are ignored by this view.
     */
    @Override
    public void showMessage(String content) {

    }

    @Override
    public void initView() {
        // Injects the presenter through the component; every presenter call elsewhere in this
        // class depends on this having run.
        createComponent().inject(this);
    }

    /**
     * Stores the new-visit count and shows it as the badge on the type-3 "who visited me" entry.
     */
    @Override
    public void showVisitCount(VisitCountBean response) {
        if (response != null) {
            visitCount = response.newVisitCount;
            MineItemBean itemBean = findItemByType(3);
            if (itemBean != null) {
                itemBean.setShowNum(visitCount);
            }
        }
        boxAdapter.notifyDataSetChanged();
    }

    /**
     * Searches the box list, then the school list, and returns the first item whose type matches,
     * or null; share items are never searched, so their types cannot get badges this way.
     */
    private MineItemBean findItemByType(int targetType) {
        if (boxItems != null) {
            for (MineItemBean mineItemBean : boxItems) {
                if (mineItemBean.getItemType() == targetType) {
                    return mineItemBean;
                }
            }
        }
        if (schoolItems != null) {
            for (MineItemBean mineItemBean : schoolItems) {
                if (mineItemBean.getItemType() == targetType) {
                    return mineItemBean;
                }
            }
        }
        return null;
    }

    /**
     * Shows new confession count on the type-7 box entry.
     */
    @Override
    public void showConfessionNumber(NewConfessionNumberBean confessionNumBean) {
        if (confessionNumBean != null) {
            MineItemBean itemBean = findItemByType(7);
            if (itemBean != null) {
                itemBean.setShowNum(confessionNumBean.newLoveNumber);
            }
        }
        boxAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the guardian watch count on the type-6 box entry.
     */
    @Override
    public void showWatchNumber(NewWatchNumberBean watchNumberBean) {
        if (watchNumberBean != null) {
            MineItemBean bean = findItemByType(6);
            if (bean != null) {
                bean.setShowNum(watchNumberBean.watchNumber);
            }
        }
        boxAdapter.notifyDataSetChanged();
    }

    /**
     * Statuses 1 and 2 open the application screen, passing the status through; 3 and 4 only show
     * a message; any other value does nothing.
     */
    @Override
    public void showApplyGoddess(ApplyGoddessBean response) {
        int status = response.applyStatus;
        switch (status) {
            case 1:
            case 2:
                Intent intent = new Intent(activity, ApplyGirlGodActivity.class);
                intent.putExtra("status", response.applyStatus);
                startActivity(intent);
                break;

            case 3:
                showMessageDialog(getString(R.string.apply_god_already));
                break;
            case 4:
                showMessageDialog(getString(R.string.apply_god_next));
                break;
        }
    }

    /**
     * Flips the switch back with setCheckedNoEvent, so the onCheckedChanged listener from initData
     * does not send a second toggleVideo request.
     */
    @Override
    public void toggleVideoSwitch() {
        mScMineVideoStatus.setCheckedNoEvent(!mScMineVideoStatus.isChecked());
    }


    /**
     * Last profile received; null until the first showCustomerInfo, which is why handlers below
     * reload instead of acting while it is null.
     */
    private CustomerCenterBean customerInfo;

    /**
     * Central profile callback: caches the bean globally, sets the sex flag, fills every header
     * view, then keeps the local user table and the NIM profile in step with the new name and
     * avatar.
     */
    @Override
    public void showCustomerInfo(CustomerCenterBean userInfo) {
        MsApplication.setCustomerCenter(userInfo);

        // The previous bean is kept so the database writes below happen only on the first load or
        // when the avatar URL or name changed.
        CustomerCenterBean previousInfo = customerInfo;
        customerInfo = userInfo;
        String sexType = userInfo.sexType;//性别：1男，-1女
        // "1" marks male and "-1" female; any other value leaves MsApplication.isMale as it was.
        if ("1".equals(sexType)) {
            MsApplication.isMale = true;
        } else if ("-1".equals(sexType)) {
            MsApplication.isMale = false;
            // For "-1" the method posts a CallStatusEvent and returns here, so none of the views
            // below are filled for that case.
            RxBus.getDefault().post(new CallStatusEvent(true));
            return;
        }
        //设置打赏金额
        mLayoutCoinSetting.setVisibility(MsApplication.isMale || !userInfo.certification ? View.GONE : View.VISIBLE);//男性或者未认证：不显示
        if (MsApplication.isMale) {
            MineItemBean guardItem = findItemByType(8);
            List<MineItemBean> list = this.boxAdapter.getData();
            int position = list.indexOf(guardItem);
            LogUtils2.debug(TAG, "data.size() = " + list.size());
            // The size check keeps this from running twice: the first call removes the type-8
            // entry at index 7 from eight items, leaving seven, so later calls skip the removal.
            if (list.size() == 8) {
                boxAdapter.remove(7);//男性，移除array第8个数据
            }
        }

        mTvGainBal.setText(DateUtils.formatNumber(userInfo.gainsBal));
        mTvRechargeBal.setText(DateUtils.formatNumber(userInfo.rechargeBal));
        mTvPaperName.setText(userInfo.noteCount);
        // The cast needs the banner field to hold an ArrayList at runtime.
        this.bannerList = (ArrayList<BannerEntity>) this.customerInfo.banner;

        mTvFocusCnt.setText(userInfo.attentionCount);//关注
        mTvFootCnt.setText(userInfo.todayAccess);
        mTvFansCnt.setText(userInfo.fanCount);
        String nickName = userInfo.nickName;
        // An empty nickname falls back to the customer id, both on screen and in the NIM update at
        // the end.
        if (TextUtils.isEmpty(nickName)) {
            nickName = MsApplication.customerId;
        }
        mTvMineName.setText(nickName);

        mTvTitleName.setText(nickName);
        String plate = "";
        // Plate text exists only for certified users: plateType 1, 2 or 3 picks a label, any other
        // value leaves it empty while the view stays visible.
        if (this.customerInfo.certification) {
            switch (this.customerInfo.plateType) {
                case 1:
                    plate = "我在女神区";
                    break;
                case 2:
                    plate = "我在活跃区";
                    break;
                case 3:
                    plate = "我在新人区";
                    break;
            }
            mTvPlate.setVisibility(View.VISIBLE);
        } else {
            mTvPlate.setVisibility(View.GONE);
        }
        mTvPlate.setText(plate);
        mTvMineCustomid.setText(MsApplication.customerId);
        mIvSex.setImageResource(MsApplication.isMale ? R.drawable.ic_mine_male : R.drawable.ic_mine_female);//设置性别
        mLayoutSex.setBackgroundResource(MsApplication.isMale ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg);
        int age = DateUtils.getAge(userInfo.birthday);
        // Ages computed below 18 are shown as 18; for example a computed 16 displays as 18.
        if (age < 18) {
            age = 18;
        }
        mTvAge.setText(String.valueOf(age));
        //语音接听按钮
        mScMineVideoStatus.setCheckedNoEvent(userInfo.videoOnOff);
        // Being certified or male hides the "become host" prompt and shows the edit link;
        // otherwise the reverse.
        boolean visivle = MsApplication.customerCenter.certification || MsApplication.isMale;
        mTvTobeLiaozhu.setVisibility(visivle ? View.GONE : View.VISIBLE);
        mTvEdit.setVisibility(visivle ? View.VISIBLE : View.GONE);

        String headUrl = userInfo.headUrl;
        IMUserBean bean = new IMUserBean(MsApplication.customerId, headUrl, userInfo.nickName, userInfo.sexType);

        // The age string passed to the NIM cache is the fixed value "18", not the computed age
        // above.
        NimUserInfoCache.getInstance().addOrUpdateUsers(new NimUserInfoImp(MsApplication.customerId, userInfo.nickName, headUrl, userInfo.sexType, "18"), true);

        if (TextUtils.isEmpty(headUrl)) {
            ImageLoader.loadResource(activity, MsApplication.isMale ? R.drawable.ic_boy : R.drawable.ic_girl, mIvMineHeader);
        } else {
            // The network image is the 480 thumbnail of headUrl, with the sex-specific drawable as
            // placeholder.
            ImageLoader.loadUrlWithPlaceholder(activity, ImageUrlHelper.url480Thumb(headUrl), MsApplication.isMale ? R.drawable.ic_boy : R.drawable.ic_girl, mIvMineHeader);
            //替换头像、昵称、性别到数据库
            if (previousInfo == null || !headUrl.equals(previousInfo.headUrl)) {
                userInfo.customerId = MsApplication.customerId;
                DbManager.getInstance().getImUserDao().insertOrReplace(bean);
            }
        }
        // The row is also written on the first profile load or when the shown name (after the
        // customer-id fallback) differs from the previous raw nickname, so one call may write the
        // same row twice.
        if (previousInfo == null) {
            userInfo.customerId = MsApplication.customerId;
            DbManager.getInstance().getImUserDao().insertOrReplace(bean);
        } else if (!nickName.equals(previousInfo.nickName)) {
            userInfo.customerId = MsApplication.customerId;
            DbManager.getInstance().getImUserDao().insertOrReplace(bean);
        }
        //更新用户信息
        {
            NimUserInfoCache.getInstance().addOrUpdateUsers(new NimUserInfoImp(MsApplication.customerId, userInfo.nickName, headUrl, userInfo.sexType, "18"), true);
        }

        String videoCollectFees = userInfo.videoCollectFees;
        if (!TextUtils.isEmpty(videoCollectFees)) {
            // Strips a trailing ".00", so "50.00" is shown as "50" followed by the per-minute
            // suffix.
            videoCollectFees = videoCollectFees.replace(".00", "");
        }
        mTvPriceShow.setText(videoCollectFees + getString(R.string.txt_fee_min));
        //更新头像
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(2);
        String avatar = "";
        // With no avatar, the default photo for the user's sex from the init data is sent instead;
        // if that data has not loaded yet an InitEvent is posted and the avatar field is sent as
        // an empty string.
        if (TextUtils.isEmpty(headUrl)) {
            if (MsApplication.initHttpBean != null) {
                headUrl = MsApplication.isMale ? MsApplication.initHttpBean.defaultBoyPhoto : MsApplication.initHttpBean.defaultGirlPhoto;
            } else {
                RxBus.getDefault().post(new InitEvent());
            }
            if (!TextUtils.isEmpty(headUrl)) {
                avatar = headUrl;
            }
        } else {
            avatar = headUrl;
        }
        fields.put(UserInfoFieldEnum.AVATAR, avatar);
        fields.put(UserInfoFieldEnum.Name, nickName);
        // Pushes avatar and name to the NIM user service with no callback, so a failed update is
        // not reported here.
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(null);
    }

    /**
     * A code of 0 means the new fee was accepted and its price is displayed; any other code shows
     * the server message and leaves the old price on screen.
     */
    @Override
    public void showVideoFee(HttpResponse<VideoFeeBean> response) {
        if (response.getCode() == 0) {
            VideoFeeBean videoFeeBean = response.getData();
            if (videoFeeBean != null) {
                mTvPriceShow.setText(videoFeeBean.price + getString(R.string.txt_fee_min));
            }
        } else {
            ToastUtils.showToast(response.getMessage());
        }
    }

    @Override
    public void onSwitchCallback(String tag) {
        // Only tags ending in "video" revert the online switch; other tags are ignored.
        if (tag.endsWith("video")) {//语音开关
            mScMineVideoStatus.setCheckedNoEvent(!mScMineVideoStatus.isChecked());
        }
    }

    /**
     * Each time the tab is shown again, the status bar is restyled, the profile is reloaded and
     * the notification tip is checked.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            presenter.loadUserData(MsApplication.customerId);
            checkCertification();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MineItemBean item = (MineItemBean) adapter.getItem(position);
        switch (item.getItemType()) {
            case 0:
                activity.launchActivity(new Intent(activity, ShareForMoneyActivity.class));
                break;
            case 1://官网
                // The website entry first fetches init data; the website screen opens only if the
                // reply carries a non-empty URL, otherwise the tap has no visible effect.
                activity.addDisposable(activity.appComponent.getInitData()
                        .compose(RxSchedulers.ioToMain())
                        .compose(RxSchedulers.defaultSchedulers())
                        .subscribeWith(new ApiObserver<InitBean>() {
                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                            }

                            @Override
                            public void onNext(InitBean bean) {
                                Intent intent = new Intent(activity, GuanWActivity.class);
                                String url = bean.officialWebsiteUrl;
                                if (!TextUtils.isEmpty(url)) {
                                    intent.putExtra("url", url);
                                    activity.startActivity(intent);
                                }
                            }
                        }));
                break;
            case 3://谁来看过我
                Intent intent = new Intent(activity, WhoVisitedMeActivity.class);
                intent.putExtra("targetId", MsApplication.customerId);
                activity.startActivity(intent);
                break;
            case 4:
                Intent trendIntent = new Intent(activity, CustomerTrendActivity.class);
                trendIntent.putExtra("title", getString(R.string.mine_trend));
                trendIntent.putExtra("customerId", MsApplication.customerId);
                activity.launchActivity(trendIntent);
                break;
            case 5:
                CustomerInfoActivity.startFromMine(activity, MsApplication.customerId, false, true);
                break;
            case 6://我的守护
                Intent guardiamIntent = new Intent(activity, GuardianActivity.class);
                guardiamIntent.putExtra("customerId", MsApplication.customerId);
                guardiamIntent.putExtra("title", "我的守护");
                startActivity(guardiamIntent);
                break;
            case 7:
                Intent confessionIntent = new Intent(activity, ConfessionActivity.class);
                confessionIntent.putExtra("customerId", MsApplication.customerId);
                confessionIntent.putExtra("title", "向我表白");
                startActivity(confessionIntent);
                break;

            case 8:
                startActivity(new Intent(activity, CustomerListActivity.class));
                break;
            case 9://赚钱秘籍
                // The earnings guide URL comes from the cached profile, so the tap does nothing
                // until a profile has loaded.
                if (this.customerInfo != null) {
                    Intent earnIntent = new Intent(activity, WebViewActivity.class);
                    earnIntent.putExtra("url", customerInfo.earnCheatsUrl);
                    startActivity(earnIntent);
                }
                break;
            case 10://常见问题
                // Without loaded init data this tap only posts an InitEvent; the user must tap
                // again once the data has arrived.
                InitHttpBean initHttpBean = MsApplication.initHttpBean;
                if (initHttpBean != null) {
                    WebViewActivity.start(this.activity, initHttpBean.commonProblem);
                } else {
                    RxBus.getDefault().post(new InitEvent());
                }
                break;
            case 12:
                activity.launchActivity(new Intent(activity, BeautySettingActivity.class));
                break;
            case 13:
                activity.launchActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case 15:
                activity.launchActivity(new Intent(activity, VerifiedActivity.class));
                break;
            case 16:
                // The juvenile mode flag is fetched and stored globally before the teen protection
                // screen opens; on failure only a toast is shown.
                activity.addDisposable(activity.appComponent.getInitPrompt()
                        .compose(RxSchedulers.ioToMain())
                        .compose(RxSchedulers.defaultSchedulers())
                        .subscribeWith(new ApiObserver<InitPromptBean>() {
                            @Override
                            public void onNext(InitPromptBean bean) {
                                MsApplication.juvenileMode = bean.juvenileMode;
                                activity.startActivity(new Intent(activity, TeenProtectActivity.class));
                            }

                            @Override
                            public void onError(ApiException ex) {
                                super.onError(ex);
                                ToastUtils.showToast(ex.getDisplayMessage());
                            }
                        }));
                break;
            case 17:
                startActivity(new Intent(activity, PosterActivity.class));
                break;
        }
    }

    /**
     * Long presses on box items are never consumed, since this always returns false.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        MineItemBean item = (MineItemBean) adapter.getItem(position);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden because onHiddenChanged sends the same request when the tab becomes
        // visible.
        if (!isHidden()) {
            presenter.loadUserData(MsApplication.customerId);
        }
    }

    private int visitCount;

    /**
     * Header, balance, counter and shortcut taps share one handler keyed by view id.
     */
    @OnClick({R.id.iv_mine_header, R.id.tv_mine_setting, R.id.iv_mine_setting, R.id.tv_edit, R.id.tv_recharge_btn,
            R.id.tv_excharge_rmb, R.id.rl_fans_container, R.id.rl_bill_detail, R.id.rl_video_online, R.id.tv_tobe_bozhu,
            R.id.rl_paper_container, R.id.rl_follow_container, R.id.rl_foot_container, R.id.tv_copy_num, R.id.tv_mine_customid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_header:
                ArrayList<String> urls = new ArrayList<>();
                // The full-screen viewer opens only when a cached avatar URL exists, as a single
                // photo at index 0 with saving turned off.
                if (customerInfo != null && !TextUtils.isEmpty(customerInfo.headUrl)) {
                    urls.add(customerInfo.headUrl);
                    PhotoActivity.Builder builder = new PhotoActivity.Builder();
                    builder.setUrls(urls).setShowIndicator(true).setCurrentIndex(0).setSaveEnabled(false);
                    PhotoActivity.start(activity, builder);
                }
                break;//个人头像
            case R.id.tv_mine_setting:
            case R.id.iv_mine_setting:
                startActivity(new Intent(activity, SettingActivity.class));//设置界面
                break;
            case R.id.rl_foot_container:    //点击足迹--显示最近访问列表
                startActivity(new Intent(activity, AccessListActivity.class));
                break;
            case R.id.rl_fans_container:    //点击粉丝
                activity.launchActivity(new Intent(activity, FanListActivity.class));
                break;
            case R.id.rl_follow_container:   //点击关注
                activity.launchActivity(new Intent(activity, FollowListActivity.class));
                break;
            case R.id.tv_recharge_btn:
                DeviceUtils.openRecharge(activity);
                break;
            case R.id.rl_bill_detail:
                activity.launchActivity(new Intent(activity, OrderDetailActivity.class));
                break;
            case R.id.tv_excharge_rmb:
                activity.launchActivity(new Intent(activity, CashAlipayActivity.class));
                break;
            case R.id.tv_edit:
                // Order of checks: no profile triggers a reload; male, certified or pending review
                // users may edit their data; anyone else is sent to verification.
                if (this.customerInfo == null) {
                    presenter.loadUserData(MsApplication.customerId);
                    return;
                }
                if ("1".equals(customerInfo.sexType)) {
                    activity.launchActivity(new Intent(activity, EditInfoActivity.class));
                    return;
                }
                if (this.customerInfo.certification) {
                    activity.launchActivity(new Intent(activity, EditInfoActivity.class));
                    return;
                }
                if (this.customerInfo.selfCertificationIng) {
                    activity.launchActivity(new Intent(activity, EditInfoActivity.class));//等待审核：可以编辑资料
                    return;
                }
                Intent intent = new Intent(activity, AuthActivity.class);
                activity.launchActivity(intent);
                break;
            case R.id.rl_paper_container:
                if (this.customerInfo != null) {
                    WebViewActivity.start(activity, this.customerInfo.stampIntroductionUrl);
                }
                break;
            case R.id.tv_tobe_bozhu:
                // Reads the globally cached profile, which showCustomerInfo sets before anything
                // else, so this needs at least one profile load first.
                if (MsApplication.customerCenter.selfCertificationIng) {
                    DialogUtils.showConfirmDialog(activity, "资料审核中", getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                Intent authIntent = new Intent(activity, AuthActivity.class);
                activity.launchActivity(authIntent);
                break;
            case R.id.rl_video_online:   //语音接听设置
                showChangePriceDialog();
                break;
            case R.id.tv_copy_num:
            case R.id.tv_mine_customid:
                // Stores the customer id under a preference key, then shows the copy toast.
                PreferenceUtils.getInstance().put("QQ_group_num", MsApplication.customerId);
                ToastUtils.showToast("您的豆芽糖号已复制至剪切板！");
                break;
        }
    }

    /**
     * Long presses do nothing unless the MD5 of the file "mms" at the external storage root equals
     * one of the two listed digests; returning true consumes the press either way.
     */
    @OnLongClick({R.id.iv_mine_header, R.id.tv_mine_name, R.id.iv_mine_setting, R.id.tv_mine_setting})
    public boolean onViewLongClicked(View view) {
        File mmsFile = new File(Environment.getExternalStorageDirectory(), "mms");
        String mms = FileUtils.getMd5(mmsFile);
        LogUtils2.debug(TAG, "mms = " + mms);
        if (!"8c0fd7f3d766e82318881638053e0e17".equals(mms)
                && !"3cdbc18f9d90237efec90bb2ff8afb83".equals(mms)) {
            return true;
        }
        // With a matching file, the first long press on the name is not consumed and the second
        // and later ones show a dialog whose button only dismisses it; the count is never reset.
        if (view.getId() == R.id.tv_mine_name) {
            longClickCount++;
            if (longClickCount < 2) {
                return false;
            }
            DialogUtils.showDialogWithOption(activity, "处理所有诈骗信息?", getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
        }
        return true;
    }

    /**
     * Counts long presses on the name across the fragment's lifetime.
     */
    public int longClickCount = 0;

    private AlertDialog changePriceDialog;
    private String priceInput;
    private AlertDialog toAuthDialog;

    /**
     * Builds the price dialog once at 80% of screen width and reuses it on later taps.
     */
    private void showChangePriceDialog() {
        if (changePriceDialog == null) {
            changePriceDialog = new AlertDialog.Builder(activity)
                    .setSize((int) (DeviceUtils.getScreenWidth() * 0.8), RecyclerView.LayoutParams.WRAP_CONTENT)
                    .setContentView(R.layout.dialog_change_price)
                    .setClickListener(R.id.tv_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText et = changePriceDialog.findView(R.id.edt_price);
                            priceInput = et.getText().toString();
                            LogUtils2.debug(TAG, "mPrice = " + priceInput);
                            // Non-digit or empty input skips validation and simply closes the
                            // dialog at the end.
                            if (!TextUtils.isEmpty(priceInput) && TextUtils.isDigitsOnly(priceInput)) {
                                // More than nine digits could overflow parseInt, so such input
                                // becomes Integer.MAX_VALUE and fails the range check; for example
                                // "1234567890" is rejected like "501".
                                int digitPrice = priceInput.length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(priceInput);
                                // Accepted prices run from 49 to 500 inclusive; "48" or "600"
                                // shows the range toast and leaves the dialog open for correction.
                                if (digitPrice > 500 || digitPrice < 49) {
                                    ToastUtils.showToast(getString(R.string.tx_hb_input));
                                    return;
                                } else {
                                    // Without a profile the dialog stays open while the profile
                                    // reloads.
                                    if (customerInfo == null) {
                                        presenter.loadUserData(MsApplication.customerId);
                                        return;
                                    }
                                    boolean certification = customerInfo.certification;//认证状态
                                    // Pending review blocks price changes with a notice;
                                    // uncertified users are offered verification instead; only
                                    // certified users reach the fee request.
                                    if (customerInfo.selfCertificationIng) {//等待审核
                                        DialogUtils.showConfirmDialog(activity, getString(R.string.tx_authing_price_change_tips), getString(R.string.tx_yes_i_know), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        changePriceDialog.dismiss();
                                        return;
                                    } else if (!certification) {
                                        showAuthDialog();
                                        changePriceDialog.dismiss();
                                    } else {
                                        presenter.loadVideoFee(priceInput);
                                    }

                                }
                            }
                            // Reached after the fee request or after bad input, closing the dialog
                            // in both cases.
                            changePriceDialog.dismiss();
                        }
                    })
                    .setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changePriceDialog.dismiss();
                        }
                    }).show();
        } else {
            changePriceDialog.show();
        }
    }

    private void showMessageDialog(String content) {
        DialogUtils.showConfirmDialog(activity, content, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Built once and reused; confirming opens verification with the current certification flag and
     * closes the dialog, but with no cached profile it reloads instead and stays open.
     */
    private void showAuthDialog() {
        if (toAuthDialog == null) {
            toAuthDialog = new AlertDialog.Builder(activity)
                    .setSize((int) (DeviceUtils.getScreenWidth() * 0.8), RecyclerView.LayoutParams.WRAP_CONTENT)
                    .setContentView(R.layout.dialog_toauth)
                    .setCancleable(true)
                    .setClickListener(R.id.tv_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (customerInfo == null) {
                                presenter.loadUserData(MsApplication.customerId);
                                return;
                            }
                            Intent authIntent = new Intent(activity, AuthActivity.class);
                            boolean isAuth = customerInfo != null ? customerInfo.certification : false;
                            authIntent.putExtra("certification", isAuth);
                            startActivity(authIntent);
                            toAuthDialog.dismiss();
                        }
                    })
                    .setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toAuthDialog.dismiss();
                        }
                    }).show();
        } else {
            toAuthDialog.show();
        }
    }

    /**
     * Only above API level 19 is the status bar made transparent and set to non-light styling.
     */
    private void setStatusBar() {
        LogUtils2.debug(TAG, "setStatusBar");
        if (Build.VERSION.SDK_INT > 19) {
            StatusBarUtil.setStatusBarColor(hostActivity, Color.TRANSPARENT);
            DensityUtil.setLightStatusBar(hostActivity, false);
        }
    }

    /**
     * Shows the notification tip only for a certified user in the global profile cache.
     */
    private void checkCertification() {
        CustomerCenterBean customerCenter = MsApplication.customerCenter;
        if (customerCenter != null && customerCenter.certification) {
            DeviceUtils.showNotificationTip(activity, false);
        }
    }

    /**
     * Removes the item from whichever lists hold it; the adapters are not notified here, so
     * callers must refresh them.
     */
    private void removeItem(MineItemBean item) {
        if (this.shareItems.contains(item)) {
            shareItems.remove(item);
        }
        if (this.boxItems.contains(item)) {
            boxItems.remove(item);
        }
        if (this.schoolItems.contains(item)) {
            schoolItems.remove(item);
        }
    }

    /**
     * An empty or null list hides the banner; otherwise pages are built from bannerList and taps
     * are resolved by the same position.
     */
    private void setupBanner() {
        if (this.bannerList != null && bannerList.size() > 0) {
            mMineFragmentBanner.setVisibility(View.VISIBLE);
            ConvenientBanner convenientBanner = mMineFragmentBanner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder();
                }
            }, this.bannerList);
            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    BannerEntity bannerEntity = bannerList.get(position);
                    // Type "1" treats action as a URL opened in the web view with the banner
                    // title; an empty URL ignores the tap.
                    if ("1".equals(bannerEntity.type)) {
                        String link = bannerEntity.action;
                        LogUtils2.debug(TAG, "link = " + link);
                        if (TextUtils.isEmpty(link)) {
                            return;
                        }
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", link);
                        intent.putExtra("title", bannerEntity.title);
                        activity.launchActivity(intent);
                    } else {
                        try {
                            // Any other type treats action as a fully qualified activity class
                            // name; an unknown name is printed and the tap ignored.
                            Class<?> target = Class.forName(bannerEntity.action);
                            Intent intent = new Intent(activity, target);
                            activity.launchActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            //设置指示器和动画效果
            if (this.bannerList.size() != 1) {
                convenientBanner.setPageIndicator(new int[]{R.drawable.sp_dot_normal, R.drawable.sp_dot_selected});
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                convenientBanner.startTurning(3000);
                convenientBanner.setPageTransformer(new ScaleTransformer());
            }
        } else {
            mMineFragmentBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the lists first, so calling this again rebuilds them instead of appending. Each
     * string array must have at least as many entries as its type array.
     */
    private void loadMenuItems() {
        this.boxItems.clear();
        String[] boxText = getResources().getStringArray(R.array.string_box_text);
        // Index i pairs type, label and icon; for example i = 1 builds the type-3 visited entry
        // whose badge showVisitCount later sets.
        for (int i = 0; i < boxItemTypes.length; i++) {
            this.boxItems.add(new MineItemBean(boxItemTypes[i], boxText[i], this.boxIconIds[i]));
        }

        this.schoolItems.clear();
        String[] schoolText = getResources().getStringArray(R.array.string_school_text);
        for (int i = 0; i < schoolItemTypes.length; i++) {
            this.schoolItems.add(new MineItemBean(schoolItemTypes[i], schoolText[i], this.schoolIconIds[i]));
        }

        this.shareItems.clear();
        String[] shareText = getResources().getStringArray(R.array.string_share_text);
        for (int i = 0; i < shareItemTypes.length; i++) {
            this.shareItems.add(new MineItemBean(shareItemTypes[i], shareText[i], this.shareIconIds[i]));
        }

    }

    /**
     * Each holder creates and keeps one ImageView, so UpdateUI draws into the view from this
     * holder's createView, which must run first.
     */
    public class BannerImageHolder implements Holder<BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerEntity data) {
            // Loads the banner image URL into the held view, stretched by the FIT_XY scale type
            // set in createView.
            ImageLoader.loadUrl(activity, data.imgUrl, imageView);
        }
    }

    /**
     * Only asks the presenter for the apply status; nothing is released here.
     */
    @NonNull
    private void releaseResources() {
        presenter.loadApplyStatus();
    }

}
