package com.melvovia.douyatang.ui.msg.nim.msg;

import com.melvovia.douyatang.ui.msg.nim.SessionHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Call signalling. isInvite is the action (0 request, 1 cancel, 2 refuse or busy, 3 accept, 4 end,
 * 5 tip) and isBusy its result. For action 5 sessionToken carries the tip text.
 */
public class CallAttachment implements MsgAttachment {
    public String callerId;
    public String targetId;
    public String calleeId;
    public String sessionToken;
    public String callId;
    public int isInvite;
    public int isBusy;
    public int isVideo;

    public CallAttachment(String callerId, String targetId, String calleeId, String sessionToken, String callId,
                          int isInvite, int isBusy, int isVideo) {
        this.callerId = callerId;
        this.targetId = targetId;
        this.calleeId = calleeId;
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
