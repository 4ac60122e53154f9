/*
 * Drives the main screen's startup work against the API service: the stored gift list, teen
 * status, the update check, chat and init config, pop-up prompt config, and an Xposed check that
 * reports to the server. Requests are registered through addSubscription and results go to the
 * view. loadConfig sets updateChecked, which loadInitData reads to decide whether the view gets
 * onInitResult. loadConfig also stores the download URL in savePath, which checkPermissions later
 * hands to startUpdate. Because of this, the order in which responses arrive and methods run
 * changes what the view sees.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ChatConfigBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.InitPromptBean;
import com.melvovia.douyatang.module.bean.TeenStatusBean;
import com.melvovia.douyatang.module.bean.UpdateBean;
import com.melvovia.douyatang.service.MessageManger;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.db.DbManager;
import app.home.contract.MainContract;
import app.inject.base.BasePresenter;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.util.AppContext;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.Md5Helper;
import app.util.ToastUtils;
import app.util.RxSchedulers;
import security.env.check.SystemInitializer;
import security.env.check.XpInfoCallback;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class MainPresenter2 extends BasePresenter<MainContract.MainView> implements MainContract.Presenter {


    public String placeholder = "";

    @Inject
    public Activity activity;

    private final ActivityPresenter apiService;
    /**
     * Set to true when loadConfig receives an update response; loadInitData skips onInitResult
     * once it is true, so the outcome depends on which reply arrives first.
     */
    private boolean updateChecked;

    @Inject
    public MainPresenter2(ActivityPresenter apiService) {
        this.apiService = apiService;
    }

    /**
     * Does nothing unless MsApplication.customerCenter is set, so teen status is fetched only
     * after the customer center has been loaded.
     */
    public void loadTeenStatus() {
        if (MsApplication.customerCenter != null) {
            addSubscription(apiService.getTeenStatus()
                    .compose(RxSchedulers.applySchedulers())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new ApiObserver<TeenStatusBean>() {
                        @Override
                        public void onNext(TeenStatusBean result) {
                            view.showTeenStatus(result);
                        }
                    }));
        }
    }

    @Override
    public void start() {
        addSubscription(apiService.getGiftList()
                .subscribeWith(new ApiObserver<List<GiftBean>>() {
                    @Override
                    public void onNext(List<GiftBean> giftBeans) {
                        // Gifts are saved only for a non-null, non-empty list; an empty reply
                        // makes no call to saveGifts.
                        if (giftBeans != null && giftBeans.size() > 0) {
                            DbManager.getInstance().saveGifts(giftBeans);
                        }
                    }
                }));
    }

    /**
     * Guards scheduleMessageSync so that repeated calls during the one-second wait start only one
     * delayed refresh.
     */
    public boolean messageScheduled = false;

    public void scheduleMessageSync() {
        if (messageScheduled) {
            return;
        }
        // Set before subscribing and cleared in onNext, so a new sync can be scheduled only after
        // the pending one has fired.
        messageScheduled = true;
        addSubscription(Flowable.just(1)
                .delay(1, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<Integer>() {
                    @Override
                    public void onNext(Integer ignored) {
                        messageScheduled = false;
                        MessageManger.getInstance().refreshMessages();
                    }
                }));
    }

    /**
     * Holds either a path given through updateSavePath or, after loadConfig offers an update, the
     * APK URL; checkPermissions passes it to startUpdate unchanged.
     */
    private String savePath;


    public void release() {

    }

    public void updateSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * installNow decides both outcomes: a grant starts startUpdate with savePath, and a refusal
     * shows a toast. With installNow false the result is ignored.
     */
    @Override
    public void checkPermissions(RxPermissions rxPermissions, boolean installNow) {
        addSubscription(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    if (installNow) {
                        view.startUpdate(savePath);
                    }
                } else {
                    if (installNow) {
                        ToastUtils.showToast("您没有授权该权限，请在设置中打开授权!");
                    }
                }
            }
        }));
    }

    @Override
    public void loadConfig() {
        // On updateFlag, a cached APK whose versionCode is at least the server's is installed
        // directly; otherwise the update dialog is shown. Without an update, activity is cast to
        // MainActivity to schedule the location check, so activity must be a MainActivity here.
        addSubscription(apiService.getUpdateInfo().subscribeWith(new ApiObserver<UpdateBean>() {
            @Override
            public void onNext(UpdateBean result) {
                updateChecked = true;
                try {
                    String appver = DeviceUtils.getVersionName(activity);
                    String online = result.appver;
                    boolean flag = TextUtils.isDigitsOnly(appver.replaceAll("\\.", ""));
                    if (flag) {
                        flag = TextUtils.isDigitsOnly(online.replaceAll("\\.", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.updateFlag) {
                    //检查本地有没有已经缓存的文件
                    File apkFile = new File(FileUtils.getApkDir(), Md5Helper.md5(result.apkUrl) + ".apk");
                    if (apkFile.exists()) {
                        PackageInfo info = DeviceUtils.getApkInfo(apkFile.getAbsolutePath(), activity);
                        // A null package info, or an older versionCode, falls through to the
                        // update dialog. For example, a cached versionCode of 54 against a server
                        // versionCode of 54 installs at once.
                        if (info != null && info.versionCode >= result.versionCode) {
                            view.installApk(apkFile.getAbsolutePath());
                            return;
                        }
                    }
                    view.showUpdateDialog(result);
                    // savePath now holds the download URL, which checkPermissions later
                    // hands to startUpdate.
                    MainPresenter2.this.savePath = result.apkUrl;
                } else {
                    ((MainActivity) activity).scheduleLocationCheck();
                }
            }
        }));
    }

    private String xpInfo = "";
    private String defaultUpdateConfig = "{\n" +
            "        \"imgUrl\": \"\",\n" +
            "        \"apkUrl\": \"https://downloads.example/app/app_v53_1.0.21_Log_release.apk\",\n" +
            "        \"updateFlag\": true,\n" +
            "        \"appver\": \"1.0.16\",\n" +
            "        \"updateLog\": \"1.性能优化\\n2.修复bug\",\n" +
            "        \"versionCode\": 54,\n" +
            "        \"isForceUpdate\": false\n" +
            "    }";

    @Override
    public void loadInitData() {
        // These three requests start one after another without waiting, so their replies can
        // arrive in any order.
        addSubscription(apiService.getChatConfig()
                .subscribeWith(new ApiObserver<HttpResponse<ChatConfigBean>>() {
                    @Override
                    public void onNext(HttpResponse<ChatConfigBean> result) {
                        if (result.getCode() == 0) {
                            ChatConfigBean chatConfigBean = result.getData();
                            if (chatConfigBean != null) {
                                String chatViewHeadText = chatConfigBean.chatViewHeadText;
                                String chatViewSecondHeadText = chatConfigBean.chatViewSecondHeadText;
                                // Null or empty header texts are written as an empty string, so an
                                // earlier value under chat_config or chat_config_tips is
                                // overwritten either way.
                                if (TextUtils.isEmpty(chatViewHeadText)) {
                                    AppContext.getInstance(activity).putString("chat_config", "");
                                } else {
                                    AppContext.getInstance(activity).putString("chat_config", chatViewHeadText);
                                }
                                if (TextUtils.isEmpty(chatViewSecondHeadText)) {
                                    AppContext.getInstance(activity).putString("chat_config_tips", "");
                                } else {
                                    AppContext.getInstance(activity).putString("chat_config_tips", chatViewSecondHeadText);
                                }
                            }
                        }
                    }

                }));

        addSubscription(apiService.getInitData()
                .subscribeWith(new ApiObserver<InitBean>() {
                    @Override
                    public void onNext(InitBean result) {
                        // checkLocationTime is copied into MsApplication.sexStatus before the
                        // whole bean is applied.
                        MsApplication.sexStatus = result.checkLocationTime;
                        MsApplication.applyInitBean(result);
                        if (!updateChecked) {
                            view.onInitResult(result);
                        }
                    }
                }));

        addSubscription(apiService.getInitPrompt()
                .subscribeWith(new ApiObserver<InitPromptBean>() {
                    @Override
                    public void onNext(InitPromptBean result) {
                        // The view gets the interval, timeout and switch values first, then the
                        // whole pop-up config, then the full prompt.
                        view.applyDelayConfig(result.homePopUpConfig.barrageNoticeIntervalSecond, result.homePopUpConfig.barrageNoticeOutTimeSecond, result.homePopUpConfig.barrageNoticeSwitch);
                        view.onHomePopUpConfig(result.homePopUpConfig);
                        view.showInitPrompt(result);
                    }
                }));

        // The report below reads xpInfo when it is built, so it carries whatever the callback has
        // stored by then.
        boolean hasXp = SystemInitializer.checkXposed(activity, new XpInfoCallback() {
            @Override
            public void onXpInfo(String info) {
                xpInfo = info;
            }
        });
        // Sent if either check is positive, with the hasXp result appended after "  usexp "; the
        // reply is ignored.
        if (SystemInitializer.isXposedActive() || hasXp) {
            addSubscription(apiService.reportDeviceInfo(MsApplication.customerId, xpInfo + "  usexp " + hasXp)
                    .subscribeWith(new ApiObserver<Object>() {
                        @Override
                        public void onNext(Object result) {

                        }
                    }));
        }
    }

}
