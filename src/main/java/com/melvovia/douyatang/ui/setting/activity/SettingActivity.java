/*
 * Runs the settings screen: it loads the current notification, emoji-search, pay-error and
 * anti-harassment choices into switches, then writes each later change back to the IM SDK, the
 * "config" shared preferences, the app's preference helper or the server. Tapped rows open other
 * screens or run actions after a confirm dialog: deleting the call log on the server, clearing the
 * IM message store, clearing the cache, resetting app data with a restart, or logging out. The
 * location row builds an AMap client, asks for location permissions, uploads province, city id and
 * coordinates from a fix, and then releases the client. Calls depend on order: injection in
 * initBeforeView, initial switch states in initWidget, then listeners in initAfterView, which also
 * rely on prefsEditor and MsApplication.customerCenter.
 */
package com.melvovia.douyatang.ui.setting.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CustomerExtInfoBean;
import com.melvovia.douyatang.module.bean.DeleteCallLogEvent;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.activity.MarkListActivity;
import com.melvovia.douyatang.widget.switchbtn.SwitchButton;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.Permission;

import app.db.DbManager;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import lib.app.core.ui.msg.nim.config.ImLoginChecker;
import app.inject.event.CallStatusEvent;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.ToastUtils;
import app.util.RxBus;
import app.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class SettingActivity extends SimpleActivity {

    @BindView(R.id.sbtn_msg_tip)
    public SwitchButton mSbtnMsgTip;

    @BindView(R.id.rl_open_notification)
    public RelativeLayout mRlOpenNotify;

    @BindView(R.id.rl_clear_call)
    public RelativeLayout mRlClearCall;

    @BindView(R.id.sbtn_emoji_search)
    public SwitchButton mSbtnEmojiSearch;

    @BindView(R.id.rl_clear_chated)
    public RelativeLayout mRlClearChat;

    @BindView(R.id.sbtn_bill_notice)
    public SwitchButton mSbtnBillNotice;

    @BindView(R.id.sbtn_group_notice)
    public SwitchButton mSbtnGroupNotice;

    @BindView(R.id.rl_group_im)
    public RelativeLayout mRlGroupIm;

    @BindView(R.id.layout_pay)
    public RelativeLayout mRlPay;

    @BindView(R.id.sbtn_pay_error)
    public SwitchButton mSbtnPayError;

    @BindView(R.id.rl_order)
    public RelativeLayout mRlOrder;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    /**
     * Editor over the "config" preferences, created in initWidget; the pay-error listener and
     * enableMixPush write through it, so they need initWidget to have run first.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Filled by the component injection in initBeforeView; deleteMsg is the only user, so it must
     * not run before that injection.
     */
    @Inject
    public ActivityPresenter callLogApi;

    /**
     * Set from the latest successful fix in locationListener and passed to uploadAddressInternal.
     */
    private String city;
    private String province;

    /**
     * Null until the location row is first tapped and replaced on each tap; destroyLocationClient
     * releases it but leaves the reference set.
     */
    private AMapLocationClient locationClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void deleteMsg() {
        // Asks the server to delete the call log; on success other subscribers are told through
        // RxBus, otherwise the user sees the server's message.
        addDisposable(callLogApi.deleteCallLog().subscribeWith(new ApiObserver<HttpResponse<Object>>(activity) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Code and message are joined with no separator, so code 500 with message "busy"
                // shows as "500busy".
                ToastUtils.show(e.getCode() + e.getDisplayMessage());
            }

            @Override
            public void onNext(HttpResponse<Object> response) {
                // A response code of 0 counts as success; any other code is shown as a failure
                // even though the request itself completed.
                if (response.getCode() == 0) {
                    RxBus.getInstance().post(new DeleteCallLogEvent());
                } else {
                    ToastUtils.show(response.getMessage());
                }
            }
        }));
    }

    private void clearCache(DialogInterface dialogInterface) {
        String cacheDirStr = FileUtils.getCacheDirPath();
        File cacheDir = new File(cacheDirStr);
        // Deletes the directory from FileUtils.getCacheDirPath() as a whole, not just its
        // contents.
        FileUtils.deleteFile(cacheDir);
        // The clear-cache dialog's positive button leaves dismissal to this method, so removing
        // this line would leave the dialog open.
        dialogInterface.dismiss();
    }

    /**
     * 清空消息记录
     */
    private void clearMessageDatabase() {
        // Runs only after the user confirms the rl_clear_chated dialog, and initWidget hides that
        // row.
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
    }

    private void initLocationClient() {
        // Releases any earlier client first, so tapping the location row again does not leave two
        // clients delivering fixes to the same listener.
        destroyLocationClient();
        //初始化client
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        locationClient.setLocationListener(locationListener);
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Battery-saving mode with address lookup on, so each fix carries the city and province
        // that the listener reads; 30000 ms is a 30 second HTTP timeout.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setNeedAddress(true);
        option.setHttpTimeOut(30000);
        locationClient.setLocationOption(option);
    }

    /**
     * 打开推送通知设置
     */
    private void openNotificationSettings() {
        DeviceUtils.openNotificationSetting(activity, true);
    }

    /**
     * 请求相机和读写内存权限
     */
    @SuppressLint("CheckResult")
    private void requestCameraPermissions() {
        // The system permission prompts start only after the user taps the positive button of this
        // explanation dialog, and that dialog is dismissed as soon as the request is subscribed.
        DialogUtils.showPermissionDialog(activity, new DialogInterface.OnClickListener() {

            @SuppressLint("CheckResult")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addDisposable(new RxPermissions(activity)
                        .requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                // Logs each result; requestEach emits one Permission for each name
                                // requested.
                                Log.d(TAG, "permission = " + permission);
                                switch (permission.name) {
                                    case Manifest.permission.CAMERA:

                                        break;
                                    case Manifest.permission.RECORD_AUDIO:

                                        break;
                                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:

                                        break;
                                    case Manifest.permission.READ_EXTERNAL_STORAGE:

                                        break;
                                    case Manifest.permission.ACCESS_FINE_LOCATION:

                                        break;
                                    case Manifest.permission.ACCESS_COARSE_LOCATION:

                                        break;
                                    case Manifest.permission.READ_PHONE_STATE:

                                        break;
                                }
                            }
                        }));
                dialog.dismiss();
            }
        });
    }


    /**
     * 请求位置权限
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // requestEach emits one result per permission, so every granted permission calls
        // startLocation on the client that the rl_location case created just before.
        addDisposable(new RxPermissions(activity)
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //用户选择允许
                            locationClient.startLocation();
                            Log.d(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                            //用户拒绝，但未选中不再询问
                            ToastUtils.show("用户拒绝了该权限，没有选中『不再询问』");
                        } else {
                            //用户拒绝并且选中不再询问
                            Log.d(TAG, permission.name + " is denied.");
                            // Denied with "don't ask again", so later requests show no system
                            // prompt until the user changes it in system settings.
                            ToastUtils.show("用户拒绝了该权限，并且选中『不再询问』");
                        }
                    }
                }));
    }


    /**
     * Handles fixes from locationClient: a good fix uploads the address, an error is logged and
     * shown, and a null fix is only reported.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        // Kept for the life of the activity and never reset, not even when initLocationClient
        // builds a new client.
        private int count = 0;

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (aMapLocation.getErrorCode() == 0) {
                    // Counts successful fixes only; on the fourth one (count 4 > 3) the client is
                    // released and nothing is uploaded, so at most three uploads can start.
                    count++;
                    if (count > 3) {
                        destroyLocationClient();
                        return;
                    }
                    // Drops the 市 character from the city name before the name is looked up as a
                    // city id.
                    city = aMapLocation.getCity().replace("市", "");
                    province = aMapLocation.getProvince();
                    Log.d(TAG, "locationCity = " + city + ",mLocationProvince = " + province);

                    /* 上传经纬度 */
                    double longitude = aMapLocation.getLongitude();//获取经度
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    // Each successful fix among the first three starts an upload, and the upload
                    // releases the client when it finishes.
                    uploadAddressInternal(province, city, longitude, latitude);
                } else {
                    //定位失败
                    LogUtils2.error("location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // Failures are shown to the user as well as logged, with the AMap error code
                    // and text.
                    ToastUtils.show("location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    aMapLocation.getErrorCode();
                }
            } else {
                ToastUtils.show("aMapLocation为空");
                LogUtils2.debug(TAG, "aMapLocation为空");
            }
        }
    };

    @Override
    public void initWidget() {
        mTvTitle.setText(R.string.tx_setting);

        // Mode 0 is Context.MODE_PRIVATE; the editor is kept for later writes from listeners.
        SharedPreferences prefs = getSharedPreferences("config", 0);
        prefsEditor = prefs.edit();

        // The message switch reflects ImLoginChecker's stored toggle, which the msg-tip listener
        // keeps in step with the SDK.
        boolean isReceiveNotify = ImLoginChecker.isNotificationEnabled();
        mSbtnMsgTip.setChecked(isReceiveNotify);

        // Emoji search defaults to on when the key has never been stored.
        boolean emojiSearch = MsApplication.getSpHelper().getBoolean("emoji_search", true);
        mSbtnEmojiSearch.setChecked(emojiSearch);

        mSbtnBillNotice.setChecked(true);
        // Reads from the IM friend service whether messages from the id "10001" raise
        // notifications; the bill switch writes the same id.
        boolean isReceiveBillNotify = NIMClient.getService(FriendService.class).isNeedMessageNotify("10001");
        mSbtnBillNotice.setChecked(isReceiveBillNotify);

        // customerCenter being null hides the anti-harassment switch, which keeps the switch's
        // listener, which dereferences customerCenter, out of reach by touch.
        if (MsApplication.customerCenter != null) {
            mRlGroupIm.setVisibility(MsApplication.isMale ? View.VISIBLE : View.GONE);
            // Only "1" means on; "2", any other value or null shows the switch off.
            mSbtnGroupNotice.setChecked("1".equals(MsApplication.customerCenter.harassSwitchStatus));
        } else {
            mSbtnGroupNotice.setVisibility(View.GONE);
        }

        // Pay-error switch defaults to off when the key is absent.
        boolean isClosePayError = prefs.getBoolean("isClosePayError", false);
        mSbtnPayError.setChecked(isClosePayError);

        //隐藏部分设置项
        DensityUtil.setVisible(false,
                mRlPay,
                mRlOpenNotify,
                mRlClearChat,
                mRlOrder);
    }

    @Override
    public void initBeforeView() {
        // Must run before any method that uses callLogApi.
        createComponent().inject(this);
    }

    @Override
    public void initAfterView() {

        // Listeners are attached here, after initWidget has set the starting states, so those
        // setChecked calls do not reach them as long as initWidget runs first.
        mSbtnMsgTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                /**
                 * 设置新消息通知 (包括通知栏是否显示该消息)
                 */
                NIMClient.toggleNotification(check); // 是否接收推送
                // Stored toggles are updated together with the SDK push flag, so initWidget reads
                // the same state on the next visit.
                ImLoginChecker.setNotificationToggle(check);//消息提醒开关
                ImLoginChecker.setRingToggle(check); // 开关铃声

                // 状态栏提醒(通知栏是否显示该消息)
                StatusBarNotificationConfig config = ImLoginChecker.getStatusBarConfig();
                // Only the ring flag of the stored status-bar config changes; it is saved locally
                // and then pushed to the SDK so both stay the same.
                config.ring = check;
                ImLoginChecker.setStatusBarConfig(config);
                NIMClient.updateStatusBarNotificationConfig(config);
            }
        });
        mSbtnBillNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes the notify flag for the same "10001" id that initWidget reads.
                NIMClient.getService(FriendService.class).setMessageNotify("10001", b).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            }
        });
        mSbtnPayError.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // apply() writes in the background, so the value is in memory at once but may
                // reach disk later.
                prefsEditor.putBoolean("isClosePayError", b).apply();
            }
        });
        mSbtnGroupNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Updated before the request; revertGroupNotice puts back the old value if the
                // call fails or returns a non-zero code.
                MsApplication.customerCenter.harassSwitchStatus = b ? "1" : "2";
                // The server takes "OPEN"/"OFF" while the cached field uses "1"/"2".
                addDisposable(apiService.updateHarassSwitch(b ? "OPEN" : "OFF").compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new ApiObserver<HttpResponse<Object>>(activity) {
                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                revertGroupNotice(b);
                            }

                            @Override
                            public void onNext(HttpResponse<Object> response) {
                                if (response.getCode() == 0) {
                                    // Code 0 confirms the change; the toast shows the new state.
                                    ToastUtils.show(b ? "已开启" : "已关闭");
                                } else {
                                    revertGroupNotice(b);
                                }
                            }
                        }));
            }
        });

        mSbtnEmojiSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Read back by initWidget under the same key with a default of true.
                MsApplication.getSpHelper().putBoolean("emoji_search", b);
            }
        });
    }

    @OnClick({2131297045, 2131297567, 2131297573, 2131297605, 2131297606, 2131297582, 2131297584, 2131297583,
            2131297603, 2131297566, 2131297590, 2131297628, 2131297607, 2131298366, 2131297619, 2131297158, 2131297615,
            2131297600, 2131297599})
    public void onViewClicked(View view) {
        // Dispatches on the view id; ids with no matching case do nothing.
        switch (view.getId()) {
            case R.id.iv_return:
                // Return arrow closes the screen.
                finish();
                break;
            case R.id.rl_open_notification:
                //打开通知推送
                openNotificationSettings();
                break;

            case R.id.rl_black_list:
                launchActivity(new Intent(activity, BlacklistActivity.class));
                break;

            case R.id.rl_one_step_gone:
                launchActivity(new Intent(activity, OneKeyStealthActivity.class));
                break;

            case R.id.rl_clear_call:
                // Deletion runs only from the positive button; cancel just closes the dialog.
                DialogUtils.showConfirmDialog(activity, R.string.ensure_clear_call, R.string.txt_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMsg();
                        dialog.dismiss();
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_clear_chated:
                DialogUtils.showConfirmDialog(activity, R.string.ensure_clear_chat, R.string.txt_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearMessageDatabase();
                        dialog.dismiss();
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_clear_cache:
                DialogUtils.showConfirmDialog(activity, R.string.ensure_clear_cache, R.string.txt_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache(dialog);
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.rl_about_hk:
                launchActivity(new Intent(activity, AboutActivity.class));
                break;

            case R.id.rl_mark_list:
                launchActivity(new Intent(activity, MarkListActivity.class));
                break;
            case R.id.rl_secrecy_setting:
                launchActivity(new Intent(activity, SecrecySettingActivity.class));
                break;
            case R.id.tv_logout:
                // Logout closes this user's database, clears the user bean and stored id, logs out
                // of the IM kit, then posts CallStatusEvent(true) for subscribers; the screen
                // itself stays open.
                DbManager.getInstance().close(MsApplication.customerId);
                MsApplication.setUserBean(null);
                MsApplication.getSpHelper().putString("app_user_id", "");
                NimUIKit.logout();
                RxBus.getInstance().post(new CallStatusEvent(true));
                break;
            case R.id.rl_open_permission:
                requestCameraPermissions();
                break;
            case R.id.rl_reset_app:
                DialogUtils.showConfirmDialog(activity, R.string.tx_reset_app_tips, R.string.txt_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // API19以后才提供此方法(安卓系统提供)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
                        } else {
                            //低版本手动删除应用数据目录
                            clearAllAppData();
                            //删除完全完毕后，重新启动下应用
                            Intent mStartActivity = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                            // One-shot intent for the app's launch activity, fired by the alarm
                            // 500 ms from now, so the app starts again after the processes below
                            // are killed.
                            PendingIntent mPendingIntent = PendingIntent.getActivity(MsApplication.getInstance(), 0,
                                    mStartActivity, PendingIntent.FLAG_ONE_SHOT);
                            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
                            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);
                            // Other app processes go first and this process last, because nothing
                            // runs after killing itself; the alarm is set before either step for
                            // the same reason.
                            killOtherProcesses();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        dialog.dismiss();
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_location:
                initLocationClient();
                // The client must exist before permissions are requested, because a grant calls
                // locationClient.startLocation at once.
                requestLocationPermission();
                break;
        }
    }

    /**
     * Restores the value from before the switch change: if b was true (cached "1") it goes back to
     * "2" and the switch shows off, without using the listener path that calls the server again.
     */
    private void revertGroupNotice(boolean b) {
        MsApplication.customerCenter.harassSwitchStatus = b ? "2" : "1";
        mSbtnGroupNotice.setCheckedNoEvent(!b);
    }

    public void clearAllAppData() {
        File cacheDir = getCacheDir();
        // Parent of the cache dir is the app data directory, whose entries are walked here.
        File cacheParent = new File(cacheDir.getParent());
        // 获取/data/data/package/目录
        if (cacheParent.exists()) {
            // 跳过lib目录，删除其余目录和文件
            for (String fileName : cacheParent.list()) {
                // lib is kept; every other file and directory is deleted recursively.
                if (!fileName.equals("lib")) {
                    deleteRecursive(new File(cacheParent, fileName));
                }
            }
        }
    }


    /**
     * 递归删除文件或目录
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        // Depth-first: children are deleted before their parent, because a non-empty directory
        // cannot be removed.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    // Stops at the first child that fails and returns false, leaving the remaining
                    // siblings and the parent in place.
                    return false;
                }
            }
        }
        // Deletes the file, or the directory once it is empty; the result says whether it went.
        return fileOrDirectory.delete();
    }

    public void killOtherProcesses() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            // Skips its own pid so the caller can end its own process last.
            if (!(processInfo.pid == android.os.Process.myPid()))
                android.os.Process.killProcess(processInfo.pid);
        }
    }

    private void uploadAddressInternal(String locationProvince, String locationCity, double longitude, double latitude) {
        // Trimmed, so a city name of only spaces counts as empty; an empty name releases the
        // client and uploads nothing.
        locationCity = locationCity.trim();
        if (TextUtils.isEmpty(locationCity)) {
            destroyLocationClient();
            return;
        }
        // Sends an id looked up from the city name, with the province name and raw coordinates, to
        // the location update call.
        String cid = DateUtils.getCityId(locationCity);
        addDisposable(apiService.updateLocation(locationProvince, cid, longitude, latitude)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<HttpResponse<CustomerExtInfoBean>>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The client is released on every outcome (next, complete or error), so
                        // each upload ends location updates.
                        destroyLocationClient();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        destroyLocationClient();
                    }

                    @Override
                    public void onNext(HttpResponse<CustomerExtInfoBean> customerExtInfoBeanHttpResponse) {
                        LogUtils2.debug(TAG, "地址更新成功: " + cid);
                        ToastUtils.show("地址更新成功: " + cid);
                        destroyLocationClient();
                    }
                }));
    }

    /***
     * 设置第三方推送开关
     */
    private void enableMixPush(final boolean enable) {
        // Turns third-party push on or off in the SDK, and only after success does it switch
        // notifications and store isOpenDisturb in the "config" preferences.
        NIMClient.getService(MixPushService.class).enable(enable)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        try {
                            NIMClient.toggleNotification(enable); // 是否接收推送
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prefsEditor.putBoolean("isOpenDisturb", enable);
                        prefsEditor.apply();
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    private void destroyLocationClient() {
        if (locationClient != null) {
            // Stops the AMap client; the field still points at it, so a later call here runs
            // onDestroy on it again.
            locationClient.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client with the screen, so no fix arrives after the activity is
        // gone.
        destroyLocationClient();
    }
}
