/*
 * Shows the About screen: title, protocol link, a fixed version label, a store link and an update
 * check. checkUpdate asks updatePresenter for update info. If the server version is newer or the
 * update is forced, it installs a cached APK when one qualifies, otherwise it shows the update
 * dialog and stores the download URL. Confirming asks for storage permission and starts
 * UpdateService. FileLoadEvent messages then drive the dialog's progress bar, and an UpdateEvent
 * leads to installApk, which checks signatures first. The fields progressBar, ensureView,
 * downloading and pendingApkUrl are shared by the dialog, the event handlers and the permission
 * callback.
 */
package com.melvovia.douyatang.ui.setting.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.UpdateBean;
import com.melvovia.douyatang.module.event.FileLoadEvent;
import com.melvovia.douyatang.module.event.UpdateEvent;
import com.melvovia.douyatang.service.UpdateService;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.common.WebViewActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginActivity;
import com.melvovia.douyatang.ui.mine.activity.TestActivity;
import com.melvovia.douyatang.widget.dialog.AlertDialog;

import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.inject.event.CallStatusEvent;
import app.util.DeviceUtils;
import app.util.ToastUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.Md5Helper;
import app.util.RxBus;
import app.util.RxSchedulers;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.inject.Inject;

public class AboutActivity extends SimpleActivity {

