/*
 * Pairs a receiver id with message content; both are set by the constructor.
 */
package com.melvovia.douyatang.module.bean;

public class CheckImReq {
    public String receiveId;
    public String content;

    public CheckImReq(String receiveId, String content) {
        this.receiveId = receiveId;
        this.content = content;
    }
}
