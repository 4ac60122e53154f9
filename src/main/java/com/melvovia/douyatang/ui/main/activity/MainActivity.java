package com.melvovia.douyatang.ui.main.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AlertMsgBean;
import com.melvovia.douyatang.module.bean.CallLogEvent;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.CustomerExtInfoBean;
import com.melvovia.douyatang.module.bean.DynamicNewsNumberBean;
import com.melvovia.douyatang.module.bean.GiftNoticeBean;
import com.melvovia.douyatang.module.bean.HomePhoneBindBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.InitPromptBean;
import com.melvovia.douyatang.module.bean.PermissionEvent;
import com.melvovia.douyatang.module.bean.RechargeNoticeBean;
import com.melvovia.douyatang.module.bean.TeenStatusBean;
import com.melvovia.douyatang.module.bean.TokenBean;
import com.melvovia.douyatang.module.bean.UpdateBean;
import com.melvovia.douyatang.module.event.CloseApp;
import com.melvovia.douyatang.module.event.DismissHomeBindDialog;
import com.melvovia.douyatang.module.event.FileLoadEvent;
import com.melvovia.douyatang.module.event.IMRefreshCnt;
import com.melvovia.douyatang.module.event.IMRelogIn;
import com.melvovia.douyatang.module.event.InitEvent;
import com.melvovia.douyatang.module.event.KeFuUnReadCntEvent;
import com.melvovia.douyatang.module.event.PhoneVerifyEvent;
import com.melvovia.douyatang.module.event.UpdateEvent;
import com.melvovia.douyatang.module.event.VideoInitEvent;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.service.MessageManger;
import com.melvovia.douyatang.service.PlayerService;
import com.melvovia.douyatang.service.UpdateService;
import com.melvovia.douyatang.ui.base.BaseActivity;
import com.melvovia.douyatang.ui.main.fragment.MainMessageFragment;
import com.melvovia.douyatang.ui.main.fragment.VideoFragment;
import com.melvovia.douyatang.ui.mine.activity.AuthPhoneActivity;
import com.melvovia.douyatang.ui.mine.activity.HomeBindPhoneActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginActivity;
import com.melvovia.douyatang.ui.mine.activity.VerityDialogActivity;
import com.melvovia.douyatang.ui.mine.fragment.NewMineFragment;
import com.melvovia.douyatang.ui.msg.activity.NIMConversationActivity;
import com.melvovia.douyatang.ui.msg.nim.msg.GiftAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.RewGiftAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.StickerAttachment;
import com.melvovia.douyatang.ui.ranking.fragment.RankFragment;
import com.melvovia.douyatang.ui.trend.fragment.TrendFragment;
import com.melvovia.douyatang.widget.BottomTableView;
import com.melvovia.douyatang.widget.dialog.AlertDialog;
import com.melvovia.douyatang.widget.dialog.CustomDialog;
import com.melvovia.douyatang.widget.dialog.TeenProtectDialog;
import com.melvovia.douyatang.widget.qqdrag.DragIndicatorView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sobot.chat.SobotApi;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.Permission;

import app.network.api.observer.ApiObserver;
import app.home.MainPresenter2;
import app.home.contract.MainContract;
import app.inject.event.CallStatusEvent;
import lib.app.core.ui.msg.nim.config.ImLoginChecker;
import app.util.AppContext;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.NotificationHelper;
import app.util.RxBus;
import app.util.RxSchedulers;
import app.util.SpHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import app.util.image.ImageLoader;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

public class MainActivity extends BaseActivity<MainPresenter2> implements MainContract.MainView, BottomTableView.OnTableSelectedListener, BottomTableView.OnTopClickListener, DragIndicatorView.OnIndicatorDismiss {

    public static final String TAG = "MainActivity";
    private static final int MSG_HIDE_NOTICE = 1001;

    @BindView(R.id.bottom_table)
    public BottomTableView mBottomTable;

    @BindView(R.id.iv_photo)
    public ImageView mIvPhoto;

    @BindView(R.id.iv_gift)
    public ImageView mIvGift;

    @BindView(R.id.iv_target_photo)
    public ImageView mIvTargetPhoto;

    @BindView(R.id.tv_name)
    public TextView mTvName;

    @BindView(R.id.tv_content1)
    public TextView mTvContent1;

    @BindView(R.id.tv_gift_or_coin)
    public TextView mTvGiftOrCoin;

    @BindView(R.id.tv_content2)
    public TextView mTvContent2;

    @BindView(R.id.layout_ani)
    public FrameLayout mLayoutAni;

    @BindView(R.id.main_layout)
    public RelativeLayout mMainLayout;

    private CustomDialog mHomeBindDialog;

    private boolean isStartupDone;

    private TrendFragment mTrendFragment;
    private MainMessageFragment mMessageFragment;
    private NewMineFragment mNewMineFragment;
    private RankFragment mRankFragment;
    private List<SupportFragment> mFragments;

    private CustomDialog permissionDialog;
    private long noticeHideDelay = 5 * 1000L;
    private long noticeAnimTime = 5 * 1000L;
    private boolean isBarrageEnabled = false;

    private int noticeWidthDp;
    private Ringtone ringtone;
    private RechargeNoticeBean rechargeNotice;
    private GiftNoticeBean giftNotice;

    public String mockRechargeJson   = "{\n" +
            "        \"customerId\":6428159703,\n" +
            "        \"headUrl\":\"https://cdn.example/user_header/avatar_1.jpeg\",\n" +
            "        \"nickName\":\"TestUser\",\n" +
            "        \"coin\":100,\n" +
            "        \"coinUnit\":\"金币\",\n" +
            "        \"imageUrl\":\"http://cdn.example/app/recharge_notice.png\",\n" +
            "        \"tradeId\":\"358550811019919360\"\n" +
            "    }";
    public String mockGiftJson = "{\n" +
            "        \"customerId\":89134520,\n" +
            "        \"targetCustomerId\":57246019,\n" +
            "        \"headUrl\":\"https://cdn.example/user_header/avatar_2.png\",\n" +
            "        \"targetHeadUrl\":\"https://cdn.example/user_header/avatar_3.jpeg\",\n" +
            "        \"nickName\":\"测试用户A\",\n" +
            "        \"targetNickName\":\"测试用户B\",\n" +
            "        \"giftName\":\"表白\",\n" +
            "        \"giftUrl\":\"http://cdn.example/gift/gift_1.png\",\n" +
            "        \"tradeId\":\"359319344825839616\"\n" +
            "    }";

