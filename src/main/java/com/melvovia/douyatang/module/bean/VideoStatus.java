package com.melvovia.douyatang.module.bean;

/**
 * Holds one call's ids, channel key and name, start, update and over info strings, an agoraCode
 * string and three long times.
 */
public class VideoStatus {
    public String callId;
    public String customerId;
    public String opCustomerId;
    public String channelKey;
    public String channelName;
    public String startInfo;
    public String updateInfo;
    public String overInfo;
    public String agoraCode;
    public long startTime;
    public long updateTime;
    public long overTime;
}
