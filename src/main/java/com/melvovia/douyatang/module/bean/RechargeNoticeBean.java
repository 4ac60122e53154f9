package com.melvovia.douyatang.module.bean;

/**
 * Holds one recharge notice: trade id, customer id, name, head and image URLs, and a coin string.
 */
public class RechargeNoticeBean {
    public String tradeId;
    public String customerId;
    public String nickName;
    public String headUrl;
    public String imageUrl;
    public String coin;
}
