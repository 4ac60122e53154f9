/*
 * Holds one gift event: a tradeId, the id, name and head URL of a customer and of a target
 * customer, and the gift's name and URL.
 */
package com.melvovia.douyatang.module.bean;

public class GiftNoticeBean {
    public String tradeId;
    public String customerId;
    public String nickName;
    public String headUrl;
    public String targetCustomerId;
    public String targetNickName;
    public String targetHeadUrl;
    public String giftName;
    public String giftUrl;
}
