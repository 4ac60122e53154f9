package lib.service.sdk.core;

import android.content.Context;

import com.melvovia.douyatang.module.event.IMRefreshCnt;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import app.util.RxBus;

/**
 * App-wide IM observers: every received batch asks the screens to refresh their unread counts.
 */
public class ServiceInitializer {
    public static void init(Context context) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messages -> RxBus.getInstance().post(new IMRefreshCnt()), true);
    }
}
