// Stand-in for the NetEase NIM SDK login service: keeps this process's logged-in account.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    private static final int PASSWORD_ERROR = 302;

    private String account;
    private StatusCode status = StatusCode.UNLOGIN;

    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account and token logs in at once in this stub; the real SDK checks them
        // with the IM server.
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            setStatus(null, StatusCode.PWD_ERROR);
            return InvocationFuture.failed(PASSWORD_ERROR);
        }
        setStatus(info.getAccount(), StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    public synchronized void logout() {
        setStatus(null, StatusCode.UNLOGIN);
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    private void setStatus(String account, StatusCode status) {
        this.account = account;
        this.status = status;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(status);
    }
}
