// Stand-in for the NetEase NIM SDK message object held by the in-memory store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Message implements IMMessage {
    String uuid = UUID.randomUUID().toString();
    final String sessionId;
    final MsgTypeEnum msgType;
    final MsgAttachment attachment;
    String fromAccount;
    long time;
    String content;
    CustomMessageConfig config = new CustomMessageConfig();
    private Map<String, Object> remoteExtension;

    Message(String sessionId, MsgTypeEnum msgType, MsgAttachment attachment, long time) {
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.attachment = attachment;
        this.time = time;
    }

    Message copyFor(String sessionId, MsgAttachment attachment) {
        Message copy = new Message(sessionId, msgType, attachment, time);
        copy.uuid = uuid;
        copy.fromAccount = fromAccount;
        copy.content = content;
        copy.config = config;
        copy.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        return copy;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config == null ? new CustomMessageConfig() : config;
    }

    /**
     * The push payload and status are dropped here, while a real message keeps them for
     * getPushPayload and getStatus.
     */
    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
    }
}
