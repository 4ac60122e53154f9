// Stand-in for the NetEase NIM UIKit cache of user profiles: the profiles the screens put in, else the IM server's.
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public void addOrUpdateUsers(NimUserInfo user, boolean notify) {
        users.put(user.getAccount(), user);
    }

    public NimUserInfo getUserInfo(String account) {
        NimUserInfo user = users.get(account);
        return user != null ? user : NIMClient.getService(UserService.class).getUserInfo(account);
    }
}
