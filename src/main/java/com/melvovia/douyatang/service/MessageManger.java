package com.melvovia.douyatang.service;

import android.text.TextUtils;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.TokenBean;
import com.melvovia.douyatang.module.event.IMRefreshCnt;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.db.DbManager;
import app.util.RxBus;
import app.util.RxSchedulers;

/**
 * Keeps the user's IM messages current: logs the user in to IM when needed, fetches the system and
 * bill notices, and has the unread badges refreshed through IMRefreshCnt.
 */
public class MessageManger {
    private static final String[] NOTICE_SESSIONS = {"10000", "10001"};
    private static final int NOTICE_PAGE = 100;
    private static final MessageManger INSTANCE = new MessageManger();

    public static MessageManger getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in with the stored IM token if IM isn't logged in, then refreshes. A user without an IM
     * token gets one from the server first and keeps it with the login user.
     */
    public void refreshMessages() {
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            syncMessages();
            RxBus.getInstance().post(new IMRefreshCnt());
            return;
        }
        if (TextUtils.isEmpty(MsApplication.customerId) || TextUtils.isEmpty(MsApplication.token)) {
            return;
        }
        if (TextUtils.isEmpty(MsApplication.tokenIm)) {
            MsApplication.getAppComponent().getApiService().getNetEaseToken()
                    .compose(RxSchedulers.<HttpResponse<TokenBean>>applySchedulers())
                    .compose(RxSchedulers.<TokenBean>handleResult())
                    .subscribe(bean -> {
                        MsApplication.tokenIm = MsApplication.userBean.tokenIm = bean.token;
                        DbManager.getInstance().getUserDao().insertOrReplace(MsApplication.userBean);
                        login();
                    }, e -> MsApplication.imLoggedIn = false);
            return;
        }
        login();
    }

    private void login() {
        NIMClient.getService(AuthService.class).login(new LoginInfo(MsApplication.customerId, MsApplication.tokenIm))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        NimUIKit.setAccount(info.getAccount());
                        MsApplication.imLoggedIn = true;
                        syncMessages();
                        RxBus.getInstance().post(new IMRefreshCnt());
                    }

                    @Override
                    public void onFailed(int code) {
                        MsApplication.imLoggedIn = false;
                    }

                    @Override
                    public void onException(Throwable exception) {
                        MsApplication.imLoggedIn = false;
                    }
                });
    }

    /**
     * Fetches the latest system and bill notices into the local message store.
     */
    public static void syncMessages() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        for (String session : NOTICE_SESSIONS) {
            msgService.pullMessageHistory(MessageBuilder.createEmptyMessage(session, SessionTypeEnum.P2P, 0), NOTICE_PAGE, true);
        }
    }

    /**
     * Marks every message read, after a call in which they were shown on the call screen.
     */
    public static void clearAll() {
        NIMClient.getService(MsgService.class).clearAllUnreadCount();
        RxBus.getInstance().post(new IMRefreshCnt());
    }
}
