package com.melvovia.douyatang.ui.msg.nim.msg;

import com.melvovia.douyatang.ui.msg.nim.SessionHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * An in-call line. msgType is "0" system text, "1" chat text, "2" gift, "3" end of call.
 */
public class LiveAttachment implements MsgAttachment {
    public String msgType;
    public String msgText;

    public LiveAttachment(String msgType, String msgText) {
        this.msgType = msgType;
        this.msgText = msgText;
    }

    @Override
    public String toJson(boolean send) {
        return SessionHelper.toJson(this);
    }
}
