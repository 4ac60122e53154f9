/*
 * Holds one gift notice: trade and dynamic ids, a long showTime, sender and receiver ids and
 * nicknames, and the gift's name and image.
 */
package com.melvovia.douyatang.module.bean;

public class NoticeGift {
    public int giftTradeId;
    public int dynamicId;
    public long showTime;
    public String fromCustomerId;
    public String fromCustomerNickname;
    public String toCustomerId;
    public String toCustomerNickname;
    public String giftName;
    public String giftImage;
}
