/*
 * Carries meeting data as public fields. Gson writes them under "data" by field name through
 * SessionHelper and reads them back when the type is MeetAttachment.
 */
package com.melvovia.douyatang.ui.msg.nim.msg;

import com.melvovia.douyatang.ui.msg.nim.SessionHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MeetAttachment implements MsgAttachment {
    public String meetingId;
    public String targetId;
    public String meetingName;
    public String sessionKey;
    public String channelName;
    public String mediaTag;
    public int time;
    public int errorCode;
    public int isMatch;

    /**
     * Copies every argument into its field without checks; Gson leaves null strings out of the
     * JSON by default.
     */
    public MeetAttachment(String meetingId, String targetId, String meetingName, String sessionKey, String channelName,
                          String mediaTag, int time, int errorCode, int isMatch) {
        this.meetingId = meetingId;
        this.targetId = targetId;
        this.meetingName = meetingName;
        this.sessionKey = sessionKey;
        this.channelName = channelName;
        this.mediaTag = mediaTag;
        this.time = time;
        this.errorCode = errorCode;
        this.isMatch = isMatch;
    }

    @Override
    public String toJson(boolean send) {
        return SessionHelper.toJson(this);
    }
}
