package com.melvovia.douyatang.ui.msg.nim.msg;

import com.melvovia.douyatang.ui.msg.nim.SessionHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Call signalling. isInvite is the action (0 request, 1 cancel, 2 refuse or busy, 3 accept, 4 end,
 * 5 tip) and isBusy its result. For action 5 sessionToken carries the tip text. The invite carries
 * the RTC channel and its key, so the callee can join the same channel.
 */
public class CallAttachment implements MsgAttachment {
    public String channelName;
    public String targetId;
    public String channelKey;
    public String sessionToken;
    public String callId;
    public int isInvite;
    public int isBusy;
    public int isVideo;

    public CallAttachment(String channelName, String targetId, String channelKey, String sessionToken, String callId,
                          int isInvite, int isBusy, int isVideo) {
        this.channelName = channelName;
        this.targetId = targetId;
        this.channelKey = channelKey;
        this.sessionToken = sessionToken;
        this.callId = callId;
        this.isInvite = isInvite;
        this.isBusy = isBusy;
        this.isVideo = isVideo;
    }

    @Override
    public String toJson(boolean send) {
        return SessionHelper.toJson(this);
    }
}
