/*
 * Holds three strings, msgType, msgName and msgShow, all set by its only constructor.
 */
package com.melvovia.douyatang.module.bean;

public class MsgLiveBean {
    public String msgType;
    public String msgName;
    public String msgShow;

    public MsgLiveBean(String msgType, String msgName, String msgShow) {
        this.msgType = msgType;
        this.msgName = msgName;
        this.msgShow = msgShow;
    }
}
