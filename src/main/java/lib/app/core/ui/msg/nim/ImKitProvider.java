package lib.app.core.ui.msg.nim;

import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Profiles shown by the IM kit are the ones the profile screens put into NimUserInfoCache.
 */
public class ImKitProvider implements IUserInfoProvider {
    @Override
    public NimUserInfo getUserInfo(String account) {
        return NimUserInfoCache.getInstance().getUserInfo(account);
    }
}
