/*
 * Application class that holds process-wide session state in static fields and sets up the app's
 * SDKs. onCreate first stores the instance, because the lazy getters and initUrls read it, then
 * seeds a placeholder user, loads preferences and the device id, and runs initIm only if the
 * stored "APP_AGREE" flag is true. initIm initializes the IM SDK in every process. In the main
 * process it also sets up push, crash reporting, customer service, the RTC engine and camera
 * capture, and then loads the stored user into the static fields through setUserBean. Server
 * settings arrive later through applyInitBean, and the player service reference is kept by the
 * static ServiceConnection.
 */
package com.melvovia.douyatang.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.CustomerPermissionBean;
import com.melvovia.douyatang.module.bean.HomePhoneBindBean;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.InitHttpBean;
import com.melvovia.douyatang.module.bean.InitPromptBean;
import com.melvovia.douyatang.module.db.UserBean;
import com.melvovia.douyatang.service.PlayerService;
import com.melvovia.douyatang.ui.msg.nim.SessionHelper;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;
import com.melvovia.douyatang.util.MsNativeUtils;
import com.faceunity.nama.FURenderer;
import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.sobot.chat.SobotApi;
import com.tencent.bugly.crashreport.CrashReport;

import lib.app.core.db.AppInit;
import app.db.DbManager;
import app.inject.AppComponent;
import app.inject.DaggerAppComponent;
import di.module.AppModule;
import di.module.HttpModule;
import lib.app.core.push.MixPushHandler;
import lib.app.core.ui.call.rtc.BeautyPreprocessor;
import lib.app.core.ui.call.rtc.CallEventListener;
import lib.app.core.ui.call.rtc.ListenerManager;
import lib.app.core.ui.msg.nim.ImKitProvider;
import lib.app.core.ui.msg.nim.config.AppDirUtils;
import lib.app.core.ui.msg.nim.config.ImLoginChecker;
import app.util.AppContext;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.PushHelper;
import app.pay.PayCallback;
import lib.sdk.channel.core.ChannelHelper;
import lib.service.sdk.core.ServiceInitializer;
import security.env.check.SystemInitializer;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoModule;
import io.agora.rtc.RtcEngine;

import java.util.Date;

public class MsApplication extends Application {
    public static final String TAG = "MsApplication";
    public static String sessionKey = "";
    public static String buildKey;
    public static int appState;
    public static boolean isAgreed;
    public static int sexStatus;
    public static CustomerCenterBean customerCenter = new CustomerCenterBean();
    public static UserBean userBean;
    /**
     * Set to true when userBean.sex or customerCenter.sexType equals "1", so whichever of
     * setUserBean and setCustomerCenter runs last decides the value.
     */
    public static boolean isMale;
    public static boolean imLoggedIn;
    public static AudioTopView audioTopView;
    public static String appLabel;
    public static String deviceId;
    /**
     * Reset to "" in onCreate.
     */
    public static String appSuffix = "";
    //用户ID
    public static String customerId = "";
    /**
     * Device id cut to at most 35 characters in onCreate.
     */
    public static String packageInfo;
    public static String loveId;
    public static InitHttpBean initHttpBean;

    public static HomePhoneBindBean homePhoneBind;
    public static InitPromptBean.JuvenileModeBean juvenileMode;
    public static int goAuditStatus;
    /**
     * Empty after setUserBean(null); otherwise copied from the stored user.
     */
    public static String token = "";
    public static String tokenIm;
    public static String networkType = "4g";
    /**
     * Replaced in initUrls by the "url_formal" preference, with this same value as the fallback.
     */
    public static String apiUrl = "http://api.example/";
    /**
     * Cleared to false when setUserBean receives null.
     */
    public static boolean isInitialized = false;
    /**
     * 心跳间隔
     */
    public static int heartbeatInterval = 5;
    /**
     * Copied from the server without any lower bound, unlike heartbeatInterval.
     */
    public static int videoHeartbeatInterval = 20;
    /**
     * Overwritten with the device id in initUrls.
     */
    public static String channelName = "default";
    public static String lastBeanCache = "";
    /**
     * Assigned in onCreate, so getAppComponent and getSpHelper pass null along if they are called
     * before that.
     */
    private static MsApplication instance;
    private static AppComponent appComponent;
    private static AppContext spHelper;
    private static PlayerService playerService;
    private static boolean playerBound = false;
    public static PayCallback extraInfo;
    public static long startTime;
    /**
     * Created by initRtcEngine and rebuilt by getRtcEngine when it is null.
     */
    private RtcEngine rtcEngine;
    /**
     * Created once and reused across engine rebuilds, so registered listeners survive a re-init.
     */
    private ListenerManager engineConfig;
    /**
     * Null until initVideoCapture or resetVideoCapture runs.
     */
    private CameraVideoManager cameraManager;