    private NoticeHandler noticeHandler;
    private boolean isLoggedOut;
    private boolean isKicked;
    private CustomDialog alertDialog;
    private boolean isAlertShowing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private long lastBackPressTime = 0;
    private KefuReceiver kefuReceiver;
    private MiPushReceiver miPushReceiver;

    private int unreadCount;
    private AMapLocationClient locationClient;
    private boolean isLocating;
    private AMapLocationClientOption locationOption;

    public AMapLocationListener locationListener = new AMapLocationListener() {
        private int callCount = 0;

        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                callCount++;
                if (callCount > 3) {
                    stopLocation();
                    return;
                }
                if (aMapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    locationCity = aMapLocation.getCity();
                    mLocationProvince = aMapLocation.getProvince();
                    LogUtils2.debug(TAG, "locationCity = " + locationCity + ",mLocationProvince = " + mLocationProvince);
                    final double longitude = aMapLocation.getLongitude();
                    final double latitude = aMapLocation.getLatitude();
                    updateLocationAddress(mLocationProvince, locationCity, longitude, latitude);
                } else {
                    // 显示错误信息，ErrCode是错误码，errInfo是错误信息
                    LogUtils2.debug(TAG, "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    aMapLocation.getErrorCode();
                }
            } else {
                LogUtils2.debug(TAG, "aMapLocation为空");
            }
        }
    };
    private String mLocationProvince;
    public String locationCity;
    private AppContext preferences;
    private InitPromptBean.HomePopUpConfigBean homePopUpConfig;
    private TextView downloadButton;
    private boolean isUpdating;
    private boolean isResumed;

    public Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (ImLoginChecker.isLoggedIn() && isResumed && TextUtils.isEmpty(MsApplication.appSuffix)) {
                boolean isIgnore = false;
                for (IMMessage imMessage : imMessages) {
                    int type = imMessage.getMsgType().getValue();
                    if (imMessage.getSessionId().equals(MsApplication.buildKey)) {
                        continue;
                    }

                    switch (type) {
                        case 0:
                        case 1:
                        case 2:
                            isIgnore = true;
                            break;
                        case 100:
                            MsgAttachment attachment = imMessage.getAttachment();
                            if (attachment instanceof GiftAttachment || attachment instanceof RewGiftAttachment
                                    || attachment instanceof StickerAttachment) {
                                isIgnore = true;
                            }
                            break;
                    }
                }
                if (isIgnore) {
                    if (ringtone == null) {
                        ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.im_msg_ring01));
                    }
                    ringtone.play();
                }
            }
        }
    };

    public Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            if (statusCode.wontAutoLogin()) {
                NimUIKit.logout();
            }
        }
    };

    @Override
    public void initInject() {
        createComponent().inject(this);
    }

    @Override
    public void initWidget() {
        boolean aboveKitKat = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
        if (aboveKitKat) {
            StatusBarUtil.setTranslucentForView(activity, 0, mMainLayout);
        }
        subscribeEvents();

        preferences = AppContext.getInstance(activity);
        mBottomTable.setOnTableSelectedListener(this);
        mBottomTable.setDragUpListener(this);
        mBottomTable.setOnTopClickListener(this);

        mTrendFragment = new TrendFragment();
        mRankFragment = new RankFragment();
        mMessageFragment = new MainMessageFragment();
        mNewMineFragment = new NewMineFragment();
        mFragments = new ArrayList<>();
        mFragments.add(mTrendFragment);
        mFragments.add(mRankFragment);
        mFragments.add(mMessageFragment);
        mFragments.add(mNewMineFragment);
        VideoFragment videoFragment = new VideoFragment();
        mFragments.add(videoFragment);

        loadRootFragments(R.id.fl_main_container, 0, mTrendFragment, mRankFragment, mMessageFragment, mNewMineFragment, videoFragment);
        initData();
        presenter.start();
        MsApplication.isInitialized = true;
        presenter.loadConfig();
        FileUtils.init();
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
        handleSessionIntent(getIntent());

        if (MsApplication.getPlayerService() == null) {
            Intent intent = new Intent(activity.getApplicationContext(), PlayerService.class);
            activity.bindService(intent, MsApplication.getPlayerConnection(), BIND_AUTO_CREATE);
        }

        requestHomePhoneBind();

        boolean appSignature = DeviceUtils.checkAppSignature(this);
        // 签名校验未通过时，延迟随机秒数后处理
        if (!appSignature) {
            Random random = new Random();
            int delay = 30 + random.nextInt(30);
            addDisposable(Flowable.just(1).delay(delay, TimeUnit.SECONDS).subscribe(integer -> exitAfterDelay(integer)));
        }
    }

    private void exitAfterDelay(Integer integer) throws Exception {
        DeviceUtils.exitApp(activity);
    }

    private void requestHomePhoneBind() {
        addDisposable(appComponent.getHomePhoneBindInfo()
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleError())
                .subscribeWith(new ApiObserver<HomePhoneBindBean>() {
                    @Override
                    public void onNext(HomePhoneBindBean beanDataBean) {
                        if (beanDataBean == null || !beanDataBean.phoneBindingEnable) {
                            return;
                        }
                        MsApplication.isAgreed = true;
                        MsApplication.homePhoneBind = beanDataBean;
                        presenter.addSubscription(Flowable.just(beanDataBean)
                                .delay(beanDataBean.popupTime, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new ApiObserver<HomePhoneBindBean>() {
                                    @Override
                                    public void onNext(HomePhoneBindBean homePhoneBindBean) {
                                        if (!homePhoneBindBean.verifiedPhone) {
                                            DialogUtils.showBindPhoneDialog(activity, homePhoneBindBean.phoneBindingMode == 1, homePhoneBindBean.popupText, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    MsApplication.isAgreed = false;
                                                }
                                            });
                                        } else {
                                            mHomeBindDialog = DialogUtils.showBindChoiceDialog(activity, homePhoneBindBean.popupText, "更换绑定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(activity, HomeBindPhoneActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, "立即绑定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(activity, HomeBindPhoneActivity.class);
                                                    intent.putExtra("phone", homePhoneBindBean.checkPhone);
                                                    startActivity(intent);

                                                }
                                            }, homePhoneBindBean.phoneBindingMode == 1);
                                        }
                                    }
                                }));
                    }
                })
        );
    }

    /**
     * 初始化数据
     */
    public void initData() {
        observeMessages(true);
        presenter.scheduleMessageSync();
        presenter.loadInitData();
        refreshUnreadCount();
        initChannels();
    }

    /**
     * 注册/注销网易云信的在线状态与消息接收观察者。
     *
     * @param register 注册/注销。
     */
    private void observeMessages(boolean register) {
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        observer.observeOnlineStatus(statusObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
    }

    /**
     * 设置当前会话
     */
    private void setChattingAccount(boolean none) {
        if (none) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    /**
     * 初始化渠道
     */
    private void initChannels() {
        SobotApi.initSobotChannel(activity, MsApplication.customerId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sobot_unreadCountBrocast");
        kefuReceiver = new KefuReceiver();
        activity.registerReceiver(kefuReceiver, intentFilter);

        miPushReceiver = new MiPushReceiver();
        IntentFilter miPushFilter = new IntentFilter();
        miPushFilter.addAction("com.xiaomi.push");
        activity.registerReceiver(miPushReceiver, miPushFilter);

        SobotApi.setNotificationFlag(activity, true, R.drawable.logo, R.drawable.logo);
    }

    /**
     * 处理intent中携带的会话
     */
    private void handleSessionIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String sessionId = intent.getStringExtra("sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        if ("1".equals(sessionId) || "10000".equals(sessionId) || "10001".equals(sessionId)) {
            mBottomTable.selectedTable(2);
        } else {
            NIMConversationActivity.start(this, sessionId);
        }
    }

    /**
     * 更新位置信息
     */
    private void updateLocationAddress(String province, String city, double longitude, double latitude) {
        String trimmedCity = city.trim();
        if (!TextUtils.isEmpty(trimmedCity)) {
            final String cityName = DateUtils.normalizeCity(trimmedCity);
            addDisposable(appComponent.updateLocation(province, cityName, longitude, latitude)
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new ApiObserver<HttpResponse<CustomerExtInfoBean>>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            stopLocation();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            stopLocation();
                        }

                        @Override
                        public void onNext(HttpResponse<CustomerExtInfoBean> httpResponse) {
                            LogUtils2.debug(TAG, "地址更新成功: " + cityName);
                            stopLocation();
                        }
                    }));

        } else {
            stopLocation();
        }
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void requestPermissions(boolean isMustPermission) {
        presenter.checkPermissions(new RxPermissions(this), isMustPermission);
    }

    private void showLocationPermissionDialog(boolean isMustPermission) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = DialogUtils.showResConfirmDialog(activity, R.string.location_permission_tips, R.string.open, (dialog, which) -> {
            onOpenPermissionClick(dialog, which);
        }, R.string.not_open, (dialog, which) -> {
            onPermissionDenied(isMustPermission, dialog, which);
        });
    }

    private void onOpenPermissionClick(DialogInterface dialog, int which) {
        requestLocationPermission();
        dialog.cancel();
    }

    private void onPermissionDenied(boolean isMustPermission, DialogInterface dialog, int which) {
        dialog.cancel();
        if (isMustPermission) {
            checkLoginStatus(false);
        } else {
            preferences.putInt("SP_PERMISSION_ACCESS_FINE_LOCATION", -1);
        }
    }

    private void checkLoginStatus(boolean shouldRequest) {
        addDisposable(appComponent.checkLocation(shouldRequest, locationCity, mLocationProvince)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.handleError())
                .subscribeWith(new ApiObserver<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (e.getCode() == 505 && !isLoggedOut) {
                            isKicked = true;
                            DialogUtils.showMessageDialog(activity, e.getDisplayMessage(), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    isLoggedOut = true;
                                    //退出IM
                                    NimUIKit.logout();
                                    if (MsApplication.getPlayerService() != null) {
                                        MsApplication.getPlayerService().release();
                                    }
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    launchActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Object bean) {
                    }
                }));
    }

    private void requestLocationUpdate() {
        LogUtils2.debug(TAG, "MsApplication.sCheckLocationTime = " + MsApplication.sexStatus);
        addDisposable(Flowable.just(1)
                .delay(MsApplication.sexStatus == 0 ? 10 : MsApplication.sexStatus, TimeUnit.SECONDS)
                .flatMap(new Function<Integer, Flowable<HttpResponse<Object>>>() {
                    @Override
                    public Flowable<HttpResponse<Object>> apply(@NonNull Integer integer) throws Exception {

                        return appComponent.checkLocation(true, locationCity, mLocationProvince);
                    }
                }).compose(new FlowableTransformer<HttpResponse<Object>, HttpResponse<Object>>() {
                    @Override
                    public Flowable<HttpResponse<Object>> apply(Flowable<HttpResponse<Object>> upstream) {
                        return upstream.subscribeOn(Schedulers.io())
                                .flatMap(new Function<HttpResponse<Object>, Flowable<HttpResponse<Object>>>() {
                                    @Override
                                    public Flowable<HttpResponse<Object>> apply(HttpResponse<Object> objectHttpResponse) throws Exception {
                                        return RxSchedulers.unwrap(objectHttpResponse);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .compose(RxSchedulers.handleError())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (e.getCode() == 505 && !isLoggedOut) {
                            isKicked = true;
                            MsApplication.getSpHelper().putString("logout_message", e.getDisplayMessage());
                            startActivity(new Intent(activity, MainActivity.class));
                            DialogUtils.showMessageDialog(activity, e.getDisplayMessage(), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    isLoggedOut = true;
                                    //退出IM
                                    NimUIKit.logout();
                                    if (MsApplication.getPlayerService() != null) {
                                        MsApplication.getPlayerService().release();
                                    }
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    launchActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 申请定位权限
     */
    private void requestLocationPermission() {
        addDisposable(new RxPermissions(activity).requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(this::onPermissionResult));
    }

    private void onPermissionResult(Permission permission) throws Exception {
        Log.d(TAG, permission.name + " is granted.");
        if (permission.granted) { // 用户已经同意该权限
            startLocation();
        } else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
            Log.d(TAG, permission.name + " is denied. More info should be provided.");
            checkLoginStatus(false);
            preferences.putInt("SP_PERMISSION_ACCESS_FINE_LOCATION", -1);
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』
            Log.d(TAG, permission.name + " is denied.");
            checkLoginStatus(false);
            preferences.putInt("SP_PERMISSION_ACCESS_FINE_LOCATION", -1);
            showLocationSettingsDialog();
        }
    }

    private void startLocation() {
        initLocationClient();
        if (!isLocating) {
            isLocating = true;
            locationClient.startLocation();
            requestLocationUpdate();
        }
    }

    private void initLocationClient() {
        //初始化定位服务
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Battery_Saving低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置返回地址信息
        locationOption.setNeedAddress(true);
        //单位是毫秒
        locationOption.setHttpTimeOut(30 * 1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    public void showLocationSettingsDialog() {
        String locationPermissionTip = getString(R.string.open_permission_location_tips);
        DialogUtils.showConfirmDialog(activity, locationPermissionTip, getString(R.string.open), (dialog, which) -> openAppSettings(dialog, which), getString(R.string.not_open),
                (dialog, which) -> dialog.cancel());
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", MsApplication.getInstance().getPackageName(), null));
        startActivity(intent);
        dialog.dismiss();
    }

    private void showHomePopupIfNeeded() {
        if (homePopUpConfig != null && homePopUpConfig.isShow) {
            String home_pop_data = AppContext.getInstance(activity).getString("home_pop_data", "");
            String sp_customer_id = AppContext.getInstance(activity).getString("sp_customer_id", "");
            if (!TextUtils.isEmpty(home_pop_data)) {
                //保存的弹窗配置或用户与当前不同时重新显示
                String homeConfig = JSON.toJSONString(JSON.parseObject(home_pop_data, InitPromptBean.HomePopUpConfigBean.class).popUpImages);
                String configImage = JSON.toJSONString(homePopUpConfig.popUpImages);
                if (!homeConfig.equals(configImage) || !sp_customer_id.equals(MsApplication.customerId)) {
                    showHomePopup(homePopUpConfig);
                } else {
                    long sp_home_pop_time = AppContext.getInstance(activity).getLong("sp_home_pop_time", 0);
                    double offset = System.currentTimeMillis() - sp_home_pop_time;
                    double hoursSince = offset / 1000 / 60 / 60;
                    LogUtils2.debug(TAG, "本地间隔 :" + hoursSince + "，预设间隔：" + homePopUpConfig.showIntervalHour);
                    if (homePopUpConfig.showIntervalHour <= hoursSince) {
                        showHomePopup(homePopUpConfig);
                    }
                }
            } else {
                showHomePopup(homePopUpConfig);
            }
        }
    }

    private void showHomePopup(InitPromptBean.HomePopUpConfigBean popUpConfig) {
        AppContext.getInstance(activity).putString("home_pop_data", JSON.toJSONString(popUpConfig));
        AppContext.getInstance(activity).putString("sp_customer_id", MsApplication.customerId);
        AppContext.getInstance(activity).putLong("sp_home_pop_time", System.currentTimeMillis());
        DialogUtils.showImagePopup(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, popUpConfig.popUpImages);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (TextUtils.isEmpty(MsApplication.appSuffix)) {
            setChattingAccount(true);
        }
        if (noticeHandler != null) {
            noticeHandler.removeMessages(MSG_HIDE_NOTICE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MsApplication.appSuffix = "";
        // 设置当前会话
        setChattingAccount(false);
        if (presenter != null) {
            presenter.loadTeenStatus();
        }
        isResumed = true;
        if (isAlertShowing && alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopLocation();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSessionIntent(intent);
    }

    @Override
    public void onDestroy() {
        stopLocation();
        if (noticeHandler != null) {
            noticeHandler.removeMessages(MSG_HIDE_NOTICE);
            noticeHandler = null;
        }

        if (kefuReceiver != null) {
            unregisterReceiver(kefuReceiver);
        }

        if (miPushReceiver != null) {
            unregisterReceiver(miPushReceiver);
        }

        unregisterEvents();
        observeMessages(false);
        setChattingAccount(true);

        ServiceConnection playerConnection = MsApplication.getPlayerConnection();
        String className = PlayerService.class.getName();
        boolean playerIsRun = DeviceUtils.isServiceRunning(activity, className);
        LogUtils2.debug(TAG, "PlayerService = " + className + ",serviceRunning = " + playerIsRun);
        if (playerConnection != null && playerIsRun) {
            try {
                activity.unbindService(playerConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final long doubleClickSpace = 2000;
        long currentTimeMillis = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTimeMillis - lastBackPressTime < doubleClickSpace) {
                finish();
            } else {
                ToastUtils.show(getString(R.string.tx_second_click_back));
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        PackageInfo packageInfo = DeviceUtils.getApkPackageInfo(file.getAbsolutePath(), activity);
        if (packageInfo != null) {
            String packageName = packageInfo.packageName;
            if (packageName.equals(activity.getPackageName()) || packageName.equals("com.dalao.huadao")) {
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri contentUri = FileProvider.getUriForFile(this, "com.melvovia.douyatang.FileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void startUpdate(String apkUrl) {
        isUpdating = true;
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("url", apkUrl);
        startService(intent);
    }

    private AlertDialog updateLayout;
    private ProgressBar pb;

    @Override
    public void showUpdateDialog(final UpdateBean bean) {
        updateLayout = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_update)
                .setText(R.id.tv_dialog_content, String.format(getString(R.string.txt_updat_content), bean.updateLog))
                .setText(R.id.tv_cancel, getString(bean.isForceUpdate ? R.string.txt_logout : R.string.txt_next_update))
                .setCancleable(false)
                .setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isForceUpdate) {
                            if (isUpdating) {
                                return;
                            }
                            finish();
                        } else {
                            pb = null;
                            updateLayout.dismiss();
                            scheduleLocationCheck();
                        }
                    }
                })
                .setClickListener(R.id.tv_ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.updateSavePath(bean.apkUrl);
                        pb.setVisibility(View.VISIBLE);
                        requestPermissions(true);
                    }
                }).show();

        pb = (ProgressBar) updateLayout.findView(R.id.pg_dialog);
        downloadButton = (TextView) updateLayout.findView(R.id.tv_ensure);
    }

    @Override
    public void showTeenStatus(TeenStatusBean bean) {
        MsApplication.appState = bean.juvenileModeType;
        if (2 == MsApplication.appState) {
            if (teenProtectDialog == null) {
                teenProtectDialog = DialogUtils.showTeenProtectDialog(activity, true);
            } else if (!teenProtectDialog.isShowing()) {
                teenProtectDialog.show();
            }
        } else {
            if (teenProtectDialog != null) {
                teenProtectDialog.cancel();
                teenProtectDialog = null;
            }
        }
    }

    @Override
    public void selectedTable(int old, int selected) {
        showHideFragment(mFragments.get(selected), mFragments.get(old));
        refreshUnreadCount();
        if (selected == 0 || selected == 2 || selected == 3) {
            //刷新动态消息数量
            addDisposable(appComponent.getDynamicNewsNumber()
                    .compose(RxSchedulers.handleDataResult())
                    .compose(RxSchedulers.handleError())
                    .subscribeWith(new ApiObserver<DynamicNewsNumberBean>() {
                        @Override
                        public void onNext(DynamicNewsNumberBean dynamicNewsNumberBean) {
                            RxBus.getDefault().post(dynamicNewsNumberBean);
                        }
                    }));
        }
    }

    public void scheduleLocationCheck() {
        mBottomTable.postDelayed(() -> {
            checkLocationPermission();
        }, 0);
    }

    private void checkLocationPermission() {
        if (activity.isDestroyed()) {
            return;
        }
        boolean isLocationGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!isLocationGranted) {
            CustomerCenterBean customerCenter = MsApplication.customerCenter;
            boolean isMustPermission = customerCenter != null && customerCenter.certification;
            if (isMustPermission) {
                showLocationPermissionDialog(true);
            } else {
                int locationPermissionStatus = preferences.getInt("SP_PERMISSION_ACCESS_FINE_LOCATION");
                if (locationPermissionStatus != -1) {
                    showLocationPermissionDialog(false);
                }
            }
        } else {
            startLocation();
        }
    }

    /**
     * 测试插入一条充值通知
     */
    public void insertTestRechargeNotice() {
        RechargeNoticeBean JsonRechargeNotice = JSON.parseObject(mockRechargeJson, RechargeNoticeBean.class);
        showRechargeNotice(JsonRechargeNotice);
    }

    /**
     * 测试插入一条赠送礼物
     */
    public void insertTestGiftNotice() {
        GiftNoticeBean giftNotice = JSON.parseObject(mockGiftJson, GiftNoticeBean.class);
        showGiftNotice(giftNotice);
    }

    public void unregisterEvents() {
        RxBus.getDefault().unSubscribe(this);
    }

    @Override
    public void showInitPrompt(InitPromptBean bean) {
        if (bean.juvenileMode.showPopUp) {
            String sp_teen_customer_id = AppContext.getInstance(activity).getString("teen_customer_id", "");
            if (sp_teen_customer_id.equals(MsApplication.customerId)) {
                long sp_teen_time = AppContext.getInstance(activity).getLong("teen_pop_time", 0);
                double offset = System.currentTimeMillis() - sp_teen_time;
                double hoursSince = offset / 1000 / 60 / 60;
                LogUtils2.debug(TAG, "本地间隔 :" + hoursSince + "，预设间隔：" + bean.juvenileMode.showPopUpIntervalHour);
                if (bean.juvenileMode.showPopUpIntervalHour <= hoursSince) {
                    MsApplication.juvenileMode = bean.juvenileMode;
                    DialogUtils.showTeenProtectDialog(activity, false);
                    AppContext.getInstance(activity).putLong("teen_pop_time", System.currentTimeMillis());
                    AppContext.getInstance(activity).putString("teen_customer_id", MsApplication.customerId);
                }
            } else {
                MsApplication.juvenileMode = bean.juvenileMode;
                DialogUtils.showTeenProtectDialog(activity, false);
                AppContext.getInstance(activity).putLong("teen_pop_time", System.currentTimeMillis());
                AppContext.getInstance(activity).putString("teen_customer_id", MsApplication.customerId);
            }
        }
    }

    @Override
    public void onHomePopUpConfig(InitPromptBean.HomePopUpConfigBean homePopUpConfig) {
        this.homePopUpConfig = homePopUpConfig;
        showHomePopupIfNeeded();
    }

    public int getTrendPosition() {
        return mTrendFragment.getCurrentPageIndex();
    }

    @OnClick({R.id.iv_photo, R.id.iv_target_photo, R.id.layout_ani})
    public void onLayoutAniClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                if (rechargeNotice != null) {
                    CustomerInfoActivity.start(activity, rechargeNotice.customerId, false);
                } else if (giftNotice != null) {
                    CustomerInfoActivity.start(activity, giftNotice.customerId, false);
                }
                break;
            case R.id.iv_target_photo:
                if (giftNotice != null) {
                    CustomerInfoActivity.start(activity, giftNotice.targetCustomerId, false);
                }
                break;
            case R.id.layout_ani:
                if (rechargeNotice != null) {
                    CustomerInfoActivity.start(activity, rechargeNotice.customerId, false);
                } else if (giftNotice != null) {
                    CustomerInfoActivity.start(activity, giftNotice.customerId, false);
                }
                break;
        }
    }

    public class NoticeHandler extends Handler {

        public WeakReference<Context> contextRef;

        public NoticeHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_NOTICE) {
                LogUtils2.debug(TAG, "mBarrageNoticeSwitch = " + isBarrageEnabled);
                if (isBarrageEnabled) {
                    requestRechargeNotice();
                }
            }
        }

    }

    @Override
    public void applyDelayConfig(int hide, int show, boolean barrageSwitch) {
        if (hide != 0) {
            noticeHideDelay = hide * 1000;
        }
        if (show != 0) {
            noticeAnimTime = show * 1000;
        }
        isBarrageEnabled = barrageSwitch;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onInitResult(InitBean bean) {

    }

    @Override
    public void onTokenResult(TokenBean bean) {

    }

    /**
     * 刷新未读消息的数量
     */
    private void refreshUnreadCount() {
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            MessageManger.syncMessages();
            String account = NimUIKit.getAccount();
            if (!TextUtils.isEmpty(account)) {
                if (!MsApplication.customerId.equals(account)) {
                    NimUIKit.logout();
                    return;
                }
            }
            int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (mBottomTable != null) {
                mBottomTable.setTvUnredCnt(count);
            }
        } else {
            //未登录首先要登录
            presenter.scheduleMessageSync();
        }
    }

    private void requestRechargeNotice() {
        addDisposable(appComponent.getRechargeNotice()
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleError())
                .subscribeWith(new ApiObserver<RechargeNoticeBean>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        requestGiftNotice();
                    }

                    @Override
                    public void onNext(RechargeNoticeBean rechargeNoticeBean) {
                        if (rechargeNoticeBean != null) {
                            String localTradeId = SpHelper.getString("MAIN_RECHARGE_NOTICE", "");
                            if (!TextUtils.isEmpty(localTradeId) && localTradeId.equals(rechargeNoticeBean.tradeId)) {
                                requestGiftNotice();
                            } else {
                                SpHelper.putString("MAIN_RECHARGE_NOTICE", rechargeNoticeBean.tradeId);
                                showRechargeNotice(rechargeNoticeBean);
                            }
                        } else {
                            requestGiftNotice();
                        }
                    }
                }));
    }

    private TeenProtectDialog teenProtectDialog;
    public class KefuReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            unreadCount = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");
            mMessageFragment.setUnreadCount(unreadCount);
            mMessageFragment.setLastMessage(content);
            long currentTimeMillis = System.currentTimeMillis();
            String time = DateUtils.currentTime();
            mMessageFragment.setLastTime(time);
            refreshUnreadCount();
            LogUtils2.debug(TAG, "新消息内容:" + content + ",noReadNum = " + unreadCount);
        }
    }

    private void requestGiftNotice() {
        addDisposable(appComponent.getGiftNotice()
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleError())
                .subscribeWith(new ApiObserver<GiftNoticeBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (noticeHandler != null) {
                            noticeHandler.removeMessages(MSG_HIDE_NOTICE);
                            noticeHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, noticeHideDelay);
                        }
                    }

                    @Override
                    public void onNext(GiftNoticeBean giftNotice) {
                        if (giftNotice != null) {
                            String localTradeId = SpHelper.getString("MAIN_GIFT_NOTICE", "");
                            if (!TextUtils.isEmpty(localTradeId) && localTradeId.equals(giftNotice.tradeId)) {
                                if (noticeHandler != null) {
                                    noticeHandler.removeMessages(MSG_HIDE_NOTICE);
                                    noticeHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, noticeHideDelay);
                                }
                            } else {
                                SpHelper.putString("MAIN_GIFT_NOTICE", giftNotice.tradeId);
                                showGiftNotice(giftNotice);
                            }
                        } else {
                            if (noticeHandler != null) {
                                noticeHandler.removeMessages(MSG_HIDE_NOTICE);
                                noticeHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, noticeHideDelay);
                            }
                        }
                    }
                }));
    }

    public class MiPushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mNewMineFragment.presenter.loadUserData(MsApplication.customerId);
        }
    }

    @Override
    public void OnDismiss(DragIndicatorView dragIndicatorView) {
        // 清除所有未读数
        NIMClient.getService(MsgService.class).clearAllUnreadCount();
        refreshUnreadCount();
    }

    @Override
    public void top() {

    }

    public void subscribeEvents() {
        //下载监听
        Disposable subscribe = RxBus.getDefault().doSubscribe(FileLoadEvent.class, new Consumer<FileLoadEvent>() {
            @Override
            public void accept(FileLoadEvent fileLoadEvent) throws Exception {
                if (pb == null) {
                    return;
                }
                if (pb.getVisibility() != View.VISIBLE) {
                    pb.setVisibility(View.VISIBLE);
                }
                float progress = fileLoadEvent.getBytesLoaded() * 100.0F / fileLoadEvent.getTotal();
                LogUtils2.print("下载==progress     subscribeLoadProgress " + progress);
                pb.setProgress((int) progress);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (downloadButton != null) {
                    ToastUtils.show(getString(R.string.txt_down_failed));
                    downloadButton.setText(R.string.txt_retry);
                }
            }
        });

        presenter.addSubscription(RxBus.getDefault().toFlowable(DynamicNewsNumberBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<DynamicNewsNumberBean>() {
                    @Override
                    public void onNext(DynamicNewsNumberBean dynamicNewsNumberBean) {
                        mBottomTable.setDynamicNewsNum(dynamicNewsNumberBean.newsNumber);
                    }
                }));

        presenter.addSubscription(RxBus.getDefault().toFlowable(CallStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<CallStatusEvent>() {
                    @Override
                    public void onNext(CallStatusEvent callStatusEvent) {
                        if (callStatusEvent.forceLogout && !isLoggedOut) {
                            MsApplication.getSpHelper().putString("app_user_id", "");
                            isLoggedOut = true;
                            MsApplication.customerId = "";
                            //退出IM
                            NimUIKit.logout();
                            if (MsApplication.getPlayerService() != null) {
                                MsApplication.getPlayerService().release();
                            }
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            launchActivity(intent);
                        }
                    }
                }));
        presenter.addSubscription(RxBus.getDefault().toFlowable(UpdateEvent.class)
                .subscribeWith(new ApiObserver<UpdateEvent>() {
                    @Override
                    public void onNext(UpdateEvent updateEvent) {
                        if (updateEvent.updateStatus) {
                            installApk(updateEvent.filePath);
                        }
                    }
                }));
        presenter.addSubscription(RxBus.getDefault().toFlowable(UpdateBean.class)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<UpdateBean>() {
                    @Override
                    public void onNext(UpdateBean updateBean) {
                        showUpdateDialog(updateBean);
                    }
                }));
        presenter.addSubscription(RxBus.getDefault().toFlowable(PhoneVerifyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<PhoneVerifyEvent>() {
                    @Override
                    public void onNext(PhoneVerifyEvent phoneVerifyEvent) {
                        switch (phoneVerifyEvent.code) {
                            case 10040:
                                showVerityDialog(phoneVerifyEvent.message);
                                break;
                            case 10030:
                                AuthPhoneActivity.start(activity, phoneVerifyEvent.message, false);
                                break;
                        }
                    }
                }));

        presenter.addSubscription(RxBus.getDefault().toFlowable(KeFuUnReadCntEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<KeFuUnReadCntEvent>() {
                    @Override
                    public void onNext(KeFuUnReadCntEvent keFuUnReadCntEvent) {
                        int unReadCount = keFuUnReadCntEvent.unreadCnt;
                        if (unreadCount != unReadCount) {
                            unreadCount = unReadCount;
                            refreshUnreadCount();
                        }
                    }
                }));

        presenter.addSubscription(RxBus.getDefault().toFlowable(KeFuUnReadCntEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<KeFuUnReadCntEvent>() {
                    @Override
                    public void onNext(KeFuUnReadCntEvent keFuUnReadCntEvent) {
                        int unReadCount = keFuUnReadCntEvent.unreadCnt;
                        if (unreadCount != unReadCount) {
                            unreadCount = unReadCount;
                            refreshUnreadCount();
                        }
                    }
                }));
        presenter.addSubscription(RxBus.getDefault().toFlowable(VideoInitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<VideoInitEvent>() {
                    @Override
                    public void onNext(VideoInitEvent videoInitEvent) {
                        if (noticeHandler != null) {
                            noticeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(MsApplication.appSuffix)) {
                                        MsApplication.getInstance().initRtcEngine(true);
                                        MsApplication.getInstance().resetVideoCapture();
                                    }
                                }
                            }, 3000L);
                        }
                    }
                }));

        presenter.addSubscription(RxBus.getDefault().toFlowable(InitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<InitEvent>() {
                    @Override
                    public void onNext(InitEvent initEvent) {
                        LogUtils2.debug(TAG, "InitEvent....");
                        presenter.loadInitData();
                    }
                }));

        presenter.addSubscription(RxBus.getDefault().toFlowable(IMRelogIn.class)
                .subscribeWith(new ApiObserver<IMRelogIn>() {
                    @Override
                    public void onNext(IMRelogIn imRelogIn) {
                        presenter.scheduleMessageSync();
                    }
                }));

        presenter.addSubscription(RxBus.getDefault().toFlowable(IMRefreshCnt.class)
                .subscribeWith(new ApiObserver<IMRefreshCnt>() {
                    @Override
                    public void onNext(IMRefreshCnt imRefreshCnt) {
                        refreshUnreadCount();
                    }
                }));

        presenter.addSubscription(RxBus.getDefault().toFlowable(PermissionEvent.class)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiObserver<PermissionEvent>() {
                    @Override
                    public void onNext(PermissionEvent permissionEvent) {
                        showMissedCallDialog();
                    }
                }));

        addDisposable(RxBus.getDefault().toFlowable(DismissHomeBindDialog.class)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiObserver<DismissHomeBindDialog>() {
                    @Override
                    public void onNext(DismissHomeBindDialog dismissHomeBindDialog) {
                        if (mHomeBindDialog != null && mHomeBindDialog.isShowing()) {
                            mHomeBindDialog.cancel();
                            MsApplication.isAgreed = false;
                        }
                    }
                }));

        presenter.addSubscription(RxBus.getDefault().toFlowable(AlertMsgBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<AlertMsgBean>() {
                    @Override
                    public void onNext(final AlertMsgBean alertMsgBean) {
                        Log.d(TAG, "alertMsgBean = " + alertMsgBean);
                        if (alertMsgBean != null && DateUtils.isNotEmpty(alertMsgBean.clazz) && "com.melvovia.douyatang.ui.mine.activity.EditInfoActivity".equals(alertMsgBean
                                .clazz) && mNewMineFragment != null && mNewMineFragment.presenter != null) {
                            mNewMineFragment.presenter.loadUserData(MsApplication.customerId);
                        }

                        if ("2".equals(alertMsgBean.type) && !TextUtils.isEmpty(alertMsgBean.clazz)) {
                            final boolean openProfileOnConfirm = CustomerInfoActivity.class.getName().equals(alertMsgBean.clazz);
                            final String confirmLabel = openProfileOnConfirm ? getString(R.string.to_view) : getString(R.string.ok);
                            if (alertDialog != null) {
                                alertDialog.cancel();
                            }

                            if (!isResumed) {
                                isAlertShowing = true;
                            }

                            alertDialog = DialogUtils.showTitleConfirmDialog(
                                    activity, alertMsgBean.title, alertMsgBean.content, confirmLabel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isAlertShowing = false;
                                            if (openProfileOnConfirm) {
                                                mBottomTable.selectedTable(2);
                                                RxBus.getDefault().post(new CallLogEvent());
                                            } else {
                                                String clsName = alertMsgBean.clazz;
                                                try {
                                                    if (!TextUtils.isEmpty(clsName)) {
                                                        Class<?> clazz = DateUtils.loadClass(clsName);
                                                        if (clazz != null) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(activity, clazz);
                                                            // 传递参数
                                                            Map<String, String> params = alertMsgBean.params;
                                                            if (params != null) {
                                                                Set<String> keySet = params.keySet();
                                                                if (keySet != null) {
                                                                    for (String key : keySet) {
                                                                        String value = params.get(key);
                                                                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                                                            intent.putExtra(key, value);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            activity.startActivity(intent);
                                                            dialog.dismiss();
                                                            return;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isAlertShowing = false;
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            if (alertDialog != null) {
                                alertDialog.cancel();
                            }

                            alertDialog = DialogUtils.showMessageDialog(
                                    activity, alertMsgBean.content, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isAlertShowing = false;
                                            dialog.dismiss();
                                        }
                                    });
                            if (!isResumed) {
                                isAlertShowing = true;
                            }
                        }
                        NotificationHelper notificationHelper = new NotificationHelper(MainActivity.this);
                        notificationHelper.showNotification(alertMsgBean.title, alertMsgBean.content);
                    }
                }));
        RxBus.getDefault().addSubscription(this, subscribe);
        addDisposable(RxBus.getDefault().toFlowable(CloseApp.class)
                .subscribeWith(new ApiObserver<CloseApp>() {
                    @Override
                    public void onNext(CloseApp closeApp) {
                        finish();
                    }
                })
        );
    }

    public void showMissedCallDialog() {
        DialogUtils.showConfirmDialog(activity, getString(R.string.tx_miss_call), getString(R.string.tx_tap_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", MsApplication.getInstance().getPackageName(), null));
                startActivity(intent);
                dialog.dismiss();
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void showRechargeNotice(RechargeNoticeBean rechargeNotice) {
        this.giftNotice = null;
        this.rechargeNotice = rechargeNotice;
        if (mLayoutAni == null) {
            return;
        }
        ImageLoader.load(activity, rechargeNotice.headUrl, R.drawable.ic_load_none, mIvPhoto);

        ImageLoader.load(activity, rechargeNotice.imageUrl, R.drawable.ic_load_none, mIvGift);
        mTvName.setText(rechargeNotice.nickName);
        mTvContent1.setText(getString(R.string.tx_buy_hb));
        mTvGiftOrCoin.setText(rechargeNotice.coin);
        mTvContent2.setVisibility(View.VISIBLE);

        mLayoutAni.setVisibility(View.VISIBLE);
        mIvTargetPhoto.setVisibility(View.GONE);
        noticeWidthDp = 250;
        ViewGroup.LayoutParams layoutParams = mLayoutAni.getLayoutParams();

        layoutParams.width = (int) DensityUtil.dp2px(noticeWidthDp);
        mLayoutAni.setLayoutParams(layoutParams);

        //从右向左滑入到居中位置
        float scrennWidth = DensityUtil.getScreenWidth();
        float width = DensityUtil.dp2px(noticeWidthDp);
        float endX = (scrennWidth - width) / 2;
        LogUtils2.debug(TAG, "scrennWidth = " + scrennWidth + ",width = " + width + " ,endX = " + endX);
        ValueAnimator animator = ValueAnimator.ofFloat(scrennWidth, endX);
        long slideInTime = noticeAnimTime / 5;
        animator.setDuration(slideInTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mLayoutAni == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                if (value == width) {
                    mLayoutAni.setVisibility(View.VISIBLE);
                }
                mLayoutAni.setX(value);
                if (value == endX) {
                    //停留后向左滑出
                    scheduleNoticeSlideIn();
                }
            }
        });
        animator.start();
    }

    private void scheduleNoticeSlideIn() {
        if (mLayoutAni == null) {
            return;
        }
        mLayoutAni.postDelayed(() -> slideNoticeOut(), noticeAnimTime / 5 * 3);
    }

    public void showGiftNotice(GiftNoticeBean noticeGift) {
        this.rechargeNotice = null;
        this.giftNotice = noticeGift;
        if (mLayoutAni == null) {
            return;
        }
        mLayoutAni.setVisibility(View.VISIBLE);
        LogUtils2.debug(TAG, "noticeGift = " + JSON.toJSONString(noticeGift));
        ImageLoader.load(activity, noticeGift.headUrl, R.drawable.ic_load_none, mIvPhoto);
        ImageLoader.load(activity, noticeGift.targetHeadUrl, R.drawable.ic_load_none, mIvTargetPhoto);
        ImageLoader.load(activity, noticeGift.giftUrl, R.drawable.ic_load_none, mIvGift);
        mTvName.setText(noticeGift.nickName);
        mTvContent1.setText(getString(R.string.main_gift_txt, noticeGift.targetNickName));
        mTvGiftOrCoin.setText(noticeGift.giftName);
        mTvContent2.setVisibility(View.GONE);
        mIvTargetPhoto.setVisibility(View.VISIBLE);

        //赠送礼物的比较长
        noticeWidthDp = 330;
        ViewGroup.LayoutParams layoutParams = mLayoutAni.getLayoutParams();

        layoutParams.width = (int) DensityUtil.dp2px(noticeWidthDp);
        mLayoutAni.setLayoutParams(layoutParams);

        //从右向左滑入到居中位置
        float scrennWidth = DensityUtil.getScreenWidth();
        float width = DensityUtil.dp2px(noticeWidthDp);
        float endX = (scrennWidth - width) / 2;
        LogUtils2.debug(TAG, "scrennWidth = " + scrennWidth + ",width = " + width + " ,endX = " + endX);
        ValueAnimator animator = ValueAnimator.ofFloat(scrennWidth, endX);
        long slideInTime = noticeAnimTime / 5;
        animator.setDuration(slideInTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mLayoutAni == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                if (value == width) {
                    mLayoutAni.setVisibility(View.VISIBLE);
                }
                mLayoutAni.setX(value);
                if (value == endX) {
                    //停留后向左滑出
                    scheduleNoticeSlideIn();
                }
            }
        });
        animator.start();
    }

    private void slideNoticeOut() {
        //开始慢慢的向左销毁
        float scrennWidth = DensityUtil.getScreenWidth();
        float width = DensityUtil.dp2px(noticeWidthDp);
        float endX = (scrennWidth - width) / 2;
        //从开始位置滑动左边不可见
        ValueAnimator animator = ValueAnimator.ofFloat(endX, -width);
        long slideInTime = noticeAnimTime / 5;
        animator.setDuration(slideInTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mLayoutAni == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                if (value == endX) {
                    mLayoutAni.setVisibility(View.VISIBLE);
                }
                mLayoutAni.setX(value);
                if (value == -width) {
                    mLayoutAni.setVisibility(View.GONE);
                    if (noticeHandler != null) {
                        noticeHandler.removeMessages(MSG_HIDE_NOTICE);
                        noticeHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, noticeHideDelay);
                    }
                }
            }
        });
        animator.start();

    }

    @Override
    public void showVerityDialog(String text) {
        VerityDialogActivity.start(activity, getString(R.string.tx_warm_tip), text);
    }

}
