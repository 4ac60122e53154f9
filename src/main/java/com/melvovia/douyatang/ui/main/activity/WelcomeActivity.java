/*
 * Splash screen that refreshes the API address from a remote JSON config and then decides where
 * the user goes next. initWidget calls updateDomain and then checkAndLaunch. Without the stored
 * consent flag, checkAndLaunch sends the user to login. With it, it reads the session id from
 * notification extras, saves a user passed in by extras, routes through jumpToTarget and asks the
 * presenter to auto-login. launchType and sessionId are the shared state that decides whether
 * jumpToTarget, goToMain or goToLogin opens MainActivity. goToMain and goToLogin are the view
 * callbacks.
 */
package com.melvovia.douyatang.ui.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.greendao.UserBeanDao;
import com.melvovia.douyatang.module.db.UserBean;
import com.melvovia.douyatang.ui.base.BaseActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.db.DbManager;
import app.network.api.observer.ApiObserver;
import app.home.contract.MainContract;
import app.home.FanListPresenter;
import app.util.AppContext;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.DensityUtil;
import app.util.LogUtils2;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity<FanListPresenter> implements MainContract.WelcomeView {
    private static final long SPLASH_DELAY = 1000L;
    /**
     * Route codes held in launchType and switched on in jumpToTarget.
     */
    public final static int TYPE_MAIN = 0x01;
    public final static int TYPE_LOGIN = 0x02;
    public static final String TAG = "WelcomeActivity";
    /**
     * Only ever set to TYPE_MAIN in this class; it otherwise stays 0, which jumpToTarget treats as
     * "do nothing".
     */
    private int launchType;
    /**
     * Set by readNotifySession. A non-empty value forces the main route and is forwarded to
     * MainActivity as the "sessionId" extra.
     */
    private String sessionId;

    @Override
    public void showMessage(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * Shows a fixed offline notice whose confirm button closes this screen through exitOnDialogOk.
     */
    private void showOfflineDialog() {
        DialogUtils.showTipDialog(activity, "由于业务调整，豆芽糖下线不再运营", getString(R.string.ok), (dialog, which) -> exitOnDialogOk(dialog, which));
    }

    // 拉取远端域名配置，按当前地址的结尾斜杠格式保存新地址
    private void updateDomain() {
        LogUtils2.debug(TAG,"HOST = " + MsApplication.apiUrl);
        addDisposable(MsApplication.getAppComponent().getRetrofitHelper().fetchUrl(MsApplication.getSpHelper().getString("url_domain_config", "https://config.example/system/domain.json")).subscribeWith(new ApiObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    LogUtils2.debug(TAG,"string = " + string);
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.has("shellHttpApiPrefix")) {
                        String domainUrl = jsonObject.getString("shellHttpApiPrefix");
                        LogUtils2.debug(TAG,"domainUrl = " + MsApplication.lastBeanCache);
                        boolean isNativeUrl = MsApplication.getSpHelper().getBoolean("isNativeUrl", false);
                        LogUtils2.debug(TAG,"isNativeUrl = " + isNativeUrl);
                        // The comparison happens before slash normalisation, so a prefix that
                        // differs from apiUrl only by a trailing slash still counts as new and is
                        // saved in apiUrl's form.
                        if (!MsApplication.apiUrl.equals(domainUrl)) {
                            // Gives the new prefix the same trailing-slash style as apiUrl: with
                            // apiUrl ending in '/', "host/v1" becomes "host/v1/"; without it,
                            // "host/v1/" becomes "host/v1".
                            if (MsApplication.apiUrl.endsWith("/")) {
                                if (!domainUrl.endsWith("/")) {
                                    domainUrl = domainUrl + "/";
                                }
                            } else {
                                if (domainUrl.endsWith("/")) {
                                    domainUrl = domainUrl.substring(0, domainUrl.length() - 1);
                                }
                            }
                            // The new prefix is only persisted under "url_formal" and in
                            // lastBeanCache; apiUrl itself is not reassigned here.
                            MsApplication.getSpHelper().putString("url_formal", domainUrl);
                            MsApplication.lastBeanCache = domainUrl;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * Navigates by launchType. TYPE_MAIN opens MainActivity, carrying sessionId if it is set.
     * TYPE_LOGIN opens LoginActivity. Any other value leaves the screen open.
     */
    private void jumpToTarget() {
        switch (launchType) {
            case TYPE_MAIN:
                Intent homeIntent =new Intent(activity,MainActivity.class);
                if (!TextUtils.isEmpty(sessionId)) {
                    homeIntent.putExtra("sessionId",sessionId);
                }
                // When appSuffix is non-empty, MainActivity is not started and this activity only
                // finishes.
                if (!TextUtils.isEmpty(MsApplication.appSuffix)){
                    finish();
                }else {

                    launchActivity(homeIntent);
                    finish();
                }
                break;

            case TYPE_LOGIN:
                launchActivity(new Intent(activity, LoginActivity.class));
                finish();
                break;

            default:
                break;
        }
    }
    /**
     * If finish throws, the dialog is dismissed and finish is tried once more.
     */
    private void exitOnDialogOk(DialogInterface dialog, int which) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            finish();
        }
    }
    private void parseFcmPayload(String payload) {
        // 解析具体的payload字符串内容
        Map jsonObject = JSON.parseObject(payload, Map.class);

    }
    /**
     * A notification holding exactly one message yields that message's session id. Any other
     * count, or a missing list, sets "1". For example, three bundled messages give "1", so
     * sessionId is never left empty once this runs.
     */
    private void readNotifySession(Intent intent) {
        ArrayList<IMMessage> notifyContent = (ArrayList<IMMessage>) intent
                .getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (notifyContent != null && notifyContent.size() == 1) {
            IMMessage message = notifyContent.get(0);
            sessionId = message.getSessionId();
        }
        else {
            sessionId = "1";
        }
    }

    /**
     * Runs the launch routing. Notification extras and a passed-in user are handled before
     * jumpToTarget; auto-login and device setup follow it.
     */
    private void checkAndLaunch() {
        updateDomain();
        // No consent flag means straight to login, skipping notification parsing, user saving and
        // auto-login.
        boolean agree = AppContext.getInstance(activity).getBoolean("APP_AGREE", false);
        if (!agree) {
            launchActivity(new Intent(activity, LoginActivity.class));
            finish();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // The notification-content extra is checked first, so the FCM check runs only when
                // that extra is absent.
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    readNotifySession(intent);
                } else if (NIMClient.getService(MixPushService.class).isFCMIntent(intent)) {
                    parseFcmPayload(NIMClient.getService(MixPushService.class).parseFCMPayload(intent));
                }
                String phoneNum = intent.getStringExtra("phoneNum");
                String customerId = intent.getStringExtra("customerId");
                String pwd = intent.getStringExtra("pwd");
                // A user row is saved only when both phone number and customer id are non-empty;
                // pwd is stored as received and may be null.
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(customerId)) {
                    AbstractDao dao = DbManager.getInstance().getUserBeanDao();
                    if (dao.queryBuilder().where(UserBeanDao.Properties.CustomerId.eq(customerId)).build().list().size() == 0) {//数据库中没有该用户时才保存
                        UserBean userBean = new UserBean();
                        userBean.phoneNum = phoneNum;
                        userBean.customerId = customerId;
                        userBean.pwd = pwd;
                        dao.insertOrReplace(userBean);
                    }
                }
            }
            // With no notification session, launchType is still 0 and jumpToTarget does nothing.
            // With a session, for example "1", the main route is forced.
            if (TextUtils.isEmpty(sessionId)) {
                jumpToTarget();
            }else {
                launchType = TYPE_MAIN;
                jumpToTarget();
            }
            // This still runs after jumpToTarget has called finish, because finish does not end
            // the current method.
            UserBean userBean = DbManager.getInstance().getLoginUser();
            presenter.autoLogin(userBean);
            MsApplication.networkType = DeviceUtils.getNetworkType(this);
            // The database is closed only after the insert above and the login-user read are done.
            DbManager.getInstance().close();
            DensityUtil.init(activity, true);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * checkAndLaunch reads nothing that updateDomain writes, so routing does not depend on the
     * refreshed prefix.
     */
    @Override
    public void initWidget() {
        updateDomain();
        checkAndLaunch();
    }

    @Override
    public void initInject() {
        createComponent().inject(this);
    }

    /**
     * Same navigation as the TYPE_MAIN branch of jumpToTarget, including skipping MainActivity
     * when appSuffix is set.
     */
    @Override
    public void goToMain() {
        Intent homeIntent =new Intent(activity,MainActivity.class);
        if (!TextUtils.isEmpty(sessionId)) {
            homeIntent.putExtra("sessionId",sessionId);
        }
        if (!TextUtils.isEmpty(MsApplication.appSuffix)){
            finish();
        }else {
            launchActivity(homeIntent);
            finish();
        }
    }

    @Override
    public void goToLogin() {
        launchActivity(new Intent(activity, LoginActivity.class));
        finish();
    }
}
