// Stand-in for the NetEase NIM UIKit entry point: the kit's account and its user-profile source.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactProvider;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class NimUIKit {
    private static String account;
    private static UIKitOptions options;
    private static IUserInfoProvider userInfoProvider;

    public static void init(Context context, UIKitOptions options) {
        NimUIKit.options = options;
    }

    /**
     * The context and contact provider are ignored and no caches are built, unlike the real kit's
     * init.
     */
    public static void init(Context context, UIKitOptions options, IUserInfoProvider userInfoProvider, ContactProvider contactProvider) {
        NimUIKit.options = options;
        NimUIKit.userInfoProvider = userInfoProvider;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void logout() {
        account = null;
        NIMClient.getService(AuthService.class).logout();
    }
}
