// Stand-in for the NetEase NIM SDK user service: keeps each account's own profile fields in memory.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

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
        Map<UserInfoFieldEnum, Object> profile = profiles.get(account);
        if (profile == null) {
            profiles.put(account, profile = new EnumMap<>(UserInfoFieldEnum.class));
        }
        profile.putAll(fields);
        return InvocationFuture.success(null);
    }
}