    @BindView(R.id.iv_return)
    public ImageView mIvReturn;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_title_right)
    public ImageView mIvTitleRight;
    @BindView(R.id.tv_right)
    public TextView mTvRight;
    @BindView(R.id.layout_give_praise)
    public RelativeLayout mLayoutGivePraise;
    @BindView(R.id.tv_protocol)
    public TextView mTvProtocol;
    @BindView(R.id.about_tv_version)
    public TextView mAboutTvVersion;
    @BindView(R.id.about_recycler)
    public RecyclerView mAboutRecycler;
    @BindView(R.id.update_check)
    public RelativeLayout mUpdateCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    public void initWidget() {
        mTvTitle.setText(getString(R.string.about_huakai));

        mTvProtocol.setText(Html.fromHtml(getString(R.string.protocol)));

        // The label is a fixed string. checkUpdate compares against DeviceUtils.getVersionName
        // instead.
        mAboutTvVersion.setText("版本V1.0.25");
        // Subscribes to download progress, call status and update events for this activity.
        subscribeEvents();
    }


    /**
     * This is filled by inject in initBeforeView. checkUpdate calls fetchUpdate on it.
     */
    @Inject
    public ActivityPresenter updatePresenter;

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        createComponent().inject(this);
    }

    @OnClick({R.id.iv_return, R.id.tv_protocol, R.id.update_check, R.id.layout_give_praise, R.id.tv_copyright})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_return:
                finish();
                break;

            case R.id.layout_give_praise:
                openMarket(getPackageName());
                break;

            case R.id.update_check:
                checkUpdate();
                break;

            case R.id.tv_protocol:
                // The protocol URL comes from the init config. If that config is not loaded yet,
                // this tap only starts loadInitConfig and opens nothing; a later tap can open the
                // page.
                if (MsApplication.initHttpBean != null) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(
                            "url",
                            "" + MsApplication.initHttpBean.aboutProtocolUrl);
                    intent.putExtra("title", getString(R.string.protocol_title));
                    launchActivity(intent);
                } else {
                    loadInitConfig();
                }
                break;

            case R.id.tv_copyright:
                //sd卡根目录下mms文件的MD5匹配时才进入测试页面
                File file = new File(Environment.getExternalStorageDirectory(), "mms");
                String key = FileUtils.getFileMd5(file);
                if ("3cdbc18f9d90237efec90bb2ff8afb83".equals(key) || "8c0fd7f3d766e82318881638053e0e17".equals(key)) {
                    startActivity(new Intent(this, TestActivity.class));
                }
                break;
        }
    }



    public void startUpdateService(String url) {
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("url", url);
        startService(intent);
    }

    private AlertDialog updateDialog;
    /**
     * Set to true when the update is confirmed and back to false when permission is refused. While
     * it is true, the forced-update cancel button does not finish the activity.
     */
    private boolean downloading;

    /**
     * Stops with a failure toast unless the APK's signatures match this app's. It then hands the
     * file to the package installer and ends this process at once.
     */
    public void installApk(String path) {
        if (!isSignedAsThisApp(path)) {
            ToastUtils.show(getString(R.string.txt_down_failed));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(this, "com.melvovia.douyatang.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    /**
     * Returns true only when the archive parses, its package name equals this app's, both
     * signature arrays are non-empty and the two sets of signatures are equal. Comparing sets
     * ignores order. Any exception gives false.
     */
    private boolean isSignedAsThisApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Builds a dialog that cannot be cancelled. On a forced update the cancel button carries the
     * logout text and finishes the activity unless a download is running. Otherwise it reads "next
     * update", nulls progressBar so later progress events are ignored, and dismisses the dialog.
     */
    public void showUpdateDialog(UpdateBean updateBean) {
        updateDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_update)
                .setText(R.id.tv_dialog_content, String.format(getString(R.string.txt_updat_content), updateBean.updateLog))
                .setText(R.id.tv_cancel, getString(updateBean.isForceUpdate ? R.string.txt_logout : R.string.txt_next_update))
                .setCancleable(false)
                .setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (updateBean.isForceUpdate) {
                            if (!downloading) {
                                activity.finish();
                            }
                        } else {
                            progressBar = null;
                            updateDialog.dismiss();
                        }
                    }
                })
                .setClickListener(R.id.tv_ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the download as started and shows the bar, then asks for storage
                        // permission with startDownload true.
                        downloading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        RxPermissions rxPermission = new RxPermissions(activity);
                        requestPermissionAndDownload(rxPermission, true);
                    }
                })
                .show();
        // progressBar and ensureView are looked up only after show(). The click listeners and the
        // event handlers run later, so they read these fields once they are set.
        progressBar = (ProgressBar) updateDialog.findView(R.id.pg_dialog);
        ensureView = (TextView) updateDialog.findView(R.id.tv_ensure);
    }

    private ProgressBar progressBar;
    private TextView ensureView;

    /**
     * Three subscriptions: FileLoadEvent for download progress and errors, CallStatusEvent to send
     * the user to login, and UpdateEvent to install the finished file.
     */
    private void subscribeEvents() {
        Disposable disposable = RxBus.getInstance().subscribe(FileLoadEvent.class,
                new Consumer<FileLoadEvent>() {
                    @Override
                    public void accept(FileLoadEvent event) throws Exception {
                        // With no dialog shown, or after the optional cancel has nulled the bar,
                        // progress events are ignored.
                        if (progressBar == null) {
                            return;
                        }
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        // Multiplying by 100.0f first keeps the division in floating point: 512 of
                        // 2048 bytes gives 25.0, and the bar is set to 25.
                        float progress = 100.0f * event.getBytesLoaded() / event.getTotal();
                        LogUtils2.debug("下载==progress"+"     "+"subscribeLoadProgress "+progress);
                        progressBar.setProgress((int) progress);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On an error the confirm button is relabelled as retry. It still runs the
                        // same permission-and-download path.
                        ToastUtils.show(getString(R.string.txt_down_failed));
                        ensureView.setText(R.string.txt_retry);
                    }
                });
        // This subscription goes to RxBus.bindLifecycle with this activity; the two below go
        // through addDisposable.
        RxBus.getInstance().bindLifecycle(this, disposable);

        addDisposable(
                RxBus.getInstance()
                        .observe(CallStatusEvent.class)
                        .subscribeWith(new ApiObserver<CallStatusEvent>() {
                            @Override
                            public void onNext(CallStatusEvent event) {
                                // A true callStatus opens LoginActivity and closes this screen.
                                if (event.callStatus) {
                                    launchActivity(new Intent(activity, LoginActivity.class));
                                    finish();
                                }
                            }
                        })
        );

        addDisposable(RxBus.getInstance().observe(UpdateEvent.class)
                .subscribeWith(new ApiObserver<UpdateEvent>() {
                    @Override
                    public void onNext(UpdateEvent updateEvent) {
                        // Only an update event with a true status installs; the file path comes
                        // from the event.
                        if (updateEvent.updateStatus) {
                            installApk(updateEvent.filePath);
                        }
                    }
                }));
    }

    /**
     * This is set after showUpdateDialog and read by the permission callback. The callback only
     * runs after the confirm tap, so the URL is set by then.
     */
    private String pendingApkUrl;

    private void checkUpdate() {
        addDisposable(updatePresenter.fetchUpdate().subscribeWith(new ApiObserver<UpdateBean>() {
            @Override
            public void onNext(UpdateBean updateBean) {
                // Versions are compared part by part as integers, e.g. server "1.0.26" beats
                // local "1.0.25" and "1.1.0" beats "1.0.25". Non-digits or a parse error leave
                // canUpdate false. updateFlag alone still continues.
                boolean canUpdate = false;
                try {
                    String localVersionName = DeviceUtils.getVersionName(activity);
                    String serverVersionName = updateBean.appver;
                    // Dots are removed before the digit check, so "1.0.25" becomes "1025" and
                    // passes, while "1.0.25-beta" fails.
                    if (TextUtils.isDigitsOnly(localVersionName.replaceAll("\\.", ""))) {
                        if (TextUtils.isDigitsOnly(serverVersionName.replaceAll("\\.", ""))) {
                            canUpdate = compareVersion(serverVersionName, localVersionName) > 0;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A true updateFlag continues past this check even when the server version is not
                // newer.
                boolean forceUpdate = updateBean.updateFlag;
                if (!canUpdate && !forceUpdate) {
                    ToastUtils.show(getString(R.string.Is_the_latest_version));
                    return;
                }
                // The cache file is named after the MD5 of the APK URL, so the same URL always
                // maps to the same file in the download folder.
                File file = new File(FileUtils.getDownloadDir(), Md5Helper.md5(updateBean.apkUrl)
                        + ".apk");
                if (file.exists()) {
                    PackageInfo packageInfo = DeviceUtils.getApkInfo(file.getAbsolutePath(), activity);
                    // A cached file is reused only when it belongs to this package and its
                    // versionCode is at least the server's. Otherwise the dialog offers a fresh
                    // download.
                    if (packageInfo != null && packageInfo.packageName.equals(activity.getPackageName())
                            && packageInfo.versionCode >= updateBean.versionCode) {
                        installApk(file.getAbsolutePath());
                        return;
                    }
                }
                showUpdateDialog(updateBean);
                pendingApkUrl = updateBean.apkUrl;
            }
        }));
    }

    /**
     * Returns -1, 0 or 1. Missing or empty parts count as 0, so "1.0" equals "1.0.0", and "1.2"
     * against "1.10" compares 2 with 10 and returns -1. A part that is not numeric throws
     * NumberFormatException, which checkUpdate catches.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long vb = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * If permission is granted and startDownload is true, it starts UpdateService with
     * pendingApkUrl. If permission is refused, it clears downloading so a forced cancel can finish
     * the activity. If permission is granted with startDownload false, it does nothing.
     */
    public void requestPermissionAndDownload(RxPermissions rxPermission, boolean startDownload) {
        addDisposable(rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) {
                        if (grant && startDownload) {
                            startUpdateService(pendingApkUrl);
                        } else if (!grant) {
                            downloading = false;
                        }
                    }
                }));
    }


    /**
     * Fetches the init config on the io scheduler and handles the result on the main one. A
     * non-null result goes to MsApplication.applyInitBean, and a null result is dropped.
     */
    private void loadInitConfig() {
        addDisposable(customerService.fetchInitConfig()
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribeWith(new ApiObserver<InitBean>() {
                    @Override
                    public void onNext(InitBean initBean) {
                        if (initBean != null) {
                            MsApplication.applyInitBean(initBean);
                        }
                    }
                }));
    }

    public void openMarket(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from RxBus once the base class has finished its own teardown.
        RxBus.getInstance().unregister(this);
    }
}
