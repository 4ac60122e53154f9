/*
 * Has no fields, so through SessionHelper it travels as its type name with empty data, {}.
 */
package com.melvovia.douyatang.ui.msg.nim.msg;

import com.melvovia.douyatang.ui.msg.nim.SessionHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class GiftAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return SessionHelper.toJson(this);
    }
}
