/*
 * A type and value string pair sent through SessionHelper; a null field is simply left out of the
 * JSON.
 */
package com.melvovia.douyatang.ui.msg.nim.msg;

import com.melvovia.douyatang.ui.msg.nim.SessionHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SystemLogAttachment implements MsgAttachment {
    public String type;
    public String value;

    public SystemLogAttachment(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toJson(boolean send) {
        return SessionHelper.toJson(this);
    }
}
