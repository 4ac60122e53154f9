package lib.service.sdk.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AlertMsgBean;
import com.melvovia.douyatang.module.event.IMRefreshCnt;
import com.melvovia.douyatang.ui.msg.nim.msg.CallAttachment;
import com.melvovia.douyatang.ui.video.activity.CallLiveActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

import app.util.RxBus;

/**
 * App-wide IM observers: every received batch asks the screens to refresh their unread counts, an
 * invite to the signed-in user opens the call screen on the answering side unless a call is already on,
 * and a system notice that carries an alert (type, clazz, title, content, params) posts it as AlertMsgBean.
 */
public class ServiceInitializer {
    public static void init(Context context) {
        Context launcher = new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messages -> {
            for (IMMessage message : messages) {
                if (message.getAttachment() instanceof CallAttachment && TextUtils.isEmpty(MsApplication.appSuffix)) {
                    CallAttachment invite = (CallAttachment) message.getAttachment();
                    if (invite.isInvite == 0 && MsApplication.customerId.equals(invite.targetId)) {
                        CallLiveActivity.start(launcher, message.getSessionId(), invite.channelKey, invite.channelName,
                                invite.callId, invite.sessionToken, invite.isVideo, true);
                    }
                }
                Map<String, Object> extension = message.getRemoteExtension();
                if ("10000".equals(message.getSessionId()) && extension != null && extension.containsKey("content")) {
                    RxBus.getInstance().post(JSON.parseObject(JSON.toJSONString(extension), AlertMsgBean.class));
                }
            }
            RxBus.getInstance().post(new IMRefreshCnt());
        }, true);
    }
}