    /**
     * Shared connection for binding PlayerService; it records the service reference and the bound
     * flag together.
     */
    private static ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder initBinder) {
            // The cast requires the bound service to return a PlayerService.PlayerBinder; any
            // other binder throws ClassCastException.
            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) initBinder;
            bindPlayerService(binder.getService());
            setPlayerBound(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clears both the flag and the reference, so getPlayerService returns null after a
            // disconnect.
            setPlayerBound(false);
            setPlayerService(null);
        }
    };

    /**
     * Only stores the reference and returns it unchanged; it does not bind anything.
     */
    public static PlayerService bindPlayerService(PlayerService playerService) {
        MsApplication.playerService = playerService;
        return playerService;
    }

    public static boolean setPlayerBound(boolean playerBound) {
        MsApplication.playerBound = playerBound;
        return playerBound;
    }

    /**
     * Built fresh on each call, with the IM cache directory set to the app cache dir plus "/app".
     */
    private UIKitOptions buildKitOptions() {
        UIKitOptions options = new UIKitOptions();
        String appCacheDir = AppDirUtils.getAppCacheDir(this) + "/app";
        options.appCacheDir = appCacheDir;
        return options;
    }

    /**
     * The component is built on the first call with the current instance and then reused on every
     * later call.
     */
    public static AppComponent getAppComponent() {
        return appComponent == null ? appComponent = DaggerAppComponent.builder().appModule(new AppModule(instance)).httpModule(new HttpModule()).build() : appComponent;
    }

    public static MsApplication getInstance() {
        return instance;
    }

    public static PlayerService getPlayerService() {
        return playerService;
    }

    public static AppContext getSpHelper() {
        if (spHelper == null)
            spHelper = new AppContext(instance);
        return spHelper;
    }

    public static ServiceConnection getPlayerConnection() {
        return playerConnection;
    }

    /**
     * Reads the spHelper field directly, so getSpHelper must have run first; onCreate does that
     * just before this call.
     */
    public static void initUrls() {
        deviceId = DeviceUtils.getDeviceId(instance);
        channelName = deviceId;
        apiUrl = spHelper.getString("url_formal", "http://api.example/");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 把我-们-的包和方法数量的限制去掉
        MultiDex.install(this);
    }

    /**
     * engineConfig is only created in initRtcEngine, so that method must run before listeners are
     * added.
     */
    public void registerListener(CallEventListener listener) {
        engineConfig.addListener(listener);
    }

    public void initIm() {
        NIMClient.init(this, DateUtils.getLoginInfo(), AppDirUtils.getSdkOptions(this));

        // Outside the main process, only NIMClient.init and the user load below are performed.
        if (NIMUtil.isMainProcess(this)) {
            ActivityMgr.INST.init(this);
            ChannelHelper.init(this, true);
            NIMPushClient.registerMixPushMessageHandler(new MixPushHandler());
            NimUIKit.init(this, buildKitOptions());
            SessionHelper.init();
            NIMClient.toggleRevokeMessageNotification(false);
            NimUIKit.init(this, buildKitOptions(), new ImKitProvider(), null);
            // The notification setting comes from the value stored by ImLoginChecker.
            NIMClient.toggleNotification(ImLoginChecker.isNotificationEnabled());
            ServiceInitializer.init(this);
            //Bugly初始化
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, new CrashReport.UserStrategy(this));
            PushHelper.getInstance().init(this);

            SobotApi.initSobotSDK(this, MsNativeUtils.zhiChiAppKey(), "");
            // First build, so there is no existing engine to destroy.
            initRtcEngine(false);
            initVideoCapture();
        }
        // A null result from the database puts the statics into the logged-out state described in
        // setUserBean.
        UserBean userBean = DbManager.getInstance().getUserBean();
        setUserBean(userBean);
    }

    /**
     * With reInit true, the global engine is destroyed before a new one is created. Any failure
     * while creating or configuring the engine is rethrown as a RuntimeException that carries the
     * stack trace, which stops the caller.
     */
    public void initRtcEngine(boolean reInit) {
        if (engineConfig == null)
            engineConfig = new ListenerManager();
        if (reInit) {
            RtcEngine.destroy();
            LogUtils2.print("=======" + " reinit   ");
            rtcEngine = null;
        }
        String logFile;
        try {
            String appId = MsNativeUtils.getInstance().getAgoraAppId(false);
            // Engine callbacks go to engineConfig's handler, which passes them to the registered
            // CallEventListeners.
            rtcEngine = RtcEngine.create(this, appId, engineConfig.eventHandler);
            rtcEngine.enableVideo();
            logFile = FileUtils.getRtcLogFile();
            rtcEngine.setLogFile(logFile);
            rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    public void unregisterListener(CallEventListener listener) {
        engineConfig.removeListener(listener);
    }

    /**
     * When the engine is null it is rebuilt with reInit true, so RtcEngine.destroy runs first even
     * if no engine was ever created.
     */
    public RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            initRtcEngine(true);
        }
        return rtcEngine;
    }

    /**
     * Copies server settings into the statics. For example, heartbeatOnline 3 gives 5, and 10
     * stays 10. The protocol URL is overwritten only when the HTTP item is present.
     */
    public static void applyInitBean(InitBean initBean) {
        heartbeatInterval = initBean.heartbeatOnline < 5 ? 5 : initBean.heartbeatOnline;
        videoHeartbeatInterval = initBean.heartbeatVideo;
        goAuditStatus = initBean.goAudit;
        loveId = initBean.loveId;
        guardId = initBean.guardId;
        initHttpBean = initBean.appInitHttpItemVO;
        if (initHttpBean != null) {
            initHttpBean.aboutProtocolUrl = "https://agreement.example/privacy.html";
        }
    }

    public static String guardId;

    public static void setPlayerService(PlayerService playerService) {
        MsApplication.playerService = playerService;
    }

    /**
     * For null input, this resets the user, the ids, the tokens and the customer center, but
     * leaves isMale as it was. For a real user, it copies the ids and tokens, sets the IM account
     * and the crash-report user id, and derives isMale from sex.
     */
    public static void setUserBean(UserBean userBean) {
        if (userBean == null) {
            MsApplication.userBean = new UserBean();
            customerId = "";
            isInitialized = false;
            token = "";
            tokenIm = "";
            customerCenter = new CustomerCenterBean();
        } else {
            MsApplication.userBean = userBean;
            customerId = userBean.customerId;
            NimUIKit.setAccount(customerId);
            isMale = "1".equals(userBean.sex);
            token = userBean.token;
            tokenIm = userBean.tokenIm;
            CrashReport.setUserId(customerId);
            LogUtils2.log(TAG, "mUserBean = " + MsApplication.userBean);
        }

    }

    /**
     * Null input is ignored, so the previous customer center and isMale stay as they were.
     */
    public static void setCustomerCenter(CustomerCenterBean customerCenter) {
        if (customerCenter == null) return;
        MsApplication.customerCenter = customerCenter;
        isMale = "1".equals(customerCenter.sexType);
    }

    public static CustomerPermissionBean customerPermission;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the getters and initUrls below depend on instance.
        instance = (MsApplication) getApplicationContext();
        SystemInitializer.init();
        appSuffix = "";
        userBean = new UserBean();
        // The placeholder user is stamped with the current time in milliseconds.
        userBean.updateTime = new Date().getTime();
        AppInit.init();
        // getSpHelper creates the helper only when none exists yet.
        spHelper = getSpHelper();
        initUrls();
        if (AppContext.getInstance(MsApplication.instance).getBoolean("APP_AGREE", false)) {
            initIm();
        }
        String info = DeviceUtils.getDeviceId(getInstance());
        // For example, a 40-character id keeps its first 35 characters. A null, empty or short id
        // is stored as it is.
        if (!TextUtils.isEmpty(info) && info.length() > 35) {
            MsApplication.packageInfo = info.substring(0, 35);
        } else {
            MsApplication.packageInfo = info;
        }
    }

    private void initVideoCapture() {
        // The renderer is set up before the camera manager whose beauty preprocessor uses it.
        FURenderer.setup(this);
        cameraManager = new CameraVideoManager(this, new BeautyPreprocessor(this));
        LogUtils2.print("initVideoCaptureAsync   2==    " + new Date().getTime());
    }

    public void resetVideoCapture() {
        // Stops all video channels before the manager is replaced with a fresh one.
        VideoModule.instance().stopAllChannels();
        cameraManager = new CameraVideoManager(this, new BeautyPreprocessor(this));
    }

    public CameraVideoManager getCameraManager() {
        return cameraManager;
    }
}
