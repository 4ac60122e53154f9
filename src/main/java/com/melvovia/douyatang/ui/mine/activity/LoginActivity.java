/*
 * Runs the login screen. It plays a looping background video, updates the stored API host, and,
 * once the user has accepted the privacy and user agreements, resets the session and offers
 * phone-and-password or third-party login. A successful login writes the customer id and token
 * into MsApplication globals and the shared MsApplication.userBean. It then opens either the main
 * screen or a profile-completion screen. A login closes this activity by posting CallStatusEvent
 * on the RxBus, since resetSession subscribes to that event and calls finish. Consent is kept
 * under the key APP_AGREE; until it is true, resetSession is reached only through the agreement
 * dialog.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.LastLoginBean;
import com.melvovia.douyatang.module.bean.LoginBean;
import com.melvovia.douyatang.module.bean.UserInfoData;
import com.melvovia.douyatang.module.db.UserBean;
import com.melvovia.douyatang.module.event.ReLoginEvent;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.service.MarkNameServer;
import com.melvovia.douyatang.ui.base.BaseActivity;
import com.melvovia.douyatang.ui.base.SkinActivity;
import com.melvovia.douyatang.ui.common.WebViewActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.util.MsNativeUtils;
import com.melvovia.douyatang.util.SpanUtils;
import com.melvovia.douyatang.widget.EditPhoneNum;
import com.melvovia.douyatang.widget.EditPwd;
import com.melvovia.douyatang.widget.FullScreenVideoView;
import com.melvovia.douyatang.widget.dialog.CustomAgreementDialog;
import com.melvovia.douyatang.widget.listener.CheckedChangedListenerPwd;
import com.netease.nim.uikit.api.NimUIKit;

import app.core.AppConfig;
import app.db.DbManager;
import app.home.LoginPresenter;
import app.shared.core.home.contract.LoginContract;
import app.inject.event.CallStatusEvent;
import app.network.api.observer.ApiObserver;
import app.util.AppContext;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.StatusBarUtil;
import app.core.common.util.KeyboardUtils;
import app.util.LogUtils2;
import app.util.Md5Helper;
import app.util.ToastUtils;
import app.util.RxBus;
import app.util.RxSchedulers;
import device.safety.check.CheckCallback;
import device.safety.check.CheckUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {
    public static final String TAG = "LoginActivity";
    @BindView(R.id.edt_phone_num)
    public EditPhoneNum mEdtPhoneNum;
    @BindView(R.id.edt_print_pwd)
    public EditPwd mEdtPrintPwd;
    @BindView(R.id.checkbox_pwd)
    public CheckBox mCheckboxPwd;
    @BindView(R.id.iv_login_logger)
    public ImageView mIvLoginLogger;
    @BindView(R.id.iv_last_login_qq)
    public ImageView mIvLastLoginQq;
    @BindView(R.id.iv_last_login_wechat)
    public ImageView mIvLastLoginWechat;
    @BindView(R.id.iv_last_login_sina)
    public ImageView mIvLastLoginSina;
    @BindView(R.id.iv_last_login_phone)
    public ImageView mIvLastLoginPhone;
    @BindView(R.id.relayout)
    public RelativeLayout mRelayout;
    @BindView(R.id.tv_login_protocol)
    public TextView mTvLoginProtocol;
    @BindView(R.id.checkbox)
    public CheckBox mCheckBox;
    @BindView(R.id.video_view)
    public FullScreenVideoView mVideoView;
    private MediaController mediaController;
    /**
     * Holds the provider result map from the latest doThirdPartyLogin call, with loginType below,
     * so a ReLoginEvent can replay the same request. It stays null until a third-party login is
     * attempted.
     */
    private Map<String, String> thirdPartyParams;
    private int loginType;
    private Dialog progressDialog;
    /**
     * Kept so showAgreementDialog can tell whether a consent dialog is already on screen and not
     * open a second one.
     */
    private CustomAgreementDialog agreementDialog;

    @Override
    public void initWidget() {
        // The protocol label comes from a string resource parsed as HTML, so its markup is
        // rendered rather than shown as text.
        mTvLoginProtocol.setText(Html.fromHtml(getString(R.string.main_login_protocol)));
        if (Build.VERSION.SDK_INT >= 23) {
            //android6.0以后可以对状态栏文字颜色和图标进行修改
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mCheckboxPwd.setOnCheckedChangeListener(new CheckedChangedListenerPwd(mEdtPrintPwd));
        StatusBarUtil.setTranslucentForView(activity, 0, mRelayout);
        // The domain lookup and the init-config request run independently. Only the init-config
        // result decides whether the agreement dialog or resetSession follows.
        fetchDomain();
        // 启动视频
        setupVideoBackground();
        fetchInitConfig();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initInject() {
        createComponent().inject(this);
    }

    @Override
    public void showMessage(String message) {
    }

    @OnClick({R.id.tv_register, R.id.tv_login_phone, R.id.btn_login_qq, R.id.login_wechat, R.id.btn_login_sina, R.id.tv_forget_pwd,R.id.tv_login_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                launchActivity(new Intent(activity, RegisterActivity.class));
                break;
            case R.id.tv_login_phone:
                KeyboardUtils.hideKeyboard(activity);
                doPhoneLogin();
                break;
            case R.id.btn_login_qq:
                presenter.loginByQq();
                break;
            case R.id.login_wechat:
                presenter.loginByWechat();
                break;
            case R.id.btn_login_sina:
                presenter.loginBySina();
                break;
            case R.id.tv_forget_pwd:
                launchActivity(new Intent(activity, ForgetPwdActivity.class));
                break;
            case R.id.tv_login_protocol://点击服务协议
                // Without the init config the protocol URL is not known, so the tap only requests
                // the config again. A later tap opens the page if MsApplication.initHttpBean is
                // set by then.
                if(MsApplication.initHttpBean!=null){
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url",MsApplication.initHttpBean.aboutProtocolUrl+"");
                    intent.putExtra("title",getString(R.string.protocol_title));
                    launchActivity(intent);
                }else{
                    presenter.requestInitConfig();
                }
                break;
        }
    }

    /**
     * Runs three device checks, and each one reacts on its own. An abnormal device only gets a
     * toast. A positive package check gets a toast and ends the process one second later. A
     * positive hook check shows an alert after one second.
     */
    private void checkDeviceSecurity() {
        // The result is stored in the isDeviceAbnormal field; the callback's message is ignored.
        isDeviceAbnormal = CheckUtils.checkDevice(this, new CheckCallback() {
            @Override
            public void onResult(String message) {
            }
        });
        if (isDeviceAbnormal) {
            ToastUtils.show("设备异常，请稍后再试！");
        }
        String packageName = getPackageName();
        if (CheckUtils.checkPackage(packageName, null)) {
            ToastUtils.show("设备异常，请稍后再试！");
            // The one-second delay lets the toast appear before System.exit(0) ends the whole
            // process.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //杀死进程
                    System.exit(0);
                }
            }, 1000);
        }
        if (isHookedByXposed()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The alert text comes from MsNativeUtils.tipsEr(). Tapping OK dismisses it,
                    // tries to open the package named below, and then closes this screen.
                    DialogUtils.showAlert(activity,
                            MsNativeUtils.tipsEr(),
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //点击打开框架
                                    dialog.dismiss();
                                    // Any exception from resolving or starting that package is
                                    // caught and printed, so the finish call after this block
                                    // still runs.
                                    try {
                                        Intent intent = getPackageManager().getLaunchIntentForPackage("de.robv.android.xposed.installer");
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    LoginActivity.this.finish();
                                }
                            });
                }
            }, 1000);
        }
    }

    /**
     * The consent flag is read once, before the request. A successful InitBean response then
     * branches on that value: not yet agreed shows the agreement dialog, agreed goes straight to
     * resetSession. On error only an alert with the server's display message appears, and neither
     * branch runs.
     */
    private void fetchInitConfig() {
        boolean isAgree = AppContext.getInstance(activity).getBoolean("APP_AGREE", false);
        addDisposable(customerService.getInitConfig()
                .compose(RxSchedulers.compose()).
                compose(RxSchedulers.handleResult()).subscribeWith(new ApiObserver<InitBean>() {

                    @Override
                    public void onError(ApiException ex) {
                        // The observer's default error handling runs first; the alert then shows
                        // the display message as well.
                        super.onError(ex);
                        DialogUtils.showAlert(activity,
                                ex.getDisplayMessage(),
                                getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onNext(final InitBean bean) {
                        if (!isAgree) {
                            showAgreementDialog(bean);
                        } else {
                            resetSession();
                        }
                    }
                }));
    }

    /**
     * Set by checkDeviceSecurity from the result of CheckUtils.checkDevice.
     */
    private boolean isDeviceAbnormal =false;
    /**
     * Marks the method used for the previous login. loginType 1 to 4 makes mIvLastLoginQq,
     * mIvLastLoginWechat, mIvLastLoginSina or mIvLastLoginPhone visible. A null bean or any other
     * value changes nothing, and nothing here hides a badge again.
     */
    private void loadLastLoginType() {
        addDisposable(customerService.getLastLoginType()
                .compose(RxSchedulers.compose()).
                compose(RxSchedulers.handleResult()).subscribeWith(new ApiObserver<LastLoginBean>() {

                    @Override
                    public void onNext(LastLoginBean bean) {
                        if (bean != null) {
                            switch (bean.loginType) {
                                case 1://qq
                                    mIvLastLoginQq.setVisibility(View.VISIBLE);
                                    break;
                                case 2://wechat
                                    mIvLastLoginWechat.setVisibility(View.VISIBLE);
                                    break;
                                case 3://sina
                                    mIvLastLoginSina.setVisibility(View.VISIBLE);
                                    break;
                                case 4://手机号
                                    mIvLastLoginPhone.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches a JSON config from the URL stored under url_domain_config, or the built-in default.
     * If it has shellHttpApiPrefix and that differs from MsApplication.apiUrl, the prefix is saved
     * under url_formal and in MsApplication.lastBeanCache. MsApplication.apiUrl itself is not
     * changed here.
     */
    private void fetchDomain() {
        LogUtils2.d(TAG,"HOST = "+MsApplication.apiUrl);
        addDisposable(MsApplication
                .getAppComponent()
                .getApiHelper().getUrl(MsApplication.getSpHelper().getString("url_domain_config", "https://api-config.example/system/domain.json"))
                .subscribeWith(
                        new ApiObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody body) {
                                try {
                                    String string = body.string();
                                    LogUtils2.d(TAG,"string = "+string);
                                    JSONObject jsonObject = new JSONObject(string);
                                    // A response without the key, an unreadable body or a JSON
                                    // error leaves both stored values as they were; exceptions are
                                    // only printed.
                                    if (jsonObject.has("shellHttpApiPrefix")) {
                                        String apiPrefix = jsonObject.getString("shellHttpApiPrefix");
                                        // domainUrl and isNativeUrl are read only for the debug
                                        // log and have no effect on what is stored.
                                        String domainUrl = MsApplication.lastBeanCache;
                                        LogUtils2.d(TAG,"domainUrl = "+domainUrl);
                                        boolean isNativeUrl = MsApplication.getSpHelper().getBoolean("isNativeUrl", false);
                                        LogUtils2.d(TAG,"isNativeUrl = "+isNativeUrl);
                                        // The comparison happens before the trailing slash is
                                        // adjusted, so a prefix that differs only by its slash is
                                        // still saved. Example: apiUrl "host/api/" and prefix
                                        // "host/api" differ, so the prefix becomes "host/api/" and
                                        // is written even though it now equals apiUrl.
                                        if (!MsApplication.apiUrl.equals(apiPrefix)) {
                                            // Matches the prefix to apiUrl's trailing-slash style
                                            // by adding or removing one "/". For example,
                                            // "host/v2/" becomes "host/v2" when apiUrl has no
                                            // trailing slash.
                                            if (MsApplication.apiUrl.endsWith("/")) {
                                                if (!apiPrefix.endsWith("/")) {
                                                    apiPrefix = apiPrefix + "/";
                                                }
                                            } else {
                                                if (apiPrefix.endsWith("/")) {
                                                    apiPrefix = apiPrefix.substring(0, apiPrefix.length() - 1);
                                                }
                                            }
                                            MsApplication.getSpHelper().putString("url_formal", apiPrefix);
                                            MsApplication.lastBeanCache = apiPrefix;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ));
    }

    /**
     * Logs out of the NimUIKit session and prepares the screen for a fresh login. It is reached
     * from fetchInitConfig when consent was already stored, or from the agree button of the
     * consent dialog.
     */
    private void resetSession() {
        NimUIKit.logout();
        // Any CallStatusEvent closes this screen. onPhoneLogin and the third-party success path
        // post one after a completed login, which is how this activity is left behind.
        presenter.addSubscription(RxBus.getDefault().toObservable(CallStatusEvent.class).subscribeWith(new ApiObserver<CallStatusEvent>() {

            @Override
            public void onNext(CallStatusEvent bean) {
                finish();
            }
        }));
        // A pending logout message is shown here and set back to empty only in the OK handler.
        // Until OK is tapped, it appears again on every resetSession.
        final String logoutMsg = MsApplication.getSpHelper().getString("logout_message", "");

        if (!TextUtils.isEmpty(logoutMsg)) {
            DialogUtils.showAlert(activity,
                    logoutMsg,
                    getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MsApplication.getSpHelper().putString("logout_message", "");
                        }
                    });
        }
        MsApplication.packageInfo = DeviceUtils.getPackageInfo(MsApplication.getInstance());
        loadLastLoginType();
        // A ReLoginEvent replays the last third-party login with the stored map and type. Before
        // any third-party attempt thirdPartyParams is null and the event is ignored.
        addDisposable(RxBus.getDefault()
                .toObservable(ReLoginEvent.class).subscribeWith(new ApiObserver<ReLoginEvent>() {
                    @Override
                    public void onNext(ReLoginEvent bean) {
                        if (thirdPartyParams != null) {
                            doThirdPartyLogin(thirdPartyParams, loginType);
                        }
                    }
                }));
        presenter.requestInitConfig();

        // Pre-fills the form from the first stored user, but only when its phoneNum passes
        // DateUtils.isPhoneNum. onPhoneLogin stores the user with pwd set to null, so a phone
        // login leaves no saved password to fill in.
        List<UserBean> userBeanList = DbManager.getInstance().getUsers();
        if (userBeanList != null && userBeanList.size() > 0) {
            UserBean userBean = userBeanList.get(0);
            String phoneNumber = userBean.phoneNum;
            if (DateUtils.isPhoneNum(phoneNumber)) {
                mEdtPhoneNum.setText(phoneNumber);
                mEdtPrintPwd.setText(userBean.pwd);
            }
        }
        requestAppStatus();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Plays a raw resource video behind the form, with a MediaController that is kept hidden.
     * onPrepared starts playback and turns on looping, and the completion listener reloads the
     * same URI and starts again. onStop calls stopPlayback, so the view must be given its URI
     * again; that is why onRestart calls this method as well as initWidget.
     */
    private void setupVideoBackground() {

        mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131755013"));
        mediaController = new MediaController(activity);
        mediaController.setVisibility(View.GONE);
        mVideoView.setMediaController(mediaController);
        mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131755013"));
                mVideoView.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaController = null;
    }

    @Override
    public void onRestart() {
        // The video is set up again before super.onRestart, because onStop stopped playback.
        setupVideoBackground();
        super.onRestart();
    }

    @Override
    public void onStop() {
        mVideoView.stopPlayback();
        super.onStop();
    }

    /**
     * Validates the form and sends a phone login, showing only one message. The phone check wins
     * over the password check, and an unchecked consent box replaces either. Example: an invalid
     * phone with the box unchecked shows the privacy-policy message, not the phone message.
     */
    private void doPhoneLogin() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        final String pwd = mEdtPrintPwd.getText().toString();
        String alertMsg = "";

        if (!DateUtils.isPhoneNum(phoneNum)) {
            alertMsg = getString(R.string.phone_num_illegal);
        }
        if (!DateUtils.isPassword(pwd) && TextUtils.isEmpty(alertMsg)) {
            alertMsg = getString(R.string.PWD_point);
        }

        boolean isCheck = mCheckBox.isChecked();
        LogUtils2.d(TAG,"checked = "+isCheck);
        if (!isCheck) {
            alertMsg = "请认真阅读并同意隐私政策后再次登录。";
        }

        if (!TextUtils.isEmpty(alertMsg)) {
            DialogUtils.showAlert(activity,
                    alertMsg,
                    getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }

        // The password is sent only as its MD5 hash. The phone goes through DateUtils.formatPhone,
        // and that formatted number is also what onPhoneLogin stores. The constant 57 is passed as
        // it stands.
        String pwdmd5 = Md5Helper.md5(pwd);
        String phoneNumber = DateUtils.formatPhone(phoneNum);
        String unique = DeviceUtils.getDeviceInfo(activity);
        addDisposable(customerService.phoneLogin(phoneNumber, pwdmd5, 57, unique)
                .compose(RxSchedulers.compose()).
                compose(RxSchedulers.handleResult()).subscribeWith(new ApiObserver<LoginBean>(activity) {

                    @Override
                    public void onNext(LoginBean bean) {
                        onPhoneLogin(LoginActivity.this, bean, phoneNumber);
                    }

                    @Override
                    public void onError(ApiException ex) {
                        closeDialog();
                        int errorCode = ex.getCode();
                        // closeDialog runs for every error. Codes 10015 and 10020 then show the
                        // server's display message in a plain alert; any other code goes to
                        // ApiObserver's default handling.
                        if (errorCode == 10015 || errorCode == 10020) {
                            String alertMsg = ex.getDisplayMessage();
                            DialogUtils.showAlert(activity,
                                    alertMsg,
                                    activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            super.onError(ex);
                        }
                    }
                }));
    }

    /**
     * Keeps the session that a phone login or a registration answered, then opens the main screen,
     * or the profile form for an account that has not filled it in yet.
     */
    public static void onPhoneLogin(SkinActivity activity, LoginBean bean, String phoneNumber) {
        LogUtils2.e(TAG, "success");
        String customerId = bean.customerId;
        String token = bean.token;
        MsApplication.customerId = customerId;
        MsApplication.token = token;
        // The IM login flag is true only for customerRoleType 2 or 3.
        MsApplication.imLoggedIn = bean.customerRoleType == 2
                || bean.customerRoleType == 3;
        // Changes the shared MsApplication.userBean in place. pwd is cleared, so no password is
        // kept with the stored user.
        UserBean userBean = MsApplication.userBean;
        userBean.token = token;
        userBean.pwd = null;
        userBean.phoneNum = phoneNumber;
        userBean.customerId = customerId;
        userBean.updateTime = new Date().getTime();
        ToastUtils.show(activity.getString(R.string.login_sucess));
        // Only an account with initCustomerInfo set is saved to the database, gets MarkNameServer
        // started and posts CallStatusEvent, which finishes a LoginActivity subscribed in
        // resetSession. Otherwise CompleteInfoActivity opens, with nothing saved and no event
        // posted.
        if (bean.initCustomerInfo) {
            DbManager.getInstance().getUserDao().insertOrReplace(userBean);
            activity.launchActivity(new Intent(activity, MainActivity.class));
            Intent intent = new Intent(activity, MarkNameServer.class);
            activity.startService(intent);
            RxBus.getDefault().post(new CallStatusEvent());
        } else {
            activity.launchActivity(new Intent(activity, CompleteInfoActivity.class));
        }
    }

    private void closeDialog() {
        DialogUtils.dismiss(progressDialog);
    }

    /**
     * Sends a third-party login built from the provider's result map. The map and type are stored
     * first so a ReLoginEvent can replay this call, and the global customer id and token are
     * cleared before the request.
     */
    private void doThirdPartyLogin(Map<String, String> map, final int type) {
        this.thirdPartyParams = map;
        this.loginType = type;
        MsApplication.customerId = "";
        MsApplication.token = "";
        DialogUtils.dismiss(progressDialog);
        String name = map.get("name");
        // The display name is cut to its first 10 characters; a 14-character nickname is sent as
        // its first 10. The untruncated name is what CompleteInfoActivity later receives.
        if (!TextUtils.isEmpty(name) && name.length() > 10) {
            name = name.substring(0, 10);
        }
        String deviceId = DeviceUtils.getDeviceInfo(activity);
        // The account id is uid, or openid when uid is empty; for type 1, unionid replaces
        // whatever was found. The token is access_token, or accessToken when that is empty.
        String uid = map.get("uid");
        LogUtils2.d(TAG,"uid = "+uid);
        if (TextUtils.isEmpty(uid)) {
            uid = map.get("openid");
        }
        String token = map.get("access_token");
        if (TextUtils.isEmpty(token)) {
            token = map.get("accessToken");
        }
        if (type == 1) {
            uid = map.get("unionid");
        }
        String account = uid;
        LogUtils2.d(TAG,"account = "+account);
        uid = "";
        LogUtils2.d(TAG,"pwd = "+uid);
        LogUtils2.d(TAG,"type = "+type);
        LogUtils2.d(TAG,"name = "+name);
        LogUtils2.d(TAG,"model = "+deviceId);
        String ip = "";
        LogUtils2.d(TAG,"ip = "+ip);
        LogUtils2.d(TAG,"version = " + AppConfig.VERSION_CODE);
        // With no account id the method returns before any request or observer is created.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        ApiObserver<LoginBean> apiObserver  = customerService.thirdPartyLogin(account, type, token, 57, name, deviceId)
                .compose(RxSchedulers.compose())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<LoginBean>(activity) {
                    @Override
                    public void onNext(LoginBean bean) {
                        LogUtils2.e(TAG, "success");
                        String customerId = bean.customerId;
                        String token = bean.token;
                        MsApplication.customerId = customerId;
                        MsApplication.token = token;
                        MsApplication.imLoggedIn = bean.customerRoleType == 2
                                || bean.customerRoleType == 3;
                        UserBean userBean = MsApplication.userBean;
                        userBean.token = token;
                        userBean.customerId = customerId;
                        userBean.updateTime = new Date().getTime();

                        // A phone-check status of 1 sends the user to AuthPhoneActivity and
                        // returns. Nothing is saved, no event is posted, and the dismiss call at
                        // the end is skipped.
                        if (bean.customerPhoneCheckDto != null && bean.customerPhoneCheckDto.customerPhoneCheckStatus == 1) {
                            AuthPhoneActivity.start(activity, bean.customerPhoneCheckDto.phoneCheckPopupPromptText, true);
                            return;
                        } else {
                            // With initCustomerInfo the user is saved and CallStatusEvent closes
                            // this screen. Otherwise CompleteInfoActivity opens with the
                            // provider's name, gender and icon URL, but only if the response set a
                            // customer id or token; if both are empty nothing is launched.
                            if (bean.initCustomerInfo) {
                                ToastUtils.show(getString(R.string.login_sucess));
                                launchActivity(new Intent(activity, MainActivity.class));
                                DbManager.getInstance().getUserDao().insertOrReplace(userBean);
                                RxBus.getDefault().post(new CallStatusEvent());
                            } else {
                                if (!TextUtils.isEmpty(MsApplication.customerId)
                                        || !TextUtils.isEmpty(MsApplication.token)) {
                                    Intent intent = new Intent(activity, CompleteInfoActivity.class);
                                    String userName = map.get("name");
                                    String gender = map.get("gender");
                                    String iconUrl = map.get("iconurl");
                                    UserInfoData data = new UserInfoData(userName, gender, iconUrl);
                                    intent.putExtra("user", data);
                                    launchActivity(intent);
                                }
                            }
                        }
                        DialogUtils.dismiss(progressDialog);
                    }

                    @Override
                    public void onError(ApiException ex) {
                        int errorCode = ex.getCode();
                        // Unlike the phone login, closeDialog runs only for codes 10015 and 10020.
                        // Other codes go straight to the default handling.
                        if (errorCode == 10015 || errorCode == 10020) {
                            closeDialog();
                            String alertMsg = ex.getDisplayMessage();
                            DialogUtils.showAlert(activity,
                                    alertMsg,
                                    activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            super.onError(ex);
                        }
                    }
                });
        // The request is already subscribed at this point. The check only decides whether it is
        // also tracked through addDisposable, which is skipped for type 2.
        if(type!=2){
            addDisposable(apiObserver);
        }
    }

    /**
     * Builds the consent text with two clickable titles in main_red that open the privacy policy
     * and the user agreement in WebViewActivity, then shows the consent dialog. Agreeing starts IM
     * through MsApplication.initIm, saves APP_AGREE and runs resetSession; refusing closes the
     * screen.
     */
    private void showAgreementDialog(InitBean bean) {
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://agreement.example/douyatang/privacy.html";
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.protocol_title));
                launchActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去除超链接的下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://agreement.example/douyatang/user.html";
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.protocol_title));
                launchActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去除超链接的下划线
                ds.setUnderlineText(false);
            }
        };
        String content = "感谢您使用豆芽糖!我们非常重视用户的隐私和个人信息保护，希望您仔细阅读";
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append(content)
                .setForegroundColor(activity.getResources().getColor(R.color.main_text_black))
                .append("《隐私政策》")
                .setForegroundColor(activity.getResources().getColor(R.color.main_red))
                .setClickSpan(clickableSpan1)
                .append("和")
                .setForegroundColor(activity.getResources().getColor(R.color.main_text_black))
                .append("《用户服务协议》")
                .setForegroundColor(activity.getResources().getColor(R.color.main_red))
                .setClickSpan(clickableSpan2)
                .append("，详细了解我们对信息的收集、使用方式，以便您更好地了解我们的服务并作出适当的选择。如您同意隐私政策和用户服务协议,请点击“同意并继续”并开始使用我们的产品及服务。若点击”不同意”，则相关服务不可使用。")
                .setForegroundColor(activity.getResources().getColor(R.color.main_text_black))
                .create();
        // No dialog is created for a destroyed activity, and a call while one is still showing
        // does nothing, so repeated init responses do not stack dialogs.
        if (activity != null && !activity.isDestroyed()) {
            if (agreementDialog != null && agreementDialog.isShowing()) {
            } else {
                agreementDialog = DialogUtils.createAgreementDialog(activity,
                        spannableStringBuilder,
                        new CustomAgreementDialog.Builder.AgreementListener() {

                            @Override
                            public void agree() {
                                // IM is initialised only after consent. Saving the flag makes
                                // later launches skip this dialog and go from fetchInitConfig
                                // straight to resetSession.
                                MsApplication.getInstance().initIm();
                                AppContext.getInstance(activity).put("APP_AGREE", Boolean.TRUE);
                                resetSession();
                            }

                            @Override
                            public void notAgree() {
                                finish();
                            }
                        });
            }
        }
    }

    //新浪登录
    @Override
    public void onSinaLogin() {
        // Like onWechatLogin and onQqLogin, this callback only writes a debug log and starts no
        // request.
        LogUtils2.d(TAG, "新浪登录");
    }

    //微信登录
    @Override
    public void onWechatLogin() {
        LogUtils2.d(TAG, "微信登录");
    }

    //qq登录
    @Override
    public void onQqLogin() {
        LogUtils2.d(TAG, "qq登录");
    }
    private void requestAppStatus() {
        addDisposable(customerService.getAppStatus()
                .compose(RxSchedulers.compose()).subscribeWith(new ApiObserver<HttpResponse<Object>>() {

                    @Override
                    public void onNext(HttpResponse<Object> objectHttpResponse) {
                    }
                }));
    }
    /**
     * 判断调用栈中是否存在 MsNativeUtils.loginShow() 所给的类名
     */
    public boolean isHookedByXposed() {
        try {
            // Throwing and catching an exception here is how the method gets the current thread's
            // call stack.
            throw new Exception("hh");
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement ste : elements) {
                // This is a substring match, and the first frame whose class name contains the
                // marker returns true; a stack with no match returns false.
                if (ste.getClassName().contains(MsNativeUtils.loginShow())) {
                    return true;
                }
            }
        }
        return false;
    }
}
