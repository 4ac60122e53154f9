// Stand-in for the NetEase NIM UIKit source of user profiles.
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface IUserInfoProvider {
    NimUserInfo getUserInfo(String account);
}
