/*
 * An Agora channel key and channel name, plus a session number and session token.
 */
package com.melvovia.douyatang.module.bean;

public class ChanneGetBean {
    public String agoraChannelKey;
    public String agoraChannel;
    public String sessionNo;
    public String sessionToken;
}
