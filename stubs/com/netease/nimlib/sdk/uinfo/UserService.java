// Stand-in for the NetEase NIM SDK user service: keeps each account's profile fields in memory, as the IM server holds them.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UserService {
    private final Map<String, Map<UserInfoFieldEnum, Object>> profiles = new HashMap<>();

    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = NIMClient.getService(AuthService.class).getAccount();
        if (account == null) {
            return InvocationFuture.failed(InvocationFuture.LOCAL_ERROR);
        }
        updateUserInfo(account, fields);
        // This stub stores the fields and succeeds at once, while the NIM SDK sends the update to
        // the IM server and completes the future only when the server answers.
        return InvocationFuture.success(null);
    }

    /**
     * The IM server's side: the app's server sets an account's fields (as its user update call does).
     */
    public synchronized void updateUserInfo(String account, Map<UserInfoFieldEnum, Object> fields) {
        Map<UserInfoFieldEnum, Object> profile = profiles.get(account);
        if (profile == null) {
            profiles.put(account, profile = new EnumMap<>(UserInfoFieldEnum.class));
        }
        profile.putAll(fields);
    }

    public synchronized NimUserInfo getUserInfo(final String account) {
        Map<UserInfoFieldEnum, Object> profile = profiles.get(account);
        if (profile == null) {
            return null;
        }
        final Object name = profile.get(UserInfoFieldEnum.Name), avatar = profile.get(UserInfoFieldEnum.AVATAR);
        return new NimUserInfo() {
            @Override
            public String getAccount() {
                return account;
            }

            @Override
            public String getName() {
                return name == null ? account : String.valueOf(name);
            }

            @Override
            public String getAvatar() {
                return avatar == null ? null : String.valueOf(avatar);
            }
        };
    }
}
