// Stand-in for the NetEase NIM SDK message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getSessionId();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    long getTime();

    String getContent();

    void setConfig(CustomMessageConfig config);

    void setPushPayload(Map<String, Object> pushPayload);

    void setStatus(MsgStatusEnum status);
}
