package lib.app.core.ui.msg.nim;

import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Profiles shown by the IM kit are the ones NimUserInfoCache holds: those the profile screens put in, else the IM's own.
 */
public class ImKitProvider implements IUserInfoProvider {
    @Override
    public NimUserInfo getUserInfo(String account) {
        return NimUserInfoCache.getInstance().getUserInfo(account);
    }
}
